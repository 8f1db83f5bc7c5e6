/*
 * Runs the project settings screen: it shows the saved site, job and location names from
 * ProjectPrefs, opens the matching sub-screens, and drives the footer's Bluetooth and start
 * buttons. onCreateView inflates the layout and then calls findReferences before
 * setViewProperties, because setViewProperties reads the prefs object and subtitle views that
 * findReferences assigns. Click listeners and the Bluetooth callback are attached in onStart and
 * detached in onStop, so events only reach this fragment while it is started.
 * Connection-terminated, calibration-completed and resume events all call manageButtonStates on
 * the footer buttons, while onButtonStatChange recolours the Bluetooth button directly.
 */
package lwd9000.terratest.de.terratestlwd9000.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.models.data.AppSettings;
import lwd9000.terratest.de.terratestlwd9000.preferences.ProjectPrefs;
import lwd9000.terratest.de.terratestlwd9000.utils.CalenderUtil;
import lwd9000.terratest.de.terratestlwd9000.utils.LocationUtli;
import lwd9000.terratest.de.terratestlwd9000.views.activities.HomeActivity;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseFragment;

public class ProjectSettingsFragment extends BaseFragment implements View.OnClickListener, BaseFragment.GuiCallback, BaseFragment.IBluetoothInterface {

    /**
     * Root view inflated in onCreateView; every findViewById in findReferences searches it, except
     * the toolbar title lookup.
     */
    private View                            projectSettingsView;
    /**
     * Taken from the hosting HomeActivity, not from this fragment's layout, so the title set here
     * shows in the activity's shared toolbar.
     */
    private Toolbar                         toolbar;
    private AppCompatButton                 project_settings_save_btn;
    private RelativeLayout                  project_settings_job_layout;
    private RelativeLayout                  project_settings_location_layout;
    private RelativeLayout                  project_settings_site_layout;
    private RelativeLayout                  project_settings_drop_layout;
    private AppCompatButton                 app_footer_add_btn;
    private AppCompatImageButton            app_footer_bluetooth_btn;
    private AppCompatButton                 app_footer_start_btn;
    /**
     * Assigned in findReferences and read by setViewProperties; onClick builds its own
     * ProjectPrefs instances instead of reusing this field.
     */
    private ProjectPrefs                    prefs;
    private AppCompatTextView               project_settings_job_subtitle;
    private AppCompatTextView               project_settings_location_subtitle;
    private AppCompatTextView               project_settings_site_subtitle;
    private AppCompatTextView               toolbar_title;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs once per fragment instance, before onCreateView, so it cannot touch any of the view
        // fields assigned later.
        updateSettings();
        setGuiListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // With a null parent and attachToRoot false, the XML root's layout attributes are not
        // resolved against container; the fragment manager attaches the returned view itself.
        projectSettingsView =   inflater.inflate(R.layout.project_settings_fragment,null,false);

        findReferences();

        setViewProperties();

