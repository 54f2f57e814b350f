/*
 * Confirms a single device record by its integer recordId through dataSource.confirmById and emits
 * that call's String result unchanged, adding no checks or mapping of its own.
 */
package app.data.query;

import app.common.BaseUseCase;

import io.reactivex.Observable;

public class DeviceRecordUseCase extends BaseUseCase<String,DeviceRecordUseCase.DeviceRecordParams> {


    public static class DeviceRecordParams  extends RequestParams{
        public int recordId;

        public DeviceRecordParams(int recordId) {
            this.recordId = recordId;
        }
    }

    public DeviceRecordUseCase() {
    }

    @Override
    public Observable<String> execute(DeviceRecordParams requestParam) {
        return dataSource.confirmById(requestParam.recordId);
    }
}
