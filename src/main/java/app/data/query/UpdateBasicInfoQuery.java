/*
 * Saves an out-of-hospital patient's basic details: buildObservable passes the fields of an
 * UpdateBasicInfoRequest to dataSource.submitBelravanRecord and returns its String Observable as
 * is.
 */
package app.data.query;

import app.common.BaseUseCase;

import io.reactivex.Observable;

/**
 * 保存院外患者基本信息（dorsavo/patient/update）
 */
public class UpdateBasicInfoQuery extends BaseUseCase<String, UpdateBasicInfoQuery.UpdateBasicInfoRequest> {

    @Override
    public Observable<String> buildObservable(UpdateBasicInfoRequest params) {
        // Arguments follow the constructor's order exactly, with outDocName before outDoc, so both
        // lists must change together.
        return dataSource.submitBelravanRecord(params.userId, params.phone, params.name, params.gender, params.birthday,
                params.sn, params.outDocName, params.outDoc, params.address);
    }

    public static class UpdateBasicInfoRequest extends RequestParams {

        public String userId, phone, name, birthday, sn, outDocName, outDoc, address;
        public int gender;

        /**
         * Parameters are positional and mostly Strings; swapping outDocName and outDoc at a call
         * site compiles silently.
         */
        public UpdateBasicInfoRequest(String userId, String phone, String name, int gender, String birthday,
                                      String sn, String outDocName, String outDoc, String address) {
            this.userId = userId;
            this.phone = phone;
            this.name = name;
            this.gender = gender;
            this.birthday = birthday;
            this.sn = sn;
            this.outDocName = outDocName;
            this.outDoc = outDoc;
            this.address = address;
        }
    }
}
