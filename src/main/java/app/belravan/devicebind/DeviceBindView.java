/*
 * Callback for a device fetch or sync that succeeded.
 */
package app.belravan.devicebind;

import app.ui.base.BaseView;

public interface DeviceBindView extends BaseView {
    /**
     * 设备操作成功回调
     */
    void onDeviceDone();
}
