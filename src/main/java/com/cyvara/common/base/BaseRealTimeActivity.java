/*
 * Runs a real-time blood glucose measurement over Bluetooth: it checks location services, starts
 * and binds the BLE service once a usable device is reported, and then receives meter events
 * through a remote listener. Each listener callback arrives off the UI thread and is posted to
 * mainHandler, which turns it into status text, an animation change, a toast or a crash record. A
 * received result shows the value, blocks plain exit and starts an optional countdown that ends in
 * onSaveMeasurement. bindViews must run before results or status codes arrive, because most UI
 * hooks here use the bound views directly. onPause, onBackClick, onDestroy and the save button all
 * cancel the countdown.
 */
package com.cyvara.common.base;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.base.BasePresenter;
import app.ble.ipc.BleListenerStub;
import app.ble.ipc.BleManager;
import app.ble.ipc.BleManagerStub;
import app.dialog.MessageDialog;
import app.util.LocationUtil;
import app.rx.IoMainTransformers;
import app.data.query.CrashInfoLoader;
import app.data.query.CurrentUserIdQuery;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import com.cyvara.common.R;
import com.cyvara.common.receiver.BluetoothBroadcastReceiver;
import com.cyvara.common.service.BleService;
import com.cyvara.common.view.GlucoseMeasureAnimView;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoCrash;
import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.db.po.PoUser;
import com.cyvara.nova.bleproxy.entity.GlucoseEntity;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 实时血糖测量抽象Activity，封装蓝牙连接、血糖测量等核心功能
 */
public abstract class BaseRealTimeActivity<P extends BasePresenter> extends BaseActivity<P> {

