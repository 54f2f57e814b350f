/*
 * Walks the MZ patient screens as doctor7, whose saved records carry nurse and doctor id u1008. It
 * covers the today and all patient lists with search, the patient detail with its tab drop-down,
 * adding a reading by hand or from SimulatedMeter, editing that reading, the day overview and the
 * retry of a failed page. The detail helper opens a patient through ARouter and waits for the
 * permissions list. The tab helper needs that list, because it finds a tab's position by its name
 * there. Checks read both screen fields and the records held by server.Main, so each step first
 * waits for the asynchronous loads.
 */
package com.cyvara.mz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.b.a.SimulatedMeter;
import app.core.data.query.AddGlucoseUseCase;
import app.glucose.list.GlucoseListFragment;
import app.mz.patientdetail.glucose.AddGlucoseFragment;
import app.mz.patientlist.PatientListFragment;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.mz.detail.MzPatientDetailActivity;
import com.cyvara.mz.detail.modify.ModifyGlucoseActivity;
import com.cyvara.mz.detail.real_time.MzRealTimeActivity;
import com.cyvara.mz.measure.MzPatientMeasureActivity;
import com.cyvara.network.dto.MzPatient;
import com.cyvara.testing.AppRule;
import com.cyvara.testing.Screens;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** MZ patients, as a doctor holding the mz codes (20201*, 20202) uses them. */
@RunWith(RobolectricTestRunner.class)
public class MzPatientJobsTest {
    @Rule
    public AppRule app = new AppRule("doctor7");

    /**
     * The today flag is passed as mIsToday. The wait returns once the detail's permissions list is
     * non-null.
     */
    static MzPatientDetailActivity detail(String userId, boolean today) {
        ARouter.getInstance().build("/mz/patientDetail").withString("mPatientId", userId)
                .withBoolean("mIsToday", today).navigation();
        MzPatientDetailActivity detail = AppRule.next(MzPatientDetailActivity.class);
        AppRule.waitFor(() -> detail.permissions);
        return detail;
    }

