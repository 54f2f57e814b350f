/*
 * Runs the outpatient jobs end to end under Robolectric, each test named by its job number.
 * Results are checked by reading back the tables of the in-process server store. Screens open the
 * way the app opens them, by router path or home tile. started() turns the next intent Robolectric
 * recorded into a fully set-up activity, so each navigation must be followed by exactly one
 * started() call. until, texts and shown poll for conditions and collect the text on screen.
 * module, pick and scan drive the detail drop-down, the wheel picker dialogs and the barcode
 * scanner.
 */
package com.cyvara.dorsavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.data.query.TimeTypeRequest;
import app.dialog.WheelPickerDialog;
import app.dorsavo.wave.GlucoseWaveFragment;
import app.push.MessagePushManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.view.GenderSwitch;
import com.cyvara.common.view.WheelOptionsPicker;
import com.cyvara.common.view.WheelYMDPicker;
import com.cyvara.dorsavo.detail.OutPatientDetailActivity;
import com.cyvara.dorsavo.measure.DorsavoMeasureActivity;
import com.cyvara.testing.AppRule;
import com.cyvara.testing.Screens;
import com.cyvara.vivachekdoctor.home.MainActivity;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The outpatient jobs as a user with every outpatient code runs them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OutpatientJobsTest {

    @Rule
    public AppRule app = new AppRule("admin");

    @Before
    public void setUp() {
        // the time slots the home screen caches when it opens
        AppRule.run(new TimeTypeRequest(), new TimeTypeRequest.TimeTypeParams(-1, -1, 0));
    }

    @After
    public void tearDown() {
        // Stops the push queue and then polls until its running flag clears, so no consumer is
        // still running when the next test starts.
        MessagePushManager.stopMq();
        AppRule.waitFor(() -> MessagePushManager.running ? null : Boolean.TRUE);
    }

    /** Taps the home screen's tile, as the user does after login. */
    private Activity fromHome(int tile) {
        // A fresh home screen is built and taken through its whole lifecycle; its tiles may not be
        // shown right after setup, hence the wait.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> home.findViewById(tile) != null && home.findViewById(tile).isShown());
        home.findViewById(tile).performClick();
        return started();
    }

    private Activity open(String path) {
        ARouter.getInstance().build(path).navigation();
        return started();
    }

    /** The detail screen of the seeded outpatient 郑华, as the list opens it. */
    private OutPatientDetailActivity detail() {
        ARouter.getInstance().build("/dorsavo/patientDetail").withString("mPatientId", "o5001").navigation();
        return (OutPatientDetailActivity) started();
    }

    private Activity started() {
        // Each recorded started intent is taken once, so a second call waits for another
        // navigation.
        Intent i = AppRule.waitFor(() -> shadowOf(app.app).getNextStartedActivity());
        try {
            // The activity is rebuilt from the intent's component with that same intent, so its
            // extras reach the screen.
            return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void until(BooleanSupplier done) {
        // waitFor keeps polling while the supplier gives null, as the calls in this class use it,
        // so false maps to null.
        AppRule.waitFor(() -> done.getAsBoolean() ? Boolean.TRUE : null);
    }

    private static List<String> texts(View v, int id) {
        List<String> r = new ArrayList<>();
        // Depth-first in layout order, keeping only shown views with the id; a matching view that
        // is not a TextView would throw here.
        if (v.getId() == id && v.isShown()) r.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) r.addAll(texts(((ViewGroup) v).getChildAt(i), id));
        return r;
    }

    private static List<String> shown(Activity a, int id) {
        return texts(a.getWindow().getDecorView(), id);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Picks the module from the detail screen's drop-down menu. */
    private static void module(OutPatientDetailActivity d, String id) {
        until(() -> d.mPermissions != null);
        // Linear search for the module id; an id missing from the permissions runs past the end
        // and throws.
        int i = 0;
        while (!d.mPermissions.get(i).getPermissionId().equals(id)) i++;
        String name = d.mPermissions.get(i).getName();
        d.mTvShowData.performClick();
        d.mPopupWindow.performItemClick(i);
        // Waits until the module's fragment, if one is tagged with its name, has built its view.
        until(() -> d.getSupportFragmentManager().findFragmentByTag(name) == null
                || d.getSupportFragmentManager().findFragmentByTag(name).getView() != null);
    }

    /** Confirms the open picker dialog after turning its wheel to the value. */
    private static void pick(AppCompatActivity a, String tag, String value) {
        until(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        WheelPickerDialog dialog = (WheelPickerDialog) a.getSupportFragmentManager().findFragmentByTag(tag);
        ViewGroup root = (ViewGroup) dialog.getView();
        // The wheel is the last child of the dialog's root. A date wheel is set by year only, and
        // an options wheel by the value on its first wheel.
        View wheel = root.getChildAt(root.getChildCount() - 1);
        if (wheel instanceof WheelYMDPicker) ((WheelYMDPicker) wheel).yearPicker.setCurrentYear(Integer.parseInt(value));
        else ((WheelOptionsPicker) wheel).wheels.get(0).setCurrentItem(value);
        dialog.rightView.performClick();
    }

    /** Taps the scan icon; the scanner answers as zxing's IntentIntegrator delivers a result. */
    private static void scan(Activity a, String code) {
        a.findViewById(R.id.ivScan).performClick();
        ShadowActivity shadow = shadowOf(a);
        // Started-for-result intents that do not carry the scanner's request code are taken and
        // dropped while waiting.
        ShadowActivity.IntentForResult scan = AppRule.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            return next != null && next.requestCode == IntentIntegrator.REQUEST_CODE ? next : null;
        });
        // The code is delivered under SCAN_RESULT, the extra that zxing's IntentIntegrator reads
        // when it parses a result.
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    private static JsonObject outPatient(String phone) {
        // The first outpatient row with that login phone, or null if there is none.
        return server.Main.store().table("outPatients").stream().filter(p -> p.get("loginPhone").getAsString().equals(phone)).findFirst().orElse(null);
    }

    private static List<String> names(DorsavoPatientActivity list, int page) {
        // Page 1 lists all patients, and page 0 holds the patients this user follows.
        return texts(list.fragments.get(page).getView(), R.id.tvName);
    }

    @Test
    public void j35_listsSearchesAndOpensPatients() {
        DorsavoPatientActivity list = (DorsavoPatientActivity) fromHome(R.id.htOutPatient);
        // The list loads asynchronously, so the test waits for both seeded patients before reading
        // names.
        until(() -> names(list, 1).size() == 2);
        assertEquals(List.of("冯雪", "郑华"), names(list, 1));
        assertTrue(list.findViewById(R.id.ivAdd).isShown());
        ((ViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(1);
        type(list, R.id.etSearch, "冯");
        ((TextView) list.findViewById(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        until(() -> names(list, 1).size() == 1);
        assertEquals("冯雪", names(list, 1).get(0));
        ((RecyclerView) list.fragments.get(1).getView().findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        assertEquals("o5002", ((OutPatientDetailActivity) started()).mPatientId);
    }

    @Test
    public void j36_addsPatientAfterRefusingAWrongPhone() {
        Activity list = open("/dorsavo/patient");
        until(() -> list.findViewById(R.id.ivAdd).isShown());
        list.findViewById(R.id.ivAdd).performClick();
        AppCompatActivity add = (AppCompatActivity) started();
        // A ten-digit phone is refused with a toast and the screen stays open; the eleven-digit
        // one below is accepted.
        type(add, R.id.etAccount, "1380000600");
        type(add, R.id.etName, "陈晨");
        add.findViewById(R.id.flBirthday).performClick();
        pick(add, "dateTimePickerDialog", "1980");
        // The doctor names must be loaded before the doctor picker is opened, or it has no options
        // to turn to.
        until(() -> ((com.cyvara.dorsavo.add_patient.AddPatientActivity) add).personNames != null);
        add.findViewById(R.id.flPrimaryDoc).performClick();
        pick(add, "optionsPickerDialog", "吴医生");
        type(add, R.id.etAfterMealMax, "9.0");
        add.findViewById(R.id.tvRight).performClick();
        assertEquals("手机号码错误", Screens.toast());
        assertFalse(add.isFinishing());

        type(add, R.id.etAccount, "13800006000");
        // the meter SN comes back from the scanner as zxing's IntentIntegrator delivers it
        scan(add, "SN0099");
        add.findViewById(R.id.tvRight).performClick();
        until(add::isFinishing);

        JsonObject p = outPatient("13800006000");
        // u1008 is the id the server stores for the doctor picked above.
        assertEquals("陈晨 u1008 SN0099", p.get("name").getAsString() + " " + p.get("outDoc").getAsString() + " " + p.get("sn").getAsString());
        assertTrue(p.get("birthday").getAsString().startsWith("1980-"));
        JsonObject afterMeal = p.getAsJsonArray("healthArchivesList").get(1).getAsJsonObject();
        // Entry 1 is after meal: the lower target was not typed and comes out as 4.4, while the
        // upper one is the 9.0 typed above.
        assertEquals(4.4f, afterMeal.get("targetValueDown").getAsFloat(), 0.01);
        assertEquals(9.0f, afterMeal.get("targetValueUp").getAsFloat(), 0.01);
        // event 14 reloads the list behind
        until(() -> shown(list, R.id.tvName).contains("陈晨"));
    }

    @Test
    public void j37_followsAndUnfollows() {
        DorsavoPatientActivity list = (DorsavoPatientActivity) open("/dorsavo/patient");
        until(() -> names(list, 1).size() == 2);
        ((RecyclerView) list.fragments.get(1).getView().findViewById(R.id.recyclerview)).getChildAt(1).performClick();
        OutPatientDetailActivity d = (OutPatientDetailActivity) started();
        until(() -> d.mPermissions != null);
        assertEquals("郑华", ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
        // the glucose data module opens first
        assertEquals("血糖数据", d.mTvShowData.getText().toString());
        module(d, "204010410");
        // Module 204010410 toggles following, and the permission at index 9 switches its label
        // between follow and unfollow.
        until(() -> "关注成功".equals(Screens.toast()) && "取消关注".equals(d.mPermissions.get(9).getName()));
        assertTrue(outPatient("13800005001").get("pickedBy").toString().contains("u1001"));
        // the first tab holds the patients this user follows; event 14 reloads it
        until(() -> names(list, 0).equals(List.of("郑华")));
        module(d, "204010410");
        until(() -> "取消关注成功".equals(Screens.toast()) && "关注".equals(d.mPermissions.get(9).getName()));
        assertFalse(outPatient("13800005001").get("pickedBy").toString().contains("u1001"));
        until(() -> names(list, 0).isEmpty());
    }

    @Test
    public void j38_writesReminderGuidanceAndRevisit() {
        OutPatientDetailActivity d = detail();
        module(d, "204010401");
        until(() -> d.findViewById(R.id.btnSave) != null && d.findViewById(R.id.btnSave).isShown());
        d.findViewById(R.id.btnSave).performClick();
        // Saving with no slot switched on is refused.
        assertEquals("请选择需要开启的时段", Screens.toast());
        List<String> slots = shown(d, R.id.tvName);
        ViewGroup rows = d.findViewById(R.id.ll);
        ((GenderSwitch) rows.getChildAt(slots.indexOf("早餐前")).findViewById(R.id.genderSwitch)).setChecked(true);
        d.findViewById(R.id.btnSave).performClick();
        until(() -> "添加成功".equals(Screens.toast()));
        // back to the module shown before
        assertEquals("血糖数据", d.mTvShowData.getText().toString());
        assertEquals("[\"早餐前\"]", server.Main.store().table("measureReminds").get(0).get("timeTypes").toString());

        module(d, "204010402");
        type(d, R.id.etGuide, "少吃甜食");
        d.findViewById(R.id.btnSave).performClick();
        until(() -> "血糖数据".equals(d.mTvShowData.getText().toString()));
        module(d, "204010403");
        type(d, R.id.etRevisit, "电话回访");
        d.findViewById(R.id.btnSave).performClick();
        // One seeded revisit plus the guidance, saved as type 3, and the revisit, saved as type 1,
        // gives three rows in that order.
        until(() -> server.Main.store().table("revisits").size() == 3);
        List<String> saved = new ArrayList<>();
        for (JsonObject r : server.Main.store().table("revisits")) saved.add(r.get("type") + " " + r.get("content").getAsString());
        assertEquals(List.of("1 饮食控制，每日监测空腹血糖", "3 少吃甜食", "1 电话回访"), saved);
    }

    @Test
    public void j39_showsRecordsReportAndTrend() {
        OutPatientDetailActivity d = detail();
        until(() -> shown(d, R.id.tvValue).size() == 2);
        assertEquals(List.of("12.4", "7.6"), shown(d, R.id.tvValue));
        // the report row of the day holds each reading under its slot (its page loads on its own)
        until(() -> d.findViewById(R.id.llMoveLayout) != null && d.findViewById(R.id.right) != null
                && texts(d.findViewById(R.id.right), View.NO_ID).contains("晚餐后"));
        ViewGroup cells = d.findViewById(R.id.llMoveLayout);
        List<String> header = texts(d.findViewById(R.id.right), View.NO_ID);
        // Each cell is matched to its slot through the header's index, since both rows share
        // column order.
        assertEquals("7.6", ((TextView) cells.getChildAt(header.indexOf("早餐前"))).getText().toString());
        assertEquals("12.4", ((TextView) cells.getChildAt(header.indexOf("晚餐后"))).getText().toString());
        ((ViewPager) d.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The trend page's average of the two readings is (7.6 + 12.4) / 2 = 10.0.
        until(() -> "10.0".equals(((TextView) d.findViewById(R.id.tvAvg)).getText().toString()));
        assertEquals("7.6 12.4", ((TextView) d.findViewById(R.id.tvMin)).getText() + " " + ((TextView) d.findViewById(R.id.tvMax)).getText());
    }

    /** A records, report, drug or revisit page that failed to load is asked for again. */
    @Test
    public void j39_j41_j43_aPageThatFailedIsAskedForAgain() {
        // Adding 20 copied records to the 2 seeded ones gives 22; the first page shows 20, and the
        // rest must arrive through the retried load.
        AppRule.copyRecords("o5001", 20);
        for (int i = 0; i < 20; i++) {
            // Drugs grow from 2 to 22 and revisits from 1 to 21, matching the counts expected
            // after each retry.
            server.Main.store().table("drugs").add(server.Main.store().table("drugs").get(0).deepCopy());
            server.Main.store().table("revisits").add(server.Main.store().table("revisits").get(0).deepCopy());
        }
        OutPatientDetailActivity d = detail();
        app.glucose.chart.GlucoseRecordFragment list = AppRule.waitFor(() -> fragment(d, app.glucose.chart.GlucoseRecordFragment.class));
        until(() -> list.recordAdapter.getItemCount() == 20);
        AppRule.loadMoreAfterAFailure(list.refreshLayout);
        until(() -> list.recordAdapter.getItemCount() == 22);
        app.glucose.chart.GlucoseReportFragment report = AppRule.waitFor(() -> fragment(d, app.glucose.chart.GlucoseReportFragment.class));
        until(() -> report.reportAdapter.getItemCount() == 1);
        AppRule.loadMoreAfterAFailure(report.refreshLayout);
        until(() -> report.reportAdapter.getItemCount() == 2);

        module(d, "204010406");
        app.outpatient.medication.MedicationFragment drugs = fragment(d, app.outpatient.medication.MedicationFragment.class);
        until(() -> drugs.drugAdapter.getItemCount() == 20);
        AppRule.loadMoreAfterAFailure(drugs.refreshLayout);
        until(() -> drugs.drugAdapter.getItemCount() == 22);
        module(d, "204010409");
        app.outpatient.revisit.RevisitFragment revisits = fragment(d, app.outpatient.revisit.RevisitFragment.class);
        until(() -> revisits.revisitAdapter.getItemCount() == 20);
        AppRule.loadMoreAfterAFailure(revisits.refreshLayout);
        until(() -> revisits.revisitAdapter.getItemCount() == 21);
    }

    /** The shown fragment of that type, among the screen's fragments and theirs. */
    private static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
        // The list grows while it is walked, adding each fragment's children, so an index loop is
        // used; the search is breadth-first. It returns null when nothing matches, which keeps
        // waitFor polling.
        List<Fragment> all = new ArrayList<>(a.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i)) && all.get(i).getView() != null) return type.cast(all.get(i));
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    @Test
    public void j40_drawsTheWave() {
        OutPatientDetailActivity d = detail();
        module(d, "204010405");
        GlucoseWaveFragment wave = (GlucoseWaveFragment) d.getSupportFragmentManager().findFragmentByTag("血糖波动");
        until(() -> wave.trendView != null && wave.trendView.glucoses != null);
        assertEquals(2, wave.trendView.glucoses.size());
    }

    @Test
    public void j41_listsDrugsAndOpensOne() {
        OutPatientDetailActivity d = detail();
        module(d, "204010406");
        until(() -> shown(d, R.id.tvName).size() == 2);
        assertEquals(List.of("门冬胰岛素", "二甲双胍"), shown(d, R.id.tvName));
        ((RecyclerView) d.findViewById(R.id.recyclerview)).getChildAt(1).performClick();
        Activity drug = started();
        assertEquals("二甲双胍 0.5g 早餐后服用", shown(drug, R.id.tvDrugName).get(0) + " " + shown(drug, R.id.tvDose).get(0)
                + " " + shown(drug, R.id.tvComment).get(0));
    }

    @Test
    public void j42_editsBasicInfoAndTargets() {
        OutPatientDetailActivity d = detail();
        module(d, "204010407");
        until(() -> d.findViewById(R.id.btnSave).isShown());
        type(d, R.id.etAddress, "海淀区五号");
        scan(d, "SN0042");
        assertEquals("SN0042", ((TextView) d.findViewById(R.id.etSn)).getText().toString());
        d.findViewById(R.id.btnSave).performClick();
        // Waits for the success toast and for mIgnoreResult to clear.
        until(() -> "修改成功".equals(Screens.toast()) && !d.mIgnoreResult);
        JsonObject p = outPatient("13800005001");
        assertEquals("海淀区五号 SN0042", p.get("address").getAsString() + " " + p.get("sn").getAsString());

        module(d, "204010408");
        until(() -> d.findViewById(R.id.btnSave).isShown());
        // An empty warning value is refused with a toast, and nothing is sent.
        type(d, R.id.etWarningHigh, "");
        d.findViewById(R.id.btnSave).performClick();
        assertEquals("血糖值不能为空", Screens.toast());
        type(d, R.id.etWarningHigh, "13.9");
        d.findViewById(R.id.btnSave).performClick();
        until(() -> outPatient("13800005001").getAsJsonArray("healthArchivesList").toString().contains("13.9"));
        // the module stays while the patient reloads
        assertEquals("控糖目标", d.mTvShowData.getText().toString());
    }

    @Test
    public void j43_listsRevisitsAndOpensOne() {
        OutPatientDetailActivity d = detail();
        module(d, "204010409");
        until(() -> shown(d, R.id.tvType).size() == 1);
        assertEquals("普通回访", shown(d, R.id.tvType).get(0));
        ((RecyclerView) d.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        Activity revisit = started();
        assertEquals("饮食控制，每日监测空腹血糖", shown(revisit, R.id.tvRevisitContent).get(0));
    }

    @Test
    public void j44_showsTheDaysReadings() {
        DorsavoMeasureActivity measure = (DorsavoMeasureActivity) fromHome(R.id.htOutMeasure);
        until(() -> measure.measurePage != null);
        // the seeded readings are from yesterday
        measure.findViewById(R.id.ivForward).performClick();
        until(() -> shown(measure, R.id.tvValue).size() == 2);
        assertEquals(List.of("郑华", "郑华"), shown(measure, R.id.tvName));
        assertEquals(List.of("晚餐后", "早餐前"), shown(measure, R.id.tvTimeType));
        // a name search keeps that patient's readings: 冯雪 has none yesterday, one the day before
        measure.searchEdit.setText("冯");
        measure.searchEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The search keeps the chosen day, which has no readings for that patient; one more step
        // back shows one.
        until(() -> shown(measure, R.id.tvValue).isEmpty());
        measure.findViewById(R.id.ivForward).performClick();
        until(() -> shown(measure, R.id.tvName).equals(List.of("冯雪")));
        ((RecyclerView) measure.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        OutPatientDetailActivity d = (OutPatientDetailActivity) started();
        assertEquals("o5002", d.mPatientId);
    }
}
