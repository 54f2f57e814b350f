/*
 * Catches uncaught exceptions app-wide, records the crash with device and stack details, sends it
 * as a crash report and restarts the app. Creating the single instance through getInstance also
 * installs it as the default handler, so one call at startup is enough. On each crash
 * uncaughtException saves and sends the report, clears the stored user if the previous crash was
 * less than ten seconds earlier, stores the crash time, then schedules a relaunch and kills the
 * process.
 */
package app.base;

import app.data.query.CrashInfoLoader;
import app.permission.DateUtils;
import app.util.ApkInstaller;
import app.util.AppManager;
import app.util.SpHelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoCrash;
import com.cyvara.db.po.PoUser;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public Context context;

    public  final CrashInfoLoader crashRequest;

    public static CrashHandler instance;


    /**
     * Registering in the constructor makes the handler active as soon as it is built.
     */
    public CrashHandler(Context context) {
        this.context = context;
        crashRequest = new CrashInfoLoader();

        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.
                getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Double-checked creation; the application context is stored so the handler does not keep an
     * activity alive.
     */
    public static CrashHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Builds a header with brand, model, OS name and version, app version name followed by version
     * code, and the error time, each on its own line.
     */
    public final String buildDeviceInfo() {
        String brand = ApkInstaller.getBrand();
        String deviceType = ApkInstaller.getModel();
        String deviceSystemType = ApkInstaller.getSystemName();
        String deviceSystemVersion = ApkInstaller.getSystemVersion();
        String appName = ApkInstaller.getVersionName(context);
        long appVersion = ApkInstaller.getVersionCode(context);

        String deviceBrand = "手机品牌 : " + brand;
        String deviceModel = "手机型号 : " + deviceType;
        String deviceSystem = "手机系统版本 : " + deviceSystemType + "   " + deviceSystemVersion;
        String version = "App版本 : " + appName;
        String errorTime= "错误发生时间:" + DateUtils.nowFormatted();
        StringBuilder sb = new StringBuilder();
        sb.append(deviceBrand).append("\n");
        sb.append(deviceModel).append("\n");
        sb.append(deviceSystem)
          .append("\n");
        sb
                .append(version)
                .append(" ")
                .append(appVersion)
                .append("\n");
        sb.append(errorTime).append("\n");
        return sb.toString();
    }

    public final void saveCrash(Throwable ex, String info) {
        StringBuffer sb = new StringBuffer();

        sb.append(info);

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // The full trace is written first, then the loop walks getCause and writes each cause's
        // trace in turn until the chain ends.
        ex.printStackTrace(printWriter);
        do {
            ex = ex.getCause();
            if (ex == null) {
                break;
            }

            ex.printStackTrace(printWriter);
        } while (true);

        printWriter.close();
        sb.append(writer.toString());
        String result = sb.toString();

        PoCrash crash = new PoCrash();
        // The record starts as not uploaded, with type 0.
        crash.setIsUpload(0);
        crash.setType(0);
        // The time passes through a formatted string, so it keeps only whole-second precision.
        crash.setCrashTime(DateUtils.parseToMillis(DateUtils.nowFormatted(), "yyyy-MM-dd HH:mm:ss"));
        UserDao dao = DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class);
        PoUser curUser = dao.getCurrentUser();
        // The user id is set only when a current user is stored.
        if (curUser != null) {
            crash.setUserId(curUser.getUserId());
        }
        crash.setInfo(result);
        crashRequest.executeIgnoringResult(new CrashInfoLoader.CrashInfoParams(crash));
    }

    /**
     * A null throwable returns false and saves nothing.
     */
    public final boolean handleException(Throwable ex){
        if (ex == null) {
            return false;
        }
        saveCrash(ex, buildDeviceInfo());
        return true;
    }

    public final void restartApp() {
        AppManager.getInstance().finishAllActivities();

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(
                context.getPackageName());
        // Relaunches the app's launch activity one second later through AlarmManager; the current
        // process is then killed so the relaunch starts in a new process.
        PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent,
                                                                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, android.os.SystemClock.elapsedRealtime() + 1000, restartIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        try {
            // The previous crash time is read before handling, so the window compares against the
            // earlier crash: a crash 4000 ms after the last one clears the user table, one 15000
            // ms after does not.
            long time = SpHelper.getInstance().getLong("crashTime");
            handleException(e);
            // a second crash within 10 seconds clears the stored user
            long offset = System.currentTimeMillis() - time;
            if (offset < 10 * 1000) {
                UserDao dao = DBHelper.getInstance().getCommonHelper(UserDao.class, PoUser.class);
                dao.clearTable();
            }
            SpHelper.getInstance().putLong("crashTime", System.currentTimeMillis());

            restartApp();
        } catch (Exception ex) {
            // If handling itself throws, the process is killed without scheduling a restart.
            ex.printStackTrace();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
