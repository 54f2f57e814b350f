/*
 * Drives the measure-task screens logged in as admin. Orders are made with TaskScreens.order,
 * tasks opened from the list screens and readings saved by meter or by hand. Results are checked
 * in the backend tables of server.Main (orders, tasks, records) and in the local DAOs. Offline is
 * played by clearing the shadow ConnectivityManager's active network. A restart is played by
 * attaching a new App to the base context. NotifyMeasureDialog keeps a static instance, which is
 * reset after each test.
 */
package com.cyvara.belravan;

import static com.cyvara.belravan.TaskScreens.app;
import static com.cyvara.belravan.TaskScreens.choose;
import static com.cyvara.belravan.TaskScreens.chooseTime;
import static com.cyvara.belravan.TaskScreens.idle;
import static com.cyvara.belravan.TaskScreens.list;
import static com.cyvara.belravan.TaskScreens.open;
import static com.cyvara.belravan.TaskScreens.order;
import static com.cyvara.belravan.TaskScreens.rows;
import static com.cyvara.belravan.TaskScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.b.a.SimulatedMeter;
import app.data.query.GlucoseRecordUploader;
import app.data.query.UserInfoLoader;
import app.dialog.NotifyMeasureDialog;
import app.permission.DateUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkManager;

import com.cyvara.belravan.analysis_task.AnalysisMeasureTaskActivity;
import com.cyvara.belravan.service.MeasureTaskService;
import com.cyvara.belravan.task.MeasureTaskActivity;
import com.cyvara.belravan.task.add_glucose.AddMeasureTaskGlucoseActivity;
import com.cyvara.belravan.task.real_time_meausre_task.RealTimeMeasureTaskActivity;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.AddGlucoseDao;
import com.cyvara.db.dao.MeasureTaskDao;
import com.cyvara.db.po.PoAddGlucose;
import com.cyvara.db.po.PoMeasureTask;
import com.cyvara.testing.AppRule;
import com.cyvara.vivachekdoctor.App;
import com.cyvara.vivachekdoctor.home.MainActivity;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The measure tasks that an order makes, measured with the meter and by hand, reminders, offline upload, polling. */
@RunWith(RobolectricTestRunner.class)
public class MeasureTaskJobsTest {

    @Rule
    public AppRule rule = new AppRule("admin");

    @After
    public void tearDown() {
        // The dialog instance is static, so without this reset a dialog from one test would be
        // seen by the next.
        NotifyMeasureDialog.instance = null;
    }

    private static List<JsonObject> table(String name) {
        return server.Main.store().table(name);
    }

    /**
     * Readings are appended to the table, so the last entry is the newest one.
     */
    private static JsonObject lastRecord() {
        return table("records").get(table("records").size() - 1);
    }

    /**
     * Opens the task at the given row and checks that the screen received the same task id as the
     * adapter item. AppRule.waitFor polls until its supplier returns non-null and then returns
     * that value, so the test continues only once timeTypePicker exists.
     */
    private static RealTimeMeasureTaskActivity openTask(MeasureTaskActivity list, int row) {
        rows(list, R.id.recyclerview);
        list(list).getChildAt(row).performClick();
        RealTimeMeasureTaskActivity task = started(RealTimeMeasureTaskActivity.class);
        assertEquals(list.adapter.getItems().get(row).getId(), task.mMeasureTask.getId());
        // a reading is saved under the period shown once the time types are loaded
        AppRule.waitFor(() -> task.timeTypePicker);
        return task;
    }

