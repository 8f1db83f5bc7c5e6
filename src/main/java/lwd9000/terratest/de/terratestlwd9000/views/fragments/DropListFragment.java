/*
 * Shows the drop (measurement) records stored for the active site, job and location, lets the user
 * switch that site, job or location, and acts on ticked rows by deleting, moving or exporting
 * them. onCreate reads arguments and registers the fragment with its base class, onCreateView
 * inflates and binds the layout, styles the header and loads the list, and click handlers are
 * attached in onStart and detached in onStop. The active ids and names live in ProjectPrefs; after
 * a change is saved, loadDataSet rebuilds the adapter from the database. Export asks the adapter
 * for one file per chosen format and mails them together once that many have come back through
 * onNewFileCreated.
 */
package lwd9000.terratest.de.terratestlwd9000.views.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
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
import lwd9000.terratest.de.terratestlwd9000.adapters.DropListAdapter;
import lwd9000.terratest.de.terratestlwd9000.adapters.ListSelectorDialogAdapter;
import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.FileCreatedListener;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.ListItemDeletionListener;
import lwd9000.terratest.de.terratestlwd9000.models.data.AppSettings;
import lwd9000.terratest.de.terratestlwd9000.preferences.ProjectPrefs;
import lwd9000.terratest.de.terratestlwd9000.utils.LocationUtli;
import lwd9000.terratest.de.terratestlwd9000.utils.MailUtil;
import lwd9000.terratest.de.terratestlwd9000.views.activities.HomeActivity;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseFragment;
import lwd9000.terratest.de.terratestlwd9000.views.dialogs.ListSelectorDialog;
import lwd9000.terratest.de.terratestlwd9000.views.dialogs.MoveRecordDialog;

public class DropListFragment extends BaseFragment implements View.OnClickListener, ListItemDeletionListener, BaseFragment.ExportItemSelectionListener, BaseFragment.IBluetoothInterface, BaseFragment.GuiCallback, FileCreatedListener, MoveRecordDialog.SiteJobLocationDlgInterface , ListSelectorDialogAdapter.ListItemSelectedListener
{
    /**
     * Taken from the fragment arguments under "selected_location" in onCreate; stays null when the
     * fragment was created without arguments.
     */
    Location selectedLocation;
    private View dropListsFragmentView;
    /**
     * Replaced by a new instance on every loadDataSet, so selection state does not survive a
     * reload; it is null until onCreateView has run loadDataSet.
     */
    private DropListAdapter adapter;
    private RecyclerView drop_list;
    private RelativeLayout list_option_container;
    private AppCompatImageView list_option_delete_btn, list_option_export_btn, list_option_move_btn;
    private AppCompatCheckBox list_option_select_all;
    private AppCompatTextView list_option_item_name;
    private AppCompatButton app_footer_add_btn;
    private AppCompatTextView project_layout_site, project_layout_job, project_layout_loc;
    private AppCompatButton app_footer_start_btn;
    private AppCompatImageButton app_footer_bluetooth_btn;
    private AppCompatImageView project_layout_job_arrow, project_layout_loc_arrow;
    /**
     * Holds the delete confirmation built in showConfirmationDialog; a new dialog replaces it each
     * time.
     */
    private AlertDialog dialog;
    /**
     * Export files received so far for the current export; cleared when a new set of formats is
     * chosen and handed to the mail helper once complete.
     */
    private List<File> files;
    /**
     * Number of files the export in progress still expects in total; set in onItemsSelected and
     * set back to 0 after the mail is sent.
     */
    int exportCount = 0;
    /**
     * The move dialog opened last; moveRecord and selectSiteJobLoc close it only if it is still
     * showing.
     */
    MoveRecordDialog moveDialog;

