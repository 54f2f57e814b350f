/*
 * Presenter that runs five queries for HomeView and turns each result into one HomeView call.
 * prepare creates the five query objects and adds them to the tasks list inherited from
 * BasePresenter; the load and check methods read these fields, so prepare has to run before any of
 * them. Each request answers through an ApiCallback built with the view, whose handleResult
 * forwards the data. Some callbacks override onFailure with an empty body, so for those a failure
 * leads to no view call at all.
 */
package app.home;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.common.BaseUseCase;
import app.data.query.GlucoseDeviceQuery;
import app.data.query.MessageSummaryQuery;
import app.data.query.OfflineEmptyLoader;
import app.data.query.QCLockQuery;
import app.data.query.UserInfoWithPermissionLoader;
import app.net.callback.ApiCallback;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.GlucoseDeviceDao;
import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.db.po.PoMessage;
import com.cyvara.domain.vo.VoMessage;
import com.cyvara.domain.vo.VoUserInfo;
import com.cyvara.network.dto.QCLock;

import java.util.Iterator;
import java.util.List;

public class HomePresenter extends BaseHomePresenter {
    /**
     * Each task field is null until prepare assigns it, so a method that uses one earlier throws
     * NullPointerException.
     */
    public UserInfoWithPermissionLoader userInfoModel;
    public MessageSummaryQuery messageModel;
    public GlucoseDeviceQuery deviceModel;
    public OfflineEmptyLoader syncModel;
    public QCLockQuery qcLockModel;

    public HomePresenter(@NonNull HomeView view) {
        super(view);
    }

    @Override
    public void prepare() {
        syncModel = new OfflineEmptyLoader();
        userInfoModel = new UserInfoWithPermissionLoader();
        messageModel = new MessageSummaryQuery();
        deviceModel = new GlucoseDeviceQuery();
        qcLockModel = new QCLockQuery();

        tasks.add(syncModel);
        tasks.add(userInfoModel);
        tasks.add(messageModel);
        tasks.add(deviceModel);
        tasks.add(qcLockModel);

    }

    /**
     * 查询QC锁定状态
     */
    public void queryQcLock(String phone) {
        // A null or empty phone returns before any request, so showQcLock is not called.
        if(TextUtils.isEmpty(phone)){
            return;
        }
        qcLockModel.execute(new QCLockQuery.QCLockRequest(phone), new ApiCallback<QCLock>(view) {
            @Override
            public void handleResult(QCLock result) {
                view.showQcLock(result);
            }

            // Empty override: a failed lock query skips ApiCallback's own failure handling and
            // leaves the view unchanged.
            @Override
            public void onFailure(String message, int resultCode) {
            }
        });
    }

    /**
     * 检查本地血糖仪设备是否已上传
     */
    public void checkGlucoseDevice() {
        // Reads the locally stored glucose devices; only the first row is used, and a null or
        // empty result ends the method with no view call.
        List<PoGlucoseDevice> pos = DBHelper.getInstance().getCommonHelper(GlucoseDeviceDao.class, PoGlucoseDevice.class).query(new PoGlucoseDevice());
        if (pos != null && !pos.isEmpty()) {
            PoGlucoseDevice device = pos.get(0);
            // An isUpload of 1 means no request is needed: the stored sn is shown directly.
            if (device.getIsUpload() == 1) {
                view.showDeviceSn(device.getSn());
                return;
            }
            // Otherwise mac and sn are sent, and the sn shown comes from the returned record; with
            // no onFailure override here, failures go to ApiCallback's default handling.
            deviceModel.execute(new GlucoseDeviceQuery.GlucoseDeviceRequest(device.getMac(), device.getSn()), new ApiCallback<PoGlucoseDevice>(view) {
                @Override
                public void handleResult(PoGlucoseDevice result) {
                    view.showDeviceSn(result.getSn());
                }
            });
        }
    }

    public void loadMessages() {
        messageModel.execute(new MessageSummaryQuery.MessageSummaryRequest(), new ApiCallback<VoMessage>(view) {
            @Override
            public void handleResult(VoMessage result) {
                // The scan stops at the first message whose isRead is 0. Example: three messages
                // with isRead 1, 0, 1 stop at the second and call showUnreadBadge(3, true).
                boolean hasUnread = false;
                if (!result.getTotal().isEmpty()) {
                    for (PoMessage message : result.getTotal()) {
                        if (message.getIsRead() == 0) {
                            hasUnread = true;
                            break;
                        }
                    }
                    view.showUnreadBadge(result.getTotal().size(), hasUnread);
                } else {
                    // An empty list gives showUnreadBadge(0, false).
                    view.showUnreadBadge(result.getTotal().size(), false);
                }
            }

            @Override
            public void onFailure(String message, int resultCode) {

            }
        });
    }

    public void loadUserInfo() {
        userInfoModel.execute(new BaseUseCase.NoneParamRequest(), new ApiCallback<VoUserInfo>(view) {
            @Override
            public void handleResult(VoUserInfo data) {
                view.showUserInfo(data);
            }

            @Override
            public void onFailure(String message, int resultCode) {
                // super.onFailure runs first and then the view's error state, so a failed user
                // info load gets both.
                super.onFailure(message, resultCode);
                view.showUserInfoError();
            }
        });
    }

    public void loadSyncStatus() {
        syncModel.execute(new BaseUseCase.NoneParamRequest(), new ApiCallback<String>(view) {
            @Override
            public void handleResult(String data) {
                // The returned string is ignored; only the fact of success reaches the view.
                view.onSyncSuccess();
            }
        });
    }

}
