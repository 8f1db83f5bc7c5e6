/*
 * Shows the locations of one job as rows, each with a name, a check box and a hidden nested list
 * of that location's measurements. The job level builds this adapter when a job row is first
 * opened and passes in the nested RecyclerView it sits in, which deletion later refreshes. Tapping
 * a name runs the measurement query once for the bound item, hands the result to a new
 * MeasurementLevelAdapter, then shows or hides that nested list. Tapping the check box flips the
 * item in the selection set and reports the new state to the shared click listener.
 */
package lwd9000.terratest.de.terratestlwd9000.adapters.treeviewAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.ListItemClickListener;
import lwd9000.terratest.de.terratestlwd9000.models.data.Listeners;

/**
 * Locations are inner items in the list group.
 */
public class LocationLevelAdapter extends RecyclerView.Adapter<LocationLevelAdapter.LocationHolder> implements Listeners.LocationInteface {
    /**
     * Held by reference, so deletions remove items from the list the caller passed in.
     */
    private List<Location> locationList;
    /**
     * Locations whose check box is on, matched with equals, so a rebound row shows the state of
     * its new item, not the state of the row's last item.
     */
    private List<Location> selectedLocations = new ArrayList<>();
    private Context context;
    private ListItemClickListener listener;
    /**
     * Measurements of whichever row was opened last; each first name click replaces it, and each
     * nested adapter keeps the list it was given.
     */
    private List<Measurements> measurementList;
    /**
     * The RecyclerView this adapter is shown in; onLocationItemDeleted notifies whatever adapter
     * it holds, which the job level sets to this one.
     */
    private RecyclerView listView;

    public LocationLevelAdapter(Context context, List<Location> locationList, ListItemClickListener listener, RecyclerView listView) {
        this.listView = listView;
        this.context = context;
        this.listener = listener;
        this.locationList = locationList;
        // Each new instance registers itself with Listeners, so deletion and refresh calls can
        // reach it.
        Listeners.setLocationInteface(this);
    }

    @NonNull
    @Override
    public LocationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row is built here and attached by the RecyclerView
        // later.
        View view = LayoutInflater.from(context).inflate(R.layout.location_row_group, null);
        return new LocationHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final LocationHolder holder, final int position) {
        holder.textView.setText(locationList.get(position).getName());
        // A recycled row starts closed and loads the nested list of the item it now shows.
        holder.isListPopulated = false;
        holder.locationListview.setVisibility(View.GONE);
        holder.textView.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!holder.isListPopulated) {
                    holder.locationListview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    holder.locationListview.setHasFixedSize(true);

                    // Uses the position captured at bind time, so the lookup goes to the item this
                    // row was bound to.
                    long locationID = locationList.get(position).getLid();

                    // The query runs on the thread handling the click, and only once per bound
                    // item because isListPopulated is set below.
                    measurementList = Database.getDatabaseInstance(context).measurementDao().getSelectedMeasurements(locationID);

                    // A single measurement gets no divider; two or more get dividers between rows.
                    // A row loaded again for another item keeps the divider it has.
                    if (measurementList.size() > 1 && holder.locationListview.getItemDecorationCount() == 0) {
                        holder.locationListview.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                    }

                    // The nested adapter gets this row's RecyclerView for its own deletion
                    // refresh, and the same listener, so measurement check boxes report to the
                    // same place.
                    MeasurementLevelAdapter adapter = new MeasurementLevelAdapter(context, measurementList, listener, holder.locationListview);
                    holder.locationListview.setAdapter(adapter);

                    holder.isListPopulated = true;
                }

                // Toggle the visibility of the nested measurement list
                if (holder.locationListview.getVisibility() == View.VISIBLE) {
                    holder.locationListview.setVisibility(View.GONE);
                } else {
                    holder.locationListview.setVisibility(View.VISIBLE);
                }
            }
        }));

        // Check state is restored from selectedLocations on every bind, and setSelected keeps the
        // view's selected state in step with it.
        holder.selector.setChecked(selectedLocations.contains(locationList.get(position)));
        holder.selector.setSelected(holder.selector.isChecked());
        holder.selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's item is taken out of or put into selectedLocations, so a recycled row
                // reports the state of the item it now shows.
                if (selectedLocations.remove(locationList.get(position))) {
                    holder.selector.setSelected(false);
                    // Example: the first tap on an unselected item adds it and reports true, and a
                    // second tap removes it and reports false.
                    listener.onLocationClicked(locationList.get(position), position, false);
                } else {
                    selectedLocations.add(locationList.get(position));
                    holder.selector.setSelected(true);
                    listener.onLocationClicked(locationList.get(position), position, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return locationList.size();
    }

    @Override
    public void refreshLocationDataSet() {

    }

    @Override
    public void onLocationItemDeleted(List<Location> delete) {
        // An empty list changes nothing and skips the notify, and an item that is not in
        // locationList is ignored by remove.
        if (delete.size() != 0) {
            for (Location loc : delete) {
                locationList.remove(loc);
            }
            // Refreshes every row, since the removed items can come from any positions.
            listView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Row views for one location: name label, selection check box and nested measurement list.
     */
    static class LocationHolder extends RecyclerView.ViewHolder {
        TextView textView;
        CheckBox selector;
        RecyclerView locationListview;
        /**
         * Set after the first name click loads the nested list of the row's item, so the query
         * and nested adapter setup run once per bound item.
         */
        boolean isListPopulated;

        public LocationHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.location_name);
            selector = itemView.findViewById(R.id.location_selector);
            locationListview = itemView.findViewById(R.id.locationListview);
        }
    }
}
