/*
 * Wraps the default BluetoothAdapter's LE scan behind BluetoothScannerIntf. startBluetoothScan
 * starts a scan and posts a delayed task on the Handler that stops it after SCAN_PERIOD. mScanning
 * is true from the start until that task runs.
 */
package lwd9000.terratest.de.terratestlwd9000.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;

import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.BluetoothScannerIntf;

public class BluetoothBLEScanner implements BluetoothScannerIntf {
    /**
     * Scan length in milliseconds: 20000 ms is 20 seconds.
     */
    private final static long SCAN_PERIOD = 20000;

    private Context context;
    private Handler mHandler;
    private boolean mScanning;
    private BluetoothAdapter mBluetoothAdapter;


    private final BluetoothAdapter.LeScanCallback mLeScanCallback = null;

    public BluetoothBLEScanner(Context context) {
        this.context = context;
        // A Handler made with no arguments is bound to the calling thread's Looper, so the
        // constructor must run on a thread that has one, such as the main thread.
        this.mHandler = new Handler();
        // The device must have a Bluetooth adapter; every method calls mBluetoothAdapter directly.
        this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public void startBluetoothScan() {

        // Stops scanning after a pre-defined scan period.
        mScanning = true;
        // A null service UUID array puts no service filter on the LE scan.
        mBluetoothAdapter.startLeScan(null, mLeScanCallback);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScanning = false;
                mBluetoothAdapter.stopLeScan(mLeScanCallback);

            }
        }, SCAN_PERIOD);
    }




    @Override
    public void stopBluetoothScan() {

        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }

    }

    @Override
    public boolean checkBluetoothOn() {
        return mBluetoothAdapter.isEnabled();
    }

    @Override
    public void scanMoreDevices() {

    }
}
