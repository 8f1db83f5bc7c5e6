/*
 * Drives a Bluetooth LE link for the TerratestEngine base class by binding BluetoothLeService and
 * listening to its broadcasts. connectBluetooth saves the chosen device in SettingsEngine, binds
 * the service and registers the receiver. Once the binding comes up, the service connection reads
 * that saved address back and asks the service to connect. The receiver turns each GATT broadcast
 * into a measurementState change and a result code for TerratestEngineInterface, sends the W
 * keep-alive after services are discovered, and hands received bytes to bluetoothMessageRead. Each
 * send method records its request in mRequest and writes a short text command through the service,
 * some only in a given state.
 */
package lwd9000.terratest.de.terratestlwd9000.module;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.TerratestEngineInterface;
import lwd9000.terratest.de.terratestlwd9000.services.BluetoothLeService;

/**
 * Talks to the device through BluetoothLeService. measurementState: MEASUREMENT_STATE_DISCONNECTED,
 * MEASUREMENT_STATE_CONNECTING, and MEASUREMENT_STATE_IDLE once GATT is connected. F and f are
 * only sent in MEASUREMENT_STATE_MEASURE.
 */
public class TerratestBLEEngine extends TerratestEngine {
    private final static String TAG = "TerratestBLEEngine";

    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_COMMAND_PARAMETER = "param";
    public static final String EXTRA_CHECK_CRC = "check_crc";

    public static final String EXTRA_COMMAND_MEASUREMENT = "f";
    public static final String EXTRA_COMMAND_READ_CALIBRATION = "k";				// Starts read calibration process
    public static final String EXTRA_COMMAND_WRITE_CALIBRATION = "K";			  // Starts calibration write process

    private BluetoothLeService mBluetoothLeService;
    private BroadcastReceiver mGattUpdateReceiver;
    private ServiceConnection mServiceConnection;
    private boolean receive_data = false;
    private boolean command_sent = false;

    public TerratestBLEEngine(Context context, TerratestEngineInterface terratestEngineInterface,
                              SettingsEngine settingsEngine, TerratestAppEngine terratestAppEngine) {
        super(context, terratestEngineInterface, settingsEngine, terratestAppEngine);
    }