    /**
     * Runs before any view exists, so it only reads arguments and settings and registers this
     * fragment as the base class's GuiCallback.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            selectedLocation = bundle.getParcelable("selected_location");
        }
        updateSettings();
        setGuiListener(this);
    }

    /**
     * The order matters: findReferences must bind the fields before setViewProperties styles them
     * and loadDataSet fills the list. The layout is inflated without a parent and returned
     * unattached for the system to add.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        dropListsFragmentView = inflater.inflate(R.layout.drop_list_fragment, null, false);
        findReferences();
        setViewProperties();
        loadDataSet();
        return dropListsFragmentView;
    }

    /**
     * Handlers are attached here and cleared in onStop, so clicks and the export and Bluetooth
     * callbacks reach this fragment only while it is started.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        setHandlers();
    }

    /**
     * Re-applies the Bluetooth and start button look each time the fragment comes back to the
     * foreground.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        manageButtonStates(app_footer_bluetooth_btn, app_footer_start_btn);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        removeHandlers();
    }

    /**
     * Must run after inflation; every view field read elsewhere is set here.
     */
    @Override
    public void findReferences()
    {
        drop_list = dropListsFragmentView.findViewById(R.id.drop_list);
        list_option_container = dropListsFragmentView.findViewById(R.id.list_option_container);
        list_option_delete_btn = dropListsFragmentView.findViewById(R.id.list_option_delete_btn);
        list_option_export_btn = dropListsFragmentView.findViewById(R.id.list_option_export_btn);
        list_option_move_btn = dropListsFragmentView.findViewById(R.id.list_option_move_btn);
        list_option_item_name = dropListsFragmentView.findViewById(R.id.list_option_item_name);
        list_option_select_all = dropListsFragmentView.findViewById(R.id.list_option_select_all);
        app_footer_add_btn = dropListsFragmentView.findViewById(R.id.app_footer_add_btn);

        project_layout_site = dropListsFragmentView.findViewById(R.id.project_layout_site);
        project_layout_job = dropListsFragmentView.findViewById(R.id.project_layout_job);
        project_layout_loc = dropListsFragmentView.findViewById(R.id.project_layout_loc);
        project_layout_job_arrow = dropListsFragmentView.findViewById(R.id.project_layout_job_arrow);
        project_layout_loc_arrow = dropListsFragmentView.findViewById(R.id.project_layout_loc_arrow);

        app_footer_bluetooth_btn = dropListsFragmentView.findViewById(R.id.app_footer_bluetooth_btn);
        app_footer_start_btn = dropListsFragmentView.findViewById(R.id.app_footer_start_btn);
        // A fresh list on each view creation, so files from an earlier view do not count toward a
        // new export.
        files = new ArrayList<>();
    }

