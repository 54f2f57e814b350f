/*
 * Runs the inpatient screens under Robolectric as nurse2: the patient list with its filters,
 * search, wristband scan and picker mode, and the detail's tabs for readings by hand or by meter,
 * the report grid, records, trend, wave chart, basic info and targets. Screens are reached through
 * ARouter and taken up by AppRule.next. tab() switches tabs through the title drop-down, and
 * content() finds the fragment shown in flContent. until() and idle() advance the main looper in
 * 20 ms steps while sleeping, so the app's io threads can answer. Rights are taken away by
 * deleting rows from the local permission table.
 */
package com.cyvara.belravan.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import a.b.a.SimulatedMeter;
import app.belravan.glucosewave.GlucoseWaveFragment;
import app.data.query.GlucoseDeviceQuery;
import app.permission.DateUtils;
import app.dialog.WheelPickerDialog;
import app.event.EventMessage;
import app.event2.RxBus;
import app.glucose.add.AddGlucoseFragment;
import app.glucose.report.TrendFragment;
import app.target.TargetFragment;
import app.task.input.PatientInfoFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.belravan.R;
import com.cyvara.belravan.manager.belravan_real_time.BelravanRealTimeActivity;
import com.cyvara.belravan.manager.detail.GlucoseListActivity;
import com.cyvara.belravan.manager.detail.PatientDetailActivity;
import com.cyvara.belravan.manager.detail.modify_glucose.ModifyGlucoseActivity;
import com.cyvara.common.service.BleService;
import com.cyvara.common.view.HRecyclerView;
import com.cyvara.common.view.WheelBaseDateTimePicker;
import com.cyvara.common.view.WheelOptionsPicker;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.PermissionDao;
import com.cyvara.db.po.PoPermission;
import com.cyvara.domain.vo.VoPatient;
import com.cyvara.nova.bleproxy.BleProxy;
import com.cyvara.testing.AppRule;
import com.cyvara.testing.Screens;
import com.cyvara.vivachekdoctor.home.MainActivity;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The inpatient screens as a nurse runs them: the patient list and the tabs of a patient's detail. */
@RunWith(RobolectricTestRunner.class)
public class InpatientTest {
    /**
     * Logs in as nurse2. A reading saved by hand is stored with nurseId u1002, and 我的患者 lists two
     * patients.
     */
    @Rule
    public AppRule rule = new AppRule("nurse2");

    @After
    public void resetMeter() {
        // Resets the simulated meter's static state, so a reading or connection from one test does
        // not carry into the next.
        SimulatedMeter.reset();
    }

    @Test
    public void listFindsPatientByDepartmentAndKeywordAndOpensDetail() {
        // Starts from the home screen: tab htTab1 routes to the patient list, which first shows
        // all 6 patients.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRule.waitFor(() -> home.findViewById(com.cyvara.vivachekdoctor.R.id.htTab1));
        home.findViewById(com.cyvara.vivachekdoctor.R.id.htTab1).performClick();
        BelravanPatientActivity list = AppRule.next(BelravanPatientActivity.class);
        AppRule.waitFor(() -> list.page);
        assertEquals(6, list.patientAdapter.getItemCount());
        // 我的患者: those whose primary nurse (or doctor) is nurse2
        for (String type : new String[]{"我的患者", "全部患者"}) {
            // Each pass opens the patient-type picker, turns its wheel to the type and confirms;
            // 我的患者 leaves 2 patients and 全部患者 brings back 6.
            list.patientView.performClick();
            ((WheelOptionsPicker) wheels(list.getSupportFragmentManager())).wheels.get(0).setCurrentItem(type);
            confirm(list.getSupportFragmentManager());
            until(() -> list.patientAdapter.getItemCount() == (type.equals("我的患者") ? 2 : 6));
        }
        // The department filter narrows 6 patients to 2, and the keyword search, run on the done
        // action, narrows that to 1.
        list.deptView.performClick();
        ((WheelOptionsPicker) wheels(list.getSupportFragmentManager())).wheels.get(0).setCurrentItem("心血管内科");
        confirm(list.getSupportFragmentManager());
        until(() -> list.patientAdapter.getItemCount() == 2);
        list.searchEdit.setText("赵");
        list.searchEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        until(() -> list.patientAdapter.getItemCount() == 1);
        layout(list);
        // The visible texts of the row, in view order.
        assertEquals(List.of("赵丽", "住院号 ZY20240006", "12床", "管理员医生"), texts(list.recyclerView.getChildAt(0)));
        list.recyclerView.getChildAt(0).performClick();
        PatientDetailActivity detail = AppRule.next(PatientDetailActivity.class);
        AppRule.waitFor(() -> detail.mAdapter);
        // The detail title is the name followed by the bed in brackets.
        assertEquals("赵丽 (12床)", title(detail));

        // the department stays chosen the next time the list opens
        BelravanPatientActivity again = openList(false);
        // The department chosen earlier is kept, and so is its count of 2.
        assertEquals("心血管内科", again.deptView.getText().toString());
        assertEquals(2, again.patientAdapter.getItemCount());
    }

