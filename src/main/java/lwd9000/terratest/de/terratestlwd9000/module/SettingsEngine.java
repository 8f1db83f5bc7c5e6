package lwd9000.terratest.de.terratestlwd9000.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lwd9000.terratest.de.terratestlwd9000.preferences.MeasurementPrefs;

/**
 * This class represents application's settings. The settings are read and written to/from {@link android.content.SharedPreferences}. The main role of this
 * class is to provide getters and setters to the settings within the rest of the app.
 */
public class SettingsEngine {
    private static final String TAG = "SettingsEngine";
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String DATE_DATE_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "HH:mm:ss";

    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String MEASUREMENT_TIMESTAMP_FORMAT = "dd.MM.yyyy HH:mm:ss";

    public static final int PLAY_SOUNG = 0;
    public static final int PLAY_VOICE = 1;

    public static final int BT_CLASSIC = 0;
    public static final int BT_BLE = 1;

    public static final int HEAD_TYPE_10KG = 0;
    public static final int HEAD_TYPE_15KG = 1;
    public static final int HEAD_TYPE_15KG_DG = 2;

    private static final String PREF_SELECTED_MEASUREMENT_PROFILE_ID = "pref_selected_measurement_profile_id";
    private static final String PREF_PLAY_SOUND = "pref_play_sound";
    private static final String PREF_BLUETOOTH_CONFIG = "pref_bluetooth";
    private static final String PREF_AUTO_WEATHER = "pref_auto_weather";
    private static final String PREF_AUTO_DATE = "pref_auto_date";
    private static final String PREF_MANUAL_DATE = "pref_manual_date";

    private static final String PREF_HEAD_TYPE = "pref_head_type";
    private static final String PREF_BLUETOOTH_DEVICE_NAME = "pref_bluetooth_device_name";
    private static final String PREF_BLUETOOTH_DEVICE_ADDRESS = "pref_bluetooth_device_address";

    private final SharedPreferences sharedPref;

    /**
     * plate Radius
     */
    private double plateRadius;

    private String terratestUSBName;

    /**
     * true if bluetooth is turn on otherwise false.
     */
    private boolean bluetoothOn;

    /**
     * true if gps is turn on otherwise false.
     */
    private boolean gpsOn;

    /**
     * true if bluetooth should has to be automatically for with the device
     */
    private boolean autoBluetoothConnect;

    /**
     * Devicename of the bluetooth device used by the app
     */
    private String bluetoothDeviceName;

    /**
     * Deviceaddress of the bluetooth device used by the app
     */
    private String bluetoothDeviceAddress;

    /** 0: classic bluetooth
     *  1: Bluetooth LE
     */
    private int bluetoothType;

    private int headType;

    private int selectedMeasurementProfileId;

    private int soundType;

    /**
     * true if weather should be requested.
     */
    private boolean autoWeather;

    /**
     * true if date should be detected automatically
     */
    private boolean autoDate;

    /**
     * setted date manual
     */
    private String date;

    private int language;

    private boolean debugSimulateMeasurement;


    /**
     * Loads the settings immediately, so the getters are valid right after construction.
     */
    public SettingsEngine(Context applicationContext) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(applicationContext);

