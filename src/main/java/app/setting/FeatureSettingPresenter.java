/*
 * ApiCallback whose success result is a URL: it opens the "/setting/features" route through
 * ARouter, passing that URL as the "mUrl" string extra.
 */
package app.setting;

import com.alibaba.android.arouter.launcher.ARouter;
import app.net.callback.ApiCallback;
import app.ui.base.BaseView;

import com.cyvara.setting.SettingActivity;

public class FeatureSettingPresenter extends ApiCallback<String> {
    public FeatureSettingPresenter(SettingActivity ctx, BaseView view) {
        super(view);
    }

    @Override
    public void handleResult(String url) {
        ARouter.getInstance().build("/setting/features").withString("mUrl",url).navigation();
    }
}