    @Test
    public void wristbandScanOpensPatientAndPickerModeHandsPatientBack() {
        BelravanPatientActivity list = openList(false);
        // The wristband scan result arrives through onActivityResult with the scanner's request
        // code; the inpatient number ZY20240005 opens the detail of p2005.
        Intent scan = new Intent().putExtra(Intents.Scan.RESULT, "ZY20240005");
        list.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scan);
        AppRule.waitFor(() -> shadowOf(rule.app).peekNextStartedActivity());
        assertEquals("p2005", AppRule.next(PatientDetailActivity.class).mPatientId);

        List<EventMessage> events = new ArrayList<>();
        // Subscribes to the bus before opening the list in picker mode, so the event fired by the
        // row tap is captured.
        Disposable bus = RxBus.getInstance().observe(EventMessage.class).subscribe(events::add);
        BelravanPatientActivity picker = openList(true);
        layout(picker);
        picker.recyclerView.getChildAt(0).performClick();
        // In picker mode the tap posts event 17 with the picked patient as data and finishes the
        // list.
        assertEquals(17, events.get(0).getCode());
        assertEquals("王建国", ((VoPatient) events.get(0).getData()).getName());
        assertTrue(picker.isFinishing());
        // Disposes the subscription so that events from later tests are not collected.
        bus.dispose();
    }

    @Test
    public void detailTabsFollowPermissionsAndBackFromAddReturns() {
        // Revoked before the detail opens, so the drop-down built below reflects the missing
        // right.
        revoke("2010101020206");
        PatientDetailActivity detail = openDetail("p2001");
        assertEquals("王建国 (01床)", title(detail));
        assertEquals("血糖数据", detail.mTvShowData.getText().toString());
        assertEquals(List.of("添加任务", "添加血糖", "血糖数据", "基本信息", "控糖目标", "医嘱记录"), tabs(detail));
        // tabs() left the drop-down open; it is dismissed before tab() opens it again.
        detail.mPopupWindow.dismiss();

        tab(detail, "基本信息");
        tab(detail, "添加血糖");
        assertTrue(content(detail) instanceof AddGlucoseFragment);
        // Back from the add tab returns to the tab shown before it, 基本信息, instead of closing the
        // screen.
        detail.onBackClick();
        idle(200);
        assertEquals("基本信息", detail.mTvShowData.getText().toString());
        assertFalse(detail.isFinishing());
    }

    // by hand

    @Test
    public void readingByHandShowsInReportRecordsAndTrend() {
        PatientDetailActivity detail = openDetail("p2001");
        tab(detail, "添加血糖");
        AddGlucoseFragment add = (AddGlucoseFragment) content(detail);
        // The period text is read only once timeTypePicker exists; it is the slot the reading is
        // saved under.
        until(() -> add.timeTypePicker != null);
        String slot = add.timeTypeText.getText().toString();
        add.glucoseEdit.setText("15.2");
        add.commentEdit.setText("餐后加餐");
        add.saveButton.performClick();
        JsonObject saved = AppRule.waitFor(() -> lastRecord("15.2"));
        // method 0 marks a reading typed by hand.
        assertEquals("p2001 u1002 " + slot + " 0 餐后加餐", fields(saved, "userId nurseId timeType method comment"));

        // back on the report grid: today's row holds the reading under its slot
        until(() -> "血糖数据".equals(detail.mTvShowData.getText().toString()));
        HRecyclerView grid = detail.findViewById(R.id.id_hrecyclerview);
        // The grid must reach 2 rows before it is read.
        until(() -> grid.recyclerView.getAdapter() != null && grid.recyclerView.getAdapter().getItemCount() == 2);
        layout(detail);
        List<String> header = texts(grid.rightTitleLayout);
        List<String> today = texts(grid.recyclerView.getChildAt(0));
        assertEquals(DateUtils.formatNow("MM-dd"), today.get(0));
        // The column is the slot's index in the header plus one, because each row starts with its
        // date; a slot at header index 2 is today.get(3).
        assertEquals("15.2", today.get(1 + header.indexOf(slot)));

        ViewPager pages = detail.findViewById(R.id.viewPager);
        // Page 1 is the records list; its first row starts with today's date, followed by the
        // slot, the value and the nurse name.
        pages.setCurrentItem(1);
        idle(300);
        layout(detail);
        ViewGroup records = (ViewGroup) ((ViewGroup) pages.getChildAt(1)).findViewById(R.id.recyclerview);
        assertTrue(texts(records.getChildAt(0)).get(0).startsWith(DateUtils.formatNow("MM-dd")));
        assertEquals(List.of(slot, "15.2", "王护士"), texts(records.getChildAt(0)).subList(1, 4));

        pages.setCurrentItem(2);
        // The trend fragment is a child of the report fragment. It is looked up as the last child
        // added, with a fresh layout on each try.
        TrendFragment trend = (TrendFragment) AppRule.waitFor(() -> {
            layout(detail);
            List<Fragment> shown = content(detail).getChildFragmentManager().getFragments();
            return shown.get(shown.size() - 1) instanceof TrendFragment ? shown.get(shown.size() - 1) : null;
        });
        until(() -> "15.2".equals(trend.maxText.getText().toString()));
        // The maximum is the new 15.2; the minimum of 6.2 is the patient's existing record.
        assertEquals("6.2", trend.minText.getText().toString());
    }

    /** A patients or records page that failed to load is asked for again. */
    @Test
    public void aPageThatFailedIsAskedForAgain() {
        // 20 extra records for p2001 and 20 copies of the first patient, with ids p90 to p919,
        // make both lists longer than one page of 20.
        AppRule.copyRecords("p2001", 20);
        for (int i = 0; i < 20; i++) {
            JsonObject p = server.Main.store().table("patients").get(0).deepCopy();
            p.addProperty("userId", "p9" + i);
            server.Main.store().table("patients").add(p);
        }
        BelravanPatientActivity list = openList(false);
        // The first page holds 20 of the 26 patients (6 seeded plus 20 copies); the next page
        // fails once and must be asked for again.
        assertEquals(20, list.patientAdapter.getItemCount());
        AppRule.loadMoreAfterAFailure(list.refreshLayout);
        AppRule.waitFor(() -> list.patientAdapter.getItemCount() == 26 ? true : null);

        PatientDetailActivity detail = openDetail("p2001");
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The records tab lives inside the report fragment; it is taken once its view exists.
        View recordsTab = AppRule.waitFor(() -> content(detail).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof app.glucose.report.GlucoseRecordFragment && f.getView() != null).findFirst()
                .map(Fragment::getView).orElse(null));
        androidx.recyclerview.widget.RecyclerView shown = recordsTab.findViewById(R.id.recyclerview);
        AppRule.waitFor(() -> shown.getAdapter().getItemCount() == 20 ? true : null);
        AppRule.loadMoreAfterAFailure(recordsTab.findViewById(R.id.smartLayout));
        // After the retry, the records list grows from its first 20 rows to all 23.
        AppRule.waitFor(() -> shown.getAdapter().getItemCount() == 23 ? true : null);
    }

    // by meter

    @Test
    public void readingFromTheMeterIsSavedAndDetailReopens() {
        // Registers the meter's MAC and serial first; the query's second result element must be
        // null.
        assertEquals(null, AppRule.run(new GlucoseDeviceQuery(),
                new GlucoseDeviceQuery.GlucoseDeviceRequest(SimulatedMeter.DEFAULT_MAC, SimulatedMeter.DEFAULT_SN))[1]);
        // the meter's service as the app starts it, reachable by bindService
        Intent start = new Intent(rule.app, BleService.class).putExtra("mac", SimulatedMeter.DEFAULT_MAC);
        // Resets the meter after registering it and before the service is created, so the service
        // starts against a fresh device.
        SimulatedMeter.reset();
        BleProxy.getInstance().init(rule.app);
        ServiceController<BleService> service = Robolectric.buildService(BleService.class, start).create().startCommand(0, 1);
        // Makes bindService for BleService hand out this running service's binder, so the
        // real-time screen talks to it.
        shadowOf(rule.app).setComponentNameAndServiceForBindService(new ComponentName(rule.app, BleService.class), service.get().onBind(start));
        try {
            PatientDetailActivity detail = openDetail("p2001");
            tab(detail, "添加血糖");
            ((AddGlucoseFragment) content(detail)).connectButton.performClick();
            // The connect button starts the real-time screen; it is taken up once Robolectric has
            // recorded that start.
            AppRule.waitFor(() -> shadowOf(rule.app).peekNextStartedActivity());
            BelravanRealTimeActivity meter = AppRule.next(BelravanRealTimeActivity.class);
            assertEquals("王建国", title(meter));
            until(() -> "设备已连接,可以开始检测".equals(meter.statusText.getText().toString()));
            // Feeds the meter a reading, a strip and then blood; only after that sequence can the
            // reading be saved.
            SimulatedMeter.setReading(7.4f);
            SimulatedMeter.insertStrip();
            SimulatedMeter.applyBlood();
            // the reading, and the period it is saved under (the loaded time types' default)
            until(() -> meter.saveButton.isEnabled() && meter.timeTypePicker != null);
            meter.saveButton.performClick();
            JsonObject saved = AppRule.waitFor(() -> lastRecord("7.4"));
            // method 1 marks a meter reading, and deviceNo is the meter's serial.
            assertEquals("p2001 1 " + SimulatedMeter.DEFAULT_SN + " " + meter.timeTypeText.getText(),
                    fields(saved, "userId method deviceNo timeType"));
            until(meter::isFinishing);
            // After saving, the real-time screen finishes and the patient's detail is started
            // again.
            assertEquals("p2001", AppRule.next(PatientDetailActivity.class).mPatientId);
        } finally {
            // Destroys the service even when an assertion above fails.
            service.destroy();
        }
    }

    @Test
    public void oneOfACellsRecordsIsPickedAndEdited() {
        // A second record in the same cell: a copy of record 0 with id 99 and value 5.9.
        JsonObject second = server.Main.store().table("records").get(0).deepCopy();
        second.addProperty("id", 99);
        second.addProperty("value", 5.9);
        server.Main.store().table("records").add(second);
        PatientDetailActivity detail = openDetail("p2001");
        HRecyclerView grid = detail.findViewById(R.id.id_hrecyclerview);
        until(() -> grid.recyclerView.getAdapter() != null && grid.recyclerView.getAdapter().getItemCount() == 1);
        layout(detail);
        int column = texts(grid.rightTitleLayout).indexOf("早餐前");
        ViewGroup cells = grid.recyclerView.getChildAt(0).findViewById(R.id.llMoveLayout);
        // A cell with two readings lists both values, each followed by a newline; tapping it opens
        // a list to pick one from.
        assertEquals("6.2\n5.9\n", texts(cells).get(column));
        cells.getChildAt(column).performClick();

        GlucoseListActivity pick = AppRule.next(GlucoseListActivity.class);
        layout(pick);
        // Row 0 of the pick list is the original 6.2, the second text of the row.
        assertEquals("6.2", texts(pick.recyclerView.getChildAt(0)).get(1));
        pick.recyclerView.getChildAt(0).performClick();
        ModifyGlucoseActivity modify = AppRule.next(ModifyGlucoseActivity.class);
        idle(200);
        assertEquals("6.2", modify.glucoseEdit.getText().toString());
        modify.glucoseEdit.setText("6.6");
        modify.saveButton.performClick();
        until(() -> modify.isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The edit is written to record 0, the one that was picked, and not to the copy.
        assertEquals(6.6, server.Main.store().table("records").get(0).get("value").getAsDouble(), 0.001);
        // Saving also closes the pick list.
        assertTrue(pick.isFinishing());
        until(() -> {
            layout(detail);
            return texts(grid.recyclerView.getChildAt(0)).get(1 + column).startsWith("6.6");
        });
    }

    @Test
    public void waveChartSpansTheStayAndScalesToTheHighestReading() {
        PatientDetailActivity detail = openDetail("p2001");
        tab(detail, "血糖波动");
        GlucoseWaveFragment wave = (GlucoseWaveFragment) content(detail);
        // highest reading of the stay is 11.6; the axis leaves a fifth above it
        until(() -> wave.chart.yScaleValues[4] > 13.9f);
        // 11.6 × 1.2 = 13.92 is the scale value at index 4.
        assertEquals(13.92f, wave.chart.yScaleValues[4], 0.001f);
        // The chart starts at the admission date, the first 10 characters of iptTime.
        assertEquals(wave.startTime.getText().toString(), detail.getPatientInfo().getIptTime().substring(0, 10));
    }

    @Test
    public void basicInfoIsEditedAndTheTitleFollows() {
        PatientDetailActivity detail = openDetail("p2001");
        tab(detail, "基本信息");
        PatientInfoFragment info = (PatientInfoFragment) content(detail);
        AppRule.waitFor(() -> info.patientInfo);
        assertEquals("2型糖尿病", info.diabetesTypeView.getText().toString());
        assertEquals("在院", info.statusView.getText().toString());
        // A 17-digit id card number is refused with a toast; the 18-digit one below is accepted.
        info.idCardEdit.setText("11010119580312001");
        info.saveButton.performClick();
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        info.idCardEdit.setText("110101195803120011");
        info.bedNumEdit.setText("07");
        info.saveButton.performClick();
        until(() -> "王建国 (07床)".equals(title(detail)));
        // The store holds the new bed and id card, and the birthday matches the date inside the id
        // card number, 19580312.
        assertEquals("07 110101195803120011 2 1958-03-12 00:00:00",
                fields(server.Main.store().table("patients").get(0), "bedNum idCard diabetesType birthday"));

        // without the editor code the same tab is read-only
        revoke("2010101020301");
        // Switching away and back shows the info tab again, now without the editor right.
        tab(detail, "控糖目标");
        tab(detail, "基本信息");
        PatientInfoFragment readOnly = (PatientInfoFragment) content(detail);
        AppRule.waitFor(() -> readOnly.patientInfo);
        assertEquals(View.GONE, readOnly.saveButton.getVisibility());
        assertFalse(readOnly.nameEdit.isEnabled());
    }

    @Test
    public void targetsAreCheckedAndSaved() {
        PatientDetailActivity detail = openDetail("p2001");
        tab(detail, "控糖目标");
        TargetFragment targets = (TargetFragment) content(detail);
        // The target rows are read only once all 9 are in the layout.
        until(() -> targets.ll.getChildCount() == 9);
        View first = targets.ll.getChildAt(0);
        String slot = ((TextView) first.findViewById(R.id.tvTimeType)).getText().toString();
        ((TextView) first.findViewById(R.id.etLow)).setText("1.0");
        targets.btnSave.performClick();
        // A low value of 1.0 is under the 1.1 minimum, so saving is refused with the slot named in
        // the toast.
        assertEquals(slot + "血糖值不能小于1.1", ShadowToast.getTextOfLatestToast());
        ((TextView) first.findViewById(R.id.etLow)).setText("4.0");
        ((TextView) first.findViewById(R.id.etHigh)).setText("7.5");
        targets.btnSave.performClick();
        until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        com.google.gson.JsonArray saved = server.Main.store().table("patients").get(0).getAsJsonArray("targets");
        // The saved patient carries 8 targets; the first is the edited slot with 4.0 and 7.5.
        assertEquals(8, saved.size());
        assertEquals(slot + " 4.0 7.5", fields(saved.get(0).getAsJsonObject(), "timeName targetValueDown targetValueUp"));
    }

    // rules of the add screen

    @Test
    public void valueOutOfRangeAndTimeLaterThanNowAreRefused() {
        PatientDetailActivity detail = openDetail("p2001");
        tab(detail, "添加血糖");
        AddGlucoseFragment add = (AddGlucoseFragment) content(detail);
        int before = server.Main.store().table("records").size();
        add.glucoseEdit.setText("0.5");
        add.saveButton.performClick();
        // 0.5 is below the 0.6 lower bound, so saving is refused.
        assertEquals("血糖有效值范围是0.6到33.3", ShadowToast.getTextOfLatestToast());

        String time = add.timeText.getText().toString();
        add.timeLayout.performClick();
        ((WheelBaseDateTimePicker) wheels(add.getChildFragmentManager())).yearPicker
                .setCurrentYear(Calendar.getInstance().get(Calendar.YEAR) + 1);
        // A year after now makes the chosen time later than the present; confirming is refused and
        // the time field keeps its old text.
        confirm(add.getChildFragmentManager());
        assertEquals("不能大于当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals(time, add.timeText.getText().toString());
        idle(200);
        // Neither refusal wrote a record to the store.
        assertEquals(before, server.Main.store().table("records").size());
    }

    // helpers

    private BelravanPatientActivity openList(boolean picker) {
        // isInterimRealTest decides whether the list opens in picker mode; the wait lasts until
        // page is set.
        ARouter.getInstance().build("/belravan/patient").withBoolean("isInterimRealTest", picker).navigation();
        BelravanPatientActivity list = AppRule.next(BelravanPatientActivity.class);
        AppRule.waitFor(() -> list.page);
        return list;
    }

    private PatientDetailActivity openDetail(String patientId) {
        ARouter.getInstance().build("/belravan/patientDetail").withString("mPatientId", patientId).navigation();
        PatientDetailActivity detail = AppRule.next(PatientDetailActivity.class);
        // Waits for mAdapter, then gives the first tab another 200 ms before a test reads it.
        AppRule.waitFor(() -> detail.mAdapter);
        idle(200);
        return detail;
    }

    /** Picks a tab from the title drop-down. */
    private static void tab(PatientDetailActivity detail, String name) {
        // tabs() opens the drop-down to find the tab's position; a name that is not listed gives
        // index -1.
        detail.mPopupWindow.performItemClick(tabs(detail).indexOf(name));
        idle(300);
        assertEquals(name, detail.mTvShowData.getText().toString());
    }

    /** The names in the title drop-down, opened. */
    private static List<String> tabs(PatientDetailActivity detail) {
        detail.mTvShowData.performClick();
        // The popup's list view is laid out on its own, outside the activity window, so that its
        // rows exist to be read.
        Screens.layout(detail.mPopupWindow.getListView(), 1080, 1920);
        return texts(detail.mPopupWindow.getListView());
    }

    private static Fragment content(FragmentActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /** The wheels of the picker dialog that was opened last. */
    private static View wheels(FragmentManager fragments) {
        idle(100);
        List<Fragment> open = fragments.getFragments();
        // The picker opened last is the last fragment in the manager, and its wheel view is the
        // last child of its root.
        ViewGroup root = (ViewGroup) open.get(open.size() - 1).getView();
        return root.getChildAt(root.getChildCount() - 1);
    }

    private static void confirm(FragmentManager fragments) {
        // Confirms the last opened picker with its right button, the same dialog wheels() found.
        List<Fragment> open = fragments.getFragments();
        ((WheelPickerDialog) open.get(open.size() - 1)).rightView.performClick();
    }

    /** Idles, the clock running, until the condition holds (20 s at most). */
    private static void until(java.util.function.BooleanSupplier condition) {
        // At most 1000 rounds of idle(20), about 20 s; the condition is checked once more, so a
        // timeout fails as an assertion.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Values of the keys of a stored object, joined by spaces. */
    private static String fields(JsonObject o, String keys) {
        List<String> out = new ArrayList<>();
        for (String key : keys.split(" ")) {
            // A missing key makes get return null, and this line throws.
            out.add(o.get(key).getAsString());
        }
        return String.join(" ", out);
    }

    private static void revoke(String code) {
        PoPermission permission = new PoPermission();
        permission.setPermissionId(code);
        // Deletes the permission row with this id from the local database, so screens built
        // afterwards lack that right.
        DBHelper.getInstance().getDataHelper(PermissionDao.class, PoPermission.class).delete(permission);
    }

    private static JsonObject lastRecord(String value) {
        List<JsonObject> records = server.Main.store().table("records");
        JsonObject last = records.get(records.size() - 1);
        // Returns null until the last stored record has this value, so a waitFor on it keeps
        // waiting.
        return last.get("value").getAsString().equals(value) ? last : null;
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString();
    }

    private static void layout(Activity screen) {
        Screens.layout(screen.getWindow().getDecorView(), 1080, 1920);
    }

    /** The texts shown under a view, in order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only visible TextViews are collected, but a hidden ViewGroup's children are still
        // visited.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Runs the main looper's clock forward while the app's io threads work. */
    private static void idle(int millis) {
        // Runs millis / 20 steps, so idle(30) runs one step and anything under 20 runs none; each
        // step moves the main looper's clock 20 ms and sleeps 20 ms so background threads can
        // finish.
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
