/*
 * Shows whether a glucose meter is bound and lets the user bind, check, repair or unbind it.
 * onResume and hideLoading ask the presenter to reload the device. The presenter answers through
 * showGlucoseDevice, which switches the shared views between the unbound and bound layouts and
 * replaces each button's click listener. Binding starts either from a search flow or from a QR
 * scan. A scan result returns through onActivityResult to presenter.saveName, and onSaveSuccess
 * then reloads the device. Unbinding goes through presenter.logout.
 */
package com.cyvara.devicemanager.manager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import app.dialog.MessageDialog;
import app.event.EventMessage;
import app.util.LocationUtil;
import app.util.ViewStyleUtil;
import app.devicemanager.glucose.GlucoseDevicePresenter;
import app.devicemanager.glucose.GlucoseDeviceView;
import app.devicemanager.glucose.GlucoseDeviceNamePresenter;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.common.base.BaseApplication;
import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.devicemanager.R;

/**
 * Registered with ARouter under this path, so other screens can open it by route without a class
 * reference.
 */
@Route(path = "/device/manager")
public class DeviceManagerActivity extends BaseActivity<GlucoseDevicePresenter> implements GlucoseDeviceView {

    /**
     * These views stay null until initView assigns them, and both state methods and onResume
     * dereference them.
     */
    public AppCompatImageView deviceImage;
    public AppCompatTextView deviceTitle;
    /**
     * bindButton has two roles: search-and-bind when nothing is bound, and quality control when a
     * device is bound. Its text, colours, background and listener are rewritten on every state
     * change.
     */
    public AppCompatButton bindButton, scanButton, repairButton, unbindButton;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_manager;
    }

    @Override
    public GlucoseDevicePresenter createPresenter() {
        // The field is typed as GlucoseDevicePresenter, but the instance is
        // GlucoseDeviceNamePresenter, so saveName and loadGlucoseDevice calls dispatch to it.
        return new GlucoseDeviceNamePresenter(this);
    }

    /**
     * 设置默认未绑定状态数据显示
     */
    public final void showUnboundState() {
        // This only hides the bound-state buttons and shows scanButton. Every view showBoundDevice
        // changed must be reset here, because the same widgets serve both layouts.
        deviceImage.setImageResource(R.drawable.ic_not_device);
        deviceImage.setVisibility(View.VISIBLE);
        deviceTitle.setVisibility(View.VISIBLE);
        deviceTitle.setText(getString(R.string.deviceHintBind));
        unbindButton.setVisibility(View.GONE);
        repairButton.setVisibility(View.GONE);
        bindButton.setVisibility(View.VISIBLE);
        bindButton.setText(getString(R.string.deviceSearchBind));
        bindButton.setTextColor(Color.WHITE);
        bindButton.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_solid_primary));
        // A new permission request is built on each click. Only a granted callback is registered,
        // so a refusal leaves the screen unchanged.
        bindButton.setOnClickListener(v -> {
            PermissionRequest request = AndPermission.with(this).runtime().permission(Permission.Group.LOCATION);
            request.onGranted(permissions -> {
                // Having the permission is not enough: the location service itself must be on,
                // otherwise the user gets a prompt leading to system settings.
                if (LocationUtil.isLocationEnabled(this)) {
                    MessageDialog.Builder messageDialog = new MessageDialog.Builder();
                    messageDialog.setTitle("请开启血糖仪");
                    messageDialog.setConfirmText(getString(R.string.confirm));
                    messageDialog.setCancelText("");
                    messageDialog.setCancelable(true);
                    // Confirming moves on to the add-device route. The user is expected to switch
                    // the meter on before that screen starts.
                    messageDialog.setOnConfirmListener(dialog ->
                            ARouter.getInstance().build("/device/add").navigation());
                    messageDialog.build().show(getSupportFragmentManager(), "DeviceManagerActivity");
                } else {
                    MessageDialog.Builder messageDialog = new MessageDialog.Builder();
                    messageDialog.setTitle(getString(R.string.openLocationServiceHint));
                    messageDialog.setConfirmText(getString(R.string.confirm));
                    messageDialog.setCancelText("");
                    // Unlike the switch-on prompt above, this dialog is non-cancelable. Its
                    // confirm handler dismisses the dialog itself before opening settings.
                    messageDialog.setCancelable(false);
                    messageDialog.setOnConfirmListener(dialog -> {
                        dialog.dismiss();
                        // Settings are opened with the application context rather than this
                        // activity.
                        LocationUtil.openLocationSettings(BaseApplication.getInstance());
                    });
                    messageDialog.build().show(getSupportFragmentManager(), "DeviceManagerActivity");
                }
            });
            request.start();
        });
        scanButton.setVisibility(View.VISIBLE);
        scanButton.setOnClickListener(v -> {
            // Scanning requests both permission groups, while binding by search at line 73
            // requests only Permission.Group.LOCATION.
            PermissionRequest request = AndPermission.with(this).runtime().permission(Permission.Group.CAMERA, Permission.Group.LOCATION);
            request.onGranted(permissions -> {
                if (LocationUtil.isLocationEnabled(this)) {
                    // The integrator is created with this activity, so the scan result is
                    // delivered to onActivityResult below.
                    final IntentIntegrator scanIntentBuilder = new IntentIntegrator(this);
                    scanIntentBuilder.setOrientationLocked(true);

                    // The scanner screen lives in another module and is looked up at runtime
                    Class<?> targetClass = null;
                    try {
                        targetClass = Class.forName("com.cyvara.scanner.ScannerActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    // If the class cannot be loaded, the click ends here after the stack trace is
                    // printed, and no scan starts.
                    if (targetClass == null) {
                        return;
                    }
                    // The looked-up activity replaces ZXing's default capture screen; orientation
                    // is locked as set above.
                    scanIntentBuilder.setCaptureActivity(targetClass);
                    scanIntentBuilder.initiateScan();
                } else {
                    MessageDialog.Builder messageDialog = new MessageDialog.Builder();
                    messageDialog.setTitle(getString(R.string.openLocationServiceHint));
                    messageDialog.setConfirmText(getString(R.string.confirm));
                    messageDialog.setCancelText("");
                    messageDialog.setCancelable(false);
                    messageDialog.setOnConfirmListener(dialog -> {
                        dialog.dismiss();
                        LocationUtil.openLocationSettings(BaseApplication.getInstance());
                    });
                    messageDialog.build().show(getSupportFragmentManager(), "DeviceManagerActivity");
                }
            });
            request.start();
        });
    }

    @Override
    public void handleEvent(EventMessage message) {
        super.handleEvent(message);
        message.getCode();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        initTitleBar(view);
        setTitle2(getString(R.string.deviceManager));
        // Any running BLE service is stopped as soon as this screen builds its views.
        BaseApplication.getInstance().stopBleService();
        deviceImage = view.findViewById(R.id.ivDevice);
        deviceTitle = view.findViewById(R.id.tvDeviceTitle);
        bindButton = view.findViewById(R.id.btnBindDevice);
        repairButton = view.findViewById(R.id.btnDeviceRepair);
        unbindButton = view.findViewById(R.id.btnUnbind);
        scanButton = view.findViewById(R.id.btnScanBindDevice);
    }

    /**
     * 显示血糖设备
     */
    @Override
    public void showGlucoseDevice(PoGlucoseDevice glucoseDevice) {
        super.showGlucoseDevice(glucoseDevice);
        // A null device means nothing is bound.
        if (glucoseDevice == null) showUnboundState();
        else showBoundDevice(glucoseDevice);
    }

    /**
     * 显示已绑定设备
     */
    public final void showBoundDevice(PoGlucoseDevice device) {
        // scanButton is only hidden here; showUnboundState makes it visible again.
        scanButton.setVisibility(View.GONE);
        deviceImage.setVisibility(View.VISIBLE);
        deviceTitle.setVisibility(View.VISIBLE);
        deviceImage.setImageResource(R.drawable.ic_default_device_logo);
        // The MAC gets a leading space before going into the format string, so the label and the
        // value are separated.
        String macTitle = String.format(getString(R.string.deviceMacFormat), " " + device.getMac());
        // The serial number must be non-null; only its last five characters are shown after a fixed
        // mask, so "ABC1234567" displays as " ******34567".
        String snTitle = String.format(getString(R.string.deviceSNFormat), " ******" +
                device.getSn().substring(Math.max(0, device.getSn().length() - 5)));
        deviceTitle.setText(macTitle + "\n\n" + snTitle);
        bindButton.setText(getString(R.string.deviceQualityControl));
        bindButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        bindButton.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_quality_bg));
        bindButton.setVisibility(View.VISIBLE);
        repairButton.setVisibility(View.VISIBLE);
        unbindButton.setVisibility(View.VISIBLE);

        bindButton.setOnClickListener(v -> {
            // devStatus is boxed, so the null check comes first to avoid an unboxing exception. A
            // value of 1 blocks quality control with a toast.
            if (device.getDevStatus() != null && device.getDevStatus() == 1) {
                showToast("设备报修,暂时不可用");
                return;
            }
            ARouter.getInstance().build("/device/quality").navigation();
        });
        // The whole device object is handed to the repair route under the key "mDevice".
        repairButton.setOnClickListener(v ->
                ARouter.getInstance()

                        .build("/device/repair")
                        .withObject("mDevice", device)
                        .navigation()
         );
        unbindButton.setOnClickListener(v -> {
            // Unbinding always asks for confirmation first, and the dialog is non-cancelable.
            MessageDialog.Builder dialog = MessageDialog.Builder.create();
            dialog.setCancelable(false);
            dialog.setTitle(getString(R.string.prompt));
            dialog.setContent(getString(R.string.unBindDeviceConfirmHint));
            dialog.setOnConfirmListener(v1 -> {
                GlucoseDevicePresenter presenter = (GlucoseDevicePresenter) this.presenter;
                // The device is logged out by its id. This screen only redraws when the presenter
                // triggers a reload, for example through hideLoading.
                presenter.logout(device.getId());
            });
            dialog.build().show(getSupportFragmentManager(), "DeviceManagerActivity");
        });
    }

    /**
     * 绑定成功
     */
    @Override
    public void onSaveSuccess() {
        // Reached after a scanned name is saved. Reloading makes showGlucoseDevice switch to the
        // bound layout, and checkQualityControl is then called.
        showToast("绑定成功");
        presenter.loadGlucoseDevice();
        checkQualityControl();
    }

    /**
     * 隐藏加载进度窗
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        // Every time the progress window closes, the device is reloaded, so the layout follows the
        // outcome of the operation that showed it.
        presenter.loadGlucoseDevice();
    }

    /**
     * 处理二维码扫描返回的数据
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // parseActivityResult yields null for request codes the scanner did not start. Those
        // results, like cancelled or empty scans, go to the superclass.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult == null || TextUtils.isEmpty(scanResult.getContents())) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // The scanned text is passed to saveName unchanged; no format check happens here.
            presenter.saveName(scanResult.getContents());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the screen after returning from the add, quality or
        // repair routes.
        presenter.loadGlucoseDevice();
        // Corner radii are applied again on every resume, while the state methods keep replacing
        // bindButton's background drawable.
        ViewStyleUtil.setCornerRadius(bindButton, R.dimen.d2);
        ViewStyleUtil.setCornerRadius(scanButton, R.dimen.d2);
        ViewStyleUtil.setCornerRadius(repairButton, R.dimen.d2);
    }

}
