/*
 * Drives the location level of the nested list: each location is a group row with a checkbox, and
 * its single child is a MeasurementLevelList showing the measurements last passed to
 * populateMeasurementsList. The job-level expand handler loads those measurements, then calls
 * populateMeasurementsList and notifyDataSetChanged. As a result, the child shows the measurements
 * of the most recently expanded location. Location checkbox clicks are kept in selectedLocations
 * and forwarded to the shared listener.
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
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.views.lists.MeasurementLevelList;

public class LocationLevelListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Holds one location's measurements at a time, not one list per group. It starts empty, so a
     * child built before any load shows no rows.
     */
    private List<Measurements> measurementsList;
    private List<Location> locationList;
    /**
     * Holds the ticked locations. It is toggled on click and read back with contains when a row is
     * redrawn, matching by the equals method of Location.
     */
    private List<Location> selectedLocations = new ArrayList<>();
    private SiteLevelAdapter.ListItemSelectionListener listener;


    public LocationLevelListAdapter(Context context, List<Location> locationList, SiteLevelAdapter.ListItemSelectionListener listener) {
        this.context = context;
        this.locationList = locationList;
        this.measurementsList = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final MeasurementLevelList measurementLevelList = new MeasurementLevelList(context);
        // The adapter gets the list reference held right now. A later populateMeasurementsList
        // only affects child views built after it.
        MeasurementLevelAdapter measurementLevelAdapter = new MeasurementLevelAdapter(context, this.measurementsList);
        measurementLevelList.setAdapter(measurementLevelAdapter);
        measurementLevelList.setGroupIndicator(null);
        measurementLevelList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Last expanded measurement row, or -1 before any. It lets each expand close the row
            // opened before it, so at most one measurement row is open.
            int previousGroup = -1;

            //Collapse all other rows
            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup) {
                    measurementLevelList.collapseGroup(previousGroup);
                }
                previousGroup = groupPosition;
            }
        });

        return measurementLevelList;
    }

    public void populateMeasurementsList(List<Measurements> measurementsList) {
        // This only swaps the reference. The caller has to call notifyDataSetChanged for the list
        // view to rebuild its children from the new list.
        this.measurementsList = measurementsList;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each location has exactly one child, which is the measurement list view itself.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return locationList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return locationList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View groupRow = inflater.inflate(R.layout.location_row, null);

        TextView rowTitle = groupRow.findViewById(R.id.loc_row_header_title);
        final AppCompatCheckBox rowSelector = groupRow.findViewById(R.id.loc_row_header_select);

        rowTitle.setText(locationList.get(groupPosition).getName());

        rowSelector.setChecked(selectedLocations.contains(locationList.get(groupPosition)));
        // The selected state mirrors the tick, for drawables that react to selection.
        rowSelector.setSelected(rowSelector.isChecked());
        rowSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's item is taken out of or put into selectedLocations, so a redrawn row
                // reports the state of its item.
                if (selectedLocations.remove(locationList.get(groupPosition))) {
                    rowSelector.setSelected(false);
                    listener.onLocationSelected(locationList.get(groupPosition), false);
                } else {
                    selectedLocations.add(locationList.get(groupPosition));
                    rowSelector.setSelected(true);
                    listener.onLocationSelected(locationList.get(groupPosition), true);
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
