package com.cyvara.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import a.b.a.SimulatedMeter;
import app.common.BaseUseCase;
import app.push.MessagePushManager;
import app.net.ApiClient;
import app.data.query.UserInfoLoader;
import app.net.observer.ResultObserver;
import app.network.task.ext.ParamStringTask;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.base.BaseApplication;
import com.cyvara.common.base.BaseRealTimeActivity;
import com.cyvara.common.service.BleService;
import com.cyvara.db.DBHelper;
import com.cyvara.db.DataBaseEnums;
import com.cyvara.db.dao.GlucoseDeviceDao;
import com.cyvara.db.dao.ServerDao;
import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.db.po.PoServer;
import com.cyvara.nova.bleproxy.BleProxy;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app as it runs here, for the jobs' tests: a fresh local database, WorkManager set up as on a
 * device, the permissions a user grants, the backend stand-in (stubs/server) on a free port with the
 * tb_server row pointed at it the way the server-config screen saves it, and optionally a user logged
 * in through the app's own login use case.
 */
public class AppRule extends ExternalResource {

    public Application app;
    private final String account;
    private boolean meterBound;

    public AppRule() {
        this(null);
    }

    /** @param account an account of stubs/server/seed.json to log in with (password 123456), or null */
    public AppRule(String account) {
        this.account = account;
    }

