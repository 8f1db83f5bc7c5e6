/*
 * Lists the project's sites in a RecyclerView and lets the user make a site active, open it for
 * editing, tick sites, delete them together with their child records, and export their data.
 * Tapping a name reports the site through onSiteSelected and highlights that row; the row of the
 * site stored as active in ProjectPrefs is highlighted as well. Ticks are kept in
 * selectedItemsList, which checkAllItems fills or empties, and deleteSelectedItems and the three
 * export methods read from that list. Each export walks from site to jobs to locations to
 * measurements through the Database DAOs, builds its records, and passes them to a worker started
 * with execute() that reports through FileCreatedListener.
 */
package lwd9000.terratest.de.terratestlwd9000.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.FileCreatedListener;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.ListItemDeletionListener;
import lwd9000.terratest.de.terratestlwd9000.models.data.CSV;
import lwd9000.terratest.de.terratestlwd9000.models.data.Pdf;
import lwd9000.terratest.de.terratestlwd9000.models.data.Tc9;
import lwd9000.terratest.de.terratestlwd9000.preferences.ProjectPrefs;
import lwd9000.terratest.de.terratestlwd9000.utils.ActiveDataManager;
import lwd9000.terratest.de.terratestlwd9000.utils.ScreenSwitcher;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.NewSiteFragment;
import lwd9000.terratest.de.terratestlwd9000.worker.CsvWorker;
import lwd9000.terratest.de.terratestlwd9000.worker.PdfWorker;
import lwd9000.terratest.de.terratestlwd9000.worker.TC9Worker;

public class SiteSettingsAdapter extends RecyclerView.Adapter<SiteSettingsAdapter.SiteSettingsHolder> {
    private List<File> files;
    private Context context;
    private List<Sites> sitesList;
    private onSiteSelected siteSelected;
    /**
     * Position of the last tapped name, which is drawn dark red; it is -1 until a name is tapped.
     */
    private int selecetRowIndex = -1;
    /**
     * Id of the active site read from ProjectPrefs at construction, whose row is also drawn dark
     * red. It is set to -1 on a tap so only the tapped row stays highlighted, and set again when
     * deletion picks a new active site.
     */
    private long savedSiteID = -1;
    private ListItemDeletionListener listItemDeletionListener;
    /**
     * True after checkAllItems(true) until a row is unticked or a delete runs. While it is true,
     * delete removes every site in sitesList rather than only the ticked ones.
     */
    private boolean isAllItemsSelected = false;
    /**
     * Sites currently ticked, matched with contains and remove, so the ticks follow Sites objects
     * rather than positions.
     */
    private List<Sites> selectedItemsList;
    private FileCreatedListener fileCreatedListener;

    // interfaces

    public interface onSiteSelected {
        void getActiveSite(int id, String site);
    }

    public SiteSettingsAdapter(Context context,
                               List<Sites> sitesList,
                               onSiteSelected siteSelected,
                               ListItemDeletionListener listItemDeletionListener,
                               FileCreatedListener fileCreatedListener) {
        this.fileCreatedListener = fileCreatedListener;
        this.context = context;
        this.sitesList = sitesList;
        this.siteSelected = siteSelected;
        this.listItemDeletionListener = listItemDeletionListener;
        savedSiteID = new ProjectPrefs(this.context).getActiveSite();
        selectedItemsList = new ArrayList<>();
    }

