/*
 * Runs the drop-test screen in two modes, chosen by the "show_measurement" argument. In live mode,
 * each drop arrives as MeasurementData through the measurement callback. It is plotted as a force
 * curve plus up to three scaled geophone curves, its values are shown in metric or imperial units,
 * and it is saved as a Measurements row. In history mode, stored rows passed from the drop list
 * are shown one at a time, with their curves rebuilt from the saved array text. Both modes share
 * the static START and dropCounts indexes and the selectedMeasurement that a plate-diameter change
 * recomputes and writes back. The lifecycle order matters: onCreate reads arguments and
 * preferences, onCreateView resolves views before styling them, onStart and onStop add and remove
 * listeners, and onDestroyView resets the shared counters.
 */
package lwd9000.terratest.de.terratestlwd9000.views.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.application.TerraTestApp;
import lwd9000.terratest.de.terratestlwd9000.constants.AppConstants;
import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.BluetoothDisconnectionEventListener;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.MeasurementCallback;
import lwd9000.terratest.de.terratestlwd9000.models.data.AppSettings;
import lwd9000.terratest.de.terratestlwd9000.module.MeasurementData;
import lwd9000.terratest.de.terratestlwd9000.module.TerratestEngine;
import lwd9000.terratest.de.terratestlwd9000.preferences.ProjectPrefs;
import lwd9000.terratest.de.terratestlwd9000.preferences.UserPrefs;
import lwd9000.terratest.de.terratestlwd9000.recievers.BluetoothDisconnectionListener;
import lwd9000.terratest.de.terratestlwd9000.testdata.DataSets;
import lwd9000.terratest.de.terratestlwd9000.utils.ActiveDataManager;
import lwd9000.terratest.de.terratestlwd9000.utils.CalenderUtil;
import lwd9000.terratest.de.terratestlwd9000.utils.ImageUtil;
import lwd9000.terratest.de.terratestlwd9000.utils.LocationUtli;
import lwd9000.terratest.de.terratestlwd9000.utils.StringUtil;
import lwd9000.terratest.de.terratestlwd9000.views.activities.HomeActivity;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseFragment;
import lwd9000.terratest.de.terratestlwd9000.views.dialogs.PlateDialog;

