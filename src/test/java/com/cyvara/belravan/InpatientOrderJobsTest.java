/*
 * Runs the inpatient screens logged in as admin. Screens are opened by ARouter path and driven
 * with the TaskScreens helpers: choose, chooseDateTime, rows, list, started and idle. Results are
 * checked both in the backend tables of server.Main (orders, tasks) and in the row texts the lists
 * render. detail opens a patient and switches to the tab whose permission id matches a code. Each
 * test makes or finds one order, which stored returns.
 */
package com.cyvara.belravan;

import static com.cyvara.belravan.TaskScreens.choose;
import static com.cyvara.belravan.TaskScreens.chooseDateTime;
import static com.cyvara.belravan.TaskScreens.dialog;
import static com.cyvara.belravan.TaskScreens.idle;
import static com.cyvara.belravan.TaskScreens.list;
import static com.cyvara.belravan.TaskScreens.open;
import static com.cyvara.belravan.TaskScreens.order;
import static com.cyvara.belravan.TaskScreens.rows;
import static com.cyvara.belravan.TaskScreens.started;
import static org.junit.Assert.assertEquals;

import app.dialog.TimeTypeDialog;
import app.permission.DateUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.belravan.manager.detail.PatientDetailActivity;
import com.cyvara.belravan.manager.detail.order_record.OrderRecordDetailActivity;
import com.cyvara.belravan.measure.BelravanMeasureActivity;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.PermissionDao;
import com.cyvara.db.po.PoPermission;
import com.cyvara.testing.AppRule;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The add-task tab, the order records with edit and stop, the day overview of the inpatients' readings. */
@RunWith(RobolectricTestRunner.class)
public class InpatientOrderJobsTest {

    @Rule
    public AppRule rule = new AppRule("admin");

    /**
     * Today's date in the records-row form: the first ten characters of formatDateOffset(0) with
     * dashes turned into slashes.
     */
    private static final String TODAY = DateUtils.formatDateOffset(0).substring(0, 10).replace('-', '/');

    private static JsonObject stored() {
        // The first order in the backend table, which is the one order each test here makes.
        return server.Main.store().table("orders").get(0);
    }

    /** The patient's detail screen on the tab with this permission code, chosen from the title drop-down. */
    private static PatientDetailActivity detail(String patientId, String code) {
        ARouter.getInstance().build("/belravan/patientDetail").withString("mPatientId", patientId).navigation();
        PatientDetailActivity detail = started(PatientDetailActivity.class);
        // Searches the detail screen's permission list for the tab index whose permission id
        // equals code. If no entry matches, get(tab) throws and the test fails.
        int tab = 0;
        while (!detail.permissions.get(tab).getPermissionId().equals(code)) {
            tab++;
        }
        // The title drop-down is opened first and the popup item then clicked by index, the same
        // steps as a tap, so the tab switch takes the usual path.
        detail.mTvShowData.performClick();
        detail.mPopupWindow.performItemClick(tab);
        idle();
        return detail;
    }

