/*
 * Callbacks a login screen receives when a login or logout request finishes.
 */
package app.login;

import app.ui.base.BaseView;

public interface LoginView extends BaseView {
    void onLoginFailed();

    void onLoginSuccess();

    void onLogoutSuccess(String logout);
}
