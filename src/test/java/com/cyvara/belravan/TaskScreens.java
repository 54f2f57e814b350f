package com.cyvara.belravan;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import app.data.query.MeasureQuery;
import app.dialog.WheelPickerDialog;
import app.permission.DateUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.view.WheelHMSPicker;
import com.cyvara.common.view.WheelOptionsPicker;
import com.cyvara.common.view.WheelYMDHMSPicker;
import com.cyvara.testing.AppRule;
import com.cyvara.testing.Screens;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What a user does on the order and task screens: start a screen as the app does, read its rows, work its pickers. */
final class TaskScreens {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** An order the way the add-task tab sends it (belravan/measure/glu_order/add): type 0 ends tomorrow, 1 after seven days. */
    static void order(String patientId, int type, String periods) {
        assertNotNull(AppRule.run(new MeasureQuery(), new MeasureQuery.MeasureRequest(patientId, type,
                DateUtils.nowFormatted(), DateUtils.formatDateOffset(type == 0 ? 1 : 7), periods, ""))[0]);
    }

    static <T extends Activity> T open(String path, Class<T> screen) {
        ARouter.getInstance().build(path).navigation();
        return started(screen);
    }

    /** Builds the screen that was started last of this class, with the Intent the app sent. */
    static <T extends Activity> T started(Class<T> screen) {
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(screen.getName()));
        assertNotNull(screen.getSimpleName() + " was not started", intent);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Lets the io threads answer and the main looper deliver (a quarter of a second). */
    static void idle() {
        for (int i = 0; i < 25; i++) {
            AppRule.waitFor(() -> true);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The rows the list shows, each as the texts of its views joined by "|", after a layout of the screen. */
    static List<String> rows(Activity activity, int listId) {
        Screens.layout(activity.getWindow().getDecorView(), 720, 1280);
        RecyclerView list = activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)).substring(1));
        }
        return rows;
    }

    static String text(View view) {
        if (view instanceof TextView) {
            return "|" + ((TextView) view).getText();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    /** Taps the view that opens a picker, turns the picker's wheel to the item and confirms. */
    static void choose(FragmentActivity activity, int viewId, String item) {
        WheelPickerDialog dialog = picker(activity, viewId, "optionsPickerDialog");
        ((WheelOptionsPicker) wheel(dialog)).wheels.get(0).setCurrentItem(item);
        dialog.rightView.performClick();
        idle();
    }

    /** Taps the view that opens a time-of-day picker, turns it to the given time and confirms. */
    static void chooseTime(FragmentActivity activity, int viewId, Calendar time) {
        WheelPickerDialog dialog = picker(activity, viewId, "dateTimePickerDialog");
        ((WheelHMSPicker) wheel(dialog)).setSelectedTime(time.get(Calendar.HOUR_OF_DAY),
                time.get(Calendar.MINUTE), time.get(Calendar.SECOND));
        dialog.rightView.performClick();
        idle();
    }

    /** Taps the view that opens a date-and-time picker, turns it to the given time and confirms. */
    static void chooseDateTime(FragmentActivity activity, int viewId, Calendar time) {
        WheelPickerDialog dialog = picker(activity, viewId, "dateTimePickerDialog");
        ((WheelYMDHMSPicker) wheel(dialog)).setSelectedDateTime(time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1,
                time.get(Calendar.DAY_OF_MONTH), time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time.get(Calendar.SECOND));
        dialog.rightView.performClick();
        idle();
    }

    static View wheel(WheelPickerDialog dialog) {
        ViewGroup root = (ViewGroup) dialog.getView();
        return root.getChildAt(root.getChildCount() - 1);
    }

    static WheelPickerDialog picker(FragmentActivity activity, int viewId, String tag) {
        activity.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (WheelPickerDialog) dialog(activity.getSupportFragmentManager(), tag);
    }

    /** The dialog shown with this tag by the screen or by one of its fragments. */
    static Fragment dialog(FragmentManager fragments, String tag) {
        Fragment found = fragments.findFragmentByTag(tag);
        for (int i = 0; found == null && i < fragments.getFragments().size(); i++) {
            found = dialog(fragments.getFragments().get(i).getChildFragmentManager(), tag);
        }
        return found;
    }

}
