package com.cyvara.nova.bleproxy.listener;

import com.cyvara.nova.bleproxy.entity.BaseBluetooth;
import com.cyvara.nova.bleproxy.entity.GlucoseEntity;

import java.util.List;

/**
 * Callback set for scanning, connecting, command writes and meter replies. Every method is
 * abstract here, so an implementer must supply all of them or extend SimpleBleListener. Most
 * callbacks receive a BaseBluetooth, but onConnectFail and onDisconnect receive only the address
 * string. The low and high alarm callbacks take the mac separately from baseBluetooth. Glucose
 * values arrive as GlucoseEntity objects, one for real-time readings and a list for history.
 */
public interface OnBleListener {

    /**
     * after cmd send success
     */
    void writeCmdSuccess();

    /**
     * after cmd send failure
     */
    void writeCmdFail();

    /**
     * after open notify
     * @param baseBluetooth bluetooth info
     */
    void openNotifySuccess(BaseBluetooth baseBluetooth);

    /**
     * open notify failure
     */
    void openNotifyFail();

    /**
     * update glucose unit
     * @param unit unit
     */
    void responseUnit(BaseBluetooth baseBluetooth, String unit);

    /**
     * delete real time data
     */
    void onDeleteRealTimeSuccess();

    /**
     * delete history time data
     */
    void onDeleteHistorySuccess();

    /**
     * scan start
     */
    void onScanStart();

    /**
     * when scanning
     * @param baseBluetooth baseBluetooth
     */
    void onScanning(BaseBluetooth baseBluetooth);

    /**
     * scanning complete
     * @param devices device list
     */
    void onScanFinish(List<BaseBluetooth> devices);

    /**
     * begin connection
     */
    void onStartConnect();

    /**
     * connection success
     *
     * @param baseBluetooth baseBluetooth
     */
    void onConnectSuccess(BaseBluetooth baseBluetooth);

    /**
     * connection failure
     * @param address mac
     */
    void onConnectFail(String address);

    /**
     * disconnect
     * @param address mac
     * @param isActive is active
     */
    void onDisconnect(String address, boolean isActive);

    /**
     * device close
     */
    void onBleDeviceClose();

    /**
     * device wake up
     * @param baseBluetooth bluetooth
     */
    void onBleDeviceWakeUp(BaseBluetooth baseBluetooth);

    /**
     * real time glucose
     * @param baseBluetooth bluetooth
     * @param entity           glucose bo
     */
    void responseRealTimeGlucose(BaseBluetooth baseBluetooth,
                                 GlucoseEntity entity);

    /**
     * history time glucose
     * @param baseBluetooth bluetooth
     */
    void responseHistoryGlucose(BaseBluetooth baseBluetooth,
                                List<GlucoseEntity> glucoseBoList);

    /**
     * real time glucose low level alarm
     * @param mac       address
     * @param level alarm value
     */
    void responseRealTimeGlucoseLow(BaseBluetooth baseBluetooth, String mac, long level);

    /**
     * real time glucose high level alarm
     * @param mac       address
     * @param level alarm leval
     */
    void responseRealTimeGlucoseHigh(BaseBluetooth baseBluetooth, String mac, long level);

    /**
     * real time alarm
     */
    void responseRealTimeToast(BaseBluetooth baseBluetooth, int toast);

    /**
     * set time success
     */
    void responseSetTimeSuccess(BaseBluetooth baseBluetooth);

    /**
     * set time failure
     */
    void responseSetTimeFail(BaseBluetooth baseBluetooth);

    /**
     * receive machine's sn
     * @param baseBluetooth baseBluetooth
     * @param sn            sn code
     */
    void responseSn(BaseBluetooth baseBluetooth, String sn);

    /**
     * receive error data
     * @param baseBluetooth baseBluetooth
     * @param data          error data
     */
    void responseErrorData(BaseBluetooth baseBluetooth, String data);
}
