/*
 * Schedules one-shot WorkManager jobs. Measurement reminders are unique per order id and tagged
 * "remind"; a single quality-control job is tagged "QC". Times are parsed from "yyyy-MM-dd
 * HH:mm:ss" strings and turned into delays counted from now.
 */
package app.work.reminder;

import app.permission.DateUtils;
import app.net.NullUtils;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.cyvara.common.notify.LockQualityControlWorker;
import com.cyvara.common.notify.NextMeasureWorker;
import com.cyvara.network.dto.NextRemind;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 提醒调度器
 */
public class ReminderScheduler {

    public static void scheduleRemind(NextRemind data) {
        //先取消之前的提醒
        WorkManager.getInstance().cancelUniqueWork(String.valueOf(data.getOrderId()));

        //再设置新的提醒
        long remindTime = DateUtils.parseMillis(data.getReminderTime(), "yyyy-MM-dd HH:mm:ss");

        // The worker receives the reminder time, bed number, name and order id as input data.
        Data inputData = new Data.Builder()
            .putString("time", data.getReminderTime())
            .putString("bedNum", data.getBedNum())
            .putString("name", data.getName())
            .putInt("orderId", data.getOrderId())
            .build();

        // The delay is the reminder time minus now, in milliseconds. The "remind" tag lets
        // scheduleAll clear every reminder at once.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(NextMeasureWorker.class)
            .setInitialDelay(remindTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
            .addTag("remind")
            .setInputData(inputData)
            .build();
        // REPLACE keeps at most one pending reminder per order id.
        WorkManager.getInstance().enqueueUniqueWork(
            String.valueOf(data.getOrderId()), ExistingWorkPolicy.REPLACE, workRequest);
    }

    public static void cancelByTag(String tag) {
        WorkManager.getInstance().cancelAllWorkByTag(tag);
    }

    /**
     * Clears all reminders before scheduling, so a null or empty list leaves none pending.
     */
    public static void scheduleAll(List<NextRemind> list) {
        //先取消所有的提醒
        cancelByTag("remind");

        //再设置新的提醒
        if (NullUtils.isEmpty(list)) {
            return;
        }
        for (NextRemind nextRemind : list) {
            scheduleRemind(nextRemind);
        }
    }

    public static void scheduleQualityCheck(String qualityTime) {
        //取消之前的质控
        cancelByTag("QC");

        //再设置新的质控
        long qualityMillis = DateUtils.parseMillis(qualityTime, "yyyy-MM-dd HH:mm:ss");
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(LockQualityControlWorker.class)
            .addTag("QC")
            .setInitialDelay(qualityMillis - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
            .build();
        // Enqueued without a unique name; the earlier cancelByTag("QC") is what keeps only one
        // quality job pending.
        WorkManager.getInstance().enqueue(workRequest);
    }

}
