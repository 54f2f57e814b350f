/*
 * Drives the physical-exam screens through Robolectric as the logged-in doctor7 account. Each test
 * opens screens by ARouter route and takes the started activity with AppRule.next. It then polls
 * with AppRule.waitFor until asynchronous loads land on the main looper, and checks both the
 * screens and the rows in server.Main's tables. The helpers detail, tab and shownRecords follow
 * the user's path: open a patient's detail screen, switch its flContent fragment through the title
 * pop-up, then read the glucose records that the list shows.
 */
package com.cyvara.physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.b.a.SimulatedMeter;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.domain.vo.VoPhysicalPatient;
import com.cyvara.physical.detail.PhysicalDetailActivity;
import com.cyvara.physical.detail.modify.ModifyGlucoseActivity;
import com.cyvara.physical.detail.real_time.PhysicalRealTimeActivity;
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

import physical.detail.glucose.AddGlucoseFragment;
import physical.glucoserecord.GlucoseRecordFragment;

/** Physical-exam patients, as a doctor holding code 20301* uses them. */
@RunWith(RobolectricTestRunner.class)
public class PhysicalJobsTest {
    /**
     * The rule logs doctor7 in before each test and resets the app after it, so every screen here
     * loads with that session.
     */
    @Rule
    public AppRule app = new AppRule("doctor7");

    /**
     * Returns the list adapter's patient names in display order, so a test can tell that a reload
     * happened by looking for a changed name.
     */
    static List<String> names(PhysicalActivity screen) {
        return screen.adapter.getItems().stream().map(VoPhysicalPatient::getName).collect(Collectors.toList());
    }

    /**
     * Waits for the permissions list as well as the screen, because tab() looks up a tab's pop-up
     * position in that list.
     */
    static PhysicalDetailActivity detail(String userId) {
        ARouter.getInstance().build("/physical/detail").withString("mPatientId", userId).navigation();
        PhysicalDetailActivity detail = AppRule.next(PhysicalDetailActivity.class);
        AppRule.waitFor(() -> detail.permissions);
        return detail;
    }

    /** Picks a tab from the title's drop-down as the user does; waits until it shows. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F tab(PhysicalDetailActivity detail, Class<F> type, String name) {
        // Opens the pop-up first, as the user would. The item index is the tab name's position in
        // permissions, so a name that is not there gives -1.
        detail.titleView3.performClick();
        detail.popupWindow.performItemClick(
                detail.permissions.stream().map(p -> p.getName()).collect(Collectors.toList()).indexOf(name));
        // Returning null until flContent holds the requested type keeps waitFor polling. The
        // isInstance check guards the unchecked cast.
        return AppRule.waitFor(() -> {
            Fragment shown = detail.getSupportFragmentManager().findFragmentById(R.id.flContent);
            return type.isInstance(shown) ? (F) shown : null;
        });
    }

    /**
     * Reads the items of the adapter on the detail screen's recyclerview; this is the current page
     * set, not the server table.
     */
    static List<VoGlucoseRecord> shownRecords(PhysicalDetailActivity detail) {
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        return ((app.ui.base.adapter.BaseRecyclerAdapter<VoGlucoseRecord>) list.getAdapter()).getItems();
    }

    @Test
    public void j49_searchesPagesAndOpensAPatient() {
        // Twenty copies of the second seeded patient, with user ids h90 to h919, make the list
        // longer than one page. The first load then shows 20 rows, and one load-more brings the
        // count to 22.
        for (int i = 0; i < 20; i++) {
            // deepCopy keeps each added row separate, so overwriting userId and name leaves the
            // seeded patient unchanged.
            JsonObject p = server.Main.store().table("phyPatients").get(1).deepCopy();
            p.addProperty("userId", "h9" + i);
            p.addProperty("name", "体检" + i);
            server.Main.store().table("phyPatients").add(p);
        }
        ARouter.getInstance().build("/physical/index").navigation();
        PhysicalActivity screen = AppRule.next(PhysicalActivity.class);
        AppRule.waitFor(() -> screen.page);
        assertEquals(20, screen.adapter.getItemCount());
        screen.refreshLayout.autoLoadMore();
        AppRule.waitFor(() -> {
            // Each poll moves the looper clock on by 100 ms. That lets the refresh layout's
            // delayed load-more run, which idle() alone would not do.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen.adapter.getItemCount() == 22 ? true : null;
        });

        // The search runs on the IME done action, not on text change. The wait then expects
        // exactly one match.
        screen.searchEdit.setText("何");
        screen.searchEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRule.waitFor(() -> screen.adapter.getItemCount() == 1 ? true : null);
        Screens.tap(screen.recyclerView, 0);
        PhysicalDetailActivity detail = AppRule.next(PhysicalDetailActivity.class);
        // mPatientId comes from the tapped row, so it shows which patient the list passed on.
        assertEquals("h4001", detail.mPatientId);
        // The name is known only after the detail load, so the test waits for detail.patient.
        assertEquals("何平", AppRule.waitFor(() -> detail.patient).getName());
    }

