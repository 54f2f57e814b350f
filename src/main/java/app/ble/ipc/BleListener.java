/*
 * Callback contract a client hands to BleManager.registerListener to hear from BleService: scan
 * progress, connection changes, glucose readings one at a time or as a list, and free-text
 * messages, errors and completion. Every method declares RemoteException as AIDL interfaces do, so
 * a caller must allow for a failed call even though BleListenerStub gives an in-process binder.
 */
package app.ble.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import com.cyvara.nova.bleproxy.entity.BaseBluetooth;
import com.cyvara.nova.bleproxy.entity.GlucoseEntity;

import java.util.List;

/**
 * Client callback of BleService (AIDL style). BleService calls each one from the BleProxy
 * callback named in its body.
 */
public interface BleListener extends IInterface {

    void onScanStart() throws RemoteException;

    void onDeviceFound(BaseBluetooth device) throws RemoteException;

    void onScanFinished() throws RemoteException;

    void onScanStop() throws RemoteException;

    void onConnectionChanged(boolean isConnected) throws RemoteException;

    void onConnectFailed(String failed) throws RemoteException;

    void onDisconnected() throws RemoteException;

    void onStateChanged(int state) throws RemoteException;

    void onGlucoseReceived(GlucoseEntity entity) throws RemoteException;

    void onGlucoseListReceived(List<GlucoseEntity> glucoseList) throws RemoteException;

    void onMessage(String message) throws RemoteException;

    void onError(String errorMessage) throws RemoteException;

    void onComplete() throws RemoteException;
}
