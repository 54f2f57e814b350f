package app.belravan.devicebind;

import app.base.BasePresenter;

/**
 * Fetches or syncs a device by its numeric id. Both actions report completion through the same
 * view callback.
 */
public abstract class DeviceBindPresenter extends BasePresenter<DeviceBindView> {
    public DeviceBindPresenter(DeviceBindView view) {
        super(view);
    }

    /**
     * 设备信息
     * @param deviceId 设备 Id
     */
    public abstract void fetchDevice(long deviceId);

    /**
     * 同步设备信息
     *
     * @param deviceId  设备 ID
     * @param patientId 患者住院号
     * @param userName  操作者用户名
     * @param patientRecModel    当前患者的录入类型
     */
    public abstract void syncDevice(long deviceId, String patientId, String userName, String patientRecModel);
}
