/*
 * Tests that start BleService with the simulated meter's MAC and register a listener through the
 * service's binder, as a client would. The listener records state ints, connection strings and
 * glucose entities into one list in arrival order; its other callbacks record nothing. Time
 * advances only when idle() moves the main looper's clock. The tests check a full measurement and
 * a connect that fails once and is retried.
 */
package com.cyvara.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.b.a.SimulatedMeter;
import app.ble.ipc.BleListenerStub;
import app.ble.ipc.BleManagerStub;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cyvara.nova.bleproxy.BleProxy;
import com.cyvara.nova.bleproxy.entity.GlucoseEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** BleService started for the stored meter's mac, with a client bound as BaseRealTimeActivity binds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleServiceTest {
    /**
     * The tests compare this list by position, so the order in which callbacks arrive is part of
     * what they check.
     */
    private final List<Object> events = new ArrayList<>();
    private final BleListenerStub client = new BleListenerStub() {
        @Override
        public void onStateChanged(int state) {
            events.add(state);
        }

        @Override
        public void onConnectionChanged(boolean isConnected) {
            events.add(isConnected ? "connected" : "not connected");
        }

        @Override
        public void onGlucoseReceived(GlucoseEntity entity) {
            events.add(entity);
        }

        @Override
        public void onScanStop() {
        }

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onDisconnected() {
        }

        @Override
        public void onConnectFailed(String failed) {
        }

        @Override
        public void onError(String errorMessage) {
        }

        @Override
        public void onComplete() {
        }
    };

    @Before
    public void setUp() throws Exception {
        SimulatedMeter.reset();
        // The simulated meter is reset and BleProxy initialised before each service start;
        // tearDown destroys BleProxy after each test.
        BleProxy.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        BleProxy.getInstance().destroy();
    }

    private void startServiceAndBind() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleService.class)
                .putExtra("mac", SimulatedMeter.DEFAULT_MAC);
        // create() then startCommand with flags 0 and start id 1 runs the start path with the
        // "mac" extra. onBind's binder is wrapped through asInterface to register the listener.
        BleService service = Robolectric.buildService(BleService.class, intent).create().startCommand(0, 1).get();
        BleManagerStub.asInterface(service.onBind(intent)).registerListener(client);
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void realTimeMeasurementReachesTheBoundClient() throws Exception {
        SimulatedMeter.setReading(7.4f);
        startServiceAndBind();
        idle(2);
        // Two seconds after start, the only event is the connection.
        assertEquals(List.of("connected"), events);

        SimulatedMeter.insertStrip();
        SimulatedMeter.applyBlood();
        idle(1);
        // Positions 1 to 3 hold the three state values that follow the strip and blood steps, and
        // position 4 holds the reading.
        assertEquals(List.of(2, 3, 4), events.subList(1, 4));
        GlucoseEntity entity = (GlucoseEntity) events.get(4);
        assertEquals(7.4f, entity.getValue(), 0f);
        assertEquals("mmol/L", entity.getUnit());
        assertEquals(SimulatedMeter.DEFAULT_SN, entity.getSn());
    }

    @Test
    public void aFailedConnectIsRetriedAfterOneSecond() throws Exception {
        // The first connect attempt fails. After 1 s nothing has arrived; after 2 more seconds, 3
        // s in all, the client has seen the connection.
        SimulatedMeter.failConnects(1);
        startServiceAndBind();
        idle(1);
        assertTrue(events.isEmpty());
        idle(2);
        assertEquals(List.of("connected"), events);
    }
}
