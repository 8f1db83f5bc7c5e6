/*
 * Top level of a four-level expandable list of sites, jobs, locations and measurements. Each site
 * is a group row with a checkbox, and its single child is a JobLevelExpandableList whose
 * JobLevelAdapter gets the jobs last passed to populateJobList. Expanding a job collapses the
 * previously open one, loads that job's locations for the captured site id from the database,
 * sorts them by name and passes them to the job adapter. The site, job and location levels report
 * ticks through the ListItemSelectionListener given here.
 */
package lwd9000.terratest.de.terratestlwd9000.adapters.expandable;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;
import lwd9000.terratest.de.terratestlwd9000.views.lists.JobLevelExpandableList;

public class SiteLevelAdapter extends BaseExpandableListAdapter {


    private Context context;
    private List<Sites> sitesList;
    /**
     * Holds the ticked sites. It is toggled on click and checked with contains when rows are
     * redrawn, matching by the equals method of Sites.
     */
    private List<Sites> selectedSites = new ArrayList<>();
    /**
     * Holds the jobs for the site about to be expanded, set by populateJobList. It is empty until
     * then, so an earlier child view lists no jobs.
     */
    private List<Jobs> jobs;
    private ListItemSelectionListener listener;
    private int site_id;

    public SiteLevelAdapter(Context context, List<Sites> sitesList, ListItemSelectionListener listener) {
        this.context = context;
        this.sitesList = sitesList;
        this.jobs = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return sitesList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group item returned is the position as an Integer, not the Sites entry.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {


        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View groupRow = inflater.inflate(R.layout.site_row, null);

        final AppCompatCheckBox rowSelector = groupRow.findViewById(R.id.site_row_header_select);

        TextView rowTitle = groupRow.findViewById(R.id.site_row_header_title);

        rowTitle.setText(sitesList.get(groupPosition).getSite());

        rowSelector.setChecked(selectedSites.contains(sitesList.get(groupPosition)));
        // Selected mirrors checked, so selection-based drawables agree with the tick.
        rowSelector.setSelected(rowSelector.isChecked());
        rowSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's item is taken out of or put into selectedSites, so a redrawn row
                // reports the state of its item.
                if (selectedSites.remove(sitesList.get(groupPosition))) {
                    rowSelector.setSelected(false);
                    listener.onSiteSelected(sitesList.get(groupPosition), false);
                } else {
                    selectedSites.add(sitesList.get(groupPosition));
                    rowSelector.setSelected(true);
                    listener.onSiteSelected(sitesList.get(groupPosition), true);
                }
            }
        });


        return groupRow;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final JobLevelExpandableList jobLevelExpandableList = new JobLevelExpandableList(context);
        Log.d("getChildView", "called");
        // The new job adapter keeps the job list held now, so populateJobList must be called
        // before a site row is expanded. The expand listener below keeps this list and site id
        // too, so a later populateJobList for another site doesn't change them.
        final List<Jobs> jobs = this.jobs;
        final int site_id = this.site_id;
        final JobLevelAdapter jobLevelAdapter = new JobLevelAdapter(context, jobs, listener);

        //Set Adapter
        jobLevelExpandableList.setAdapter(jobLevelAdapter);
        jobLevelExpandableList.setGroupIndicator(null);
        jobLevelExpandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Last expanded job position, or -1 before any. There is one per built child list, so
            // each site's job list keeps only one job open.
            int previousGroup = -1;

            //Navigate to next level (locations) on row expand
            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup) {
                    //If different collapse the previous group.
                    jobLevelExpandableList.collapseGroup(previousGroup);
                }

                previousGroup = groupPosition;

                //Load locations
                long jid = jobs.get(groupPosition).getJid();
                Database db = Database.getDatabaseInstance(context);

                //Get locations for selected site and job
                List<Location> locationList = db.locationDao().getSelectedLocations(site_id, jid);
                // The in-place sort by name sets the order used both by the job adapter and by the
                // later location-expand lookup by position.
                Collections.sort(locationList,Location.locationNameComparator);
                // The site and job ids travel with the list. notifyDataSetChanged then rebuilds
                // the job's child, so a new location list view is made from this list.
                jobLevelAdapter.populateLocationList(locationList, site_id, jid);
                jobLevelAdapter.notifyDataSetChanged();


            }
        });

        return jobLevelExpandableList;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * This must run before the site row's child is built, since getChildView copies both values at
     * that point. The int site_id is passed to the location query as given.
     */
    public void populateJobList(List<Jobs> jobsList, int site_id) {
        this.jobs = jobsList;
        this.site_id = site_id;
    }

    /**
     * Each callback receives the entity, with true when its box becomes ticked and false when it
     * is unticked.
     */
    public interface ListItemSelectionListener {
        void onSiteSelected(Sites site, boolean toAdd);

        void onJobSelected(Jobs job, boolean toAdd);

        void onLocationSelected(Location location, boolean toAdd);

        void onMeasurementSelected(Measurements measurements, boolean toAdd);
    }


}
