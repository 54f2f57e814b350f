/*
 * Uploads a glucose entry for one patient, with a date and a measurement type, through
 * DataRepository.uploadGlucose; the only work here is unpacking the params.
 */
package app.data.query;

import app.common.BaseUseCase;

public class GlucoseUploadLoader extends BaseUseCase<String, GlucoseUploadLoader.GlucoseUploadParams> {

    @Override
    public io.reactivex.Observable<String> load(GlucoseUploadParams params) {
        return DataRepository.uploadGlucose(params.patientId, params.date, params.type);
    }

    public static class GlucoseUploadParams extends RequestParams {
        public String patientId;
        public String date;
        public int type;// 血糖测量类型

        public GlucoseUploadParams(String patientId, String date, int type) {
            this.patientId = patientId;
            this.date = date;
            this.type = type;
        }
    }
}
