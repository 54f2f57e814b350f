/*
 * Shows the installed app version and runs an update check from a button. The click hands the
 * check to the presenter, and results return through overridden base-class callbacks:
 * showDialogInfo reports a new version, logout reports a download progress value, and onRetry
 * reports that the app is current. Each callback first runs the base behaviour, then sets the
 * button's clickability and the info text.
 */
package com.cyvara.setting.about;

import app.ui.base.ViewPresenter;
import app.util.ApkInstaller;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvara.common.base.BaseApplication;
import com.cyvara.common.base.SimpleBaseActivity;
import com.cyvara.setting.R;

/**
 * 关于
 */
@Route(path = "/setting/about")
public class AboutActivity extends SimpleBaseActivity {

    public AppCompatTextView versionText;

    public AppCompatTextView updateInfoText;

    public AppCompatTextView checkVersionButton;

    @Override
    public void initData() {
        //apk（当前版本）
        String apkVersion = ApkInstaller.getVersionName(BaseApplication.getInstance());
        // The version name is placed into the localized aboutAppVersion pattern.
        String currentVersion = String.format(getString(R.string.aboutAppVersion), apkVersion);
        versionText.setText(currentVersion);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initTitleBar(view);
        setTitle2(getString(R.string.aboutUs));
        versionText = (AppCompatTextView) view.findViewById(R.id.tvCurrentAppVersion);
        updateInfoText = (AppCompatTextView) view.findViewById(R.id.tvVersionInfo);
        checkVersionButton = (AppCompatTextView) findViewById(R.id.tvCheckVersion);
        checkVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewPresenter) presenter).checkVersion(0, getCacheDir().getAbsolutePath());
            }
        });

        AppCompatTextView downloadButton = (AppCompatTextView) view.findViewById(R.id.tvDownload);
    }

    @Override
    public void showDialogInfo(boolean z, @NonNull String str, @NonNull String str2, @NonNull String str3) {
        super.showDialogInfo(z, str, str2, str3);
        // Re-enabled so the user can check again after a new version is reported.
        checkVersionButton.setClickable(true);
        String newVersionFound = getString(R.string.aboutNewVersionUpdate);
        updateInfoText.setText(newVersionFound);
    }

    @Override
    public void logout(int i) {
        super.logout(i);
        //页面「检查更新」按钮标识
        if (i == 1) {
            // A value of 1 disables the button, so no second check can start from here until
            // onRetry or showDialogInfo enables it again.
            checkVersionButton.setClickable(false);
        }
        //提示「正在下载中」+「下载进度」
        String downloadInfo = String.format(getString(R.string.aboutVersionDownloadInfo), i);
        // i fills the download-info pattern, so each call replaces the text with the latest value.
        updateInfoText.setText(downloadInfo);
    }

    @Override
    public void showTitle(String dialogTitle) {
        super.showTitle(dialogTitle);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        checkVersionButton.setClickable(true);
        String aleadyLatestVersion = getString(R.string.aboutVersionAlreadyTheLatestVersion);
        showToast(aleadyLatestVersion);
        updateInfoText.setText(aleadyLatestVersion);
    }

}
