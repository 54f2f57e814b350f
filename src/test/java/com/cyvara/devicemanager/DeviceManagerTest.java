/*
 * Robolectric tests for the device manager, run under AppRule as "admin", with the camera shadowed
 * by CameraHost and the simulated meter reset before each test. They bind a meter from a Bluetooth
 * search, bind a meter that hides its serial by typing its last five digits, retry a failed link,
 * and bind a meter by scanning its code. Every binding is checked in the local meter table through
 * bound(); the first two are also checked in the backend's "devices" store through
 * server.Main.store(). After each test all screens are closed and BleProxy is destroyed.
 */
package com.cyvara.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a.b.a.SimulatedMeter;

import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.GlucoseDeviceDao;
import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.devicemanager.add_device.SearchDeviceActivity;
import com.cyvara.devicemanager.manager.DeviceManagerActivity;
import com.cyvara.nova.bleproxy.BleProxy;
import com.cyvara.testing.AppRule;
import com.cyvara.testing.CameraHost;
import com.cyvara.testing.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The device manager: binding the meter by a Bluetooth search or by its code, QC under repair, unbinding. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraHost.Lens.class, CameraHost.Screen.class})
public class DeviceManagerTest {
    @Rule
    public AppRule app = new AppRule("admin");
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        SimulatedMeter.reset();
    }

    @After
    public void leave() {
        screens.closeAll();
        BleProxy.getInstance().destroy();
    }

    private static List<PoGlucoseDevice> bound() {
        return DBHelper.getInstance().getCommonHelper(GlucoseDeviceDao.class, PoGlucoseDevice.class).query(null);
    }

    private DeviceManagerActivity openManager() {
        // Opening a screen is always done in two steps: ARouter navigation, then screens.open() to
        // get the new activity, then an idle while it loads.
        ARouter.getInstance().build("/device/manager").navigation();
        DeviceManagerActivity manager = screens.open();
        Screens.idle(1000);
        return manager;
    }

    private SearchDeviceActivity openSearch() {
        ARouter.getInstance().build("/device/add").navigation();
        SearchDeviceActivity search = screens.open();
        Screens.idle(1500);
        return search;
    }

    @Test
    public void bindsTheMeterFoundByASearch() {
        // from home's tile
        ARouter.getInstance().build("/home/home").navigation();
        screens.open();
        // The privacy dialog is answered only when it is on screen, so the test passes whether or
        // not it appears.
        if (screens.shows("用户隐私政策")) {
            screens.tap("同意");
        }
        screens.tap("设备管理");
        screens.open();
        Screens.idle(1000);
        assertTrue(screens.shows("您还没有绑定血糖仪"));
        screens.tap("搜索绑定");
        // A confirmation dialog must be answered before the search screen opens.
        Screens.idle(2000);
        screens.tap("确定");
        SearchDeviceActivity search = screens.open();
        Screens.idle(1500);
        // The list shows the full MAC but masks the serial, keeping only its last five digits.
        assertTrue(screens.shows("MAC：C0:FF:EE:00:12:34"));
        assertTrue(screens.shows("SN：******00123"));

        screens.tap("BGM-1234");
        assertTrue(screens.shows("确定要绑定******00123血糖仪吗?"));
        screens.tap("确定");
        // Once the search screen finishes, settle() returns the manager screen behind it, which
        // must now show the MAC and the masked serial.
        Screens.waitUntil(() -> search.isFinishing());
        DeviceManagerActivity manager = screens.settle();
        assertEquals("MAC： C0:FF:EE:00:12:34\n\nSN： ******00123", manager.deviceTitle.getText().toString());
        assertEquals(SimulatedMeter.DEFAULT_MAC, bound().get(0).getMac());
        assertEquals(SimulatedMeter.DEFAULT_SN, bound().get(0).getSn());
        // The backend record for this serial must now hold the meter's MAC.
        assertEquals(SimulatedMeter.DEFAULT_MAC,
                server.Main.store().find("devices", "sn", SimulatedMeter.DEFAULT_SN).get("mac").getAsString());
    }

    @Test
    public void aMeterThatHidesItsSnIsBoundOnlyWithItsLastFiveDigits() {
        SimulatedMeter.setSnAdvertised(false);
        SearchDeviceActivity search = openSearch();
        // With no serial advertised, the SN label in the list is empty.
        assertTrue(screens.shows("SN： "));
        for (String digits : new String[]{"00124", "00123"}) {
            screens.tap("BGM-1234");
            Screens.idle(2000);
            // The input field is inside the dialog fragment tagged "SearchDeviceActivity".
            AppCompatEditText input = ((androidx.fragment.app.DialogFragment) search.getSupportFragmentManager()
                    .findFragmentByTag("SearchDeviceActivity")).getDialog().findViewById(R.id.etSn);
            input.setText(digits);
            screens.tap("确定");
            Screens.idle(1000);
        }
        // the first try was refused and saved nothing; the second bound the meter
        Screens.waitUntil(() -> search.isFinishing());
        assertEquals(SimulatedMeter.DEFAULT_SN, bound().get(0).getSn());
        // Exactly one backend device has this serial, so the refused first try added no record.
        assertEquals(1, server.Main.store().table("devices").stream()
                .filter(d -> d.get("sn").getAsString().equals(SimulatedMeter.DEFAULT_SN)).count());
    }

    @Test
    public void aFailedLinkIsRetriedByTurningBluetoothOffAndOn() {
        // The meter refuses one connect attempt, and the binding must still succeed. The 4-second
        // idle leaves room for the retry before the test waits for the search screen to close.
        SimulatedMeter.failConnects(1);
        SearchDeviceActivity search = openSearch();
        screens.tap("BGM-1234");
        screens.tap("确定");
        Screens.idle(4000);
        Screens.waitUntil(() -> search.isFinishing());
        assertEquals(SimulatedMeter.DEFAULT_MAC, bound().get(0).getMac());
    }

    @Test
    public void scanningTheDeviceCodeBindsItNoQualityControlUnderRepairAndUnbindingRemovesIt() {
        // the backend knows this meter as under repair (status 1)
        server.Main.store().find("devices", "sn", "SN2024000001").addProperty("devStatus", 1);
        DeviceManagerActivity manager = openManager();
        // Sets the code the shadowed camera reports when scanning starts.
        CameraHost.show("SN2024000001");
        screens.tap("扫码绑定");
        Screens.idle(1000);
        screens.open();
        Screens.idle(2000);
        screens.settle();
        // Binding is asynchronous, so the test polls the meter table until a row appears.
        Screens.waitUntil(() -> !bound().isEmpty());
        Screens.idle(500);
        assertEquals("SN2024000001", bound().get(0).getSn());
        assertEquals("C0:11:22:33:44:01", bound().get(0).getMac()); // the backend's, not the scan's empty one
        assertTrue(manager.deviceTitle.getText().toString().endsWith("SN： ******00001"));

        screens.tap("质控");
        // The meter's repair status blocks QC: tapping QC shows only a toast.
        assertEquals("设备报修,暂时不可用", Screens.toast());

        screens.tap("解除绑定");
        screens.tap("确定");
        // Unbinding must delete the row, after which the title returns to the no-meter text.
        Screens.waitUntil(() -> bound().isEmpty());
        Screens.idle(500);
        assertEquals("您还没有绑定血糖仪", manager.deviceTitle.getText().toString());
    }
}
