/*
 * Backs a RecyclerView of drops (Measurements) with a checkbox per row, listing each drop by its
 * measurement date and time. Checkbox taps, checkAllItems and deleteSelectedItems all read and
 * write selectedItemsList and isAllItemsSelected. The export methods preparePDF, prepareTC9 and
 * prepareCSV act on whatever selectedItemsList holds. Deletion removes rows from the database and
 * from measurementsList, which is the caller's own list object, and reports an emptied list
 * through ListItemDeletionListener. The edit button opens MeasurementFragment with the whole list
 * and the tapped position.
 */
package lwd9000.terratest.de.terratestlwd9000.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.FileCreatedListener;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.ListItemDeletionListener;
import lwd9000.terratest.de.terratestlwd9000.models.data.CSV;
import lwd9000.terratest.de.terratestlwd9000.models.data.Pdf;
import lwd9000.terratest.de.terratestlwd9000.models.data.Tc9;
import lwd9000.terratest.de.terratestlwd9000.preferences.AppPrefs;
import lwd9000.terratest.de.terratestlwd9000.utils.ScreenSwitcher;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.MeasurementFragment;
import lwd9000.terratest.de.terratestlwd9000.worker.CsvWorker;
import lwd9000.terratest.de.terratestlwd9000.worker.PdfWorker;
import lwd9000.terratest.de.terratestlwd9000.worker.TC9Worker;

public class DropListAdapter extends RecyclerView.Adapter<DropListAdapter.DropListHolder> {

    /**
     * Drops ticked by the user or by checkAllItems; contains and remove match entries by
     * Measurements.equals.
     */
    private List<Measurements> selectedItemsList;
    private List<Measurements> measurementsList;
    private Context context;
    private ListItemDeletionListener listItemDeletionListener;
    private int selectedRowIndex = -1;
    /**
     * Set by checkAllItems(true) and cleared by the first checkbox tap afterwards or by a delete;
     * deleteSelectedItems and isItemSelected check it first.
     */
    private boolean isAllItemsSelected = false;
    private FileCreatedListener listener;

    /**
     * Keeps measurementsList by reference, so deletions here also shrink the caller's list;
     * context must be an Activity for the edit button's cast.
     */
    public DropListAdapter(Context context, List<Measurements> measurementsList, ListItemDeletionListener listItemDeletionListener, FileCreatedListener listener) {
        this.listItemDeletionListener = listItemDeletionListener;
        this.context = context;
        this.listener = listener;
        this.measurementsList = measurementsList;
        selectedItemsList = new ArrayList<>();
    }

