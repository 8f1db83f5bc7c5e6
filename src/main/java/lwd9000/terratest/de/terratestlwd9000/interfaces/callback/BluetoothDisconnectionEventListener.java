/*
 * Single-method listener told when a Bluetooth connection has been lost.
 */
package lwd9000.terratest.de.terratestlwd9000.interfaces.callback;

public interface BluetoothDisconnectionEventListener {
    void onBluetoothDisconnected();
}