    /**
     * Registers the same receiver with the same filter again; mGattUpdateReceiver is set only by
     * connectBluetooth and cleared by disconnectBluetooth or a failed connect, so this must be
     * called in between.
     */
    public void registerReciever() {
        context.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    /**
     * Both registration paths use this one filter, so the receiver hears the same seven actions:
     * connected, disconnected, services discovered, the two connect failures, and data available
     * or written.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("de.terratest.terratestapp.ACTION_GATT_CONNECTED");
        intentFilter.addAction("de.terratest.terratestapp.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("de.terratest.terratestapp.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("de.terratest.terratestapp.ACTION_GATT_FAILED_TO_CONNECT");
        intentFilter.addAction("de.terratest.terratestapp.ACTION_GATT_INCOMPATIBLE_DEVICE");

        intentFilter.addAction("de.terratest.terratestapp.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("de.terratest.terratestapp.ACTION_DATA_WRITTEN");
        return intentFilter;
    }

    /**
     * Needs the bound service: mBluetoothLeService is null until onServiceConnected runs and again
     * after onServiceDisconnected.
     */
    @Override
    public boolean checkBluetooth() {
        return mBluetoothLeService.isBluetoothOn();
    }

    /**
     * While Bluetooth is on, every state except MEASUREMENT_STATE_DISCONNECTED counts, e.g. IDLE
     * or MEASURE both return true; with Bluetooth off the result is false whatever the state.
     */
    @Override
    public boolean isBluetoothConnected() {
        // The connecting state already counts as connected here.
        boolean isBluetoothOn = mBluetoothLeService.isBluetoothOn();
        if (isBluetoothOn) return measurementState != MEASUREMENT_STATE_DISCONNECTED;
        return false;
    }

    /**
     * Only logs; the actual connect happens in BluetoothServiceConnection once the binding made by
     * connectBluetooth completes.
     */
    @Override
    public void startBluetooth() {
        Log.v(TAG, "startBluetooth");
    }

    @Override
    public void connectBluetooth(BluetoothDevice bluetoothDevice) {
        //Attempt to connect to the corresponding unit (based on settings discoverBluetoothDevice was run from)
        mServiceConnection = new BluetoothServiceConnection();
        // bindService is asynchronous, so mBluetoothLeService is still unset when connectBluetooth
        // returns; BIND_AUTO_CREATE starts the service if it is not running.
        context.bindService(new Intent(context, BluetoothLeService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        mGattUpdateReceiver = new BluetoothServiceBroadcastReceiver();

        // The receiver is registered before any connect attempt, since the attempt only starts
        // later in onServiceConnected.
        context.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

        Log.v(TAG, "connectBluetooth " + bluetoothDevice.getAddress());

        // The address must be saved before the binding completes, because onServiceConnected
        // connects to whatever address SettingsEngine holds at that moment.
        mSettingsEngine.setBluetoothDeviceName(bluetoothDevice.getName());
        mSettingsEngine.setBluetoothDeviceAddress(bluetoothDevice.getAddress());

        startBluetooth();

        // set init state as connecting...
        measurementState = MEASUREMENT_STATE_CONNECTING;
    }

    @Override
    public void disconnectBluetooth() {
        Log.v(TAG, "disconnectBluetooth");

        // The state is set to disconnected and pings are stopped before the link is dropped. The service
        // stays bound until stopBluetooth.
        measurementState = MEASUREMENT_STATE_DISCONNECTED;
        stopSendPing();

        // The service may not be bound yet or may have gone away, hence the null check.
        if (mBluetoothLeService != null) mBluetoothLeService.disconnect();

        // Unregister server broadcast reciever
        if(mGattUpdateReceiver != null) {
            // Nulling the field afterwards keeps a second disconnect or the failed-connect handler
            // from unregistering it twice, which Android rejects with IllegalArgumentException.
            context.unregisterReceiver(mGattUpdateReceiver);
            mGattUpdateReceiver = null;
        }
    }

    /**
     * Only unbinds; the receiver is handled by disconnectBluetooth. Nulling the connection keeps a
     * repeat call from unbinding twice.
     */
    @Override
    public void stopBluetooth() {
        Log.v(TAG, "stopBluetooth");

        if (mServiceConnection != null) {
            context.unbindService(mServiceConnection);
            mServiceConnection = null;
        }
    }

    /**
     * There is no null or state check here, unlike the later senders, so the service must already
     * be bound; sendRequest2 follows the same pattern with "2".
     */
    @Override
    protected void sendRequest1() {
        Log.v(TAG, "sendRequest1");
        String message1 = "1";
        // mRequest records the last request sent.
        mRequest = M_REQUEST_1;
        Log.e(TAG, "sendRequest1");
        mBluetoothLeService.writeCharacteristic(message1);
    }

    @Override
    protected void sendRequest2() {
        Log.v(TAG, "sendRequest2");
        String message2 = "2";
        mRequest = M_REQUEST_2;
        Log.e(TAG, "sendRequest2");
        mBluetoothLeService.writeCharacteristic(message2);
    }

    /**
     * Sent in any state once the service is bound; the receiver calls it when services are
     * discovered, and sendRequestT5 is likewise not gated on state.
     */
    @Override
    protected void sendKeepAlive() {
        Log.v(TAG, "sendKeepAlive");
        if (mBluetoothLeService != null) {
            Log.v(TAG, "measurementState: " + measurementState);
            mRequest = M_REQUEST_W;
            Log.v(TAG, "send W");

            String messageW = "W";
            Log.e(TAG, "sendKeepAlive");
            mBluetoothLeService.writeCharacteristic(messageW);
        }
    }

    @Override
    protected void sendRequestT5() {
        Log.v(TAG, "sendRequestT5");
        if (mBluetoothLeService != null) {
            Log.v(TAG, "measurementState: " + measurementState);
            Log.v(TAG, "send T5");
            mRequest = M_REQUEST_T5;
            String messageT5 = "T5";
            Log.e(TAG, "sendRequestT5");
            mBluetoothLeService.writeCharacteristic(messageT5);
        }
    }

    /**
     * Writes only while measurementState is MEASUREMENT_STATE_MEASURE, otherwise neither the write
     * nor mRequest changes; here mRequest is set after the write, the reverse of the ungated
     * senders.
     */
    @Override
    protected void sendRequestF() {
        Log.v(TAG, "sendRequestF");
        if (mBluetoothLeService != null) {
            Log.v(TAG, "measurementState: " + measurementState);
            if (measurementState == MEASUREMENT_STATE_MEASURE) {
                Log.v(TAG, "send F");
                String messageF = "F";
                Log.e(TAG, "sendRequestF");
                mBluetoothLeService.writeCharacteristic(messageF);
                mRequest = M_REQUEST_F;
            }
        }
    }

    /**
     * Writes lowercase f under the same MEASURE gate as sendRequestF and records the same
     * M_REQUEST_F, so mRequest alone does not tell which of the two was sent.
     */
    @Override
    protected void sendRequestf() {
        Log.v(TAG, "sendRequestF");
        if (mBluetoothLeService != null) {
            Log.v(TAG, "measurementState: " + measurementState);
            if (measurementState == MEASUREMENT_STATE_MEASURE) {
                Log.v(TAG, "send f");
                String messagef = "f";
                Log.e(TAG, "sendRequestf");
                mBluetoothLeService.writeCharacteristic(messagef);
                mRequest = M_REQUEST_F;
            }
        }
    }

    /**
     * The command written is lowercase k, recorded as M_REQUEST_k; in any other state, e.g.
     * CONNECTING or MEASURE, nothing is sent.
     */
    @Override
    protected void sendRequestK() {
        Log.v(TAG, "sendRequestK");
        if (mBluetoothLeService != null) {
            Log.v(TAG, "measurementState: " + measurementState);
            // k is only sent right after GATT connect, which is the idle state.
            if (measurementState == MEASUREMENT_STATE_IDLE) {
                Log.v(TAG, "send k");
                String messageK = "k";
                Log.e(TAG, "sendRequestK");
                mBluetoothLeService.writeCharacteristic(messageK);
                mRequest = M_REQUEST_k;
            }
        }
    }

    public void resetConnection() {

    }

    /**
     * Callbacks for the binding made in connectBluetooth; the binder is cast to
     * BluetoothLeService.LocalBinder to reach the service object directly.
     */
    class BluetoothServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
            }
            // Automatically connects to the device upon successful start-up initialization.
            String address = mSettingsEngine.getBluetoothDeviceAddress();
            mBluetoothLeService.connect(address);
        }
        /**
         * Clearing the field makes the null-checking senders skip their writes until the service
         * is bound again.
         */
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    }

