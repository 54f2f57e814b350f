package com.cyvara.belravan;

import static com.cyvara.belravan.TaskScreens.choose;
import static com.cyvara.belravan.TaskScreens.idle;
import static com.cyvara.belravan.TaskScreens.open;
import static com.cyvara.belravan.TaskScreens.rows;
import static org.junit.Assert.assertEquals;

import app.permission.DateUtils;

import android.widget.TextView;

import com.cyvara.belravan.measure.BelravanMeasureActivity;
import com.cyvara.testing.AppRule;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 12: the add-task tab, the order records with edit and stop, the day overview of the inpatients' readings. */
@RunWith(RobolectricTestRunner.class)
public class InpatientOrderJobsTest {

    @Rule
    public AppRule rule = new AppRule("admin");

    /** J24: the chosen day's readings of the chosen department, one a row or in period columns. */
    @Test
    public void overviewShowsTheReadingsOfTheChosenDayAndDepartment() {
        BelravanMeasureActivity overview = open("/belravan/measure", BelravanMeasureActivity.class);
        overview.findViewById(R.id.ivForward).performClick();
        idle();
        assertEquals(DateUtils.formatDateOffset(-1).substring(0, 10), ((TextView) overview.findViewById(R.id.tvDate)).getText());
        assertEquals(List.of("01|王建国|睡前|8.3", "01|王建国|午餐后|11.6", "02|李秀英|早餐前|5.4", "01|王建国|早餐前|6.2"),
                rows(overview, R.id.recyclerview));

        overview.findViewById(R.id.tvType).performClick();
        assertEquals(List.of("王建国|01||6.2|||11.6|||8.3", "李秀英|02||5.4||||||"), rows(overview, R.id.recyclerview));

        choose(overview, R.id.tvDept, "心血管内科");
        assertEquals(List.of(), rows(overview, R.id.recyclerview));
        overview.findViewById(R.id.ivForward).performClick();
        idle();
        assertEquals(List.of("陈明|11|||3.8|||||"), rows(overview, R.id.recyclerview));
    }
}
