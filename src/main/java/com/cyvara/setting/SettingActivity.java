/*
 * Runs the settings screen: the app version and update check, a features page, about and privacy
 * pages, and a picker for the real-time glucose save mode. initView finds the views and builds the
 * URL request, the save-mode query and the option list from a string array. initData uses all of
 * these, so it has to come after initView. The features URL is fetched once up front and cached
 * for later clicks, and the stored save-mode index is shown as its option text. Update results
 * arrive through the overridden showDialogInfo, logout and onRetry callbacks, which change the
 * version text and whether the check entry can be clicked.
 */
package com.cyvara.setting;

import com.alibaba.android.arouter.launcher.ARouter;
import app.ui.base.ViewPresenter;
import app.net.callback.ApiCallback;
import app.util.ApkInstaller;
import app.util.PickerDialogs;
import app.common.BaseUseCase;
import app.data.query.ApiUrlRequest;
import app.data.query.CurrentUserIdQuery;
import app.setting.FeatureSettingPresenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import io.reactivex.disposables.Disposable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvara.common.base.BaseApplication;
import com.cyvara.common.base.SimpleBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

@Route(path = "/setting/setting")
public class SettingActivity extends SimpleBaseActivity {

    public ApiUrlRequest versionPresenter;

    public AppCompatTextView versionText;
    public AppCompatTextView versionInfoText;
    public AppCompatTextView checkVersionText;
    public AppCompatTextView featuresText;
    public AppCompatTextView aboutText;

    public AppCompatTextView saveModeText;
    public AppCompatTextView realGlucoseSaveModeText;

    public CurrentUserIdQuery saveModeModel;
    public ArrayList<String> saveModeOptions;

    /**
     * Null until the first request answers; while it is still empty, the features click requests
     * it again.
     */
    public String featuresUrl;
    public Disposable subscription;

    @Override
    public void initData() {
        // The result is only cached here; nothing navigates until the features entry is clicked.
        versionPresenter.execute(new BaseUseCase.RequestParams(), new ApiCallback<String>(SettingActivity.this) {

            @Override
            public void handleResult(String result) {
                featuresUrl = result;
            }
        });

        // The stored value is used as a position in saveModeOptions, so it has to lie within the
        // array's range; for example, 1 shows the second option.
        subscription = saveModeModel
                .buildScheduledObservable(new CurrentUserIdQuery.CurrentUserIdRequest())
                .map(i -> {
                    String string = "initData: " + String.valueOf(i);
                    return saveModeOptions.get(i);
                })
                .subscribe(saveModeText::setText);

        realGlucoseSaveModeText.setOnClickListener(v -> {
            PickerDialogs.showOptionsPicker(getSupportFragmentManager(), (position, value) -> {
                saveModeText.setText(value);
                // Stores the chosen option's index, the inverse of the mapping above, so the query
                // and the option list have to use the same order.
                saveModeModel.executeIgnoringResult(new CurrentUserIdQuery.CurrentUserIdRequest(saveModeOptions.indexOf(value)));
            }, getString(R.string.cancel), getString(R.string.confirm), saveModeOptions, saveModeText.getText().toString());
        });

        versionText.setText(String.format(getString(R.string.aboutAppVersion), ApkInstaller.getVersionName(BaseApplication.getInstance())));
        // Casts the base class's presenter to ViewPresenter, which throws ClassCastException if it
        // is another type; the version check reports back through the callbacks below.
        checkVersionText.setOnClickListener(view -> {
            ((ViewPresenter) presenter).checkVersion(0, getCacheDir().getAbsolutePath());
        });

        featuresText.setOnClickListener(view -> {
            // Before the URL has arrived, a click reissues the request with
            // FeatureSettingPresenter as the callback instead of caching the result.
            if (TextUtils.isEmpty(featuresUrl)) {
                versionPresenter.execute(new BaseUseCase.RequestParams(), new FeatureSettingPresenter(SettingActivity.this, SettingActivity.this));
            } else {
                ARouter.getInstance().build("/setting/features")
                        .withString("mUrl", featuresUrl)
                        .navigation();
            }
        });

        // An empty mUrl makes FeaturesActivity fall back to its about page; the privacy entry
        // below sets mIsPrivacy, which overrides the URL there.
        aboutText.setOnClickListener(view -> ARouter.getInstance().build("/setting/features")
                .withString("mUrl", "")
                .navigation());

        findViewById(R.id.tvPrivacy).setOnClickListener(view -> ARouter.getInstance().build("/setting/features")
                .withString("mUrl", "")
                .withBoolean("mIsPrivacy", true)
                .navigation());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        initTitleBar(rootView);
        setTitle2(getString(R.string.settingTitle));

        versionText = rootView.findViewById(R.id.tvCurrentAppVersion);
        versionInfoText = rootView.findViewById(R.id.tvVersionInfo);
        checkVersionText = findViewById(R.id.tvCheckVersion);
        featuresText = findViewById(R.id.tvFeatures);
        aboutText = findViewById(R.id.tvAbout);

        saveModeText = findViewById(R.id.tvSaveMode);
        realGlucoseSaveModeText = findViewById(R.id.tvRealGlucoseSaveMode);
        versionPresenter = new ApiUrlRequest();
        saveModeModel = new CurrentUserIdQuery();
        String[] saveModeArray = getResources().getStringArray(R.array.realTimeGlucoseSaveMode);
        saveModeOptions = new ArrayList<>(Arrays.asList(saveModeArray));
    }

    @Override
    public void showDialogInfo(boolean isUpdate, @NonNull String updateInfo, @NonNull String downloadUrl, @NonNull String appVersion) {
        super.showDialogInfo(isUpdate, updateInfo, downloadUrl, appVersion);
        checkVersionText.setClickable(true);
        versionInfoText.setText(getString(R.string.aboutNewVersionUpdate));
    }

    @Override
    public void logout(int progress) {
        super.logout(progress);
        // A progress of 1 makes the check entry unclickable while downloading; every progress
        // value is formatted into the download text.
        if (progress == 1) {
            checkVersionText.setClickable(false);
        }
        versionInfoText.setText(String.format(getString(R.string.aboutVersionDownloadInfo), progress));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // subscription is assigned in initData, so this relies on initData having run.
        if (!subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        showToast(getString(R.string.aboutVersionAlreadyTheLatestVersion));
        versionInfoText.setText(getString(R.string.aboutVersionAlreadyTheLatestVersion));
        // Clicking is re-enabled here and in showDialogInfo, which ends the lock set during a
        // download.
        checkVersionText.setClickable(true);
    }
}
