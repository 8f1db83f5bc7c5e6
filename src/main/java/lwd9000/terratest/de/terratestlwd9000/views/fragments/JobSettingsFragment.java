/*
 * Lists the jobs of one site, lets the user make a job active, delete selected jobs, and export
 * selected jobs as PDF, TC9 or CSV files that are then mailed together. Footer buttons start a
 * measurement or handle the Bluetooth connection. The site comes from setSite_Id, or from the
 * stored active site if none was set. Click and callback handlers are attached in onStart and
 * removed in onStop, and the list is rebuilt on every onResume. An export runs in two steps:
 * onItemsSelected asks the adapter to prepare files and sets the expected count, then
 * onNewFileCreated collects each created file and mails the batch once the count is reached.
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
import lwd9000.terratest.de.terratestlwd9000.adapters.JobSettingsAdapter;
import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.FileCreatedListener;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.ListItemDeletionListener;
import lwd9000.terratest.de.terratestlwd9000.models.data.AppSettings;
import lwd9000.terratest.de.terratestlwd9000.preferences.ProjectPrefs;
import lwd9000.terratest.de.terratestlwd9000.utils.ActiveDataManager;
import lwd9000.terratest.de.terratestlwd9000.utils.LocationUtli;
import lwd9000.terratest.de.terratestlwd9000.utils.MailUtil;
import lwd9000.terratest.de.terratestlwd9000.views.activities.HomeActivity;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseFragment;

public class JobSettingsFragment extends BaseFragment implements View.OnClickListener, JobSettingsAdapter.JobSelectionListener, ListItemDeletionListener, BaseFragment.ExportItemSelectionListener, BaseFragment.IBluetoothInterface, BaseFragment.GuiCallback, FileCreatedListener {

    private View jobFragmentView;
    private RecyclerView job_settings_listview;
    private AppCompatButton job_settings_new_job_btn, job_settings_save_btn;
    private AppCompatTextView project_layout_site;
    /**
     * Stays -1 until onJobSelected stores the id the user picked, which is then passed with its
     * name to ActiveDataManager.
     */
    private long selectedJobId = -1;
    private List<Jobs> jobsList;
    private JobSettingsAdapter adapter;
    private AppCompatImageView list_option_delete_btn, list_option_export_btn, list_option_move_btn;
    private RelativeLayout list_option_container;
    private AppCompatTextView list_option_item_name;
    private AppCompatCheckBox list_option_select_all;
    private AlertDialog dialog;
    private AppCompatButton app_footer_add_btn;
    private AppCompatImageButton app_footer_bluetooth_btn;
    private AppCompatButton app_footer_start_btn;
    /**
     * Files gathered during one export. They are cleared when a new export starts and again after
     * mailing, so files from earlier exports never count toward the next batch.
     */
    private List<File> fileList;
    private String jobName;
    private FileCreatedListener fileCreatedListener;
    /**
     * -1 means no site has been set, and onCreateView then falls back to the active site stored in
     * ProjectPrefs. The value filters the job query and is handed to NewJobFragment.
     */
    private long Site_Id = -1;
    /**
     * Number of files the running export must produce before they are mailed: 1 for PDF, 1 for
     * CSV and the value prepareTC9 returns for TC9, summed over the ticked formats. It is reset to
     * 0 after sending.
     */
    int exportcount = 0;

    public JobSettingsFragment() {

    }

    /**
     * A value set here wins over the stored active site, because onCreateView reads prefs only
     * while Site_Id is still -1.
     */
    public void setSite_Id(long Site_Id) {
        this.Site_Id = Site_Id;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per instance. It hands this fragment to the base class as its GuiCallback,
        // which is how onCalibrationCompleted and the other button-state callbacks reach it.
        updateSettings();
        setGuiListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        jobFragmentView = inflater.inflate(R.layout.jobs_settings_fragment, null, false);
        // The site is resolved here before any data is loaded, because loadDataSet in onResume
        // queries by Site_Id.
        if (Site_Id == -1) {
            ProjectPrefs prefs = new ProjectPrefs(getActivity());
            Site_Id = prefs.getActiveSite();
        }
        // Must run before setViewProperties, which uses every view this method looks up.
        findReferences();
        setViewProperties();
        return jobFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The footer buttons are refreshed and the adapter is rebuilt on each resume, so jobs
        // added in NewJobFragment show up after returning here.
        manageButtonStates(app_footer_bluetooth_btn, app_footer_start_btn);
        loadDataSet();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attached here and detached in onStop as a pair, so no click or Bluetooth callback
        // reaches the fragment while it is stopped.
        setHandlers();
    }

    @Override
    public void onStop() {
        super.onStop();
        removeHandlers();
    }

    @Override
    public void findReferences() {
        job_settings_listview = jobFragmentView.findViewById(R.id.job_settings_listview);
        job_settings_new_job_btn = jobFragmentView.findViewById(R.id.job_settings_new_job_btn);
        job_settings_save_btn = jobFragmentView.findViewById(R.id.job_settings_save_btn);
        fileList = new ArrayList<>();
        project_layout_site = jobFragmentView.findViewById(R.id.project_layout_site);
        list_option_delete_btn = jobFragmentView.findViewById(R.id.list_option_delete_btn);
        list_option_export_btn = jobFragmentView.findViewById(R.id.list_option_export_btn);
        list_option_move_btn = jobFragmentView.findViewById(R.id.list_option_move_btn);
        list_option_item_name = jobFragmentView.findViewById(R.id.list_option_item_name);
        list_option_select_all = jobFragmentView.findViewById(R.id.list_option_select_all);
        app_footer_add_btn = jobFragmentView.findViewById(R.id.app_footer_add_btn);
        list_option_container = jobFragmentView.findViewById(R.id.list_option_container);
        app_footer_bluetooth_btn = jobFragmentView.findViewById(R.id.app_footer_bluetooth_btn);
        app_footer_start_btn = jobFragmentView.findViewById(R.id.app_footer_start_btn);
    }

    @Override
    public void setViewProperties() {
        ProjectPrefs prefs = new ProjectPrefs(getActivity());
        ((HomeActivity) getActivity()).toolbar_title.setText(R.string.jobs);
        job_settings_listview.setHasFixedSize(true);
        job_settings_listview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        app_footer_add_btn.setText(R.string.job);
        // The option bar stays hidden until loadDataSet finds at least one job.
        list_option_container.setVisibility(View.GONE);
        list_option_item_name.setText("Job Name");
        project_layout_site.setText(prefs.getSiteName());
        // INVISIBLE rather than GONE, so the move button still takes up its space in the layout.
        list_option_move_btn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setHandlers() {
        setiBluetoothInterfaceListener(this);
        app_footer_start_btn.setOnClickListener(this);
        app_footer_bluetooth_btn.setOnClickListener(this);
        job_settings_new_job_btn.setOnClickListener(this);
        job_settings_save_btn.setOnClickListener(this);
        list_option_delete_btn.setOnClickListener(this);
        list_option_export_btn.setOnClickListener(this);
        list_option_select_all.setOnClickListener(this);
        project_layout_site.setOnClickListener(this);
        setExportItemListener(this);
        app_footer_add_btn.setOnClickListener(this);
    }

    @Override
    public void removeHandlers() {
        job_settings_new_job_btn.setOnClickListener(null);
        job_settings_save_btn.setOnClickListener(null);
        setExportItemListener(null);
        app_footer_add_btn.setOnClickListener(null);
        list_option_delete_btn.setOnClickListener(null);
        list_option_export_btn.setOnClickListener(null);
        list_option_select_all.setOnClickListener(null);
        project_layout_site.setOnClickListener(null);
        setiBluetoothInterfaceListener(null);
        app_footer_start_btn.setOnClickListener(null);
        app_footer_bluetooth_btn.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.app_footer_add_btn:
                NewJobFragment fragment = new NewJobFragment();
                // The new job fragment gets the same site, so the job it creates belongs to the
                // site listed here.
                fragment.setSite_Id(Site_Id);
                pushView(fragment);
                break;
            case R.id.app_footer_start_btn:
                // A measurement starts only once AppSettings reports a completed calibration.
                // Otherwise the user is told to connect the device.
                if (AppSettings.getCailbrationStatus()) {
                    executeTest(new MeasurementFragment());
                } else {
                    showToast(getString(R.string.connect_device_msg));
                }
                break;
            case R.id.list_option_select_all:
                // Copies the checkbox's new state to every adapter item, so one tap selects or
                // clears the whole list.
                if (!list_option_select_all.isChecked()) {
                    adapter.checkAllItems(false);
                } else {
                    adapter.checkAllItems(true);
                }
                break;
            case R.id.list_option_export_btn:
                // Export and delete each need at least one selected job. If none is selected, a
                // toast names the action instead.
                if (adapter.isItemSelected()) {
                    showExportDialog();
                } else {
                    showToast(getString(R.string.select_jobs));
                }
                break;
            case R.id.list_option_delete_btn:
                if (adapter.isItemSelected()) {
                    showConfirmationDialog();
                } else {
                    showToast(getString(R.string.select_jobs_to_delete));
                }
                break;
            case R.id.app_footer_bluetooth_btn:
                // Bluetooth is checked only while location services are on. Otherwise the location
                // dialog is shown.
                if (LocationUtli.isLocationEnabled(getActivity()))
                    checkBluetooth();
                else {
                    LocationUtli.showLocationDialog(getActivity());
                }
            default:
                break;
        }
    }

    private void showConfirmationDialog() {
        // Selection is checked again here because the method can be called on its own.
        if (adapter.isItemSelected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeOverlay_AppCompat_Dialog_Alert);
            builder.setMessage(R.string.delete_msg);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The adapter removes the selected jobs, and select-all is unticked afterwards
                    // so it does not stay checked over the jobs that remain.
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
            // Kept in a field so the open dialog can be referred to from the fragment.
            dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void loadDataSet() {
        // The result is held in a local variable filtered by Site_Id. With zero jobs the option
        // bar is not hidden here, so it keeps whatever visibility it already had.
        List<Jobs> jobsList = Database.getDatabaseInstance(getActivity()).jobsDao().getSelectedJobs(Site_Id);
        if (jobsList.size() > 0) {
            list_option_container.setVisibility(View.VISIBLE);
        }
        // A new adapter replaces the old one on every call, so any earlier selection is discarded.
        adapter = new JobSettingsAdapter(getActivity(), jobsList, this, this, this);
        job_settings_listview.setAdapter(adapter);
    }

    @Override
    public void onJobSelected(long id, String text) {
        // Stores the picked job and makes it the app-wide active job through ActiveDataManager.
        selectedJobId = id;
        jobName = text;
        ActiveDataManager.setActiveJob(jobName, selectedJobId, getActivity());
        showToast(getString(R.string.job_selected));
    }


    @Override
    public void onAllItemsDeleted() {
        // Called once the list is empty. The option bar is hidden because there is nothing left to
        // select.
        list_option_container.setVisibility(View.GONE);
        showToast("All items removed successfully");
    }

    @Override
    public void onItemsSelected(List<String> extensions) {
        // Clears files from any earlier export so they are not counted toward this one.
        fileList.clear();
        // Each ticked format adds its files to the count the mail waits for.
        exportcount = 0;
        // Example: with pdf, tc9 and csv ticked and prepareTC9 returning 3, exportcount becomes 1
        // + 3 + 1 = 5, so the mail waits for five files.
        for (String extension : extensions) {

            if (extension == "pdf") {
                adapter.preparePDF();
                exportcount++;
            }
            if (extension == "tc9") {
                exportcount += adapter.prepareTC9();
            }
            if (extension == "csv") {
                adapter.prepareCSV();
                exportcount++;
            }
        }
    }

    @Override
    public void onCalibrationCompleted() {
        // Both Bluetooth events refresh the footer buttons through the same base-class helper.
        manageButtonStates(app_footer_bluetooth_btn, app_footer_start_btn);
    }

    @Override
    public void onBluetoothConnectionTerminated() {
        manageButtonStates(app_footer_bluetooth_btn, app_footer_start_btn);
    }

    @Override
    public void onButtonStatChange(String status, boolean connectionPending) {
        if (status == "") {
            // connectionPending picks the button style: a green background with a white icon while
            // pending, otherwise the default background with a red icon.
            if (connectionPending) {
                app_footer_bluetooth_btn.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_green));
                app_footer_bluetooth_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_white_36dp));
            } else {
                app_footer_bluetooth_btn.setBackgroundResource(android.R.drawable.btn_default);
                app_footer_bluetooth_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_red_36dp));
            }
        } else if (status == "connected") {
            // A connected device tints the button green and shows the white icon.
            app_footer_bluetooth_btn.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.gradient_green_start));
            app_footer_bluetooth_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_white_36dp));
        }
    }

    @Override
    public void getBatteryPercentage(int percentage) {

    }

    @Override
    public void measurementInProcess() {
    }

    @Override
    public void onNewFileCreated(File file) {
        // Each file the adapter produces during an export arrives here one at a time.
        fileList.add(file);
        // Example: with exportcount 5, the first four calls only collect files, and the fifth
        // mails all five. The count and list are then reset so the next export starts empty.
        if (fileList.size() == exportcount) {
            MailUtil.sendMultipleFile(getActivity(), "Mail", "Mail", fileList);
            exportcount = 0;
            fileList.clear();
        }
    }

    private void navigateToSiteScreen() {
    }

    @Override
    public void readyForDrop() {

    }
}