    /** The add-task tab sends type, start, end, periods and comment for the patient, then shows its order records. */
    @Test
    public void addTaskTabCreatesTheOrder() {
        PatientDetailActivity detail = detail("p2001", "20101010201");
        // Choosing 长期任务 fills the end time by itself; only its date part is compared, seven days
        // ahead. The full text is kept for the stored endTime check.
        choose(detail, R.id.llTaskType, "长期任务");
        String end = ((TextView) detail.findViewById(R.id.tvEndTime)).getText().toString();
        assertEquals(DateUtils.formatDateOffset(7).substring(0, 10), end.substring(0, 10));

        detail.findViewById(R.id.llMeasureTimeType).performClick();
        idle();
        TimeTypeDialog periods = (TimeTypeDialog) dialog(detail.getSupportFragmentManager(), "AddTaskFragment");
        // The dialog's window is measured at 720 wide and up to 1280 high, then laid out, so the
        // RecyclerView creates its child views. Without a layout pass getChildCount would be 0 and
        // no box could be clicked.
        View window = periods.getDialog().getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, 720, window.getMeasuredHeight());
        RecyclerView boxes = periods.firstTab.getView().findViewById(R.id.recyclerview);
        // Ticks the 早餐前 and 午餐后 boxes by their text, which the stored timeType later shows as
        // 早餐前;午餐后.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            String name = ((TextView) boxes.getChildAt(i)).getText().toString();
            if (name.equals("早餐前") || name.equals("午餐后")) {
                boxes.getChildAt(i).performClick();
            }
        }
        window.findViewById(R.id.tvConfirm).performClick();
        ((TextView) detail.findViewById(R.id.etComment)).setText("餐前餐后");
        detail.findViewById(R.id.btnSave).performClick();
        // The save is asynchronous, so the test waits until the tab title changes to 医嘱记录 before
        // reading the list.
        AppRule.waitFor(() -> detail.mTvShowData.getText().toString().equals("医嘱记录") ? true : null);
        idle();

        // Joins userId, type, endTime, timeType and entrust into one string, so a mismatch shows
        // every field at once. Choosing 长期任务 is stored as type 1.
        assertEquals("p2001|1|" + end + "|早餐前;午餐后|餐前餐后", stored().get("userId").getAsString() + "|" + stored().get("type")
                + "|" + stored().get("endTime").getAsString() + "|" + stored().get("timeType").getAsString() + "|" + stored().get("entrust").getAsString());
        // Two ticked periods give two task rows on the backend.
        assertEquals(2, server.Main.store().table("tasks").size());
        assertEquals(List.of(TODAY + "|长期|管理员|执行中"), rows(detail, R.id.recyclerview));
    }

    /** An order from the records is edited (an end before the start is refused with its message) and stopped; without 2010101020501 it is read-only. */
    @Test
    public void orderIsEditedAndStoppedFromTheRecords() {
        order("p2001", 0, "早餐前");
        PatientDetailActivity detail = detail("p2001", "20101010205");
        // The rows are read before the first child is clicked, as openTask in the measure-task
        // tests also does.
        rows(detail, R.id.recyclerview);
        list(detail).getChildAt(0).performClick();
        OrderRecordDetailActivity edit = started(OrderRecordDetailActivity.class);
        // An end one hour before now falls before the order's start, so saving must be refused
        // with a toast and nothing sent.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.HOUR_OF_DAY, -1);
        chooseDateTime(edit, R.id.llEndTime, end);
        edit.findViewById(R.id.btnSave).performClick();
        idle();
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());

        // Next the type is set to 长期 and the end moved three days on, to now plus three days minus
        // one hour, which passes the check.
        choose(edit, R.id.llOrderType, "长期");
        end.add(Calendar.DATE, 3);
        chooseDateTime(edit, R.id.llEndTime, end);
        ((TextView) edit.findViewById(R.id.etComment)).setText("三天");
        edit.findViewById(R.id.btnSave).performClick();
        AppRule.waitFor(() -> edit.isFinishing() ? true : null);
        // The stored endTime is the chosen moment formatted to the second, so the picker's value
        // reaches the backend unchanged.
        assertEquals(DateUtils.formatMillis(end.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"), stored().get("endTime").getAsString());
        assertEquals("三天", stored().get("entrust").getAsString());
        idle();
        assertEquals(List.of(TODAY + "|长期|管理员|执行中"), rows(detail, R.id.recyclerview));

        list(detail).getChildAt(0).performClick();
        OrderRecordDetailActivity stop = started(OrderRecordDetailActivity.class);
        // btnInterrupt stops the order; the row's status then reads 已停止 instead of 执行中.
        stop.findViewById(R.id.btnInterrupt).performClick();
        AppRule.waitFor(() -> stop.isFinishing() ? true : null);
        idle();
        assertEquals(List.of(TODAY + "|长期|管理员|已停止"), rows(detail, R.id.recyclerview));

        // Deletes the local permission row with this id. The same record opened again then hides
        // btnSave, so the record screen checks this id each time it opens.
        PoPermission right = new PoPermission();
        right.setPermissionId("2010101020501");
        DBHelper.getInstance().getDataHelper(PermissionDao.class, PoPermission.class).delete(right);
        list(detail).getChildAt(0).performClick();
        assertEquals(View.GONE, started(OrderRecordDetailActivity.class).findViewById(R.id.btnSave).getVisibility());
    }

    /** The chosen day's readings of the chosen department, one a row or in period columns; a row opens the patient. */
    @Test
    public void overviewShowsTheReadingsOfTheChosenDayAndDepartment() {
        BelravanMeasureActivity overview = open("/belravan/measure", BelravanMeasureActivity.class);
        View forward = overview.findViewById(R.id.ivForward);
        assertEquals(0, ((ViewGroup) forward.getParent()).indexOfChild(forward)); // the left arrow, one day earlier
        forward.performClick();
        idle();
        // One day back, each reading is a row of bed, name, period and value, and several rows
        // belong to the same patient.
        assertEquals(DateUtils.formatDateOffset(-1).substring(0, 10), ((TextView) overview.findViewById(R.id.tvDate)).getText());
        assertEquals(List.of("01|王建国|睡前|8.3", "01|王建国|午餐后|11.6", "02|李秀英|早餐前|5.4", "01|王建国|早餐前|6.2"),
                rows(overview, R.id.recyclerview));

        // tvType switches to one row per patient: name, bed, then one column per period, left
        // blank where that period has no reading.
        overview.findViewById(R.id.tvType).performClick();
        assertEquals(List.of("王建国|01||6.2|||11.6|||8.3", "李秀英|02||5.4||||||"), rows(overview, R.id.recyclerview));

        // The other department has no readings that day, so the list is empty until the date goes
        // back one more day.
        choose(overview, R.id.tvDept, "心血管内科");
        assertEquals(List.of(), rows(overview, R.id.recyclerview));
        overview.findViewById(R.id.ivForward).performClick();
        idle();
        assertEquals(List.of("陈明|11|||3.8|||||"), rows(overview, R.id.recyclerview));
        list(overview).getChildAt(0).performClick();
        // The row click opens the patient detail with that row's patient id.
        assertEquals("p2005", started(PatientDetailActivity.class).mPatientId);
    }
}
