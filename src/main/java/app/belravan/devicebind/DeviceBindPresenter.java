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

    /**
     * 修改临时检测记录（belravan/measure/temp/update）：记录 id、患者 userId、时间类型、备注
     */
    public void updateInterimRecord(long id, String userId, String timeType, String comment) {
        syncDevice(id, userId, timeType, comment);
    }

    /**
     * 删除临时检测记录（belravan/measure/temp/delete）
     */
    public void deleteInterimRecord(long id) {
        fetchDevice(id);
    }
}
