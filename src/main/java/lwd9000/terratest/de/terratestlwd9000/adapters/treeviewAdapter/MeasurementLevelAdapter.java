/*
 * Shows the measurements of one location as rows labelled "Drop" followed by the measurement's id,
 * each with a check box. Tapping a label opens a MeasurementFragment in the container view and
 * passes the measurement as a parcelable. Tapping the check box flips the item in the selection
 * set and reports the new state to the shared click listener. The location level creates this
 * adapter with its nested RecyclerView, which deletion refreshes, and the constructor registers
 * the adapter with Listeners.
 */
package lwd9000.terratest.de.terratestlwd9000.adapters.treeviewAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.ListItemClickListener;
import lwd9000.terratest.de.terratestlwd9000.models.data.Listeners;
import lwd9000.terratest.de.terratestlwd9000.utils.ScreenSwitcher;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.MeasurementFragment;

/**
 * Measurements are inner items in the list group.
 */
public class MeasurementLevelAdapter extends RecyclerView.Adapter<MeasurementLevelAdapter.MeasurementHolder> implements Listeners.MeasurementInteface {

    /**
     * Held by reference; the location level fills it from its database query, and deletions remove
     * items from it directly.
     */
    private List<Measurements> measurementList;
    /**
     * Checked measurements, matched with equals, so a rebound row shows the state of its new item.
     */
    private List<Measurements> selectedMeasurements = new ArrayList<>();
    private Context context;
    private ListItemClickListener listener;
    /**
     * The RecyclerView this adapter sits in; after deletions its current adapter is notified.
     */
    private RecyclerView listView;

    public MeasurementLevelAdapter(Context context, List<Measurements> measurementList, ListItemClickListener listener, RecyclerView listView) {
        this.listView = listView;
        this.context = context;
        this.listener = listener;
        this.measurementList = measurementList;
        // Each new instance registers itself here, so deletion calls reach it through Listeners.
        Listeners.setMeasurementInterface(this);
    }

    @NonNull
    @Override
    public MeasurementHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.measurement_row_group, null, false);
        return new MeasurementHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MeasurementHolder holder, final int position) {
        // These rows have no nested list, so unlike the upper levels there is no open or closed
        // state to reset on bind.
        holder.textView.setText("Drop " + measurementList.get(position).getMid());
        holder.textView.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeasurementFragment fragment = new MeasurementFragment();
                Bundle bundle = new Bundle();
                // The measurement for the bound position goes under the key "measurement", and
                // show_measurement is set to true.
                bundle.putParcelable("measurement", measurementList.get(position));
                bundle.putBoolean("show_measurement", true);
                fragment.setArguments(bundle);
                // Casts context to Activity, so the adapter must be built with an Activity context
                // or the tap throws ClassCastException.
                ScreenSwitcher.switchView(R.id.container, fragment, null, (Activity) context, true);
            }
        }));

        // Check state is restored from the set on every bind, and setSelected keeps the view's
        // selected state in step with it.
        holder.selector.setChecked(selectedMeasurements.contains(measurementList.get(position)));
        holder.selector.setSelected(holder.selector.isChecked());
        holder.selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's item is taken out of or put into selectedMeasurements, so a recycled row
                // reports the state of the item it now shows.
                if (selectedMeasurements.remove(measurementList.get(position))) {
                    holder.selector.setSelected(false);
                    // Example: the first tap on an unselected item adds it and reports true, and a
                    // second tap removes it and reports false.
                    listener.onMeasurementClicked(measurementList.get(position), position, false);
                } else {
                    selectedMeasurements.add(measurementList.get(position));
                    holder.selector.setSelected(true);
                    listener.onMeasurementClicked(measurementList.get(position), position, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return measurementList.size();
    }


    @Override
    public void onMeasurementItemDeleted(List<Measurements> delete) {
        // An empty list skips both the removal and the notify.
        if (delete.size() != 0) {
            for (Measurements measurement : delete) {
                measurementList.remove(measurement);
            }
            // Refreshes every row, since the removed items can come from any positions.
            listView.getAdapter().notifyDataSetChanged();
        }
        // Shown on every call, even when nothing was removed.
        Toast.makeText(context, "onMeasurementItemDeleted called", Toast.LENGTH_SHORT).show();
    }

    /**
     * Has no body, so a refresh request through the interface leaves the list unchanged.
     */
    @Override
    public void refreshMeasurementDataSet() {

    }

    /**
     * Row views for one measurement: label and check box only.
     */
    static class MeasurementHolder extends RecyclerView.ViewHolder {
        TextView textView;
        CheckBox selector;

        public MeasurementHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.measurement_name);
            selector = itemView.findViewById(R.id.measurement_selector);
        }
    }
}
