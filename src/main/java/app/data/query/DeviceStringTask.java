/*
 * Builds a request for exporting a device's measurement records and returns the Observable of
 * String from ApiService.getDeviceString. The request constructor turns the caller's unit label
 * into a numeric mode, so buildObservable only forwards the stored fields.
 */
package app.data.query;

import app.common.AppContext;
import app.common.BaseUseCase;

import io.reactivex.Observable;

/**
 * 导出设备测量记录任务
 *
 */
public class DeviceStringTask extends BaseUseCase<String, DeviceStringTask.DeviceStringRequest> {

    @Override
    public Observable<String> buildObservable(DeviceStringRequest requestValues) {
        // Arguments are positional, so their order must match getDeviceString's parameter list.
        // Swapping startDate and endDate, or any other two String values, would still compile but
        // send wrong values.
        return ApiService.getDeviceString(requestValues.deviceType, requestValues.deviceSn,
                requestValues.unitMode, requestValues.startDate, requestValues.endDate,
                requestValues.format, requestValues.timeZone);
    }

    /**
     * 导出设备测量记录请求实体
     */
    public static class DeviceStringRequest extends RequestParams {
        /**
         * 设备SN
         */
        public String deviceSn;

        /**
         * 设备类型
         */
        public int deviceType;

        /**
         * 单位模式:与第一个选项相同时为0，否则为1
         */
        public int unitMode;

        /**
         * 测量开始日期
         */
        public String startDate;

        /**
         * 测量结束日期
         */
        public String endDate;

        /**
         * 导出文件格式
         */
        public String format;

        /**
         * 时区
         */
        public String timeZone;

        public DeviceStringRequest(int deviceType,String deviceSn, String unitMode,
                                   String startDate, String endDate, String format,String timeZone) {
            this.deviceType = deviceType;
            this.deviceSn = deviceSn;
            // The unit label is stored as 0 when it equals the first entry of
            // AppContext.getOrderTypes(), otherwise as 1. A label matching element 0 gives 0, and
            // any other label, including null, gives 1. The array must have at least one entry.
            if (AppContext.getOrderTypes()[0].equals(unitMode)) {
                this.unitMode = 0;
            } else {
                this.unitMode = 1;
            }
            this.startDate = startDate;
            this.endDate = endDate;
            this.format = format;
            this.timeZone = timeZone;
        }
    }
}
