/*
 * Background job that asks the foreground screen to run its quality-control check when the stored
 * glucose device has status 0. It reads every stored device row but looks only at the first.
 * doWork runs off the UI thread, so the check is posted to the main looper. Every path returns
 * success, so WorkManager never retries this work.
 */
package com.cyvara.common.notify;

import app.util.AppManager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cyvara.common.base.BaseActivity;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.GlucoseDeviceDao;
import com.cyvara.db.po.PoGlucoseDevice;

import java.util.List;

public class LockQualityControlWorker extends Worker {
    public Handler handler = new Handler(Looper.getMainLooper());

    public LockQualityControlWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        List<PoGlucoseDevice> touchDeviceInfos = DBHelper.getInstance().getCommonHelper(GlucoseDeviceDao.class, PoGlucoseDevice.class).query(null);
        if (touchDeviceInfos.isEmpty()) {
            return Result.success();
        }
        Integer devStatus = touchDeviceInfos.get(0).getDevStatus();
        if (devStatus != 0) {
            return Result.success();
        }
        Activity topActivity = AppManager.getInstance().getTopActivity();
        if (topActivity != null) {
            // The top activity must be a BaseActivity, or this cast throws ClassCastException.
            handler.post(((BaseActivity) topActivity)::checkQualityControl);
        }
        return Result.success();
    }
}
