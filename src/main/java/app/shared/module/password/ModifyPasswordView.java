/*
 * Callbacks for the password screen: one for a successful change and one for an expired login.
 */
package app.shared.module.password;

import app.ui.base.BaseView;

/**
 * 修改密码
 */
public interface ModifyPasswordView extends BaseView {

    void onPasswordChanged();

    void onTokenExpired();
}
