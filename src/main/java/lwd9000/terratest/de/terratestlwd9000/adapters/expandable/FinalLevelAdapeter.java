/*
 * Feeds a flat list view one row per measurement. Each row is inflated from the drop-value layout
 * and titled "Drop " plus the measurement's getMid value, so a mid of 5 reads "Drop 5".
 */
package lwd9000.terratest.de.terratestlwd9000.adapters.expandable;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;

public class FinalLevelAdapeter extends BaseAdapter {

    private Context context;
    private List<Measurements> measurements;

    public FinalLevelAdapeter(Context context, List<Measurements> measurements) {this.context = context; this.measurements = measurements;}

    @Override
    public int getCount() {
        // The row count follows the list passed in. The view only sees changes to that list after
        // the caller notifies it.
        return this.measurements.size();
    }

    @Override
    public Object getItem(int position) {
        return this.measurements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored, so rows are never
        // reused. Because the parent is null, the layout's root parameters are not resolved
        // against the list.
        View groupRow = inflater.inflate(R.layout.drop_value_row, null);

        TextView rowTitle = groupRow.findViewById(R.id.drop_value_row_header_title);
        AppCompatCheckBox rowSelector = groupRow.findViewById(R.id.drop_value_row_header_select);

        String dropTitle = "Drop " + this.measurements.get(position).getMid();
        rowTitle.setText(dropTitle);


        return groupRow;
    }

}