    /** The tasks of the orders are listed; a scanned wristband with one task opens that task. */
    @Test
    public void taskListShowsTheOrdersTasksAndAScanOpensTheOnlyTask() {
        // The two-period order for p2001 makes two tasks and the one-period order for p2002 one
        // more, giving three rows. Each row reads bed, name, content, count, entrust and order
        // type.
        order("p2001", 0, "早餐前;午餐后");
        order("p2002", 1, "早餐前");
        MeasureTaskActivity list = open("/belravan/measureTask", MeasureTaskActivity.class);
        List<String> rows = rows(list, R.id.recyclerview);
        assertEquals(3, rows.size());
        assertTrue(rows.get(1), rows.get(1).startsWith("01|王建国|测量内容：午餐后|测量次数：0/1|嘱托： |医嘱类型：临时"));
        assertTrue(rows.get(2), rows.get(2).startsWith("02|李秀英|测量内容：早餐前|测量次数：0/7|嘱托： |医嘱类型：长期"));

        // The scan result is handed straight to onActivityResult with the IntentIntegrator request
        // code, skipping the camera. A code that finds exactly one task opens that task.
        list.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "ZY20240002"));
        idle();
        assertEquals("李秀英", started(RealTimeMeasureTaskActivity.class).mMeasureTask.getName());
    }

    /** The period filter narrows the list and is passed on; a scan that finds no task is refused with its message. */
    @Test
    public void analysisListFiltersByPeriodAndPassesItOn() {
        order("p2001", 0, "早餐前;午餐后");
        AnalysisMeasureTaskActivity list = open("/belravan/analysisMeasureTask", AnalysisMeasureTaskActivity.class);
        // Of the two periods only 午餐后 remains, and opening it passes that period on as
        // mMeasureTimeType.
        choose(list, R.id.tvTimeType, "午餐后");
        List<String> rows = rows(list, R.id.recyclerview);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("01|王建国|测量内容：午餐后"));
        list(list).getChildAt(0).performClick();
        assertEquals("午餐后", started(RealTimeMeasureTaskActivity.class).mMeasureTimeType);

        // A code that finds no patient task leaves the screen where it is and shows a toast.
        list.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "ZY20240003"));
        idle();
        assertEquals("患者不存在或没有检测任务", ShadowToast.getTextOfLatestToast());
    }

    /** A meter reading is saved for the task and the list drops it (event 1); above 33.3 it goes as High (unusual 4), value 0. */
    @Test
    public void meterReadingIsSavedForTheTask() {
        order("p2001", 0, "早餐前;午餐后");
        // bindMeter connects the simulated meter, whose DEFAULT_SN is then stored as the record's
        // deviceNo.
        rule.bindMeter();
        MeasureTaskActivity list = open("/belravan/measureTask", MeasureTaskActivity.class);
        RealTimeMeasureTaskActivity task = openTask(list, 0);
        AppRule.measure(task, 7.4f);
        task.findViewById(R.id.btnSave).performClick();
        AppRule.waitFor(() -> task.isFinishing() ? true : null);
        JsonObject saved = lastRecord();
        assertEquals("p2001", saved.get("userId").getAsString());
        assertEquals(7.4, saved.get("value").getAsDouble(), 1e-6);
        assertEquals(SimulatedMeter.DEFAULT_SN, saved.get("deviceNo").getAsString());
        idle();
        // Of the order's two tasks, the one just measured is dropped from the list and one row
        // remains.
        assertEquals(1, rows(list, R.id.recyclerview).size());

        RealTimeMeasureTaskActivity second = openTask(list, 0);
        // 35 is above 33.3, so the record is stored as unusual 4 with value 0 instead of the
        // measured number.
        AppRule.measure(second, 35f);
        second.findViewById(R.id.btnSave).performClick();
        AppRule.waitFor(() -> second.isFinishing() ? true : null);
        assertEquals(4, lastRecord().get("unusual").getAsInt());
        assertEquals(0, lastRecord().get("value").getAsDouble(), 0);
    }

    /** By hand, a value outside 0.6-33.3 is refused with its message; a valid one is saved and closes the meter screen too. */
    @Test
    public void manualEntryIsCheckedThenSaved() {
        order("p2001", 0, "早餐前");
        RealTimeMeasureTaskActivity task = openTask(open("/belravan/measureTask", MeasureTaskActivity.class), 0);
        task.findViewById(R.id.btnManual).performClick();
        AddMeasureTaskGlucoseActivity manual = started(AddMeasureTaskGlucoseActivity.class);
        // Saving waits for the period dialog to load, so the entry screen is ready before a value
        // is typed.
        AppRule.waitFor(() -> manual.timeTypeDialog);
        // The record count is taken first, so the refused save can be shown to add nothing.
        int records = table("records").size();
        ((TextView) manual.findViewById(R.id.etGlucose)).setText("0.5");
        manual.findViewById(R.id.btnSave).performClick();
        idle();
        assertEquals("血糖有效值范围是0.6到33.3", ShadowToast.getTextOfLatestToast());
        assertEquals(records, table("records").size());

        ((TextView) manual.findViewById(R.id.etGlucose)).setText("6.5");
        manual.findViewById(R.id.btnSave).performClick();
        AppRule.waitFor(() -> manual.isFinishing() ? true : null);
        // The manual save also closes the meter screen it was opened from.
        assertTrue(task.isFinishing());
        assertEquals(6.5, lastRecord().get("value").getAsDouble(), 1e-6);
        // The order has one period, and its task is closed once that reading is saved.
        assertEquals(1, table("tasks").get(0).get("isClose").getAsInt());
    }

    /** A reading taken and a task stopped while offline stay local and reach the backend when the app starts again. */
    @Test
    public void offlineWorkIsUploadedAtTheNextStart() {
        order("p2001", 0, "早餐前;午餐后");
        MeasureTaskActivity list = open("/belravan/measureTask", MeasureTaskActivity.class);
        // Both tasks are opened while online, so both screens exist before the network goes away.
        RealTimeMeasureTaskActivity first = openTask(list, 0);
        RealTimeMeasureTaskActivity second = openTask(list, 1);
        first.findViewById(R.id.btnManual).performClick();
        AddMeasureTaskGlucoseActivity manual = started(AddMeasureTaskGlucoseActivity.class);
        AppRule.waitFor(() -> manual.timeTypeDialog);
        // The online NetworkInfo is kept and then replaced with null, so the same network can be
        // restored later.
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);

        ((TextView) manual.findViewById(R.id.etGlucose)).setText("6.5");
        manual.findViewById(R.id.btnSave).performClick();
        AppRule.waitFor(() -> manual.isFinishing() ? true : null);
        // tvRight asks to stop the second task, and the dialog's positive button confirms it.
        second.findViewById(R.id.tvRight).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the stop is stored offline: the local task is closed
        PoMeasureTask closed = new PoMeasureTask();
        // Query by example with id and isClose=1, polled until the local task shows as closed.
        closed.setId(second.mMeasureTask.getId());
        closed.setIsClose(1);
        MeasureTaskDao localTasks = DBHelper.getInstance().getDataHelper(MeasureTaskDao.class, PoMeasureTask.class);
        AppRule.waitFor(() -> localTasks.query(closed).isEmpty() ? null : true);
        AddGlucoseDao readings = DBHelper.getInstance().getDataHelper(AddGlucoseDao.class, PoAddGlucose.class);
        // The offline reading is waiting in the local table, while the backend task below is still
        // open.
        assertEquals(1, readings.query(null).size());
        JsonObject measured = server.Main.store().find("tasks", "id", String.valueOf(first.mMeasureTask.getId()));
        JsonObject stopped = server.Main.store().find("tasks", "id", String.valueOf(second.mMeasureTask.getId()));
        assertEquals(0, stopped.get("isClose").getAsInt());

        // With the network back, a fresh App is attached to the same base context, which sends the
        // waiting reading and the stop, as the waits below show.
        shadowOf(network).setActiveNetworkInfo(online);
        new App().attachBaseContext(app().getBaseContext());
        // Waits for the backend to close the stopped task and count one execution on the measured
        // one, then for the local readings to empty.
        AppRule.waitFor(() -> stopped.get("isClose").getAsInt() == 1 && measured.get("execNum").getAsInt() == 1 ? true : null);
        AppRule.waitFor(() -> readings.query(null).isEmpty() ? true : null);
        assertEquals(6.5, lastRecord().get("value").getAsDouble(), 1e-6);
    }

    /** The next-measure time goes to the order and its dialog shows when the time comes; a past time of day means tomorrow; the task is stopped. */
    @Test
    public void nextMeasureReminderShowsAtItsTimeThenTheTaskIsStopped() throws Exception {
        order("p2001", 0, "早餐前");
        RealTimeMeasureTaskActivity task = openTask(open("/belravan/measureTask", MeasureTaskActivity.class), 0);
        // Two seconds ahead is close enough for the reminder to fire within the test.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.SECOND, 2);
        chooseTime(task, R.id.llNextMeasureTime, at);
        assertEquals("下次测量提醒已设置", ShadowToast.getTextOfLatestToast());
        // The time sent to the order is the chosen moment formatted to the second.
        String time = DateUtils.formatMillis(at.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
        assertEquals(time, table("orders").get(0).get("reminderTime").getAsString());
        // The reminder is due by the wall clock and by the main looper's clock, so both are moved
        // past it before the dialog is read.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idle();
        // The dialog line holds the time as HH:mm, then the bed and the name.
        assertEquals(DateUtils.formatMillis(at.getTimeInMillis(), "HH:mm") + " 请为01床 王建国测量血糖\n",
                NotifyMeasureDialog.instance.contentText.getText().toString());

        // A time one second in the past is moved to the next day. After one day is added to past,
        // the stored reminderTime must equal that moment.
        Calendar past = Calendar.getInstance();
        past.add(Calendar.SECOND, -1);
        chooseTime(task, R.id.llNextMeasureTime, past);
        past.add(Calendar.DATE, 1);
        assertEquals(DateUtils.formatMillis(past.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"),
                table("orders").get(0).get("reminderTime").getAsString());

        // Stopping the task needs the confirmation dialog; the backend task then reads isClose 1.
        task.findViewById(R.id.tvRight).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRule.waitFor(() -> task.isFinishing() ? true : null);
        assertEquals(1, table("tasks").get(0).get("isClose").getAsInt());
    }

    /** Home starts the four polling services (the task poll keeps the local task table) and schedules the stored reminders. */
    /** Two reminders due at the same moment show one dialog that holds both. */
    @Test
    public void remindersDueTogetherShareOneDialog() {
        open("/belravan/measureTask", MeasureTaskActivity.class);
        // The second call adds a line to the shown dialog instead of opening another, and each
        // line keeps the order of its call.
        NotifyMeasureDialog.showNotify("2026-12-17 08:00:00", "01", "王建国");
        NotifyMeasureDialog.showNotify("2026-12-17 08:30:00", "02", "李秀英");
        idle();
        assertEquals("08:00 请为01床 王建国测量血糖\n08:30 请为02床 李秀英测量血糖\n",
                NotifyMeasureDialog.instance.contentText.getText().toString());
    }

    @Test
    public void homeStartsThePollingServicesAndSchedulesStoredReminders() throws Exception {
        order("p2001", 0, "早餐前;午餐后");
        // Sends a reading for the order's first task with a time one day ahead. Home then has
        // exactly one work item tagged remind to schedule.
        int orderId = table("orders").get(0).get("id").getAsInt();
        AppRule.run(new GlucoseRecordUploader(), new GlucoseRecordUploader.GlucoseRecordParams(orderId,
                DateUtils.formatDateOffset(1), table("tasks").get(0).get("id").getAsInt(), "王建国", "01"));
        MainActivity home = open("/home/home", MainActivity.class);
        // get() blocks on WorkManager's future for the tagged work list.
        assertEquals(1, WorkManager.getInstance().getWorkInfosByTag("remind").get().size());
        List<String> services = List.of("com.cyvara.belravan.service.LoopBelravanPatientService",
                "com.cyvara.belravan.service.MeasureTaskService", "com.cyvara.belravan.service.BelravanMeasureGlucoseService",
                "com.cyvara.belravan.service.InterimTestRecordService");
        // startedPollingServices drains the started-service queue, so the second check below sees
        // only starts made after this one.
        assertEquals(services, startedPollingServices());

        // Starts the task poll service directly. waitFor returns the first non-null size, which
        // must be the order's two tasks in the local table.
        ServiceController<MeasureTaskService> poll = Robolectric.buildService(MeasureTaskService.class).create();
        MeasureTaskDao tasks = DBHelper.getInstance().getDataHelper(MeasureTaskDao.class, PoMeasureTask.class);
        assertEquals(2, (int) AppRule.waitFor(() -> tasks.query(null).isEmpty() ? null : tasks.query(null).size()));
        poll.destroy();

        // a logout stops them (the old session is refused); the next login's home starts them again
        home.findViewById(R.id.ivRight).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After logout and a new login, the message slot is null, meaning the login did not fail.
        assertEquals(null, AppRule.run(new UserInfoLoader(), new UserInfoLoader.UserLoginParams("admin", "123456"))[1]);
        open("/home/home", MainActivity.class);
        assertEquals(services, startedPollingServices());
    }

    /** The polling services started since the last call, each once, in the order of their first start. */
    private static List<String> startedPollingServices() {
        // A LinkedHashSet drops repeat starts and keeps the order of the first start. The loop
        // takes intents until none are left, so each call sees only new starts.
        Set<String> services = new LinkedHashSet<>();
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().startsWith("com.cyvara.belravan.service")) {
                services.add(intent.getComponent().getShortClassName());
            }
        }
        return new ArrayList<>(services);
    }
}