        updateSettings();

    }


    /**
     * Reloads only sound type, head type, auto weather, auto date, profile id, manual date,
     * Bluetooth type and the device name and address. Bluetooth on/off, GPS, auto connect, plate
     * radius and language keep their in-memory values.
     */
    public void updateSettings() {
        Log.v(TAG, "updateSettings");
        soundType = sharedPref.getInt(PREF_PLAY_SOUND, PLAY_SOUNG);
        headType = sharedPref.getInt(PREF_HEAD_TYPE, HEAD_TYPE_10KG);
        autoWeather = sharedPref.getBoolean(PREF_AUTO_WEATHER, true);
        autoDate = sharedPref.getBoolean(PREF_AUTO_DATE, true);
        Log.v(TAG, "try set Language");

        Log.v(TAG, "try get selected profie id");
        try {
            // Defaults to -1 when no profile was selected yet.
            selectedMeasurementProfileId = sharedPref.getInt(PREF_SELECTED_MEASUREMENT_PROFILE_ID, -1);
        } catch (ClassCastException e) {
            Log.e(TAG, "exception: " + e.toString());
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(PREF_SELECTED_MEASUREMENT_PROFILE_ID, 0);
            editor.commit();
        }

        try {
            date = sharedPref.getString(PREF_MANUAL_DATE, "");
        } catch (ClassCastException e) {
            Log.e(TAG, "exceoption: " + e.toString());
            date = "";
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(PREF_MANUAL_DATE, "");
            editor.commit();
        }


        // An empty manual date is replaced by the current time, and setDate() also persists it.
        if (date.equals("")) {
            Log.v(TAG, "set date default");
            setDate(Calendar.getInstance().getTime());
        }

        bluetoothType = sharedPref.getInt(PREF_BLUETOOTH_CONFIG, BT_BLE);
        bluetoothDeviceName = sharedPref.getString(PREF_BLUETOOTH_DEVICE_NAME, null);
        bluetoothDeviceAddress = sharedPref.getString(PREF_BLUETOOTH_DEVICE_ADDRESS, null);

    }

    /**
     * @return true if bluetooth is turn on otherwise false
     */
    public boolean isBluetoothOn() {
        return bluetoothOn;
    }

    /**
     * decides you if bluetooth should be turned on or off
     *
     * @param bluetoothOn
     */
    public void setBluetoothOn(boolean bluetoothOn) {
        this.bluetoothOn = bluetoothOn;
    }

    /**
     * @return true if gps is turn on otherwise false
     */
    public boolean isGpsOn() {
        return gpsOn;
    }

    /**
     * decides you if gps should be turned on or off
     *
     * @param gpsOn
     */
    public void setGpsOn(boolean gpsOn) {
        this.gpsOn = gpsOn;
    }

    /**
     * @return true if bluetooth should has to be automatically for with the device
     */
    public boolean isAutoBluetoothConnect() {
        return autoBluetoothConnect;
    }

    /**
     * sets the bluetooth should has to be automatically connected with the device
     *
     * @param autoBluetoothConnect
     */
    public void setAutoBluetoothConnect(boolean autoBluetoothConnect) {
        this.autoBluetoothConnect = autoBluetoothConnect;
    }

    /**
     * @return Return name of the bluetooth device used by the app.
     */
    public String getBluetoothDeviceName() {
        return bluetoothDeviceName;
    }

    /**
     * sets bluetoothdevicename
     *
     * @param bluetoothDeviceName
     */
    public void setBluetoothDeviceName(String bluetoothDeviceName) {
        this.bluetoothDeviceName = bluetoothDeviceName;
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PREF_BLUETOOTH_DEVICE_NAME, bluetoothDeviceName);
        editor.commit();
    }

    /**
     * @return Return address of the bluetooth device used by the app.
     */
    public String getBluetoothDeviceAddress() {
        return bluetoothDeviceAddress;
    }

    /**
     * sets bluetooth device address
     *
     * @param bluetoothDeviceAddress
     */
    public void setBluetoothDeviceAddress(String bluetoothDeviceAddress) {
        this.bluetoothDeviceAddress = bluetoothDeviceAddress;
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PREF_BLUETOOTH_DEVICE_ADDRESS, bluetoothDeviceAddress);
        editor.commit();
    }

    public int getHeadType() {
        return headType;
    }

    /**
     * No range check. Values other than the HEAD_TYPE_ constants are stored as given.
     */
    public void setHeadType(int id) {
        headType = id;
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(PREF_HEAD_TYPE, headType);
        editor.commit();
    }

    public int getSoundType() {
        return soundType;
    }

    public void setSoundType(int id) {
        soundType = id;
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(PREF_PLAY_SOUND, soundType);
        editor.commit();
    }

    public int getBTType() {
        return bluetoothType;
    }

    public void setBTType(int id) {
        bluetoothType = id;
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(PREF_BLUETOOTH_CONFIG, bluetoothType);
        editor.commit();
    }

    /**
     * @return true if weather should be requested
     */
    public boolean isAutoWeather() {
        return autoWeather;
    }

    /**
     * indicates, if the weather should be requested
     *
     * @param autoWeather
     */
    public void setAutoWeather(boolean autoWeather) {
        this.autoWeather = autoWeather;
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(PREF_AUTO_WEATHER, autoWeather);
        editor.commit();
    }

    /**
     * @return true if date should be set automatically
     */
    public boolean isAutoDate() {
        return autoDate;
    }

    /**
     * sets if date should be set automatically
     *
     * @param autoDate
     */
    public void setAutoDate(boolean autoDate) {
        this.autoDate = autoDate;
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(PREF_AUTO_DATE, autoDate);
        editor.commit();
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getSelectedMeasurementProfileId() {
        return selectedMeasurementProfileId;
    }

    public void setSelectedMeasurementProfileId(int val) {
        selectedMeasurementProfileId = val;
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(PREF_SELECTED_MEASUREMENT_PROFILE_ID, selectedMeasurementProfileId);
        editor.commit();
    }

    public String getDateInString() {
        return date;
    }

    /**
     * In memory only, not persisted. It must follow DATE_FORMAT or getDate() cannot parse it.
     */
    public void setDateInString(String dateString) {
        date = dateString;
    }

    /**
     * With auto date, this returns the current time on every call and ignores the stored date.
     * Otherwise it parses the stored string and returns null if parsing fails.
     */
    public Date getDate() {
        Log.v(TAG, "getDate: " + date);
        Date d = null;
        if (isAutoDate()) {
            Log.v(TAG, "auto date");
            d = Calendar.getInstance().getTime();
        } else {
            Log.v(TAG, "manual date");
            try {
                // Locale.ENGLISH keeps parsing and formatting independent of the device locale.
                d = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return d;
    }

    /**
     * DATE_FORMAT has no seconds, so a round trip through getDate() drops them.
     */
    public void setDate(Date d) {
        date = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(d);
        Log.v(TAG, "setDate: " + date);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PREF_MANUAL_DATE, date);
        editor.commit();
    }

    public double getPlateRadius() {
        return plateRadius;
    }

    /**
     * Also saved through MeasurementPrefs. The field itself is not reloaded by updateSettings()
     * and starts at 0.
     */
    public void setPlateRadius(double plateRadius) {
        this.plateRadius = plateRadius;

        MeasurementPrefs mp = new MeasurementPrefs();
        mp.setPlateRadius(plateRadius);
        mp.save();


    }
}
