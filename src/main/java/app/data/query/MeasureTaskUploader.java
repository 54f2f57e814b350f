/*
 * Uploads one measurement task entry through DataRepository.uploadMeasureTask. The entry holds up
 * to four float values together with patient, department, type, date, time, unit, extra, note and
 * operator.
 */
package app.data.query;

import app.common.BaseUseCase;

public class MeasureTaskUploader extends BaseUseCase<String, MeasureTaskUploader.MeasureTaskUploadParams> {

    @Override
    public io.reactivex.Observable<String> load(MeasureTaskUploadParams params) {
        // The four values are sent in the order value, valueTwo, valueThree, valueFour, which is
        // not the constructor's order, so callers must follow the constructor signature when
        // building params.
        return DataRepository.uploadMeasureTask(params.patientId,
                params.deptId,
                params.type,
                params.date,
                params.time,
                params.unit,
                params.extra,
                params.value,
                params.valueTwo,
                params.valueThree,
                params.valueFour,
                params.note,
                params.operator);
    }

    public static class MeasureTaskUploadParams extends RequestParams {
        public String patientId, deptId, date, time, unit, extra, note, operator;
        public int type;// 测量项
        public float value, valueTwo, valueThree, valueFour;

        // takes valueFour before valueThree
        public MeasureTaskUploadParams(String patientId, String deptId, int type, String date, String time, String unit, String extra,
                                       float value, float valueTwo, float valueFour, float valueThree, String note, String operator) {
            this.patientId = patientId;
            this.deptId = deptId;
            this.type = type;
            this.date = date;
            this.time = time;
            this.unit = unit;
            this.extra = extra;
            this.value = value;
            this.valueTwo = valueTwo;
            // Each argument goes into the field with the same name. Passing 1f, 2f, 4f, 3f in the
            // four value slots gives value 1, valueTwo 2, valueFour 4 and valueThree 3, and load
            // then sends them as 1, 2, 3, 4.
            this.valueThree = valueThree;
            this.valueFour = valueFour;
            this.note = note;
            this.operator = operator;
        }
    }
}
