/*
 * Dialog that lists sites, jobs or locations read from Database and passes the tapped item to a
 * listener through ListSelectorDialogAdapter. onCreate reads the list type, the title and the
 * current site, job and location ids from the arguments. onCreateView inflates the layout and
 * binds the views. onStart and onStop attach and detach the cancel handler. onResume rebuilds the
 * whole list each time, and it passes whatever listener setListener stored at that moment into the
 * adapter, so setListener belongs before the dialog is shown.
 */
package lwd9000.terratest.de.terratestlwd9000.views.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.adapters.ListSelectorDialogAdapter;
import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.DialogDismissListener;
import lwd9000.terratest.de.terratestlwd9000.utils.KeyboardUtil;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseDialogFragment;

/**
 * Also implements DialogDismissListener and passes itself to the adapter, so the adapter can close
 * the dialog through onDismiss.
 */
public class ListSelectorDialog extends BaseDialogFragment implements View.OnClickListener, DialogDismissListener{
    /**
     * The list type. 0 lists all sites, 1 lists the jobs of selSiteId, and 2 lists the locations
     * of selSiteId and selJobId. Any other value sets an adapter that never received setListItem.
     */
    private int type;
    private String dialogHeaderTitle;
    private ListView selectorListView;
    private AppCompatTextView dialog_header;
    private AppCompatButton selector_cancel;
    private DialogDismissListener dismissListener;

    private ListSelectorDialogAdapter.ListItemSelectedListener listener;
    private View dialogView;
    private String selectedValue;

    /**
     * Current selections from the arguments. A missing key reads as 0. They filter the job and
     * location queries and go to setListItem together with the items.
     */
    int selSiteId;
    int selJobId;
    int selLocId;




    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null ) {
            // A missing "params" key gives 0, which is the site list.
            type = args.getInt("params", 0);
            dialogHeaderTitle = args.getString("title", "");
            selectedValue = args.getString("selected");

            selSiteId = args.getInt("siteId");
            selJobId  = args.getInt("jobId");
            selLocId  = args.getInt("locId");
         }
    }

    public void setListener(ListSelectorDialogAdapter.ListItemSelectedListener listen) {
        listener = listen;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the dialog window hosts the returned view.
        dialogView = inflater.inflate(R.layout.list_selector_dialog_listview, null, false);

        // findReferences must run first, because setViewProperties uses the dialog_header it
        // assigns.
        findReferences();
        setViewProperties();

        return dialogView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding in onResume queries the database again whenever the dialog returns to the
        // foreground, so the list picks up changes made meanwhile.
        loadDataSet();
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
        // Hides the soft keyboard with the window token of the view that onCreateView returned.
        KeyboardUtil.hide(this.getActivity(), this.getView().getWindowToken());
    }

    @Override
    public void findReferences() {
        dialog_header = dialogView.findViewById(R.id.dialog_header);
        selectorListView = dialogView.findViewById(R.id.list_selector_dialog_list);
        selector_cancel =  dialogView.findViewById(R.id.list_selector_dialog_cancel);
    }

    @Override
    public void setViewProperties() {
        dialog_header.setText(dialogHeaderTitle);
    }

    @Override
    public void setHandlers() {
        selector_cancel.setOnClickListener(this);
    }

    @Override
    public void removeHandlers() {
        selector_cancel.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        closeDialog();
    }

    @Override
    public void loadDataSet() {
        // A new adapter is built on each call, so a resume replaces the old list instead of
        // appending to it.
        ListSelectorDialogAdapter  listAdapter = new  ListSelectorDialogAdapter(getActivity(), listener, type, this);
        List<ListSelectorDialogAdapter.ListSelectorItem> listItems = new ArrayList<>();

        ListSelectorDialogAdapter.ListSelectorItem selectorItem;
        List<Jobs> jobs;
        List<Location> locations;
        if (type == 0) {
            List<Sites> sites = Database.getDatabaseInstance(getActivity()).sitesDao().getAllSites();

            for (Sites site : sites) {
                // ListSelectorItem is an inner class of the adapter, so each item is created
                // through the adapter instance.
                selectorItem = listAdapter.new ListSelectorItem();
                selectorItem.id = site.getSid();
                selectorItem.name = site.getSite();
                listItems.add(selectorItem);
            }
            listAdapter.setListItem(listItems, selSiteId);


           } else if (type == 1) {
            jobs = Database.getDatabaseInstance(getActivity()).jobsDao().getSelectedJobs(selSiteId);

            for (Jobs job : jobs) {
                selectorItem = listAdapter.new ListSelectorItem();
                // The job id is cast to int to fit ListSelectorItem.id; location ids get the same
                // cast below.
                selectorItem.id = (int) job.getJid();
                selectorItem.name = job.getName();
                listItems.add(selectorItem);
            }
            listAdapter.setListItem(listItems, selJobId);
        } else if (type ==2) {
            locations = Database.getDatabaseInstance(getActivity()).locationDao().getSelectedLocations(selSiteId, selJobId);
            for (Location location : locations) {
                selectorItem = listAdapter.new ListSelectorItem();
                selectorItem.id = (int) location.getLid();
                selectorItem.name = location.getName();
                listItems.add(selectorItem);
            }
            listAdapter.setListItem(listItems, selLocId);
        }
        selectorListView.setAdapter(listAdapter);
    }

    /**
     * The isShowing check keeps repeated calls from onClick and onDismiss from dismissing an
     * already closed dialog.
     */
    private void closeDialog() {
        if (getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onDismiss() {
        closeDialog();
    }
}
