/*
 * Runs the settings screens as the admin user does: version check and download, the real-time save
 * mode, the about page, the password gate, and the LAN and sound pages. Screens opened by route
 * are taken with AppRule.next. Screens opened directly are built from an intent with Robolectric.
 * Asynchronous results are polled on the main looper with AppRule.waitFor. The server-config test
 * re-points the app's saved server address through ParamStringTask and checks that login fails,
 * then works after the config screen saves. The static access helper builds the password gate for
 * a given type.
 */
package com.cyvara.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.view.View;

import android.media.AudioManager;
import android.view.inputmethod.EditorInfo;

import app.data.query.UserInfoLoader;
import app.dialog.UpdateDialog;
import app.event.EventMessage;
import app.event2.RxBus;
import app.network.task.ext.ParamStringTask;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.network.dto.GlucoseDevice;
import com.cyvara.network.dto.MzPatientInfo;
import com.cyvara.nova.bleproxy.entity.GlucoseEntity;
import com.cyvara.physical.detail.real_time.PhysicalRealTimeActivity;
import com.cyvara.setting.about.AboutActivity;
import com.cyvara.setting.server.ServerConfigActivity;
import com.cyvara.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** Settings as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * The admin session is needed for the version, features and server-config requests.
     */
    @Rule
    public AppRule app = new AppRule("admin");

    @Test
    public void updateCheckDownloadsTheNewerVersionFromTheConfiguredServer() throws Exception {
        ARouter.getInstance().build("/setting/setting").navigation();
        SettingActivity setting = AppRule.next(SettingActivity.class);
        assertEquals("当前版本：1.5.7", setting.versionText.getText().toString());
        // Waits for featuresUrl to load before tapping, because the features screen opens that
        // URL.
        AppRule.waitFor(() -> setting.featuresUrl);
        setting.featuresText.performClick();
        FeaturesActivity features = AppRule.next(FeaturesActivity.class);
        // The URL is built from the saved server address and port, which the rule pointed at
        // server.Main.
        assertTrue(features.mUrl, features.mUrl.startsWith("http://127.0.0.1:" + server.Main.port() + "/examplesvc/api/instruction.html?"));

        setting.checkVersionText.performClick();
        // The test expects update.apk to be fully written to the cache by the time the dialog is
        // attached, because the bytes are compared at once.
        UpdateDialog dialog = AppRule.waitFor(() -> (UpdateDialog) setting.getSupportFragmentManager()
                .findFragmentByTag(UpdateDialog.class.getSimpleName()));
        assertEquals("有新版本", setting.versionInfoText.getText().toString());
        File apk = new File(setting.getCacheDir(), "update.apk");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/update.apk").toPath()), Files.readAllBytes(apk.toPath()));

        AppRule.waitFor(() -> dialog.confirmView);
        assertEquals("发现新版本 1.5.8", dialog.titleView.getText().toString());
        // Confirming starts a view intent for the cached apk with the package-archive MIME type,
        // which is how an install is offered.
        dialog.confirmView.performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void saveModeDrivesTheRealTimeCountdown() throws Exception {
        ARouter.getInstance().build("/setting/setting").navigation();
        SettingActivity setting = AppRule.next(SettingActivity.class);
        // Waits until the saved mode has loaded as manual save, so the change below starts from a
        // known state.
        AppRule.waitFor(() -> "手动保存".equals(setting.saveModeText.getText().toString()) ? true : null);
        setting.realGlucoseSaveModeText.performClick();
        // PersonManagerTest.pick chooses the entry in the list that the tap opened.
        com.cyvara.personmanager.PersonManagerTest.pick(setting, "3秒后自动保存");
        assertEquals("3秒后自动保存", setting.saveModeText.getText().toString());

        MzPatientInfo patient = new MzPatientInfo();
        patient.setName("体检者");
        // A bare patient and an empty device are enough. The reading is passed straight to the
        // callback, so no meter is bound.
        ARouter.getInstance().build("/physical/realTime").withObject("mPatient", patient)
                .withObject("mGlucoseDevice", new GlucoseDevice()).navigation();
        PhysicalRealTimeActivity screen = AppRule.next(PhysicalRealTimeActivity.class);
        // The screen reads the 3 seconds from the saved setting once it has loaded.
        AppRule.waitFor(() -> screen.autoSaveSeconds == 3 ? true : null);
        screen.callback.onGlucoseReceived(new GlucoseEntity("AA:BB", "SN1", "mmol/L", 6.2f, System.currentTimeMillis(), 1));
        // The button text changes to the countdown label once a reading arrives.
        AppRule.waitFor(() -> "3秒后自动保存".equals(screen.saveButton.getText().toString()) ? true : null);
        // Stops the countdown so that no automatic save runs after the check.
        screen.countdownDisposable.dispose();
    }

    @Test
    public void aboutShowsTheVersionAndSaysWhenItIsTheLatest() {
        // Setting the first versions row to 157 makes the check report the app as up to date
        // instead of offering an update.
        server.Main.store().table("versions").get(0).addProperty("version", 157);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), AboutActivity.class.getName())).setup().get();
        assertEquals("当前版本：1.5.7", about.versionText.getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.tvDownload).getVisibility()); // only looked up, never used
        about.checkVersionButton.performClick();
        AppRule.waitFor(() -> "已是最新版本".equals(about.updateInfoText.getText().toString()) ? true : null);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accessPasswordOpensServerConfigWhichPointsTheAppAtTheServer() {
        // the app starts out pointed at a port where nothing answers
        AppRule.run(new ParamStringTask(), new ParamStringTask.ParamStringRequest("127.0.0.1", 9, "examplesvc/api", "127.0.0.1", 5672, "cyvara_cloud:2.0:"));
        // Login then gives no result.
        assertEquals(null, AppRule.run(new UserInfoLoader(), new UserInfoLoader.UserLoginParams("admin", "123456"))[0]);
        List<Integer> events = new ArrayList<>();
        // Records every EventMessage code that is posted while the config is saved.
        Disposable bus = RxBus.getInstance().observe(EventMessage.class).subscribe(e -> events.add(e.getCode()));

        // Type 4 opens the server configuration. A wrong password gives a toast and leaves the
        // gate open.
        AccessPasswordActivity gate = access(4);
        gate.passwordEdit.setText("1234");
        gate.passwordEdit.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        gate.passwordEdit.setText("<ACCESS_PASSWORD>");
        gate.passwordEdit.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertTrue(gate.isFinishing());
        ServerConfigActivity config = AppRule.next(ServerConfigActivity.class);
        // The port field is filled from the saved config, which is why it shows 9.
        AppRule.waitFor(() -> "9".equals(config.serverPortInput.getText().toString()) ? true : null);
        assertEquals("127.0.0.1", config.serverAddressInput.getIP());
        // Saving with the real port re-points the app. A later login at index 1 then has no
        // failure message.
        config.serverPortInput.setText(String.valueOf(server.Main.port()));
        config.findViewById(R.id.btnSave).performClick();
        AppRule.waitFor(() -> config.isFinishing() ? true : null);
        assertEquals("配置成功", ShadowToast.getTextOfLatestToast());
        // Exactly one event, code 3, is posted during the save.
        assertEquals("[3]", events.toString());
        bus.dispose();
        assertEquals(null, AppRule.run(new UserInfoLoader(), new UserInfoLoader.UserLoginParams("admin", "123456"))[1]);

        // the other types open the Wi-Fi, LAN and system settings
        String[] opened = new String[3];
        // Types 1, 2 and 5 open the Wi-Fi settings component, LanActivity and the system settings
        // action, in that order.
        int[] types = {1, 2, 5};
        for (int i = 0; i < 3; i++) {
            AccessPasswordActivity other = access(types[i]);
            other.passwordEdit.setText("<ACCESS_PASSWORD>");
            other.passwordEdit.onEditorAction(EditorInfo.IME_ACTION_GO);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Some of these intents name a component and others only an action, so each case
            // records whichever one it has.
            opened[i] = next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
        }
        assertArrayEquals(new String[]{"com.android.settings.wifi.WifiSettings", LanActivity.class.getName(),
                android.provider.Settings.ACTION_SETTINGS}, opened);
    }

    @Test
    public void lanChecksTheManualAddressAndSoundSetsTheVolume() {
        LanActivity lan = Robolectric.buildActivity(LanActivity.class).setup().get();
        // Manual mode requires all five addresses. With the secondary DNS empty, the save is
        // refused with a toast.
        lan.ipManualButton.performClick();
        lan.ipEdit.setIP("192.168.1.20");
        lan.maskEdit.setIP("255.255.255.0");
        lan.gatewayEdit.setIP("192.168.1.1");
        lan.dns1Edit.setIP("192.168.1.1");
        lan.saveButton.performClick();
        assertEquals("请输入备用DNS", ShadowToast.getTextOfLatestToast());
        lan.dns2Edit.setIP("8.8.8.8");
        // Once the secondary DNS is filled in, the save succeeds and the screen finishes.
        lan.saveButton.performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(lan.isFinishing());

        SoundActivity sound = Robolectric.buildActivity(SoundActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), SoundActivity.class.getName())).setup().get();
        // The slider at its maximum sets the music stream to its maximum volume.
        sound.soundSeekBar.setProgress(sound.maxVolume);
        assertEquals(sound.musicMaxVolume, sound.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The brightness slider writes its value to the system SCREEN_BRIGHTNESS setting.
        sound.brightnessSeekBar.setProgress(200);
        assertEquals(200, android.provider.Settings.System.getInt(sound.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 0));

        // without the write access a drag opens the system's page for it and writes nothing
        shadowOf(sound.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                android.os.Process.myUid(), sound.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Starting a drag without write-settings access opens the system's manage-write-settings
        // page. The brightness stays at 200.
        shadowOf(sound.brightnessSeekBar).getOnSeekBarChangeListener().onStartTrackingTouch(sound.brightnessSeekBar);
        sound.brightnessSeekBar.setProgress(50);
        assertEquals(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(sound).getNextStartedActivity().getAction());
        assertEquals(200, android.provider.Settings.System.getInt(sound.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    /** The device's own settings open the exported gate by its class name with the type. */
    static AccessPasswordActivity access(int type) {
        // The gate is opened by class name with an ACCESS_TYPE extra, and that type decides what
        // opens after the right password.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), AccessPasswordActivity.class.getName())
                .putExtra("ACCESS_TYPE", type);
        return Robolectric.buildActivity(AccessPasswordActivity.class, intent).setup().get();
    }
}
