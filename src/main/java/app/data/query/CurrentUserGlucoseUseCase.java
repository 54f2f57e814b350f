/*
 * Submits a full device record for a patient, tagged with the id of the currently logged-in user
 * read from the local database. execute looks up the current PoUser on the calling thread before
 * it returns the Observable, so the database read happens when execute runs, not at subscription.
 * When a user exists, every param field plus that user id goes to submitDeviceRecordFull, and the
 * String it emits is passed through unchanged.
 */
package app.data.query;

import app.common.BaseUseCase;
import app.network.exception.BaseApiException;

import io.reactivex.Observable;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoUser;

public class CurrentUserGlucoseUseCase extends BaseUseCase<String,CurrentUserGlucoseUseCase.CurrentUserGlucoseParams> {


    /**
     * A plain holder for the submitted fields. The constructor sets each one, and they are
     * forwarded as given, with no range checks on values such as weight, age or height.
     */
    public static class CurrentUserGlucoseParams extends RequestParams{
        public String patientId;
        public float weight;
        public int age;
        public String name;
        public String gender;
        public int height;
        public int diabetesType;
        public String remark;
        public int pageNo;
        public String phone;
        public String address;
        public String startDate;
        public String endDate;
        public int measureType;

        public CurrentUserGlucoseParams(String patientId, float weight, int age, String name, String gender, int height, int diabetesType, String remark, int pageNo, String phone, String address, String startDate, String endDate, int measureType) {
            this.patientId = patientId;
            this.weight = weight;
            this.age = age;
            this.name = name;
            this.gender = gender;
            this.height = height;
            this.diabetesType = diabetesType;
            this.remark = remark;
            this.phone = phone;
            this.address = address;
            this.startDate = startDate;
            this.endDate = endDate;
            this.measureType = measureType;
            this.pageNo = pageNo;
        }
    }

    public CurrentUserGlucoseUseCase() {
    }

    @Override
    public Observable<String> execute(CurrentUserGlucoseParams requestParam) {
        // This read happens on every execute call, so a change of logged-in user between calls is
        // picked up on the next execution.
        PoUser user = DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class).getCurrentUser();
        if (user != null) {
            // The user id is inserted as the second argument, between patientId and weight,
            // because the params object has no user id field; the remaining fields follow the
            // constructor order.
            return dataSource.submitDeviceRecordFull(requestParam.patientId,user.getUserId(),requestParam.weight,requestParam.age,
                    requestParam.name,requestParam.gender,requestParam.height,requestParam.diabetesType,requestParam.remark,
                    requestParam.pageNo,requestParam.phone,requestParam.address,requestParam.startDate,requestParam.endDate,
                    requestParam.measureType);
        } else {
            // With no current user, no request is made and the call returns Observable.error with a
            // BaseApiException coded 1001.
            return Observable.error(new BaseApiException(1001, "本地查询不到当前登录的id"));
        }

    }
}
