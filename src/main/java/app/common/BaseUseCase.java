package app.common;

import app.net.observer.ResultObserver;
import app.data.repository.AppRepository;
import app.rx.IoMainTransformers;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * BaseUseCase represents a use case interactor that interacts with the data layer.
 */
public abstract class BaseUseCase<R, Params extends BaseUseCase.RequestParams> {
    /**
     * 数据仓库
     */
    public AppRepository dataSource = AppRepository.getInstance();

    /**
     * 订阅事件集合
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Builds an {@link Observable} which will be used when the current {@link BaseUseCase} is executed.
     */
    public Observable<R> buildObservable(Params params) {
        return fetch(params);
    }

    /**
     * 子类按需重写 fetch、load 或 execute 之一来构造请求，默认依次转交
     */
    public Observable<R> fetch(Params params) {
        return load(params);
    }

    public Observable<R> load(Params params) {
        return execute(params);
    }

    public Observable<R> execute(Params params) {
        return Observable.error(new UnsupportedOperationException(getClass().getName()));
    }

    /**
     * 同 {@link #execute(RequestParams, ResultObserver)}
     */
    public void fetch(Params requestParams, ResultObserver<R> observer) {
        execute(requestParams, observer);
    }

    /**
     * 添加订阅事件{@link Disposable}
     */
    public final void addDisposable(Disposable subscription) {
        // Once dispose() has run, the CompositeDisposable disposes anything added immediately. Any
        // execute after that is cancelled at once.
        this.disposables.addAll(subscription);
    }

    /**
     * dispose from current {@link CompositeDisposable}.
     */
    public void dispose() {
        // Disposal is terminal for this instance, and later executions are dropped. The isDisposed
        // check makes repeat calls no-ops.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * Executes the current use case.
     *
     * @param requestParams Parameters (Optional) used to build/execute this use case.
     * @param observer {@link ResultObserver} which will be listening to the observable built
     * by {@link #buildObservable} method.
     */
    public void execute(Params requestParams, ResultObserver<R> observer) {
        // The subscription is kept so dispose() can cancel an in-flight request.
        Disposable disposable = this.buildObservable(requestParams).compose(IoMainTransformers.ioToMainTransformer()).subscribeWith(observer);
        this.addDisposable(disposable);
    }

    /**
     * 构造一个已切换调度器的 Observable
     */
    public Observable<R> buildScheduledObservable(Params params) {
        return this.buildObservable(params).compose(IoMainTransformers.ioToMainTransformer());
    }

    /**
     * Executes the current use case, ignoring its result.
     */
    public void executeIgnoringResult(Params requestParams) {
        // Results and failures are both discarded here.
        Disposable disposable = this.buildObservable(requestParams).compose(IoMainTransformers.ioToMainTransformer()).subscribeWith(new ResultObserver<R>() {
            @Override
            public void onResult(R r) {
            }

            @Override
            public void onFailure(String message, int code) {
            }
        });
        this.addDisposable(disposable);
    }

    /**
     * 返回未切换调度器的原始 Observable
     */
    public Observable<R> rawObservable(Params params) {
        // Neither this nor buildScheduledObservable registers a disposable. The caller owns the
        // subscription, and dispose() will not cancel it.
        return buildObservable(params);
    }

    public static class RequestParams {}

    /**
     * 无参数请求
     */
    public static class NoneParamRequest extends RequestParams {}


}
