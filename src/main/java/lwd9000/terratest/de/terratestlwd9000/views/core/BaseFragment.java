/*
 * Abstract fragment base that gives each screen shared Bluetooth LE device handling, spoken and
 * audio feedback, toolbar state, navigation and export dialogs. It receives callbacks from the
 * engine held by the TerraTestApp singleton, and `init` or `updateSettings` points that one engine
 * at whichever fragment is current. A typical connection runs `checkBluetooth`, then either the
 * system enable request or the scan dialog, then `connectBluetooth` on the engine, then
 * `bluetoothDeviceConnectionResult`. Connection, calibration and battery state live in static
 * AppSettings, so every fragment built on this class reads and changes the same values. Listeners
 * set by the host (GuiCallback, IBluetoothInterface, ExportItemSelectionListener) carry results
 * back out.
 */
package lwd9000.terratest.de.terratestlwd9000.views.core;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.adapters.BluetoothLeAdapter;
import lwd9000.terratest.de.terratestlwd9000.application.TerraTestApp;
import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.BluetoothDisconnectionEventListener;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.TerratestEngineInterface;
import lwd9000.terratest.de.terratestlwd9000.models.data.AppSettings;
import lwd9000.terratest.de.terratestlwd9000.models.data.Calibration;
import lwd9000.terratest.de.terratestlwd9000.models.data.Measurement;
import lwd9000.terratest.de.terratestlwd9000.module.MeasurementData;
import lwd9000.terratest.de.terratestlwd9000.module.SettingsEngine;
import lwd9000.terratest.de.terratestlwd9000.module.TerratestAppEngine;
import lwd9000.terratest.de.terratestlwd9000.module.TerratestBLEEngine;
import lwd9000.terratest.de.terratestlwd9000.module.TerratestEngine;
import lwd9000.terratest.de.terratestlwd9000.preferences.AppPrefs;
import lwd9000.terratest.de.terratestlwd9000.preferences.ProjectPrefs;
import lwd9000.terratest.de.terratestlwd9000.recievers.BluetoothDisconnectionListener;
import lwd9000.terratest.de.terratestlwd9000.utils.BluetoothScannerUtil;
import lwd9000.terratest.de.terratestlwd9000.utils.DialogUtils;
import lwd9000.terratest.de.terratestlwd9000.utils.KeyboardUtil;
import lwd9000.terratest.de.terratestlwd9000.utils.ScreenSwitcher;
import lwd9000.terratest.de.terratestlwd9000.views.activities.HomeActivity;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.MeasurementFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.NewJobFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.NewLocationFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.NewSiteFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.NewTestFragment;

