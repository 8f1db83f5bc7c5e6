/*
 * Turns the byte stream from a Bluetooth measuring device into calibration and measurement
 * results. The transport is left to subclasses, which implement the abstract connect and send
 * methods and pass received bytes to bluetoothMessageRead. That method is a state machine on
 * measurementState. Calibration bytes are gathered and parsed, then a battery reading moves the
 * engine to CONNECTED with a repeating keep-alive, and a measurement run gathers a sample block.
 * parseLdw9000Data checks that block against its CRC, converts it with the calibration polynomials
 * and turns it into three Measurement records. Timed steps (delayed start, blocking, pings) run
 * through Android Handlers on the Looper of the thread that creates them, and results reach
 * listeners through TerratestEngineInterface and the app-wide MeasurementCallback.
 */
package lwd9000.terratest.de.terratestlwd9000.module;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.CRC32;

import lwd9000.terratest.de.terratestlwd9000.application.TerraTestApp;
import lwd9000.terratest.de.terratestlwd9000.constants.AppConstants;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.MeasurementCallback;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.TerratestEngineInterface;
import lwd9000.terratest.de.terratestlwd9000.models.data.AppSettings;
import lwd9000.terratest.de.terratestlwd9000.models.data.Measurement;
import lwd9000.terratest.de.terratestlwd9000.preferences.AppPrefs;
import lwd9000.terratest.de.terratestlwd9000.preferences.ProjectPrefs;

/**
 * None of the protocol state, buffers or timers is synchronized; each Handler callback runs on the
 * Looper thread that created that Handler.
 */
public abstract class TerratestEngine
{
    private static final String TAG = "TerratestEngine";

    //the context
    protected final Context context;

    //location
    private Locale myLocale;

    // calibration data
    protected CalibrationData calibrationData;

    /**
     * Values of measurementState. bluetoothMessageRead has branches for IDLE, GET_CALIBRATION,
     * CONNECTED, MEASURE and MEASURE_READ_VALUE; bytes arriving in DISCONNECTED, CONNECTING or
     * MEASURE_BLOCK only reach the final logging branch.
     */
    public static final int MEASUREMENT_STATE_DISCONNECTED = 0;
    public static final int MEASUREMENT_STATE_CONNECTING   = 1;
    public static final int MEASUREMENT_STATE_IDLE         = 2;
    public static final int MEASUREMENT_STATE_CONNECTED    = 3;
    public static final int MEASUREMENT_STATE_MEASURE      = 4;
    public static final int MEASUREMENT_STATE_MEASURE_READ_VALUE = 5;
    public static final int MEASUREMENT_STATE_MEASURE_BLOCK = 6;
    public static final int MEASUREMENT_STATE_GET_CALIBRATION = 7;

    // Requests
    public static final int M_REQUEST_NONE = 0;
    /**
     * Codes for mRequest. bluetoothMessageRead reads it to decide which reply a byte belongs to: k
     * in IDLE, and W or T5 in GET_CALIBRATION. This class itself only assigns M_REQUEST_NONE, in
     * the constructor.
     */
    public static final int M_REQUEST_W    = 1;
    public static final int M_REQUEST_T5   = 2; // voltage
    public static final int M_REQUEST_F    = 3; // start measurement
    public static final int M_REQUEST_k    = 4; // get calibration data
    public static final int M_REQUEST_1    = 5; // ping
    public static final int M_REQUEST_2    = 6; // stop measurement

    // Settings
    protected SettingsEngine mSettingsEngine = null;

    // Prefs
    private ProjectPrefs prefs;
    private AppPrefs appPrefs;

    // BLE send messages
    protected int mRequest;

    // LDB Buffer
    private byte[] kValue;
    /**
     * Number of bytes filled in kValue, the 200-byte calibration buffer; the copy is clamped, so
     * this never exceeds 200.
     */
    private int kValueTotalLen = 0;
    /**
     * Sample buffer of up to 4200 bytes, filled from the 0x46 reply onward; mValueTotalLen counts
     * the filled bytes, and both are reset when 0x21 arrives in MEASURE.
     */
    private byte[] mValue;
    private int mValueTotalLen = 0;

    private ArrayList<Measurement> measurementArrayList;

    private MeasurementData measurementData;

    List<Byte> fifo = new ArrayList<>();

    // battery values
    protected static final int BATTERY_VALUE_INVALID = -1;
    /**
     * Stays at -1 (BATTERY_VALUE_INVALID) until the T5 reply arrives; later readings are capped at
     * 100 but have no lower bound.
     */
    protected int batteryValue;

    protected TerratestEngineInterface terratestEngineInterface;

    private static final int maxMeasurementCount = 6;

    /**
     * Nothing in this class moves the state to IDLE or CONNECTING; that happens through
     * setMeasurementState or through the protected field in subclasses.
     */
    protected int measurementState = MEASUREMENT_STATE_DISCONNECTED;
    private TerratestAppEngine mTerratestAppEngine = null;

    /**
     * mSettingsEngine must not be null, because the log line dereferences it. calibrationData
     * stays null until a calibration record has been parsed, and the measurement conversion
     * depends on it.
     */
    public TerratestEngine(Context context, TerratestEngineInterface terratestEngineInterface, SettingsEngine mSettingsEngine, TerratestAppEngine mTerratestAppEngine) {
        this.context = context;
        updateTerratestEngineInterface(terratestEngineInterface);
        mRequest = M_REQUEST_NONE;
        prefs = new ProjectPrefs(context);
        appPrefs = new AppPrefs(context);
        batteryValue = BATTERY_VALUE_INVALID;

        this.mSettingsEngine = mSettingsEngine;
        this.mTerratestAppEngine = mTerratestAppEngine;
        Log.v(TAG, "settingEngine autoBtConnection: " + mSettingsEngine.isAutoBluetoothConnect());

    }

    /**
     * Only the battery update checks this listener for null; the other event calls in this class
     * would throw a NullPointerException if it were null.
     */
    public void updateTerratestEngineInterface(TerratestEngineInterface terratestEngineInterface) {
        Log.v(TAG, "updateTerratestEngineInterface");
        this.terratestEngineInterface = terratestEngineInterface;
    }

    /**
     * connect to any bluetooth device
     */
    public abstract void    connectBluetooth(BluetoothDevice device);

