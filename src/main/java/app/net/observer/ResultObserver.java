/*
 * Adapts RxJava observer callbacks to two abstract hooks: each item goes to onResult, and each
 * error is printed, then passed to onFailure with a message and a code. Completion does nothing.
 */
package app.net.observer;

import app.network.exception.BaseApiException;

import io.reactivex.observers.DisposableObserver;

public abstract class ResultObserver<T> extends DisposableObserver<T> {
    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        if (throwable instanceof BaseApiException) {
            BaseApiException apiException = (BaseApiException) throwable;
            onFailure(apiException.getErrorMessage(), apiException.getCode());
        } else {
            // Errors that are not BaseApiException get code -1, and getMessage() may be null here.
            onFailure(throwable.getMessage(), -1);
        }
    }

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    /**
     * 请求结果返回
     */
    public abstract void onResult(T result);

    public abstract void onFailure(String message, int errCode);
}
