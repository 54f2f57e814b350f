/*
 * Submits one measurement record for the locally stored current user. It reads the user from the
 * local database, then calls dataSource.submitMeasureRecord3 with the measurement fields and that
 * user's id. With no stored user, it returns an error Observable instead of making the call.
 */
package app.data.query;

import app.common.BaseUseCase;
import app.network.exception.BaseApiException;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoUser;

import io.reactivex.Observable;

public class SubmitMeasureRequest extends BaseUseCase<String, SubmitMeasureRequest.SubmitMeasureParams> {

    @Override
    public Observable<String> buildObservable(SubmitMeasureParams params) {
        // The user is read when buildObservable runs, not when the Observable is subscribed, so a
        // login change after building is not seen.
        PoUser user = DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class).getCurrentUser();
        if(user==null){
            // The error with code 1001 is delivered through onError, so nothing is submitted and
            // the caller gets no thrown exception.
            return Observable.error(new BaseApiException(1001, "本地查询不到当前登录的id"));
        }
        // Arguments follow the constructor's order, with the stored user id inserted right after
        // measureTime.
        return dataSource.submitMeasureRecord3(params.measureType, params.measureTime, user.getUserId(), params.value, params.unit, params.note,
                params.source, params.period, params.status, params.tag,params.remark);
    }

    public static class SubmitMeasureParams extends RequestParams {

        public String measureTime;
        public String note;
        public int measureType;
        public float value;
        public int unit;
        public String source;
        public int status;
        public int period;
        public String tag;
        /**
         * 备注
         */
        public String remark;

        /**
         * period comes before status; both are int, so swapping them at a call site compiles
         * without error.
         */
        public SubmitMeasureParams(int measureType, String measureTime, float value, int unit,
                                   String note, String source, int period,int status,String tag,String remark) {
            this.measureType = measureType;
            this.measureTime = measureTime;
            this.value = value;
            this.unit = unit;
            this.note = note;
            this.source = source;
            this.period = period;
            this.status = status;
            this.tag = tag;
            this.remark = remark;
        }
    }


}
