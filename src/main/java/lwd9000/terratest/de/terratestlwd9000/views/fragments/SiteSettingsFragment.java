/*
 * Lists the stored sites and lets the user make one the active site, delete the ticked ones, or
 * export them as PDF, TC9 or CSV files that are mailed together. onCreateView inflates and wires
 * the views, onStart attaches click handlers and onStop detaches them, and onResume refreshes the
 * footer buttons and reloads the sites from the database. The adapter calls back into this class
 * for site choice, deletion and each new file. Export shares fileList and exportCount between
 * onItemsSelected and onNewFileCreated, which sends the mail once the number of received files
 * reaches the expected count.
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
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.adapters.SiteSettingsAdapter;
import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.FileCreatedListener;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.ListItemDeletionListener;
import lwd9000.terratest.de.terratestlwd9000.models.data.AppSettings;
import lwd9000.terratest.de.terratestlwd9000.utils.ActiveDataManager;
import lwd9000.terratest.de.terratestlwd9000.utils.LocationUtli;
import lwd9000.terratest.de.terratestlwd9000.utils.MailUtil;
import lwd9000.terratest.de.terratestlwd9000.views.activities.HomeActivity;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseFragment;

/**
 * Acts as its own listener for clicks, site selection, deletion, export choice, Bluetooth events,
 * GUI state and file creation, so the adapter and BaseFragment both call back into this one
 * instance.
 */
