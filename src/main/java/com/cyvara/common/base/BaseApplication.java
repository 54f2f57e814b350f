/*
 * Holds the application singleton and runs process-wide setup. attachBaseContext stores the
 * instance, initializes AppContext and ARouter with logging and debug mode on, sets a StrictMode
 * VM policy and launches OfflineDataLoader. onCreate installs the crash handler. The class also
 * starts or stops the Bluetooth glucose service from the stored device record, and notifies the
 * Android backup manager when local data changes.
 */
package com.cyvara.common.base;

import app.base.CrashHandler;
import app.util.ApkInstaller;
import app.common.AppContext;
import app.common.BaseUseCase;
import app.data.query.OfflineDataLoader;

import com.cyvara.common.service.BleService;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.GlucoseDeviceDao;
import com.cyvara.db.po.PoGlucoseDevice;

import android.app.Application;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.StrictMode;

import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 描述: Application基类
 */
public class BaseApplication extends Application{

    /**
     * Assigned in attachBaseContext, so getInstance returns null only before the base context is
     * attached.
     */
    public static BaseApplication instance;

    /**
     * The application object is built on the main thread, so this handler posts to the main
     * looper.
     */
    public Handler handler = new Handler();

    public Handler getHandler() {
        return handler;
    }

    public static BaseApplication getInstance(){
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        AppContext.init(this);
        ARouter.openLog();
        ARouter.openDebug();
        ARouter.init(this);
        // Builds a VM policy with no detections enabled, replacing any earlier VM policy.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // 启动时上传离线数据（离线录入的血糖、已关闭的任务和本地提醒）
        new OfflineDataLoader().executeIgnoringResult(new BaseUseCase.RequestParams());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance(getApplicationContext());
    }

    public static void warmUp(){
    }

    /**
     * 本地数据（血糖记录）有变动时通知系统备份服务
     */
    public static void notifyDataChanged() {
        new BackupManager(getInstance()).dataChanged();
    }

    /**
     * Starts BleService with a mac extra only when a first stored device exists with a non-null
     * status other than 1. With no device, a null status or status 1, nothing is started.
     */
    public void startBleService(){
        // 启动蓝牙服务
        Intent service = new Intent(getInstance(), BleService.class);
        // 血糖仪
        List<PoGlucoseDevice> glucoseDevices = DBHelper.getInstance().getCommonHelper(GlucoseDeviceDao.class, PoGlucoseDevice.class).query(null);
        if (glucoseDevices != null && !glucoseDevices.isEmpty()) {
            PoGlucoseDevice poGlucoseDevice = glucoseDevices.get(0);
            // 血糖仪状态不为1时才去连接血糖仪
            if (poGlucoseDevice != null && poGlucoseDevice.getDevStatus() != null && poGlucoseDevice.getDevStatus() != 1){
                service.putExtra("mac", glucoseDevices.get(0).getMac());
                getInstance().startService(service);
            }
        }
    }

    /**
     * Checks that the service is running first, so stopping when it is not running does nothing.
     */
    public void stopBleService() {
        // 停止蓝牙服务
        if (ApkInstaller.isServiceRunning(this, BleService.class.getName())) {
            Intent service = new Intent(getInstance(), BleService.class);
            getInstance().stopService(service);
        }
    }
}
