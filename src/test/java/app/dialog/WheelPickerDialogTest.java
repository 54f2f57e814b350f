/*
 * Opens the date and options pickers through PickerDialogs on a plain AppCompatActivity and idles
 * the main looper so the dialog fragments are added. It then finds each dialog by its tag, turns
 * the wheels and clicks rightView to confirm. Every callback is recorded as gravity plus data in
 * one list, so the results of both dialogs can be checked in call order.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.util.PickerDialogs;

import com.cyvara.common.R;
import com.cyvara.common.view.WheelYMDPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The date picker opened through PickerDialogs reports the day chosen on its wheels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelPickerDialogTest {

    @Test
    public void confirmReportsChosenDate() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        List<String> chosen = new ArrayList<>();
        PickerDialogs.showDatePicker(activity.getSupportFragmentManager(),
                (gravity, data) -> chosen.add(gravity + " " + data), "", "确定", "2024-02-03");
        // The dialog is added by a fragment transaction, so the looper must run before
        // findFragmentByTag can return it.
        shadowOf(Looper.getMainLooper()).idle();

        WheelPickerDialog dialog = (WheelPickerDialog) activity.getSupportFragmentManager().findFragmentByTag("dateTimePickerDialog");
        ViewGroup root = (ViewGroup) dialog.getView();
        // The YMD picker is taken as the last child of the dialog's root view, as the layout is
        // built.
        WheelYMDPicker picker = (WheelYMDPicker) root.getChildAt(root.getChildCount() - 1);
        // The month stays February from the opening date 2024-02-03, so year 2023 with day 29 asks
        // for a day that month lacks.
        picker.yearPicker.setCurrentYear(2023);
        picker.dayPicker.setCurrentDay(29);
        dialog.rightView.performClick();

        // 2023 has no 29 February, so the day wheel keeps the last day of the month
        assertEquals(1, chosen.size());
        assertEquals("34 2023-02-28", chosen.get(0));

        // confirmed without moving a wheel, the date or option shown on opening is reported
        PickerDialogs.showDatePicker(activity.getSupportFragmentManager(),
                (gravity, data) -> chosen.add(gravity + " " + data), "", "确定", "2024-02-03");
        // The two dialogs use different tags, dateTimePickerDialog and optionsPickerDialog, so
        // both can be open at once and each confirmed after one idle.
        PickerDialogs.showOptionsPicker(activity.getSupportFragmentManager(),
                (gravity, data) -> chosen.add(gravity + " " + data), "", "确定", Arrays.asList("男", "女"), "女");
        shadowOf(Looper.getMainLooper()).idle();
        ((WheelPickerDialog) activity.getSupportFragmentManager().findFragmentByTag("dateTimePickerDialog")).rightView.performClick();
        ((WheelPickerDialog) activity.getSupportFragmentManager().findFragmentByTag("optionsPickerDialog")).rightView.performClick();
        // subList(1, 3) skips the result of the first confirmation that is still in chosen.
        assertEquals(Arrays.asList("34 2024-02-03", "34 女"), chosen.subList(1, 3));
    }
}