    @Override
    protected void before() throws Throwable {
        app = RuntimeEnvironment.getApplication();
        // ARouter starts screens from the Application it was first started with (static): this one
        Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.VIBRATE);
        // the device plays the push sound (raw/receive_msg) whatever it is
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        DBHelper.sInstance = new DBHelper();
        DBHelper.getInstance().init(app.getCacheDir().getAbsolutePath() + "/cyvaraDoctor");
        Executor direct = Runnable::run;
        Configuration config = new Configuration.Builder().setMinimumLoggingLevel(Log.INFO)
                .setExecutor(direct).setTaskExecutor(direct).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        server.Main.start(0, null, null, 0);
        assertEquals("Success", run(new ParamStringTask(), new ParamStringTask.ParamStringRequest(
                "127.0.0.1", server.Main.port(), "examplesvc/api", "127.0.0.1", 5672, "cyvara_cloud:2.0:"))[0]);
        if (account != null) {
            Object[] login = run(new UserInfoLoader(), new UserInfoLoader.UserLoginParams(account, "123456"));
            if (login[0] == null) {
                throw new AssertionError("login " + account + ": " + login[1] + " (" + login[2] + ")");
            }
        }
    }

    @Override
    protected void after() {
        // a screen's load still in flight at the test's end would otherwise reach the next test's
        // server (its address is read at request time) without a session and send that test to login
        waitUntilIdle();
        // screens left open stay subscribed to the app's static RxBus and would answer the next
        // test's events (home's event 4 reloads messages, clearing the table). They are destroyed
        // only once the app is idle: a load cut off by that reports its late error nowhere, and the
        // app's crash handler then exits
        for (Stage stage : Stage.values()) {
            if (stage != Stage.DESTROYED) {
                for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                    InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
                }
            }
        }
        waitUntilIdle();
        // home starts the push consumer; one left connected would take the next test's messages
        MessagePushManager.stopMq();
        if (meterBound) {
            bleService.destroy();
            BleProxy.getInstance().destroy();
        }
        server.Main.stop();
        WorkManagerImpl.setDelegate(null);
        DBHelper.sInstance = new DBHelper();
        // the next test's App start (its offline upload) opens its own fresh database, not this one
        DBHelper.mSqliteDatabasePath = null;
        DataBaseEnums.mSqliteDatabasePath = "";
        // the next test's App starts the router again, on its own Application
        ARouter.getInstance().destroy();
    }

    /** Idles the main looper until no request is running and no RxJava worker is busy, five turns in a row. */
    private static void waitUntilIdle() {
        OkHttpClient http = (OkHttpClient) ApiClient.retrofit.callFactory();
        for (int quiet = 0, step = 0; quiet < 5 && step < 200; step++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = http.dispatcher().runningCallsCount() > 0 || Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.getName().startsWith("Rx") && t.getState() == Thread.State.RUNNABLE);
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Binds the simulated meter as the device screens leave it (a tb_device row with its MAC and SN,
     * devStatus 0) and lets bindService reach the BleService that the app starts for it.
     */
    private ServiceController<BleService> bleService;

    public void bindMeter() {
        SimulatedMeter.reset();
        PoGlucoseDevice device = new PoGlucoseDevice();
        device.setMac(SimulatedMeter.DEFAULT_MAC);
        device.setSn(SimulatedMeter.DEFAULT_SN);
        device.setDevStatus(0);
        DBHelper.getInstance().getCommonHelper(GlucoseDeviceDao.class, PoGlucoseDevice.class).insert(device);
        BaseApplication.getInstance().startBleService();
        Intent intent;
        do { // the app may have started other services before, the polling ones of home among them
            intent = shadowOf(app).getNextStartedService();
        } while (!BleService.class.getName().equals(intent.getComponent().getClassName()));
        bleService = Robolectric.buildService(BleService.class, intent).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), bleService.get().onBind(intent));
        meterBound = true;
    }

    /**
     * The bound meter measures this reading on the real-time screen (2 s to link it first, 1 s to
     * measure); waits for the reading that the screen got.
     */
    public static void measure(BaseRealTimeActivity<?> screen, float reading) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SimulatedMeter.setReading(reading);
        SimulatedMeter.insertStrip();
        SimulatedMeter.applyBlood();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> screen.latestEntity);
    }

    /** The screen that the next navigation starts (waited for), created and resumed as Android does. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs a use case as a presenter does and waits for its one answer: {result, message, code}. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object[] run(BaseUseCase useCase, BaseUseCase.RequestParams params) {
        final Object[] out = new Object[3];
        useCase.execute(params, answer(out));
        waitFor(() -> out[0] != null || out[2] != null ? Boolean.TRUE : null);
        return out;
    }

    /** A presenter's observer that keeps the one answer in out: {result, message, code}. */
    public static ResultObserver<Object> answer(Object[] out) {
        return new ResultObserver<Object>() {
            @Override
            public void onResult(Object result) {
                out[0] = result;
            }

            @Override
            public void onFailure(String message, int errCode) {
                out[1] = message;
                out[2] = errCode;
            }
        };
    }

    /** The stand-in's glucose records (table records) of this patient. */
    public static List<JsonObject> records(String userId) {
        return server.Main.store().table("records").stream()
                .filter(r -> userId.equals(r.get("userId").getAsString())).collect(Collectors.toList());
    }

    /** Adds count copies of this patient's first glucose record to the stand-in, with ids from 900. */
    public static void copyRecords(String userId, int count) {
        JsonObject first = records(userId).get(0);
        for (int i = 0; i < count; i++) {
            JsonObject r = first.deepCopy();
            r.addProperty("id", 900 + i);
            server.Main.store().table("records").add(r);
        }
    }

    /**
     * Asks for the next page while the saved server address points at a closed port, so that the
     * request fails, waits until the list is idle again, then asks once more with the address back.
     */
    public static void loadMoreAfterAFailure(SmartRefreshLayout refresh) {
        ServerDao servers = DBHelper.getInstance().getCommonHelper(ServerDao.class, PoServer.class);
        PoServer server = (PoServer) servers.query(null).get(0);
        Integer port = server.getApiPort();
        server.setApiPort(1);
        servers.insert(server);
        refresh.autoLoadMore();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getState() == RefreshState.None ? true : null;
        });
        server.setApiPort(port);
        servers.insert(server);
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Idles the main looper (where results are delivered) until the supplier gives non-null (90 s at most). */
    public static <T> T waitFor(Supplier<T> condition) {
        for (long end = System.currentTimeMillis() + 90_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