    @Test
    public void j50_addsAReadingByHand_editsBasicInfo_refusesAShortIdCard() {
        // The list is opened and kept so that the basic-info save later can be seen reloading it
        // behind the detail screen.
        ARouter.getInstance().build("/physical/index").navigation();
        PhysicalActivity screen = AppRule.next(PhysicalActivity.class);
        AppRule.waitFor(() -> screen.page);
        PhysicalDetailActivity detail = detail("h4001");
        assertEquals("体检记录", detail.titleView3.getText().toString());

        AddGlucoseFragment add = tab(detail, AddGlucoseFragment.class, "添加血糖");
        AppRule.waitFor(() -> add.timeTypePicker);
        // With the input empty, the save is refused with the range toast (0.6 to 33.3). Then 6.1,
        // which is inside the range, is saved.
        add.saveButton.performClick();
        assertEquals("血糖有效值范围是0.6到33.3", ShadowToast.getTextOfLatestToast());
        add.glucoseInput.setText("6.1");
        add.saveButton.performClick();
        // back on the records (event 9 reloads them)
        AppRule.waitFor(() -> detail.getSupportFragmentManager().findFragmentById(R.id.flContent)
                instanceof GlucoseRecordFragment && shownRecords(detail).size() == 2 ? true : null);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The new reading is the patient's second stored record. It keeps the typed value and the
        // nurseId u1008.
        JsonObject saved = AppRule.records("h4001").get(1);
        assertEquals(6.1f, saved.get("value").getAsFloat(), 0.001f);
        assertEquals("u1008", saved.get("nurseId").getAsString());

        tab(detail, physical.basicinfo.BasicInfoFragment.class, "基本信息");
        View save = detail.findViewById(R.id.btnSave);
        AppRule.waitFor(() -> save.getVisibility() == View.VISIBLE ? true : null);
        EditText idCard = detail.findViewById(R.id.etIdCard);
        // Ten digits fail the 18-digit check, and a toast reports it. The 18-digit number below
        // passes.
        idCard.setText("1101011975");
        save.performClick();
        assertEquals("请输入18位的身份证号", ShadowToast.getTextOfLatestToast());
        idCard.setText("110101197503031234");
        ((EditText) detail.findViewById(R.id.etName)).setText("何平安");
        save.performClick();
        // the list behind reloads on the change (event 8)
        AppRule.waitFor(() -> names(screen).contains("何平安") ? true : null);
        // The edit shows up in the first phyPatients row.
        JsonObject patient = server.Main.store().table("phyPatients").get(0);
        assertEquals("110101197503031234", patient.get("idCard").getAsString());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j51_savesAReadingAboveRangeWithoutItsValue_thenModifiesOne() {
        // Binds the meter and sets its reading before the detail screen opens. 35 lies above the
        // 33.3 upper bound that hand entry enforces.
        app.bindMeter();
        SimulatedMeter.setReading(35f);
        PhysicalDetailActivity detail = detail("h4001");
        AddGlucoseFragment add = tab(detail, AddGlucoseFragment.class, "添加血糖");
        add.connectDeviceButton.performClick();
        PhysicalRealTimeActivity realTime = AppRule.next(PhysicalRealTimeActivity.class);
        // Three simulated seconds allow the real-time screen to link the meter before the strip
        // and blood events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SimulatedMeter.insertStrip();
        SimulatedMeter.applyBlood();
        // the reading, and the period it is saved under (the loaded time types' default)
        AppRule.waitFor(() -> realTime.timeTypeDialog != null ? realTime.latestEntity : null);
        realTime.saveButton.performClick();
        // Saving finishes the real-time screen and starts a new detail screen, which the rest of
        // the test uses.
        PhysicalDetailActivity again = AppRule.next(PhysicalDetailActivity.class);
        assertTrue(realTime.isFinishing());
        // The record with method 1 is the one saved from the meter. It is stored with unusual 4, a
        // value of 0 instead of 35, and the meter's serial number.
        JsonObject saved = AppRule.records("h4001").stream().filter(r -> r.get("method").getAsInt() == 1).findFirst().get();
        assertEquals(4, saved.get("unusual").getAsInt());
        assertEquals(0f, saved.get("value").getAsFloat(), 0f);
        assertEquals(SimulatedMeter.DEFAULT_SN, saved.get("deviceNo").getAsString());

        AppRule.waitFor(() -> again.findViewById(R.id.recyclerview) != null && shownRecords(again).size() == 2 ? true : null);
        // Looks up the position of record id 7 in the shown order instead of assuming it. A
        // missing record gives -1.
        int seeded = shownRecords(again).stream().map(VoGlucoseRecord::getId).collect(Collectors.toList()).indexOf(7);
        Screens.tap(again.findViewById(R.id.recyclerview), seeded);
        ModifyGlucoseActivity modify = AppRule.next(ModifyGlucoseActivity.class);
        assertEquals("5.6", modify.glucoseEdit.getText().toString());
        modify.glucoseEdit.setText("6.3");
        modify.saveButton.performClick();
        AppRule.waitFor(() -> modify.isFinishing() ? true : null);
        // The edited value is checked in the stored row, not only on screen.
        assertEquals(6.3f, AppRule.records("h4001").stream().filter(r -> r.get("id").getAsInt() == 7).findFirst().get()
                .get("value").getAsFloat(), 0.001f);
    }

    @Test
    public void aRecordsPageThatFailedIsAskedForAgain() {
        // Twenty copies plus the original record make more than one page. The first page shows 20
        // rows and the next page holds the 21st.
        AppRule.copyRecords("h4001", 20);
        PhysicalDetailActivity detail = detail("h4001");
        AppRule.waitFor(() -> detail.getSupportFragmentManager().findFragmentById(R.id.flContent)
                instanceof GlucoseRecordFragment && shownRecords(detail).size() == 20 ? true : null);
        // The first load-more fails against a closed port, and the second succeeds once the port
        // is restored. Reaching 21 shows that the failed page is requested again, not skipped.
        AppRule.loadMoreAfterAFailure(detail.findViewById(R.id.smartLayout));
        AppRule.waitFor(() -> shownRecords(detail).size() == 21 ? true : null);
    }
}
