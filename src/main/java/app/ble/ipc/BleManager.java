package app.ble.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of BleService (AIDL style). Each method sends the BleProxy command that the
 * service's binder runs for it.
 */
public interface BleManager extends IInterface {

    void registerListener(BleListener listener) throws RemoteException;

    void unregisterListener(BleListener listener) throws RemoteException;

    void startScan() throws RemoteException;

    void stopScan() throws RemoteException;

    void connect(String address) throws RemoteException;

    void disconnect() throws RemoteException;

    void initialize() throws RemoteException;

    void setScanTimeout(int count) throws RemoteException;

    void close() throws RemoteException;
}
