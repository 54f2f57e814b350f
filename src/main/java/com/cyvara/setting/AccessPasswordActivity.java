/*
 * Gates one of several settings screens behind a password typed into a single field. The caller
 * passes the destination as the integer extra ACCESS_TYPE; initData reads it once and captures it
 * in the editor-action listener. When the entered text equals the fixed string, openSettingsByType
 * launches the destination and closes this screen. Otherwise an error toast is shown and the field
 * stays available for another try.
 */
package com.cyvara.setting;

import app.base.BasePresenter;
import app.ui.base.ViewPresenter;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvara.common.base.CancelActivity;
import com.cyvara.setting.server.ServerConfigActivity;

@Route(path = "/setting/accessPassword")
public class AccessPasswordActivity extends CancelActivity {

    public AppCompatEditText passwordEdit;

    @Override
    public void initData() {
        int accessType = getIntent().getIntExtra("ACCESS_TYPE", 0);
        // A missing extra defaults to 0, which closes the screen; finish() does not return, so the
        // listener below is still installed.
        if (accessType == 0) finish();

        passwordEdit.setOnEditorActionListener((view, actionId, event) -> {
            // Tests the field's configured IME options rather than the actionId argument, so any
            // editor action from a field set up for Go is handled.
            if (view.getImeOptions() == EditorInfo.IME_ACTION_GO) {
                if (view.getText().toString().equals("<ACCESS_PASSWORD>")) {
                    openSettingsByType(accessType);
                } else {
                    showToast(getString(R.string.accessPasswordError));
                }
            }
            // Always reports the action as consumed, whether or not the text matched.
            return true;
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_access_password;
    }

    @Override
    public BasePresenter createPresenter() {
        return new ViewPresenter(this);
    }

    @Override
    public void initView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        initTitleBar(rootView);
        setTitle2(getString(R.string.accessTitle));

        passwordEdit = rootView.findViewById(R.id.etPassword);
    }

    public final void openSettingsByType(int type) {
        Intent intent;
        // Type 1 and any unlisted type, such as 3, both open the system Wi-Fi settings component;
        // 2 and 4 open screens in this app and 5 opens the general system settings.
        switch (type) {
            case 1: // WiFi
                intent = new Intent();
                ComponentName componentName = new ComponentName("com.android.settings", "com.android.settings.wifi.WifiSettings");
                intent.setComponent(componentName);
                break;
            case 2: // Lan
                intent = new Intent(this, LanActivity.class);
                break;
            case 4: // server
                intent = new Intent(this, ServerConfigActivity.class);
                break;
            case 5: // system settings
                intent = new Intent(Settings.ACTION_SETTINGS);
                break;
            default:
                intent = new Intent();
                ComponentName dComponentName = new ComponentName("com.android.settings", "com.android.settings.wifi.WifiSettings");
                intent.setComponent(dComponentName);
                break;
        }

        startActivity(intent);
        // Closing here means that leaving the destination does not return to the password screen.
        finish();
    }
}