    /** Picks a tab from the title's drop-down as the user does. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F tab(MzPatientDetailActivity detail, String name) {
        detail.titleView2.performClick();
        // The item index is the position of the name among the permission names. A name that is
        // not present gives index -1.
        detail.permissionPopup.performItemClick(
                detail.permissions.stream().map(p -> p.getName()).collect(Collectors.toList()).indexOf(name));
        // The fragment in flContent is returned with an unchecked cast to F, so a different
        // fragment type fails only where the caller stores it.
        return AppRule.waitFor(() -> (F) detail.getSupportFragmentManager().findFragmentById(R.id.flContent));
    }

    @Test
    public void j45_findsTodaysAndAllPatients_searchesAndOpensOne() {
        ARouter.getInstance().build("/mz/patient").navigation();
        MzPatientActivity screen = AppRule.next(MzPatientActivity.class);
        // Index 0 of fragments is the today list, and index 1 is the all list.
        PatientListFragment today = (PatientListFragment) screen.fragments.get(0);
        // lastResponse becomes non-null after the fragment's first load.
        AppRule.waitFor(() -> today.lastResponse);
        assertEquals(List.of("吴敏", "周强"), today.adapter.getItems().stream().map(MzPatient::getName).collect(Collectors.toList()));

        // Switching the pager to page 1 brings up the all list, and the test waits for its own
        // load.
        screen.viewPager.setCurrentItem(1);
        PatientListFragment all = (PatientListFragment) screen.fragments.get(1);
        AppRule.waitFor(() -> all.lastResponse);
        assertEquals(3, all.adapter.getItemCount());
        screen.searchEditText.setText("孙");
        // The done action runs the search, and the wait lasts until the list narrows to one
        // patient.
        screen.searchEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRule.waitFor(() -> all.adapter.getItemCount() == 1 ? true : null);

        // Opened from the all list, the detail carries that patient's id and mIsToday false.
        Screens.tap(all.patientList, 0);
        MzPatientDetailActivity detail = AppRule.next(MzPatientDetailActivity.class);
        assertEquals("m3003", detail.mPatientId);
        assertFalse(detail.mIsToday);
        assertEquals("孙涛", AppRule.waitFor(() -> detail.patientInfo).getName());
    }

    @Test
    public void j46_addsAReadingByHand_refusesOneOutOfRange() {
        MzPatientDetailActivity detail = detail("m3002", true);
        // The detail opens on the glucose-data title before any tab is picked.
        assertEquals("血糖数据", detail.titleView2.getText().toString());
        AddGlucoseFragment add = tab(detail, "添加血糖");
        AppRule.waitFor(() -> add.timePicker);

        add.glucoseInput.setText("0.5");
        add.saveButton.performClick();
        // 0.5 is below the 0.6 lower bound, so the value is refused before anything is saved and
        // the patient's records stay empty.
        assertEquals("血糖有效值范围是0.6到33.3", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRule.records("m3002").isEmpty());

        add.glucoseInput.setText("6.5");
        add.saveButton.performClick();
        // back on the glucose list, which shows it
        GlucoseListFragment list = AppRule.waitFor(() -> detail.getSupportFragmentManager()
                .findFragmentById(R.id.flContent) instanceof GlucoseListFragment
                ? (GlucoseListFragment) detail.getSupportFragmentManager().findFragmentById(R.id.flContent) : null);
        AppRule.waitFor(() -> list.adapter.getItemCount() == 1 ? true : null);
        assertEquals("6.5", list.adapter.getItems().get(0).getValue());
        JsonObject saved = AppRule.records("m3002").get(0);
        // A reading entered by hand is saved with method 0, while the meter path in j47 saves
        // method 1.
        assertEquals(0, saved.get("method").getAsInt());
        assertEquals("u1008", saved.get("nurseId").getAsString());
    }

    @Test
    public void j46_editsBasicInfo_refusesABadPhoneNumber() {
        MzPatientDetailActivity detail = detail("m3002", true);
        // The save button becomes visible only after the basic-info tab has loaded.
        tab(detail, "基本信息");
        View save = detail.findViewById(R.id.btnSave);
        AppRule.waitFor(() -> save.getVisibility() == View.VISIBLE ? true : null);
        EditText phone = detail.findViewById(R.id.etPhone);
        // A seven-digit number is refused with a toast.
        phone.setText("1360000");
        save.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        phone.setText("13600009999");
        ((EditText) detail.findViewById(R.id.etIdCard)).setText("110101199001011234");
        save.performClick();
        AppRule.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // The edit is read back from row 1 of the server's mzPatients table, which also keeps
        // primary doctor u1008.
        JsonObject patient = server.Main.store().table("mzPatients").get(1);
        assertEquals("13600009999", patient.get("phone").getAsString());
        assertEquals("110101199001011234", patient.get("idCard").getAsString());
        assertEquals("u1008", patient.get("primayDocId").getAsString());
    }

    @Test
    public void j47_savesTheMetersReading_thenModifiesIt() {
        // The meter is bound before the detail opens, so the connect button finds it.
        app.bindMeter();
        SimulatedMeter.setReading(8.8f);
        MzPatientDetailActivity detail = detail("m3002", true);
        AddGlucoseFragment add = tab(detail, "添加血糖");
        add.connectButton.performClick();
        MzRealTimeActivity realTime = AppRule.next(MzRealTimeActivity.class);
        assertEquals("吴敏", realTime.patientInfo.getName());
        // Advancing the main looper three seconds lets the connection's posted work run before the
        // strip goes in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SimulatedMeter.insertStrip();
        SimulatedMeter.applyBlood();
        // the reading, and the period it is saved under (the loaded time types' default)
        AppRule.waitFor(() -> realTime.timeTypeDialog != null ? realTime.latestEntity : null);
        realTime.saveButton.performClick();
        MzPatientDetailActivity again = AppRule.next(MzPatientDetailActivity.class);
        JsonObject saved = AppRule.records("m3002").get(0);
        // The meter value 8.8 is saved, to within 0.001, with method 1 and the meter's default
        // serial as deviceNo.
        assertEquals(8.8f, saved.get("value").getAsFloat(), 0.001f);
        assertEquals(1, saved.get("method").getAsInt());
        assertEquals(SimulatedMeter.DEFAULT_SN, saved.get("deviceNo").getAsString());
        assertTrue(realTime.isFinishing());

        // the detail opens again on its glucose list; a tap there edits the reading
        AppRule.waitFor(() -> again.getSupportFragmentManager().findFragmentById(R.id.flContent));
        GlucoseListFragment list = (GlucoseListFragment) again.getSupportFragmentManager().findFragmentById(R.id.flContent);
        Screens.tap(list.recyclerView, 0);
        ModifyGlucoseActivity modify = AppRule.next(ModifyGlucoseActivity.class);
        // The modify screen opens with the saved value "8.8" filled in.
        assertEquals("8.8", modify.glucoseEdit.getText().toString());
        modify.glucoseEdit.setText("7.7");
        modify.saveButton.performClick();
        AppRule.waitFor(() -> "7.7".equals(list.adapter.getItems().get(0).getValue()) ? true : null);
        assertTrue(modify.isFinishing());
        assertEquals(7.7f, saved.get("value").getAsFloat(), 0.001f);
    }

    @Test
    public void j48_overviewShowsTheDaysReadings() {
        // Seeds a reading for m3002 at the measureTime of m3001's first record, so both readings
        // fall on the same day. Element 0 of the result holds the outcome.
        Object[] added = AppRule.run(new AddGlucoseUseCase(), new AddGlucoseUseCase.AddGlucoseRequest("m3002", 6.5f,
                "u1008", 1, "", "早餐前", 0, 1, AppRule.records("m3001").get(0).get("measureTime").getAsString(), ""));
        assertEquals("success", added[0]);
        ARouter.getInstance().build("/mz/measure").navigation();
        MzPatientMeasureActivity screen = AppRule.next(MzPatientMeasureActivity.class);
        AppRule.waitFor(() -> screen.response);
        // That day has two readings: m3001's record and the one just added.
        assertEquals(2, screen.adapter.getItemCount());

        // forwardButton is the first child of its parent, so it is the left arrow. Clicking it
        // moves to the previous day, which has no readings.
        assertEquals(0, ((ViewGroup) screen.forwardButton.getParent()).indexOfChild(screen.forwardButton)); // the left arrow
        screen.forwardButton.performClick(); // the day before
        AppRule.waitFor(() -> screen.adapter.getItemCount() == 0 ? true : null);
        // backwardButton moves back to the seeded day.
        screen.backwardButton.performClick();
        AppRule.waitFor(() -> screen.adapter.getItemCount() == 2 ? true : null);
        screen.searchInput.setText("吴");
        screen.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The search narrows the list to the seeded m3002 reading of 6.5.
        AppRule.waitFor(() -> screen.adapter.getItemCount() == 1 ? true : null);
        assertEquals("6.5", screen.adapter.getItems().get(0).getValue());

        Screens.tap(screen.recyclerView, 0);
        MzPatientDetailActivity detail = AppRule.next(MzPatientDetailActivity.class);
        assertEquals("m3002", detail.mPatientId);
        // A patient opened from the overview carries mIsToday true.
        assertTrue(detail.mIsToday);
    }

    /** A records or readings page that failed to load is asked for again. */
    @Test
    public void j46_j48_aPageThatFailedIsAskedForAgain() {
        // The counts below expect the list to hold 20 rows first and 21 after a load-more, so the
        // records span more than one page.
        AppRule.copyRecords("m3001", 20);
        MzPatientDetailActivity detail = detail("m3001", true);
        GlucoseListFragment list = AppRule.waitFor(() -> detail.getSupportFragmentManager()
                .findFragmentById(R.id.flContent) instanceof GlucoseListFragment
                ? (GlucoseListFragment) detail.getSupportFragmentManager().findFragmentById(R.id.flContent) : null);
        AppRule.waitFor(() -> list.adapter.getItemCount() == 20 ? true : null);
        // The helper makes a load-more fail and then asks again. The count rising from 20 to 21
        // shows the retried page arrived and was appended.
        AppRule.loadMoreAfterAFailure(list.refreshLayout);
        AppRule.waitFor(() -> list.adapter.getItemCount() == 21 ? true : null);

        ARouter.getInstance().build("/mz/measure").navigation();
        MzPatientMeasureActivity screen = AppRule.next(MzPatientMeasureActivity.class);
        // The overview's first page also holds 20 rows before its own failed-then-retried
        // load-more.
        AppRule.waitFor(() -> screen.adapter.getItemCount() == 20 ? true : null);
        AppRule.loadMoreAfterAFailure(screen.refreshLayout);
        AppRule.waitFor(() -> screen.adapter.getItemCount() == 21 ? true : null);
    }
}
