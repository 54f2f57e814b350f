/*
 * Tests for the physical-exam real-time screen, run under AppRule as "admin" with a meter bound
 * before each test and every opened screen closed after it. measure() opens "/physical/realTime"
 * through ARouter with a patient object and the first stored meter row, then waits for the
 * connected status text. It then drives the simulated meter through strip insertion and blood
 * application and returns the screen. The tests then check the displayed reading, the confirmation
 * when leaving with an unsaved reading, and the auto-save countdown.
 */
package com.cyvara.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import a.b.a.SimulatedMeter;
import app.data.query.CurrentUserIdQuery;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.GlucoseDeviceDao;
import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.network.dto.MzPatientInfo;
import com.cyvara.testing.AppRule;
import com.cyvara.testing.Screens;

import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A real-time screen (physical exam) with the bound meter: BleService links it and relays the reading. */
@RunWith(RobolectricTestRunner.class)
public class BaseRealTimeActivityTest {
    @Rule
    public AppRule app = new AppRule("admin");
    private final Screens screens = new Screens();

    @After
    public void leave() {
        screens.closeAll();
    }

    @Before
    public void bindMeter() {
        app.bindMeter();
    }

    /**
     * Before any reading, the save button must be disabled; the status text must then change from
     * the connected message to the blood prompt after the strip goes in.
     */
    private BaseRealTimeActivity<?> measure(float reading) {
        MzPatientInfo patient = new MzPatientInfo();
        patient.userId = "h4001";
        patient.name = "何平";
        // Passes the first meter row in the database to the screen, along with the patient.
        PoGlucoseDevice meter = DBHelper.getInstance().getCommonHelper(GlucoseDeviceDao.class, PoGlucoseDevice.class).query(null).get(0);
        ARouter.getInstance().build("/physical/realTime").withObject("mPatient", patient).withObject("mGlucoseDevice", meter).navigation();
        BaseRealTimeActivity<?> screen = screens.open();
        Screens.waitUntil(() -> "设备已连接,可以开始检测".equals(screen.statusText.getText().toString()));
        assertFalse(screen.saveButton.isEnabled());

        SimulatedMeter.setReading(reading);
        SimulatedMeter.insertStrip();
        // The 500 ms pause gives the screen time to show the blood prompt before the next meter
        // step.
        Screens.idle(500);
        assertEquals("请滴血", screen.statusText.getText().toString());
        SimulatedMeter.applyBlood();
        Screens.idle(500);
        return screen;
    }

    @Test
    public void readingOfTheMeterIsShownAndEnablesSave() {
        BaseRealTimeActivity<?> screen = measure(7.4f);
        assertEquals("检测完成", screen.statusText.getText().toString());
        // The value the simulated meter sends is compared with a delta of 0, so the screen must
        // show it unchanged.
        assertEquals(7.4f, screen.measureAnimView.getGluValue(), 0f);
        assertEquals("mmol/L", screen.measureAnimView.getValueUnit());
        assertTrue(screen.saveButton.isEnabled());
    }

    @Test
    public void leavingWithAnUnsavedReadingAsksFirst() {
        BaseRealTimeActivity<?> screen = measure(6.1f);
        // With a reading not yet saved, tapping the back icon must not finish the screen; it must
        // show a confirmation, and only its confirm button finishes the screen.
        screen.findViewById(com.cyvara.common.R.id.ivBack).performClick();
        Screens.idle(300);
        assertFalse(screen.isFinishing());
        assertTrue(screens.shows("血糖还没有保存,真的要退出吗?"));
        screens.tap("确定");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void autoSaveCountsDownAndLeavingStopsIt() {
        // the settings screen's choice "3秒后自动保存"
        AppRule.run(new CurrentUserIdQuery(), new CurrentUserIdQuery.CurrentUserIdRequest(3));
        BaseRealTimeActivity<?> screen = measure(5.2f);
        // The lambda returns true only once the button text reads the two-second label, and null
        // before that.
        AppRule.waitFor(() -> screen.saveButton.getText().toString().equals("2秒后自动保存") ? true : null);
        // Leaving during the countdown must restore the plain save label and dispose the countdown
        // subscription.
        screen.onBackClick();
        assertEquals("保存", screen.saveButton.getText().toString());
        assertTrue(screen.countdownDisposable.isDisposed());
    }
}
