package app.data.query;

import app.common.BaseUseCase;

import b.a.n;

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
    public n<String> execute(DeviceRecordParams requestParam) {
        // Confirms a single record by its id through confirmById and returns the String result
        // unchanged.
        return dataSource.confirmById(requestParam.recordId);
    }
}
