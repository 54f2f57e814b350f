/*
 * Supplies the shared lifecycle for screens. onCreate inflates the subclass layout, calls initView
 * and then initListener, binds a presenter (falling back to ViewPresenter), tints the status bar
 * and calls initData. It then subscribes to RxBus events and checks quality control. The
 * quality-control check reads the first stored lock record and works out the reminder time on the
 * next due day; it then either asks for the quality-control dialog or schedules a reminder.
 * onResume repeats the check and onPause dismisses the dialog. Event subscriptions live in a
 * CompositeDisposable that exists only between onCreate and onDestroy, and most BaseView callbacks
 * are empty defaults for subclasses to override.
 */
package com.cyvara.common.base;

import app.base.BasePresenter;
import app.event2.RxBus;
import app.dialog.QualityControlDialog;
import app.dialog.UpdateDialog;
import app.event.EventMessage;
import app.util.ActivityUtil;
import app.util.AppManager;
import app.util.ToastUtil;
import app.ui.base.BaseView;
import app.ui.base.ViewPresenter;
import app.work.reminder.ReminderScheduler;
import app.permission.DateUtils;
import app.net.NullUtils;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.cyvara.common.R;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.GlucoseDeviceDao;
import com.cyvara.db.dao.QualityControlLockDao;
import com.cyvara.db.po.PoDept;
import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.db.po.PoQualityControlLock;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.network.dto.Person;

import java.util.List;

