/*
 * Operations a Bluetooth scanner offers: start, stop, extend the scan, and report whether
 * Bluetooth is on.
 */
package lwd9000.terratest.de.terratestlwd9000.interfaces.callback;

public interface BluetoothScannerIntf {
    void startBluetoothScan();
    void stopBluetoothScan();
    boolean checkBluetoothOn();
    void scanMoreDevices();
}
