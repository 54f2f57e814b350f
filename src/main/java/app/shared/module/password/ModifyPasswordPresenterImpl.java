/*
 * Sends a password change through one PairedValueQuery and turns the outcome into view calls.
 * Success calls onPasswordChanged, two failure codes go to onTokenExpired, and any other failure
 * falls back to ApiCallback's default handling. prepare must run before changePassword, because
 * prepare creates the query and adds it to the presenter's tasks.
 */
package app.shared.module.password;

import androidx.annotation.NonNull;

import app.data.query.PairedValueQuery;
import app.net.callback.ApiCallback;

public class ModifyPasswordPresenterImpl extends ModifyPasswordPresenter {

    public PairedValueQuery modifyRequest;

    public ModifyPasswordPresenterImpl(@NonNull ModifyPasswordView view) {
        super(view);
    }

    @Override
    public void prepare() {
        modifyRequest = new PairedValueQuery();
        tasks.add(modifyRequest);
    }

    @Override
    public void changePassword(String originPassword, String newPassword, String confirmPassword) {
        // The three passwords go unchanged into one PairedValueRequest, and the new password is
        // not compared with the confirmation here.
        modifyRequest.execute(new PairedValueQuery.PairedValueRequest(originPassword, newPassword, confirmPassword), new ApiCallback<String>(view) {
            @Override
            public void handleResult(String result) {
                view.onPasswordChanged();
            }

            @Override
            public void onFailure(String msg, int code) {
                // 登录失效时重新登录
                if (code == 1001 || code == 999) {
                    view.onTokenExpired();
                } else {
                    super.onFailure(msg, code);
                }
            }
        });
    }

    /**
     * 服务器修改密码后原登录失效，提示后用新密码重新登录
     */
    @Override
    public void notifyPasswordChanged() {
        view.showToast("密码修改成功，请重新登录");
        view.onTokenExpired();
    }
}
