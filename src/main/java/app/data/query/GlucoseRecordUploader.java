/*
 * Sends one glucose record (type, patient id, meal type, record time and remark) to
 * DataRepository.uploadGlucoseRecord and emits the reply string.
 */
package app.data.query;

import app.common.BaseUseCase;

public class GlucoseRecordUploader extends BaseUseCase<String, GlucoseRecordUploader.GlucoseRecordParams> {

    @Override
    public io.reactivex.Observable<String> load(GlucoseRecordParams params) {
        return DataRepository.uploadGlucoseRecord(
                params.type, params.patientId, params.mealType, params.recordTime, params.remark);
    }

    public static class GlucoseRecordParams extends RequestParams {
        public int mealType, type;// 餐别 类型
        public String patientId, recordTime, remark;

        /**
         * The arguments are stored by name and forwarded in this same order, so adding a field
         * means editing the constructor, the fields and the call in load.
         */
        public GlucoseRecordParams(int type, String patientId, int mealType, String recordTime, String remark) {
            this.type = type;
            this.patientId = patientId;
            this.mealType = mealType;
            this.recordTime = recordTime;
            this.remark = remark;
        }
    }
}
