/*
 * Robolectric tests that open a bare activity and check two results of the quality-control check
 * its base class runs on open: whether the QualityControlDialog fragment is attached, and how many
 * reminder works tagged "QC" are enqueued. setUp gives each test a new database helper, a
 * WorkManager whose executors run inline, no dialog instance, empty lock and meter tables, and one
 * stored server row on the loopback address. Each test stores one lock row through lock() and one
 * meter row through device(), then calls open(). open() builds the screen, drains the main looper,
 * reads the result and finishes the screen.
 */
package com.cyvara.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.dialog.QualityControlDialog;
import app.permission.DateUtils;

import com.cyvara.common.R;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.GlucoseDeviceDao;
import com.cyvara.db.dao.QualityControlLockDao;
import com.cyvara.db.dao.ServerDao;
import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.db.po.PoQualityControlLock;
import com.cyvara.db.po.PoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Executor;

/** The quality-control check every screen runs when it opens, against the stored lock and meter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseActivityQualityControlTest {

    /**
     * The layout id is any existing resource, and initData and initView do nothing, so whatever
     * this screen shows on open comes from SimpleBaseActivity and the classes above it.
     */
    public static class Screen extends SimpleBaseActivity {
        @Override
        public int getLayoutId() {
            return R.layout.dialog_wheel_picker;
        }

        @Override
        public void initData() {
        }

        @Override
        public void initView(View contentView, @Nullable Bundle savedInstanceState) {
        }
    }

    /**
     * 24 * 3600 gives the int 86400, and multiplying by 1000L widens the product to a long:
     * 86,400,000 ms.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    // only the clock part of the QC time counts: the QC is due at 08:30 of the next QC date
    private static final long QC_TIME = DateUtils.parseMillis("2020-01-01 08:30:00", "yyyy-MM-dd HH:mm:ss");

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // A new helper replaces the static instance, so init runs on a fresh object rather than on
        // one left by an earlier test.
        DBHelper.sInstance = new DBHelper();
        DBHelper.getInstance().init(app.getCacheDir().getAbsolutePath() + "/cyvaraDoctor");
        // Each task runs on the calling thread, so any reminder enqueued while open() runs is
        // already recorded when qcReminders() queries it.
        Executor direct = Runnable::run;
        Configuration config = new Configuration.Builder()
                .setMinimumLoggingLevel(Log.DEBUG).setExecutor(direct).setTaskExecutor(direct).build();
        // After setDelegate, WorkManager.getInstance returns this instance, the one built on the
        // inline executors.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        // A dialog instance left by an earlier test would otherwise still be set when the next
        // screen opens.
        QualityControlDialog.instance = null;
        // The first test opens a screen after storing only a meter, and relies on this step
        // leaving no lock row.
        DBHelper.getInstance().getDataHelper(QualityControlLockDao.class, PoQualityControlLock.class).delete(null);
        DBHelper.getInstance().getCommonHelper(GlucoseDeviceDao.class, PoGlucoseDevice.class).delete(null);
        // the meter look-up that opens the check goes to this machine, where nothing answers
        ServerDao servers = DBHelper.getInstance().getCommonHelper(ServerDao.class, PoServer.class);
        servers.delete(null);
        servers.insert(new PoServer("127.0.0.1", 9, null, "127.0.0.1", 5672, null));
    }

    @After
    public void tearDown() {
        // Clearing the delegate means the next test's setUp installs its own WorkManager instead
        // of reusing this one.
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void noDialogWithoutLockShortCycleOrCheckInsideTheWindow() throws Exception {
        // A next QC date one day in the past makes the QC overdue for whichever lock is stored.
        long yesterday = System.currentTimeMillis() - DAY;
        device(0);
        // There is a meter with status 0 but no lock row, so no dialog appears.
        assertFalse(open());

        lock(1, 0L, yesterday);
        // A cycle of 1 with an overdue date still shows no dialog.
        assertFalse(open());

        // the last check was made on the due date before 08:30
        String dueDate = DateUtils.formatMillis(yesterday, "yyyy-MM-dd");
        // If yesterday is 2020-03-05 14:00, dueDate is "2020-03-05" and the last check becomes
        // 2020-03-05 08:00, half an hour before the 08:30 QC time.
        lock(7, DateUtils.parseMillis(dueDate + " 08:00:00", "yyyy-MM-dd HH:mm:ss"), yesterday);
        assertFalse(open());
        // None of the three opens above enqueued a QC reminder.
        assertEquals(0, qcReminders());
    }

    @Test
    public void pastTheQcTimeTheDialogNeedsAMeterWithStatusZero() throws Exception {
        lock(7, 0L, System.currentTimeMillis() - DAY);
        device(1);
        // With a 7-day cycle and an overdue date, a meter with status 1 still blocks the dialog.
        assertFalse(open());

        device(0);
        assertTrue(open());
    }

    @Test
    public void beforeTheQcTimeAReminderIsSet() throws Exception {
        device(0);
        // The next QC date is tomorrow, so the check is not due yet: there is no dialog, and
        // exactly one reminder is enqueued.
        lock(7, 0L, System.currentTimeMillis() + DAY);
        assertFalse(open());
        assertEquals(1, qcReminders());
    }

    private boolean open() {
        // setup() drives the activity through create, start and resume. Idling the main looper
        // then runs posted tasks, including a pending fragment commit, before the fragment manager
        // is searched by the dialog's simple class name.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = screen.getSupportFragmentManager().findFragmentByTag(QualityControlDialog.class.getSimpleName()) != null;
        screen.finish();
        // Finishing the screen and clearing the static instance lets a second open() in the same
        // test start without a dialog.
        QualityControlDialog.instance = null;
        return shown;
    }

    /**
     * Replaces the whole lock table with one row. The QC time is always QC_TIME, and the other
     * three values come from the caller.
     */
    private void lock(int cycle, long lastQcTime, long nextQcDate) {
        QualityControlLockDao dao = DBHelper.getInstance().getDataHelper(QualityControlLockDao.class, PoQualityControlLock.class);
        dao.delete(null);
        PoQualityControlLock lock = new PoQualityControlLock();
        lock.setQcCycle(cycle);
        lock.setQcTime(QC_TIME);
        lock.setLastQCTime(lastQcTime);
        lock.setNextQCDate(nextQcDate);
        dao.insert(lock);
    }

    /**
     * Replaces the meter table with one row that has a fixed serial and MAC and the given status.
     */
    private void device(int status) {
        GlucoseDeviceDao dao = DBHelper.getInstance().getCommonHelper(GlucoseDeviceDao.class, PoGlucoseDevice.class);
        dao.delete(null);
        PoGlucoseDevice device = new PoGlucoseDevice();
        device.setSn("SN0001");
        device.setMac("00:11:22:33:44:55");
        device.setDevStatus(status);
        dao.insert(device);
    }

    /**
     * Counts only works tagged "QC" whose state is ENQUEUED. get() waits on the future, which the
     * inline executors have already completed.
     */
    private int qcReminders() throws Exception {
        int pending = 0;
        for (WorkInfo info : WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag("QC").get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                pending++;
            }
        }
        return pending;
    }
}