    /**
     * Maps each service broadcast to a state and a result code for the interface: 0 connected, -2
     * disconnected, -3 failed to connect, -4 incompatible device.
     */
    class BluetoothServiceBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("de.terratest.terratestapp.ACTION_GATT_CONNECTING".equals(action)) {
                Log.d(TAG, " BroadcastReceiver.onReceive ACTION_GATT_CONNECTING");
            } else if ("de.terratest.terratestapp.ACTION_GATT_CONNECTED".equals(action)) {
                Log.d(TAG, " BroadcastReceiver.onReceive ACTION_GATT_CONNECTED");

                // Entering IDLE is what lets sendRequestK send k.
                measurementState = MEASUREMENT_STATE_IDLE;
                terratestEngineInterface.bluetoothDeviceConnectionResult(0);
                // we will send keep alive command, when service are discovered...
            } else if ("de.terratest.terratestapp.ACTION_GATT_FAILED_TO_CONNECT".equals(action)) {
                // Only the failed-connect case tears down the receiver and the binding itself; the
                // disconnected and incompatible cases change just the state and leave both in
                // place.
                measurementState = MEASUREMENT_STATE_DISCONNECTED;
                terratestEngineInterface.bluetoothDeviceConnectionResult(-3);

                if(mGattUpdateReceiver != null) {
                    // The outer context is named explicitly because onReceive's own context
                    // parameter shadows the field.
                    TerratestBLEEngine.this.context.unregisterReceiver(mGattUpdateReceiver);
                    mGattUpdateReceiver = null;
                }

                if (mServiceConnection != null) {
                    TerratestBLEEngine.this.context.unbindService(mServiceConnection);
                    mServiceConnection = null;
                }
            } else if ("de.terratest.terratestapp.ACTION_GATT_INCOMPATIBLE_DEVICE".equals(action)) {
                measurementState = MEASUREMENT_STATE_DISCONNECTED;
                terratestEngineInterface.bluetoothDeviceConnectionResult(-4);
            } else if ("de.terratest.terratestapp.ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.i(TAG, " BroadcastReceiver.onReceive ACTION_GATT_DISCONNECTED");

                measurementState = MEASUREMENT_STATE_DISCONNECTED;
                terratestEngineInterface.bluetoothDeviceConnectionResult(-2);
            } else if ("de.terratest.terratestapp.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.d(TAG, " BroadcastReceiver.onReceive ACTION_GATT_SERVICES_DISCOVERED");
                // alive command
                sendKeepAlive();
            } else if ("de.terratest.terratestapp.ACTION_DATA_AVAILABLE".equals(action)) {
                Log.d(TAG, " BroadcastReceiver.onReceive ACTION_DATA_AVAILABLE");
                // Extract data included in the Intent
                byte[] receivedData = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA);

                // A broadcast without the data extra is ignored; otherwise the whole array goes on
                // with its own length, e.g. a 5-byte payload is passed as (data, 5).
                if (receivedData != null) {
                    Log.d(TAG, "BroadcastReceiver.onReceive DATA_NOT NULL: " + receivedData.length);
                    bluetoothMessageRead(receivedData, receivedData.length);
                }
            } else if ("de.terratest.terratestapp.ACTION_DATA_WRITTEN".equals(action)) {
                Log.d(TAG, " BroadcastReceiver.onReceive ACTION_DATA_WRITTEN");
            }
        }
    }
}
