/*
 * Abstract presenter for changing the password, bound to a ModifyPasswordView through
 * BasePresenter.
 */
package app.shared.module.password;

import androidx.annotation.NonNull;

import app.base.BasePresenter;

/**
 * 修改密码，结果见 ModifyPasswordView
 */
public abstract class ModifyPasswordPresenter extends BasePresenter<ModifyPasswordView> {

    public ModifyPasswordPresenter(@NonNull ModifyPasswordView view) {
        super(view);
    }

    /**
     * All three entered passwords are passed on; subclasses decide how they are sent.
     */
    public abstract void changePassword(String originPassword, String newPassword, String confirmPassword);

    public abstract void notifyPasswordChanged();
}
