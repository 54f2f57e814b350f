/*
 * Passes successful results to the subclass's handleResult. On failure, codes 1001 and 999 send
 * the user to login, and any other code shows the error text as a toast.
 */
package app.net.callback;

import app.ui.base.BaseView;
import app.net.observer.ResultObserver;

/**
 * 请求结果回调
 */
public abstract class ApiCallback<T> extends ResultObserver<T> {

    private BaseView view;

    public ApiCallback(BaseView view) {
        super();
        this.view = view;
    }

    public abstract void handleResult(T data);

    @Override
    public void onResult(T data) {
        handleResult(data);
    }

    @Override
    public void onFailure(String errorInfo, int errorCode) {
        if (errorCode == 1001 || errorCode == 999) {
            view.navigateToLogin();
            return;
        }
        view.showToast(errorInfo);
    }

}