    /**
     * disconnect from actual bluetooth device
     */
    public abstract void    disconnectBluetooth();


    /**
     * start the bt service
     */
    public abstract void startBluetooth();


    /**
     * stop the bt service
     */
    public abstract void stopBluetooth();


    /**
     * @return true when bluetooth is supported and enabled
     */
    public abstract boolean checkBluetooth();

    /**
     * @return true if actual device is connected
     */
    public abstract boolean isBluetoothConnected();

    /**
     * @return  a list of all paired bluetooth devices
     */
    public Set<BluetoothDevice> getPairedBluetoothDevices() {
        // Returns null unless a subclass overrides it.
        return null;
    }

    public void discoveryBluetoothDevicesAsynchron() {}


    /**
     * sendKeepAlive is a sign for the device, that it is actually connected
     * we are using the "W" ASCII Char to do this
     */
    protected abstract void sendKeepAlive();

    /**
     * Device ping 1
     */
    protected abstract void sendRequest1();

    /**
     * Device stop
     */
    protected abstract void sendRequest2();


    /**
     * sendRequestT5 to get the battery level voltage
     */
    protected abstract void sendRequestT5();

    /**
     * sendRequestf is sent when the device is ready for a measurement
     */
    protected abstract void sendRequestf();

    /**
     * sendRequestF to start a measurement
     */
    protected abstract void sendRequestF();

    /**
     * sendRequestK to request calibration data
     */
    protected abstract void sendRequestK();


    /**
     * Called with each chunk of received bytes; only the first len bytes of msg count, and msg[0]
     * is read even when len is 0, so msg must not be empty. Calls are expected in this order. In
     * IDLE, 0x21 triggers a K request and the following chunks fill kValue until 132 bytes can be
     * parsed. In GET_CALIBRATION, a reply while W is pending triggers T5, and the T5 reply carries
     * the battery level and leads to CONNECTED. In MEASURE, 0x46 starts the sample data, which
     * continues in MEASURE_READ_VALUE.
     */
    protected void bluetoothMessageRead( byte[] msg, int len)
    {
        Log.v(TAG, "STEP 1");

        if (measurementState == MEASUREMENT_STATE_IDLE) {
            Log.v(TAG, "STEP 2");
            Log.v(TAG, "in idle state: " + msg[0]);

            // 0x21 in IDLE discards any partial kValue, so the record is assembled from the first
            // byte of the K reply onward.
            if (msg[0] == 0x21)
            {
                Log.v(TAG, "STEP 2-a");
                kValue = null;
                kValueTotalLen = 0;
                sendRequestK();
            }
            else
            {
                Log.v(TAG, "STEP 2-b");
                // Bytes count as calibration data only while mRequest is k; any other byte in IDLE
                // is logged and dropped.
                if (mRequest == M_REQUEST_k)
                {
                    Log.v(TAG, "STEP 2-b-a");
                    Log.v(TAG, "kalibrierung: " + msg[0] + " length "+len);

                    if (kValue == null)
                        kValue = new byte[200];

                    // Clamping to the 200-byte buffer drops any surplus. Example: 20-byte chunks
                    // give totals of 20, 40 and so on up to 140, and at 140 the 132-byte check
                    // passes and parsing starts.
                    int kCopyLen = Math.min(len, kValue.length - kValueTotalLen);
                    for (int i = kValueTotalLen; i < kValueTotalLen + kCopyLen; i++)
                        kValue[i] = msg[i-kValueTotalLen];

                    kValueTotalLen += kCopyLen;

                    Log.v(TAG, "kValue " + kValue);
                    Log.v(TAG, "kValueTotalLen: " + kValueTotalLen);

                    // parse for LDW9000 device
                    Log.v(TAG, "parserCalibrationValueLDW9000 called");
                    // Parses once at least DATA_SIZE (132) bytes have arrived. Only the first
                    // DATA_SIZE bytes are used, and the parse moves the state out of IDLE.
                    if (kValueTotalLen >= CalibrationData.DATA_SIZE)
                        parserCalibrationValueLDW9000(kValue, CalibrationData.DATA_SIZE);

                }
                else {
                    Log.v(TAG, "STEP 2-c");
                    Log.e(TAG, "unhandled 1");
                }
            }
        }
        else if (measurementState == MEASUREMENT_STATE_GET_CALIBRATION) {
            Log.v(TAG, "STEP 3M");
            Log.v(TAG, "INSIDE MEASUREMENT_STATE_GET_CALIBRATION ");
            Log.v(TAG, "in connected state: " + msg[0]);

            // When mRequest is W, a reply of any content leads to the battery request; the byte
            // itself is not checked.
            if (mRequest == M_REQUEST_W) {
                sendRequestT5();
            }
            else
                if (mRequest == M_REQUEST_T5) {
                    Log.v(TAG, "STEP 3-b-a");
                    Log.v(TAG, "battery level: " + msg[0]);

                    // msg[0] is a signed byte, so values 101 to 127 are capped to 100 (0x7D, which
                    // is 125, gives 100), while bytes of 0x80 and above arrive negative and are
                    // kept.
                    batteryValue = msg[0];
                    if (batteryValue > 100) batteryValue = 100;

                    calibrationData.setBattery(batteryValue);
                    // The listener is told only when the home screen is visible and the value
                    // differs from the stored indicator, so the same reading is not reported
                    // twice.
                    if (AppSettings.getHomeScreenVisibility() && terratestEngineInterface != null) {
                        if (batteryValue != AppSettings.getBatteryIndicator()) {
                            AppSettings.setBatteryIndicator(batteryValue);
                            terratestEngineInterface.batteryValue(batteryValue);
                        }
                    }
                    // This ends the handshake. CONNECTED starts the repeating keep-alive, and the
                    // CONNECTED branch below only logs its replies.
                    measurementState = MEASUREMENT_STATE_CONNECTED;
                    startSendPing();
                }


        }
        else
        if (measurementState == MEASUREMENT_STATE_CONNECTED) {
            Log.v(TAG, "STEP 3");
            Log.v(TAG, "INSIDE MEASUREMENT_STATE_CONNECTED ELSE IF CONDITION");
            Log.v(TAG, "in connected state: " + msg[0]);

            if (msg[0] == 0x21) {
                Log.v(TAG, "Correct response to Ping (W) request");
            }
            else{
                Log.e(TAG, "Incorrect response to Ping (W) request");
            }
        }
        else
        if (measurementState == MEASUREMENT_STATE_MEASURE) {
            Log.v(TAG, "STEP 4");
            Log.v(TAG, "INSIDE MEASUREMENT_STATE_MEASURE ELSE IF CONDITION");
            Log.v(TAG, "MEASUREMENT_STATE_MEASURE");
            Log.v(TAG, ""+msg.length);
            Log.v(TAG, "in metering state: " + msg[0]);

            // A 0x21 reply in MEASURE clears the sample buffer before f is sent, so a new run
            // never appends to data from the previous one.
            if (msg[0] == 0x21) {
                Log.v(TAG, "STEP 4-a");
                mValue = null; mValueTotalLen = 0;
                Log.v(TAG, "send f");

                sendRequestf();

                terratestEngineInterface.readyForMeasurement();
            }
            else
            if (msg[0] == (byte)0x51 || msg[0] == (byte)0x30) {
                Log.v(TAG, "STEP 4-b");
                if (measurementState != MEASUREMENT_STATE_MEASURE_BLOCK) {
                    Log.v(TAG, "STEP 4-b-a");
                    Log.v(TAG, "startSendPingForMeasurement called");
                    startSendPingForMeasurement();
                } else  {
                    Log.v(TAG, "STEP 4-b-b");
                    Log.v(TAG, "MEASUREMENT_STATE_MEASURE_READ_VALUE, no ping");
                }
            }
            else
            if (msg[0] == (byte)0x46 ) {
                Log.v(TAG, "STEP 4-c");
                Log.v(TAG, "INSIDE F");
                Log.v(TAG, "meter done");
                measurementState = MEASUREMENT_STATE_MEASURE_READ_VALUE;
                if (mValue == null)
                    mValue = new byte[4200];
                if (len > 1)
                {
                    Log.v(TAG, "STEP 4-c-a");
                    int mCopyLen = Math.min(len - 1, mValue.length - mValueTotalLen);
                    for (int i = mValueTotalLen; i < mValueTotalLen + mCopyLen; i++)
                        mValue[i] = msg[i-mValueTotalLen+1];

                    mValueTotalLen += mCopyLen;
                    // If the whole block arrived in this one chunk, it is parsed at once;
                    // measurementStarted is signalled only on this path.
                    if (mValueTotalLen >= new LdwDevice().getNumberOfDataPoints()) {
                        terratestEngineInterface.measurementStarted();
                        parserMeasurementValueWithCurve(mValue, mValueTotalLen); }
                }
            }
            else {
                Log.v(TAG, "STEP 4-b-b");
            }
            Log.e(TAG, "unhandled 3");
        }
        else
        if (measurementState == MEASUREMENT_STATE_MEASURE_READ_VALUE) {
            Log.v(TAG, "STEP 5");
            Log.v(TAG, "read in MEASUREMENT_STATE_MEASURE_READ_VALUE");
            if (len > 0) {
                Log.v(TAG, "STEP 5-a");
                Log.v(TAG, "INSIDE MEASUREMENT_STATE_MEASURE_READ_VALUE");
                Log.v(TAG, "total len: " + mValueTotalLen);

                // Later chunks are copied from their index 0 and clamped to the 4200-byte buffer;
                // parsing starts once the filled count reaches LdwDevice's data-point total.
                int mCopyLen = Math.min(len, mValue.length - mValueTotalLen);
                for (int i = mValueTotalLen; i < mValueTotalLen + mCopyLen; i++)
                    mValue[i] = msg[i-mValueTotalLen];

                mValueTotalLen += mCopyLen;

                if (mValueTotalLen >= new LdwDevice().getNumberOfDataPoints()) {
                            Log.v(TAG, "getNumberOfDataPoints called");
                            // Logs all 4200 buffer bytes, including unfilled zeros, as one
                            // concatenated string.
                            String bstring = "BLE Buffer in Parse ";
                            for (byte b:mValue) {
                                bstring += Byte.toString(b);
                            }
                            Log.v(TAG, bstring);
                            Log.v(TAG, "measurement read done");
                    parserMeasurementValueWithCurve(mValue, mValueTotalLen);
                }
            }
            else{
                Log.v(TAG, "STEP 5-b");
                Log.e(TAG, "unhandled 4");
            }
        }
        else {
            Log.v(TAG, "STEP 6");
            Log.e(TAG, " data received without state " + String.valueOf(len));
        }
    }


