/*
 * Receives each newly detected Bluetooth device, or an int error code when a scan fails.
 */
package lwd9000.terratest.de.terratestlwd9000.interfaces.callback;

import android.bluetooth.BluetoothDevice;

public interface DeviceScannerInterface {
    void onNewDeviceDetected(BluetoothDevice bluetoothDevice);
    void onDeviceScanFailed(int errorCode);
}
