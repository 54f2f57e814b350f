/*
 * Checks start-up under Robolectric. The splash routes to login or to home, depending on whether a
 * session is stored. The crash handler installed at start keeps a crash in the database while
 * offline, then uploads it once home opens with the network back. Tests log in by running
 * UserInfoLoader through AppRule.run against the test server (server.Main). tearDown stops the
 * message push connection and waits until it reports stopped, so no push client carries over into
 * the next test.
 */
package com.cyvara.vivachekdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import app.base.CrashHandler;
import app.data.query.UserInfoLoader;
import app.push.MessagePushManager;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.CrashExceptionDao;
import com.cyvara.db.po.PoCrash;
import com.cyvara.login.LoginActivity;
import com.cyvara.testing.AppRule;
import com.cyvara.vivachekdoctor.home.MainActivity;
import com.cyvara.vivachekdoctor.splash.SplashActivity;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Process start with crash capture and the splash. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The rule is built without an account, so each test starts with no stored session and the
     * first splash must go to login.
     */
    @Rule
    public AppRule app = new AppRule();

    @After
    public void tearDown() {
        MessagePushManager.stopMq();
        // AppRule.waitFor keeps polling while the lambda returns null, so this returns only once
        // the running flag has dropped.
        AppRule.waitFor(() -> MessagePushManager.running ? null : Boolean.TRUE);
    }

    /**
     * Advances the paused main looper by 1500 ms so the splash's delayed navigation runs, then
     * returns the class name of the activity it started.
     */
    private static String splash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // getNextStartedActivity removes the intent it returns, so a second splash() call sees
        // only the start made by that call.
        return AppRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginWithoutSessionAndHomeWithOne() {
        assertEquals(LoginActivity.class.getName(), splash());
        // Logging in as nurse2 stores a session, so the same splash now routes to MainActivity
        // instead of login.
        AppRule.run(new UserInfoLoader(), new UserInfoLoader.UserLoginParams("nurse2", "123456"));
        assertEquals(MainActivity.class.getName(), splash());
    }

    @Test
    public void crashKeptOfflineIsUploadedFromHome() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // Both the application class and the default uncaught-exception handler are in place
        // before any test code runs.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        AppRule.run(new UserInfoLoader(), new UserInfoLoader.UserLoginParams("nurse2", "123456"));
        ConnectivityManager network = (ConnectivityManager) app.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the handler cannot upload, so the crash has to be written to the
        // local crash table.
        shadowOf(network).setActiveNetworkInfo(null);
        // Calling handleException directly records the crash without throwing on the test thread.
        CrashHandler.getInstance(app.app).handleException(new IllegalStateException("boom"));
        CrashExceptionDao crashes = DBHelper.getInstance().getCommonHelper(CrashExceptionDao.class, PoCrash.class);
        PoCrash kept = AppRule.waitFor(() -> {
            List<PoCrash> rows = crashes.query(null);
            return rows.isEmpty() ? null : rows.get(0);
        });
        // The stored row carries the id of the user logged in at crash time and the exception's
        // toString text.
        assertEquals("u1002", kept.userId);
        assertTrue(kept.info.contains("java.lang.IllegalStateException: boom"));

        // Restoring the network and then opening home is what triggers the upload of kept crashes.
        shadowOf(network).setActiveNetworkInfo(online);
        Robolectric.buildActivity(MainActivity.class).setup();
        JsonObject sent = AppRule.waitFor(() -> server.Main.store().table("crashLogs").isEmpty() ? null
                : server.Main.store().table("crashLogs").get(0));
        assertTrue(sent.get("info").getAsString().contains("boom"));
        // After a successful upload the local row is removed, so the test waits for the table to
        // empty.
        AppRule.waitFor(() -> crashes.query(null).isEmpty() ? Boolean.TRUE : null);
    }
}