    /**
     * Copies the first len bytes (132 from the caller) and builds a CalibrationData from them. On
     * success it stores the device ID and calibration date in AppPrefs, shares the record through
     * TerraTestApp, notifies calibrationValue with null rather than the record, and sends a
     * keep-alive, whose reply bluetoothMessageRead answers with the battery request.
     */
    private void parserCalibrationValueLDW9000( byte[] buffer, int len)
    {
        Log.v(TAG, "parserCalibrationValueLDW9000: len" + buffer.length);

        // copy buffer
        byte[] bs = new byte[len];
        for (int i = 0; i < bs.length; i++)
            bs[i] = buffer[i];

        try {
            calibrationData = new CalibrationData(bs);
            appPrefs.setDeviceID(calibrationData.getDeviceID());
            appPrefs.setCalibrationDate(calibrationData.getDate());
            // pass data to view in interface
            TerraTestApp.getInstance().setCalibrationData(calibrationData);
        } catch (Exception e) {
            // A record that can't be parsed leaves the device uncalibrated, so no test can start.
            e.printStackTrace();
            return;
        }

        Log.d(TAG, calibrationData.toString());

        // The state changes only after a successful parse, so the GET_CALIBRATION branch always
        // finds calibrationData set when reached this way.
        measurementState = MEASUREMENT_STATE_GET_CALIBRATION;

        terratestEngineInterface.calibrationValue(null);
        sendKeepAlive();
    }

    // handler to send the ping request
    private Handler measurementPingHandler;

