/*
 * A form that creates a job or edits the one passed as the "job" Parcelable argument. When
 * arguments are present, onResume fills the name and date once per view, and saving updates the
 * row and, if it is the active job, the job name in ProjectPrefs. Without arguments, saving
 * inserts a new job under the active site, marks it active and makes it the active job. The date
 * field starts at today and can be changed through a DatePickerFragment, which reports back
 * through onDateTimeSet.
 */
package lwd9000.terratest.de.terratestlwd9000.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.DateTimeCallback;
import lwd9000.terratest.de.terratestlwd9000.preferences.ProjectPrefs;
import lwd9000.terratest.de.terratestlwd9000.utils.ActiveDataManager;
import lwd9000.terratest.de.terratestlwd9000.utils.CalenderUtil;
import lwd9000.terratest.de.terratestlwd9000.utils.KeyboardUtil;
import lwd9000.terratest.de.terratestlwd9000.views.activities.HomeActivity;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseFragment;

public class NewJobFragment extends BaseFragment implements View.OnClickListener, DateTimeCallback {
    //Widgets
    private AppCompatImageView new_job_fragment_date_picker, project_layout_site_arrow;
    private AppCompatEditText new_job_fragment_date, new_job_fragment_name;
    private AppCompatTextView project_layout_site;
    private AppCompatButton new_job_fragment_cancel_btn, new_job_fragment_save_btn, new_job_list_locations;

    //View
    private View newJobView;

    //Variable
    private boolean updateMode = false;
    // Set once the stored values are in this view's fields, so a later resume keeps the edits.
    private boolean detailsShown = false;
    private Jobs selectedJob;
    /**
     * -1 means setSite_Id was not called, so onCreateView uses the active site from ProjectPrefs.
     * This id only picks the site name shown in the header; saving uses the site from the
     * preferences.
     */
    private long Site_Id = -1;

    public void setSite_Id(long site_Id) {
        Site_Id = site_Id;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any arguments bundle switches the form to update mode. The job to edit is read from its
        // "job" key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedJob = bundle.getParcelable("job");
            updateMode = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        newJobView = inflater.inflate(R.layout.new_job_fragment, null, false);
        if (Site_Id == -1) {
            Site_Id = new ProjectPrefs(getActivity()).getActiveSite();
        }
        // A newly inflated view has empty fields, so the flag is cleared here and the next
        // onResume fills them from the stored job.
        detailsShown = false;
        findReferences();
        setViewProperties();
        return newJobView;
    }

