/*
 * Callbacks ServerPresenter uses to show fetched server info and to report a successful bind.
 */
package app.setting.server;

import app.ui.base.BaseView;

import com.cyvara.domain.vo.VoServer;

public interface ServerView extends BaseView {

    void showServerInfo(VoServer server);

    void onBindSuccess();
}