        return projectSettingsView;
    }


    @Override
    public void onStart() {
        super.onStart();

        setHandlers();
    }


    @Override
    public void onStop() {
        super.onStop();

        removeHandlers();
    }


    @Override
    public void findReferences() {

        // The cast throws ClassCastException if this fragment is ever hosted by an activity other
        // than HomeActivity.
        toolbar                                  = ((HomeActivity) getActivity()).toolbar;
        project_settings_save_btn                = projectSettingsView.findViewById(R.id.project_settings_save_btn);
        project_settings_job_layout              = projectSettingsView.findViewById(R.id.project_settings_job_layout);
        project_settings_location_layout         = projectSettingsView.findViewById(R.id.project_settings_location_layout);
        project_settings_site_layout             = projectSettingsView.findViewById(R.id.project_settings_site_layout);
        project_settings_drop_layout             = projectSettingsView.findViewById(R.id.project_settings_drop_layout);
        prefs                                     = new ProjectPrefs(getActivity());
        project_settings_job_subtitle             = projectSettingsView.findViewById(R.id.project_settings_job_subtitle);
        project_settings_location_subtitle        = projectSettingsView.findViewById(R.id.project_settings_location_subtitle);
        project_settings_site_subtitle            = projectSettingsView.findViewById(R.id.project_settings_site_subtitle);
        // Searched inside the toolbar because the title view belongs to the activity's toolbar
        // layout.
        toolbar_title                             = toolbar.findViewById(R.id.toolbar_title);
        app_footer_add_btn                        = projectSettingsView.findViewById(R.id.app_footer_add_btn);
        app_footer_bluetooth_btn                   = projectSettingsView.findViewById(R.id.app_footer_bluetooth_btn);
        app_footer_start_btn                       = projectSettingsView.findViewById(R.id.app_footer_start_btn);

    }



    @Override
    public void setHandlers() {

        // Registers this fragment as the Bluetooth listener in BaseFragment so the connection and
        // calibration callbacks below reach it; cleared again in removeHandlers.
        setiBluetoothInterfaceListener(this);
        project_settings_save_btn.setOnClickListener(this);
        project_settings_site_layout.setOnClickListener(this);
        project_settings_location_layout.setOnClickListener(this);
        project_settings_job_layout.setOnClickListener(this);
        project_settings_drop_layout.setOnClickListener(this);
        app_footer_start_btn.setOnClickListener(this);
        // app_footer_add_btn gets no listener because setViewProperties hides it.
        app_footer_bluetooth_btn.setOnClickListener(this);

    }

    @Override
    public void removeHandlers() {

        // Unregistering here pairs with onStop, so a stopped fragment no longer receives Bluetooth
        // callbacks that would update its buttons.
        setiBluetoothInterfaceListener(null);
        project_settings_save_btn.setOnClickListener(null);
        project_settings_site_layout.setOnClickListener(null);
        project_settings_location_layout.setOnClickListener(null);
        project_settings_job_layout.setOnClickListener(null);
        project_settings_drop_layout.setOnClickListener(null);
        app_footer_start_btn.setOnClickListener(null);
        app_footer_bluetooth_btn.setOnClickListener(null);

    }


    @Override
    public void setViewProperties() {

        toolbar_title.setText(R.string.project_settings);
        // INVISIBLE keeps the button's space in the footer, so the other footer buttons stay in
        // place.
        app_footer_add_btn.setVisibility(View.INVISIBLE);

        // When the site or location name is null, the subtitle keeps the text from the layout;
        // only the job subtitle gets a fallback, today's date from CalenderUtil.
        if (prefs.getSiteName() != null)
        {
            project_settings_site_subtitle.setText(prefs.getSiteName());
        }
        if (prefs.getJobName() != null)
        {
            project_settings_job_subtitle.setText(prefs.getJobName());
        }
        else project_settings_job_subtitle.setText(CalenderUtil.getTodaysDate());

        if (prefs.getLocationName() != null)
        {
            project_settings_location_subtitle.setText(prefs.getLocationName());
        }

        AppSettings.getCailbrationStatus();
        AppSettings.getDeviceConnectedStatus();

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.project_settings_save_btn:
                    // This branch writes no values; it only confirms with a toast and leaves
                    // through popView.
                    showToast("Settings Saved Successfully");
                    popView();
                break;

            case R.id.project_settings_site_layout:
                  pushView(new SiteSettingsFragment());
                break;

            case R.id.project_settings_location_layout:
                // The location screen receives both the active site id and the active job id from
                // prefs as its parents, read before it is pushed.
                LocationSettingsFragment locationSettingsFragment = new LocationSettingsFragment();
                ProjectPrefs prefs = new ProjectPrefs(getActivity());
                locationSettingsFragment.setParentIds(prefs.getActiveSite(), prefs.getActiveJob());
                pushView(locationSettingsFragment);
                break;

            case R.id.project_settings_job_layout:
                  JobSettingsFragment jobSettingsFragment = new JobSettingsFragment();
                  // The job screen needs only the active site id, read from a fresh ProjectPrefs
                  // at click time.
                  long selectedSiteId  =  new ProjectPrefs(getActivity()).getActiveSite();
                  jobSettingsFragment.setSite_Id(selectedSiteId);
                  pushView(jobSettingsFragment);
                break;

            case R.id.project_settings_drop_layout:
                  pushView(new DropListFragment());
                break;

            case R.id.app_footer_bluetooth_btn:

                // Bluetooth is only checked while location services are on; otherwise LocationUtli
                // shows its location dialog and checkBluetooth is not called.
                if (LocationUtli.isLocationEnabled(getActivity())) {
                    checkBluetooth();
                } else {
                    LocationUtli.showLocationDialog(getActivity());
                }

                break;

            case R.id.app_footer_start_btn:

                // A test starts only when AppSettings reports calibration done; otherwise the
                // connect-device message is shown and no fragment is created.
                if (AppSettings.getCailbrationStatus()) {
                    executeTest(new MeasurementFragment());
                } else showToast(getString(R.string.connect_device_msg));
                break;

            default:
                break;

        }

    }


        @Override
        public void onDestroyView () {
            super.onDestroyView();
        }


        @Override
        public void onBluetoothConnectionTerminated() {
            // Refreshes the Bluetooth and start buttons when the connection ends, the same refresh
            // used after calibration and on resume.
            manageButtonStates(app_footer_bluetooth_btn, app_footer_start_btn);
        }


        /**
         * These three callbacks are required by the Bluetooth interface; this screen has nothing
         * to update for them.
         */
        @Override
        public void measurementInProcess() {

        }


        @Override
        public void getBatteryPercentage(int percentage) {
        }


        @Override
        public void readyForDrop() {
        }


        @Override
        public void onCalibrationCompleted() {
            manageButtonStates(app_footer_bluetooth_btn, app_footer_start_btn);
        }


        @Override
        public void onButtonStatChange(String status, boolean state) {
            // An empty status picks between two looks using state: true gives a light-green
            // background with a white icon, false gives the default button background with a red
            // icon. A "connected" status applies a green tint and white icon. Any other status
            // leaves the button unchanged.
            if (status == "") {
                if (state == true) {
                    app_footer_bluetooth_btn.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_green));
                    app_footer_bluetooth_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_white_36dp));
                } else {
                    app_footer_bluetooth_btn.setBackgroundResource(android.R.drawable.btn_default);
                    app_footer_bluetooth_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_red_36dp));
                }
            } else if (status == "connected") {
                app_footer_bluetooth_btn.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.gradient_green_start));
                app_footer_bluetooth_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_white_36dp));
            }

        }



        @Override
        public void onResume() {
            super.onResume();

                // Runs every time the fragment returns to the foreground, so the footer buttons
                // are refreshed after the user comes back from a sub-screen or a test.
                manageButtonStates(app_footer_bluetooth_btn, app_footer_start_btn);

        }

}