public class MeasurementFragment extends BaseFragment implements View.OnClickListener,
        MeasurementCallback, PlateDialog.PlateSelected, BluetoothDisconnectionEventListener,
        BaseFragment.IBluetoothInterface, BaseFragment.GuiCallback {

    // Vars & Common
    private View measurementFragmentView;
    private Toolbar toolbar;
    /**
     * The stored row that a plate-diameter change rewrites. In history mode it is the drop at
     * position. In live mode it is the last saved drop, or the saved row of the drop shown. It
     * stays null until one of these sets it, and onNewPlateSelected skips the recalculation while
     * it is null.
     */
    private Measurements selectedMeasurement;
    /**
     * History mode only: the drops passed in the arguments under "drops". The position field
     * indexes into this list.
     */
    private ArrayList<Measurements> measurementsArrayList;
    /**
     * Live mode: every drop received since the view was created, in arrival order. START indexes
     * into it, and onDestroyView clears it.
     */
    private List<MeasurementData> measurementDataList;
    // Live mode: the stored row of each drop in measurementDataList, at the same index
    private List<Measurements> savedMeasurements;
    private Location selectedLocation;

    // XML : Parameters
    private Date measurement_date_time;
    /**
     * Sample arrays of the drop last displayed. displayTestResult fills them and saveMeasurement
     * turns them into text with Arrays.toString, so a drop must be displayed before it is saved.
     */
    private Double[] dgeo1, dgeo2, dgeo3, dpower;

    // Indexers
    private static int START, END;
    /**
     * Static, like START and END above, so the value is shared by every instance of this fragment
     * and stays until onDestroyView sets it back to 0. In live mode it counts the drops received;
     * in history mode it holds the size of the passed list.
     */
    private static int dropCounts;
    /**
     * Index of the stored drop shown in history mode. The arrows keep it between 0 and
     * measurementsArrayList.size() - 1.
     */
    private int position;

    // Buttons

    private AppCompatTextView measurement_test_drop, measurement_test_peak,
            measurement_test_pressure, measurement_test_force;
    private AppCompatImageButton measurement_test_connect_btn;
    private FloatingActionButton measurement_test_camera_btn;
    private AppCompatButton measurement_test_select_btn;
    private AppCompatButton measurement_test_next_btn;
    private AppCompatButton measurement_test_plate_btn;
    private AppCompatButton measurement_test_quit_btn;
    private AppCompatTextView toolbar_site;
    private AppCompatTextView toolbar_location;
    private AppCompatTextView toolbar_job;
    private AppCompatImageView measurement_test_captured_image;
    private AppCompatTextView measurement_test_d1, measurement_test_d2, measurement_test_d3,
            measurement_test_df1, measurement_test_df2,
            measurement_test_e1, measurement_test_e2, measurement_test_e3, measurement_test_df3,
            measurement_test_legend_g1, measurement_test_legend_g2, measurement_test_legend_g3,
            measurement_test_legend_geo1, measurement_test_legend_geo2, measurement_test_legend_geo3;

    // TextViews
    private AppCompatTextView measurement_test_force_placeholder, measurement_test_pressure_placeholder,
            measurement_test_peak_placeholder, measurement_test_drop_placeholder, measurement_test_distance_placeholder,
            measurement_test_deflection_placeholder, measurement_test_emod_placeholder, measurement_test_diameter_placeholder;


    // ImageButtons
    private AppCompatImageView measurement_test_left_navigation;
    private AppCompatImageView measurement_test_right_navigation;

    private View measurement_test_graphview;
    public XYPlot measurement_test_plot;
    private RelativeLayout measurement_test_container;


    // Others
    UserPrefs userPrefs;
    private PlateDialog dialog;
    private AppCompatTextView project_layout_site, project_layout_job, project_layout_loc;
    private AppCompatImageView project_layout_job_arrow, project_layout_loc_arrow;
    private String captured_image = null;
    private Uri photoURI = null, tempUri;
    private AlertDialog drop_dialog;
    AlertDialog imageDialog;
    ProjectPrefs prefs;

    // Variables
    private boolean isBluetoothConnected = true;
    /**
     * Active site, job and location ids, where -1 means none is active. saveMeasurement replaces a
     * -1 with the id of a newly created placeholder row.
     */
    private long sid = -1, jid = -1, lid = -1;
    /**
     * Number of samples drawn per curve. Every series is cut or padded to this length with
     * Arrays.copyOf, and displayTestResult spreads its X values over it.
     */
    private int sizeOfGraph = 480;
    private int isSelectButtonPressed = 0;             // 0-> false, 1 -> true
    private LinearLayout measurement_test_drop_settings;
    private File file;

    // Measurement values
    double plate_radius = 0.15, press = 0, max_Force_N = 0, max_Dist1_mm = 0, peak_width = 0,
            max_Dist2_mm = 0, max_Dist3_mm = 0;
    private BluetoothDisconnectionListener disconnectionListener;


    // Terra test module variables
    private double Emod1 = 0, Emod2 = 0, Emod3 = 0, area_plate = 0;
    /**
     * True when the fragment was opened with "show_measurement" set, to browse stored drops. Most
     * methods switch between history and live behaviour on it, and resetMeasurement sets it back
     * to false.
     */
    private boolean showMeasurenent = false;
    /**
     * True from the press of the measure button until the delayed result handling ends. While it
     * is true, a plate change only updates the button text and the preference, and onDestroyView
     * asks the engine to stop measuring.
     */
    private boolean measurementProcessingIsInProgress = false;

    /**
     * Reads the active ids from ProjectPrefs and loads the active location, whose image
     * setViewProperties shows. The arguments are read here, before onCreateView, because
     * setViewProperties already branches on showMeasurenent. In history mode, START and dropCounts
     * are aligned with the passed position and list size.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        updateSettings();
        setGuiListener(this);
        prefs = new ProjectPrefs(getActivity());
        userPrefs = new UserPrefs(getActivity());
        sid = prefs.getActiveSite();
        jid = prefs.getActiveJob();
        lid = prefs.getActiveLocation();
        // With no active location, lid is -1 and selectedLocation is whatever the DAO returns for
        // that id. The image code in setViewProperties and onActivityResult checks it for null.
        selectedLocation = Database.getDatabaseInstance(getActivity()).locationDao().getLocationDetails(lid);


        // Get Arguments
        Bundle args = getArguments();
        if (args != null) {
            // Show stored drops when opened from the drop list
            showMeasurenent = args.getBoolean("show_measurement");
            if (showMeasurenent) {
                // Must not be null whenever show_measurement is true, since the size call two
                // lines below reads it.
                measurementsArrayList = args.getParcelableArrayList("drops");
                position = args.getInt("position");
                // START begins at the chosen position; after that, the history arrows in onClick
                // move only position.
                START = position;
                dropCounts = measurementsArrayList.size();
            }
        }

    }

    /**
     * Inflates the layout without attaching it, then resolves the views and applies the
     * mode-dependent setup. findReferences must run first, because setViewProperties uses the
     * fields it fills.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        measurementFragmentView = inflater.inflate(R.layout.measurement_fragment, null, false);
        findReferences();
        setViewProperties();
        return measurementFragmentView;
    }

    /**
     * Registers click, Bluetooth and measurement listeners each time the fragment starts. onStop
     * removes them again, so these callbacks reach this fragment only between the two.
     */
    @Override
    public void onStart() {
        super.onStart();
        setHandlers();
        setToolbarData();
    }

    @Override
    public void onStop() {
        super.onStop();
        removeHandlers();
    }


    /**
     * Refreshes button colours from the current connection and calibration status. In history mode
     * it then draws the drop at position, before the arrows are shown or hidden from that index.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateButtons();

        // Runs on every resume, so coming back from another screen redraws the drop at position.
        if (showMeasurenent) {
            showSelectedMeasurement();
        }
        updateStateOfNavigationButtons();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void findReferences() {

        // The toolbar is taken from HomeActivity, so this cast requires the fragment to be hosted
        // by that activity.
        toolbar = ((HomeActivity) getActivity()).toolbar;
        // Buttons
        measurement_test_plate_btn = measurementFragmentView.findViewById(R.id.measurement_test_plate_btn);
        measurement_test_plot = measurementFragmentView.findViewById(R.id.measurement_test_plot);
        measurement_test_force = measurementFragmentView.findViewById(R.id.measurement_test_force);
        measurement_test_peak = measurementFragmentView.findViewById(R.id.measurement_test_peak);
        measurement_test_pressure = measurementFragmentView.findViewById(R.id.measurement_test_pressure);
        measurement_test_select_btn = measurementFragmentView.findViewById(R.id.measurement_test_select_btn);
        measurement_test_left_navigation = measurementFragmentView.findViewById(R.id.measurement_test_left_navigation);
        measurement_test_right_navigation = measurementFragmentView.findViewById(R.id.measurement_test_right_navigation);
        measurement_test_drop = measurementFragmentView.findViewById(R.id.measurement_test_drop);
        measurement_test_quit_btn = measurementFragmentView.findViewById(R.id.measurement_test_quit_btn);
        measurement_test_next_btn = measurementFragmentView.findViewById(R.id.measurement_test_next_btn);
        measurement_test_connect_btn = measurementFragmentView.findViewById(R.id.measurement_test_connect_btn);
        measurement_test_container = measurementFragmentView.findViewById(R.id.measurement_test_container);
        measurement_test_graphview = measurementFragmentView.findViewById(R.id.measurement_test_graphview);
        toolbar_site = toolbar.findViewById(R.id.toolbar_title);
        measurement_test_camera_btn = measurementFragmentView.findViewById(R.id.measurement_test_camera_btn);
        measurement_test_captured_image = measurementFragmentView.findViewById(R.id.measurement_test_captured_image);
        measurement_test_d1 = measurementFragmentView.findViewById(R.id.measurement_test_d1);
        measurement_test_d2 = measurementFragmentView.findViewById(R.id.measurement_test_d2);
        measurement_test_d3 = measurementFragmentView.findViewById(R.id.measurement_test_d3);
        measurement_test_df1 = measurementFragmentView.findViewById(R.id.measurement_test_df1);
        measurement_test_df2 = measurementFragmentView.findViewById(R.id.measurement_test_df2);
        measurement_test_df3 = measurementFragmentView.findViewById(R.id.measurement_test_df3);
        measurement_test_e1 = measurementFragmentView.findViewById(R.id.measurement_test_e1);
        measurement_test_e2 = measurementFragmentView.findViewById(R.id.measurement_test_e2);
        measurement_test_e3 = measurementFragmentView.findViewById(R.id.measurement_test_e3);
        // Initialize dropdata arraylist
        measurementDataList = new ArrayList<>();
        // Both drop lists are created here, so they start empty each time the view is created;
        // savedMeasurements keeps one saved row per entry of measurementDataList.
        savedMeasurements = new ArrayList<>();

        // TextViews
        measurement_test_force_placeholder = measurementFragmentView.findViewById(R.id.measurement_test_force_placeholder);
        measurement_test_pressure_placeholder = measurementFragmentView.findViewById(R.id.measurement_test_pressure_placeholder);
        measurement_test_peak_placeholder = measurementFragmentView.findViewById(R.id.measurement_test_peak_placeholder);
        measurement_test_distance_placeholder = measurementFragmentView.findViewById(R.id.measurement_test_distance_placeholder);
        measurement_test_deflection_placeholder = measurementFragmentView.findViewById(R.id.measurement_test_deflection_placeholder);
        measurement_test_emod_placeholder = measurementFragmentView.findViewById(R.id.measurement_test_emod_placeholder);
        measurement_test_diameter_placeholder = measurementFragmentView.findViewById(R.id.measurement_test_diameter_placeholder);
        measurement_test_drop_placeholder = measurementFragmentView.findViewById(R.id.measurement_test_drop_placeholder);
        //Legends
        measurement_test_legend_g1 = measurementFragmentView.findViewById(R.id.measurement_test_legend_g1);
        measurement_test_legend_g2 = measurementFragmentView.findViewById(R.id.measurement_test_legend_g2);
        measurement_test_legend_g3 = measurementFragmentView.findViewById(R.id.measurement_test_legend_g3);
        //Geo Legends
        measurement_test_legend_geo1 = measurementFragmentView.findViewById(R.id.measurement_test_geo_1);
        measurement_test_legend_geo2 = measurementFragmentView.findViewById(R.id.measurement_test_geo_2);
        measurement_test_legend_geo3 = measurementFragmentView.findViewById(R.id.measurement_test_geo_3);
        project_layout_site = measurementFragmentView.findViewById(R.id.project_layout_site);
        project_layout_job = measurementFragmentView.findViewById(R.id.project_layout_job);
        project_layout_loc = measurementFragmentView.findViewById(R.id.project_layout_loc);

        project_layout_job_arrow = measurementFragmentView.findViewById(R.id.project_layout_job_arrow);
        project_layout_loc_arrow = measurementFragmentView.findViewById(R.id.project_layout_loc_arrow);
        measurement_test_drop_settings = measurementFragmentView.findViewById(R.id.measurement_test_drop_settings);
    }

    /**
     * History mode hides the camera, thumbnail, drop settings and connect button, and turns the
     * next button into a quit button. Live mode shows drop settings. In both modes it shows the
     * plate diameter and unit labels from preferences and styles the empty graph. In live mode it
     * also loads the location photo as a thumbnail.
     */
    @Override
    public void setViewProperties() {

        if (showMeasurenent) { //Show measurements from the list
            ((HomeActivity) getActivity()).toolbar_title.setText(R.string.evaluate_drop);
            measurement_test_drop_settings.setVisibility(View.GONE);
            measurement_test_captured_image.setVisibility(View.GONE);
            measurement_test_camera_btn.setVisibility(View.GONE);
            measurement_test_connect_btn.setVisibility(View.INVISIBLE);
            measurement_test_next_btn.setText(R.string.quit);
            measurement_test_next_btn.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_blue));
            measurement_test_quit_btn.setVisibility(View.INVISIBLE); // The next button acts as quit button
        } else { // Show current tests
            ((HomeActivity) getActivity()).toolbar_title.setText(R.string.test);
            measurement_test_drop_settings.setVisibility(View.VISIBLE);
        }


        measurement_test_select_btn.setEnabled(false);

        String default_unit = userPrefs.getUnit();
        String measurementString = getString(R.string.mm);
        String plate_diameter_value;

        // The preference holds the diameter in millimetres. In imperial, 300 mm is divided by
        // mm_per_inch, shown with two decimals and the inch label; in metric it is rounded and
        // shown as 300 with the mm label. showPlateDiameterDialog later reads the number back from
        // this text.
        if (default_unit.equals("imperial")) {
            plate_diameter_value = StringUtil.formatDecimal(prefs.getPLateDiameter() / AppConstants.mm_per_inch, 2) + " ";
            plate_diameter_value += getString(R.string.inch);
        } else {
            plate_diameter_value = Integer.toString(Math.round(prefs.getPLateDiameter())) + " ";
            plate_diameter_value += measurementString;
        }

        measurement_test_plate_btn.setText(plate_diameter_value);

        // Initialize others attributes
        project_layout_site.setText(prefs.getSiteName());
        project_layout_job.setText(prefs.getJobName());
        project_layout_loc.setText(prefs.getLocationName());
        project_layout_job_arrow.setVisibility(View.VISIBLE);
        project_layout_loc_arrow.setVisibility(View.VISIBLE);
        project_layout_job.setVisibility(View.VISIBLE);
        project_layout_loc.setVisibility(View.VISIBLE);

        // Toggle metric units
        if (default_unit.equals("imperial")) {
            // Only "imperial" and "metric" change the unit labels; any other unit value keeps the
            // texts from the layout.
            measurement_test_force_placeholder.setText(getString(R.string.force_unit, "lbf"));
            measurement_test_pressure_placeholder.setText(getString(R.string.pressure_unit, "psi"));
            measurement_test_peak_placeholder.setText(getString(R.string.pulse_unit, "ms"));
            measurement_test_distance_placeholder.setText(getString(R.string.distance_unit, "inch"));
            measurement_test_deflection_placeholder.setText(getString(R.string.deflection_unit, "mil"));
            measurement_test_emod_placeholder.setText(getString(R.string.emod_unit, "ksi"));

        } else if (default_unit.equals("metric")) {
            measurement_test_force_placeholder.setText(getString(R.string.force_unit, "kN"));
            measurement_test_pressure_placeholder.setText(getString(R.string.pressure_unit, "kPa"));
            measurement_test_peak_placeholder.setText(getString(R.string.pulse_unit, "ms"));
            measurement_test_distance_placeholder.setText(getString(R.string.distance_unit, "mm"));
            measurement_test_deflection_placeholder.setText(getString(R.string.deflection_unit, "mm"));
            measurement_test_emod_placeholder.setText(getString(R.string.emod_unit, "MPa"));
        }


        // Initialize Graph
        redrawGraph();


        // In-case of location retrieve the image from the location
        if (!showMeasurenent && this.selectedLocation != null && this.selectedLocation.getImage() != null) {

            // The stored image is a URI string. It becomes photoURI, so a tap on the thumbnail can
            // open it, and captured_image, so saveMeasurement writes it back to the location.
            captured_image = selectedLocation.getImage();
            photoURI = Uri.parse(captured_image);
            try {
                // MediaStore decodes the full image, which is then scaled to 100 by 100 pixels for
                // the thumbnail. An IOException only prints its stack trace and leaves the
                // thumbnail unchanged.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), photoURI);
                bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
                measurement_test_captured_image.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        displayLocationImage();

    }

    private void showSelectedMeasurementTest() {
        // Clear Graph before plotting new curve
        measurement_test_plot.clear();

        measurement_test_plate_btn.setText("30");
        measurement_test_drop_placeholder.setText(getString(R.string.drop).concat("1"));
        measurement_test_drop.setText("date");
        // initialize the variables
        this.max_Force_N = 10;
        this.max_Dist1_mm = 1;
        this.max_Dist2_mm = 15;
        this.max_Dist3_mm = 30;

        measurement_test_force.setText(StringUtil.formatDecimal(this.max_Force_N, 3));

        measurement_test_pressure.setText(StringUtil.formatDecimal(10.0, 1));
        measurement_test_peak.setText(StringUtil.formatDecimal(0.15, 1));
        measurement_test_d1.setText("0");
        measurement_test_df1.setText(StringUtil.formatDecimal(this.max_Dist1_mm, 3));
        measurement_test_e1.setText(StringUtil.formatDecimal(45.3, 1));

        measurement_test_d2.setText("0");
        measurement_test_df2.setText("0");
        measurement_test_e2.setText("0");

        measurement_test_d3.setText("0");
        measurement_test_df3.setText("0");
        measurement_test_e3.setText("0");

        //Geo-phone 1
        dgeo1 = StringUtil.StringToDoubleArray("23.5,22.3,21.8,11.5");
        SimpleXYSeries geophone1series = new SimpleXYSeries(Arrays.asList(dgeo1), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "geo1");
        LineAndPointFormatter pointFormatter1 = new LineAndPointFormatter(Color.RED, null, null, null);
        measurement_test_plot.addSeries(geophone1series, pointFormatter1);

        //Geo-phone 2
        dgeo2 = StringUtil.StringToDoubleArray("13.5,12.3,11.8,9.5");
        SimpleXYSeries geophone2series = new SimpleXYSeries(Arrays.asList(dgeo2), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "geo2");
        LineAndPointFormatter pointFormatter2 = new LineAndPointFormatter(Color.BLUE, null, null, null);
        measurement_test_plot.addSeries(geophone2series, pointFormatter2);

        //Geo-phone 3
        dgeo3 = StringUtil.StringToDoubleArray("20.5,19.3,18.8,23.5");
        SimpleXYSeries geophone3series = new SimpleXYSeries(Arrays.asList(dgeo3), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "geo3");
        LineAndPointFormatter pointFormatter3 = new LineAndPointFormatter(Color.GREEN, null, null, null);
        measurement_test_plot.addSeries(geophone3series, pointFormatter3);


        //Power
        dpower = StringUtil.StringToDoubleArray("43.5,42.3,41.8,41.5");
        SimpleXYSeries powerseries = new SimpleXYSeries(Arrays.asList(dpower), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "power");
        LineAndPointFormatter pointFormatterpower = new LineAndPointFormatter(Color.BLACK, null, null, null);
        measurement_test_plot.addSeries(powerseries, pointFormatterpower);


        this.redrawGraph();


        displayLocationImage();

    }

    /**
     * Fills the screen from the stored row at position: the plate diameter, the drop label, the
     * values converted to the chosen unit, the location photo, and the graph rebuilt from the
     * array text written by saveMeasurement. It also copies force and deflections into the fields
     * that onNewPlateSelected computes from, so a plate change applies to the drop shown.
     */
    private void showSelectedMeasurement() {
        // position must lie inside measurementsArrayList; the arrow handlers keep it between 0 and
        // size - 1.
        selectedMeasurement = this.measurementsArrayList.get(position);  //update the selected measurement


        if (selectedMeasurement != null) {
            measurement_test_plot.clear(); // Clear Graph before plotting new curve
            // Kept in step with the list so the shared counter matches what history mode shows.
            dropCounts = this.measurementsArrayList.size();


            String default_unit = userPrefs.getUnit();
            String measurementString = getString(R.string.mm);
            String plate_diameter_value;

            if (default_unit.equals("imperial")) {
                // The radius is stored in metres: 0.15 m times 2 times mm_per_m gives 300 mm,
                // which the imperial branch then divides by mm_per_inch.
                plate_diameter_value = StringUtil.formatDecimal(2 * selectedMeasurement.getPlate_radius() * AppConstants.mm_per_m / AppConstants.mm_per_inch, 2) + " "; // In inch as metric is converted to inch
                plate_diameter_value += getString(R.string.inch);
            } else {
                plate_diameter_value = String.valueOf(Math.round(2 * selectedMeasurement.getPlate_radius() * AppConstants.mm_per_m)) + " "; // In mm as radius is in [m]
                plate_diameter_value += measurementString;
            }

            measurement_test_plate_btn.setText(plate_diameter_value);


            // Drop numbers on screen are one-based, so position 2 appends " 3" to the drop text.
            String snumber = String.format(" %d", position + 1);
            measurement_test_drop_placeholder.setText(getString(R.string.drop).concat(snumber));
            measurement_test_drop.setText(selectedMeasurement.getMeasurement_date_time());

            // initialize the variables
            this.max_Force_N = selectedMeasurement.getForce();
            this.max_Dist1_mm = selectedMeasurement.getDist_1();
            this.max_Dist2_mm = selectedMeasurement.getDist_2();
            this.max_Dist3_mm = selectedMeasurement.getDist_3();

            if (default_unit.equals("imperial")) {
                measurement_test_force.setText(StringUtil.formatDecimal(this.max_Force_N / AppConstants.kN_per_lbf, 1));
                measurement_test_pressure.setText(StringUtil.formatDecimal(selectedMeasurement.getPress() / AppConstants.kPa_per_psi, 1));
                measurement_test_peak.setText(StringUtil.formatDecimal(selectedMeasurement.getPulse(), 1));
                measurement_test_d1.setText("0");
                measurement_test_df1.setText(StringUtil.formatDecimal(this.max_Dist1_mm / AppConstants.mm_per_mil, 2));
                measurement_test_e1.setText(StringUtil.formatDecimal(this.selectedMeasurement.getEmod_1() / AppConstants.MPa_per_ksi, 2));

                // A geophone with no stored distance, or with a peak deflection of 0.001 or less,
                // shows zeros for distance, deflection and modulus. The same thresholds decide
                // below whether its curve is plotted.
                if ((selectedMeasurement.getDistance_2() <= 0) || (this.max_Dist2_mm <= 0.001)) {
                    measurement_test_d2.setText("0");
                    measurement_test_df2.setText("0");
                    measurement_test_e2.setText("0");
                } else {
                    measurement_test_d2.setText(StringUtil.formatDecimal(selectedMeasurement.getDistance_2() / AppConstants.mm_per_inch, 2)); // from mm to inch
                    measurement_test_df2.setText(StringUtil.formatDecimal(this.max_Dist2_mm / AppConstants.mm_per_mil, 2)); // from mm to mil
                    measurement_test_e2.setText(StringUtil.formatDecimal(this.selectedMeasurement.getEmod_2() / AppConstants.MPa_per_ksi, 2));
                }

                if ((selectedMeasurement.getDistance_3() <= 0) || (this.max_Dist3_mm <= 0.001)) {
                    measurement_test_d3.setText("0");
                    measurement_test_df3.setText("0");
                    measurement_test_e3.setText("0");
                } else {
                    measurement_test_d3.setText(StringUtil.formatDecimal(selectedMeasurement.getDistance_3() / AppConstants.mm_per_inch, 2)); // from mm to inch
                    measurement_test_df3.setText(StringUtil.formatDecimal(this.max_Dist3_mm / AppConstants.mm_per_mil, 2));
                    measurement_test_e3.setText(StringUtil.formatDecimal(this.selectedMeasurement.getEmod_3() / AppConstants.MPa_per_ksi, 2));
                }

            } else {
                measurement_test_force.setText(StringUtil.formatDecimal(this.max_Force_N, 3));
                measurement_test_pressure.setText(StringUtil.formatDecimal(selectedMeasurement.getPress(), 1));
                measurement_test_peak.setText(StringUtil.formatDecimal(selectedMeasurement.getPulse(), 1));
                measurement_test_d1.setText("0");
                measurement_test_df1.setText(StringUtil.formatDecimal(this.max_Dist1_mm, 3));
                measurement_test_e1.setText(StringUtil.formatDecimal(this.selectedMeasurement.getEmod_1(), 1));

                if ((selectedMeasurement.getDistance_2() <= 0) || (this.max_Dist2_mm <= 0.001)) {
                    measurement_test_d2.setText("0");
                    measurement_test_df2.setText("0");
                    measurement_test_e2.setText("0");
                } else {
                    measurement_test_d2.setText(String.valueOf(Math.round(selectedMeasurement.getDistance_2())));
                    measurement_test_df2.setText(StringUtil.formatDecimal(this.max_Dist2_mm, 3));
                    measurement_test_e2.setText(StringUtil.formatDecimal(this.selectedMeasurement.getEmod_2(), 1));
                }

                if ((selectedMeasurement.getDistance_3() <= 0) || (this.max_Dist3_mm <= 0.001)) {
                    measurement_test_d3.setText("0");
                    measurement_test_df3.setText("0");
                    measurement_test_e3.setText("0");
                } else {
                    measurement_test_d3.setText(String.valueOf(Math.round(selectedMeasurement.getDistance_3())));
                    measurement_test_df3.setText(StringUtil.formatDecimal(this.max_Dist3_mm, 3));
                    measurement_test_e3.setText(StringUtil.formatDecimal(this.selectedMeasurement.getEmod_3(), 1));
                }
            }


            // The photo comes from the location the drop was stored with, not from the active
            // location.
            String location_image = Database.getDatabaseInstance(getActivity()).locationDao()
                    .getLocationDetails(selectedMeasurement.getLid()).getImage();

            if (location_image != null) {
                measurement_test_captured_image.setImageURI(Uri.parse(location_image));
            }
            // Plot the geo phones
            // ---------------------------------------------------
            double max_power = selectedMeasurement.getMaxforceplot();
            double min_power = selectedMeasurement.getMinforceplot();
            // Scales deflection samples onto the force axis. With a max of 50, a min of 10 and a
            // peak deflection of 2, the factor is 20, so a sample of 0 is drawn at 50 and a sample
            // of 2 at 10. All three curves use this geophone 1 factor, so they share one scale.
            double norm_factor1 = (max_power - min_power) / selectedMeasurement.getDist_1();

            // Skip curves that were stored as "null", also if mm=0
            if ((selectedMeasurement.getGeo1_arr().length() != 4) && (this.max_Dist1_mm > 0.001)) {
                // Arrays.toString of a null array gives the four-letter text null, which the
                // length test above skips. Otherwise the text looks like [a, b, c], and the
                // substring drops the brackets before parsing.
                dgeo1 = StringUtil.StringToDoubleArray(selectedMeasurement.getGeo1_arr().substring(1, selectedMeasurement.getGeo1_arr().length() - 1));
                Double[] dgeo1a = new Double[dgeo1.length];
                for (int samplei = 0; samplei < dgeo1.length; samplei++) {
                    dgeo1a[samplei] = max_power - (norm_factor1 * dgeo1[samplei]);
                }
                // Arrays.copyOf cuts the series to sizeOfGraph values, or pads a shorter one with
                // null entries. No X values are passed here, so samples are drawn against their
                // index.
                SimpleXYSeries geophone1series = new SimpleXYSeries(Arrays.asList(Arrays.copyOf(dgeo1a, sizeOfGraph)), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "geo1");
                LineAndPointFormatter pointFormatter1 = new LineAndPointFormatter(Color.RED, null, null, null);
                measurement_test_plot.addSeries(geophone1series, pointFormatter1);
            }

            // Skip curves that were stored as "null", also if mm=0
            if ((selectedMeasurement.getGeo2_arr().length() != 4) && (selectedMeasurement.getDistance_2() > 0) && (this.max_Dist2_mm > 0.001)) {
                // Geophones 2 and 3 also need a stored distance above 0 before their curve is
                // drawn.
                dgeo2 = StringUtil.StringToDoubleArray(selectedMeasurement.getGeo2_arr().substring(1, selectedMeasurement.getGeo2_arr().length() - 1));
                Double[] dgeo2a = new Double[dgeo2.length];
                for (int samplei = 0; samplei < dgeo2.length; samplei++) {
                    dgeo2a[samplei] = max_power - (norm_factor1 * dgeo2[samplei]);
                }
                SimpleXYSeries geophone2series = new SimpleXYSeries(Arrays.asList(Arrays.copyOf(dgeo2a, sizeOfGraph)), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "geo2");
                LineAndPointFormatter pointFormatter2 = new LineAndPointFormatter(Color.BLUE, null, null, null);
                measurement_test_plot.addSeries(geophone2series, pointFormatter2);
            }

            // Skip curves that were stored as "null", also if mm=0
            if ((selectedMeasurement.getGeo3_arr().length() != 4) && (selectedMeasurement.getDistance_3() > 0) && (this.max_Dist3_mm > 0.001)) {
                dgeo3 = StringUtil.StringToDoubleArray(selectedMeasurement.getGeo3_arr().substring(1, selectedMeasurement.getGeo3_arr().length() - 1));
                Double[] dgeo3a = new Double[dgeo3.length];
                for (int samplei = 0; samplei < dgeo3.length; samplei++) {
                    dgeo3a[samplei] = max_power - (norm_factor1 * dgeo3[samplei]);
                }
                SimpleXYSeries geophone3series = new SimpleXYSeries(Arrays.asList(Arrays.copyOf(dgeo3a, sizeOfGraph)), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "geo3");
                LineAndPointFormatter pointFormatter3 = new LineAndPointFormatter(Color.GREEN, null, null, null);
                measurement_test_plot.addSeries(geophone3series, pointFormatter3);
            }

            // Plot force time series
            if (selectedMeasurement.getPower_arr() != null) {
                // The force curve is plotted as stored, without the scaling applied to the
                // geophones.
                dpower = StringUtil.StringToDoubleArray(selectedMeasurement.getPower_arr().substring(1, selectedMeasurement.getPower_arr().length() - 1));
                SimpleXYSeries powerseries = new SimpleXYSeries(Arrays.asList(Arrays.copyOf(dpower, sizeOfGraph)), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "power");
                LineAndPointFormatter pointFormatterpower = new LineAndPointFormatter(Color.BLACK, null, null, null);
                measurement_test_plot.addSeries(powerseries, pointFormatterpower);
            }

            // ------------------------------------------------------------

            redrawGraph();
            displayLocationImage();

        }
    }

    /**
     * Registers this fragment as the Bluetooth listener in BaseFragment, as the measurement
     * callback on the application object, and as the click listener of every handled view. Every
     * listener set here is cleared in removeHandlers, so a new one belongs in both methods.
     */
    @Override
    public void setHandlers() {

        setiBluetoothInterfaceListener(this);                         // Set Bluetooth callback Listener in BaseFragment
        TerraTestApp.getInstance().setMeasurementCallback(this);      // Set measurement callback in App class
        measurement_test_connect_btn.setOnClickListener(this);        // On Bluetooth Button
        measurement_test_select_btn.setOnClickListener(this);         // On select Button
        measurement_test_quit_btn.setOnClickListener(this);           // On Quit Button
        measurement_test_next_btn.setOnClickListener(this);           // On Next Button
        measurement_test_left_navigation.setOnClickListener(this);    // On Left Button
        measurement_test_right_navigation.setOnClickListener(this);   // On Right Button
        measurement_test_plate_btn.setOnClickListener(this);
        measurement_test_camera_btn.setOnClickListener(this);
        measurement_test_captured_image.setOnClickListener(this);
        measurement_test_drop_settings.setOnClickListener(this);
        project_layout_site.setOnClickListener(this);
        project_layout_job.setOnClickListener(this);
        project_layout_loc.setOnClickListener(this);

    }

    /**
     * Mirror of setHandlers, called from onStop, so no click or engine callback reaches a stopped
     * fragment through these registrations.
     */
    @Override
    public void removeHandlers() {
        setiBluetoothInterfaceListener(null);
        TerraTestApp.getInstance().setMeasurementCallback(null);
        measurement_test_connect_btn.setOnClickListener(null);
        measurement_test_select_btn.setOnClickListener(null);
        measurement_test_quit_btn.setOnClickListener(null);
        measurement_test_next_btn.setOnClickListener(null);
        measurement_test_left_navigation.setOnClickListener(null);
        measurement_test_right_navigation.setOnClickListener(null);
        measurement_test_plate_btn.setOnClickListener(null);
        measurement_test_camera_btn.setOnClickListener(null);
        measurement_test_captured_image.setOnClickListener(null);
        measurement_test_drop_settings.setOnClickListener(null);
        project_layout_site.setOnClickListener(null);
        project_layout_job.setOnClickListener(null);
        project_layout_loc.setOnClickListener(null);

    }

    /**
     * Handles the clicks registered in setHandlers. The next button either leaves history mode or
     * starts a drop. The arrows walk through stored drops by position in history mode and through
     * received drops by START in live mode, and both refresh the arrows afterwards.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.toolbar_title:
                pushView(new SiteSettingsFragment());
                break;
            case R.id.measurement_test_next_btn:
                if (showMeasurenent) { // Exit from view historic measurements screen
                    popView();
                } else if (AppSettings.getCailbrationStatus()) {  // StartMeasurement to acquire a new Reading
                    // Runs only once the device reports calibration; otherwise a press does
                    // nothing. The screen is cleared, quit and both arrows stay locked until
                    // onMeasurementDataAvaialble re-enables them, and the engine is switched to
                    // its measuring state.
                    resetMeasurement();
                    measurement_test_next_btn.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_red));
                    measurement_test_quit_btn.setEnabled(false); //Disable the quit button
                    measurement_test_left_navigation.setEnabled(false); //Disable the left navigation
                    measurement_test_right_navigation.setEnabled(false); //Disable the right navigation
                    measurementProcessingIsInProgress = true;
                    TerraTestApp.getInstance().getTerratestBlEngine().setMeasurementState(TerratestEngine.MEASUREMENT_STATE_MEASURE);
                    playAudio(1);
                }
                break;
            case R.id.measurement_test_connect_btn:
                // Location services must be on before Bluetooth is checked; otherwise the location
                // dialog is shown instead. In history mode the button does nothing.
                if (!showMeasurenent) {
                    if (LocationUtli.isLocationEnabled(getActivity())) {
                        checkBluetooth();
                    } else LocationUtli.showLocationDialog(getActivity());
                }
                break;
            case R.id.measurement_test_plate_btn:
                showPlateDiameterDialog();
                break;
            case R.id.measurement_test_quit_btn:
                // Disabling the button before popView means further taps on it are ignored while
                // the view is removed.
                measurement_test_quit_btn.setEnabled(false);
                popView();
                break;
            case R.id.measurement_test_left_navigation:
                // In case measurement list fragment has selected an item
                if (showMeasurenent) {
                    // Stops at the first drop; updateStateOfNavigationButtons also hides the arrow
                    // there.
                    if (position != 0) {
                        position--;
                        showSelectedMeasurement();
                    }
                } else {
                    // In live mode, the index moved is START, which displayTestResult and
                    // onNewPlateSelected also read.
                    showPreviousResult(START);
                }
                updateStateOfNavigationButtons();
                break;
            case R.id.measurement_test_right_navigation:
                // In case measurement list fragment has selected an item
                if (showMeasurenent) {
                    if (position != (measurementsArrayList.size() - 1)) {
                        position++;
                        showSelectedMeasurement();
                    }
                } else {
                    showNextResult(START);
                }
                updateStateOfNavigationButtons();
                break;
            case R.id.measurement_test_captured_image:
                // The thumbnail opens the preview only once a photo URI exists, either from the
                // location or from the camera.
                if (photoURI != null)
                    showCapturedImage();
                break;
            case R.id.measurement_test_drop_settings:
                showSettingsDialog();
                break;
            case R.id.measurement_test_camera_btn:
                openCamera();
                break;
        }

    }


    /**
     * Shows and enables an arrow only when there is a drop in that direction. History mode
     * compares position with the list bounds. Live mode compares START with dropCounts and hides
     * both arrows before the first drop. For example, three live drops with START at 2 show the
     * left arrow and hide the right one.
     */
    private void updateStateOfNavigationButtons() {
        // Set the state of navigation buttons for the list as per the index

        // In the case when we have selected an historic item for the list of measurements
        if (showMeasurenent) {
            // Disable the left navigation button
            if (position == 0) {
                measurement_test_left_navigation.setEnabled(false);
                measurement_test_left_navigation.setVisibility(View.INVISIBLE);
            } else {
                measurement_test_left_navigation.setEnabled(true);
                measurement_test_left_navigation.setVisibility(View.VISIBLE);
            }

            // Disable the right navigation button
            if (position == measurementsArrayList.size() - 1) {
                measurement_test_right_navigation.setEnabled(false);
                measurement_test_right_navigation.setVisibility(View.INVISIBLE);
            } else {
                measurement_test_right_navigation.setEnabled(true);
                measurement_test_right_navigation.setVisibility(View.VISIBLE);
            }

        } else {
            // In case of current measurement, in the measurementDatalist there is no reading
            if (dropCounts == 0) {
                measurement_test_left_navigation.setEnabled(false);
                measurement_test_left_navigation.setVisibility(View.INVISIBLE);
                measurement_test_right_navigation.setEnabled(false);
                measurement_test_right_navigation.setVisibility(View.INVISIBLE);
            } else {
                // Disable the left navigation button
                if (START == 0) {
                    measurement_test_left_navigation.setEnabled(false);
                    measurement_test_left_navigation.setVisibility(View.INVISIBLE);
                } else {
                    measurement_test_left_navigation.setEnabled(true);
                    measurement_test_left_navigation.setVisibility(View.VISIBLE);
                }

                // Disable the right navigation button
                if (START == dropCounts - 1) {
                    measurement_test_right_navigation.setEnabled(false);
                    measurement_test_right_navigation.setVisibility(View.INVISIBLE);
                } else {
                    measurement_test_right_navigation.setEnabled(true);
                    measurement_test_right_navigation.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Receives a finished drop from the engine. It ignores null data and calls that arrive after
     * the fragment has detached, and shows the reading text. 2000 ms later, through a Handler, it
     * counts and stores the drop, displays it, saves it, and returns the buttons to the ready
     * state.
     */
    @Override
    public void onMeasurementDataAvaialble(final MeasurementData measurementData) {
        if (getActivity() != null && measurementData != null) {
            measurement_test_next_btn.setText(getString(R.string.reading));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // These lines come here after processing the new reading
                        dropCounts = dropCounts + 1; // Increment the count
                        // Drops are numbered from 1 in arrival order: the third drop gets count 3,
                        // is stored at index 2, and that index becomes START.
                        measurementData.setDropCount(dropCounts);
                        measurementDataList.add(measurementData); // data available

                        // Keep the next button in busy color while processing the reading
                        measurement_test_next_btn.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_red));

                        // Set the start index to the position of the last measurement
                        START = dropCounts - 1;
                        // The order matters. displayTestResult fills the value fields and the
                        // plot, and saveMeasurement reads those fields and renders the plot into
                        // the stored graph image. savedMeasurements has no entry at START yet, so
                        // saveMeasurement is what sets selectedMeasurement for the new drop.
                        displayTestResult(measurementData);

                        saveMeasurement(measurementData);
                        measurement_test_next_btn.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gradient_green_start));
                        measurement_test_next_btn.setText(getString(R.string.ready));
                        playAudio(7); //Audio signal
                        measurement_test_quit_btn.setEnabled(true); //Re-enable the quit button
                        updateStateOfNavigationButtons();

                        // Cleared last, so a plate change made during this handling changes only
                        // the button text and the preference. If an earlier step throws, the stack
                        // trace is printed and this line is not reached.
                        measurementProcessingIsInProgress = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 2000);
        }
    }


    private void showTestDialog(final MeasurementData measurementData) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Test Results");
        StringBuilder chartdata1 = new StringBuilder();
        for (int i = 0; i < measurementData.getMeasurements().get(0).getChartValues().length; i++) {
            chartdata1.append(measurementData.getMeasurements().get(0).getChartValues()[i]);
        }


        builder.setMessage("force:" + measurementData.getForce() + "\nPress: " + measurementData.getPress() + "\nPulse: " +
                measurementData.getPulse() + "\nEmod1: " + measurementData.getMeasurements().get(0).getEMod() + "\nEmod2: " + measurementData.getMeasurements().get(1).getEMod() +
                "\nEmod3: " + measurementData.getMeasurements().get(2).getEMod() + "\nChart 1: " + chartdata1.toString() + "\nChart 2: " + measurementData.getMeasurements().get(1).getChartValues()[0] +
                "\nChart 3: " + measurementData.getMeasurements().get(2).getChartValues()[0] + "\nPower Values: " + Arrays.toString(measurementData.getPowerValues()) +
                "\nDeflection: " + measurementData.getMeasurements().get(0).getDist());

        builder.setPositiveButton("save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DataSets.saveResultsToFile(measurementData);
                showToast("File Saved");
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Shows one received drop: its number from START, its date, the force curve and up to three
     * scaled geophone curves on a shared time axis, and the values in the chosen unit. It also
     * keeps radius, force, pressure, pulse, deflections, moduli and sample arrays in fields, which
     * saveMeasurement and onNewPlateSelected read afterwards.
     */
    private void displayTestResult(MeasurementData measurementData) {
        measurement_test_plot.clear(); // Clear Graph before plotting new curve

        // The drop shown is the one a plate change applies to, once it is stored.
        if (START < savedMeasurements.size()) selectedMeasurement = savedMeasurements.get(START);
        String snumber = String.format(" %d", START + 1);
        measurement_test_drop_placeholder.setText(getString(R.string.drop).concat(snumber));
        measurement_date_time = measurementData.getDate();
        measurement_test_drop.setText(measurementData.getMeasurementDateInString(Locale.ENGLISH));

        plate_radius = measurementData.getPlateRadius();
        // For example, a radius of 0.15 gives 0.15 x 0.15 x pi, about 0.0707, as the plate area.
        area_plate = plate_radius * plate_radius * Math.PI; // Pi * r^2
        peak_width = measurementData.getPulse();
        max_Force_N = measurementData.getForce();
        press = measurementData.getPress();

        // normalize the graphes
        double max_power = measurementData.getMaxforceplot();
        double min_power = measurementData.getMinforceplot();
        // The same scaling as in showSelectedMeasurement, taken from geophone 1's peak deflection
        // and applied to all three curves.
        double norm_factor = (max_power - min_power) / measurementData.getMeasurements().get(0).getDist();


        // Initialze Xvalues for all the series
        List<Double> Xvals = new ArrayList<>(sizeOfGraph);

        // Reduce Size of X Axis, must be adjusted when changing times
        double reduce = 60.0 / sizeOfGraph;

        // With sizeOfGraph at 480, X runs from 0 in steps of 60 / 480 = 0.125 up to 59.875; a
        // different sizeOfGraph keeps the span of 60.
        for (int i = 0; i < sizeOfGraph; i++) {
            Xvals.add(i * reduce);
        }


        //Time Series
        dpower = toDoubleArray(measurementData.getPowerValues());
        // Arrays.copyOf cuts the samples to sizeOfGraph or pads them with null, so each series has
        // one Y value per X value.
        SimpleXYSeries powerseries = new SimpleXYSeries(Xvals, Arrays.asList(Arrays.copyOf(dpower, sizeOfGraph)), "power");
        LineAndPointFormatter pointFormatterpower = new LineAndPointFormatter(Color.BLACK, null, null, null);
        measurement_test_plot.addSeries(powerseries, pointFormatterpower);


        //Geo-phone 1
        max_Dist1_mm = measurementData.getMeasurements().get(0).getDist();
        dgeo1 = toDoubleArray(measurementData.getMeasurements().get(0).getChartValues());
        Emod1 = measurementData.getMeasurements().get(0).getEMod();
        // A curve is plotted only when its peak deflection is above 0.001, and for geophones 2 and
        // 3 only when their distance is also above 0. The deflection, samples and modulus are
        // stored in the fields either way.
        if (max_Dist1_mm > 0.001) {
            Double[] dgeo1a = new Double[dgeo1.length];
            for (int i1 = 0; i1 < dgeo1.length; i1++) {
                dgeo1a[i1] = max_power - (norm_factor * dgeo1[i1]);
            }
            SimpleXYSeries geophone1series = new SimpleXYSeries(Xvals, Arrays.asList(Arrays.copyOf(dgeo1a, sizeOfGraph)), "geo1");
            LineAndPointFormatter pointFormatter1 = new LineAndPointFormatter(Color.RED, null, null, null);

            measurement_test_plot.addSeries(geophone1series, pointFormatter1);
        }

        //Geo-phone 2
        double distance_2 = measurementData.getMeasurements().get(1).getGeoRad();
        max_Dist2_mm = measurementData.getMeasurements().get(1).getDist();
        dgeo2 = toDoubleArray(measurementData.getMeasurements().get(1).getChartValues());
        Emod2 = measurementData.getMeasurements().get(1).getEMod();
        if ((distance_2 > 0) && (max_Dist2_mm > 0.001)) {
            Double[] dgeo2a = new Double[dgeo2.length];
            for (int i1 = 0; i1 < dgeo2.length; i1++) {
                dgeo2a[i1] = max_power - (norm_factor * dgeo2[i1]);
            }
            SimpleXYSeries geophone2series = new SimpleXYSeries(Xvals, Arrays.asList(Arrays.copyOf(dgeo2a, sizeOfGraph)), "geo2");
            LineAndPointFormatter pointFormatter2 = new LineAndPointFormatter(Color.BLUE, null, null, null);

            measurement_test_plot.addSeries(geophone2series, pointFormatter2);
        }

        //Geo-phone 3
        double distance_3 = measurementData.getMeasurements().get(2).getGeoRad();
        max_Dist3_mm = measurementData.getMeasurements().get(2).getDist();
        dgeo3 = toDoubleArray(measurementData.getMeasurements().get(2).getChartValues());
        Emod3 = measurementData.getMeasurements().get(2).getEMod();
        if ((distance_3 > 0) && (max_Dist3_mm > 0.001)) {
            Double[] dgeo3a = new Double[dgeo3.length];
            for (int i1 = 0; i1 < dgeo3.length; i1++) {
                dgeo3a[i1] = max_power - (norm_factor * dgeo3[i1]);
            }
            SimpleXYSeries geophone3series = new SimpleXYSeries(Xvals, Arrays.asList(Arrays.copyOf(dgeo3a, sizeOfGraph)), "geo3");
            LineAndPointFormatter pointFormatter3 = new LineAndPointFormatter(Color.GREEN, null, null, null);
            measurement_test_plot.addSeries(geophone3series, pointFormatter3);
        }


        //Check default settings for units
        String default_unit = userPrefs.getUnit();

        // Only "imperial" converts; any other unit value shows metric numbers. A geophone with a
        // distance of 0 or less shows zeros, while its values stay in the fields for saving.
        if (default_unit.equals("imperial")) {
            measurement_test_force.setText(StringUtil.formatDecimal(this.max_Force_N / AppConstants.kN_per_lbf, 1));
            measurement_test_pressure.setText(StringUtil.formatDecimal(this.press / AppConstants.kPa_per_psi, 1));
            measurement_test_peak.setText(StringUtil.formatDecimal(this.peak_width, 1));
            measurement_test_d1.setText("0");
            measurement_test_df1.setText(StringUtil.formatDecimal(this.max_Dist1_mm / AppConstants.mm_per_mil, 2)); // from mm to mil
            measurement_test_e1.setText(StringUtil.formatDecimal(this.Emod1 / AppConstants.MPa_per_ksi, 2));

            // Condition for Geophone2
            if (distance_2 <= 0) {
                measurement_test_d2.setText("0");
                measurement_test_df2.setText("0");
                measurement_test_e2.setText("0");

            } else {
                measurement_test_d2.setText(StringUtil.formatDecimal(distance_2 / AppConstants.mm_per_inch, 2)); // from mm to inch

                measurement_test_df2.setText(StringUtil.formatDecimal(this.max_Dist2_mm / AppConstants.mm_per_mil, 2)); // from mm to mil

                measurement_test_e2.setText(StringUtil.formatDecimal(this.Emod2 / AppConstants.MPa_per_ksi, 2));
            }

            // Condition for Geophone 3
            if (distance_3 <= 0) {
                measurement_test_d3.setText("0");
                measurement_test_df3.setText("0");
                measurement_test_e3.setText("0");

            } else {
                measurement_test_d3.setText(StringUtil.formatDecimal(distance_3 / AppConstants.mm_per_inch, 2)); // from mm to inch
                measurement_test_df3.setText(StringUtil.formatDecimal(this.max_Dist3_mm / AppConstants.mm_per_mil, 2)); // from mm to mil
                measurement_test_e3.setText(StringUtil.formatDecimal(this.Emod3 / AppConstants.MPa_per_ksi, 2));
            }

        } else {

            measurement_test_force.setText(StringUtil.formatDecimal(this.max_Force_N, 3));
            measurement_test_pressure.setText(StringUtil.formatDecimal(this.press, 1));
            measurement_test_peak.setText(StringUtil.formatDecimal(this.peak_width, 1));
            measurement_test_d1.setText("0");
            measurement_test_df1.setText(StringUtil.formatDecimal(this.max_Dist1_mm, 3));
            measurement_test_e1.setText(StringUtil.formatDecimal(this.Emod1, 1));

            // Condition for Geophone2
            if (distance_2 <= 0) {
                measurement_test_d2.setText("0");
                measurement_test_df2.setText("0");
                measurement_test_e2.setText("0");
            } else {
                // The metric distance label comes from the geophone distance in the current
                // preferences, the same value saveMeasurement stores as Distance_2. The imperial
                // branch uses the distance reported with the drop.
                measurement_test_d2.setText(String.valueOf(Math.round(prefs.getGeoPhone1())));
                measurement_test_df2.setText(StringUtil.formatDecimal(this.max_Dist2_mm, 3));
                measurement_test_e2.setText(StringUtil.formatDecimal(this.Emod2, 1));
            }

            // Condition for Geophone 3
            if (distance_3 <= 0) {
                measurement_test_d3.setText("0");
                measurement_test_df3.setText("0");
                measurement_test_e3.setText("0");
            } else {
                measurement_test_d3.setText(String.valueOf(Math.round(prefs.getGeoPhone2())));
                measurement_test_df3.setText(StringUtil.formatDecimal(this.max_Dist3_mm, 3));
                measurement_test_e3.setText(StringUtil.formatDecimal(this.Emod3, 1));
            }

        }
        this.redrawGraph();
        displayLocationImage();


        // Sets the ready state here as well. During live handling, onMeasurementDataAvaialble
        // turns the button back to busy before saving and back to ready afterwards.
        measurement_test_next_btn.setText(getString(R.string.ready));
        measurement_test_next_btn.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gradient_green_start));

    }


    /**
     * Styles the plot after the series are added, then redraws it. Range labels are made fully
     * transparent, domain labels white, grid and origin lines black on white, and the legend is
     * hidden.
     */
    private void redrawGraph() {
        measurement_test_plot.getLegendWidget().setVisible(false);
        measurement_test_plot.getGraphWidget().getRangeLabelPaint().setColor(Color.WHITE);
        measurement_test_plot.getGraphWidget().getRangeLabelPaint().setAlpha(0);
        measurement_test_plot.getGraphWidget().getDomainLabelPaint().setColor(Color.WHITE);
        measurement_test_plot.getGraphWidget().getDomainSubGridLinePaint().setColor(Color.BLACK);
        measurement_test_plot.getGraphWidget().getDomainGridLinePaint().setColor(Color.BLACK);
        measurement_test_plot.getGraphWidget().getRangeOriginLinePaint().setColor(Color.BLACK);
        measurement_test_plot.getGraphWidget().getDomainOriginLinePaint().setColor(Color.BLACK);
        measurement_test_plot.getGraphWidget().getRangeGridLinePaint().setColor(Color.BLACK);

        measurement_test_plot.getGraphWidget().getGridBackgroundPaint().setColor(Color.WHITE);


        measurement_test_plot.getGraphWidget().getBackgroundPaint().setColor(Color.WHITE);
        // drawn around the ENTIRE graph widget:
        measurement_test_plot.setPlotMargins(1, 1, 1, 8);
        measurement_test_plot.getBorderPaint().setColor(Color.BLACK);
        measurement_test_plot.getBackgroundPaint().setColor(Color.WHITE);
        measurement_test_plot.getDomainLabelWidget().getLabelPaint().setColor(Color.BLACK);
        measurement_test_plot.getRangeLabelWidget().getLabelPaint().setColor(Color.BLACK);
        measurement_test_plot.redraw();
    }

    private void redrawGraphold() {
        measurement_test_plot.getLegendWidget().setVisible(false);
        measurement_test_plot.getGraphWidget().getRangeLabelPaint().setColor(Color.BLACK);
        measurement_test_plot.getGraphWidget().getDomainLabelPaint().setColor(Color.BLACK);
        measurement_test_plot.getGraphWidget().getDomainGridLinePaint().setColor(Color.BLACK);
        measurement_test_plot.getGraphWidget().getRangeGridLinePaint().setColor(Color.BLACK);
        measurement_test_plot.getGraphWidget().getGridBackgroundPaint().setColor(Color.WHITE);
        measurement_test_plot.getGraphWidget().getBackgroundPaint().setColor(Color.WHITE);
        // drawn around the ENTIRE graph widget:
        measurement_test_plot.setPlotMargins(1, 1, 1, 1);
        measurement_test_plot.getBorderPaint().setColor(Color.BLACK);
        measurement_test_plot.getBackgroundPaint().setColor(Color.WHITE);
        measurement_test_plot.redraw();
    }

    /**
     * In live mode this shows the thumbnail and camera button again; in history mode it leaves
     * them hidden as setViewProperties left them.
     */
    private void displayLocationImage() {
        if (!showMeasurenent) {
            measurement_test_captured_image.setVisibility(View.VISIBLE);
            measurement_test_camera_btn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Moves START forward by one unless it already points at the last drop, then shows that drop,
     * either from the stored list or from measurementDataList. With 3 drops, 0 goes to 1, 1 goes
     * to 2, and 2 stays. Any exception is printed and swallowed.
     */
    private void showNextResult(int i) {
        try {
            // The first-drop case needs more than one drop and the second-drop case needs a third.
            // The last drop never advances, and every other index simply moves on.
            if (START == 0 || START == 1 || START == dropCounts - 1) {
                if (START == 0) {
                    // if more than one measurement
                    if (dropCounts != 1) {
                        START++;
                        if (showMeasurenent) {
                            position = START;
                            showSelectedMeasurement();
                        } else {
                            displayTestResult(measurementDataList.get(START));
                        }
                    }
                } else {
                    if (START == 1) {
                        // Check if there is no more measurements after the current one
                        if (START != dropCounts - 1) {
                            START++;
                            if (showMeasurenent) {
                                position = START;
                                showSelectedMeasurement();
                            } else {
                                displayTestResult(measurementDataList.get(START));
                            }

                        }
                    }
                }
            } else {
                START++;
                if (showMeasurenent) {
                    position = START;
                    showSelectedMeasurement();
                } else {
                    displayTestResult(measurementDataList.get(START));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves START back by one unless it is already 0, then shows that drop. In history mode,
     * position follows START so the list index stays in step. Exceptions are printed and
     * swallowed.
     */
    private void showPreviousResult(int i) {
        try {
            if (START != 0) {
                if (showMeasurenent) {
                    START--;
                    position = START; // otherwise the selected item from the list will start from the beginning
                    showSelectedMeasurement();
                } else {
                    START--;
                    Log.d("pressure: ", "" + measurementDataList.get(START).getPress());
                    displayTestResult(measurementDataList.get(START));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unboxes each element into a new double array of the same length; a null element throws a
     * NullPointerException during unboxing.
     */
    public static double[] toPrimitive(Double[] array) {
        final double[] result = new double[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    /**
     * Boxes engine samples, which arrive as double[] or float[], into a Double array for the plot
     * series and Arrays.toString. A null argument fails at the length read, and any other type
     * throws ClassCastException at the float[] cast.
     */
    public static Double[] toDoubleArray(Object values) {

        Double[] doubleValues;

        if (values instanceof double[]) {
            double[] values_a = (double[]) values;
            doubleValues = new Double[values_a.length];
            for (int i = 0; i < values_a.length; i++) {
                doubleValues[i] = values_a[i];
            }
        } else {
            float[] values_a = (float[]) values;
            doubleValues = new Double[values_a.length];
            for (int i = 0; i < values_a.length; i++) {
                doubleValues[i] = (double) values_a[i];
            }
        }

        return doubleValues;
    }

    /**
     * PlateDialog calls this with the chosen diameter as text in the current unit. It updates the
     * button and, in live mode, stores the diameter in millimetres in the preferences, then closes
     * the dialog. When a drop is selected and no measurement is running, it also recomputes
     * pressure and moduli for the new plate, writes them to memory and the database, and shows
     * them.
     */
    @Override
    public void onNewPlateSelected(String plate) {
        String default_unit = userPrefs.getUnit();
        double diameter;
        if (default_unit.equals("imperial")) {
            // Imperial input is converted to millimetres: 12 inches times mm_per_inch, rounded to
            // a whole millimetre. Metric input must be a whole number, since Integer.valueOf
            // throws on text such as 300.5.
            diameter = Math.round(Double.valueOf(plate + "") * AppConstants.mm_per_inch);
            measurement_test_plate_btn.setText(plate.concat(" ").concat(getString(R.string.inch)));
        } else {
            diameter = Integer.valueOf(plate);
            measurement_test_plate_btn.setText(plate.concat(" ").concat(getString(R.string.mm)));
        }

        if (!showMeasurenent) {
            // Update the value at the point of measurement, not for history
            this.prefs.setPlateDiameter((int) Math.round(diameter));
            this.prefs.save(); // Save it permanently to the shared preferences
        }

        //Delay to show and then dismiss the dialog
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog closes 100 ms later through the dialog field set by
                // showPlateDiameterDialog.
                dialog.dismiss();
            }
        }, 100);

        // While a measurement runs, or with no selected drop, only the button text and, in live
        // mode, the preference change.
        if ((this.selectedMeasurement != null) && (!this.measurementProcessingIsInProgress)) {
            // Update the measurements data, based on the current selected plate diameter
            this.plate_radius = diameter / 2;
            //convert from mm to m
            this.plate_radius *= 0.001;

            // For example, 300 mm gives a radius of 150, or 0.15 m after the 0.001 factor, and a
            // plate area of about 0.0707.
            this.selectedMeasurement.setPlate_radius(this.plate_radius);
            this.area_plate = this.plate_radius * Math.PI * this.plate_radius;


            double dist_factor = this.selectedMeasurement.getDist_factor();
            double nue = this.selectedMeasurement.getPoisson_ratio();
            // Compute Emod1 under the plate
            double Emod_1 = dist_factor * (1 - Math.pow(nue, 2)) * this.max_Force_N / this.area_plate * this.plate_radius / this.max_Dist1_mm;
            // Uses the fields of the drop shown. With a factor of 2, a Poisson ratio of 0.5, force
            // 7.07, area 0.0707, radius 0.15 and deflection 0.5, the result is 2 x 0.75 x 100 x
            // 0.15 / 0.5 = 45. A deflection of 0 here makes the double division infinite.
            this.selectedMeasurement.setEmod_1(Emod_1);


            double Emod_2 = 0, Emod_3 = 0;
            boolean emod_2_calculated = false, emod_3_calculated = false;
            // The moduli for geophones 2 and 3 are computed only when both distance and deflection
            // are non-zero. Otherwise their shown text and the MeasurementData values stay as they
            // were.
            if ((this.selectedMeasurement.getDistance_2() != 0) && (this.max_Dist2_mm != 0)) {
                // Compute Emod2 from the deflection at geo-phone 2
                Emod_2 = (1 - Math.pow(nue, 2)) * this.max_Force_N / this.area_plate * Math.pow(this.plate_radius, 2) / (this.selectedMeasurement.getDistance_2() * this.max_Dist2_mm * 0.001);
                this.selectedMeasurement.setEmod_2(Emod_2);
                emod_2_calculated = true;
            }

            if ((this.selectedMeasurement.getDistance_3() != 0) && (this.max_Dist3_mm != 0)) {
                // Compute Emod3 from the deflection at geo-phone 3
                Emod_3 = (1 - Math.pow(nue, 2)) * this.max_Force_N / this.area_plate * Math.pow(this.plate_radius, 2) / (this.selectedMeasurement.getDistance_3() * this.max_Dist3_mm * 0.001);
                this.selectedMeasurement.setEmod_3(Emod_3);
                emod_3_calculated = true;
            }

            // Pressure is force divided by plate area: 7.07 / 0.0707 = 100.
            double press = this.max_Force_N / this.area_plate;
            this.selectedMeasurement.setPress(press);
            // In live mode the drop shown keeps the new values when the arrows come back to it.
            if (!showMeasurenent) {
                // Live mode also writes the new values into the MeasurementData at START, so
                // leaving with the arrows and coming back shows them instead of the values
                // delivered with the drop.
                MeasurementData shown = measurementDataList.get(START);
                shown.setPlateRadius(this.plate_radius);
                shown.setPress(press);
                shown.getMeasurements().get(0).setEMod(Emod_1);
                if (emod_2_calculated) shown.getMeasurements().get(1).setEMod(Emod_2);
                if (emod_3_calculated) shown.getMeasurements().get(2).setEMod(Emod_3);
            }
            // Update the record in the database, use the plate_radius in [m]
            Database.getDatabaseInstance(getActivity())
                    .measurementDao().updateMesurementData(this.plate_radius, press, Emod_1, Emod_2, Emod_3, this.selectedMeasurement.getMid());


            // Update the display
            if (default_unit.equals("imperial")) {
                // Only the moduli that were recomputed are redrawn; the others keep their current
                // text.
                this.measurement_test_pressure.setText(StringUtil.formatDecimal(press / AppConstants.kPa_per_psi, 1));
                this.measurement_test_e1.setText(StringUtil.formatDecimal(Emod_1 / AppConstants.MPa_per_ksi, 2));
                if (emod_2_calculated)
                    this.measurement_test_e2.setText(StringUtil.formatDecimal(Emod_2 / AppConstants.MPa_per_ksi, 2));
                if (emod_3_calculated)
                    this.measurement_test_e3.setText(StringUtil.formatDecimal(Emod_3 / AppConstants.MPa_per_ksi, 2));
            } else {
                this.measurement_test_pressure.setText(StringUtil.formatDecimal(press, 1));
                this.measurement_test_e1.setText(StringUtil.formatDecimal(Emod_1, 1));
                if (emod_2_calculated)
                    this.measurement_test_e2.setText(StringUtil.formatDecimal(Emod_2, 1));
                if (emod_3_calculated)
                    this.measurement_test_e3.setText(StringUtil.formatDecimal(Emod_3, 1));
            }

            showToast(getString(R.string.update_measurement_data));

        }
    }

    /**
     * Opens PlateDialog with the current diameter and targets this fragment, so the choice comes
     * back through onNewPlateSelected. The dialog field must stay set until that callback closes
     * it.
     */
    public void showPlateDiameterDialog() {

        dialog = new PlateDialog();

        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.plate_diameter));
        // Takes the number before the first space of the button text, so "300 mm" becomes "300".
        bundle.putString("plate_diameter", measurement_test_plate_btn.getText().toString().trim().split(" ")[0]);
        dialog.setArguments(bundle);
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), null);

    }

    /**
     * Replaces the ProjectPrefs instance from onCreate with a new one on each onStart.
     */
    private void setToolbarData() {

        prefs = new ProjectPrefs(getActivity());

    }

    /**
     * Resets the static counters and the received drops so a later view starts again at drop 1. It
     * also clears the screen, detaches the measurement callback and, if a drop is still running,
     * stops it on the engine.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dropCounts = 0;
        measurementDataList.clear();
        START = 0;
        // resetMeasurement also sets showMeasurenent to false and resets the toolbar title.
        resetMeasurement();
        TerraTestApp.getInstance().setMeasurementCallback(null);
        if (measurementProcessingIsInProgress) {
            // Stop the running measurement
            TerraTestApp.getInstance().getTerratestBlEngine().stopMeasurement();
        }
    }

    /**
     * Writes one received drop to the database. A missing site, job or location is first created
     * as a placeholder row and made active; otherwise the active location gets the current photo.
     * The row is then built from the active ids, the drop's dates, location metadata, preferences
     * and the fields displayTestResult filled. It gets a rendered graph image and becomes
     * selectedMeasurement and the next entry of savedMeasurements.
     */
    private void saveMeasurement(MeasurementData measurementData) {
        // Check for null site,job, map to non-dynamic site,job and location data
        if (prefs.getActiveSite() == -1) {
            // The placeholder site is named NA with empty text fields, and its new id is made
            // active through ActiveDataManager.
            Sites sites = new Sites();
            sites.setSite("NA");
            sites.setClient("");
            sites.setEmod("");
            sites.setEv2("");
            sites.setLayer("");
            sites.setSite_location("");
            sites.setSoil_group("");
            sites.setSoil_type("");
            this.sid = Database.getDatabaseInstance(getActivity()).sitesDao().createSite(sites);
            ActiveDataManager.setActiveSite("NA", this.sid, getActivity());
        }
        // A missing job is named after today's date and linked to sid, which holds either the
        // active site read in onCreate or the placeholder just created.
        if (prefs.getActiveJob() == -1) {
            Jobs jobs = new Jobs();
            String dateString = CalenderUtil.getTodaysDate();
            jobs.setDate(dateString);
            jobs.setName(dateString);
            jobs.setSite_id(this.sid);
            jobs.setIs_active(true);
            this.jid = Database.getDatabaseInstance(getActivity()).jobsDao().createJob(jobs);
            ActiveDataManager.setActiveJob(dateString, this.jid, getActivity());
        }
        // The new location takes its site and job ids from prefs, the photo if one was taken (else
        // an empty string), and coordinates of 0,0.
        if (prefs.getActiveLocation() == -1) {
            Location location = new Location();
            location.setName("NA");
            location.setAirTemp("");
            location.setDate(CalenderUtil.getTodaysDate());
            location.setTime(CalenderUtil.getTodaysTime());
            location.setFilename("");
            location.setIs_active(true);
            if (captured_image != null) {
                location.setImage(captured_image);
            } else {
                location.setImage("");
            }
            location.setSurfaceTemp("");
            location.setSid(prefs.getActiveSite());
            location.setJid(prefs.getActiveJob());
            location.setLatitude(0.0);
            location.setLongitude(0.0);
            this.lid = Database.getDatabaseInstance(getActivity()).locationDao().createLocation(location);
            ActiveDataManager.setActiveLocation("NA", this.lid, getActivity());
        } else {
            // Location already created, update the database with newly captured image
            Database.getDatabaseInstance(getActivity()).locationDao().updateLocationImage(prefs.getActiveLocation(), captured_image);
        }


        //----------------Save measurement
        Measurements current_measurements = new Measurements();


        // The ids are read from prefs here, not from the sid, jid and lid fields.
        current_measurements.setLid(prefs.getActiveLocation());
        current_measurements.setSid(prefs.getActiveSite());
        current_measurements.setJid(prefs.getActiveJob());
        current_measurements.setDate(measurementData.getDateDateInString(Locale.ENGLISH)); // Save just the date w/o time
        current_measurements.setTime(measurementData.getDateTimeInString(Locale.ENGLISH)); // Save just the time w/o date
        //Record the measurement date and time, on which the user presses the measure button
        current_measurements.setMeasurement_date_time(measurementData.getMeasurementDateInString(Locale.ENGLISH));

        // Meta Data
        Location location_detail = Database.getDatabaseInstance(getActivity()).locationDao()
                .getLocationDetails(prefs.getActiveLocation());
        // Without location details, the coordinates and the UTM text are 0,0 and the weather is
        // left unset.
        if (location_detail == null) {
            current_measurements.setLat(0.0);
            current_measurements.setLng(0.0);
            current_measurements.setUtm("0,0");
            current_measurements.setTemp_air("");
            current_measurements.setSurface("");
        } else {
            current_measurements.setWeather(AppSettings.getWeather());
            current_measurements.setLat(location_detail.getLatitude());
            current_measurements.setLng(location_detail.getLongitude());
            current_measurements.setUtm(LocationUtli.ddToDms(location_detail.getLatitude(), location_detail.getLongitude()));
            current_measurements.setTemp_air(location_detail.getAirTemp());
            current_measurements.setSurface(location_detail.getSurfaceTemp());
        }

        // When no photo was set in this fragment, the location's stored image is taken over for
        // later saves.
        if (this.captured_image == null && location_detail != null) {
            this.captured_image = location_detail.getImage();
        }

        // Measurement Data

        current_measurements.setPoisson_ratio(prefs.getPoissonRatio());
        current_measurements.setDist_factor(prefs.getDistribution());
        // Setting Geophones Distances
        current_measurements.setDistance_1(0);
        // Geophone 1 sits under the plate at distance 0; the two preference distances go to
        // geophones 2 and 3.
        current_measurements.setDistance_2(prefs.getGeoPhone1());
        current_measurements.setDistance_3(prefs.getGeoPhone2());
        current_measurements.setDist_1(max_Dist1_mm);
        current_measurements.setDist_2(max_Dist2_mm);
        current_measurements.setDist_3(max_Dist3_mm);
        current_measurements.setForce(max_Force_N);

        current_measurements.setMaxforceplot(measurementData.getMaxforceplot());
        current_measurements.setMinforceplot(measurementData.getMinforceplot());

        current_measurements.setEmod_1(Emod1);
        current_measurements.setEmod_2(Emod2);
        current_measurements.setEmod_3(Emod3);
        current_measurements.setPress(press);
        current_measurements.setPulse(peak_width);

        // Convert array to string
        current_measurements.setPower_arr(Arrays.toString(dpower));
        current_measurements.setPower_org_arr(Arrays.toString(measurementData.getOrgPowerValues()));
        // These strings use the format that showSelectedMeasurement parses back: [a, b, ...], or
        // null for a missing array.
        current_measurements.setGeo1_arr(Arrays.toString(dgeo1));
        current_measurements.setGeo2_arr(Arrays.toString(dgeo2));
        current_measurements.setGeo3_arr(Arrays.toString(dgeo3));


        current_measurements.setIsMarked(0);
        // The radius is stored in metres, as onNewPlateSelected and the diameter display in
        // showSelectedMeasurement expect.
        current_measurements.setPlate_radius(this.plate_radius);

        // Save the Graph Image to media storage for attachment
        this.measurement_test_camera_btn.setVisibility(View.GONE); // Hide camera to discard drawable
        this.measurement_test_captured_image.setVisibility(View.GONE);
        try {
            // If rendering the graph view throws, the row is saved without a graph image.
            current_measurements.setGraph(ImageUtil.generateImageFromView(measurement_test_graphview));
        } catch (Exception e) {
            // Do not Save graph
        }
        this.measurement_test_camera_btn.setVisibility(View.VISIBLE); // Show camera after drawable generated
        this.measurement_test_captured_image.setVisibility(View.VISIBLE);

        // Get Site Details
        Sites site = Database.getDatabaseInstance(getActivity()).sitesDao().getSiteDetails(prefs.getActiveSite());
        if (site != null) {
            current_measurements.setLayer(site.getLayer());
            current_measurements.setSoil_type(site.getSoil_type());
            current_measurements.setSoil_group(site.getSoil_group());
        }

        // Database
        current_measurements.setMid(Database.getDatabaseInstance(getActivity())
                .measurementDao().createMeasurement(current_measurements));

        // Each drop is added to measurementDataList just before this method runs, so the same drop
        // has the same index in savedMeasurements; displayTestResult relies on that.
        this.selectedMeasurement = current_measurements;
        savedMeasurements.add(current_measurements);

        this.isSelectButtonPressed = 0;
    }

    /**
     * Puts the engine in the disconnected state and clears the calibration and connection flags,
     * so the measure button does nothing until calibration completes again. In live mode the next
     * button is disabled, and the connect button switches to the red icon.
     */
    @Override
    public void onBluetoothDisconnected() {
        super.onBluetoothDisconnected();

        // Terra test module
        TerraTestApp.getInstance().getTerratestBlEngine().setMeasurementState(TerratestEngine.MEASUREMENT_STATE_DISCONNECTED);
        AppSettings.setCailbrationStatus(false);
        AppSettings.setDeviceConnectedStatus(false);

        this.isBluetoothConnected = false;

        if (this.measurement_test_next_btn != null && (!showMeasurenent)) {
            this.measurement_test_next_btn.setEnabled(false);
            this.measurement_test_next_btn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gradient_blue_btn));
        }
        if (measurement_test_connect_btn != null) {
            measurement_test_connect_btn.setBackgroundResource(android.R.drawable.btn_default);
            measurement_test_connect_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_red_36dp));
        }

    }

    @Override
    public void getBatteryPercentage(int percentage) {

    }

    @Override
    public void measurementStatus(int status) {

    }

    /**
     * Recolours and re-enables the buttons according to the new calibration status.
     */
    @Override
    public void onCalibrationCompleted() {
        updateButtons();
    }

    /**
     * Shows the busy colour and the reading text while the engine measures.
     */
    @Override
    public void measurementInProcess() {
        measurement_test_next_btn.invalidate();
        measurement_test_next_btn.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_red));
        measurement_test_next_btn.setText(getString(R.string.reading));
    }

    @Override
    public void onMeasurementCompleted(boolean result) {
    }

    /**
     * Refreshes the buttons once the connection has ended.
     */
    @Override
    public void onBluetoothConnectionTerminated() {
        updateButtons();
    }

    @Override
    public void readyForDrop() {
    }

    /**
     * Clears the plot and the value texts and returns the fragment to live mode: showMeasurenent
     * becomes false, the title shows the test string and drop settings become visible.
     */
    private void resetMeasurement() {
        this.showMeasurenent = false;
        measurement_test_plot.clear();
        measurement_test_plot.redraw();
        measurement_test_peak.setText(null);
        measurement_test_force.setText(null);
        measurement_test_pressure.setText(null);
        measurement_test_df1.setText(null);
        measurement_test_df2.setText(null);
        measurement_test_df3.setText(null);
        measurement_test_e1.setText(null);
        measurement_test_e2.setText(null);
        measurement_test_e3.setText(null);
        this.isSelectButtonPressed = 0;

        // Clear the toolbar title from the history
        ((HomeActivity) getActivity()).toolbar_title.setText(R.string.test);
        measurement_test_drop_settings.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the camera app to write a photo into a new file, shared through the app's
     * FileProvider. The previous photoURI is kept in tempUri so a cancelled capture can restore
     * it. The result returns to onActivityResult with request code 200.
     */
    private void openCamera() {
        tempUri = photoURI;
        file = ImageUtil.createImagePath(getActivity());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Log.d("Uri Path", "" + file.getAbsolutePath());
        // The authority must match a FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        photoURI = FileProvider.getUriForFile(getActivity(), "lwd9000.terratest.de.terratestlwd9000.fileprovider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 200);
    }

    /**
     * On success, photoURI is replaced with the file URI, its string is kept in captured_image for
     * saving, a 100 by 100 thumbnail is shown and an existing location's image is updated in the
     * database. On cancel, the earlier URI is restored; other results go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            try {
                if (file != null) {
                    // The camera wrote to file, so the kept URI is built from that file path
                    // rather than from the FileProvider URI passed to the intent.
                    photoURI = Uri.fromFile(file);
                    captured_image = photoURI.toString(); //Save the image path
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap bp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    bp = Bitmap.createScaledBitmap(bp, 100, 100, true);
                    measurement_test_captured_image.setImageBitmap(bp);
                    // When no location was loaded, the photo reaches the location when the next
                    // drop is saved.
                    if (this.selectedLocation != null) {
                        // Location already saved in the database, update the image
                        this.selectedLocation.setImage(captured_image);
                        Database.getDatabaseInstance(getActivity()).locationDao().updateLocationImage(this.lid, captured_image);
                    }
                }

                displayLocationImage();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 200 && resultCode == Activity.RESULT_CANCELED) {
            photoURI = tempUri; // Restore if cancelled
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the current photo in a dialog that closes only through its buttons; Capture closes it
     * and starts the camera again.
     */
    private void showCapturedImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_DayNight_Dialog);
        View cameraLayout = LayoutInflater.from(getActivity()).inflate(R.layout.measurement_location_dialog, null, false);
        builder.setView(cameraLayout);
        builder.setCancelable(false); // Close only through the dialog buttons
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                imageDialog.dismiss();

            }
        });
        builder.setPositiveButton("Capture", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                imageDialog.dismiss();
                openCamera();

            }
        });

        imageDialog = builder.create();
        AppCompatImageView dialog_image = cameraLayout.findViewById(R.id.measurement_location_image);
        dialog_image.setImageURI(photoURI);
        imageDialog.show();
    }


    @Override
    public void onButtonStatChange(String moduleStatus, boolean isBluetoothConnected) {

        if (moduleStatus == "") {
            if (isBluetoothConnected) {
                measurement_test_connect_btn.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_green));
                measurement_test_connect_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_white_36dp));
            } else {
                measurement_test_connect_btn.setBackgroundResource(android.R.drawable.btn_default);
                measurement_test_connect_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_red_36dp));
            }
        } else if (moduleStatus == "connected") {
            measurement_test_connect_btn.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.gradient_green_start));
            measurement_test_connect_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_white_36dp));
        }
    }

    /**
     * Sets the connect button from the device connection status and the next button from the
     * calibration status. Without calibration, the next button is disabled only in live mode, so
     * in history mode it still works as the quit button.
     */
    private void updateButtons() {
        if (AppSettings.getDeviceConnectedStatus()) {
            measurement_test_connect_btn.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.gradient_green_start));
            measurement_test_connect_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_white_36dp));
        } else {
            measurement_test_connect_btn.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.white));
            measurement_test_connect_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_red_36dp));
        }

        if (AppSettings.getCailbrationStatus()) {
            if (!showMeasurenent) {
                measurement_test_next_btn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gradient_green_btn));
            } else {
                measurement_test_next_btn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gradient_blue_btn));
            }
            measurement_test_next_btn.setEnabled(true);
            measurement_test_connect_btn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gradient_green_btn));
        } else {
            measurement_test_next_btn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gradient_blue_btn));
            if (!showMeasurenent) {
                measurement_test_next_btn.setEnabled(false);
            }
            measurement_test_connect_btn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gradient_blue_btn));
        }
    }

    private float[] stringToFloatArray(String values) {
        String[] elements = values.split(",");
        float[] floatValues = new float[elements.length];
        for (int i = 0; i < elements.length; i++) {
            floatValues[i] = Float.valueOf(elements[i]);
        }
        return floatValues;
    }


    /**
     * Opens a quick menu offering drop settings or the drop list. Each option and the cancel
     * button close the dialog through drop_dialog, and the options then push the chosen fragment.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);

        View options_dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.camera_option_dialog, null, false);
        builder.setView(options_dialog_view);
        AppCompatTextView dialog_header = options_dialog_view.findViewById(R.id.dialog_header);
        AppCompatTextView option_settings = options_dialog_view.findViewById(R.id.option_drop_settings);
        AppCompatTextView option_list = options_dialog_view.findViewById(R.id.option_drop_list);
        AppCompatButton cancel_btn = options_dialog_view.findViewById(R.id.cancel_btn);

        dialog_header.setText(getString(R.string.quick_menu));
        option_settings.setText(getString(R.string.drop_settings));
        option_list.setText(getString(R.string.drop_list));


        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drop_dialog.dismiss();
            }
        });

        option_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drop_dialog.dismiss();
                pushView(new DropListFragment());
            }
        });
        option_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drop_dialog.dismiss();
                pushView(new DropSettingsFragment());
            }
        });

        drop_dialog = builder.create();
        drop_dialog.show();
    }


}
