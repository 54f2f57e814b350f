/*
 * Change-password screen. The save button in the title bar checks the three fields and hands valid
 * input to the presenter. Success arrives in onPasswordChanged, which passes the event back to the
 * presenter. An expired token closes every activity and routes to login.
 */
package com.cyvara.vivachekdoctor.modify;

import app.shared.module.password.ModifyPasswordPresenter;
import app.shared.module.password.ModifyPasswordPresenterImpl;
import app.shared.module.password.ModifyPasswordView;
import app.util.AppManager;

import com.alibaba.android.arouter.launcher.ARouter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.nova.cn.R;

@Route(path = "/user/modifyPassword")
public class ModifyPasswordActivity extends BaseActivity<ModifyPasswordPresenter> implements ModifyPasswordView {

    public AppCompatEditText originPasswordField;
    public AppCompatEditText newPasswordField;
    public AppCompatEditText confirmPasswordField;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public ModifyPasswordPresenter createPresenter() {
        return new ModifyPasswordPresenterImpl(this);
    }

    @Override
    public void initData() {
        // Checks run in a fixed order, empty fields then mismatch then length, so only the first
        // failing rule shows a toast.
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String originPassword = originPasswordField.getText().toString();
                String newPassword = newPasswordField.getText().toString();
                String confirmPassword = confirmPasswordField.getText().toString();
                // Each field is read as plain text, so input made only of spaces is not empty and
                // passes this check.
                if (TextUtils.isEmpty(originPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
                    showToast("密码不能为空");
                    return;
                }
                if (!newPassword.equals(confirmPassword)) {
                    showToast("新密码与确认密码不一致");
                    return;
                }
                // Only the new password's length is checked; the confirm field already matches it.
                // For example, 5 characters are rejected and 8 pass.
                if (newPassword.length() < 6 || newPassword.length() >= 20) {
                    showToast("密码长度必须在6到20位之间");
                    return;
                }
                // The confirm value is sent as well, even though it has just been shown to equal
                // the new password.
                presenter.changePassword(originPassword, newPassword, confirmPassword);
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitleBar(view);
        setTitleText(getString(R.string.modifyPassword));
        originPasswordField = view.findViewById(R.id.etOrigin);
        newPasswordField = view.findViewById(R.id.etNew);
        confirmPasswordField = view.findViewById(R.id.etConfirm);
        rightTextView.setText(getString(R.string.save));
    }

    @Override
    public void onPasswordChanged() {
        // The view does not close or navigate on success; what follows is left to the presenter.
        presenter.notifyPasswordChanged();
    }


    @Override
    public void onTokenExpired() {
        // Every open activity is finished first and then login is opened, so old screens stay
        // closed after signing in again.
        AppManager.getInstance().finishAllActivities();
        ARouter.getInstance().build("/login/login").navigation();
    }

}
