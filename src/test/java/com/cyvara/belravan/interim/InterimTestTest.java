/*
 * Drives the interim test screens under Robolectric as the admin account. measure() routes to the
 * test screen and feeds it a reading from the simulated meter, save() taps a button and waits for
 * the screen to close, and pick() works through the patient picker that the screen opened. Results
 * are checked on screen and in the local server store, whose rows store() renders as
 * patient:unusual value timeType comment. upload() seeds records through MeasureRecordUploader,
 * and rows() reads a records list once it holds the expected number of items.
 */
package com.cyvara.belravan.interim;

import static com.cyvara.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.b.a.SimulatedMeter;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.data.query.MeasureRecordUploader;
import app.data.query.UserInfoLoader;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.belravan.R;
import com.cyvara.belravan.interim.detail.InterimRecordDetailActivity;
import com.cyvara.belravan.interim.list.InterimTestRecordsActivity;
import com.cyvara.belravan.manager.BelravanPatientActivity;
import com.cyvara.db.po.PoInterimRecord;
import com.cyvara.testing.AppRule;
import com.cyvara.testing.Screens;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Interim tests as admin (u1001) runs them: measuring with the simulated meter, the records and a record's detail. */
@RunWith(RobolectricTestRunner.class)
public class InterimTestTest {

    /**
     * Logs in as admin, whose nurse id u1001 is what store() filters on when a test looks for the
     * records a reading became.
     */
    @Rule
    public AppRule app = new AppRule("admin");

    @Before
    public void setUp() {
        // Binds the simulated meter before each test, so the test screen has a meter to connect
        // to; the first test checks that the service was started with that meter's MAC.
        app.bindMeter();
    }

    /** Opens the test screen as home tab 20104 does and measures the reading with the meter. */
    private InterimTestActivity measure(float reading) {
        ARouter.getInstance().build("/belravan/interimTest").navigation();
        // Builds the screen from the Intent the router just started; the wait below keeps the
        // period field from being read before the time types have loaded.
        InterimTestActivity screen = AppRule.next(InterimTestActivity.class);
        // the period shown is the loaded time types' default
        AppRule.waitFor(() -> screen.timeTypeDialog);
        // The reading is taken only after that wait, so the timeType that is saved is the one
        // tvTimeType shows.
        AppRule.measure(screen, reading);
        return screen;
    }

    private static void save(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // A false isFinishing is turned into null, so the wait lasts until the save or delete has
        // gone through and the screen has closed itself.
        AppRule.waitFor(() -> screen.isFinishing() ? true : null);
    }

    /** The user taps the first patient of the inpatient list opened as the picker; waits until the screen shows it. */
    private static void pick(String flag, Activity screen) {
        BelravanPatientActivity picker = AppRule.next(BelravanPatientActivity.class);
        // The picker must have been opened with the caller's flag set: isInterimRealTest from the
        // test screen, isInterimRecordDetail from the detail.
        assertTrue(picker.getIntent().getBooleanExtra(flag, false));
        AppRule.waitFor(() -> picker.page);
        // A layout is needed before getChildAt(0) returns a row; the first row is the patient that
        // later shows up as p2001.
        Screens.layout(picker.getWindow().getDecorView(), 1080, 1920);
        picker.recyclerView.getChildAt(0).performClick();
        AppRule.waitFor(() -> screen.findViewById(R.id.llPatient).getVisibility() == View.VISIBLE ? true : null);
    }

    /** The stand-in's readings of a table: [patient:unusual value timeType comment] */
    private static String store(String table, String from) {
        List<String> out = new ArrayList<>();
        for (JsonObject r : server.Main.store().table(table)) {
            // An empty from keeps every row; otherwise only rows that have a createTime and whose
            // nurseId equals from are kept, since && binds tighter than ||. Example: an unassigned
            // temps row with unusual 4 and value 0 and no patientId renders its empty userId,
            // giving ":4 0.0 …".
            if (from.isEmpty() || r.get("createTime") != null && r.get("nurseId").getAsString().equals(from)) {
                out.add((r.has("patientId") ? r.get("patientId") : r.get("userId")).getAsString() + ":" + r.get("unusual")
                        + " " + r.get("value") + " " + r.get("timeType").getAsString() + " " + r.get("comment").getAsString());
            }
        }
        return out.toString();
    }

    private static void upload(int unusual, float value, String measureTime, String comment) {
        // Seeds a record with no patient (empty first field), the fixed period 早餐前 and the meter's
        // serial; the list shows unusual 4 and 3 with value 0 as High and Low.
        AppRule.run(new MeasureRecordUploader(), new MeasureRecordUploader.MeasureRecordParams(
                "", unusual, value, 1, SimulatedMeter.DEFAULT_SN, "早餐前", measureTime, comment));
    }