    // start a new ping thread
    private void startSendPingForMeasurement() {
        Log.v(TAG, "startSendPingForMeasurement");
        // Cancelling first keeps at most one delayed ping pending; each call creates a new Handler
        // bound to the calling thread's Looper.
        stopSendPingForMeasurement();
        measurementPingHandler = new Handler();
        measurementPingHandler.postDelayed(measurementPingRunnable, TerratestDefinition.MEASUREMENT_PING_INTERVAL_IN_MILLISECOND);
    }

    // stop the running ping thread
    private void stopSendPingForMeasurement() {
        Log.v(TAG, "stopSendPingForMeasurement");
        if (measurementPingHandler != null) {
            measurementPingHandler.removeCallbacks(measurementPingRunnable);
            measurementPingHandler = null;
        }
    }

    // ping for measurement
    private final Runnable measurementPingRunnable = new Runnable() {
        @Override
        public void run() {
            Log.v(TAG, "measurementPingRunnable");

            // This ping is sent once and not rescheduled; the next one comes only after another
            // 0x51 or 0x30 reply.
            sendRequest1();
        }
    };

    // block handler
    private Handler blockHandler;

    // block runnable
    private final Runnable blockRunnable = new Runnable() {
        @Override
        public void run() {
            Log.v(TAG, "blockRunnable");

            continueMeasurement();
        }
    };

    /**
     * Ends a block started by blockMeasurement: the state returns to MEASURE, one keep-alive is
     * sent, and measurementReady tells the listener it can proceed.
     */
    private void continueMeasurement() {
        measurementState = MEASUREMENT_STATE_MEASURE;
        sendKeepAlive();
        terratestEngineInterface.measurementReady();
    }

    /**
     * Keeps the low 16 bits, high byte first: 0x1234 gives {0x12, 0x34}, and higher bits are
     * dropped, so 70000 (0x11170) gives {0x11, 0x70}.
     */
    public static byte[] convertIntger2Bytes(long parameter)
    {
        // convert int (long) to byte array/2
        byte[] b = new byte[2];
        b[0] = (byte)(parameter >> 8);
        b[1] = (byte)parameter;

        // convert byte array/2 into int (long) for testing
        convert2BytesToInteger(b[0], b[1]);

        Log.v(TAG, "convertInteger2Bytes: " + parameter + " result: " + String.format("%x-%x", b[0], b[1]));


        return b;
    }
    /**
     * stopMeasurement runs first, so request 2 is sent, the state returns to CONNECTED and the
     * keep-alive resumes before parsing; later chunks are then only logged by the CONNECTED
     * branch. A fresh MeasurementData replaces the field after parsing, so the object handed to
     * the callback is not reused by the next run.
     */
    private void parserMeasurementValueWithCurve( byte[] buffer, int len)
    {
        Log.v(TAG, "parserMeasurementValue");

        stopMeasurement();

        if (measurementData == null)
            measurementData = new MeasurementData();

        Log.v(TAG, "STEP 6");
        parseLdw9000Data(buffer, len, measurementData);
        measurementData = new MeasurementData();
    }

    /**
     *
     * @param blockInterval is the time in ms that the measurement is blocked
     */
    protected void blockMeasurement(int blockInterval) {
        // While the state is BLOCK, incoming bytes fall through to the final logging branch; the
        // pending measurement ping is cancelled, and after blockInterval ms continueMeasurement
        // resumes the run. A repeated call reuses the Handler and queues another resume.
        Log.v(TAG, "blockMeasurement " + blockInterval);
        measurementState = MEASUREMENT_STATE_MEASURE_BLOCK;

        if (blockHandler == null)
            blockHandler = new Handler();

        // stop ping for measurement
        stopSendPingForMeasurement();

        blockHandler.postDelayed(blockRunnable, blockInterval);
    }

    public void initMeasurementArrayList() {
        Log.v(TAG, "initMeasurementArrayList");
        if (measurementArrayList == null) {
            measurementArrayList = new ArrayList<>();
        } else {
            measurementArrayList.clear();
        }
    }

    // startdelay handler
    private Handler startHandler;

    // start delay runnable
    private final Runnable startRunnable = new Runnable() {
        // After the delay this stops the repeating keep-alive and sends a single one instead; its
        // 0x21 reply is answered with f by the MEASURE branch.
        @Override
        public void run() {
            Log.v(TAG, "startRunnable");
            stopSendPing();
            sendKeepAlive();
            terratestEngineInterface.measurementReady();
        }
    };

    /**
     * startMeasurementInDelay starts the measurement after a delay
     * @param startDelay is the delay in ms before the measurement starts
     */
    public void startMeasurementInDelay(int startDelay) {
        // The state becomes MEASURE at once, so replies arriving during the delay already go to
        // the MEASURE branch. A call while already in MEASURE does nothing, so no second start is
        // queued; stopMeasurement cancels a pending start.
        Log.v(TAG, "blockMeasurement " + startDelay);

        Log.v(TAG, "startMeasurement 1");
        if(measurementState != MEASUREMENT_STATE_MEASURE) {
            measurementState = MEASUREMENT_STATE_MEASURE;

            if (startHandler == null)
                startHandler = new Handler();

            startHandler.postDelayed(startRunnable, startDelay);
        }
    }