    @Override
    public void onStart() {
        super.onStart();
        setHandlers();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Overwrites the default date and title from setViewProperties with the stored job
        // values, once per view.
        if (updateMode && !detailsShown) {
            setJobDetails();
            detailsShown = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        removeHandlers();
    }

    @Override
    public void findReferences() {
        new_job_fragment_date_picker = newJobView.findViewById(R.id.new_job_fragment_date_picker);
        new_job_fragment_cancel_btn = newJobView.findViewById(R.id.new_job_fragment_cancel_btn);
        new_job_fragment_date = newJobView.findViewById(R.id.new_job_fragment_date);
        new_job_fragment_name = newJobView.findViewById(R.id.new_job_fragment_name);
        new_job_fragment_save_btn = newJobView.findViewById(R.id.new_job_fragment_save_btn);

        project_layout_site = newJobView.findViewById(R.id.project_layout_site);
        project_layout_site_arrow = newJobView.findViewById(R.id.project_layout_site_arrow);

        new_job_list_locations = newJobView.findViewById(R.id.new_job_list_locations);
    }

    @Override
    public void setViewProperties() {
        if (updateMode)
            ((HomeActivity) getActivity()).toolbar_title.setText(selectedJob.getName());
        else
            ((HomeActivity) getActivity()).toolbar_title.setText(R.string.new_job);

        // This branch is reached only if the preferences also returned -1; the header then shows
        // the site name saved in the preferences instead of a database lookup.
        if (Site_Id == -1) {
            ProjectPrefs prefs = new ProjectPrefs(getActivity());
            project_layout_site.setText(prefs.getSiteName());
        } else {
            // Looks up the site row by id to show its name in the header.
            String site = Database.getDatabaseInstance(getActivity()).sitesDao()
                    .getSiteDetails(Site_Id).getSite();
            project_layout_site.setText(site);
        }

        //Set Date
        new_job_fragment_date.setText(CalenderUtil.getTodaysDate());

        // The locations button is hidden but keeps its place in the layout.
        new_job_list_locations.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setHandlers() {

        new_job_fragment_date_picker.setOnClickListener(this);
        project_layout_site.setOnClickListener(this);
        project_layout_site_arrow.setOnClickListener(this);
        new_job_fragment_cancel_btn.setOnClickListener(this);
        new_job_fragment_date.setOnClickListener(this);
        new_job_fragment_save_btn.setOnClickListener(this);

        new_job_list_locations.setOnClickListener(this);
    }

    @Override
    public void removeHandlers() {

        new_job_fragment_date_picker.setOnClickListener(null);

        new_job_list_locations.setOnClickListener(null);
        project_layout_site.setOnClickListener(null);
        project_layout_site_arrow.setOnClickListener(null);
        new_job_fragment_cancel_btn.setOnClickListener(null);
        new_job_fragment_date.setOnClickListener(null);
        new_job_fragment_save_btn.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.new_job_fragment_cancel_btn) {
            popView();
        } else if (v.getId() == R.id.new_job_fragment_save_btn) {
            // The name and date are trimmed before they are stored.
            String name = new_job_fragment_name.getText().toString().trim();
            hideKeyboard();
            ProjectPrefs prefs = new ProjectPrefs(getActivity());
            if (updateMode) {
                selectedJob.setName(name);
                selectedJob.setDate(new_job_fragment_date.getText().toString().trim());
                // The update keeps the job's own id and active flag and takes the site from the
                // preferences.
                Database.getDatabaseInstance(getActivity()).jobsDao().updateJob(name, new_job_fragment_date.getText().toString().trim(),
                        selectedJob.getJid(), prefs.getActiveSite(), selectedJob.getIs_active());
                // The stored job name is changed only when the edited job is the active one, so
                // the active job's name in the preferences matches the database.
                if (selectedJob.getJid() == prefs.getActiveJob()) {
                    prefs.setJobName(name);
                    prefs.save();
                }

                showToast(getString(R.string.job_saved));
                popView();
            } else {
                KeyboardUtil.hide(getActivity(), null);
                Jobs job = new Jobs();
                job.setDate(new_job_fragment_date.getText().toString().trim());
                job.setName(name);
                job.setSite_id(prefs.getActiveSite());
                job.setIs_active(true);
                // createJob returns the new row id, which is needed to make the job the active one
                // right away.
                long id = Database.getDatabaseInstance(getActivity()).jobsDao().createJob(job);
                ActiveDataManager.setActiveJob(job.getName(), id, getActivity());
                showToast(getString(R.string.job_created));
                popView();

            }

        } else if (v.getId() == R.id.project_layout_site || v.getId() == R.id.project_layout_site_arrow) {

        } else if (v.getId() == R.id.new_job_list_locations) {

        } else if (v.getId() == R.id.new_job_fragment_date_picker) {
            DatePickerFragment pickerFragment = new DatePickerFragment();
            // The picker is targeted at this fragment so it can hand the chosen date back through
            // onDateTimeSet.
            pickerFragment.setTargetFragment(NewJobFragment.this, 0);
            pickerFragment.show(getFragmentManager(), null);
        }
    }

    private void navigateToSiteScreen() {
    }

    private void setJobDetails() {
        ((HomeActivity) getActivity()).toolbar_title.setText(selectedJob.getName());
        new_job_fragment_date.setText(selectedJob.getDate());
        new_job_fragment_name.setText(selectedJob.getName());
    }

    @Override
    public void onDateTimeSet(String date, boolean isSet) {
        // When isSet is false the date field keeps its current text.
        if(isSet)
            new_job_fragment_date.setText(date);
    }
}