    private static List<String> rows(RecyclerView rv, int count) {
        // Waits for the adapter count first, then lays the list out 4000 px tall so that every row
        // is bound to a child view before the rows are read.
        AppRule.waitFor(() -> rv.getAdapter().getItemCount() == count ? true : null);
        Screens.layout(rv, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tvTime)).getText() + " " + ((TextView) row.findViewById(R.id.tvTimeType)).getText()
                    + " " + ((TextView) row.findViewById(R.id.tvValue)).getText() + " " + ((TextView) row.findViewById(R.id.tvRemarks)).getText());
        }
        return rows;
    }

    @Test
    public void measuresWithoutPatientAndKeepsReadingAboveRangeAsHigh() {
        InterimTestActivity screen = measure(35f);
        // Measuring started the meter's service with the bound meter's MAC as its "mac" extra.
        assertEquals(SimulatedMeter.DEFAULT_MAC, shadowOf(app.app).getNextStartedService().getStringExtra("mac"));
        assertEquals("检测完成", text(screen, R.id.tvMeasureToast));
        ((TextView) screen.findViewById(R.id.etComment)).setText("ward 3");
        save(screen, R.id.btnSave);

        // 35 is above the 33.3 limit, so it is kept as unusual 4 with value 0.0. With no patient
        // picked, it goes to temps with the screen's period and the typed comment.
        assertEquals("[:4 0.0 " + text(screen, R.id.tvTimeType) + " ward 3]", store("temps", ""));
        JsonObject stored = server.Main.store().table("temps").get(0);
        // The stored measure time and device serial equal what the screen showed and the meter's
        // serial.
        assertEquals(text(screen, R.id.tvMeasureTime) + " " + SimulatedMeter.DEFAULT_SN,
                stored.get("measureTime").getAsString() + " " + stored.get("deviceNo").getAsString());
    }

    @Test
    public void belowRangeIsLowForThePickedPatientAndTheLimitItselfKeepsItsValue() {
        // 0.8 is below the range. After a patient is picked it is saved into records for that
        // patient as unusual 3 with value 0.0.
        InterimTestActivity low = measure(0.8f);
        low.findViewById(R.id.llTestPatient).performClick();
        pick("isInterimRealTest", low);
        // The picked row fills the bed, name and inpatient number, and the patient hint shows "-".
        assertEquals("01床 王建国 ZY20240001 -", text(low, R.id.tvBedNum) + " " + text(low, R.id.tvName) + " "
                + text(low, R.id.tvIptNum) + " " + text(low, R.id.tvPatientHint));
        save(low, R.id.btnSave);
        // a reading with a patient is that patient's reading
        assertEquals("[p2001:3 0.0 " + text(low, R.id.tvTimeType) + " ]", store("records", "u1001"));

        // 33.3 itself is in range: unusual 1 keeps the value, and with no patient the reading goes
        // to temps.
        InterimTestActivity limit = measure(33.3f);
        save(limit, R.id.btnSave);
        assertEquals("[:1 33.3 " + text(limit, R.id.tvTimeType) + " ]", store("temps", ""));
    }

    @Test
    public void recordsListShowsEachRecordAndOpensItsDetail() {
        // Uploaded out of time order, yet the list shows them newest first: 08:00, then 07:00,
        // then 06:00.
        upload(4, 0, "2024-06-01 06:00", "");
        upload(1, 6.5f, "2024-06-01 08:00", "fasting");
        upload(3, 0, "2024-06-01 07:00", "");
        ARouter.getInstance().build("/belravan/interimTest").navigation();
        AppRule.next(InterimTestActivity.class).findViewById(R.id.tvRight).performClick();
        InterimTestRecordsActivity list = AppRule.next(InterimTestRecordsActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        // Unusual 1 shows its value in mmol/L, 3 shows Low and 4 shows High.
        assertEquals("[2024-06-01 08:00 早餐前 6.5mmol/L fasting, 2024-06-01 07:00 早餐前 Low , 2024-06-01 06:00 早餐前 High ]",
                rows(rv, 3).toString());

        // Row 0 is the 08:00 reading, and its detail shows the same time, value, period and
        // comment.
        rv.getChildAt(0).performClick();
        InterimRecordDetailActivity detail = AppRule.next(InterimRecordDetailActivity.class);
        AppRule.waitFor(() -> detail.timeTypeDialog);
        assertEquals("2024-06-01 08:00 6.5mmol/L 早餐前 fasting", text(detail, R.id.tvMeasureTime) + " "
                + text(detail, R.id.tvValue) + " " + text(detail, R.id.tvTimeType) + " " + text(detail, R.id.etComment));
    }

    @Test
    public void detailChangesPeriodAndCommentAssignsPatientAndDeletes() {
        upload(4, 0, "2024-06-01 06:00", "");
        upload(1, 5.6f, "2024-06-01 07:00", "");
        ARouter.getInstance().build("/belravan/interimTest/records").navigation();
        InterimTestRecordsActivity list = AppRule.next(InterimTestRecordsActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        // Both rows must be there before the first one (07:00) is tapped.
        rows(rv, 2);

        rv.getChildAt(0).performClick();
        InterimRecordDetailActivity detail = AppRule.next(InterimRecordDetailActivity.class);
        // the period dialog opens once the time types are loaded
        AppRule.waitFor(() -> detail.timeTypeDialog);
        detail.findViewById(R.id.llMeasureTimeType).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The period dialog is found by its fragment tag; the wanted period is clicked by its text
        // and then confirmed with tvConfirm.
        View dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("InterimRecordDetailActi")).getView();
        ArrayList<View> lunch = new ArrayList<>();
        dialog.findViewsWithText(lunch, "午餐后", View.FIND_VIEWS_WITH_TEXT);
        lunch.get(0).performClick();
        dialog.findViewById(R.id.tvConfirm).performClick();
        ((TextView) detail.findViewById(R.id.etComment)).setText("recheck");
        save(detail, R.id.btnSave);
        // event 16: the list reloads
        AppRule.waitFor(() -> rows(rv, 2).get(0).contains("recheck") ? true : null);
        // The 07:00 record now has the new period and comment and stays first, because the order
        // is by time.
        assertEquals("[2024-06-01 07:00 午餐后 5.6mmol/L recheck, 2024-06-01 06:00 早餐前 High ]", rows(rv, 2).toString());

        rv.getChildAt(0).performClick();
        InterimRecordDetailActivity assign = AppRule.next(InterimRecordDetailActivity.class);
        // tvDelete becomes visible once the detail has loaded; only then is the patient row
        // tapped.
        AppRule.waitFor(() -> assign.findViewById(R.id.tvDelete).getVisibility() == View.VISIBLE ? true : null);
        assign.findViewById(R.id.llTestPatient).performClick();
        pick("isInterimRecordDetail", assign);
        save(assign, R.id.btnSave);
        // Assigning a patient takes the record out of the unassigned list. It reappears in records
        // for p2001 with value 5.6 and the new period and comment.
        assertEquals("[2024-06-01 06:00 早餐前 High ]", rows(rv, 1).toString());
        assertEquals("[p2001:1 5.6 午餐后 recheck]", store("records", "u1001"));

        rv.getChildAt(0).performClick();
        InterimRecordDetailActivity delete = AppRule.next(InterimRecordDetailActivity.class);
        AppRule.waitFor(() -> delete.findViewById(R.id.tvDelete).getVisibility() == View.VISIBLE ? true : null);
        // Deleting the last unassigned record empties both the list and the temps table.
        save(delete, R.id.tvDelete);
        rows(rv, 0);
        assertEquals("[]", store("temps", ""));
    }

    @Test
    public void withoutTheRightsTheDetailIsReadOnly() {
        // nurse2 has no interim test rights (201040201 edit/assign, 201040202 delete)
        assertEquals(null, AppRule.run(new UserInfoLoader(), new UserInfoLoader.UserLoginParams("nurse2", "123456"))[2]);
        // A record with only an id and unusual 4 is enough for the screen, and its value shows as
        // High.
        PoInterimRecord record = new PoInterimRecord();
        record.setId(1L);
        record.setUnusual(4);
        ARouter.getInstance().build("/belravan/interim/detail").withSerializable("mInterimTestRecord", record).navigation();
        InterimRecordDetailActivity detail = AppRule.next(InterimRecordDetailActivity.class);
        View delete = detail.findViewById(R.id.tvDelete);
        // Waits until the rights have been applied: delete has its listener set and the comment
        // field is disabled.
        AppRule.waitFor(() -> delete.hasOnClickListeners() && !detail.findViewById(R.id.etComment).isEnabled() ? true : null);
        // The save and delete views show "-" as their text, and the patient row gets no click
        // listener.
        assertEquals("- - High", text(detail, R.id.btnSave) + " " + text(detail, R.id.tvDelete) + " " + text(detail, R.id.tvValue));
        assertFalse(detail.findViewById(R.id.llTestPatient).hasOnClickListeners());
    }
}
