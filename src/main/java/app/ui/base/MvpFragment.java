/*
 * Base fragment for MVP screens. Subclasses supply a layout, a presenter and view setup, and
 * inherit default BaseView behaviour. onCreateView inflates the layout, makes a new subscription
 * container, runs setupView, creates and inits the presenter, then calls initPage, which runs
 * initView and subscribes to events. onDestroyView detaches the presenter, disposes the
 * subscriptions and drops the root view, so EventMessage posts on RxBus reach onEvent on the main
 * thread only while the view exists.
 */
package app.ui.base;

import app.base.BasePresenter;
import app.event2.RxBus;
import app.event.EventMessage;
import app.util.ToastUtil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.db.po.PoDept;
import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.network.dto.Person;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public abstract class MvpFragment<P extends BasePresenter> extends Fragment implements BaseView {

    @Nullable
    public View rootView;
    @Nullable
    public P presenter;
    /**
     * Holds the event subscriptions for the current view. It is set to null on destroy and created
     * again on demand.
     */
    @Nullable
    public io.reactivex.disposables.CompositeDisposable disposables = null;


    public abstract @LayoutRes
    int getLayoutId();

    /**
     * May return null. Every use in this class checks for null first.
     */
    public abstract P createPresenter();

    public abstract void setupView(@NonNull View root,
                                   @Nullable Bundle savedInstanceState);

    public void initPage() {
        initView();
        subscribeEvents();
    }

    public abstract void initView();

    public void subscribeEvents() {
        // Events are delivered on the main thread. The subscriber is registered in disposables by
        // createEventObserver, so onDestroyView cancels it.
        RxBus.getInstance().observe(EventMessage.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createEventObserver());
    }

    public void onEvent(EventMessage event) {

    }

    /**
     * Creates the container if it is missing. LazyFragment's onCreateView never makes one, so its
     * subscriptions rely on this step.
     */
    public final io.reactivex.subscribers.DisposableSubscriber<EventMessage> createEventObserver() {
        io.reactivex.subscribers.DisposableSubscriber<EventMessage> observer = new io.reactivex.subscribers.DisposableSubscriber<EventMessage>() {
            @Override
            public void onNext(EventMessage events) {
                onEvent(events);
            }

            // Errors are ignored. Under Reactive Streams an error ends the subscription, so later
            // events are not delivered to this observer.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(observer);

        return observer;
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showStatus(boolean isSyncing, String errorInfo) {

    }

    @Override
    public void onRetry() {
    }

    @Override
    public void navigateToLogin() {
        ARouter.getInstance().build("/login/login").navigation();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }

        // Each created view gets its own container, replacing any earlier one.
        disposables = new io.reactivex.disposables.CompositeDisposable();

        setupView(rootView, savedInstanceState);

        // Created after setupView, so setupView cannot use the presenter.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.init();
        }

        initPage();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detach();
        }

        if (disposables != null) {
            // Disposal cancels every event subscription. Setting the field to null lets
            // createEventObserver build a new container later.
            disposables.dispose();
            disposables.clear();
            disposables = null;
        }

        rootView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showTitle(String title) {

    }


    @Override
    public void showDepts(List<PoDept> results) {

    }

    @Override
    public void showPersons(List<Person> result) {

    }

    @Override
    public void showTimeTypes(String deptCode, List<VoTimeType> remoteTypes, List<VoTimeType> localTypes) {

    }

    @Override
    public void showDialogInfo(boolean isSucceed, String title, String imgUrl, String msg) {

    }

    @Override
    public void showGlucoseDevice(PoGlucoseDevice glucoseDevice) {

    }

    @Override
    public void logout(int logout) {

    }

}
