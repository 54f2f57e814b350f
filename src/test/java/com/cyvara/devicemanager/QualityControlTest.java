/*
 * Runs the quality-control flow for one simulated meter under Robolectric, from choosing batches
 * through the meter reading to the result screen, the server's QC record and the local lock row.
 * Before each test the meter is reset, the dialog's static instance is cleared and the meter is
 * bound through the same device query the search screen sends. The helper choose fills the QC
 * form. The helper test runs a reading through the meter and returns the result screen that the
 * assertions read. After each test the screens are closed, the BLE proxy is destroyed and the
 * dialog instance is cleared again.
 */
package com.cyvara.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.b.a.SimulatedMeter;
import app.data.query.GlucoseDeviceQuery;
import app.dialog.QualityControlDialog;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.QualityControlLockDao;
import com.cyvara.db.po.PoQualityControlLock;
import com.cyvara.devicemanager.quality_control.QualityControlActivity;
import com.cyvara.devicemanager.repair.RepairActivity;
import com.cyvara.devicemanager.result.QualityControlResultActivity;
import com.cyvara.domain.vo.VoQualityControlSolution;
import com.cyvara.nova.bleproxy.BleProxy;
import com.cyvara.vivachekdoctor.home.MainActivity;
import com.cyvara.testing.AppRule;
import com.cyvara.testing.Screens;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

/** Quality control of the bound meter: the test, its result (accept or repair), the lock and its next date. */
@RunWith(RobolectricTestRunner.class)
public class QualityControlTest {
    @Rule
    public AppRule app = new AppRule("admin");
    private final Screens screens = new Screens();
    /**
     * An ISO date string such as 2024-06-01. It is passed to the date pickers and compared with
     * the date fields, so it must keep the format the pickers show.
     */
    private final String today = LocalDate.now().toString();

    @Before
    public void bindMeter() {
        SimulatedMeter.reset();
        QualityControlDialog.instance = null;
        // bound as the search screen binds it
        AppRule.run(new GlucoseDeviceQuery(), new GlucoseDeviceQuery.GlucoseDeviceRequest(SimulatedMeter.DEFAULT_MAC, SimulatedMeter.DEFAULT_SN));
    }

    @After
    public void leave() {
        screens.closeAll();
        BleProxy.getInstance().destroy();
        QualityControlDialog.instance = null;
    }

    private static PoQualityControlLock lock() {
        // Reads the first row of the local lock table; get(0) throws if no row has been written
        // yet.
        return DBHelper.getInstance().getDataHelper(QualityControlLockDao.class, PoQualityControlLock.class).query(null).get(0);
    }

    private static JsonObject meterOnServer() {
        // The server's device record for the simulated meter's default serial; the tests add
        // properties to it and read devStatus and comment back from it.
        return server.Main.store().find("devices", "sn", SimulatedMeter.DEFAULT_SN);
    }

    private void choose(QualityControlActivity quality, String strip, String solution) {
        // The strip and solution lists load asynchronously; picking before both are non-null would
        // find nothing to pick.
        Screens.waitUntil(() -> quality.testStripBatchNums != null && quality.solutionLabels != null);
        screens.tap("试纸批号");
        screens.pick(strip);
        screens.tap("质控液批号");
        screens.pick(solution);
        screens.tap("试纸开瓶日期");
        // Both open dates are set to today, which passes the checks that the refusal test shows
        // reject a future date and a date 181 days old.
        screens.pickDate(today);
        screens.tap("质控液开瓶日期");
        screens.pickDate(today);
    }

    /** On the QC screen: strip P20240601 (low 2.0-3.5), low solution, opened today; the meter reads this. */
    private QualityControlResultActivity test(QualityControlActivity quality, float reading) {
        choose(quality, "P20240601", "低浓度 L20240501");
        quality.testButton.performClick();
        screens.tap("确定");
        // Waits three seconds for the prompt to add control solution, which must appear before the
        // meter is given anything.
        Screens.idle(3000);
        assertEquals("请滴加质控液", Screens.toast());
        // The reading is set before the strip goes in and the sample is applied, so the value the
        // meter reports is this one.
        SimulatedMeter.setReading(reading);
        SimulatedMeter.insertStrip();
        SimulatedMeter.applyBlood();
        Screens.idle(1000);
        // The next screen opened after the reading is the result screen.
        return screens.open();
    }

    @Test
    public void theLockDialogOnHomeLeadsToAPassingTestThatUnlocks() {
        // the hospital wants a QC every day from 00:00; home reads that for the bound meter
        meterOnServer().addProperty("qcCycle", 2);
        meterOnServer().addProperty("qcTime", "00:00");
        ARouter.getInstance().build("/home/home").navigation();
        screens.open();
        Screens.waitUntil(() -> screens.shows("立即质控"));
        screens.tap("立即质控");
        QualityControlResultActivity result = test(screens.open(), 3.0f);

        assertEquals("2.0-3.5mmol/L", result.qualityRangeText.getText().toString());
        assertEquals("3.0mmol/L", result.testResultText.getText().toString());
        assertEquals("合格", result.qualifiedText.getText().toString());
        screens.tap("合格，开始使用");
        Screens.waitUntil(() -> result.isFinishing());
        JsonObject record = server.Main.store().table("qcRecords").get(0);
        // Result 0 marks a pass, and the failing test expects 1; liquidId 1 is the
        // low-concentration solution chosen in test().
        assertEquals(0, record.get("result").getAsInt());
        assertEquals(1, record.get("liquidId").getAsInt());
        // Tomorrow at 00:00 in the device's zone, as epoch milliseconds, matching cycle 2 with
        // time 00:00.
        assertEquals(LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                lock().getNextQCDate().longValue());
        // home again, unlocked
        assertEquals(MainActivity.class, screens.open().getClass());
        Screens.idle(1000);
        assertFalse(screens.shows("立即质控"));
    }

