/*
 * Uploads one measurement record to DataRepository.uploadMeasureRecord. The record holds a
 * patient, a record type, a float value, a unit type, start and end times, a remark and an
 * operator.
 */
package app.data.query;

import app.common.BaseUseCase;

public class MeasureRecordUploader extends BaseUseCase<String, MeasureRecordUploader.MeasureRecordParams> {

    @Override
    public io.reactivex.Observable<String> load(MeasureRecordParams params) {
        // The argument order matches the constructor's, so a new field must be added to the
        // fields, the constructor and this call together.
        return DataRepository.uploadMeasureRecord(
                params.patientId,
                params.recordType,
                params.value,
                params.unitType,
                params.startTime,
                params.endTime,
                params.remark,
                params.operatorId);
    }

    public static class MeasureRecordParams extends RequestParams {
        /**
         * The times are kept as strings and forwarded without parsing, so their format is whatever
         * the caller supplies.
         */
        public String patientId, startTime, endTime, remark, operatorId;
        public int recordType, unitType;// 记录项
        public float value;// 值

        public MeasureRecordParams(String patientId, int recordType, float value, int unitType,
                                   String startTime, String endTime, String remark, String operatorId) {
            this.patientId = patientId;
            this.recordType = recordType;
            this.value = value;
            this.unitType = unitType;
            this.startTime = startTime;
            this.endTime = endTime;
            this.remark = remark;
            this.operatorId = operatorId;
        }
    }
}
