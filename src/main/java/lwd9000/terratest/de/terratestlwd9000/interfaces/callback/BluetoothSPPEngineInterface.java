/*
 * Callbacks for a Bluetooth serial link engine: discovery finished, one device found, and link
 * disconnected.
 */
package lwd9000.terratest.de.terratestlwd9000.interfaces.callback;

import android.bluetooth.BluetoothDevice;

public interface BluetoothSPPEngineInterface {

    void discoveryDone();
    void discoveryFound(BluetoothDevice btDevice);
    void disconnected();
}