    /**
     * Reads the first 4112 bytes as a 12-byte header, 4096 bytes of samples and a 4-byte CRC32,
     * all little-endian, so len must be at least 4112. The header holds a code (0x12), a count
     * (0x200 = 512), a force offset and three geo offsets. The samples are 512 groups of four
     * 16-bit values: force, geo1, geo2 and geo3. Force is offset, scaled and smoothed; each geo
     * trace is integrated into a distance and an Emod. The results go into three Measurement
     * records in oneshotMeasurementData before the callback fires.
     */
    private void parseLdw9000Data(byte[] buffer, int len, MeasurementData oneshotMeasurementData) {


        double poissonValue = prefs.getPoissonRatio();
        double distribution = prefs.getDistribution();
        // Admitted "Plate_Radius" according to standard
        double plateDiameter = prefs.getPLateDiameter();
        // Dividing the diameter by 2000 halves it and scales it by 1/1000, so 300 gives a radius
        // of 0.15.
        double plateRadius = plateDiameter / 2000;


        Log.v(TAG, "STEP 7");
        Log.v(TAG, "parseLdw9000Data");

        List<Byte>  usefullDataList = new ArrayList<Byte>();
        for (int i = 0; i < len; i++) {
            usefullDataList.add(buffer[i]);
        }

        Byte[] usefullData = usefullDataList.toArray(new Byte[usefullDataList.size()]);
        // strip checksum at the end
        byte[] checksumdata = new byte[usefullDataList.size() - 4];
        int j = 0;
        // The CRC covers bytes 0 to 0x100B (4108 bytes) and is stored in the next four bytes,
        // least significant first: bytes 78 56 34 12 give 0x12345678.
        for (int i = 0; i < 0x100C; i++)
        {
            checksumdata[j++] = usefullData[i];
        }
        byte[] checksum = new byte[4];
        j = 0;
        for ( int i = 0x100C; i < 0x1010; i++)
        {
            checksum[j++] = usefullData[i];
        }
        int checksumval = ((int)checksum[3]<<24)&0xFFFFFFFF;
        checksumval |= ((int)checksum[2]<<16)&0xFFFFFF;
        checksumval |= ((int)checksum[1]<<8)&0xFFFF;
        checksumval |= ((int)checksum[0])&0xFF;
        CRC32 crc32 = new CRC32();
        crc32.update(checksumdata);
        // getValue returns the unsigned 32-bit CRC in a long, so casting both sides to int
        // compares the same 32 bits; a mismatch is only logged and parsing continues.
        if ((int)crc32.getValue() != checksumval) {
            Log.d(TAG, String.format("Checksum WRONG (%X != %X", (int)crc32.getValue(), checksumval));
        }

        // write buffer
        try {
            String bufferstr = "";
            for (int i = 0; i < len; i++) {
                bufferstr += String.valueOf(buffer[i]) + ", ";
            }
            // MODE_PRIVATE replaces buffer.txt in the app's private storage on every run, writing
            // the signed decimal bytes separated by ", "; a write failure is logged and parsing
            // continues.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("buffer.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(bufferstr);
            outputStreamWriter.close();
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }

        // The header checks only log, so a wrong code or count does not stop parsing. sb2int makes
        // each byte unsigned before they are combined: bytes 0x00 and 0x02 give 0x200.
        if (sb2int(checksumdata[0]) + (sb2int(checksumdata[1]) << 8) == 0x12) {
            Log.d(TAG, "Header code received");
        }
        if (sb2int(checksumdata[2]) + (sb2int(checksumdata[3]) << 8) == 0x200) {
            Log.d(TAG, "buffer length match");
        }

        // force_offset is read as unsigned 16-bit, while the geo offsets in bytes 6-7, 8-9 and
        // 10-11 are read as signed shorts.
        int force_offset = sb2int(checksumdata[4]) + (sb2int(checksumdata[5]) << 8);

        byte[] geo_offset = new byte[6];
        for (int i = 0 ; i < geo_offset.length; i++) {
            geo_offset[i] = checksumdata[i+6];
        }

        short[] geo_offset_16 = new short[3];
        ByteBuffer.wrap(geo_offset).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(geo_offset_16);
        // strip header and checksum, convert list<byte> to byte array
        for (int i = 0 ; i < 12; i++) {
            usefullDataList.remove(0);
        }
        for (int i = 0 ; i < 4; i++) {
            usefullDataList.remove(usefullDataList.size()-1);
        }

        usefullData = usefullDataList.toArray(new Byte[usefullDataList.size()]);

        byte[] s = new byte[usefullDataList.size()];
        j = 0;
        for ( byte b : usefullData)
        {
            s[j++] = b;
        }

        // Byte pairs become little-endian shorts; an odd trailing byte would be ignored.
        short[] shortVal = new short[usefullDataList.size()/2];
        ByteBuffer.wrap(s).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortVal);


        int[] power = new int[512];
        int[] geo1 = new int[512];
        int[] geo2 = new int[512];
        int[] geo3 = new int[512];

        // Sample i uses shorts 4i to 4i+3. Force is read unsigned, and the loop stops at the first
        // raw force above 65000: that sample keeps its raw force, and all later entries in every
        // channel, and the geo entries of that sample, stay 0. Example: a raw force of 1200 with
        // an offset of 200 gives 1000; geo values stay signed.
        for (int i = 0 ; i < 512 ; i++) {
            int iv = i*4;
            power[i] = shortVal[0+iv]&0xFFFF;
            if (power[i] > 65000)
                break;

            power[i] -= force_offset;
            geo1[i] = (shortVal[1+iv]-geo_offset_16[0]);
            geo2[i] = (shortVal[2+iv]-geo_offset_16[1]);
            geo3[i] = (shortVal[3+iv]-geo_offset_16[2]);
        }


        oneshotMeasurementData.setDate(new Date());

