/*
 * Fixes BasePresenter's view type to ServerView, so ServerPresenter can call its methods directly.
 */
package app.setting.server;

import androidx.annotation.NonNull;

import app.base.BasePresenter;

public abstract class ServerBasePresenter extends BasePresenter<ServerView> {

    public ServerBasePresenter(@NonNull ServerView view) {
        super(view);
    }
}
