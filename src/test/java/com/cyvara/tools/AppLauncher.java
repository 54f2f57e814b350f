package com.cyvara.tools;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.network.task.ext.ParamStringTask;

import com.cyvara.db.DBHelper;
import com.cyvara.testing.AppRule;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.BridgeService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README "Start the program"): starts the backend stand-in (stubs/server) on
 * 127.0.0.1, points the app at it through its own server-config use case, then starts the manifest's
 * launcher activity under Robolectric as a user does, follows each screen the app opens and prints
 * what it shows. Not a test (surefire runs only *Test classes).
 *
 *   bash tools/start.sh                                         splash, then login
 *   bash tools/start.sh -Dlaunch.account=admin -Dlaunch.password=123456   logs in and prints home
 *   ... -Dlaunch.logout=true                                    then logs out (back to login)
 *   ... -Dlaunch.port=8080                                      the stand-in's port (else any free one)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    private final List<Activity> screens = new ArrayList<>();
    private Toast toast;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as a device does at install: the manifest's normal permissions are granted
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.VIBRATE);
        // WorkManager as the manifest's androidx.startup provider starts it on a device (Robolectric runs no providers)
        WorkManager.initialize(app, new Configuration.Builder().build());
        // a push message plays a sound: the device's player takes any sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        server.Main.start(Integer.getInteger("launch.port", 0), null, null, 0);
        System.out.println("backend stand-in: http://127.0.0.1:" + server.Main.port() + "/examplesvc/api/");
        // the server-config screen's use case writes tb_server (the same database the splash opens)
        DBHelper.getInstance().init(app.getCacheDir().getAbsolutePath() + "/cyvaraDoctor");
        AppRule.run(new ParamStringTask(), new ParamStringTask.ParamStringRequest(
                "127.0.0.1", server.Main.port(), "examplesvc/api", "127.0.0.1", 5672, "cyvara_cloud:2.0:"));

        // AndPermission asks through its bridge service, which opens its permission screen
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                Robolectric.setupService(BridgeService.class).onBind(null));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(intent);
        // the splash asks for storage (a fresh install has not granted it)
        open(AppRule.waitFor(() -> shadowOf(app).getNextStartedActivity()));
        // the splash waits 1.5 s, then opens login (or home for a stored session)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Activity screen = next();
        String account = System.getProperty("launch.account");
        if (account != null && screen.findViewById(com.cyvara.login.R.id.etAccount) != null) {
            ((EditText) screen.findViewById(com.cyvara.login.R.id.etAccount)).setText(account);
            ((EditText) screen.findViewById(com.cyvara.login.R.id.etPassword)).setText(System.getProperty("launch.password", ""));
            System.out.println("-- login as " + account);
            screen.findViewById(com.cyvara.login.R.id.btnLogin).performClick();
            screen = next();
        }
        if (Boolean.getBoolean("launch.logout") && screen.findViewById(com.cyvara.nova.cn.R.id.ivRight) != null) {
            View agree = ShadowDialog.getLatestDialog().findViewById(com.cyvara.nova.cn.R.id.tvAgree);
            if (agree != null) {
                System.out.println("-- privacy: agree");
                agree.performClick();
            }
            System.out.println("-- logout");
            screen.findViewById(com.cyvara.nova.cn.R.id.ivRight).performClick();
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            dump(confirm.getWindow().getDecorView(), "  ");
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            next();
        }
        server.Main.stop();
    }

    /**
     * Starts the activity of an intent as the system does. The permission screen is answered as a
     * user who grants what it asks, and the screen that asked goes on.
     */
    private Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        if (activity instanceof BridgeActivity) {
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the system's permission dialog
            System.out.println("-- permission asked and granted: " + String.join(", ", asked.requestedPermissions));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            return screens.get(screens.size() - 1);
        }
        screens.add(activity);
        return activity;
    }

    /**
     * Lets the current screen work for up to 10 s (main looper idled, io threads working) and
     * prints its toasts. When it opens another screen, prints the current one, opens that one and
     * prints it once its first answers came; else prints the current one again.
     */
    private Activity next() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity current = screens.get(screens.size() - 1);
        Intent started = null;
        for (long end = System.currentTimeMillis() + 10_000; started == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.getLatestToast() != toast) {
                toast = ShadowToast.getLatestToast();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        print(current);
        if (started == null) {
            return current;
        }
        Activity activity = open(started);
        settle();
        print(activity);
        return activity;
    }

    /** Lets the screen's first requests answer (about 2 s of io and main-looper work). */
    private static void settle() {
        long end = System.currentTimeMillis() + 2000;
        AppRule.waitFor(() -> System.currentTimeMillis() > end ? Boolean.TRUE : null);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        dump(activity.findViewById(android.R.id.content), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            System.out.println("  dialog:");
            dump(dialog.getWindow().getDecorView(), "    ");
        }
    }

    /** One line a visible view: class, id, text; gone and invisible views are left out. */
    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" @id/").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            line.append(" \"").append(t.getText()).append('"');
            if (t.getText().length() == 0 && t.getHint() != null) {
                line.append(" hint \"").append(t.getHint()).append('"');
            }
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
