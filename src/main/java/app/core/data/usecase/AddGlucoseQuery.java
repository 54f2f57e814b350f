/*
 * Submits one physical-exam patient's glucose reading: a caller fills an AddGlucoseRequest, and
 * buildObservable passes its fields to dataSource.submitDeviceRecord and returns that call's
 * String Observable unchanged.
 */
package app.core.data.usecase;

import app.common.BaseUseCase;

import io.reactivex.Observable;

/**
 * 新增体检患者血糖（phy/glu/add）：method 1 为设备测量，unusual 1 时才带血糖值
 */
public class AddGlucoseQuery extends BaseUseCase<String, AddGlucoseQuery.AddGlucoseRequest> {

    @Override
    public Observable<String> buildObservable(AddGlucoseRequest params) {
        // Argument order differs from the constructor's: nurseId comes before value and deviceNo
        // moves to the end, so keep this call matched to submitDeviceRecord's parameter list.
        return dataSource.submitDeviceRecord(params.userId, params.nurseId, params.value, params.valueUnit, params.timeType,
                params.method, params.unusual, params.measureTime, params.comment, params.deviceNo);
    }

    public static class AddGlucoseRequest extends RequestParams {

        public String userId, nurseId, deviceNo, timeType, measureTime, comment;
        public float value;
        public int valueUnit, method, unusual;

        /**
         * Parameters are positional, with value second and deviceNo fifth; swapping same-typed
         * strings such as nurseId and deviceNo compiles silently, so check call sites when
         * editing.
         */
        public AddGlucoseRequest(String userId, float value, String nurseId, int valueUnit, String deviceNo,
                                 String timeType, int method, int unusual, String measureTime, String comment) {
            this.userId = userId;
            this.value = value;
            this.nurseId = nurseId;
            this.valueUnit = valueUnit;
            this.deviceNo = deviceNo;
            this.timeType = timeType;
            this.method = method;
            this.unusual = unusual;
            this.measureTime = measureTime;
            this.comment = comment;
        }
    }
}