public abstract class BaseFragment extends Fragment implements TerratestEngineInterface,
        TextToSpeech.OnInitListener,
        BluetoothDisconnectionEventListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener
{

    /**
     * Log tag for this class's own messages; subclasses pass their own tag to the logging helpers.
     */
    private static final String TAG="BaseFragment";

    /**
     * Lifecycle hooks declared for subclasses to wire up their views; this class never calls any
     * of the four itself.
     */
    public abstract void findReferences();
    public abstract void setHandlers();
    public abstract void setViewProperties();
    public abstract void removeHandlers();

    /**
     * Implemented by the host to restyle the connect button: the code passes "connected" with
     * false once a device connects, null with true after Bluetooth is enabled, and null with false
     * when the enable request is cancelled.
     */
    public interface GuiCallback{
        void onButtonStatChange(String button, boolean connectionPending);
    }

    /**
     * Holds only the most recent dialog, so closeProgressDialog can dismiss only that one if
     * showProgressDialog runs twice.
     */
    private ProgressDialog progressDialog;
    private GuiCallback callback;

    /**
     * List index of the device tapped in the scan dialog, set just before connecting; the
     * connection is saved only while it is zero or more.
     */
    private int position;
    /**
     * Created in init with this fragment as its init listener, so speak does nothing audible until
     * onInit has configured it.
     */
    private TextToSpeech tts;
    private AppPrefs prefs;
    /**
     * Created each time the scan dialog opens, to stop the scan after SCAN_PERIOD.
     */
    private Handler mHandler;
    // Stops scanning after 20 seconds.
    private static final long SCAN_PERIOD = 20000;
    private AlertDialog dialog;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner scanner;
    /**
     * True from the start of a scan until a device is tapped; onDestroyView uses it to decide
     * whether a scan must still be stopped.
     */
    private boolean mScanning;
    private ListView ble_devices_list;
    private BluetoothLeAdapter deviceAdapter;
    private AppCompatImageView toolbar_battery_indicator;
    private BluetoothScannerUtil scannerUtil;
    private ScanResult scanResult;
    private MediaPlayer player;
    /**
     * Name and address of the tapped device, kept until a zero connection result writes them to
     * AppSettings.
     */
    private String terratestBLEDeviceName=null;
    private String terratestBLEDeviceAddress=null;
    /**
     * Broadcast receiver registered in onStart and unregistered in onStop; it reports adapter
     * state changes back through onBluetoothDisconnected.
     */
    private BluetoothDisconnectionListener bluetoothDisconnectionListener;
    private ExportItemSelectionListener exportItemSelectionListener;

    protected void sendEmailWithAttachmentFileName( final String subject, final String body, final String fileName) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
        emailIntent
                .putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        File attachment = new File(fileName);
        boolean exists = attachment.exists();
        boolean canRead = attachment.canRead();
        if (exists && canRead) {
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"
                    + attachment));

            startActivity(Intent.createChooser(
                    emailIntent,
                    getResources().getString(R.string.mail_send_info)));

        } else {
            showToast("Attachment error");
        }


    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Logs a debug message
     */
    public void debug(final String tag, final String message){
        Log.d(tag, message);
    }

    /**
     * Logs a verbose message
     */
    public void versbose(final String tag, final String message){
        Log.v(tag, message);
    }

    /**
     * Logs an error message
     */
    public void error(final String tag, final String message){
        Log.e(tag, message);
    }

    /**
     * Logs a warning message
     */
    public void warn(final String tag, final String message){
        Log.w(tag, message);
    }

    /**
     * Logs an information message
     */

    public void info(final String tag, final String message){
        Log.i(tag, message);
    }

    /**
     * Method to pop the view from fragment back stack
     */
    public void popView(){
        // NewTestFragment is treated as a root screen: when it fills the container, popping is
        // skipped. Example: with back stack entries A, B, C and C showing, C is popped, B becomes
        // the top entry, and B.updateSettings() points the shared engine's callbacks back at B.
        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.container);
        if(!(fragment instanceof NewTestFragment)) {
            // Get the current entry
            int backStackEntryId = fm.getBackStackEntryCount() - 1;
            String tag = fm.getBackStackEntryAt(backStackEntryId).getName();
            Fragment fr = fm.findFragmentByTag(tag);
            fm.popBackStackImmediate();
            // With an entry left after the pop, the fragment under that entry's name must be a
            // BaseFragment.
            int topEntryIndex = fm.getBackStackEntryCount() - 1;
            if (topEntryIndex >= 0) {
                String name = fm.getBackStackEntryAt(topEntryIndex).getName();
                Fragment topFragment = fm.findFragmentByTag(name);
                ((BaseFragment) topFragment).updateSettings();
            }
        }

    }

    /**
     * Method to push the fragment
     */
    public void pushView(Fragment fragment){
        // The cast requires the pushed fragment to extend BaseFragment. updateSettings then points
        // the engine's callbacks at the new screen, so the engine must already exist (see init).
        ScreenSwitcher.switchView(R.id.container, fragment, null, getActivity(), true);
        ((BaseFragment)fragment).updateSettings();
    }

    /**
     * All data initialization is done in this method
     */

    public void loadDataSet(){

    }

    @Override
    public void bluetoothDeviceConnectionResult(int result) {
        closeProgressDialog();
        if (result == 0) {
            // Speech plays only when getSoundStatus() is false; every speak call in this class is
            // guarded the same way.
            if (!prefs.getSoundStatus())
                speak("Connected");
            // Without a GuiCallback the connection is neither saved nor reported, although the
            // engine still connected.
            if (callback != null) {
                if(position>=0){
                    AppSettings.setDeviceConnectedStatus(true);
                    AppSettings.saveBleDevice(terratestBLEDeviceName);
                    AppSettings.saveBleDeviceAddress(terratestBLEDeviceAddress);
                    callback.onButtonStatChange("connected", false);
                }
            }
        } else if (result == -1) {
            showBluetoothDevicesDialog();
        } else if (result == -2) {
            Log.i(TAG, "Bluetooth disconnecting");
            // Forces the device list to redraw if a scan dialog was ever built, then runs the full
            // disconnect cleanup.
            if (ble_devices_list != null) ble_devices_list.invalidate();
            onBluetoothDisconnected();
        } else if (result == -3) {
            Toast.makeText(getActivity(), "Failed to connect to BLE Device", Toast.LENGTH_LONG).show();
        } else if (result == -4) {
            Toast.makeText(getActivity(), "Not a TERRATEST 9000 LWD Device", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void autoBluetoothConnect(BluetoothDevice device) {

    }

    @Override
    public void readyForMeasurement() {
    }

    @Override
    public void measurementReady() {
    }

    @Override
    public void measurementDone(MeasurementData result) {
    }

    @Override
    public void measurementValue(Measurement measurement) {

    }

    @Override
    public void saveMeasurementDateAsynchDone() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate sets prefs, which speak guards, bluetoothDeviceConnectionResult and playAudio
        // read, so those must not run before it.
        prefs = new AppPrefs(getActivity());
        bluetoothDisconnectionListener = new BluetoothDisconnectionListener(this);
        // The cast requires the host activity to be HomeActivity; its toolbar battery icon opens a
        // battery dialog built from the stored AppSettings level.
        toolbar_battery_indicator=((HomeActivity)getActivity()).toolbar_battery_indicator;
        if(toolbar_battery_indicator!=null){
            toolbar_battery_indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showBattery(AppSettings.getBatteryIndicator(), getActivity());
                }
            });
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Listens for adapter on/off broadcasts only while the fragment is started; the unregister
        // in onStop must stay paired with this, because unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        getActivity().registerReceiver(bluetoothDisconnectionListener, new
                IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(bluetoothDisconnectionListener);
        // hideKeyboard uses getView(), so onStop expects the fragment to still have its view.
        hideKeyboard();
    }

    @Override
    public void calibrationValue(Calibration calibration) {
        // A detached fragment has no context for ProjectPrefs, so a late calibration result is
        // dropped there.
        if (getActivity() != null) {
            ProjectPrefs projectPrefs = new ProjectPrefs(getActivity());
            // Calibration is recorded twice: in the static AppSettings used by manageButtonStates,
            // and in ProjectPrefs, which is saved at once.
            AppSettings.setCailbrationStatus(true);
            projectPrefs.setCalibrationStatus(true);
            projectPrefs.save();
            if(iBluetoothInterface!=null){
                iBluetoothInterface.onCalibrationCompleted();
            }
        }
    }

    @Override
    public void batteryValue(int percentage) {
        // The percentage argument is not read here; the icon comes from the level stored in
        // AppSettings.getBatteryIndicator().
        showBatteryIndicator(true);
    }

    public void showBackButton(boolean show){
        if(show){
            ((HomeActivity)getActivity()).toolbar_back_btn.setVisibility(View.VISIBLE);
        }else{
            ((HomeActivity)getActivity()).toolbar_back_btn.setVisibility(View.GONE);
        }
    }

    public void showProgressDialog(String message){
        // Each call creates and shows a fresh dialog and replaces the field's reference.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void closeProgressDialog(){
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Creates the Bluetooth engine once and stores it in the app singleton; later calls only point
     * it at this fragment. It must run before checkBluetooth, showBluetoothDevicesDialog or speak,
     * because it sets bluetoothAdapter and tts.
     */
    public void init(){
        final TerratestAppEngine terratestAppEngine = TerraTestApp.getInstance().getTerratestAppEngine();
        SettingsEngine settingsEngine = terratestAppEngine.getSettingsEngine();
        TerratestEngine terratestBlEngine = TerraTestApp.getInstance().getTerratestBlEngine();
        if (terratestBlEngine==null) {
            TerratestBLEEngine engine=new TerratestBLEEngine
                            (getActivity(), this, settingsEngine, terratestAppEngine);
            TerraTestApp.getInstance().setTerratestBlEngine(engine);
        }else{
            terratestBlEngine.updateTerratestEngineInterface(this);
        }

        // A new TextToSpeech is made on each init call and reports readiness to onInit.
        tts=new TextToSpeech(getActivity(), this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void executeTest(MeasurementFragment measurementFragment){
        pushView(measurementFragment);
    }

    @Override
    public void openSelectedDevice() {
    }

    /**
     * Points the shared engine's callbacks at this fragment and refreshes the adapter reference.
     * The engine must already exist, because there is no null check here.
     */
    public void updateSettings(){
        TerratestEngine terratestBlEngine = TerraTestApp.getInstance().getTerratestBlEngine();
        terratestBlEngine.updateTerratestEngineInterface(this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Starts an unfiltered LE scan (null UUID list), so every advertising device found is added to
     * a new list adapter. The scan stops when a device is tapped, when the dialog is dismissed, or
     * after SCAN_PERIOD, whichever comes first.
     */
    public void showBluetoothDevicesDialog() {
        deviceAdapter = new BluetoothLeAdapter();
        mScanning=true;
        bluetoothAdapter.startLeScan(null, mLeScanCallback);

        AlertDialog.Builder scanDialog = new AlertDialog.Builder(getActivity());
        View scanView = LayoutInflater.from(getActivity()).inflate(R.layout.bluetooth_devices_list, null, false);
        scanDialog.setView(scanView);
        // The view id is spelled ble_devies_list in the layout and must stay that way.
        ble_devices_list = scanView.findViewById(R.id.ble_devies_list);
        final ProgressBar progress=scanView.findViewById(R.id.ble_devices_progress);
        ble_devices_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int itemNumber, long i) {
                if (!prefs.getSoundStatus())
                    speak("Connecting");
                // The dialog is dismissed first, so its dismiss listener runs while mScanning is
                // still true and stops the scan; the block below then finds the scan state already
                // handled.
                dialog.dismiss();
                showProgressDialog(getString(R.string.please_wait));
                // Position, name and address are stored now but written to AppSettings only when a
                // zero result reaches bluetoothDeviceConnectionResult.
                position =itemNumber;
                BluetoothDevice selectedDevice=deviceAdapter.getDevice(itemNumber);
                terratestBLEDeviceName =selectedDevice.getName();
                terratestBLEDeviceAddress=selectedDevice.getAddress();
                final TerratestEngine terratestBlEngine = TerraTestApp.getInstance().getTerratestBlEngine();
                // Connecting is asynchronous; the outcome comes back through
                // bluetoothDeviceConnectionResult, which closes the progress dialog shown above.
                terratestBlEngine.connectBluetooth(selectedDevice);
                if (mScanning) {
                    bluetoothAdapter.stopLeScan(mLeScanCallback);
                    mScanning = false;
                }
            }
        });

        // Stops scanning after a pre-defined scan period.
        mHandler = new Handler();
        // The runnable holds the progress bar of this dialog only, so an older timer firing after
        // a new dialog opens hides its own dialog's bar.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mScanning) {
                    bluetoothAdapter.stopLeScan(mLeScanCallback);
                    progress.setVisibility(View.GONE);
                }
            }
        }, SCAN_PERIOD);

        // The adapter is attached and the dialog created before any item can be tapped, so the
        // click listener always finds dialog set.
        ble_devices_list.setAdapter(deviceAdapter);
        dialog = scanDialog.create();
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mScanning) {
                    bluetoothAdapter.stopLeScan(mLeScanCallback);
                    progress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Scan results arrive off the main thread, so each device is posted to the UI thread before it
     * touches the adapter behind the ListView. Results are dropped while the fragment has no
     * activity or before the first scan dialog has created deviceAdapter.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    final Activity activity = getActivity();
                    if(activity!=null){
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                if (deviceAdapter != null) {
                                    deviceAdapter.addDevice(device);
                                }
                            }
                        });
                    }

                }
            };

    /**
     * Enabled and not connected opens the scan dialog; enabled and already connected does nothing;
     * disabled asks the system to turn Bluetooth on and continues in onActivityResult.
     */
    public void checkBluetooth(){
        if(bluetoothAdapter.isEnabled()){
            if(!AppSettings.getDeviceConnectedStatus()) {
                showBluetoothDevicesDialog();
            }
        }else{
            enableBluetooth();
        }
    }

    public void enableBluetooth(){
        Intent intent=new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Request code 1000 must match the check in onActivityResult.
        startActivityForResult(intent, 1000);
    }

    public void disableBluetooth(){
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code, or other result codes, are ignored. On OK the
        // button is marked pending and the scan dialog opens, and on cancel pending is cleared;
        // both branches expect a GuiCallback to be set.
        if(requestCode==1000 && resultCode==Activity.RESULT_OK){
            callback.onButtonStatChange(null, true);
            showBluetoothDevicesDialog();
        }else if(requestCode==1000 && resultCode==Activity.RESULT_CANCELED){
            callback.onButtonStatChange(null, false);
        }
    }

    public void stopGattReciever(){
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // US English at rate 0.7, where 1.0 is normal speed, so prompts play slower. Only
            // LANG_MISSING_DATA produces a toast.
            int result = tts.setLanguage(Locale.US);
            tts.setSpeechRate(0.7f);
            if (result == TextToSpeech.LANG_MISSING_DATA) {
                Toast.makeText(getActivity(), "Language Data is not available.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setGuiListener(GuiCallback callback){
        this.callback=callback;
    }

    /**
     * Disconnects before stopping the engine, then calls disableBluetooth, which does nothing
     * here.
     */
    private void shutdownBlueTooth() {
        Log.i(TAG, "shutdownBlueTooth");
        final TerratestEngine terratestBlEngine = TerraTestApp.getInstance().getTerratestBlEngine();
        terratestBlEngine.disconnectBluetooth();
        terratestBlEngine.stopBluetooth();
        disableBluetooth();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the speech engine's resources; tts stays non-null afterwards, so speak after
        // onDestroy would still call into it.
        if(tts !=null){
            tts.stop();
            tts.shutdown();
        }
    }

    public void speak(final String text){
        if(tts !=null){

            // QUEUE_FLUSH drops any prompt still queued, so only the latest status is spoken.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null,null);
        }else{
            // Reached when init has not yet run for this fragment.
            Toast.makeText(getActivity(),"Tts is null.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method to navigate to new job screen with job name add as bundle
     */
    private void navigateToJobScreen(final String addJob){
        ProjectPrefs projectPrefs = new ProjectPrefs(getActivity());
        NewJobFragment newJobFragment = new NewJobFragment();
        Bundle bundle=new Bundle();
        // -1 means no active job: a new, unsaved Jobs entity carrying the given name is sent
        // instead of a database row. The entity goes into the bundle under the key "job".
        if(projectPrefs.getActiveJob()!=-1) {
            long activeJob = projectPrefs.getActiveJob();
            // The job row is read synchronously on the calling thread.
            Database databaseInstance = Database.getDatabaseInstance(getActivity());
            Jobs jobDetails = databaseInstance.jobsDao().getJobDetails(activeJob);
            bundle.putParcelable("job", jobDetails);
        }else{
            Jobs job = new Jobs();
            job.setName(addJob);
            bundle.putParcelable("job", job);
        }
        newJobFragment.setArguments(bundle);
        pushView(newJobFragment);
    }

    /**
     * Method to navigate to new site screen with site name add as bundle
     */
    private void navigateToSiteScreen(String addSite){
        ProjectPrefs projectPrefs = new ProjectPrefs(getActivity());
        NewSiteFragment newSiteFragment = new NewSiteFragment();
        Bundle bundle=new Bundle();
        // Same pattern as the job screen, keyed "site", with -1 meaning no active site.
        if(projectPrefs.getActiveSite()!=-1) {
            long activeSite = projectPrefs.getActiveSite();
            Database databaseInstance = Database.getDatabaseInstance(getActivity());
            Sites siteDetails = databaseInstance.sitesDao().getSiteDetails(activeSite);
            bundle.putParcelable("site", siteDetails);
        }else {
            Sites sites = new Sites();
            sites.setSite(addSite);
            bundle.putParcelable("site", sites);
        }
        newSiteFragment.setArguments(bundle);
        pushView(newSiteFragment);

    }

    /**
     * Method to navigate to new location screen with location name add as bundle
     */
    private void navigateToLocationScreen(final String addLocation){
        ProjectPrefs projectPrefs = new ProjectPrefs(getActivity());
        NewLocationFragment newLocationFragment = new NewLocationFragment();
        Bundle bundle=new Bundle();
        // Same pattern again, keyed "location", with -1 meaning no active location.
        if(projectPrefs.getActiveLocation()!=-1) {
            long activeLocation = projectPrefs.getActiveLocation();
            Database databaseInstance = Database.getDatabaseInstance(getActivity());
            Location locationDetails = databaseInstance.locationDao().getLocationDetails(activeLocation);
            bundle.putParcelable("location", locationDetails);
        }else {
            Location location = new Location();
            location.setName(addLocation);
            bundle.putParcelable("location", location);
        }
        newLocationFragment.setArguments(bundle);
        pushView(newLocationFragment);

    }

    /**
     * Host-side listener for device events; of its five methods, this class calls
     * onCalibrationCompleted, onBluetoothConnectionTerminated and measurementInProcess.
     */
    public interface IBluetoothInterface{
        void onCalibrationCompleted();
        void onBluetoothConnectionTerminated();
        void measurementInProcess();
        void getBatteryPercentage(int percentage);
        void readyForDrop();
    }

    private IBluetoothInterface iBluetoothInterface;

    public void setiBluetoothInterfaceListener(IBluetoothInterface iBluetoothInterfaceListener) {
        this.iBluetoothInterface=iBluetoothInterfaceListener;
    }

    @Override
    public void measurementStarted() {
        if(iBluetoothInterface!=null){
            iBluetoothInterface.measurementInProcess();
        }
    }

    /**
     * Connected shows a green-tinted button with a white icon, disconnected a white button with a
     * red icon. The calibration button is given the green gradient once calibrated and blue
     * otherwise, both read from static AppSettings.
     */
    public void manageButtonStates(AppCompatImageButton button, AppCompatButton calibration){
        Drawable icon;
        if(AppSettings.getDeviceConnectedStatus()){
            button.setBackgroundTintList(
                    ContextCompat.getColorStateList(
                            getActivity(),
                            R.color.gradient_green_start)
            );
            icon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_white_36dp);
            button.setImageDrawable(icon);
        }else{
            button.setBackgroundTintList(
                    ContextCompat.getColorStateList(
                            getActivity(),
                            R.color.white)
            );
            icon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_red_36dp);
            button.setImageDrawable(icon);
        }

        if(AppSettings.getCailbrationStatus()){
            Drawable cal_icon = ContextCompat.getDrawable(getActivity(),
                    R.drawable.gradient_green_btn);
            calibration.setBackground(cal_icon);
        }else{
            Drawable cal_icon = ContextCompat.getDrawable(getActivity(),
                    R.drawable.gradient_blue_btn);
            calibration.setBackground(cal_icon);
        }
    }

    public void showMenuIcon(boolean isVisible){
    }

    /**
     * Receives the export formats chosen in showExportDialog as the strings "csv", "pdf" or "tc9".
     */
    public interface ExportItemSelectionListener{
        void onItemsSelected(List<String> selectedItems);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a scan still running when the view goes away, so no more results are delivered for
        // this screen.
        if(mScanning){
            bluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    public void showExportDialog() {
        Activity activity = getActivity();
        // The list is kept in the order formats were checked. Checking pdf then csv gives ["pdf",
        // "csv"], and unchecking pdf leaves ["csv"].
        final List<String> selectedItems=new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
        View emailView = LayoutInflater.from(getActivity()).inflate(R.layout.export_dialog_layout, null, false);
        builder.setView(emailView);
        AppCompatRadioButton export_pdf_radio = emailView.findViewById(R.id.export_pdf_radio);
        AppCompatRadioButton export_csv_radio = emailView.findViewById(R.id.export_csv_radio);
        AppCompatRadioButton export_tc9_radio = emailView.findViewById(R.id.export_tc9_radio);

        export_csv_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    selectedItems.add("csv");
                }else{
                    selectedItems.remove("csv");
                }
            }
        });

        export_pdf_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    selectedItems.add("pdf");
                }else{
                    selectedItems.remove("pdf");
                }
            }
        });

        export_tc9_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    selectedItems.add("tc9");
                }else{
                    selectedItems.remove("tc9");
                }
            }
        });


        builder.setTitle("Email Results");
        // The positive button hands over the list as it stands, which may be empty;
        // setExportItemListener must be called first, because the listener is not null-checked.
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                exportItemSelectionListener.onItemsSelected(selectedItems);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Expects the toolbar battery view to exist, because it is not null-checked here, unlike in
     * setBatteryIcon.
     */
    public void showBatteryIndicator(boolean isVisible){
        if(isVisible){
            setBatteryIcon();
            if(!toolbar_battery_indicator.isShown()){
                toolbar_battery_indicator.setVisibility(View.VISIBLE);
            }
        }else{
            toolbar_battery_indicator.setVisibility(View.GONE);
        }
    }

    private void setBatteryIcon(){
        // Thresholds are inclusive upper bounds: 20 or less shows battery_0_20, 55 shows
        // battery_40_60, 75 shows battery_60_75, and anything above 90 shows battery_90_100.
        // Negative values fall into the lowest band.
        int batteryLevel = AppSettings.getBatteryIndicator();
        if(toolbar_battery_indicator!=null){
            if(batteryLevel<=20){
                toolbar_battery_indicator.setImageDrawable(ContextCompat.getDrawable(
                        getActivity(),
                        R.drawable.battery_0_20)
                );
            }else if(batteryLevel<=40){
                toolbar_battery_indicator.setImageDrawable(ContextCompat.getDrawable(
                        getActivity(),
                        R.drawable.battery_20_40)
                );
            }else if(batteryLevel<=60){
                toolbar_battery_indicator.setImageDrawable(ContextCompat.getDrawable(
                        getActivity(),
                        R.drawable.battery_40_60)
                );
            }else if(batteryLevel<=75){
                toolbar_battery_indicator.setImageDrawable(ContextCompat.getDrawable(
                        getActivity(),
                        R.drawable.battery_60_75)
                );
            }else if(batteryLevel<=90){
                toolbar_battery_indicator.setImageDrawable(ContextCompat.getDrawable(
                        getActivity(),
                        R.drawable.battery_75_90)
                );
            }else{
                toolbar_battery_indicator.setImageDrawable(ContextCompat.getDrawable(
                        getActivity(),
                        R.drawable.battery_90_100)
                );
            }
        }
    }


    public void setExportItemListener(ExportItemSelectionListener itemListener){
        this.exportItemSelectionListener=itemListener;
    }

    public void hideKeyboard(){
        // Needs an attached view; getView() is null once the view has been destroyed.
        KeyboardUtil.hide(getActivity(), getView().getWindowToken());
    }

    @Override
    public void onBluetoothDisconnected() {
        Log.i(TAG,"onBluetoothDisconnected");
        TerratestEngine terratestBlEngine = TerraTestApp.getInstance().getTerratestBlEngine();
        // The engine is marked disconnected before shutdown, then the saved device, connection
        // flag and AppSettings calibration flag are all cleared. A reconnect therefore starts with
        // calibration shown as not done.
        terratestBlEngine.setMeasurementState(TerratestEngine.MEASUREMENT_STATE_DISCONNECTED);
        shutdownBlueTooth();
        AppSettings.setDeviceConnectedStatus(false);
        AppSettings.saveBleDeviceAddress(null);
        AppSettings.saveBleDevice(null);
        AppSettings.setCailbrationStatus(false);
        if(iBluetoothInterface!=null)iBluetoothInterface.onBluetoothConnectionTerminated();
    }

    protected void playAudio(int sound) {
        Log.v(TAG, "playAudio: "+sound);
         
        // A clip still playing is stopped and its player released, so the code below builds a new
        // MediaPlayer; an idle player is reused through reset.
        if (player != null) {
            if (player.isPlaying()) {
                stopAudio();
            }
        }
        try {
            String path="";
            // Setup the Media Player
            if(!prefs.getSoundStatus()){
                // Both sound settings lead to the same asset folder. Example: sound 3 opens
                // "audios/sounds/3.mp3" from the APK assets.
                path="audios" + File.separator + "sounds" + File.separator;
            }else{
                path="audios" + File.separator + "sounds" + File.separator;
            }
            Log.v(TAG, "path: "+path);
            String fileName=path+sound+".mp3";
            Log.v(TAG, "fileName: "+fileName);

            // openFd works only on assets stored uncompressed in the APK; otherwise it throws
            // FileNotFoundException, caught below.
            AssetFileDescriptor afd = getActivity().getAssets().openFd(fileName);
            if (player == null) {
                player = new MediaPlayer();
            } else {
                player.reset();
            }
            // Offset and length pick out the clip inside the APK file. The descriptor is closed
            // once the data source is set, and prepare() then blocks until the clip is ready.
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.prepare();
            player.setVolume(1.0f, 1.0f);
            player.setOnCompletionListener(this);
            player.setOnSeekCompleteListener(this);
            player.start();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "audio file not found! ");
                releaseAudio();
        } catch (IOException e) {
            e.printStackTrace();

                releaseAudio();
        }
    }

    /**
     * Calls stop() without checking, so it is only called after isPlaying() returned true; it also
     * releases and nulls the player.
     */
    private void stopAudio() {
        Log.v(TAG, "stopAudio");

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        
    }

    /**
     * Unlike stopAudio, it stops only a playing player, so it is safe for a player that failed
     * during setup.
     */
    private void releaseAudio() {
        Log.v(TAG, "releaseAudio");

        if (player != null) {
            if (player.isPlaying())
                player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        
    }
}
