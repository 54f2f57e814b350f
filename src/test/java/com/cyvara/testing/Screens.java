package com.cyvara.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvara.common.view.WheelBaseOptionsPicker;
import com.cyvara.common.view.WheelYMDPicker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A user going through the app's screens, with the task stack the system keeps: {@link #open}
 * brings up the screen the app started last, {@link #settle} closes the screens that finished
 * (handing a result back to the screen that asked for it) and resumes the one below; {@link #tap}
 * touches what shows a text in the top-most window (activity, dialog or picker).
 */
public class Screens {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();

    /** Lets the main looper run for this long (the app's delays, animations), giving io threads time too. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the looper and the io threads run until this holds (20 s of the looper's time at most). */
    public static void waitUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(100);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out\n" + windows());
        }
    }

    /** The screen the app starts next (waiting for it), created and resumed; the one below is paused and stopped. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T open() {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                idle(100);
            }
        }
        if (intent == null) {
            throw new AssertionError("no screen was started\n" + windows());
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        try {
            stack.add(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        intents.add(intent);
        if (below != null) {
            below.stop();
        }
        idle(300);
        return (T) stack.get(stack.size() - 1).get();
    }

    /** Closes the finished screens on top, each handing its result to the one below; returns the top one. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T settle() {
        while (!stack.isEmpty() && stack.get(stack.size() - 1).get().isFinishing()) {
            Activity done = stack.remove(stack.size() - 1).pause().stop().destroy().get();
            Intent intent = intents.remove(intents.size() - 1);
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                try {
                    shadowOf(below.get()).receiveResult(intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without asking for a result
                }
                below.restart().start().resume();
            }
            idle(300);
        }
        return stack.isEmpty() ? null : (T) stack.get(stack.size() - 1).get();
    }

    /** Destroys every screen still open, as leaving the app does (a test's @After). */
    public void closeAll() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            // the top one is still resumed; those below were paused and stopped when it opened
            ActivityController<? extends Activity> screen = i == stack.size() - 1 ? stack.get(i).pause().stop() : stack.get(i);
            screen.destroy();
        }
        stack.clear();
        intents.clear();
    }

    /** Touches the view showing this text (or the clickable view around it) in the top-most window. */
    public void tap(String text) {
        View view = find(byDepth().get(0), text);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("the top window shows no " + text + "\n" + windows());
        }
        view.performClick();
        idle(300);
    }

    /** Touches the list's row at this position once the list shows it (the looper's clock running). */
    public static void tap(RecyclerView list, int position) {
        AppRule.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position);
        }).itemView.performClick();
    }

    /** Measures and lays the view out at this size, as a frame does. */
    public static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Turns the open picker's wheel to this option and confirms. */
    public void pick(String option) {
        top(WheelBaseOptionsPicker.class).setCurrentItem(option);
        tap("确定");
    }

    /** Turns the open date picker to this day (yyyy-MM-dd) and confirms. */
    public void pickDate(String day) {
        String[] part = day.split("-");
        top(WheelYMDPicker.class).setSelectedDate(Integer.parseInt(part[0]), Integer.parseInt(part[1]), Integer.parseInt(part[2]));
        tap("确定");
    }

    /** The text the view of this id under the parent shows, or "-" where that view is not visible. */
    public static String text(View parent, int id) {
        View v = parent.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "-";
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether some window shows this text. */
    public boolean shows(String text) {
        for (View window : windowViews()) {
            if (find(window, text) != null) {
                return true;
            }
        }
        return false;
    }

    private <T extends View> T top(Class<T> type) {
        T found = findType(byDepth().get(0), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " on top\n" + windows());
        }
        return found;
    }

    /** The windows, top-most first: the top screen's dialogs, the top screen, then the others from the latest. */
    private List<View> byDepth() {
        List<View> windows = windowViews();
        Collections.reverse(windows);
        Activity top = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        List<View> ordered = new ArrayList<>();
        for (View window : windows) {
            if (top != null && owner(window.getContext()) == top && window != top.getWindow().getDecorView()) {
                ordered.add(window);
            }
        }
        if (top != null && windows.contains(top.getWindow().getDecorView())) {
            ordered.add(top.getWindow().getDecorView());
        }
        for (View window : windows) {
            if (!ordered.contains(window)) {
                ordered.add(window);
            }
        }
        return ordered;
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    @SuppressWarnings("unchecked")
    private static List<View> windowViews() {
        Object global = WindowManagerGlobal.getInstance();
        List<View> views = new ArrayList<>();
        for (View view : (List<View>) ReflectionHelpers.getField(global, "mViews")) {
            if (view.isShown()) {
                views.add(view);
            }
        }
        return views;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        return view instanceof ViewGroup ? child((ViewGroup) view, v -> find(v, text)) : null;
    }

    private static <T extends View> T findType(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        return view instanceof ViewGroup ? child((ViewGroup) view, v -> findType(v, type)) : null;
    }

    private static <T> T child(ViewGroup group, java.util.function.Function<View, T> search) {
        for (int i = 0; i < group.getChildCount(); i++) {
            T found = search.apply(group.getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts each window shows, for a failure message. */
    public static String windows() {
        StringBuilder out = new StringBuilder();
        for (View window : windowViews()) {
            out.append("window:");
            texts(window, out);
            out.append('\n');
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
