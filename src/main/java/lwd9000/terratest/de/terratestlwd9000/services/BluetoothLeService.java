/*
 * Bound service that owns one GATT connection. A client binds, calls initialize, and then calls
 * connect with a device address. After connecting, service discovery picks the known
 * characteristic and turns on its notifications. The shared state lives in mBluetoothGatt and
 * mCharacteristic, which writeCharacteristic and disconnect both read. Every callback result
 * leaves the service as a broadcast whose action is ACTION plus a suffix, and notified bytes ride
 * in EXTRA_DATA.
 */
package lwd9000.terratest.de.terratestlwd9000.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;

import lwd9000.terratest.de.terratestlwd9000.module.LdwDevice;

/**
 * Holds the GATT link to the device for TerratestBLEEngine. Link events and every notification
 * are broadcast as the "de.terratest.terratestapp.ACTION_..." actions the engine filters for.
 */
public class BluetoothLeService extends Service {
    private final static String TAG = "BluetoothLeService";

    private static final String ACTION = "de.terratest.terratestapp.ACTION_";
    /**
     * Key for the byte array attached to DATA_AVAILABLE broadcasts; receivers must read it with
     * this exact string.
     */
    public static final String EXTRA_DATA = "com.microchip.android.btle.example.EXTRA_DATA";
    // Client characteristic configuration descriptor, written to switch notifications on.
    private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Returns this same instance to bound clients through LocalBinder.getService, so they call its
     * methods directly.
     */
    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mCharacteristic;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Must run before connect; otherwise mBluetoothAdapter stays null and connect returns false.
     * Returns false when the system has no Bluetooth manager or no adapter.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) mBluetoothAdapter = manager.getAdapter();
        return mBluetoothAdapter != null;
    }

    public boolean isBluetoothOn() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * Returns true as soon as the attempt starts. The real outcome arrives later as a
     * GATT_CONNECTED or GATT_FAILED_TO_CONNECT broadcast. With autoConnect false, the platform
     * attempts a direct connection.
     */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) return false;
        mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
        return true;
    }

    /**
     * Clears both fields, so writeCharacteristic returns false until a new connection discovers
     * the characteristic again.
     */
    public void disconnect() {
        if (mBluetoothGatt == null) return;
        mBluetoothGatt.disconnect();
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        mCharacteristic = null;
    }

    /**
     * Sends the command's bytes in the platform default charset. It returns false when there is no
     * link, no characteristic yet, or the stack refuses the write.
     */
    public boolean writeCharacteristic(String command) {
        if (mBluetoothGatt == null || mCharacteristic == null) return false;
        mCharacteristic.setValue(command.getBytes());
        return mBluetoothGatt.writeCharacteristic(mCharacteristic);
    }

    private void broadcast(String action) {
        sendBroadcast(new Intent(ACTION + action));
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.v(TAG, "onConnectionStateChange " + status + " " + newState);
            // A failed status is reported whatever newState is, so a drop that comes with an error
            // status arrives as GATT_FAILED_TO_CONNECT.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                broadcast("GATT_FAILED_TO_CONNECT");
            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast("GATT_CONNECTED");
                // Discovery starts only after a successful connection, and its result arrives in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast("GATT_DISCONNECTED");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // The device is taken as an LDW9000 when it has a known service with a known
            // characteristic.
            for (BluetoothGattService service : gatt.getServices()) {
                if (!LdwDevice.getServiceUuids().containsKey(service.getUuid().toString())) continue;
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    // When several known characteristics match, the last one found is kept.
                    if (LdwDevice.getCharacteristicUuids().containsKey(c.getUuid().toString())) mCharacteristic = c;
                }
            }
            if (mCharacteristic == null) {
                broadcast("GATT_INCOMPATIBLE_DEVICE");
                // Drops the link, so the app sees the disconnection and resets its connection state.
                gatt.disconnect();
                return;
            }
            // Notifications need both the local flag and a write of the CCC descriptor to the
            // device. The descriptor write is skipped if the characteristic has no such
            // descriptor.
            gatt.setCharacteristicNotification(mCharacteristic, true);
            BluetoothGattDescriptor descriptor = mCharacteristic.getDescriptor(CCC_DESCRIPTOR);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
            // Sent right after the descriptor write is queued, so receivers may get it before the
            // device has confirmed notifications.
            broadcast("GATT_SERVICES_DISCOVERED");
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Intent intent = new Intent(ACTION + "DATA_AVAILABLE");
            // Carries the raw bytes as received; decoding is left to the receivers.
            intent.putExtra(EXTRA_DATA, characteristic.getValue());
            sendBroadcast(intent);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            broadcast("DATA_WRITTEN");
        }
    };
}
