/*
 * Drives BleProxy against SimulatedMeter and feeds raw frames directly to ParseHelper, recording
 * every OnBleListener call through a dynamic proxy. setUp resets the meter and starts the proxy
 * obtained from getInstance with that listener, and tearDown destroys the proxy after each test.
 * idle advances the main looper two seconds so posted and delayed Bluetooth steps run. take
 * filters the recorded calls by method name. connect chains scan, connect and notify setup, and
 * returns the device that is ready to exchange commands.
 */
package com.cyvara.nova.bleproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.b.a.SimulatedMeter;
import a.b.a.d.BleDevice;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.cyvara.nova.bleproxy.entity.BaseBluetooth;
import com.cyvara.nova.bleproxy.entity.GlucoseEntity;
import com.cyvara.nova.bleproxy.listener.OnBleListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** BleProxy and ParseHelper with the simulated meter: scan, connect, commands and the replies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleProxyTest {
    /** Each listener call as its method name and arguments. */
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * Every listener call is stored as its method name plus its argument array, in call order.
     */
    private final OnBleListener listener = (OnBleListener) Proxy.newProxyInstance(
            OnBleListener.class.getClassLoader(), new Class[]{OnBleListener.class},
            (p, method, args) -> calls.add(new Object[]{method.getName(), args}));
    private final BleProxy proxy = BleProxy.getInstance();

    @Before
    public void setUp() {
        SimulatedMeter.reset();
        proxy.setBleListener(listener);
        proxy.init(RuntimeEnvironment.getApplication());
        proxy.enableBluetooth();
    }

    @After
    public void tearDown() {
        proxy.destroy();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private List<Object[]> take(String name) {
        List<Object[]> found = new ArrayList<>();
        for (Object[] call : calls) {
            if (call[0].equals(name)) {
                // Returns only the argument arrays of the matching calls, oldest first.
                found.add((Object[]) call[1]);
            }
        }
        return found;
    }

    /** Scans, connects to what the scan found and returns the device once notify is open. */
    private BaseBluetooth connect() {
        proxy.scan();
        idle();
        // The first onScanning call's first argument is the device the scan found.
        BaseBluetooth found = (BaseBluetooth) take("onScanning").get(0)[0];
        proxy.connect(found.getDevice().getAddress());
        idle();
        // get(0) throws if notify never opened, so a connection failure surfaces here.
        return (BaseBluetooth) take("openNotifySuccess").get(0)[0];
    }

    @Test
    public void measurementArrivesWithTheMetersSerialAndUnit() {
        // The meter is set to mg/dL with a reading of 144 before connecting.
        SimulatedMeter.setUnit(SimulatedMeter.MG);
        SimulatedMeter.setReading(144f);
        BaseBluetooth meter = connect();
        assertEquals(SimulatedMeter.DEFAULT_SN, meter.getSn());
        proxy.sendSn(meter);
        proxy.sendUnit(meter);
        idle();
        // Argument 1 of each response carries the value; argument 0 is not read.
        assertEquals(SimulatedMeter.DEFAULT_SN, take("responseSn").get(0)[1]);
        assertEquals("mg/dL", take("responseUnit").get(0)[1]);

        SimulatedMeter.insertStrip();
        SimulatedMeter.applyBlood();
        idle();
        List<Object> marks = new ArrayList<>();
        for (Object[] args : take("responseRealTimeToast")) {
            marks.add(args[1]);
        }
        // The strip and the blood produce marks 2, 3 and 4, in that order.
        assertEquals(List.of(2, 3, 4), marks);
        GlucoseEntity entity = (GlucoseEntity) take("responseRealTimeGlucose").get(0)[1];
        assertEquals(144f, entity.getValue(), 0f);
        assertEquals("mg/dL", entity.getUnit());
        assertEquals(SimulatedMeter.DEFAULT_SN, entity.getSn());
        assertEquals(SimulatedMeter.DEFAULT_MAC, entity.getMac());

        // an error reading: E10 gives mark 14, and the raw frame is reported
        SimulatedMeter.showError(10);
        idle();
        // The error comes after those three marks, so index 3 is its mark.
        assertEquals(14, take("responseRealTimeToast").get(3)[1]);
        assertEquals(1, take("responseErrorData").size());
    }

    @Test
    public void mmolReadingKeepsOneDecimalAndAboveRangeRaisesTheHighAlarm() {
        BaseBluetooth meter = connect();
        // No unit is set on the meter in this test, and the reading below comes back in mmol/L.
        proxy.sendUnit(meter);
        idle();
        // 35.3 keeps its single decimal, raises the high alarm once and no low alarm.
        SimulatedMeter.setReading(35.3f);
        SimulatedMeter.applyBlood();
        idle();
        GlucoseEntity entity = (GlucoseEntity) take("responseRealTimeGlucose").get(0)[1];
        assertEquals(35.3f, entity.getValue(), 0f);
        assertEquals("mmol/L", entity.getUnit());
        assertEquals(1, take("responseRealTimeGlucoseHigh").size());
        assertTrue(take("responseRealTimeGlucoseLow").isEmpty());
    }

    @Test
    public void historyOfTheLastNReadings() {
        BaseBluetooth meter = connect();
        // Three readings are taken. A request for the last two returns 6.8 then 9.1, the oldest of
        // them first.
        for (float value : new float[]{4.2f, 6.8f, 9.1f}) {
            SimulatedMeter.setReading(value);
            SimulatedMeter.applyBlood();
        }
        idle();
        proxy.sendTakeNHistory(meter, 2);
        idle();
        @SuppressWarnings("unchecked")
        List<GlucoseEntity> history = (List<GlucoseEntity>) take("responseHistoryGlucose").get(0)[1];
        assertEquals(2, history.size());
        assertEquals(6.8f, history.get(0).getValue(), 0f);
        assertEquals(9.1f, history.get(1).getValue(), 0f);
    }

    @Test
    public void framesAreReadOnlyWithTheirPrefixAndOnceComplete() {
        // The device is built on the adapter's remote device for the default MAC, without
        // connecting, so ParseHelper is tested on its own.
        BleDevice device = new BleDevice(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SimulatedMeter.DEFAULT_MAC), 0, null, 0);
        // a unit reply in the app's own direction (01 10 01 20) is not a reply
        ParseHelper.parseData("7B01100120AAAA0001110A0B0C0D7D", device, listener);
        assertTrue(take("responseUnit").isEmpty());
        // a reply split over two notifications is read when its end arrives
        ParseHelper.parseData("7B01200110AAAA000111", device, listener);
        assertTrue(take("responseUnit").isEmpty());
        ParseHelper.parseData("0A0B0C0D7D", device, listener);
        assertEquals("mg/dL", take("responseUnit").get(0)[1]);
        // a result without its time frame is only a notice (mark 1), not a reading
        ParseHelper.parseData("7B0120011012660005440055110000000000007D", device, listener);
        assertEquals(1, take("responseRealTimeToast").get(0)[1]);
        assertTrue(take("responseRealTimeGlucose").isEmpty());
    }

    @Test
    public void notifyIsRetriedThreeTimesThenTheLinkFails() {
        // After three notify failures, the fourth try succeeds: three failure callbacks and no
        // link failure.
        SimulatedMeter.failNotifies(3);
        connect();
        assertEquals(3, take("openNotifyFail").size());
        assertTrue(take("onConnectFail").isEmpty());

        // The proxy is destroyed and the listener set again as in setUp, and the old calls are
        // dropped so the counts start from zero.
        proxy.destroy();
        proxy.setBleListener(listener);
        calls.clear();
        // Four failures use up the first try and three retries, so notify never opens and the link
        // fails with the meter's name.
        SimulatedMeter.failNotifies(4);
        proxy.scan();
        idle();
        // Connects by the default MAC directly instead of reading the scan result.
        proxy.connect(SimulatedMeter.DEFAULT_MAC);
        idle();
        assertEquals(4, take("openNotifyFail").size());
        assertTrue(take("openNotifySuccess").isEmpty());
        assertEquals(SimulatedMeter.DEFAULT_NAME, take("onConnectFail").get(0)[0]);
    }
}
