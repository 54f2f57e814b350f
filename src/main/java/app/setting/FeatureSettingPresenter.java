package app.setting;

import a.a.a.a.d.a_2;
import app.net.callback.ApiCallback;
import app.ui.base.BaseView;

import com.cyvara.setting.SettingActivity;

public class FeatureSettingPresenter extends ApiCallback<String> {
    public FeatureSettingPresenter(SettingActivity ctx, BaseView view) {
        super(view);
    }

    @Override
    public void handleResult(String url) {
        // The result string is passed as the "mUrl" extra when opening "/setting/features"; the
        // view itself is not updated.
        a_2.b().a("/setting/features").withString("mUrl",url).navigation();
    }
}
