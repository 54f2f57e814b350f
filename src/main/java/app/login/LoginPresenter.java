/*
 * Declares the login and logout operations that a presenter bound to a LoginView must provide, and
 * hands the view to the base constructor.
 */
package app.login;

import androidx.annotation.NonNull;

import app.base.BasePresenter;

public abstract class LoginPresenter extends BasePresenter<LoginView> {
    public abstract void login(String username, String password);

    public abstract void logout();

    public LoginPresenter(@NonNull LoginView view) {
        super(view);
    }
}
