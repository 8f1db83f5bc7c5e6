/*
 * Lists the locations stored under one site and job, with footer buttons to add a location,
 * connect Bluetooth and start a measurement, plus a bar for deleting or exporting ticked rows. The
 * site and job ids come from setParentIds, or otherwise from ProjectPrefs when the view is
 * created. Each onResume queries the database again and builds a new LocationSettingsAdapter that
 * calls back into this fragment for selection, deletion and export. Click handlers are attached in
 * onStart and removed in onStop. Export runs in two steps: onItemsSelected has the adapter prepare
 * files and sets how many to expect, then onNewFileCreated collects them and mails them once that
 * count is reached.
 */
package lwd9000.terratest.de.terratestlwd9000.views.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.adapters.LocationSettingsAdapter;
import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.FileCreatedListener;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.ListItemDeletionListener;
import lwd9000.terratest.de.terratestlwd9000.models.data.AppSettings;
import lwd9000.terratest.de.terratestlwd9000.preferences.ProjectPrefs;
import lwd9000.terratest.de.terratestlwd9000.utils.ActiveDataManager;
import lwd9000.terratest.de.terratestlwd9000.utils.LocationUtli;
import lwd9000.terratest.de.terratestlwd9000.utils.MailUtil;
import lwd9000.terratest.de.terratestlwd9000.views.activities.HomeActivity;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseFragment;

/**
 * One object serves as the click listener for every widget and as the listener for the adapter,
 * BaseFragment and file creation, so all of their events end up in the methods below.
 */