    @NonNull
    @Override
    public DropListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with a null parent means the row root's XML layout parameters are not applied
        // by the inflater.
        View view = LayoutInflater.from(context).inflate(R.layout.location_custom_row, null, false);
        return new DropListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DropListHolder holder, int position) {
        // The click listeners capture position from bind time. If rows shift later without a
        // rebind, it can point at another measurement.

        String measurement_date_time = measurementsList.get(position).getMeasurement_date_time();
        holder.loc_custom_row_name.setText(measurement_date_time);

        // The checkbox toggles its own tick; this handler only updates selectedItemsList and calls
        // no notify, so other rows are not redrawn.
        holder.loc_custom_row_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After select-all, the first tap on any row unticks it and ends select-all, so a
                // later delete acts on the remaining ticked drops instead of the whole list.
                if (isAllItemsSelected) {
                    selectedItemsList.remove(measurementsList.get(position));
                    isAllItemsSelected = false;

                } else {

                    // A tap adds or removes the row's drop by its membership in selectedItemsList.
                    if (selectedItemsList.contains(measurementsList.get(position))) {
                        selectedItemsList.remove(measurementsList.get(position));
                    } else {
                        selectedItemsList.add(measurementsList.get(position));
                    }
                }
            }
        });

        holder.loc_custom_row_edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MeasurementFragment measurementFragment = new MeasurementFragment();

                Bundle bundle = new Bundle();
                // The cast works only if the list passed to the constructor is an ArrayList;
                // MeasurementFragment receives every drop plus the index under position.
                bundle.putParcelableArrayList("drops",(ArrayList<? extends Parcelable>)measurementsList);

                bundle.putBoolean("show_measurement",true);//key for whether existing data is passed
                bundle.putInt("position",position); // index

                measurementFragment.setArguments(bundle);
                // Swaps the fragment into R.id.container; the cast needs the adapter to be built
                // with an Activity context.
                ScreenSwitcher.switchView(R.id.container, measurementFragment, null, (Activity) context, true);

            }
        });

        // At the initial -1 no position matches, so rows are light_blue unless selectedRowIndex is
        // changed.
        if (selectedRowIndex == position) {
            holder.loc_custom_row_name.setTextColor(ContextCompat.getColor(context, R.color.dark_red));
        } else {
            holder.loc_custom_row_name.setTextColor(ContextCompat.getColor(context, R.color.light_blue));
        }

        // A row is ticked exactly when its drop is in selectedItemsList, so notifyDataSetChanged
        // after checkAllItems updates every visible row.
        holder.loc_custom_row_checkbox.setChecked(selectedItemsList.contains(measurementsList.get(position)));

    }

    @Override
    public int getItemCount() {
        return measurementsList.size();
    }


    class DropListHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView loc_custom_row_name;
        private AppCompatImageView loc_custom_row_edit_btn;
        private AppCompatCheckBox loc_custom_row_checkbox;

        public DropListHolder(View itemView) {
            super(itemView);
            loc_custom_row_name = itemView.findViewById(R.id.loc_custom_row_name);
            loc_custom_row_edit_btn = itemView.findViewById(R.id.loc_custom_row_edit_btn);
            loc_custom_row_checkbox = itemView.findViewById(R.id.loc_custom_row_checkbox);
        }
    }

    /**
     * Returns the live selection list, not a copy, so changes made by the caller change what
     * delete and export act on.
     */
    public List<Measurements> getSelectedItemsList() {
        return selectedItemsList;
    }

    private void addItem(Measurements measurements) {
        selectedItemsList.add(measurements);
        notifyDataSetChanged();
    }

    private void removeItem(Location location) {
        if (selectedItemsList.size() > 0) {
            selectedItemsList.remove(location);
        }
        notifyDataSetChanged();
    }

    /**
     * Either way the selection is rebuilt from scratch. True copies every drop, so 4 drops give 4
     * selected entries. Then all rows are rebound to update their ticks.
     */
    public void checkAllItems(boolean isChecked) {
        this.isAllItemsSelected = isChecked;
        if (!isChecked) {
            this.selectedItemsList.clear();
        } else {
            this.selectedItemsList.clear();
            selectedItemsList.addAll(measurementsList);
        }
        notifyDataSetChanged();

    }


    /**
     * Example: with 5 drops and 2 ticked, those 2 rows are deleted from the database, 3 stay in
     * the list and no callback fires. With select-all on, all 5 go and onAllItemsDeleted fires.
     * With nothing ticked the lists stay as they are, but onAllItemsDeleted still fires if the
     * list was already empty.
     */
    public void deleteSelectedItems() {
        if (isAllItemsSelected) {
            // Database rows are removed while measurementsList is still full; clearing it first
            // would leave them behind.
            removeRecordsFromDb(measurementsList);
            measurementsList.clear();
            selectedItemsList.clear();
            this.isAllItemsSelected = false;
        } else if (selectedItemsList.size() > 0) {
            // Rows are deleted by mid, then the same objects are removed from the shown list by
            // equals.
            removeRecordsFromDb(selectedItemsList);
            for (Measurements measurement : selectedItemsList) {
                measurementsList.remove(measurement);
            }
            selectedItemsList.clear();
        }
        if (measurementsList.size() == 0) {
            listItemDeletionListener.onAllItemsDeleted();
        }
        notifyDataSetChanged();
    }

    /**
     * Issues one deleteMeasurementByID call per drop, using its mid. The parameter name shadows
     * the field, so each caller chooses which list is deleted.
     */
    private void removeRecordsFromDb(List<Measurements> measurementsList) {
        for (Measurements measurement : measurementsList) {
            //Delete all Measurements
            Database.getDatabaseInstance(context).measurementDao().deleteMeasurementByID(measurement.getMid());
        }
    }

    /**
     * True while select-all is on or at least one drop is ticked.
     */
    public boolean isItemSelected() {
        if (isAllItemsSelected) return true;
        if (selectedItemsList.size() > 0) return true;
        else return false;
    }

    /**
     * Builds one Pdf per ticked drop from that drop, its site and its location, then hands the
     * batch to a PdfWorker; with no ticked drops it shows a toast instead.
     */
    public void preparePDF() {
        List<Pdf> pdfList = new ArrayList<>();
        for (Measurements measurements : selectedItemsList) {
            long sid = measurements.getSid();
            long jid = measurements.getJid();
            long lid = measurements.getLid();

            Sites sites = Database.getDatabaseInstance(context).sitesDao().getSiteDetails(sid);
            Location location = Database.getDatabaseInstance(context).locationDao().getLocationDetails(lid);
            pdfList.add(PdfWorker.createPDFForMeasurement(context, measurements, location, sites));
        }

        if (pdfList.size() > 0)
            new PdfWorker(context, pdfList, listener).execute();

        else Toast.makeText(context, "No data available for export", Toast.LENGTH_SHORT).show();
    }


    /**
     * Builds a single Tc9 covering every ticked drop, taking site and location from the first one.
     * With no drop ticked, get(0) throws, so at least one drop must be ticked.
     */
    public void prepareTC9() {
        Measurements measurement = selectedItemsList.get(0);
        Sites site = Database.getDatabaseInstance(context).sitesDao().getSiteDetails(measurement.getSid());

        AppPrefs appPrefs = new AppPrefs(context);

        Location location = Database.getDatabaseInstance(context).locationDao().getLocationDetails(measurement.getLid());

        Tc9 tc9 = TC9Worker.createTC9ForMeasurement(context, location, site, selectedItemsList);
        List<Tc9> tc9List = new ArrayList<>();
        tc9List.add(tc9);
        new TC9Worker(context, tc9List, listener).execute();

    }

    /**
     * Builds one CSV whose site and location come from the first ticked drop and whose measurement
     * list is selectedItemsList itself. With nothing ticked, no worker starts and no message is
     * shown.
     */
    public void prepareCSV() {

        List<CSV> csvList = new ArrayList<>();
        if (selectedItemsList.size() > 0) {
            Measurements measurements = selectedItemsList.get(0);

                long sid = measurements.getSid();
                Sites site = Database.getDatabaseInstance(context).sitesDao().getSiteDetails(sid);
                long lid = measurements.getLid();
                Location location = Database.getDatabaseInstance(context).locationDao().getLocationDetails(lid);
                CSV csvData = CsvWorker.createCSVForMeasurement(context, measurements, location, site);
                csvData.setMeasurementsList(selectedItemsList);
                csvList.add(csvData);
                new CsvWorker(context, csvList, listener).execute();


        }
    }

    /**
     * Removes the ticked drops from the displayed list only, leaving their database rows, then
     * empties the selection.
     */
    public void removeSelectedItemsFromList() {

        for (Measurements measurements : selectedItemsList) {
            measurementsList.remove(measurements);

        }
        notifyDataSetChanged();
        selectedItemsList.clear();
    }
}