        try {
            final Double dpower[] = new Double[power.length];
            final Double dgeo1[] = new Double[geo1.length];
            final Double dgeo2[] = new Double[geo2.length];
            final Double dgeo3[] = new Double[geo3.length];

            // A null calibrationData throws here; the catch below handles it, so no Measurement
            // records are added but the callback still runs.
            Float poli3_x3 = calibrationData.getForce()[0];
            Float poli3_x2 = calibrationData.getForce()[1];
            Float poli3_x  = calibrationData.getForce()[2];

            Float poli5_x5_dis1 = calibrationData.getGeo0()[0];
            Float poli5_x4_dis1 = calibrationData.getGeo0()[1];
            Float poli5_x3_dis1 = calibrationData.getGeo0()[2];

            Float poli5_x5_dis2 = calibrationData.getGeo1()[0];
            Float poli5_x4_dis2 = calibrationData.getGeo1()[1];
            Float poli5_x3_dis2 = calibrationData.getGeo1()[2];

            Float poli5_x5_dis3 = calibrationData.getGeo2()[0];
            Float poli5_x4_dis3 = calibrationData.getGeo2()[1];
            Float poli5_x3_dis3 = calibrationData.getGeo2()[2];

            Float conversion_factor_force = calibrationData.getConversion_factor_force();
            Float conversion_factor_geo = calibrationData.getConversion_factor_geo();

            Log.v("Calibration data", calibrationData.toString());
            double auxDouble = 0d;

            // Force counts are multiplied by conversion_factor_force, and geo counts by
            // conversion_factor_geo divided by 1000: a geo count of 500 with a factor of 2 gives
            // 1.0.
            auxDouble = conversion_factor_geo;
            for (int i = 0; i < geo1.length; i++) {
                dpower[i] = ((double)power[i] * conversion_factor_force);
                dgeo1[i] = (geo1[i] * auxDouble / 1000);
                dgeo2[i] = (geo2[i] * auxDouble / 1000);
                dgeo3[i] = (geo3[i] * auxDouble / 1000);
            }

            for (int i = 0; i < dgeo1.length; i++) {
                Log.v("chart Values dgeo1 "+i, "" + dgeo1[i]);
            }
            for (int i = 0; i < dgeo2.length; i++) {
                Log.v("chart Values dgeo2 "+i, "" + dgeo2[i]);
            }
            for (int i = 0; i < dgeo3.length; i++) {
                Log.v("chart Values dgeo3 "+i, "" + dgeo3[i]);
            }
            for (int i = 0; i < dpower.length; i++) {
                Log.v("chart Values dpower "+i, "" + dpower[i]);
            }

            // maximum power value
            double pValue = 0;
            int pIndexStart = 0;
            int pIndexEnd = 0;
            double pulseMax = 0;
            double press = 0;
            // The peak search starts at index 1, so sample 0 is never considered; if no value is
            // positive, pValue stays 0.
            for (int i = 1; i < dpower.length; i++) {
                if (dpower[i] > pValue) {
                    pValue = dpower[i];
                }
            }

            // calculate area force
            press = poli3_x3 * pValue * pValue + poli3_x2 * pValue + poli3_x;
            // press is the cubic (a·p² + b·p + c)·p of the peak force p; for example a = 0, b = 0,
            // c = 2 and p = 10 give 20.
            press = press * pValue;

            // set pulse
            auxDouble = 3 * press / 100d;
            // The pulse threshold is 3% of press before the later division by 1000. Example: press
            // 50000 gives 1500; if the first sample above it is 100 and the last is 160, pulseMax
            // is 60 times sample_time_ms. If no sample exceeds it, both indices stay -1 and
            // pulseMax is 0.
            pIndexStart = -1;
            for (int i = 0; i < power.length; i++) {
                // search first value over 3% press value
                if (Double.compare(dpower[i], auxDouble) > 0) {
                    pIndexStart = i;
                    break;
                }
            }
            // search first value over 3% press value from end
            pIndexEnd = -1;
            for (int i = power.length-1; i >= 0; i--) {
                // search first value over 3% press value
                if (Double.compare(dpower[i], auxDouble) > 0) {
                    pIndexEnd = i;
                    break;
                }
            }
            pulseMax = (pIndexEnd - pIndexStart) * AppConstants.sample_time_ms;

            // Keeps an unsmoothed copy of the scaled force, divided by 1000, taken before the
            // smoothing below overwrites dpower.
            final Double dpower_orgavg[] = new Double[dpower.length];
            for (int i = 0; i < dpower.length; i++) {
                dpower_orgavg[i] = dpower[i] / 1000d;
                
            }

            // store max / min powervalues for later plotting
            double mLowerValueForce = 100000;
            // Min and max are taken over the smoothed values from index 1 on; the starting minimum
            // of 100000 survives only if every value is larger.
            double mUpperValueForce = 0;
            for (int i = 1; i < dpower.length; i++) {
                // Smoothing overwrites dpower in place. For i < 16 the average runs over dpower[i]
                // down to dpower[1], and those earlier entries are already smoothed; index 0 is
                // never included. From i = 16 on, the 16-sample window reads the unsmoothed power
                // counts, converted with conversion_factor_force as dpower is.
                if (i < 16) {
                    double dpowerAverage = 0d;
                    for (int help = 0; help < i; help++) {
                        dpowerAverage += dpower[i-help];
                    }
                    dpower[i] = dpowerAverage / i;
                }
                else {
                    double dpowerAverage = 0;
                    for (int help = 0; help < 16; help++) {
                        dpowerAverage += power[i-help] * conversion_factor_force;
                    }
                    dpower[i] = dpowerAverage / 16d;

                }

                // Store max & min
                if (dpower[i] < mLowerValueForce) {
                    mLowerValueForce = dpower[i];
                }
                if (dpower[i] > mUpperValueForce) {
                    mUpperValueForce = dpower[i];
                }
            }
            for (int i = 0; i < dpower.length; i++) {
                Log.v("chart Values dpower "+i, "" + dpower[i]);
            }


            // min value force calculation
            double surface;


            //surface = PI x plate radius ^2
            surface = Math.PI * (plateRadius * plateRadius);
            // scale force value
            press = press / 1000d;
            // From here press is a thousandth of its earlier value; surface is πr², so r = 0.15
            // gives about 0.0707.
            double geo1Max = 0d;

            // Each geo trace is replaced by its running sum multiplied by sample_time_s. The peak
            // is taken only over the first 341 samples, while the sum continues over all 512 for
            // the chart; because the peak starts at 0, an all-negative trace gives a peak of 0.
            auxDouble = 0;
            for (int i = 0; i < dgeo1.length; i++) {
                auxDouble += dgeo1[i] * AppConstants.sample_time_s;
                dgeo1[i] = auxDouble;
                if (i < 341) { // 1024  / 3 = Anzahl meßwahlen / varianze
                    if (auxDouble > geo1Max) {
                        geo1Max = dgeo1[i];
                    }
                }
            }

            // Distance is (a·m² + b·m + c)·m using the Geo0 coefficients. A peak of 0 gives a
            // distance of 0, which skips emod1 and also leads to all three traces being zeroed.
            double geo1Dist = (poli5_x5_dis1 * geo1Max * geo1Max + poli5_x4_dis1 * geo1Max + poli5_x3_dis1) * geo1Max;

            //Ez = (1 - Poisson value ^2) x Distribution value xA / Surface value xPlate_Radius / distance value
            double emod1 = 0d;
            if (geo1Dist != 0) {
                emod1 = ((1.0 - Math.pow(poissonValue, 2D)) * distribution * press / surface * plateRadius / geo1Dist);
            } else {
                for ( int i = 0; i < dgeo1.length; i++)
                    dgeo1[i] = 0.0d;
            }

            //Emod phone 2
            double phoneGeo1Diameter = prefs.getGeoPhone1();
            double geo2Dist = 0d;
            double emod2 = 0d;
            // Geophone 2 is evaluated only when geo1 produced a distance and the configured
            // diameter is non-zero; otherwise its trace is zeroed and emod2 stays 0. Geophone 3
            // below follows the same pattern, using the second diameter and the Geo2 coefficients.
            if (geo1Dist != 0 && phoneGeo1Diameter != 0) {
                double geo2Max = 0d;
                auxDouble = 0d;
                for (int i = 0; i < dgeo2.length; i++) {
                    auxDouble += dgeo2[i] * AppConstants.sample_time_s;
                    dgeo2[i] = auxDouble;
                    if (i < 341 && auxDouble > geo2Max) {
                        geo2Max = auxDouble;
                    }
                }
                geo2Dist = (poli5_x5_dis2 * geo2Max * geo2Max + poli5_x4_dis2 * geo2Max + poli5_x3_dis2) * geo2Max;
                // emod2 multiplies by plateRadius² and divides by diameter × distance × 10E-4,
                // whereas emod1 uses the distribution factor and plateRadius / distance.
                if (geo2Dist != 0)
                    emod2 = (1.0 - Math.pow(poissonValue, 2D)) * press / surface * Math.pow(plateRadius, 2D) / (phoneGeo1Diameter * geo2Dist * 10E-4);
                else {
                    for ( int i = 0; i < dgeo2.length; i++)
                        dgeo2[i] = 0.0d;
                }
            } else {
                for ( int i = 0; i < dgeo2.length; i++)
                    dgeo2[i] = 0.0d;
            }

            //Emod phone 3
            double phoneGeo2Diameter = prefs.getGeoPhone2();
            double geo3Dist = 0d;
            double emod3 = 0d;
            if (geo1Dist != 0 && phoneGeo2Diameter != 0) {
                double geo3Max = 0d;
                auxDouble = 0d;
                for (int i = 0; i < dgeo3.length; i++) {
                    auxDouble += dgeo3[i] * AppConstants.sample_time_s;
                    dgeo3[i] = auxDouble;
                    if (i < 341 && auxDouble > geo3Max) {
                        geo3Max = auxDouble;
                    }
                }
                geo3Dist = (poli5_x5_dis3 * geo3Max * geo3Max + poli5_x4_dis3 * geo3Max + poli5_x3_dis3) * geo3Max;
                if (geo3Dist != 0)
                    emod3 = (1.0 - Math.pow(poissonValue, 2D)) * press / surface * Math.pow(plateRadius, 2D) / (phoneGeo2Diameter * geo3Dist * 10E-4);
                else {
                    for ( int i = 0; i < dgeo3.length; i++)
                        dgeo3[i] = 0.0d;
                }
            } else {
                for ( int i = 0; i < dgeo3.length; i++)
                    dgeo3[i] = 0.0d;
            }

            Log.v("Distance", "Distance: " + geo1Dist);
            Log.v("Emod", "Emod: " + emod1);
            Log.v("Force", "Force: " + poli3_x3);
            Log.v("Plate", "Plate: " + plateRadius);
            Log.v("Power", "Power: " + oneshotMeasurementData.getPowerValues());
            // force per surface
            double areaPress = press / surface;
            // The log divides areaPress by another 1000, but the stored value below is not
            // divided.
            Log.v("Press", "Press: " + areaPress/1000d);
            Log.v("Pulse", "Pulse: " + pulseMax);

            // Records are added in the order geo1, geo2, geo3; the first has a geo radius of 0,
            // and the other two carry the configured diameters.
            Measurement m1 = new Measurement(true);
            m1.setChartValues(DoubleToFloat(dgeo1));
            m1.setGeoRad(0.0);
            m1.setDist(geo1Dist);
            m1.setEMod(emod1);
            oneshotMeasurementData.addMeasurement(m1);
            Measurement m2 = new Measurement(true);
            m2.setChartValues(DoubleToFloat(dgeo2));
            m2.setGeoRad(phoneGeo1Diameter);
            m2.setDist(geo2Dist);
            m2.setEMod(emod2);
            oneshotMeasurementData.addMeasurement(m2);
            Measurement m3 = new Measurement(true);
            m3.setChartValues(DoubleToFloat(dgeo3));
            m3.setGeoRad(phoneGeo2Diameter);
            m3.setDist(geo3Dist);
            m3.setEMod(emod3);
            oneshotMeasurementData.addMeasurement(m3);

            oneshotMeasurementData.setPlateRadius(plateRadius);
            // The stored force curve is the smoothed one; the org curve is the unsmoothed copy
            // divided by 1000.
            oneshotMeasurementData.setPowerValues(DoubleToFloat(dpower));
            oneshotMeasurementData.setOrgPowerValues(DoubleToFloat(dpower_orgavg));
            oneshotMeasurementData.setPress(areaPress);
            oneshotMeasurementData.setPulse(pulseMax);
            oneshotMeasurementData.setForce(press);
            oneshotMeasurementData.setMinforceplot(mLowerValueForce);
            oneshotMeasurementData.setMaxforceplot(mUpperValueForce);

        }
        catch (Exception ex) {
            // A failure shows a short Toast, which needs a thread with a Looper, and leaves
            // oneshotMeasurementData only partly filled.
            Log.e(TAG, ex.toString());
            Toast.makeText(context, "Error: " + ex.toString(), Toast.LENGTH_SHORT).show();

        }
        // do the callback
        MeasurementCallback measurementCallback =  TerraTestApp.getInstance().getMeasurementCallback();
        // The callback receives the measurementData field, which at this point is the same object
        // as oneshotMeasurementData, because the caller replaces it only after this method
        // returns.
        if (measurementCallback != null)
            measurementCallback.onMeasurementDataAvaialble(measurementData);
    }

    /**
     * A null element would throw, but each array passed in here is filled at every index before
     * conversion.
     */
    private float[] DoubleToFloat(Double[] dvalues)
    {
        float[] fvalues = new float[dvalues.length];
        for (int i = 0; i < fvalues.length; i++) fvalues[i] = dvalues[i].floatValue();
        return fvalues;
    }

    /**
     * i1 is the least significant byte: 00 00 80 3F gives 1.0f.
     */
    public static float convert4BytesToFloat(byte i1, byte i2, byte i3, byte i4)
    {
        byte[] buffer = new byte[4];
        buffer[0] = i1;
        buffer[1] = i2;
        buffer[2] = i3;
        buffer[3] = i4;

        return convert4BytesToFloat(buffer,0);
    }

    /**
     * ByteBuffer.wrap throws IndexOutOfBoundsException if fewer than four bytes remain from
     * offset.
     */
    public static float convert4BytesToFloat(byte[] buffer, int offset)
    {
        return ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
    }

    /**
     * Cancels a pending delayed start or block resume in any state. Only in MEASURE or
     * MEASURE_READ_VALUE does it contact the device: the measurement ping is cancelled, request 2
     * is sent, the keep-alive restarts and the state returns to CONNECTED. Called during
     * MEASURE_BLOCK, it cancels the resume but leaves the state at BLOCK.
     */
    public void stopMeasurement() {
        Log.v(TAG, "stopMeasurement");
        if (startHandler != null) {
            Log.v(TAG, "removeCallbacks startRunnable");
            startHandler.removeCallbacks(startRunnable);
            startHandler = null;
        }

        if (blockHandler != null) {
            Log.v(TAG, "removeCallbacks blockRunnable");
            blockHandler.removeCallbacks(blockRunnable);
            blockHandler = null;
        }

        if (measurementState == MEASUREMENT_STATE_MEASURE ||
            measurementState == MEASUREMENT_STATE_MEASURE_READ_VALUE) {
            stopSendPingForMeasurement();
            sendRequest2();
            startSendPing();

            // reset the state machine
            measurementState = MEASUREMENT_STATE_CONNECTED;
        }
    }

    // handler to send the ping request
    private Handler pingHandler;

    // ping runnable
    private final Runnable pingRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every KEEP_ALIVE_PING_INTERVAL, so keep-alives repeat until
            // stopSendPing removes the pending post.
            sendKeepAlive();
            pingHandler.postDelayed(this, TerratestDefinition.KEEP_ALIVE_PING_INTERVAL_IN_MILLISECOND);
        }
    };

    // start ping
    protected void startSendPing() {
        Log.v(TAG, "startSendPing");
        // The first keep-alive goes out synchronously through the direct run call; later ones come
        // from this Handler on the caller's Looper.
        if (pingHandler == null) {
            pingHandler = new Handler();
        }
        pingRunnable.run();
    }

    // stop ping
    protected void stopSendPing() {
        Log.v(TAG, "stopSendPing");
        if (pingHandler != null) {
            pingHandler.removeCallbacks(pingRunnable);
            pingHandler = null;
        }
    }

    public int getMeasurementState() {
        return measurementState;
    }

    public void setMeasurementState(int measurementState) {
        this.measurementState = measurementState;
    }

    public int getBatteryValue() {
        return batteryValue;
    }

    /**
     * A new task is created per call, since an AsyncTask instance can be executed only once.
     */
    public void saveMeasurementAsync(Bitmap bitmap) {
        Log.v(TAG, "saveMeasurementAsync");
        new SaveMeasurementDataAsyncTask().execute(bitmap);
    }

    /**
     * Combines two bytes as big-endian unsigned; masking with 0xFFL prevents sign extension, so
     * 0xFF and 0xFE give 65534.
     */
    public static int convert2BytesToInteger(byte b1, byte b2)
    {
        // get an integer between 0 - 255 from byte
        long i1 = ((b1 & 0xFFL) << 8);
        long i2 = (b2 & 0xFFL);

        return (int)(i1|i2);
    }

    /**
     * Big-endian unsigned 32-bit in a long: four 0xFF bytes give 4294967295 rather than -1.
     */
    private long convert4BytesToLong(byte b1, byte b2, byte b3, byte b4)
    {
        // get an integer between 0 - 255 from byte
        long i1 = ((b1 & 0xFFL) << 24);
        long i2 = ((b2 & 0xFFL) << 16);
        long i3 = ((b3 & 0xFFL) << 8);
        long i4 = (b4 & 0xFFL);

        return (i1|i2|i3|i4);
    }

    /**
     * Makes a byte unsigned: (byte)0xF0 gives 240 instead of -16.
     */
    private int sb2int(byte s) {
        return s & 0xFF;
    }

    private class SaveMeasurementDataAsyncTask extends AsyncTask<Bitmap, Void, Void> {

        @Override
        protected Void doInBackground(Bitmap... params) {
            Log.v(TAG, "doInBackground");

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.v(TAG, "onPostExecute");
        }
    }

    // scale the picture down to a width of 1000
    public static Bitmap scaleBitmap(Bitmap bitmap) {

        // Only bitmaps wider than PHOTO_MAX_SIZE are scaled, keeping the aspect ratio with a
        // truncated height: with a limit of 1000, 4000×3000 becomes 1000×750. In that case the
        // input is recycled, so callers must use only the returned bitmap; null or narrower
        // bitmaps are returned unchanged.
        if (bitmap != null ) {

            if (bitmap.getWidth() > TerratestDefinition.PHOTO_MAX_SIZE) {

                int newWidth = TerratestDefinition.PHOTO_MAX_SIZE;
                int newHeight = TerratestDefinition.PHOTO_MAX_SIZE;

                double scaleRate = (double) TerratestDefinition.PHOTO_MAX_SIZE * 1d / bitmap.getWidth();

                Log.v(TAG, "scale rate: " + scaleRate);
                newHeight = (int) (scaleRate * bitmap.getHeight());
                newWidth = TerratestDefinition.PHOTO_MAX_SIZE;

                Log.v(TAG, "newSize 1000- " + newHeight );

                Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                bitmap.recycle();

                return resizedBitmap;
            }



        }

        return bitmap;

    }

    public static String convertBitmapToBase64(Bitmap bitmap) {

        String base64 = "";

        // Compresses to JPEG at TERRATEST_PHOTO_JPEG_QUALITY and encodes without line breaks; a
        // null bitmap yields an empty string.
        if (bitmap != null) {

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, TerratestDefinition.TERRATEST_PHOTO_JPEG_QUALITY, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            base64 = Base64.encodeToString(byteArray, Base64.NO_WRAP);

        }

        return base64;
    }
}
