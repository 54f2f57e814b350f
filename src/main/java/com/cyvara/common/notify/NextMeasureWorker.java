/*
 * Shows the re-measure reminder dialog for one patient and removes that reminder's row from the
 * next-remind table. The time, bedNum and name strings come from the work's input data and are
 * passed to the dialog on the main thread. orderId selects the row to delete.
 */
package com.cyvara.common.notify;

import app.dialog.NotifyMeasureDialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cyvara.db.BaseDao;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.NextRemindDao;
import com.cyvara.db.po.PoNextRemind;

public class NextMeasureWorker extends Worker {

    public Handler handler = new Handler(Looper.getMainLooper());

    public NextMeasureWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String msg = "doWork: " + getInputData().toString();
        Data inputData = getInputData();
        String relTime = inputData.getString("time");
        String bedNumber = inputData.getString("bedNum");
        String name = inputData.getString("name");
        // orderId defaults to -1 when the input has none, and -1 skips the delete, so a reminder
        // without an order id stays in the table.
        int orderId = inputData.getInt("orderId", -1);
        // The post only queues the dialog, so the delete below can run before the dialog appears.
        handler.post(() -> {
            NotifyMeasureDialog.showNotify(relTime, bedNumber, name);
        });

        // 弹窗之后删除再次测量表中的记录
        if (orderId != -1) {
            BaseDao<PoNextRemind> nextRemindDao = DBHelper.getInstance().getDataHelper(NextRemindDao.class, PoNextRemind.class);
            PoNextRemind nextRemind = new PoNextRemind();
            nextRemind.setOrderId(orderId);
            nextRemindDao.delete(nextRemind);
        }
        // Indicate whether the task finished successfully with the Result
        return Result.success();
    }

    @Override
    public void onStopped() {
        super.onStopped();
    }
}