public class SiteSettingsFragment extends BaseFragment
        implements
        View.OnClickListener,
        SiteSettingsAdapter.onSiteSelected,
        ListItemDeletionListener,
        BaseFragment.ExportItemSelectionListener,
        BaseFragment.IBluetoothInterface,
        BaseFragment.GuiCallback,
        FileCreatedListener
{
    //EXTERNAL VIEW
    private View siteSettingsView;
    /**
     * Borrowed from HomeActivity in findReferences rather than inflated from this fragment's
     * layout.
     */
    private Toolbar toolbar;

    //VIEW ITEMS
    private RelativeLayout list_option_container;
    private AppCompatButton site_settings_save_btn,
            site_settings_new_site_btn,
            app_footer_add_btn,
            app_footer_start_btn;
    private RecyclerView site_settings_sites_list;
    private AppCompatTextView list_option_item_name;
    private AppCompatImageButton app_footer_bluetooth_btn;
    /**
     * Row action icons for the option bar; the move icon is made invisible in setViewProperties
     * and gets no click handler, so only export and delete act.
     */
    private AppCompatImageView list_option_move_btn,
            list_option_export_btn,list_option_delete_btn;
    private AppCompatCheckBox list_option_select_all;
    /**
     * Holds the latest delete confirmation; showConfirmationDialog replaces it on every call.
     */
    private AlertDialog dialog;

    //VIEW OBJECTS
    private int selectedRow = -1;
    private String siteName;

    //EXTRA OBJECTS
    private SiteSettingsAdapter adapter;
    /**
     * Set to this fragment in findReferences and passed to the adapter as the callback that
     * reports a chosen site.
     */
    private SiteSettingsAdapter.onSiteSelected selectedSite;
    private List<Sites> sitesList;
    /**
     * Created in findReferences, so it exists only after onCreateView; cleared at the start of
     * each export and filled by onNewFileCreated.
     */
    private List<File> fileList;

    //EXTRA VAR
    private int exportCount = 0;

    public SiteSettingsFragment()
    {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        updateSettings();
        // Registers this fragment as the GUI callback, so onButtonStatChange can reach the footer
        // Bluetooth button.
        setGuiListener(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // Must be assigned before findReferences and setViewProperties run, since both read views
        // from it.
        siteSettingsView = inflater.inflate(R.layout.site_settings_fragment, null, false);
        findReferences();
        setViewProperties();
        return siteSettingsView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Footer buttons are brought in line with the current connection state each time the
        // fragment returns, then the site list is reloaded so sites added on another screen
        // appear.
        manageButtonStates(app_footer_bluetooth_btn, app_footer_start_btn);
        getAllSites();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Handlers are attached here and detached in onStop, tying them to the time the fragment
        // is started.
        setHandlers();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Clears the click handlers and the export and Bluetooth listeners set in setHandlers.
        removeHandlers();
        removeHandlers();
    }

    @Override
    public void findReferences()
    {
        // Casts the host activity, so this fragment has to be hosted by HomeActivity or this
        // throws ClassCastException.
        toolbar = ((HomeActivity) getActivity()).toolbar;
        site_settings_save_btn = siteSettingsView.findViewById(R.id.site_settings_save_btn);
        site_settings_new_site_btn = siteSettingsView.findViewById(R.id.site_settings_new_site_btn);
        site_settings_sites_list = siteSettingsView.findViewById(R.id.site_settings_sites_list);
        selectedSite = this;

        fileList = new ArrayList<>();
        list_option_container = siteSettingsView.findViewById(R.id.list_option_container);
        list_option_delete_btn = siteSettingsView.findViewById(R.id.list_option_delete_btn);
        list_option_export_btn = siteSettingsView.findViewById(R.id.list_option_export_btn);
        list_option_move_btn = siteSettingsView.findViewById(R.id.list_option_move_btn);
        list_option_item_name = siteSettingsView.findViewById(R.id.list_option_item_name);
        list_option_select_all = siteSettingsView.findViewById(R.id.list_option_select_all);

        app_footer_add_btn = siteSettingsView.findViewById(R.id.app_footer_add_btn);
        app_footer_bluetooth_btn = siteSettingsView.findViewById(R.id.app_footer_bluetooth_btn);
        app_footer_start_btn = siteSettingsView.findViewById(R.id.app_footer_start_btn);
    }

    @Override
    public void setViewProperties()
    {
        ((HomeActivity) getActivity()).toolbar_title.setText(R.string.sites);
        site_settings_sites_list.setHasFixedSize(true);
        site_settings_sites_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        app_footer_add_btn.setText(R.string.site);
        // The option bar starts hidden; getAllSites shows it only when at least one site exists.
        list_option_container.setVisibility(View.GONE);
        list_option_item_name.setText("Site Name");
        // INVISIBLE rather than GONE keeps the icon's space, so the remaining icons keep their
        // positions.
        list_option_move_btn.setVisibility(View.INVISIBLE);
    }


    @Override
    public void setHandlers()
    {
        // Registers with BaseFragment so export choices and Bluetooth events are delivered to this
        // fragment.
        setExportItemListener(this);
        setiBluetoothInterfaceListener(this);
        app_footer_start_btn.setOnClickListener(this);
        app_footer_bluetooth_btn.setOnClickListener(this);
        site_settings_new_site_btn.setOnClickListener(this);
        site_settings_save_btn.setOnClickListener(this);
        list_option_delete_btn.setOnClickListener(this);
        list_option_export_btn.setOnClickListener(this);
        list_option_select_all.setOnClickListener(this);
        app_footer_add_btn.setOnClickListener(this);
    }

    @Override
    public void removeHandlers()
    {
        setiBluetoothInterfaceListener(null);
        setExportItemListener(null);
        app_footer_start_btn.setOnClickListener(null);
        app_footer_bluetooth_btn.setOnClickListener(null);
        site_settings_new_site_btn.setOnClickListener(null);
        site_settings_save_btn.setOnClickListener(null);
        app_footer_add_btn.setOnClickListener(null);
        list_option_delete_btn.setOnClickListener(null);
        list_option_export_btn.setOnClickListener(null);
        list_option_select_all.setOnClickListener(null);
    }

    @Override
    public void onButtonStatChange(String state, boolean inProcess)
    {
        // An empty state shows either the green in-progress look or the default look with a red
        // icon, depending on inProcess; "connected" applies a green tint; any other state leaves
        // the button as it was.
        if(state == "")
        {
            if(inProcess)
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
        else if(state == "connected")
        {
            app_footer_bluetooth_btn.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.gradient_green_start));
            app_footer_bluetooth_btn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bluetooth_white_36dp));
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.app_footer_add_btn:
                pushView(new NewSiteFragment());
                break;

            case R.id.app_footer_bluetooth_btn:
                if(LocationUtli.isLocationEnabled(getActivity()))
                {
                    checkBluetooth();
                }
                else
                {
                    LocationUtli.showLocationDialog(getActivity());
                }
                break;

            case R.id.app_footer_start_btn:
                // A measurement starts only once calibration has finished; otherwise the user is
                // asked to connect a device.
                if (AppSettings.getCailbrationStatus())
                {
                    executeTest(new MeasurementFragment());
                }
                else
                {
                    showToast(getString(R.string.connect_device_msg));
                }
                break;

            case R.id.list_option_delete_btn:
                // The adapter is only created once getAllSites finds sites, which is also the only
                // case in which this option bar is shown.
                if(adapter.isItemSelected())
                {
                    showConfirmationDialog();
                }
                else
                {
                    showToast(getString(R.string.select_sites_to_delete));
                }
                break;

            case R.id.list_option_export_btn:
                if(adapter.isItemSelected())
                {
                    showExportDialog();
                }
                else
                {
                    showToast(getString(R.string.select_sites));
                }
                break;

            case R.id.list_option_select_all:
                // The checkbox has already toggled when the click arrives, so its new checked
                // state is what is passed to the adapter.
                if(!list_option_select_all.isChecked())
                {
                    adapter.checkAllItems(false);
                }
                else
                {
                    adapter.checkAllItems(true);
                }
                break;
        }
    }

    //ACTION BUTTON HANDLERS
    private void showConfirmationDialog()
    {
        // Checks the selection again, so the dialog is never built when no site is ticked.
        if (adapter.isItemSelected())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeOverlay_AppCompat_Dialog_Alert);
            builder.setMessage(R.string.delete_msg);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {
                    dialogInterface.dismiss();
                    adapter.deleteSelectedItems();
                    // Unticks select-all after deleting so it does not stay checked for rows that
                    // are gone.
                    list_option_select_all.setChecked(false);
                } //remove selected items
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {
                    dialogInterface.dismiss();
                }
            });

            dialog = builder.create();
            dialog.show();
        }
    }

    private void getAllSites()
    {
        // The DAO returns a list directly, so the read happens on the calling thread.
        sitesList = Database.getDatabaseInstance(getActivity()).sitesDao().getAllSites();
        if(sitesList.size() > 0)
        {
            list_option_container.setVisibility(View.VISIBLE);
            // The adapter receives selectedSite and then this fragment twice, so all its callbacks
            // land in this class.
            adapter = new SiteSettingsAdapter(getActivity(), sitesList, selectedSite, this, this);
            adapter = new SiteSettingsAdapter(getActivity(), sitesList, selectedSite, this, this);
            site_settings_sites_list.setAdapter(adapter);
        }
        else
        {
            // With no sites the previous adapter is left in place; hiding the bar keeps the
            // delete, export and select-all controls out of reach.
            list_option_container.setVisibility(View.GONE);
        }
    }

    @Override
    public void getActiveSite(int selectedRow, String siteName)
    {
        // Keeps the chosen row and name here and hands them to ActiveDataManager as the active
        // site.
        this.selectedRow = selectedRow;
        this.siteName = siteName;
        ActiveDataManager.setActiveSite(this.siteName, this.selectedRow, getActivity());
        showToast(getString(R.string.site_selected));
    }

    @Override
    public void onAllItemsDeleted()
    {
        // Once the adapter reports an empty list, the option bar is hidden, as getAllSites does
        // for no sites.
        list_option_container.setVisibility(View.GONE);
        showToast("All items removed successfully");
    }

    @Override
    public void onItemsSelected(List<String> extensions)
    {
        // Clearing first keeps files from an earlier export out of this one's count.
        fileList.clear();
        // Each ticked format adds its files to the count the mail waits for.
        exportCount = 0;
        // Worked example: ticking pdf, tc9 and csv, with prepareTC9 returning 3, gives exportCount
        // 1 + 3 + 1 = 5, so the mail waits for five files.
        for(String item: extensions)
        {
            if(item == "pdf")
            {
                adapter.preparePDF();
                exportCount++;
            }

            if(item == "tc9")
            {
                exportCount += adapter.prepareTC9();
            }

            if(item == "csv")
            {
                adapter.prepareCSV();
                exportCount++;
            }
        }

        if(fileList.size() > 0)
        {
            MailUtil.sendMultipleFile(getActivity(), "Mail", "Mail", fileList);
        }
    }

    /**
     * Left empty: this screen shows no battery level, measurement progress or drop prompt.
     */
    @Override
    public void getBatteryPercentage(int percentage)
    {
    }

    @Override
    public void measurementInProcess()
    {

    }

    @Override
    public void onCalibrationCompleted()
    {
        // Calibration ending and the connection ending both change what the footer buttons should
        // show, so their states are recomputed.
        manageButtonStates(app_footer_bluetooth_btn, app_footer_start_btn);
    }

    @Override
    public void onBluetoothConnectionTerminated()
    {
        manageButtonStates(app_footer_bluetooth_btn, app_footer_start_btn);
    }

    @Override
    public void readyForDrop()
    {

    }

    @Override
    public void onNewFileCreated(File file)
    {
        // Each created file is added, and the mail goes out when the count matches; with
        // exportCount 5, the fifth file triggers sending.
        fileList.add(file);
        if(fileList.size() == exportCount)
        {
            MailUtil.sendMultipleFile(getActivity(), "Mail", "Mail", fileList);
            // Resetting to zero means any file arriving after the mail can no longer match the
            // count.
            exportCount = 0;
        }
    }
}
