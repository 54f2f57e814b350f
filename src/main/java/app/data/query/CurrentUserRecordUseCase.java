/*
 * Submits a full measurement for a patient together with the id of the currently logged-in user,
 * which is read from the local database when execute is called. Its params carry a userType and a
 * String measureType, and they have no address. When a user exists, everything goes to
 * submitMeasurementFull and that call's String result is emitted unchanged. Without a user, the
 * returned Observable fails instead.
 */
package app.data.query;

import app.common.BaseUseCase;
import app.network.exception.BaseApiException;

import io.reactivex.Observable;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoUser;

public class CurrentUserRecordUseCase extends BaseUseCase<String,CurrentUserRecordUseCase.CurrentUserRecordParams> {


    /**
     * Fields are forwarded exactly as set; measureType is a String here, and the constructor takes
     * pageNo last.
     */
    public static class CurrentUserRecordParams extends RequestParams{
        public int userType;
        public String patientId;
        public float weight;
        public int age;
        public String name;
        public String gender;
        public int height;
        public int diabetesType;
        public String remark;
        public String phone;
        public String startDate;
        public String endDate;
        public String measureType;
        public int pageNo;

        public CurrentUserRecordParams(int userType, String patientId, float weight, int age, String name, String gender, int height, int diabetesType, String remark, String phone, String startDate, String endDate, String measureType, int pageNo) {
            this.userType = userType;
            this.patientId = patientId;
            this.weight = weight;
            this.age = age;
            this.name = name;
            this.gender = gender;
            this.height = height;
            this.diabetesType = diabetesType;
            this.remark = remark;
            this.phone = phone;
            this.startDate = startDate;
            this.endDate = endDate;
            this.measureType = measureType;
            this.pageNo = pageNo;
        }
    }

    public CurrentUserRecordUseCase() {
    }

    @Override
    public Observable<String> execute(CurrentUserRecordParams requestParam) {
        // The lookup is synchronous and runs when execute is called, before anything subscribes to
        // the returned Observable.
        PoUser user = DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class).getCurrentUser();
        if (user != null) {
            // The user id goes in as the third argument, after userType and patientId; every other
            // field follows the constructor order.
            return dataSource.submitMeasurementFull(requestParam.userType,requestParam.patientId,user.getUserId(),requestParam.weight,requestParam.age,
                    requestParam.name,requestParam.gender,requestParam.height,requestParam.diabetesType,requestParam.remark,
                    requestParam.phone,requestParam.startDate,requestParam.endDate,requestParam.measureType,requestParam.pageNo);
        } else {
            // With no current user, no request is made and the call returns Observable.error with a
            // BaseApiException coded 1001.
            return Observable.error(new BaseApiException(1001, "本地查询不到当前登录的id"));
        }

    }
}