    // 蓝牙服务相关
    public BleManager bleService;
    /**
     * Created in showGlucoseDevice. binderDied reuses it to rebind, and onDestroy unbinds only
     * when it is non-null, so an unusable device leaves nothing to unbind.
     */
    public ServiceConnection serviceConnection = null;
    /**
     * Only unregistered here, in unregisterBluetoothReceiver, and only when non-null.
     */
    public BluetoothBroadcastReceiver bluetoothReceiver = null; // 蓝牙广播接收器
    // 主线程Handler，用于把蓝牙回调切换到UI线程
    public Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // No messages are sent to this handler; callbacks reach it only through
            // post(Runnable). It is created during activity construction, so it uses the main
            // looper.
            super.handleMessage(message);
        }
    };

    // 测量状态相关
    public GlucoseEntity latestEntity; // 最新血糖数据实体，存储测量结果
    /**
     * Holds the auto-save countdown. Every cancel site checks isDisposed first, so disposing twice
     * is harmless.
     */
    public Disposable countdownDisposable; // 倒计时任务的订阅对象
    
    // 用户相关
    public String userId; // 当前用户ID
    
    // 崩溃记录
    public CrashInfoLoader crashRecorder; // 崩溃日志记录工具
    // UI组件
    public AppCompatTextView statusText; // 蓝牙状态文本，显示设备状态和操作提示
    public GlucoseMeasureAnimView measureAnimView; // 测量动画视图，显示血糖测量动画效果
    public AppCompatButton saveButton; // 保存按钮，用于保存血糖测量结果
    // 配置参数
    public boolean canExit = true; // 是否可以直接退出，有未保存的测量结果时为false
    /**
     * Set to true on the first non-null result. It keeps the save button disabled until then and
     * suppresses the insert-strip prompts afterwards.
     */
    public boolean hasResult; // 是否有可用血糖测量结果
    /**
     * Filled asynchronously from the query in bindViews. If a result arrives before the query
     * emits, the value is still 0, so no countdown starts.
     */
    public int autoSaveSeconds; // 自动保存倒计时秒数

    /**
     * 检查位置服务，未开启时提示用户开启
     */
    @Override
    public void initData() {
        // The dialog is shown only when location is off. It has an empty cancel text and cannot be
        // cancelled, so confirming is the only way out.
        if (!LocationUtil.isLocationEnabled(this)) {
            MessageDialog.Builder builder = new MessageDialog.Builder();
            builder.setTitle(getString(R.string.openLocationServiceHint))
                    .setConfirmText(getString(R.string.confirm))
                    .setCancelText("")
                    .setCancelable(false)
                    // 确认按钮点击事件，跳转到系统位置设置页面
                    .setConfirmListener(dialog -> {
                        dialog.dismiss();
                        // Uses the application instance as the context, so the settings screen
                        // opens even though the dialog is already dismissed.
                        LocationUtil.openLocationSettings(BaseApplication.getInstance());
                    });
            builder.build().show(getSupportFragmentManager(), "BaseRealTimeActivity");
        }
    }

    /**
     * Does nothing. Subclasses hand their widgets to bindViews instead.
     */
    @Override
    public void initView(View inflate, Bundle savedInstanceState) {

    }

    /**
     * 拦截返回按钮事件，未保存测量结果时提示用户是否确认退出
     */
    @Override
    public void onBackClick() {
        // With nothing unsaved, this goes straight to the default back handling.
        if (canExit) {
            super.onBackClick();
            return;
        }

        // 终止倒计时任务
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            // The label is reset because stopping the countdown leaves its last text (for example
            // "2秒后自动保存") on the button.
            countdownDisposable.dispose();
            saveButton.setText("保存");
        }
        // The dialog is cancelable, so dismissing it keeps the activity open. The countdown stays
        // cancelled either way.
        MessageDialog.Builder builder = new MessageDialog.Builder();
        builder.setTitle("血糖还没有保存,真的要退出吗?")
                .setConfirmText(getString(R.string.confirm))
                .setCancelable(true)
                // 确认按钮点击事件，执行退出
                .setConfirmListener(dialog -> {
                    dialog.dismiss();
                    // Calls the superclass handler directly, so confirming does not re-enter this
                    // check.
                    super.onBackClick();
                });
        builder.build().show(getSupportFragmentManager(), "BaseRealTimeActivity");
    }

    /**
     * 绑定UI控件，初始化保存按钮和自动保存时间
     */
    public void bindViews(AppCompatTextView statusText, GlucoseMeasureAnimView animView, AppCompatButton saveButton) {
        // These references are what onMeasureResult, showStatusCode, the strip prompts, saveCrash
        // and onPause rely on.
        this.statusText = statusText;
        this.measureAnimView = animView;
        this.saveButton = saveButton;
        // This listener may be replaced later by onMeasureResult when no countdown is configured.
        this.saveButton.setOnClickListener(view -> {
            // 如果原来是倒计时状态,且保存按钮被点击,取消倒计时
            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                // A manual tap cancels the countdown so onSaveMeasurement is not also triggered
                // when the countdown completes.
                countdownDisposable.dispose();
            }

            // 未暂停时支持保存操作
            if (!isPaused()) {
                // While paused the tap is ignored, but any countdown has still been cancelled
                // above.
                onSaveMeasurement();
            }
        });

        // 从配置中获取自动保存时间,并设置保存按钮状态
        CurrentUserIdQuery currentUserIdUseCase = new CurrentUserIdQuery();
        CurrentUserIdQuery.CurrentUserIdRequest currentUserIdRequest = new CurrentUserIdQuery.CurrentUserIdRequest();
        // The integer emitted by this query becomes autoSaveSeconds. Only the success path is
        // subscribed.
        Observable<Integer> observable = currentUserIdUseCase.buildScheduledObservable(currentUserIdRequest);
        observable.subscribe(integer -> {
            autoSaveSeconds = integer;
            this.saveButton.setVisibility(View.VISIBLE);
            // If a result already arrived, hasResult is true and the button stays enabled.
            if (!hasResult) {
                this.saveButton.setEnabled(false);
                this.saveButton.setClickable(false);
            }
        });
    }

    /**
     * 设备状态检查回调，验证设备可用性并绑定蓝牙服务
     */
    @Override
    public void showGlucoseDevice(PoGlucoseDevice poGlucoseDevice) {
        // A device is accepted only when it is non-null with a non-null status other than 1. Null,
        // a missing status, or status 1 produces the toast below.
        if (poGlucoseDevice != null && poGlucoseDevice.getDevStatus() != null && poGlucoseDevice.getDevStatus() != 1) {
            final BaseApplication myApplication = BaseApplication.getInstance();
            // The service is started through the application before binding, so it does not depend
            // only on this binding for its lifetime.
            myApplication.startBleService();
            serviceConnection = new ServiceConnection() {
                // 蓝牙服务连接成功回调，创建蓝牙接口实例并注册回调
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    bleService = BleManagerStub.asInterface(service);
                    if (bleService != null) {
                        try {
                            // The death link must come before registering the listener so that a
                            // service crash triggers binderDied and a rebind. A RemoteException
                            // here is only printed, and bleService stays set.
                            bleService.asBinder().linkToDeath(deathRecipient, 0);
                            bleService.registerListener(callback);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // 服务连接断开回调，释放资源
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    try {
                        if (bleService != null) {
                            bleService.unregisterListener(callback);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // Cleared after unregistering, so callbacks that check for null stop using the
                    // old proxy.
                    bleService = null;
                }
            };
            // 绑定蓝牙服务
            bindService(new Intent(this, BleService.class), serviceConnection, BIND_AUTO_CREATE);
        } else {
            showToast("设备不可用,请更换设备");
        }
    }

    /**
     * Runs when the service process dies. It drops the dead proxy and binds again with the same
     * serviceConnection, whose onServiceConnected links and registers the listener anew.
     */
    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        /**
         * 进程死亡检测，当蓝牙服务进程异常终止时触发，尝试重新绑定服务
         */
        @Override
        public void binderDied() {
            // Skips the work when the proxy was already cleared, for example by
            // onServiceDisconnected.
            if (bleService == null) {
                return;
            }
            bleService.asBinder().unlinkToDeath(deathRecipient, 0);
            bleService = null;
            Intent intent = new Intent(BaseRealTimeActivity.this, BleService.class);
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        }
    };

    /**
     * 蓝牙回调，处理各种蓝牙事件并更新UI
     */
    public BleListenerStub callback = new BleListenerStub() {
        /**
         * 蓝牙状态变化回调
         * @param state 设备状态代码，用于区分不同状态
         */
        @Override
        public void onStateChanged(int state) throws RemoteException {
            mainHandler.post(() -> showStatusCode(state));
        }

        /**
         * 蓝牙连接状态变化回调，仅在连接成功时执行后续操作
         * @param isConnected true为已连接，false为断开
         */
        @Override
        public void onConnectionChanged(boolean isConnected) throws RemoteException {
            // Only a connect event does anything. The scan is stopped right after the ready
            // message is queued, and a disconnect (false) is ignored here.
            if (isConnected) {
                mainHandler.post(BaseRealTimeActivity.this::onDeviceReady);
                bleService.stopScan();
            }
        }

        /**
         * 接收血糖数据回调，处理测量结果
         * @param entity 血糖测量结果实体
         */
        @Override
        public void onGlucoseReceived(GlucoseEntity entity) throws RemoteException {
            mainHandler.post(() -> onMeasureResult(entity));
        }

        /**
         * 加载历史血糖数据回调
         * @param glucoseList 历史血糖数据列表
         */
        @Override
        public void onGlucoseListReceived(List<GlucoseEntity> glucoseList) throws RemoteException {
            // Runs the stub's default handling before handing the list to onHistoryLoaded on the
            // UI thread.
            super.onGlucoseListReceived(glucoseList);
            mainHandler.post(() -> onHistoryLoaded(glucoseList));
        }

        /**
         * 扫描停止回调，触发连接成功提示
         */
        @Override
        public void onScanStop() throws RemoteException {
            // Initializes the service before the success toast is posted.
            bleService.initialize();
            mainHandler.post(BaseRealTimeActivity.this::onConnectSuccess);
        }

        @Override
        public void onMessage(String message) throws RemoteException {
            // Meter messages are recorded as crash entries, which also disables the save button.
            mainHandler.post(() -> saveCrash(message));
        }

        /**
         * 断开连接回调，提示用户插入测试条
         */
        @Override
        public void onDisconnected() throws RemoteException {
            mainHandler.post(BaseRealTimeActivity.this::onStripWaiting);
        }

        /**
         * 连接失败回调，通知子类并断开连接
         */
        @Override
        public void onConnectFailed(String failed) throws RemoteException {
            mainHandler.post(() -> onStripDetected(failed));
            // A connect failure goes to onStripDetected and then drops the link.
            bleService.disconnect();
        }

        /**
         * 错误回调，通知子类并重新扫描
         */
        @Override
        public void onError(String errorMessage) throws RemoteException {
            mainHandler.post(() -> onStripRemoved(errorMessage));
            // An error goes to onStripRemoved and restarts scanning.
            bleService.startScan();
        }

        /**
         * 完成回调，提示用户插入测试条
         */
        @Override
        public void onComplete() throws RemoteException {
            mainHandler.post(BaseRealTimeActivity.this::onStripMissing);
        }
    };

    /**
     * 尚无测量结果时提示用户插入测试条
     */
    public void onStripMissing() {
        // Shows the prompt only before a result arrives, so a late completion does not overwrite a
        // displayed value.
        if (!hasResult) {
            showToast(getString(R.string.ble_anim_toast_please_insert_test_strip_text));
            statusText.setText(getString(R.string.ble_anim_toast_please_insert_test_strip_text));
            measureAnimView.showInsertStrip();
        }
    }

    /**
     * 尚无测量结果时提示用户插入测试条
     */
    public void onStripWaiting() {
        // Same prompt and guard as onStripMissing, reached from onDisconnected.
        if (!hasResult) {
            showToast(getString(R.string.ble_anim_toast_please_insert_test_strip_text));
            statusText.setText(getString(R.string.ble_anim_toast_please_insert_test_strip_text));
            measureAnimView.showInsertStrip();
        }
    }

    /**
     * 由子类按需处理
     */
    public void onStripDetected(String message) {

    }

    /**
     * 连接成功回调，显示连接成功提示
     */
    public void onConnectSuccess() {
        // Reached from onScanStop, after bleService.initialize().
        showToast(getString(R.string.connect_bluetooth_success_text));
    }

    /**
     * 设备就绪回调，提示可以开始检测
     */
    public void onDeviceReady() {
        // Reached from onConnectionChanged(true) and needs statusText to be bound.
        statusText.setText("设备已连接,可以开始检测");
    }

    /**
     * 由子类按需处理
     */
    public void onStripRemoved(String message) {
    }

    /**
     * 保存测量结果，由子类实现
     */
    public void onSaveMeasurement() {
    }

    /**
     * 血糖测量结果回调，执行动画并启动保存倒计时
     */
    public void onMeasureResult(GlucoseEntity entity) {
        // A null entity only shows a toast, leaving hasResult, canExit and the countdown
        // unchanged.
        if (entity == null) {
            showToast(getString(R.string.ble_data_unable_to_get_realtime_measure_glucose_data_text));
            return;
        }
        // These flags enable the save button's first use and make back presses ask for
        // confirmation.
        hasResult = true;
        canExit = false;
        latestEntity = entity;
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setEnabled(true);
        saveButton.setClickable(true);
        measureAnimView.showResult(latestEntity.getValue(), latestEntity.getUnit());
        statusText.setText(getString(R.string.ble_anim_toast_measure_result_text));
        // A new result restarts the countdown instead of running two in parallel.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        // With 0 or fewer seconds there is no countdown. The else branch replaces the bindViews
        // listener, so a tap saves without the isPaused check.
        if (autoSaveSeconds > 0) {
            // The sequence emits count+1 ticks starting immediately, one per second. With
            // autoSaveSeconds = 3, ticks 0..3 give 3, 2, 1, 0 seconds left: "3秒后自动保存", "2秒后自动保存",
            // "1秒后自动保存", then "保存中...". Completion then calls onSaveMeasurement, and an error ends
            // it without saving.
            countdownDisposable = Observable.intervalRange(0, autoSaveSeconds + 1, 0, 1, TimeUnit.SECONDS)
                    .map(aLong -> {
                        // The remaining time counts down to exactly 0 on the last tick, which is
                        // the only one labelled as saving.
                        long saveTime = autoSaveSeconds - aLong;
                        // 倒计时结束，显示保存中
                        if (saveTime == 0) {
                            return "保存中...";
                        } else {
                            // 显示倒计时
                            return saveTime + "秒后自动保存";
                        }
                    })
                    .compose(IoMainTransformers.ioToMainTransformer())
                    .subscribe(this.saveButton::setText, throwable -> {

                    }, this::onSaveMeasurement);
        } else {
            // 未设置倒计时，点击按钮时保存
            saveButton.setOnClickListener(view -> onSaveMeasurement());
        }
    }

    /**
     * 根据状态码更新提示文本和动画，界面控件不可用时弹出提示
     */
    public void showStatusCode(int statusCode) {
        String statusMessage;
        // Codes 1 to 16 are known and anything else is ignored. Code 1 always toasts. For codes 3
        // to 16, the text and animation change when both views are bound, and a toast is shown
        // otherwise.
        switch (statusCode) {
            case 1:
                statusMessage = getString(R.string.ble_toast_last_time_measure_text);
                break;
            case 2:
                // Code 2 is silent when the views are bound and toasts only when either is
                // missing.
                if (statusText != null && measureAnimView != null) {
                    return;
                }
                statusMessage = getString(R.string.ble_toast_inserted_test_strip_text);
                break;
            case 3:
                // With bound views this starts the blood collection animation. For example, code 3
                // sets the waiting text and calls startBloodCollection.
                if (statusText != null && measureAnimView != null) {
                    statusText.setText(getString(R.string.ble_toast_waiting_collection_blood_text));
                    measureAnimView.startBloodCollection();
                    return;
                }
                statusMessage = getString(R.string.ble_toast_waiting_collection_blood_text);
                break;
            case 4:
                if (statusText != null && measureAnimView != null) {
                    statusText.setText(getString(R.string.ble_toast_finish_collection_blood_text));
                    measureAnimView.finishBloodCollection();
                    return;
                }
                statusMessage = getString(R.string.ble_toast_finish_collection_blood_text);
                break;
            case 5:
                if (statusText != null && measureAnimView != null) {
                    statusText.setText(getString(R.string.ble_toast_measure_error_text));
                    measureAnimView.showError();
                    return;
                }
                statusMessage = getString(R.string.ble_toast_measure_error_text);
                break;
            case 6:
                if (statusText != null && measureAnimView != null) {
                    statusText.setText(getString(R.string.ble_toast_please_replace_the_new_test_strip_and_retest_it_text));
                    measureAnimView.showError();
                    return;
                }
                // Toasts for codes 6 to 16 carry a short code prefix that the on-screen text
                // lacks. For example, code 7 with statusText unset toasts "E2:" plus the
                // used-strip message.
                statusMessage = "E1:" + getString(R.string.ble_toast_please_replace_the_new_test_strip_and_retest_it_text);
                break;
            case 7:
                if (statusText != null && measureAnimView != null) {
                    statusText.setText(getString(R.string.ble_toast_the_test_strip_has_been_used_please_replace_the_new_test_strip_and_retest_it_text));
                    measureAnimView.showError();
                    return;
                }
                statusMessage = "E2:" + getString(R.string.ble_toast_the_test_strip_has_been_used_please_replace_the_new_test_strip_and_retest_it_text);
                break;
            case 8:
                if (statusText != null && measureAnimView != null) {
                    statusText.setText(getString(R.string.ble_toast_please_replace_the_matching_new_test_strip_and_retest_it_text));
                    measureAnimView.showError();
                    return;
                }
                statusMessage = "E3:" + getString(R.string.ble_toast_please_replace_the_matching_new_test_strip_and_retest_it_text);
                break;
            case 9:
                if (statusText != null && measureAnimView != null) {
                    statusText.setText(getString(R.string.ble_toast_please_replace_the_new_test_strip_and_retest_it_text));
                    measureAnimView.showError();
                    return;
                }
                // Shares its message with code 6; only the prefix differs (E4 vs E1). Codes 11 and
                // 12 likewise differ only by E6 and E7.
                statusMessage = "E4:" + getString(R.string.ble_toast_please_replace_the_new_test_strip_and_retest_it_text);
                break;
            case 10:
                if (statusText != null && measureAnimView != null) {
                    statusText.setText(getString(R.string.ble_toast_please_move_to_the_appropriate_temperature_environment_and_wait_20_minutes_to_retest_text));
                    measureAnimView.showError();
                    return;
                }
                statusMessage = "E5:" + getString(R.string.ble_toast_please_move_to_the_appropriate_temperature_environment_and_wait_20_minutes_to_retest_text);
                break;
            case 11:
                if (statusText != null && measureAnimView != null) {
                    statusText.setText(getString(R.string.ble_toast_please_retest_if_equipment_is_abnormal_text));
                    measureAnimView.showError();
                    return;
                }
                statusMessage = "E6:" + getString(R.string.ble_toast_please_retest_if_equipment_is_abnormal_text);
                break;
            case 12:
                if (statusText != null && measureAnimView != null) {
                    statusText.setText(getString(R.string.ble_toast_please_retest_if_equipment_is_abnormal_text));
                    measureAnimView.showError();
                    return;
                }
                statusMessage = "E7:" + getString(R.string.ble_toast_please_retest_if_equipment_is_abnormal_text);
                break;
            case 13:
                if (statusText != null && measureAnimView != null) {
                    statusText.setText(getString(R.string.ble_toast_please_unplug_the_charging_line_of_the_blood_glucose_meter_reboot_it_and_conduct_blood_glucose_test_text));
                    measureAnimView.showError();
                    return;
                }
                statusMessage = "E8:" + getString(R.string.ble_toast_please_unplug_the_charging_line_of_the_blood_glucose_meter_reboot_it_and_conduct_blood_glucose_test_text);
                break;
            case 14:
                if (statusText != null && measureAnimView != null) {
                    statusText.setText(getString(R.string.ble_toast_please_replace_the_new_test_strip_and_retest_it_to_ensure_adequate_sample_addition_text));
                    measureAnimView.showError();
                    return;
                }
                statusMessage = "E10:" + getString(R.string.ble_toast_please_replace_the_new_test_strip_and_retest_it_to_ensure_adequate_sample_addition_text);
                break;
            case 15:
                if (statusText != null && measureAnimView != null) {
                    statusText.setText(getString(R.string.ble_toast_the_test_result_is_too_high_please_retest_it_text));
                    measureAnimView.showError();
                    return;
                }
                statusMessage = "H1:" + getString(R.string.ble_toast_the_test_result_is_too_high_please_retest_it_text);
                break;
            case 16:
                if (statusText != null && measureAnimView != null) {
                    statusText.setText(getString(R.string.ble_toast_the_test_result_is_too_low_please_retest_it_text));
                    measureAnimView.showError();
                    return;
                }
                statusMessage = "L0:" + getString(R.string.ble_toast_the_test_result_is_too_low_please_retest_it_text);
                break;
            // Unknown codes return before the toast, so nothing is shown.
            default:
                return;
        }
        // Reached only by codes that did not return early, with statusMessage assigned on each
        // such path.
        showToast(statusMessage);
    }

    /**
     * 加载历史血糖数据回调
     * @param glucoseList 历史血糖数据列表
     */
    public void onHistoryLoaded(List<GlucoseEntity> glucoseList) {
        // Only a null or empty list is reported. A non-empty list is not otherwise handled here.
        if (glucoseList == null || glucoseList.isEmpty()) {
            showToast(getString(R.string.ble_data_no_history_measure_glucose_data_text));
        }
    }

    /**
     * 记录崩溃日志并禁用保存按钮
     * @param message 错误消息文本
     */
    public void saveCrash(String message) {
        // userId is null when onCreate found no current user. crashRecorder must already exist,
        // which onCreate ensures.
        PoCrash poCrash = new PoCrash(
                userId,
                message,
                System.currentTimeMillis(),
                0,
                1
        );
        // The record is handed off without waiting for or checking a result.
        crashRecorder.executeIgnoringResult(new CrashInfoLoader.CrashInfoParams(poCrash));
        // A recorded meter message disables saving, even if a result is already shown.
        saveButton.setEnabled(false);
        saveButton.setClickable(false);
    }

    /**
     * 加载当前用户ID并检查设备状态
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the current user from the local database. If there is none, userId stays null.
        PoUser currentUser = DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class).getCurrentUser();
        if (currentUser != null) {
            userId = currentUser.getUserId();
        }
        // Created before the device lookup starts, so saveCrash has a recorder as soon as the
        // service can deliver messages.
        crashRecorder = new CrashInfoLoader();

        // 执行设备状态检查
        presenter.loadGlucoseDevice();
    }

    /**
     * 注销蓝牙回调、解绑服务并取消倒计时任务
     */
    @Override
    public void onDestroy() {
        // The listener is removed while still bound, so the service stops calling back before the
        // binding is dropped.
        if (bleService != null) {
            try {
                if (callback != null) {
                    bleService.unregisterListener(callback);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Skipped when no usable device was reported, because bindService was never called.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        // Cancelling here prevents the countdown's completion from calling onSaveMeasurement after
        // destruction.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        unregisterBluetoothReceiver();
        super.onDestroy();
    }

    /**
     * 注销蓝牙广播接收器
     */
    public final void unregisterBluetoothReceiver() {
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
    }

    /**
     * 重写按键监听方法，拦截返回按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to onBackClick instead of the default key handling, and onBackClick
        // decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackClick();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels any auto-save. The button is reset to a manual save that the
        // user can tap on return.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            saveButton.setText("保存");
            saveButton.setEnabled(true);
        }
    }

}