    @NonNull
    @Override
    public SiteSettingsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's layout params come from the RecyclerView's
        // layout manager.
        View itemView = LayoutInflater.from(context).inflate(R.layout.sites_custom_row, null, false);
        return new SiteSettingsHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SiteSettingsHolder holder, int position) {
        if (holder != null) {

            holder.sites_settings_name.setText(sitesList.get(position).getSite());
            holder.sites_settings_edit_btn.setOnClickListener((v) -> editSiteDetails(sitesList.get(position)));
            // Clearing savedSiteID drops the highlight of the stored active site, so after the
            // redraw only the tapped row is dark red. The listener gets the site id and name.
            holder.sites_settings_name.setOnClickListener((v) -> {
                savedSiteID = -1;
                this.selecetRowIndex = position;
                notifyDataSetChanged();
                Log.v("position", "" + this.selecetRowIndex);
                siteSelected.getActiveSite(sitesList.get(position).getSid(), sitesList.get(position).getSite());
            });
            // Every bind sets a colour explicitly, so a recycled row never keeps the red of
            // another position.
            if (this.selecetRowIndex == position) {
                holder.sites_settings_name.setTextColor(ContextCompat.getColor(context, R.color.dark_red));
            } else {
                holder.sites_settings_name.setTextColor(ContextCompat.getColor(context, R.color.light_blue));
            }
            // This runs after the tapped-row colour, so the stored active site stays red even when
            // a different row was tapped, unless a tap cleared savedSiteID.
            if (this.savedSiteID == sitesList.get(position).getSid()) {
                holder.sites_settings_name.setTextColor(ContextCompat.getColor(context, R.color.dark_red));
            }
        }
        // A row is ticked exactly when its site is in selectedItemsList, on every bind.
        holder.sites_custom_row_checkbox.setChecked(selectedItemsList.contains(sitesList.get(position)));

        // No redraw is requested, because the checkbox already shows its new state and only the
        // backing list changes.
        holder.sites_custom_row_checkbox.setOnClickListener((v) -> {
            // Unticking any row ends select-all, so delete acts on the ticked sites only.
            if (selectedItemsList.contains(sitesList.get(position))) {
                selectedItemsList.remove(sitesList.get(position));
                isAllItemsSelected = false;
            } else {
                selectedItemsList.add(sitesList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return sitesList.size();
    }

    class SiteSettingsHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView sites_settings_name;
        private AppCompatImageView sites_settings_edit_btn;
        private AppCompatCheckBox sites_custom_row_checkbox;

        public SiteSettingsHolder(View itemView) {
            super(itemView);
            sites_settings_name = itemView.findViewById(R.id.sites_settings_name);
            sites_settings_edit_btn = itemView.findViewById(R.id.sites_settings_edit_btn);
            sites_custom_row_checkbox = itemView.findViewById(R.id.sites_custom_row_checkbox);
        }
    }

    /**
     * Opens NewSiteFragment with the site passed as the parcelable "site". The adapter's context
     * is cast to Activity, so it must be one.
     */
    private void editSiteDetails(Sites site) {
        NewSiteFragment fragment = new NewSiteFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("site", site);
        fragment.setArguments(bundle);
        ScreenSwitcher.switchView(R.id.container, fragment, null, (Activity) context, true);
    }

    private void addItem(Sites site) {
        selectedItemsList.add(site);
        notifyDataSetChanged();
    }


    private void removeItem(Location location) {
        if (selectedItemsList.size() > 0) {
            selectedItemsList.remove(location);
        }
        notifyDataSetChanged();
    }

    /**
     * Both branches clear first, so ticking all after a partial selection leaves no duplicates.
     * With check true the list holds every site, which is what the exports read.
     */
    public void checkAllItems(boolean check) {
        isAllItemsSelected = check;
        if (!check) {
            selectedItemsList.clear();
        } else {
            selectedItemsList.clear();
            selectedItemsList.addAll(sitesList);
        }
        notifyDataSetChanged();
    }

    /**
     * With select-all on, every site is deleted and the active data is reset. Otherwise only
     * ticked sites are removed from the database and from the shown list, and an empty selection
     * deletes nothing.
     */
    public void deleteSelectedItems() {
        if (isAllItemsSelected) {
            removeRecordsFromDb(sitesList);
            sitesList.clear();
            isAllItemsSelected = false;
            ActiveDataManager.resetActiveDataForSite(context);
        } else {
            if (selectedItemsList.size() > 0) {
                removeRecordsFromDb(selectedItemsList);
                for (Sites sites : selectedItemsList) {
                    sitesList.remove(sites);
                }
                selectedItemsList.clear();
            }
        }

        // Once the list is empty the listener is told. Otherwise, if ProjectPrefs reports no
        // active site (-1), the first site the DAO returns becomes active, and the closing redraw
        // highlights it.
        if (sitesList.size() == 0) {
            listItemDeletionListener.onAllItemsDeleted();
        } else {
            ProjectPrefs projectPrefs = new ProjectPrefs(context);
            long siteID = projectPrefs.getActiveSite();
            if (siteID == -1) {
                Sites sites = Database.getDatabaseInstance(context).sitesDao().getAllSites().get(0);
                ActiveDataManager.setActiveSite(sites.getSite(), sites.getSid(), context);
                savedSiteID = sites.getSid();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Deletes all given sites in one DAO call, then removes each site's jobs, locations and
     * measurements by its site id. Active data is reset when a deleted site is the active one, and
     * the active id is re-read from ProjectPrefs on each pass.
     */
    private void removeRecordsFromDb(List<Sites> sites) {
        ProjectPrefs projectPrefs = new ProjectPrefs(context);

        Database.getDatabaseInstance(context).sitesDao().deleteSelectedSites(sites);

        for (Sites site : sites) {
            if (site.getSid() == projectPrefs.getActiveSite()) {
                ActiveDataManager.resetActiveDataForSite(context);
            }

            // deleting child items

            Database.getDatabaseInstance(context).jobsDao().deleteSelectedJob(site.getSid());
            Database.getDatabaseInstance(context).locationDao().deleteSelectedLocation(site.getSid());
            Database.getDatabaseInstance(context).measurementDao().deleteRecordsBySiteID(site.getSid());
        }
    }

    /**
     * Drives whether delete or export actions have anything to act on; select-all counts even if
     * the site list is empty.
     */
    public boolean isItemSelected() {
        if (isAllItemsSelected) {
            return true;
        }
        return selectedItemsList.size() > 0;
    }

    /**
     * Builds one Pdf per measurement. For example, one site with one job and two locations holding
     * 3 and 0 measurements yields 3 PDFs. Only ticked sites are read, or all sites after
     * checkAllItems(true).
     */
    public void preparePDF() {
        List<Pdf> pdfList = new ArrayList<>();
        for (Sites sites : selectedItemsList) {
            long site_id = sites.getSid();
            List<Jobs> jobs = Database.getDatabaseInstance(context).jobsDao().getSelectedJobs(site_id);
            for (Jobs job : jobs) {
                long job_id = job.getJid();
                List<Location> locations = Database.getDatabaseInstance(context).locationDao().getSelectedLocations(job_id);
                for (Location location : locations) {
                    List<Measurements> measurements = Database.getDatabaseInstance(context).measurementDao().getSelectedMeasurements(location.getLid());
                    for (Measurements measurement : measurements) {
                        pdfList.add(PdfWorker.createPDFForMeasurement(context, measurement, location, sites));
                    }
                }
            }
        }
        // With nothing collected, no worker starts and the user only sees a toast.
        if (pdfList.size() > 0) {
            new PdfWorker(context, pdfList, fileCreatedListener).execute();
        } else {
            Toast.makeText(context, "No data available for export", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one Tc9 per location that has at least one measurement, carrying that location's
     * whole measurement list. The returned count equals the number of records; the example above
     * gives 1.
     */
    public int prepareTC9() {
        List<Tc9> tc9List = new ArrayList<>();
        int count = 0;
        for (Sites sites : selectedItemsList) {
            long site_id = sites.getSid();
            List<Jobs> jobs = Database.getDatabaseInstance(context).jobsDao().getSelectedJobs(site_id);
            for (Jobs job : jobs) {
                long job_id = job.getJid();
                List<Location> locations = Database.getDatabaseInstance(context).locationDao().getSelectedLocations(job_id);
                for (Location location : locations) {
                    List<Measurements> measurementsList = Database.getDatabaseInstance(context).measurementDao().getSelectedMeasurements(location.getLid());
                    // Locations without measurements are skipped, so they neither produce a file
                    // nor raise the count.
                    if (measurementsList.size() > 0) {
                        tc9List.add(TC9Worker.createTC9ForMeasurement(context, location, sites, measurementsList));
                        count++;
                    }
                }
            }
        }
        if (tc9List.size() > 0) {
            new TC9Worker(context, tc9List, fileCreatedListener).execute();
        } else {
            Toast.makeText(context, "No data available for export", Toast.LENGTH_SHORT).show();
        }
        return count;
    }

    /**
     * Builds one CSV per location that has measurements. Its header data comes from the first
     * measurement, and the full list is attached; the example above gives one CSV holding 3
     * measurements.
     */
    public void prepareCSV() {
        List<CSV> csvList = new ArrayList<>();
        for (Sites sites : selectedItemsList) {
            long site_id = sites.getSid();
            List<Jobs> jobs = Database.getDatabaseInstance(context).jobsDao().getSelectedJobs(site_id);
            for (Jobs job : jobs) {
                long job_id = job.getJid();
                List<Location> locations = Database.getDatabaseInstance(context).locationDao().getSelectedLocations(job_id);
                for (Location location : locations) {
                    long location_id = location.getLid();
                    List<Measurements> measurementsList = Database.getDatabaseInstance(context).measurementDao().getSelectedMeasurements(location_id);
                    if (measurementsList.size() > 0) {
                        Measurements measurements = measurementsList.get(0);
                        CSV csv = CsvWorker.createCSVForMeasurement(context, measurements, location, sites);
                        csv.setMeasurementsList(measurementsList);
                        csvList.add(csv);
                    }
                }
            }
        }
        if (csvList.size() > 0) {
            new CsvWorker(context, csvList, fileCreatedListener).execute();
        } else {
            Toast.makeText(context, "No data available for export", Toast.LENGTH_SHORT).show();
        }
    }

}