    @Test
    public void whenTheQcTimeComesWhileTheAppIsOpenTheLockDialogAppears() throws InterruptedException {
        ARouter.getInstance().build("/device/manager").navigation();
        screens.open();
        // the QC time: 5 s from now
        long qcAt = (System.currentTimeMillis() / 1000 + 5) * 1000;
        PoQualityControlLock lock = new PoQualityControlLock();
        lock.setQcCycle(2);
        lock.setQcTime(qcAt);
        lock.setNextQCDate(qcAt);
        lock.setLastQCTime(0L);
        DBHelper.getInstance().getDataHelper(QualityControlLockDao.class, PoQualityControlLock.class).insert(lock);
        ARouter.getInstance().build("/device/add").navigation();
        screens.open();
        assertFalse(screens.shows("立即质控"));
        // the worker set for the QC time runs the check again then; the looper keeps the wall clock's pace
        for (int i = 0; i < 100 && !screens.shows("立即质控"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(screens.shows("立即质控"));
        // Shows the dialog did not appear before the QC time was reached.
        assertTrue(System.currentTimeMillis() >= qcAt);
    }

    @Test
    public void aFailingTestEndsInARepairReport() {
        ARouter.getInstance().build("/device/quality").navigation();
        // A reading of 5.0 is above the 2.0-3.5 range, so the result is a failure.
        QualityControlResultActivity result = test(screens.open(), 5.0f);
        assertEquals("不合格", result.qualifiedText.getText().toString());
        screens.tap("设备报修");
        RepairActivity repair = screens.open();
        assertEquals(1, server.Main.store().table("qcRecords").get(0).get("result").getAsInt());
        // The repair screen shows the meter's serial masked with asterisks.
        assertTrue(screens.shows("******00123"));
        repair.descriptionInput.setText("质控不合格");
        screens.tap("提交");
        Screens.waitUntil(() -> repair.isFinishing());
        assertEquals(1, meterOnServer().get("devStatus").getAsInt());
        assertEquals("质控不合格", meterOnServer().get("comment").getAsString());
    }

    @Test
    public void expiredBatchesAndOldOrFutureOpenDatesAreRefused() {
        ARouter.getInstance().build("/device/quality").navigation();
        QualityControlActivity quality = screens.open();
        // An expired strip batch stops the test before it starts, and testStatus stays 0.
        choose(quality, "P20230101", "中浓度 L20240501");
        quality.testButton.performClick();
        assertEquals("质控液或试纸已过期", Screens.toast());
        assertEquals(0, quality.testStatus);

        screens.tap("试纸开瓶日期");
        // A strip opened 181 days ago is refused, and a solution opened tomorrow is refused too.
        screens.pickDate(LocalDate.now().minusDays(181).toString());
        assertEquals("试纸已过期", Screens.toast());
        screens.tap("质控液开瓶日期");
        screens.pickDate(LocalDate.now().plusDays(1).toString());
        assertEquals("开封日期不能大于当前日期", Screens.toast());
        // Refused dates leave the fields at the value set in choose.
        assertEquals(today, quality.testStripDateText.getText().toString());
        assertEquals(today, quality.solutionDateText.getText().toString());
    }

    @Test
    public void theNextQcDateFollowsTheCycle() {
        // Indexed by cycle, so indices 0 and 1 are unused: cycle 2 gives 1 day, 3 gives 2, 4 gives
        // 7 and 5 gives 14. Cycle 6 has no entry and is handled as one month below.
        int[] days = {0, 0, 1, 2, 7, 14};
        for (int cycle = 2; cycle <= 6; cycle++) {
            PoQualityControlLock lock = new PoQualityControlLock();
            lock.setQcCycle(cycle);
            lock.setQcTime(0L);
            DBHelper.getInstance().getDataHelper(QualityControlLockDao.class, PoQualityControlLock.class).insert(lock);
            // A passing result is built directly and handed to the result screen, so this test
            // needs no meter reading.
            VoQualityControlSolution passed = new VoQualityControlSolution("P20240601", "L20240501", "2.0-3.5", "低浓度",
                    "3.0", true, today, today, SimulatedMeter.DEFAULT_SN, today + " 08:00:00", 1, 1);
            ARouter.getInstance().build("/device/qualityDetail").withObject("mSolutionResult", passed).navigation();
            QualityControlResultActivity result = screens.open();
            screens.tap("合格，开始使用");
            Screens.waitUntil(() -> result.isFinishing());
            screens.settle();
            LocalDate next = cycle == 6 ? LocalDate.now().plusMonths(1) : LocalDate.now().plusDays(days[cycle]);
            // Compares only the local calendar date of the next QC, not its time of day.
            assertEquals("cycle " + cycle, next, java.time.Instant.ofEpochMilli(lock().getNextQCDate())
                    .atZone(ZoneId.systemDefault()).toLocalDate());
            assertNotNull(lock().getLastQCTime());
        }
    }
}
