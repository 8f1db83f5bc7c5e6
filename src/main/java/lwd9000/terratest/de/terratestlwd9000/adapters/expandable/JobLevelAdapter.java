/*
 * Drives the job level of the nested list: each job is a group row with a checkbox, and each job's
 * single child is a whole LocationLevelExpandableListView backed by a LocationLevelListAdapter.
 * The location list arrives through populateLocationList, which the site-level expand handler
 * calls before notifyDataSetChanged, so it has to be set before a job's child view is built.
 * Expanding a location collapses the one open before it, reads that location's measurements from
 * the database and hands them to the location adapter. Checkbox clicks are tracked in selectedJobs
 * and reported through the shared ListItemSelectionListener.
 */
package lwd9000.terratest.de.terratestlwd9000.adapters.expandable;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.views.lists.LocationLevelExpandableListView;

public class JobLevelAdapter extends BaseExpandableListAdapter {


    private Context context;
    private List<Jobs> jobsList;
    /**
     * Holds the jobs whose box is ticked. It is read with contains when a row is drawn and toggled
     * on click, so the tick survives row re-inflation. Matching relies on the equals method of
     * Jobs.
     */
    private List<Jobs> selectedJobs = new ArrayList<>();
    /**
     * Passed unchanged down the levels, so site, job and location ticks all reach the same
     * listener.
     */
    private SiteLevelAdapter.ListItemSelectionListener listener;
    private List<Location> locationList;
    private long sid;
    private long jid;

    public JobLevelAdapter(Context context, List<Jobs> jobsList, SiteLevelAdapter.ListItemSelectionListener listener) {
        this.context = context;
        this.jobsList = jobsList;
        this.locationList = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child item and its id are both just the child position, since the only child is the
        // nested list view.
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new nested list and adapter are built on every call, so they show whatever
        // locationList holds at that moment. Expand state from an earlier child view is not
        // carried over.
        final LocationLevelExpandableListView locationLevelExpandableListView = new LocationLevelExpandableListView(context);
        final LocationLevelListAdapter locationLevelListAdapter = new LocationLevelListAdapter(context, locationList, listener);

        //Set Adapter
        locationLevelExpandableListView.setAdapter(locationLevelListAdapter);
        locationLevelExpandableListView.setGroupIndicator(null);
        locationLevelExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Index of the last expanded location, or -1 before any has expanded. It is kept per
            // nested list, so only one location is open at a time.
            int previousGroup = -1;

            //Navigate to next level (measurements) on row expand
            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup) {
                    //If different collapse the previous group.
                    locationLevelExpandableListView.collapseGroup(previousGroup);
                }

                previousGroup = groupPosition;

                //Load measurements
                long lid = locationList.get(groupPosition).getLid();
                Database db = Database.getDatabaseInstance(context);

                //Get measurements for selected location
                List<Measurements> measurementsList = db.measurementDao().getSelectedMeasurements(lid);
                // The new measurements replace the nested adapter's list. notifyDataSetChanged
                // then makes the nested list rebuild the expanded location's child from them.
                locationLevelListAdapter.populateMeasurementsList(measurementsList);
                locationLevelListAdapter.notifyDataSetChanged();


            }
        });

        return locationLevelExpandableListView;
    }
    public void populateLocationList(List<Location> locationList, long sid, long jid){
        this.locationList = locationList;
        this.sid = sid;
        this.jid = jid;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return jobsList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return jobsList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View groupRow = inflater.inflate(R.layout.job_row, null);

        final AppCompatCheckBox rowSelector = groupRow.findViewById(R.id.job_row_header_select);

        TextView rowTitle = groupRow.findViewById(R.id.job_row_header_title);

        rowTitle.setText(jobsList.get(groupPosition).getName());

        // setSelected mirrors the checked state, so drawables keyed on the selected state match
        // the tick.
        rowSelector.setChecked(selectedJobs.contains(jobsList.get(groupPosition)));
        rowSelector.setSelected(rowSelector.isChecked());
        rowSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's item is taken out of or put into selectedJobs, so a redrawn row
                // reports the state of its item.
                if (selectedJobs.remove(jobsList.get(groupPosition))) {
                    rowSelector.setSelected(false);
                    listener.onJobSelected(jobsList.get(groupPosition), false);
                } else {
                    selectedJobs.add(jobsList.get(groupPosition));
                    rowSelector.setSelected(true);
                    listener.onJobSelected(jobsList.get(groupPosition), true);
                }
            }
        });


        return groupRow;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
