/*
 * Home screen for starting a new test: it shows the date, time, weather, GPS coordinates and the
 * Bluetooth and calibration state, and it opens the project settings, drop settings and
 * measurement screens. On view creation it checks runtime permissions and then starts a
 * fused-location client. Each location fix updates the coordinates and starts a WeatherEngine
 * request, whose result comes back through getWeatherInfo. GPS state lives in two places: the
 * system location setting and the app-level flag in LocationUtli. Connection and calibration state
 * live in static AppSettings flags, which onResume reads and resetState clears. Click listeners
 * and the provider-change receiver are attached in onStart and detached in onStop, and the
 * location client is torn down in onDestroyView.
 */
package lwd9000.terratest.de.terratestlwd9000.views.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.adapters.BluetoothLeAdapter;
import lwd9000.terratest.de.terratestlwd9000.application.TerraTestApp;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.WeatherEngineInterface;
import lwd9000.terratest.de.terratestlwd9000.models.data.AppSettings;
import lwd9000.terratest.de.terratestlwd9000.models.data.WeatherInfo;
import lwd9000.terratest.de.terratestlwd9000.module.TerratestEngine;
import lwd9000.terratest.de.terratestlwd9000.preferences.AppPrefs;
import lwd9000.terratest.de.terratestlwd9000.utils.CalenderUtil;
import lwd9000.terratest.de.terratestlwd9000.utils.DialogUtils;
import lwd9000.terratest.de.terratestlwd9000.utils.LocationUtli;
import lwd9000.terratest.de.terratestlwd9000.utils.StringUtil;
import lwd9000.terratest.de.terratestlwd9000.views.activities.HomeActivity;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseFragment;
import lwd9000.terratest.de.terratestlwd9000.worker.WeatherEngine;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class NewTestFragment extends BaseFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, WeatherEngineInterface, BaseFragment.GuiCallback, BaseFragment.IBluetoothInterface {

    /**
     * Log tag passed to debug when weather results arrive.
     */
    private String TAG = "NewTestFragment";
    private View newTestLayout;
    private AppCompatButton new_test_gps_btn, new_test_start_test_btn, new_test_sound_voice_btn;
    private AppCompatTextView new_test_date, new_test_date_placeholder, new_test_time, new_test_time_placeholder, new_test_weather, new_test_weather_placeholder, new_test_location_data;
    private AppPrefs prefs;
    private WeatherEngineInterface weatherEngineInterface;
    private RelativeLayout new_test_project_settings_layout, new_test_drop_settings_layout;
    /**
     * Coordinates of the last accepted fix. Both stay 0.0 until onLocationChanged stores one, so
     * earlier displays show the default.
     */
    private double latitude, longitude;
    //main toolbar
    private Toolbar toolbar;
    private AppCompatImageView toolbar_battery_indicator;
    /**
     * Held as fields for the Bluetooth flow; of these, only bluetoothAdapter is assigned here, in
     * findReferences.
     */
    private BluetoothLeScanner scanner;
    private BluetoothAdapter bluetoothAdapter;
    private AppCompatImageButton new_test_bluetooth_btn;
    private List<BluetoothDevice> bluetoothDevices;
    private ListView ble_devices_list;
    private BluetoothLeAdapter deviceAdapter;
    /**
     * The single active location client; setupLocationClient disconnects the previous one before
     * replacing it.
     */
    private GoogleApiClient client;
    private LocationRequest locationRequest;
    private int index = 0;
    private ArrayList<Boolean> allowedPermissions;
    /**
     * Ties the permission request in checkPermissions and revokePermission to its handling in
     * onRequestPermissionsResult.
     */
    private int PERM_REQUEST_CODE = 300;
    private TextToSpeech tts;
    /**
     * The permissions checked and requested on API 23 and above. Coarse location is not requested,
     * but onConnected also accepts it.
     */
    private String[] perms =
            {
                    WRITE_EXTERNAL_STORAGE,
                    ACCESS_FINE_LOCATION,
                    CAMERA
            };
    private List<String> permsList;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declared so the fragment takes part in menu creation; onCreateOptionsMenu adds no items.
        setHasOptionsMenu(true);
        init();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // findReferences must run first, because setViewProperties and checkPermissions use the
        // view fields it assigns.
        newTestLayout = inflater.inflate(R.layout.new_test_fragment, null, false);
        findReferences();
        setViewProperties();
        // Runs on every view creation, so each new view either asks for the missing permissions or
        // starts its own location client.
        checkPermissions();
        return newTestLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are attached here and detached in onStop, so gpsReceiver is registered exactly
        // while the fragment is started; unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        setHandlers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only switches the Bluetooth button to its connected look. The disconnected look is
        // applied by resetState and onButtonStatChange, not here.
        if (AppSettings.getDeviceConnectedStatus()) {
            // connection active
            new_test_bluetooth_btn.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.gradient_green_start));
            new_test_bluetooth_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_white_36dp));
        }
        // The GPS button is green only when the system location setting and the app flag are both
        // on; otherwise it is red and the coordinates are cleared.
        if (LocationUtli.isLocationEnabled(getActivity()) && LocationUtli.isAppLocationEnabled()) {
            new_test_gps_btn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.green_circular_btn));
            new_test_gps_btn.setText(getString(R.string.gps_on));
            new_test_location_data.setText(LocationUtli.ddToDms(latitude, longitude));
        } else {
            new_test_gps_btn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.red_circular_btn));
            new_test_gps_btn.setText(getString(R.string.gps_off));
            new_test_location_data.setText("");
        }
        // Marks the start button as ready once calibration has been reported. resetState puts back
        // the blue background.
        if (AppSettings.getCailbrationStatus()) {
            new_test_start_test_btn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gradient_green_btn));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        removeHandlers();
    }

    @Override
    public void findReferences() {
        // Casts the host to HomeActivity, so this fragment can only be attached to that activity.
        toolbar = ((HomeActivity) getActivity()).toolbar;
        prefs = new AppPrefs(getActivity());
        allowedPermissions = new ArrayList<>();
        //init battery indicator view
        toolbar_battery_indicator = toolbar.findViewById(R.id.toolbar_battery_indicator);
        new_test_bluetooth_btn = newTestLayout.findViewById(R.id.new_test_bluetooth);
        new_test_date = newTestLayout.findViewById(R.id.new_test_date);
        new_test_date_placeholder = newTestLayout.findViewById(R.id.new_test_date_placeholder);
        new_test_time = newTestLayout.findViewById(R.id.new_test_time);
        new_test_time_placeholder = newTestLayout.findViewById(R.id.new_test_time_placeholder);
        new_test_weather = newTestLayout.findViewById(R.id.new_test_weather);
        new_test_weather_placeholder = newTestLayout.findViewById(R.id.new_test_weather_placeholder);
        new_test_gps_btn = newTestLayout.findViewById(R.id.new_test_gps_btn);
        new_test_project_settings_layout = newTestLayout.findViewById(R.id.new_test_project_settings_layout);
        new_test_drop_settings_layout = newTestLayout.findViewById(R.id.new_test_drop_settings_layout);
        new_test_start_test_btn = newTestLayout.findViewById(R.id.new_test_start_test_btn);
        new_test_location_data = newTestLayout.findViewById(R.id.new_test_location_data);
        new_test_sound_voice_btn = newTestLayout.findViewById(R.id.new_test_sound_voice_btn);
        // WeatherEngine instances created in onLocationChanged report back to this fragment
        // through this reference.
        weatherEngineInterface = this;
        bluetoothDevices = new ArrayList<>();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public void setHandlers() {
        toolbar.setNavigationOnClickListener(this);
        setGuiListener(this);
        setiBluetoothInterfaceListener(this);
        toolbar_battery_indicator.setOnClickListener(this);
        // Listens for location provider changes, so turning system location on or off while this
        // screen is visible refreshes the GPS state through fetchLocation.
        getActivity().registerReceiver(gpsReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        new_test_gps_btn.setOnClickListener(this);
        new_test_start_test_btn.setOnClickListener(this);
        new_test_sound_voice_btn.setOnClickListener(this);
        new_test_bluetooth_btn.setOnClickListener(this);
        new_test_project_settings_layout.setOnClickListener(this);
        new_test_drop_settings_layout.setOnClickListener(this);
    }

    @Override
    public void removeHandlers() {
        setiBluetoothInterfaceListener(null);
        toolbar_battery_indicator.setOnClickListener(null);
        toolbar.setNavigationOnClickListener(null);
        // Must pair with the registration in setHandlers, because removeHandlers runs from onStop
        // after onStart has registered the receiver.
        getActivity().unregisterReceiver(gpsReceiver);
        new_test_gps_btn.setOnClickListener(null);
        new_test_start_test_btn.setOnClickListener(null);
        new_test_sound_voice_btn.setOnClickListener(null);
        new_test_bluetooth_btn.setOnClickListener(null);
        new_test_project_settings_layout.setOnClickListener(null);
        new_test_drop_settings_layout.setOnClickListener(null);
    }

    @Override
    public void setViewProperties() {
        ((HomeActivity) getActivity()).toolbar_title.setText(getString(R.string.toolbar_title));
        // The home-screen flag and toolbar state set here are reversed in onDestroyView.
        AppSettings.setHomeScreenVisibility(true);
        showBackButton(false);
        showNavigationDrawer(true);
        String date = CalenderUtil.getTodaysDate();
        // The date string must have at least two characters. Its first two go to the large field
        // and the rest to the placeholder.
        new_test_date.setText(date.substring(0, 2));
        new_test_date_placeholder.setText(date.substring(2));
        String time = CalenderUtil.getTodaysTime();
        // The time string must contain a space. For a value such as "ab cd", "ab" goes to the main
        // field and "cd" to the placeholder; text after a second space is dropped.
        String hour_ = time.split(" ")[0];
        String placeholder = time.split(" ")[1];
        new_test_time.setText(hour_);
        new_test_time_placeholder.setText(placeholder);
        if (AppSettings.getCailbrationStatus())
            showBatteryIndicator(true);
        // The drawable and text pairs here must match those in enableVoiceSoundFunctionality,
        // which switches between the same two states.
        if (!(prefs.getSoundStatus())) {
            new_test_sound_voice_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_record_voice_over_black_24dp), null, null);
            new_test_sound_voice_btn.setText(getString(R.string.voice));
        } else {
            new_test_sound_voice_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_volume_up_dull_yellow_36dp), null, null);
            new_test_sound_voice_btn.setText(getString(R.string.sound));
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Asks for high-accuracy updates every 40 000 ms, which is also the fastest rate accepted,
        // and only after a move of at least 1 m.
        locationRequest = LocationRequest.create();
        locationRequest.setFastestInterval(40000);
        locationRequest.setInterval(40000);
        locationRequest.setSmallestDisplacement(1);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The connection callback can arrive after the fragment has detached, when getActivity
        // returns null. In that case no updates are requested.
        if (getActivity() != null) {
            // Either location permission is enough to request updates. If neither is held, the
            // client stays connected but delivers no fixes.
            if (ContextCompat.checkSelfPermission(getActivity(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationServices.FusedLocationApi.requestLocationUpdates(client, locationRequest, this);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only disconnects. A later fetchLocation or view creation builds a new client.
        if (client != null)
            client.disconnect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Failure is only logged, so the GPS button can be green while no fixes arrive.
        debug("onConnectionFailed", connectionResult.getErrorMessage());
    }

    @Override
    public void onLocationChanged(Location location) {
        // When system location or the app flag is off, the fix is discarded and the app flag is
        // forced off. Coordinates then reappear only after the user turns GPS back on here or
        // fetchLocation runs.
        if (!(LocationUtli.isLocationEnabled(getActivity()) && LocationUtli.isAppLocationEnabled())) {
            new_test_location_data.setText("");
            LocationUtli.setAppLocationEnabled(false);
        } else {
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                new_test_location_data.setText(LocationUtli.ddToDms(latitude, longitude));
                // A new engine and weather request is made for each accepted fix, at most one
                // every 40 s given the request in onConnected. The result arrives in
                // getWeatherInfo.
                WeatherEngine weatherEngine = new WeatherEngine(weatherEngineInterface);
                // The locale in the form Locale.toString gives, such as "de_DE", is passed as the
                // language for the weather text.
                String language = Locale.getDefault().toString();
                weatherEngine.getWeatherInfo(latitude, longitude, language);
            }
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERM_REQUEST_CODE) {
            // Only permissions still missing at request time are in this array, so the position of
            // the fine-location result depends on what was already granted. It is looked up by
            // name for that reason, and -1 means it was held already. Storage and camera results
            // are not checked here.
            int fineLocationIndex = StringUtil.getIndex(ACCESS_FINE_LOCATION, permissions);
            // A granted or already held fine-location permission leads to fetchLocation, which
            // builds the location client. That client was not built in checkPermissions because
            // permissions were missing.
            if (fineLocationIndex == -1 || grantResults[fineLocationIndex] == PackageManager.PERMISSION_GRANTED) {
                fetchLocation();
            } else {
                LocationUtli.setAppLocationEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Views not listed here are ignored.
        if (v.getId() == R.id.new_test_project_settings_layout) {
            pushView(new ProjectSettingsFragment());
        } else if (v.getId() == R.id.new_test_drop_settings_layout) {
            pushView(new DropSettingsFragment());
        } else if (v.getId() == R.id.new_test_gps_btn) {
            processGPSClick();
        } else if (v.getId() == R.id.new_test_start_test_btn) {
            // The measurement screen opens only after onCalibrationCompleted has set the
            // calibration flag; before that a toast explains what is needed.
            if (AppSettings.getCailbrationStatus()) {
                executeTest(new MeasurementFragment());
            } else {
                showToast(getString(R.string.connect_device_msg));
            }
        } else if (v.getId() == R.id.new_test_sound_voice_btn) {
            enableVoiceSoundFunctionality();
        } else if (v.getId() == R.id.new_test_bluetooth) {
            // The Bluetooth flow starts only while system location is on; otherwise the location
            // dialog is shown instead.
            if (LocationUtli.isLocationEnabled(getActivity())) {
                checkBluetooth();
            } else {
                LocationUtli.showLocationDialog(getActivity());
            }
        } else if (v.getId() == R.id.toolbar_battery_indicator) {
            // Shows the battery level from the calibration data the app holds.
            DialogUtils.showBattery(TerraTestApp.getInstance().getCalibrationData().getBattery(), getActivity());
        }
    }

    private void processGPSClick() {
        // With system location on, a click flips the app flag and redraws the button. For example,
        // on becomes off, giving a red button and cleared coordinates.
        if (LocationUtli.isLocationEnabled(getActivity())) {
            LocationUtli.setAppLocationEnabled(!LocationUtli.isAppLocationEnabled());
            if (LocationUtli.isAppLocationEnabled()) {
                new_test_gps_btn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.green_circular_btn));
                new_test_gps_btn.setText(getString(R.string.gps_on));
                new_test_location_data.setText(LocationUtli.ddToDms(latitude, longitude));
            } else {
                new_test_gps_btn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.red_circular_btn));
                new_test_gps_btn.setText(getString(R.string.gps_off));
                new_test_location_data.setText("");
            }
        } else if (!LocationUtli.isAppLocationEnabled()) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 400);
        }
    }

    private void setupLocationClient() {
        // The client it replaces stops its updates.
        if (client != null)
            client.disconnect();
        // Registers this fragment for connection callbacks. connect returns at once, and updates
        // start in onConnected.
        client = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        client.connect();
    }

    //check and request required application permissions
    private void checkPermissions() {
        // Below API 23 permissions are granted at install, so only the system location setting is
        // checked.
        if (Build.VERSION.SDK_INT >= 23) {
            permsList = new ArrayList<>();
            // Only missing permissions are requested. For example, with storage granted and fine
            // location and camera missing, the request is [ACCESS_FINE_LOCATION, CAMERA].
            for (String permission : perms) {
                int result = ContextCompat.checkSelfPermission(getActivity(), permission);
                if (!(result == PackageManager.PERMISSION_GRANTED)) {
                    permsList.add(permission);
                }
            }
            // When a request is made, the location client is built later, in
            // onRequestPermissionsResult, not here.
            if (!permsList.isEmpty()) {
                requestPermissions(permsList.toArray(new String[permsList.size()]), PERM_REQUEST_CODE);
            } else {
                boolean enabled = LocationUtli.isLocationEnabled(getActivity());
                if (enabled) {
                    setupLocationClient();
                }
            }
        } else {
            boolean enabled = LocationUtli.isLocationEnabled(getActivity());
            if (enabled) {
                setupLocationClient();
            }
        }
    }

    /**
     * Fires for every provider change while registered and re-reads the whole location state
     * through fetchLocation.
     */
    private BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
                fetchLocation();
            }
        }
    };

    /**
     * Rebuilds the GPS state from the system setting alone. Turning system location on forces the
     * app flag on and starts a new client; turning it off clears the coordinates and the flag.
     */
    private void fetchLocation() {
        boolean enabled = LocationUtli.isLocationEnabled(getActivity());
        if (enabled) {
            new_test_gps_btn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.green_circular_btn));
            new_test_gps_btn.setText(getString(R.string.gps_on));
            setupLocationClient();
            // Shows the last stored coordinates straight away, since the new client has not
            // delivered a fix yet.
            new_test_location_data.setText(LocationUtli.ddToDms(latitude, longitude));
            LocationUtli.setAppLocationEnabled(true);
        } else {
            new_test_gps_btn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.red_circular_btn));
            new_test_gps_btn.setText(getString(R.string.gps_off));
            new_test_location_data.setText("");
            LocationUtli.setAppLocationEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; the state is read from the system setting instead,
        // whatever the user did in the settings screen.
        if (requestCode == 400) {
            fetchLocation();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void enableVoiceSoundFunctionality() {
        // Toggles the stored sound preference and switches the button between its sound and voice
        // looks.
        if (prefs.getSoundStatus()) {
            //set shared prefs sound status
            prefs.setSoundStatus(false);
            new_test_sound_voice_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_record_voice_over_black_24dp), null, null);
            new_test_sound_voice_btn.setText(getString(R.string.voice));
        } else {
            //set shared prefs sound status
            prefs.setSoundStatus(true);
            new_test_sound_voice_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_volume_up_dull_yellow_36dp), null, null);
            new_test_sound_voice_btn.setText(getString(R.string.sound));
        }
    }

    /**
     * Modal dialog that cannot be cancelled: "Exit" finishes the host activity, and "Revoke" asks
     * again for the full perms array, including permissions already granted.
     */
    private void revokePermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("These permissions are required to use this application.");
        builder.setTitle("Confirmation");
        builder.setCancelable(false);
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        });
        builder.setPositiveButton("Revoke", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(perms, PERM_REQUEST_CODE);
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void getWeatherInfo(WeatherInfo info) {
        // A null result is ignored, so the weather views keep their previous text.
        if (info != null) {
            try {
                debug(TAG, "weather" + info.getWeather());
                // Whole degrees, e.g. 23.7 gives "23" and -12.5 gives "-12".
                // Any exception in this block leaves the weather views as they were.
                String temperature = String.valueOf((int) info.getTemperature());
                String condition = StringUtil.captitalize(info.getWeather());
                // The combined text, for example "23 Deg. C " followed by the capitalized
                // condition, is kept in both AppSettings and the stored preferences. On screen it
                // is split into the number and the unit with the condition.
                String weather = temperature + " Deg. C " + condition;
                new_test_weather.setText((temperature));
                new_test_weather_placeholder.setText("Deg. C".concat(" ").concat(condition));
                AppSettings.setWeather(weather);
                new AppPrefs(getActivity()).setWeather(weather);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void readyForDrop() {

    }

    @Override
    public void getBatteryPercentage(int percentage) {

    }

    @Override
    public void onButtonStatChange(String type, boolean enabled) {
        // Two kinds of event are handled: an empty type, whose flag sets the connected or
        // disconnected look, and "connected". Any other type changes nothing.
        if ("".equals(type)) {
            if (enabled) {
                //connected
                new_test_bluetooth_btn.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_green));
                new_test_bluetooth_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_white_36dp));
            } else {
                //not connected
                new_test_bluetooth_btn.setBackgroundResource(android.R.drawable.btn_default);
                new_test_bluetooth_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_red_36dp));
            }
        } else if ("connected".equals(type)) {
            // Checks for a null activity because this callback can arrive after the fragment has
            // detached.
            Activity activity = getActivity();
            //connected
            if (activity != null) {
                new_test_bluetooth_btn.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.gradient_green_start));
                new_test_bluetooth_btn.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                new_test_bluetooth_btn.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_bluetooth_white_36dp));
            }
        }
    }

    @Override
    public void measurementStarted() {

    }

    @Override
    public void measurementInProcess() {
        // Shows a fixed text whenever the device reports a measurement in progress.
        showToast("measurementInProcess");
    }

    @Override
    public void onBluetoothDisconnected() {
        // Runs the base handling first, then clears the fragment's own connection state.
        super.onBluetoothDisconnected();
        resetState();
    }

    /**
     * Shared by both disconnect callbacks. Clearing the AppSettings flags here keeps the next
     * onResume from redrawing the connected or calibrated look.
     */
    private void resetState() {
        //reset measurement state
        TerraTestApp.getInstance().getTerratestBlEngine().setMeasurementState(TerratestEngine.MEASUREMENT_STATE_DISCONNECTED);
        //reset battery indicator
        showBatteryIndicator(false);

        //reset app settings
        AppSettings.setDeviceConnectedStatus(false);
        // Clears the stored device and its address together with the connection flag.
        AppSettings.saveBleDeviceAddress(null);
        AppSettings.saveBleDevice(null);
        AppSettings.setCailbrationStatus(false);
        new_test_start_test_btn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gradient_blue_btn));
        new_test_bluetooth_btn.setBackgroundResource(android.R.drawable.btn_default);
        new_test_bluetooth_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_red_36dp));
    }

    @Override
    public void onCalibrationCompleted() {
        // Sets the flag that the start button and onResume check, then marks the start button as
        // ready at once.
        AppSettings.setCailbrationStatus(true);
        new_test_start_test_btn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gradient_green_btn));
    }

    @Override
    public void readyForMeasurement() {

    }

    @Override
    public void onBluetoothConnectionTerminated() {
        // Handled the same way as a disconnect, but without calling the base class.
        resetState();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The client started with this view stops with it; the next view starts a new one.
        if (client != null)
            client.disconnect();
        // Restores the toolbar to the state other screens expect, reversing what setViewProperties
        // set up.
        showBackButton(true);
        showBatteryIndicator(false);
        showNavigationDrawer(false);
        AppSettings.setHomeScreenVisibility(false);
    }


    /**
     * GONE also removes the icon from the toolbar layout, not just from view.
     */
    private void showNavigationDrawer(boolean flag) {
        if (flag) {
            ((HomeActivity) getActivity()).toolbar_menu_icon.setVisibility(View.VISIBLE);
        } else {
            ((HomeActivity) getActivity()).toolbar_menu_icon.setVisibility(View.GONE);
        }
    }
}