    /**
     * Casts the host to HomeActivity to set its toolbar title, so this fragment can only be hosted
     * by that activity.
     */
    @Override
    public void setViewProperties()
    {
        HomeActivity activity = (HomeActivity) getActivity();
        activity.toolbar_title.setText(R.string.drops);
        ProjectPrefs prefs = new ProjectPrefs(getActivity());

        drop_list.setHasFixedSize(true);
        drop_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // INVISIBLE rather than GONE keeps the add button's space in the footer while hiding it.
        app_footer_add_btn.setVisibility(View.INVISIBLE);
        // The option bar starts hidden; loadDataSet shows it when the active location has at least
        // one drop.
        list_option_container.setVisibility(View.GONE);
        list_option_item_name.setText("Drop Name");

        project_layout_loc.setVisibility(View.VISIBLE);
        project_layout_job.setVisibility(View.VISIBLE);
        project_layout_loc_arrow.setVisibility(View.VISIBLE);
        project_layout_job_arrow.setVisibility(View.VISIBLE);

        // Header labels come from the names saved in ProjectPrefs, which onListItemSelected and
        // selectSiteJobLoc update together with the ids.
        project_layout_job.setText(prefs.getJobName());
        project_layout_site.setText(prefs.getSiteName());
        project_layout_loc.setText(prefs.getLocationName());

        project_layout_site.setTextColor(Color.WHITE);
        project_layout_site.setPadding(15,2,15,2);
        project_layout_site.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_blue_btn));
        project_layout_job.setTextColor(Color.WHITE);
        project_layout_job.setPadding(15,2,15,2);
        project_layout_job.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_blue_btn));
        project_layout_loc.setTextColor(Color.WHITE);
        project_layout_loc.setPadding(15,2,15,2);
        project_layout_loc.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_blue_btn));


    }

    /**
     * This fragment is the click listener for every control, and onClick tells them apart by view
     * id.
     */
    @Override
    public void setHandlers()
    {
        list_option_delete_btn.setOnClickListener(this);
        list_option_export_btn.setOnClickListener(this);
        list_option_select_all.setOnClickListener(this);
        list_option_move_btn.setOnClickListener(this);

        project_layout_site.setOnClickListener(this);
        project_layout_job.setOnClickListener(this);
        project_layout_loc.setOnClickListener(this);

        app_footer_add_btn.setOnClickListener(this);
        setExportItemListener(this);
        setiBluetoothInterfaceListener(this);

        app_footer_start_btn.setOnClickListener(this);
        app_footer_bluetooth_btn.setOnClickListener(this);
    }

    @Override
    public void removeHandlers()
    {
        list_option_delete_btn.setOnClickListener(null);
        list_option_export_btn.setOnClickListener(null);
        list_option_select_all.setOnClickListener(null);

        project_layout_site.setOnClickListener(null);
        project_layout_job.setOnClickListener(null);
        project_layout_loc.setOnClickListener(null);

        app_footer_add_btn.setOnClickListener(null);
        setExportItemListener(null);
        setiBluetoothInterfaceListener(null);

        app_footer_start_btn.setOnClickListener(null);
        app_footer_bluetooth_btn.setOnClickListener(null);
    }

    /**
     * Each header case starts from the same active ids in ProjectPrefs. The "params" value of 0, 1
     * or 2 says which list to show and comes back as the from argument of onListItemSelected.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.project_layout_site:

                ProjectPrefs prefs = new ProjectPrefs(getActivity());
                // The ids are unboxed and narrowed to int for the bundle, so the prefs must hold
                // non-null ids, and values beyond int range would wrap.
                Long siteId = prefs.getActiveSite();
                Long jobId = prefs.getActiveJob();
                Long locationId =prefs.getActiveLocation();
                String locName = prefs.getLocationName();

                ListSelectorDialog dialog = new ListSelectorDialog();
                // The target is the parent fragment, but the chosen item is delivered to this
                // fragment through setListener.
                dialog.setTargetFragment(getParentFragment() , 0);

                Bundle bundle = new Bundle();
                bundle.putInt("params", 0);
                bundle.putString("title", "Site List");
                // All three lists receive the location name as "selected", whichever level is
                // being chosen.
                bundle.putString("selected", locName);
                bundle.putInt("siteId", siteId.intValue());
                bundle.putInt("jobId", jobId.intValue());
                bundle.putInt("locId", locationId.intValue());

                dialog.setListener(this);
                dialog.setArguments(bundle);
                dialog.show(getFragmentManager(), null);


                break;

            case R.id.project_layout_job:

                ProjectPrefs prefs2 = new ProjectPrefs(getActivity());
                Long siteId2 = prefs2.getActiveSite();
                Long jobId2 = prefs2.getActiveJob();
                Long locationId2 =prefs2.getActiveLocation();
                String locName2 = prefs2.getLocationName();

                ListSelectorDialog dialog2 = new ListSelectorDialog();
                dialog2.setTargetFragment(getParentFragment(), 0);

                Bundle bundle2 = new Bundle();
                bundle2.putInt("params", 1);
                bundle2.putString("title", "Job List");
                bundle2.putString("selected", locName2);
                bundle2.putInt("siteId", siteId2.intValue());
                bundle2.putInt("jobId", jobId2.intValue());
                bundle2.putInt("locId", locationId2.intValue());

                dialog2.setListener(this);
                dialog2.setArguments(bundle2);
                dialog2.show(getFragmentManager(), null);

                break;

            case R.id.project_layout_loc:

                ProjectPrefs prefs3 = new ProjectPrefs(getActivity());
                Long siteId3 = prefs3.getActiveSite();
                Long jobId3 = prefs3.getActiveJob();
                Long locationId3 =prefs3.getActiveLocation();
                String locName3 = prefs3.getLocationName();

                ListSelectorDialog dialog3 = new ListSelectorDialog();
                dialog3.setTargetFragment(getParentFragment() , 0);

                Bundle bundle3 = new Bundle();
                bundle3.putInt("params", 2);
                bundle3.putString("title", "Location List");
                bundle3.putString("selected", locName3);
                bundle3.putInt("siteId", siteId3.intValue());
                bundle3.putInt("jobId", jobId3.intValue());
                bundle3.putInt("locId", locationId3.intValue());

                dialog3.setListener(this);
                dialog3.setArguments(bundle3);
                dialog3.show(getFragmentManager(), null);

                break;

            // Location services must be on before the Bluetooth check starts; otherwise the user
            // is asked to turn them on.
            case R.id.app_footer_bluetooth_btn:
                if (LocationUtli.isLocationEnabled(getActivity()))
                    checkBluetooth();
                else
                    LocationUtli.showLocationDialog(getActivity());
                break;

            // A test starts only after calibration is reported done; otherwise the user is told to
            // connect the device.
            case R.id.app_footer_start_btn:

                if (AppSettings.getCailbrationStatus())
                    executeTest(new MeasurementFragment());
                else
                    showToast(getString(R.string.connect_device_msg));

                break;

            // Delete, export and move all need at least one ticked row; with none, they only show
            // a hint.
            case R.id.list_option_delete_btn:
                if (adapter.isItemSelected())
                    showConfirmationDialog();
                else
                    showToast(getString(R.string.select_drops_to_delete));
                break;

            case R.id.list_option_export_btn:
                if (adapter.isItemSelected())
                    showExportDialog();
                else
                    showToast(getString(R.string.select_drops));
                break;
            case R.id.list_option_move_btn:
                // The dialog is prefilled from the first ticked drop's site, job and location, yet
                // moveRecord later moves every ticked drop. Each lookup must find its row, since
                // the result is dereferenced straight away.
                if (adapter.isItemSelected())
                {
                    Measurements measurements = adapter.getSelectedItemsList().get(0);

                    moveDialog = new MoveRecordDialog();
                    moveDialog.setMoveInterface(this);
                    new ProjectPrefs(getActivity());
                    Sites site = Database.getDatabaseInstance(getActivity()).sitesDao().getSiteDetails(measurements.getSid());
                    Jobs job = Database.getDatabaseInstance(getActivity()).jobsDao().getJobDetails(measurements.getJid());
                    Location loc = Database.getDatabaseInstance(getActivity()).locationDao().getLocationDetails(measurements.getLid());
                    // Job and location ids are narrowed to int to match the dialog's parameters.
                    moveDialog.setRecordData(site.getSite(), site.getSid(), job.getName(), (int) job.getJid(), loc.getName(), (int) loc.getLid());

                    moveDialog.setTargetFragment(this, 0);
                    Bundle bundle1 = new Bundle();
                    // params 3 and dialogType 0 set up the dialog for moving records; choosing a
                    // target calls moveRecord or selectSiteJobLoc.
                    bundle1.putInt("params", 3);
                    bundle1.putString("title", getResources().getString(R.string.moverecordheader));
                    bundle1.putInt("dialogType", 0);
                    moveDialog.setArguments(bundle1);
                    moveDialog.show(getFragmentManager(), null);
                }
                else
                    showToast(getString(R.string.select_drops_to_move));
                break;
            // The click has already toggled the box, so its new state decides whether all rows are
            // ticked or cleared.
            case R.id.list_option_select_all:
                if (!list_option_select_all.isChecked())
                    adapter.checkAllItems(false);
                else
                    adapter.checkAllItems(true);
                break;
        }
    }

    /**
     * Narrows the active context downward. Picking a site also picks that site's active job and
     * that job's active location. For example, site 7 with active job 12 and location 30 leaves
     * the prefs at 7/12/30.
     */
    @Override
    public void onListItemSelected(ListSelectorDialogAdapter.ListSelectorItem item, int from)
    {
        ProjectPrefs prefs = new ProjectPrefs(getActivity());

        // 0 = site list, 1 = job list, 2 = location list
        switch (from)
        {
            case 0:
                // Site and job are set before the lookups, but save, reload and relabel happen
                // only when both an active job and an active location are found. Otherwise the
                // header and list stay as they were.
                prefs.setActiveSite(item.id);
                prefs.setSiteName(item.name);
                Jobs job = Database.getDatabaseInstance(getActivity()).jobsDao().getActiveJobForSite(item.id, true);
                if(job != null)
                {
                    prefs.setActiveJob(job.getJid());
                    prefs.setJobName(job.getName());
                    Location location = Database.getDatabaseInstance(getActivity()).locationDao().getActiveLocationForJob(job.getJid(), true);
                    if (location != null) {
                        prefs.setActiveLocation(location.getLid());
                        prefs.setLocationName(location.getName());
                        prefs.save();
                        loadDataSet();
                        project_layout_job.setText(prefs.getJobName());
                        project_layout_site.setText(prefs.getSiteName());
                        project_layout_loc.setText(prefs.getLocationName());
                    }
                }

                break;
            case 1:
                // A new job also takes the job's active location; with none found, nothing is
                // saved or reloaded.
                prefs.setActiveJob(item.id);
                prefs.setJobName(item.name);
                Location location2 = Database.getDatabaseInstance(getActivity()).locationDao().getActiveLocationForJob(item.id, true);
                if (location2 != null) {
                    prefs.setActiveLocation(location2.getLid());
                    prefs.setLocationName(location2.getName());
                    prefs.save();
                    loadDataSet();
                    project_layout_job.setText(prefs.getJobName());
                    project_layout_site.setText(prefs.getSiteName());
                    project_layout_loc.setText(prefs.getLocationName());
                }
                break;
            case 2:
                // A location is the lowest level, so it is saved and shown without further
                // lookups.
                prefs.setActiveLocation(item.id);
                prefs.setLocationName(item.name);
                prefs.save();
                loadDataSet();
                project_layout_job.setText(prefs.getJobName());
                project_layout_site.setText(prefs.getSiteName());
                project_layout_loc.setText(prefs.getLocationName());
                break;
        }
    }

    /**
     * Checks the selection again so the dialog is never shown with nothing to delete. Confirming
     * deletes through the adapter and unticks select-all, so it does not stay checked for the rows
     * that remain.
     */
    private void showConfirmationDialog()
    {
        if (adapter.isItemSelected())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeOverlay_AppCompat_Dialog_Alert);
            builder.setMessage(R.string.delete_msg);

            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    adapter.deleteSelectedItems();
                    list_option_select_all.setChecked(false);
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });

            dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Reads the three active ids from ProjectPrefs and lists only drops matching all of them. This
     * fragment is passed to the new adapter as both the deletion and the file-created listener.
     */
    @Override
    public void loadDataSet()
    {
        ProjectPrefs prefs = new ProjectPrefs(getActivity());
        Long siteId = prefs.getActiveSite();
        Long jobId = prefs.getActiveJob();
        Long locationId = prefs.getActiveLocation();

        List<Measurements> dropList = Database.getDatabaseInstance(getActivity()).measurementDao().getSelectedMeasurements(siteId, jobId, locationId);
        // A non-empty result shows the option bar, but an empty one leaves its visibility
        // unchanged; onAllItemsDeleted is where it is hidden.
        if (dropList.size() > 0)
            list_option_container.setVisibility(View.VISIBLE);

        adapter = new DropListAdapter(getActivity(), dropList, this, this);
        drop_list.setAdapter(adapter);
    }

    /**
     * Hides the option bar once the list has been emptied by deletion, since there is nothing left
     * to act on.
     */
    @Override
    public void onAllItemsDeleted()
    {
        list_option_container.setVisibility(View.GONE);
        showToast("All items removed successfully");
    }

    /**
     * Starts a new export. For example, choosing pdf and csv sets exportCount to 2 and asks the
     * adapter for both files. The files arrive later through onNewFileCreated, and the mail goes
     * out with the second one.
     */
    @Override
    public void onItemsSelected(List<String> fileTypes)
    {
        files.clear();
        // exportCount is how many created files onNewFileCreated waits for before mailing: each
        // ticked format makes one file for the selection.
        exportCount = fileTypes.size();
        for (String item : fileTypes)
        {
            if ("pdf".equals(item))
                adapter.preparePDF();

            if ("tc9".equals(item))
                adapter.prepareTC9();

            if ("csv".equals(item))
                adapter.prepareCSV();
        }
    }

    @Override
    public void getBatteryPercentage(int percentage)
    {

    }

    /**
     * An empty tag reports plain on/off: on gives a green background with a white icon, off the
     * default background with a red icon. "connected" tints the button green, and any other tag
     * leaves it unchanged.
     */
    @Override
    public void onButtonStatChange(String tag, boolean status)
    {
        if ("".equals(tag))
        {
            if (status)
            {
                app_footer_bluetooth_btn.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_green));
                app_footer_bluetooth_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_white_36dp));
            }
            else
            {
                app_footer_bluetooth_btn.setBackgroundResource(android.R.drawable.btn_default);
                app_footer_bluetooth_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_red_36dp));
            }
        }
        else if ("connected".equals(tag))
        {
            app_footer_bluetooth_btn.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.gradient_green_start));
            app_footer_bluetooth_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_white_36dp));
        }
    }

    @Override
    public void readyForDrop()
    {

    }

    @Override
    public void measurementInProcess()
    {

    }

    /**
     * Calibration and a lost connection both change what the start and Bluetooth buttons should
     * allow, so both re-run the shared button-state check.
     */
    @Override
    public void onCalibrationCompleted()
    {
        manageButtonStates(app_footer_bluetooth_btn, app_footer_start_btn);
    }

    @Override
    public void onBluetoothConnectionTerminated()
    {
        manageButtonStates(app_footer_bluetooth_btn, app_footer_start_btn);
    }

    /**
     * Collects each exported file, and when the count matches exportCount, sends them all in one
     * mail with "Mail" as subject and text. Resetting exportCount to 0 means later files do not
     * trigger another mail until a new export is started.
     */
    @Override
    public void onNewFileCreated(File file)
    {
        files.add(file);
        if (exportCount == files.size())
        {
            MailUtil.sendMultipleFile(getActivity(), "Mail", "Mail", files);
            exportCount = 0;
        }
    }

    /**
     * Writes the new site, job and location into each ticked drop's database row. It then drops
     * those rows from the shown list instead of reloading, since they no longer belong to the
     * active location.
     */
    @Override
    public void moveRecord(int site, int job, int loc)
    {
        for (Measurements m : adapter.getSelectedItemsList())
        {
            Database.getDatabaseInstance(getActivity()).measurementDao().updateMesurementSiteJobLoc(m.getMid(), site, job, loc);
        }

        adapter.removeSelectedItemsFromList();

        if (moveDialog != null)
        {
            if (moveDialog.isVisible())
                moveDialog.dismiss();
        }
    }

    /**
     * Makes the chosen site, job and location the active context, as if picked from the header
     * lists. Each lookup must find its row, since getSite and getName are called on the result
     * directly. The list is then reloaded and the labels refreshed, and the move dialog closes if
     * still showing.
     */
    @Override
    public void selectSiteJobLoc(int sid, int jid, int lid)
    {
        ProjectPrefs prefs = new ProjectPrefs(getActivity());
        prefs.setActiveSite(sid);
        prefs.setActiveJob(jid);
        prefs.setActiveLocation(lid);
        // The names follow the ids, for the header labels and the next screens.
        Database db = Database.getDatabaseInstance(getActivity());
        prefs.setSiteName(db.sitesDao().getSiteDetails(sid).getSite());
        prefs.setJobName(db.jobsDao().getJobDetails(jid).getName());
        prefs.setLocationName(db.locationDao().getLocationDetails(lid).getName());
        prefs.save();
        loadDataSet();
        project_layout_job.setText(prefs.getJobName());
        project_layout_site.setText(prefs.getSiteName());
        project_layout_loc.setText(prefs.getLocationName());

        if (moveDialog != null)
        {
            if (moveDialog.isVisible())
                moveDialog.dismiss();
        }
    }
}
