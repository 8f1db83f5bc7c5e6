/*
 * Receives BLE scan results from android.bluetooth.le and passes each found device to
 * DeviceScannerInterface.onNewDeviceDetected. Single and batched results take the same path, and
 * each device address is logged first. Devices are not de-duplicated, so the listener can get the
 * same device many times during one scan.
 */
package lwd9000.terratest.de.terratestlwd9000.utils;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.DeviceScannerInterface;

public class BluetoothScannerUtil extends ScanCallback {
    private DeviceScannerInterface deviceScannerInterface;


    public BluetoothScannerUtil(DeviceScannerInterface deviceScannerInterface) {
        super();
        this.deviceScannerInterface=deviceScannerInterface;
    }


    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        Log.d("JsonParserEngine",result.getDevice().getAddress()+"");
        deviceScannerInterface.onNewDeviceDetected(result.getDevice());
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
        for (ScanResult sr : results) {
            Log.d("JsonParserEngine",sr.getDevice().getAddress()+"");
            deviceScannerInterface.onNewDeviceDetected(sr.getDevice());
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        // Scan failures go only to the superclass; the listener is not told.
        super.onScanFailed(errorCode);
    }


}