/**
 * 描述: Activity基类
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    /**
     * Set in onCreate from createPresenter or the ViewPresenter fallback. It is null before
     * onCreate and is detached but not cleared in onDestroy.
     */
    public P presenter;
    /**
     * 与 presenter 为同一对象
     */
    public P mPresenter;
    public AppCompatImageView backImageView;
    public AppCompatImageView rightImageView;
    public AppCompatTextView rightTextView;
    public AppCompatTextView titleView;

    @ColorRes
    public int statusBarColor;

    /**
     * When true, onCreate keeps the system status bar instead of tinting it with
     * getStatusBarColor.
     */
    public boolean defaultStatusBar = false;

    /**
     * Created in onCreate and set back to null in onDestroy. createEventObserver adds to it, so it
     * may only be called between those two calls.
     */
    public io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * True from onPause until the next onResume, and cleared only after onResume has run
     * checkQualityControl.
     */
    public boolean paused;

    /**
     * Defaults to tinting the status bar with the module's statusBarColor resource.
     */
    public BaseActivity() {
        this.statusBarColor = R.color.statusBarColor;
        this.defaultStatusBar = false;
        this.disposables = null;
        this.paused = false;
    }

    @ColorRes
    public int getStatusBarColor() {
        return statusBarColor;
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initView(View contentView, @Nullable Bundle savedInstanceState);

    public abstract P createPresenter();

    public boolean isPaused() {
        return paused;
    }

    public boolean isDefaultStatusBar() {
        return defaultStatusBar;
    }

    /**
     * Decides from the first QualityControlLockDao record whether the dialog should show now or a
     * reminder should be scheduled. Several guards return early without touching any dialog; only
     * the missing-record case dismisses one.
     */
    public void checkQualityControl() {
        List<PoQualityControlLock> qualityControlLocks = DBHelper.getInstance().getDataHelper(QualityControlLockDao.class, PoQualityControlLock.class).query(null);
        if (NullUtils.isEmpty(qualityControlLocks) || NullUtils.isNull(qualityControlLocks.get(0))) {
            // 关闭质控提醒框
            dismissQcDialog();
            return;
        }

        PoQualityControlLock qcLock = qualityControlLocks.get(0);

        if (NullUtils.isNull(qcLock.getQcCycle()) || NullUtils.isNull(qcLock.getQcTime()) || qcLock.getQcTime() == 0) {
            // 质控周期为空或者质控时间为空，或质控时间为0时，不处理
            return;
        }

        // 质控周期不大于1时，不处理
        if (qcLock.getQcCycle() <= 1) {
            return;
        }

        // 下次质控时间为0时，不处理
        if (qcLock.getNextQCDate() != null && qcLock.getNextQCDate() == 0) {
            return;
        }

        // 下次质控时间
        long nextQCTime = qcLock.getNextQCDate() == null ? System.currentTimeMillis() : qcLock.getNextQCDate();
        // 上次质控时间
        Long lastQCTime = qcLock.getLastQCTime();

        // 下次质控0时0分0秒
        long BOD = DateUtils.parseMillis(DateUtils.formatMillis(nextQCTime, "yyyy-MM-dd") + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
        // 下次质控当天的质控时间
        long QTD = DateUtils.parseMillis(DateUtils.formatMillis(nextQCTime, "yyyy-MM-dd") + " " + DateUtils.formatMillis(qcLock.getQcTime(), "HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");

        // 上次质控时间在下次质控0时0分0秒到质控当天质控时间之间，不处理
        if (lastQCTime != null && lastQCTime > BOD && lastQCTime < QTD) {
            // Reached when the last recorded check falls strictly between midnight and the
            // reminder time of the due day, so that day counts as done. A check exactly at either
            // bound does not count.
            return;
        }

        // 质控当天的质控时间小于当前时间
        if (System.currentTimeMillis() > QTD) {
            // Example: if qcTime reads 08:30:00, QTD is 08:30 on the due day. At 09:00 that day
            // the dialog path runs, and at 07:00 a reminder for 08:30 is scheduled instead. With a
            // null nextQCDate the due day is today.
            showGlucoseDeviceDialog();
        } else {
            // 质控弹窗关闭
            dismissQcDialog();
            // Passes QTD to the scheduler formatted as yyyy-MM-dd HH:mm:ss, after closing any
            // dialog left from an earlier check.
            ReminderScheduler.scheduleQualityCheck(DateUtils.formatMillis(QTD, "yyyy-MM-dd HH:mm:ss"));
        }
    }

    /**
     * Requests the presenter's device load first, whatever the outcome. The dialog then depends
     * only on the first locally stored glucose device record, and an empty list or a non-zero
     * devStatus shows nothing.
     */
    public final void showGlucoseDeviceDialog() {
        if (presenter != null) {
            presenter.loadGlucoseDevice();
        }
        List<PoGlucoseDevice> glucoseDevices = DBHelper.getInstance().getCommonHelper(GlucoseDeviceDao.class, PoGlucoseDevice.class).query(null);
        if (glucoseDevices.isEmpty()) {
            // 血糖仪不存在，不能弹窗
            return;
        }

        PoGlucoseDevice device = glucoseDevices.get(0);

        if (device.getDevStatus() != 0) {
            // 血糖仪状态不为0，不能弹窗
            return;
        }
        // 质控弹窗
        QualityControlDialog.newInstance().show(getSupportFragmentManager(), QualityControlDialog.class.getSimpleName());
    }

    /**
     * 返回按钮点击事件
     */
    public void onBackClick(){
        finish();
    }

    /**
     * 设置Activity屏幕方向
     * @return 屏幕方向
     */
    public int requestedOrientation(){
        // Subclasses override this to change orientation. onCreate applies it right after
        // super.onCreate and before the layout is inflated.
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * 处理订阅的事件
     */
    public void handleEvent(EventMessage message) {

        // Event code 19 closes the quality-control dialog and every other code is ignored here, so
        // overrides should call super to keep this behaviour.
        if (message.getCode() == 19) {
            dismissQcDialog();
        }
    }

    public final void dismissQcDialog() {
        QualityControlDialog dialog = QualityControlDialog.newInstance();
        if (dialog.isAdded() || dialog.isResumed() || dialog.isVisible()) {
            dialog.dismiss();
        }
    }

    /**
     * 订阅事件
     */
    public final io.reactivex.subscribers.DisposableSubscriber<EventMessage> createEventObserver() {
        // Each event goes to handleEvent on the main thread, as set up in onCreate, while errors
        // and completion are ignored.
        io.reactivex.subscribers.DisposableSubscriber<EventMessage> observer = new io.reactivex.subscribers.DisposableSubscriber<EventMessage>() {
            @Override
            public void onNext(EventMessage message) {

                handleEvent(message);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // Registering the observer lets onDestroy cancel this subscription together with any
        // others.
        disposables.add(observer);
        return observer;
    }

    /**
     * onCreate does not call this, so subclasses using the title bar must call it themselves
     * before setTitle2 or setRightImage. The layout must contain ivBack, because its click
     * listener is set without a null check.
     */
    public void initTitleBar(View contentView) {
        titleView = contentView.findViewById(R.id.tvTitle);
        backImageView = contentView.findViewById(R.id.ivBack);
        rightImageView = contentView.findViewById(R.id.ivRight);
        rightTextView = contentView.findViewById(R.id.tvRight);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });
    }

    public void setTitle2(String title) {
        titleView.setText(title);
    }

    public void setTitleText(String title) {
        setTitle2(title);
    }

    /**
     * Also mirrors the title into the custom title bar once initTitleBar has run. Unlike
     * setTitle2, it tolerates a missing titleView.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // 标题栏中的标题
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 设置监听，在 initView 之后调用
     */
    public void initListener() {
    }

    public void setRightImage(@DrawableRes int id) {
        rightImageView.setImageResource(id);
        rightImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters. initView and initListener run before the presenter exists, so they must not
     * use presenter. initData runs after presenter.init, and the event subscription and
     * quality-control check come last.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(requestedOrientation());
        // Created before anything subscribes, since createEventObserver adds to it.
        disposables = new io.reactivex.disposables.CompositeDisposable();
        AppManager.getInstance().pushActivity(this);
        // activity视图内容
        int layoutResID = getLayoutId();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent so the same root view can be handed to initView.
        View contentView = inflater.inflate(layoutResID, null, false);
        setContentView(contentView);
        initView(contentView, savedInstanceState);
        initListener();
        // 绑定BasePresenter
        presenter = createPresenter();
        if (presenter == null) {
            // Used when the subclass returns null. Because of erasure the cast is unchecked, so
            // this fallback only suits subclasses whose P is a supertype of ViewPresenter.
            presenter = (P) new ViewPresenter(this);
        }
        mPresenter = presenter;
        presenter.init();
        // 状态栏颜色
        if (isDefaultStatusBar()) {
            ActivityUtil.keepDefaultStatusBar(this);
        } else {
            ActivityUtil.setStatusBarColor(this, getStatusBarColor());
        }
        // 初始化界面数据
        initData();
        // 订阅事件
        RxBus.getInstance().observe(EventMessage.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(createEventObserver());
        // 质控弹窗
        checkQualityControl();
    }

    @Override
    public void showDialogInfo(final boolean forceUpdate,
                               final @NonNull String fileName,
                               final @NonNull String fileLength,
                               final @NonNull String fileVersionName) {
        // BaseView's third argument is the title (the presenter sends the version name), not an MD5
        UpdateDialog.newInstance(getString(R.string.newVersionUpdate) + " " + fileLength, forceUpdate,
                fileName, null,
                fileVersionName).show(getSupportFragmentManager(), UpdateDialog.class.getSimpleName());
    }

    @Override
    public void showDepts(List<PoDept> depts) {

    }

    @Override
    public void showPersons(List<Person> persons) {

    }

    @Override
    public void showTimeTypes(String familyId, List<VoTimeType> customTimeList, List<VoTimeType> defaultTimeList) {

    }

    @Override
    public void showGlucoseDevice(PoGlucoseDevice device) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void logout(int flag) {

    }

    @Override
    public void navigateToLogin() {
        // 跳转的路由地址
        String path = "/login/login";
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build(path).navigation();
    }

    /**
     * Detaches the presenter, then cancels and drops every event subscription, and removes the
     * activity from AppManager before the framework teardown.
     */
    @Override
    public void onDestroy() {

        if (presenter != null) {
            presenter.detach();
        }
        // 取消事件订阅
        if (disposables != null) {
            disposables.dispose();
            disposables.clear();
            disposables = null;
        }
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Hides any quality-control dialog when the screen leaves the foreground. onResume runs the
     * check again, which can show the dialog anew.
     */
    @Override
    public void onPause() {

        super.onPause();
        dismissQcDialog();
        paused = true;
    }

    /**
     * onResume follows onCreate, so on first start the quality-control check runs twice.
     */
    @Override
    public void onResume() {

        super.onResume();
        checkQualityControl();
        paused = false;
    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showToast(@NonNull String content) {
        ToastUtil.showToast(content);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showStatus(boolean isLoading, String content) {

    }
}