public class LocationSettingsFragment extends BaseFragment implements View.OnClickListener,
        LocationSettingsAdapter.LocationSelectionListener, ListItemDeletionListener,
        BaseFragment.ExportItemSelectionListener, BaseFragment.IBluetoothInterface,
        BaseFragment.GuiCallback, FileCreatedListener {
    //Widgets
    private AppCompatButton loc_settings_new_loc_btn, loc_settings_save_btn;
    private RecyclerView loc_settings_list;
    private AppCompatTextView project_layout_site, project_layout_job, list_option_item_name;
    private AppCompatImageView project_layout_job_arrow, list_option_delete_btn,
            list_option_export_btn, list_option_move_btn;
    private AppCompatCheckBox list_option_select_all;

    private RelativeLayout list_option_container;

    //Footer Widgets
    private AppCompatButton app_footer_add_btn;
    private AppCompatImageButton app_footer_bluetooth_btn;
    private AppCompatButton app_footer_start_btn;

    //Variables
    private View locationSettingsView;
    /**
     * Files produced for the export in progress. They are collected by onNewFileCreated and
     * cleared when a new export starts in onItemsSelected.
     */
    private List<File> files;

    /**
     * Id of the row last picked in the list. It is only written, by onLocationSelected, together
     * with locName.
     */
    private long selectedLocation;
    private LocationSettingsAdapter adapter;
    /**
     * -1 means the id was not given through setParentIds, so onCreateView replaces it with the
     * active job from ProjectPrefs. sid below follows the same rule for the site.
     */
    private long jid = -1;
    private long sid = -1;
    /**
     * Number of files the current export waits for. It is reset to 0 once the mail has been sent.
     */
    private int exportCount = 0;

    private String locName;

    //Dialog
    private AlertDialog dialog;

    /**
     * Must be called before the view is created to take effect, because onCreateView only reads
     * the preferences for an id that is still -1.
     */
    public void setParentIds(long sid, long jid) {
        this.sid = sid;
        this.jid = jid;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateSettings();
        // Hands this fragment to BaseFragment as its GUI listener before any view exists.
        setGuiListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        locationSettingsView = inflater.inflate(R.layout.location_settings_view, null, false);
        ProjectPrefs prefs = new ProjectPrefs(getActivity());
        // The ids are resolved before setViewProperties runs and before onResume queries the list
        // with them.
        if (sid == -1) {
            sid = prefs.getActiveSite();
        }
        if (jid == -1) {
            jid = prefs.getActiveJob();
        }
        findReferences();
        setViewProperties();
        return locationSettingsView;
    }

    @Override
    public void onStart() {
        super.onStart();
        setHandlers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Footer buttons are refreshed and the list is rebuilt on every resume, so a location
        // added in NewLocationFragment appears when the user comes back here.
        manageButtonStates(app_footer_bluetooth_btn, app_footer_start_btn);
        loadDataSet();
    }

    @Override
    public void onStop() {
        super.onStop();
        removeHandlers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_footer_add_btn:
                // The new-location screen gets the same site and job ids, so the location it
                // creates belongs to this list.
                NewLocationFragment fragment = new NewLocationFragment();
                fragment.setParentIds(sid, jid);
                pushView(fragment);
                break;
            case R.id.app_footer_bluetooth_btn:
                // Bluetooth is only checked while location services are on; otherwise a dialog
                // asking the user to enable them is shown instead.
                if (LocationUtli.isLocationEnabled(getActivity()))
                    checkBluetooth();
                else
                    LocationUtli.showLocationDialog(getActivity());
                break;
            case R.id.app_footer_start_btn:
                // A measurement can start only after calibration has been reported; until then a
                // toast asks the user to connect the device.
                if (AppSettings.getCailbrationStatus()) {
                    executeTest(new MeasurementFragment());
                } else {
                    showToast(getString(R.string.connect_device_msg));
                }
                break;
            case R.id.list_option_delete_btn:
                // Delete and export both require at least one ticked row, as reported by the
                // adapter.
                if (adapter.isItemSelected()) {
                    showConfirmationDialog();
                } else
                    showToast(getString(R.string.select_locations_to_delete));
                break;
            case R.id.list_option_export_btn:
                if (adapter.isItemSelected()) {
                    showExportDialog();
                } else
                    showToast(getString(R.string.select_locations));
                break;
            case R.id.list_option_select_all:
                // The checkbox state after the click decides the outcome: unchecked unticks every
                // row and checked ticks every row.
                if (!list_option_select_all.isChecked()) {
                    adapter.checkAllItems(false);
                } else {
                    adapter.checkAllItems(true);
                }
                break;


        }
    }

    /**
     * Asks for confirmation before deleting. The selection is checked again here, so nothing opens
     * when no row is ticked.
     */
    private void showConfirmationDialog() {
        if (adapter.isItemSelected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeOverlay_AppCompat_Dialog_Alert);
            builder.setMessage(R.string.delete_msg);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Deletion goes through the adapter, which owns the rows. The select-all box
                    // is then unticked so it no longer claims every row is selected.
                    adapter.deleteSelectedItems();
                    list_option_select_all.setChecked(false);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // The dialog is kept in a field, which holds only the most recently shown one.
            dialog = builder.create();
            dialog.show();
        }
    }

    private void navigateToSiteScreen() {
    }

    private void navigateToJobScreen() {
    }

    @Override
    public void getBatteryPercentage(int percentage) {

    }

    @Override
    public void measurementInProcess() {

    }

    @Override
    public void readyForDrop() {

    }

    @Override
    public void findReferences() {
        // Every lookup runs on the inflated view, so this must run after the inflate in
        // onCreateView.
        loc_settings_new_loc_btn = locationSettingsView.findViewById(R.id.loc_settings_new_loc_btn);
        loc_settings_save_btn = locationSettingsView.findViewById(R.id.loc_settings_save_btn);
        loc_settings_list = locationSettingsView.findViewById(R.id.loc_settings_list);

        project_layout_site = locationSettingsView.findViewById(R.id.project_layout_site);
        project_layout_job = locationSettingsView.findViewById(R.id.project_layout_job);
        project_layout_job_arrow = locationSettingsView.findViewById(R.id.project_layout_job_arrow);

        list_option_delete_btn = locationSettingsView.findViewById(R.id.list_option_delete_btn);
        list_option_export_btn = locationSettingsView.findViewById(R.id.list_option_export_btn);
        list_option_move_btn = locationSettingsView.findViewById(R.id.list_option_move_btn);
        list_option_item_name = locationSettingsView.findViewById(R.id.list_option_item_name);
        list_option_select_all = locationSettingsView.findViewById(R.id.list_option_select_all);

        app_footer_add_btn = locationSettingsView.findViewById(R.id.app_footer_add_btn);
        app_footer_bluetooth_btn = locationSettingsView.findViewById(R.id.app_footer_bluetooth_btn);
        app_footer_start_btn = locationSettingsView.findViewById(R.id.app_footer_start_btn);

        list_option_container = locationSettingsView.findViewById(R.id.list_option_container);

        // A fresh list is created for each new view, so files from an earlier view are dropped.
        files = new ArrayList<>();
    }

    @Override
    public void setViewProperties() {
        ((HomeActivity) getActivity()).toolbar_title.setText(R.string.locations);

        loc_settings_list.setHasFixedSize(true);
        loc_settings_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        list_option_item_name.setText(R.string.location);

        app_footer_add_btn.setText(R.string.location);

        ProjectPrefs prefs = new ProjectPrefs(getActivity());
        project_layout_site.setText(prefs.getSiteName());
        project_layout_job_arrow.setVisibility(View.VISIBLE);
        project_layout_job.setVisibility(View.VISIBLE);
        project_layout_job.setText(prefs.getJobName());
        list_option_item_name.setText("Location Name");
        // The option bar starts hidden. loadDataSet shows it only once the query returns at least
        // one row.
        list_option_container.setVisibility(View.GONE);

        // INVISIBLE rather than GONE, so the move button still takes up its space in the bar.
        list_option_move_btn.setVisibility(View.INVISIBLE);

    }

    @Override
    public void setHandlers() {
        // Each listener set here has a matching null assignment in removeHandlers, which keeps the
        // two lists paired.
        setiBluetoothInterfaceListener(this);
        app_footer_start_btn.setOnClickListener(this);
        app_footer_bluetooth_btn.setOnClickListener(this);
        loc_settings_new_loc_btn.setOnClickListener(this);
        loc_settings_save_btn.setOnClickListener(this);
        setExportItemListener(this);
        list_option_delete_btn.setOnClickListener(this);
        list_option_export_btn.setOnClickListener(this);
        list_option_select_all.setOnClickListener(this);
        project_layout_site.setOnClickListener(this);
        project_layout_job.setOnClickListener(this);
        app_footer_add_btn.setOnClickListener(this);
    }

    @Override
    public void removeHandlers() {
        setiBluetoothInterfaceListener(null);
        app_footer_start_btn.setOnClickListener(null);
        app_footer_bluetooth_btn.setOnClickListener(null);
        setExportItemListener(null);
        loc_settings_new_loc_btn.setOnClickListener(null);
        loc_settings_save_btn.setOnClickListener(null);
        list_option_delete_btn.setOnClickListener(null);
        list_option_export_btn.setOnClickListener(null);
        list_option_select_all.setOnClickListener(null);
        project_layout_site.setOnClickListener(null);
        project_layout_job.setOnClickListener(null);
        app_footer_add_btn.setOnClickListener(null);
    }

    @Override
    public void onLocationSelected(long lid, String name) {
        selectedLocation = lid;
        locName = name;
        ActiveDataManager.setActiveLocation(locName, selectedLocation, getActivity());
        showToast(getString(R.string.location_selected));
    }

    @Override
    public void loadDataSet() {
        // The list is queried with the site and job this list was opened for, the ones new
        // locations are created under.
        List<Location> data = Database.getDatabaseInstance(getActivity())
                .locationDao().getSelectedLocations(sid, jid);
        // The bar is never hidden here. When the query returns no rows it keeps its current state,
        // which is GONE on a fresh view, and it is hidden after a full delete in
        // onAllItemsDeleted.
        if (data.size() > 0)
            list_option_container.setVisibility(View.VISIBLE);
        // The fragment is passed as each of the adapter's three listener arguments. A new adapter
        // replaces the old one, so ticks made before the resume are not kept.
        adapter = new LocationSettingsAdapter(getActivity(), data, this, this, this);
        loc_settings_list.setAdapter(adapter);
    }

    @Override
    public void onAllItemsDeleted() {
        // Called once the list has been emptied: the bulk-action bar is hidden because there is
        // nothing left to select.
        list_option_container.setVisibility(View.GONE);
        showToast("All items removed successfully");
    }

    @Override
    public void onItemsSelected(List<String> extensions) {
        // Starting a new export drops files from the previous one, so the count compared in
        // onNewFileCreated covers only this run.
        files.clear();
        exportCount = 0;
        for (String type : extensions) {
            // exportCount is the number of files onNewFileCreated waits for before mailing, summed
            // over the ticked formats. PDF and CSV count as one file, and TC9 uses the count
            // prepareTC9 returns.
            if (type == "pdf") {
                adapter.preparePDF();
                exportCount++;
            }
            if(type == "tc9"){
                exportCount += adapter.prepareTC9();
            }
            if(type == "csv"){
                adapter.prepareCSV();
                exportCount++;
            }
        }
    }

    @Override
    public void onButtonStatChange(String status, boolean isEnabled) {
        // With status "" the isEnabled flag picks either a green background with a white icon or
        // the default background with a red icon. "connected" tints the button green. Any other
        // status leaves the button as it is.
        if (status == "") {
            if (isEnabled) {
                app_footer_bluetooth_btn.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_green));
                app_footer_bluetooth_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_white_36dp));
            } else {
                app_footer_bluetooth_btn.setBackgroundResource(android.R.drawable.btn_default);
                app_footer_bluetooth_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_red_36dp));
            }
        } else if (status == "connected") {
            app_footer_bluetooth_btn.setBackgroundTintList(ContextCompat.getColorStateList(
                    getActivity(), R.color.gradient_green_start));
            app_footer_bluetooth_btn.setImageDrawable(ContextCompat.getDrawable(
                    getActivity(), R.drawable.ic_bluetooth_white_36dp));
        }

    }

    @Override
    public void onCalibrationCompleted() {
        // Calibration finishing and the connection ending both re-run the same footer refresh,
        // which keeps the start and Bluetooth buttons in step with the device.
        manageButtonStates(app_footer_bluetooth_btn, app_footer_start_btn);
    }

    @Override
    public void onBluetoothConnectionTerminated() {
        manageButtonStates(app_footer_bluetooth_btn, app_footer_start_btn);
    }

    @Override
    public void onNewFileCreated(File file) {
        // For example, with pdf and csv ticked and prepareTC9 returning 3, exportCount is 5: the
        // fifth file sends all five in one mail. Setting the count to 0 afterwards stops further
        // files from matching, because the list size is then above 0.
        files.add(file);
        if (files.size() == exportCount) {
            MailUtil.sendMultipleFile(getActivity(), "Mail", "Mail", files);
            exportCount = 0;
        }
    }
}
