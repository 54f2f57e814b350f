/*
 * Callbacks HomePresenter uses to deliver user info, the message badge, the device serial, the QC
 * lock and sync results to the screen.
 */
package app.home;

import app.ui.base.BaseView;

import com.cyvara.domain.vo.VoUserInfo;
import com.cyvara.network.dto.QCLock;

public interface HomeView extends BaseView {

    void showUserInfo(VoUserInfo userInfo);

    void showUnreadBadge(int total, boolean hasUnread);

    void showDeviceSn(String sn);

    void showUserInfoError();

    void onSyncSuccess();

    void showQcLock(QCLock qcLock);
}
