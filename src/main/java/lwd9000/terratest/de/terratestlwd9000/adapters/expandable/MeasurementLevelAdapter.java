/*
 * Shows one group row per measurement, titled "Drop " plus the getMid value, so a measurement with
 * mid 7 reads "Drop 7". Each group reports a single child, and getChildView returns whatever
 * convertView the list passes in without building a view. The row checkbox has a click listener
 * that takes no action, and nothing here reports to a selection listener.
 */
package lwd9000.terratest.de.terratestlwd9000.adapters.expandable;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;

public class MeasurementLevelAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * This is the list reference given by the location adapter; group count and titles follow its
     * size and order.
     */
    private List<Measurements> measurementsList;

    public MeasurementLevelAdapter(Context context, List<Measurements> measurements) {
        this.context = context;
        this.measurementsList = measurements;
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
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Unlike the child methods, which return the position, groups return the measurement
        // entity itself.
        return measurementsList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return measurementsList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated with no parent on each call, instead of reusing convertView.
        View groupRow = inflater.inflate(R.layout.drop_value_row, null);

        TextView rowTitle = groupRow.findViewById(R.id.drop_value_row_header_title);
        AppCompatCheckBox rowSelector = groupRow.findViewById(R.id.drop_value_row_header_select);

        String dropTitle = "Drop " + this.measurementsList.get(groupPosition).getMid();
        rowTitle.setText(dropTitle);


        rowSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is not handled at the measurement level.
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
