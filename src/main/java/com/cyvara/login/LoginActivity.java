/*
 * Login screen that reads an account and a password, rejects either one when it is blank after
 * trimming, and passes both to the presenter. The presenter reports back through onLogoutSuccess,
 * onLoginSuccess and onLoginFailed. initView must run before initData, because initData uses the
 * button and input fields that initView looks up. initData also asks the presenter to log out, and
 * the reply refills the account box. A successful login routes to the home page and closes this
 * screen.
 */
package com.cyvara.login;

import app.util.KeyboardUtils;
import app.login.LoginPresenter;
import app.login.LoginPresenterImpl;
import app.login.LoginView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.base.BaseActivity;

/**
 * <p>登录页面</p>
 */
@Route(path = "/login/login")
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView {
    /**
     * 登录按钮
     */
    public AppCompatButton mLoginButton;

    /**
     * 账号输入框
     */
    public AppCompatEditText mAccountInput;

    /**
     * 密码输入框
     */
    public AppCompatEditText mPasswordInput;

    @Override
    public void initData() {
        // Focus starts on the account box, so the user can type the account straight away.
        mAccountInput.requestFocus();
        mPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Logs in on the keyboard's done action, or once when the enter key goes down.
                if (KeyboardUtils.isDoneOrEnterDown(actionId, event)) {
                    login();
                    KeyboardUtils.hideKeyboard(LoginActivity.this);
                }
                // Returning true for every action, not only done or enter, marks the action as
                // consumed, so the password box never falls back to its default handling.
                return true;
            }
        });
        findViewById(R.id.ivSetting).setOnClickListener(view -> ARouter.getInstance().build("/setting/setting").navigation());
        // Asks the presenter to log out each time the screen initialises; the presenter answers
        // through onLogoutSuccess with a username to prefill.
        mPresenter.logout();
        mLoginButton.setOnClickListener(v -> login());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @NonNull
    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenterImpl(this);
    }

    /**
     * 执行登录
     */
    public final void login() {
        // Both values are trimmed, so input of only spaces becomes "" and is rejected by the empty
        // checks below.
        String account = mAccountInput.getText().toString().trim();
        String password = mPasswordInput.getText().toString().trim();

        // 判断参数合法性
        if (TextUtils.isEmpty(account)) {
            showToast(getString(R.string.loginAccountError));
            return;
        }
        // The account is checked first, so when both fields are blank only the account error toast
        // shows.
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.loginPasswordError));
            return;
        }
        // 执行登录
        mPresenter.login(account, password);
    }

    @Override
    public void initView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        mLoginButton = contentView.findViewById(R.id.btnLogin);
        mAccountInput = contentView.findViewById(R.id.etAccount);
        mPasswordInput = contentView.findViewById(R.id.etPassword);
        findViewById(R.id.ivSetting).setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void checkQualityControl() {
    }

    @Override
    public void onLogoutSuccess(String username) {
        mAccountInput.setText(username);
        // Places the cursor after the last character of the prefilled name; for example, "admin"
        // gives a selection of 5.
        mAccountInput.setSelection(username.length());
    }

    @Override
    public void onLoginSuccess() {
        ARouter.getInstance().build("/home/home").navigation();
        // Finishing removes the login screen from the back stack, so pressing back on the home
        // page does not return here.
        finish();
    }

    @Override
    public void onLoginFailed() {
    }
}
