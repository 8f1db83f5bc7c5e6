/*
 * Backs a RecyclerView of jobs: tapping a name makes that job the chosen one, the edit icon opens
 * NewJobFragment, and checkboxes build a selection for deletion and export. Two fields drive the
 * highlight: savedJobID, loaded from the active job in ProjectPrefs, and selecetRowIndex, the row
 * last tapped. deleteSelectedItems removes jobs with their locations and measurements from the
 * database. When ProjectPrefs then reports no active job, it promotes the active site's first job.
 * preparePDF, prepareTC9 and prepareCSV walk each selected job down to its locations and
 * measurements and pass the built records to a worker along with fileCreatedListener.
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
import lwd9000.terratest.de.terratestlwd9000.views.fragments.NewJobFragment;
import lwd9000.terratest.de.terratestlwd9000.worker.CsvWorker;
import lwd9000.terratest.de.terratestlwd9000.worker.PdfWorker;
import lwd9000.terratest.de.terratestlwd9000.worker.TC9Worker;

public class JobSettingsAdapter extends RecyclerView.Adapter<JobSettingsAdapter.JobSettingsHolder> {

    private List<Jobs> jobsList;
    private Context context;
    /**
     * Position of the row last tapped by name; it stays -1 until a tap, so at first only
     * savedJobID colours rows.
     */
    private int selecetRowIndex = -1;
    /**
     * jid of the active job from ProjectPrefs; the first name tap sets it to -1 so the tapped row
     * alone stays red.
     */
    private long savedJobID = -1;
    private ListItemDeletionListener listItemDeletionListener;
    private boolean isAllItemsSelected = false;
    /**
     * Jobs ticked by checkbox or by checkAllItems; the export methods read it, so ticking a job is
     * what selects it for export.
     */
    private List<Jobs> selectedItemsList;

    private FileCreatedListener fileCreatedListener;
    private JobSelectionListener selectedJobListener;

    /**
     * Keeps jobList by reference, so deletions here shrink the caller's list too.
     */
    public JobSettingsAdapter(Context context, List<Jobs> jobList, JobSelectionListener jobOpeningListener, ListItemDeletionListener listItemDeletionListener, FileCreatedListener fileCreatedListener) {
        this.fileCreatedListener = fileCreatedListener;
        this.context = context;
        this.jobsList = jobList;
        this.listItemDeletionListener = listItemDeletionListener;
        this.selectedJobListener = jobOpeningListener;
        ProjectPrefs prefs = new ProjectPrefs(context);
        savedJobID = prefs.getActiveJob();
        this.selectedItemsList = new ArrayList<>();
    }

    @NonNull
    @Override
    public JobSettingsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.job_custom_row, null, false);
        return new JobSettingsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final JobSettingsHolder holder, final int position) {

        // Logs the bind position next to getAdapterPosition; the listeners below use the bind-time
        // position.
        Log.d("position: ", position + "");
        Log.d("Adapter position: ", holder.getAdapterPosition() + "");
        holder.job_custom_row_name.setText(jobsList.get(position).getName());
        holder.job_custom_row_date.setText(jobsList.get(position).getDate());
        holder.job_custom_row_edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editJobDetails(jobsList.get(position));
            }
        });

        // Tapping a name hands the jid and name to JobSelectionListener and rebinds every row, so
        // the previous highlight turns light blue.
        holder.job_custom_row_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedJobID = -1;
                selecetRowIndex = position;

                selectedJobListener.onJobSelected(jobsList.get(position).getJid(),jobsList.get(position).getName());
                notifyDataSetChanged();
            }
        });
        // Example: built with active jid 7 in row 2, row 2 is red. After tapping row 0, savedJobID
        // is -1 and selecetRowIndex is 0, so only row 0 is red.
        if (selecetRowIndex == position) {
            holder.job_custom_row_name.setTextColor(ContextCompat.getColor(context, R.color.dark_red));

        } else {
            holder.job_custom_row_name.setTextColor(ContextCompat.getColor(context, R.color.light_blue));
        }

        // Applied after the index check, so a row matching savedJobID is red whatever
        // selecetRowIndex holds. Two rows can be red at once after deleteSelectedItems sets
        // savedJobID.
        if (savedJobID == jobsList.get(position).getJid()) {
            holder.job_custom_row_name.setTextColor(ContextCompat.getColor(context, R.color.dark_red));
        }

        // A row is ticked exactly when its job is in selectedItemsList, so notifyDataSetChanged
        // after checkAllItems updates visible checkboxes.
        holder.job_custom_row_checkbox.setChecked(selectedItemsList.contains(jobsList.get(position)));
        // Ticking a job never sets isAllItemsSelected, even when every job ends up ticked by hand.
        holder.job_custom_row_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticking any row ends select-all, so delete acts on the ticked jobs only.
                if (selectedItemsList.contains(jobsList.get(position))) {
                    selectedItemsList.remove(jobsList.get(position));
                    isAllItemsSelected = false;
                } else {
                    selectedItemsList.add(jobsList.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return jobsList.size();
    }


    class JobSettingsHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView job_custom_row_name;
        private AppCompatImageView job_custom_row_edit_btn;
        private AppCompatTextView job_custom_row_date;
        private AppCompatCheckBox job_custom_row_checkbox;

        public JobSettingsHolder(View itemView) {
            super(itemView);
            job_custom_row_date = itemView.findViewById(R.id.job_custom_row_date);
            job_custom_row_edit_btn = itemView.findViewById(R.id.job_custom_row_edit_btn);
            job_custom_row_name = itemView.findViewById(R.id.job_custom_row_name);
            job_custom_row_checkbox = itemView.findViewById(R.id.job_custom_row_checkbox);

        }
    }

    /**
     * Passes the job as a Parcelable under "job" and swaps NewJobFragment into R.id.container; the
     * cast needs an Activity context.
     */
    private void editJobDetails(Jobs jobs) {
        NewJobFragment newJobFragment = new NewJobFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("job", jobs);
        newJobFragment.setArguments(bundle);
        ScreenSwitcher.switchView(R.id.container, newJobFragment, null, (Activity) context, true);
    }
    private void addItem(Jobs jobs) {
        selectedItemsList.add(jobs);
        notifyDataSetChanged();
    }

    private void removeItem(Location location) {
        if (selectedItemsList.size() > 0) {
            selectedItemsList.remove(location);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the selection: true clears it and copies every job, false just clears it. Both set
     * the select-all flag and rebind all rows.
     */
    public void checkAllItems(boolean isChecked) {
        this.isAllItemsSelected = isChecked;
        if (!isChecked) {
            this.selectedItemsList.clear();
        } else {
            this.selectedItemsList.clear();
            selectedItemsList.addAll(jobsList);
        }
        notifyDataSetChanged();

    }
    /**
     * Example: with 4 jobs and 2 ticked, those 2 are deleted and 2 remain; if the active job was
     * among them, the first job of the active site becomes active. Deleting everything calls
     * onAllItemsDeleted and resets the active job data.
     */
    public void deleteSelectedItems() {
        // Database rows are removed while jobsList is still full, because removeRecordsFromDb
        // iterates it before the clear.
        if (isAllItemsSelected) {
            removeRecordsFromDb(jobsList);
            jobsList.clear();
            this.isAllItemsSelected = false;
            ActiveDataManager.resetActiveDataForJob(context);
        } else if (selectedItemsList.size() > 0) {
            removeRecordsFromDb(selectedItemsList);
            for (Jobs job : selectedItemsList) {
                jobsList.remove(job);
            }
            selectedItemsList.clear();
        }

        if (jobsList.size() == 0) {
            listItemDeletionListener.onAllItemsDeleted();
            ActiveDataManager.resetActiveDataForJob(context);
        } else {
            ProjectPrefs prefs = new ProjectPrefs(context);
            long jobID = prefs.getActiveJob();
            // -1 means no job is active after the deletion. The first job the DAO returns for the
            // active site then becomes active, which needs at least one job stored for that site.
            if (jobID == -1) {
                //Retrive the first Job of the list
                Jobs jobs = Database.getDatabaseInstance(context).jobsDao().
                        getSelectedJobs(prefs.getActiveSite()).get(0);
                // savedJobID follows the new active job, so its row is drawn red on the rebind
                // below.
                ActiveDataManager.setActiveJob(jobs.getName(),jobs.getJid(),context);
                savedJobID = jobs.getJid();
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Deletes the jobs together with their locations and measurements,
     * resetting the active job if it is among them.
     *
     * @param jobs
     */
    private void removeRecordsFromDb(List<Jobs> jobs) {
        ProjectPrefs prefs = new ProjectPrefs(context);
        // All jobs are deleted in one DAO call; their locations and measurements are then removed
        // job by job using each jid.
        Database.getDatabaseInstance(context).jobsDao().deleteAllJobs(jobs);
        for (Jobs job : jobs) {
            if (job.getJid() == prefs.getActiveJob()) {
                ActiveDataManager.resetActiveDataForJob(context);
            }
            // Locations are removed by jid, and measurements are removed through
            // deleteRecordsBySiteJobID with the same jid.
            Database.getDatabaseInstance(context).locationDao().deleteLocationByJobID(job.getJid());
            Database.getDatabaseInstance(context).measurementDao().deleteRecordsBySiteJobID(job.getJid());
        }
    }

    /**
     * True while select-all is on or any job is ticked.
     */
    public boolean isItemSelected() {
        if (isAllItemsSelected) return true;
        if (selectedItemsList.size() > 0) return true;
        else return false;
    }

    //PDF-> Link up All the Measurements.
    public void preparePDF() {
        // Each job yields one Pdf per measurement across all its locations; for example, locations
        // holding 3 and 0 measurements give 3 entries. If the total is empty, a toast is shown and
        // no worker starts.
        List<Pdf> pdfList = new ArrayList<>();
        for (Jobs job : selectedItemsList) {
            long sid = job.getSite_id();
            long jid = job.getJid();
            Sites site = Database.getDatabaseInstance(context).sitesDao().getSiteDetails(sid);
            List<Location> locationList = Database.getDatabaseInstance(context).locationDao().getSelectedLocations(jid);
            for (Location location : locationList) {
                List<Measurements> measurementsList = Database.getDatabaseInstance(context).measurementDao().getSelectedMeasurements(location.getLid());
                for (Measurements measurements : measurementsList) {
                    pdfList.add(PdfWorker.createPDFForMeasurement(context, measurements, location, site));
                }
            }
        }
        if (pdfList.size() > 0) {

            new PdfWorker(context, pdfList, fileCreatedListener).execute();
        } else {
            Toast.makeText(context, "No data available for export", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns how many Tc9 records were built, one per location that has measurements. For
     * example, two jobs whose locations hold 4, 0 and 2 measurements give 2; a result of 0 means
     * only the toast was shown.
     */
    public int prepareTC9() {
        int result = 0;
        List<Tc9> tc9List = new ArrayList<>();
        for (Jobs job : selectedItemsList) {


            /**
             * 1. Get the Site of the Job.
             * 2. From Job get All location.
             * 3. From Each Location  get Measurements.
             * 4. Convert the Measurements of each Location into a TC9 Object.
             */

            long sid = job.getSite_id();
            long jid = job.getJid();
            Sites site = Database.getDatabaseInstance(context).sitesDao().getSiteDetails(sid);
            List<Location> locationList = Database.getDatabaseInstance(context).locationDao().getSelectedLocations(jid);
            //Get List of All Measurements from the Location-->
            for (Location location : locationList) {
                List<Measurements> measurementsList = Database.getDatabaseInstance(context).measurementDao().getSelectedMeasurements(location.getLid());
                // Locations without measurements are skipped, so they neither add a Tc9 nor count
                // toward result.
                if(measurementsList.size()>0) {
                    tc9List.add(TC9Worker.createTC9ForMeasurement(context, location, site, measurementsList));
                    result++;
                }
            }

        }
        if (tc9List.size() > 0) {

            new TC9Worker(context, tc9List, fileCreatedListener).execute();
        } else {
            Toast.makeText(context, "No data available for export", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * Builds one CSV per location that has measurements across all selected jobs, then runs a
     * single CsvWorker on the batch; if none was built, it shows a toast.
     */
    public void prepareCSV() {

        List<CSV> csvList = new ArrayList<>();
        for (Jobs job : selectedItemsList) {

            //Retriving Site details
            long sid = job.getSite_id();
            Sites site = Database.getDatabaseInstance(context).sitesDao().getSiteDetails(sid);
            long jid = job.getJid();
            //Retriving the Job s' Locations.
            List<Location> locationList = Database.getDatabaseInstance(context).locationDao().getSelectedLocations(jid);

            for (Location location : locationList) {
                long lid = location.getLid();

                //Retriving list of measurements for each location
                List<Measurements> measurementsList = Database.getDatabaseInstance(context).measurementDao().getSelectedMeasurements(lid);
                if (measurementsList.size() > 0) {
                    // The location's first measurement supplies the CSV's base data;
                    // setMeasurementsList then attaches every measurement of that location.
                    Measurements measurements = measurementsList.get(0);
                    CSV csvData = CsvWorker.createCSVForMeasurement(context, measurements, location, site);
                    csvData.setMeasurementsList(measurementsList);
                    csvList.add(csvData);
                }
            }
        }
        if (csvList.size() > 0) {
            new CsvWorker(context, csvList, fileCreatedListener).execute();
        } else {
            Toast.makeText(context, "No data available for export", Toast.LENGTH_SHORT).show();
        }
    }

    //Listener for the Job Selection.

    public interface JobSelectionListener{
        /**
         * Receives the jid and name of the job whose name row was tapped.
         */
        void onJobSelected(long id,String jobName);
    }

}
