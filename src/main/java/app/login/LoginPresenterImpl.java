/*
 * Runs login and logout through two loaders and reports each outcome to the bound LoginView.
 * prepare creates both loaders and registers them in the inherited tasks collection. It must run
 * before login or logout, because both interactor fields stay null until it assigns them. Login
 * reports both success and failure, while logout reports only success and passes the server's
 * string on.
 */
package app.login;

import androidx.annotation.NonNull;

import app.common.BaseUseCase;
import app.data.query.HomeDataLoader;
import app.data.query.UserInfoLoader;
import app.net.callback.ApiCallback;

import com.cyvara.domain.vo.VoUserInfo;

public class LoginPresenterImpl extends LoginPresenter {
    public UserInfoLoader loginInteractor;
    public HomeDataLoader sessionInteractor;

    public LoginPresenterImpl(@NonNull LoginView view) {
        super(view);
    }

    @Override
    public void login(String acct, String pwd) {
        // The returned user info is not passed on; the view is only told that login succeeded.
        this.loginInteractor.execute(new UserInfoLoader.UserLoginParams(acct, pwd), new ApiCallback<VoUserInfo>(this.view) {
            @Override
            public void handleResult(VoUserInfo result) {
                ((LoginView) LoginPresenterImpl.this.view).onLoginSuccess();
            }

            @Override
            public void onFailure(String msg, int code) {
                super.onFailure(msg, code);
                ((LoginView) LoginPresenterImpl.this.view).onLoginFailed();
            }
        });
    }

    @Override
    public void prepare() {
        this.loginInteractor = new UserInfoLoader();
        this.sessionInteractor = new HomeDataLoader();
        this.tasks.add(this.loginInteractor);
        this.tasks.add(this.sessionInteractor);
    }

    @Override
    public void logout() {
        this.sessionInteractor.execute(new BaseUseCase.RequestParams(), new ApiCallback<String>(this.view) {
            @Override
            public void handleResult(String result) {
                ((LoginView) LoginPresenterImpl.this.view).onLogoutSuccess(result);
            }
        });
    }
}
