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
import lwd9000.terratest.de.terratestlwd9000.preferences.ProjectPrefs;
import lwd9000.terratest.de.terratestlwd9000.utils.ActiveDataManager;
import lwd9000.terratest.de.terratestlwd9000.utils.ScreenSwitcher;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.NewLocationFragment;
import lwd9000.terratest.de.terratestlwd9000.worker.CsvWorker;
import lwd9000.terratest.de.terratestlwd9000.worker.PdfWorker;
import lwd9000.terratest.de.terratestlwd9000.worker.TC9Worker;

/*
Adapter used to display and edit locations list

 */
public class LocationSettingsAdapter extends RecyclerView.Adapter<LocationSettingsAdapter.LocationSettingsHolder> {

    private Context context;
    private LocationSelectionListener listener;
    private List<Location> locationList;
    /**
     * Persisted active location id, or -1 for none. It is cleared on the first name click so the
     * red highlight then follows selectedRowIndex only.
     */
    private long savedLocId = -1;
    private int selectedRowIndex = -1;
    private boolean isAllItemsSelected = false;
    /**
     * Locations marked through the checkboxes; both deletion and the PDF, TC9 and CSV exports read
     * this list.
     */
    private List<Location> selectedItemsList;
    private ListItemDeletionListener listItemDeletionListener;
    private FileCreatedListener fileCreatedListener;

    public LocationSettingsAdapter(Context context, List<Location> locationList, LocationSelectionListener selectionListener, ListItemDeletionListener listItemDeletionListener, FileCreatedListener fileCreatedListener) {
        this.fileCreatedListener = fileCreatedListener;
        this.listItemDeletionListener = listItemDeletionListener;
        this.context = context;
        this.locationList = locationList;
        this.listener = selectionListener;
        // Read once here; later changes to the preference are not seen unless deleteSelectedItems
        // sets savedLocId.
        this.savedLocId = new ProjectPrefs(this.context).getActiveLocation(); //Load active location preference
        selectedItemsList = new ArrayList<>();//selected to be deleted items
    }

    @NonNull
    @Override
    public LocationSettingsAdapter.LocationSettingsHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.location_custom_row, null, false);
        return new LocationSettingsAdapter.LocationSettingsHolder(rowView);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationSettingsAdapter.LocationSettingsHolder holder, final int position) {

        holder.loc_custom_row_name.setText(locationList.get(position).getName());

        holder.loc_custom_row_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While "all selected" is on, one click clears the flag and drops only this
                // location; the others stay in selectedItemsList.
                if (isAllItemsSelected) { //If delete all has been pressed
                    selectedItemsList.remove(locationList.get(position)); //Remove from selected items list
                    isAllItemsSelected = false;
                } else {
                    //toggle checkbox
                    if (selectedItemsList.contains(locationList.get(position))) {// if already selected
                        selectedItemsList.remove(locationList.get(position));//remove from list
                    } else {
                        selectedItemsList.add(locationList.get(position));//add to list
                    }
                }
            }
        });

        holder.loc_custom_row_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without this reset the earlier saved row would stay red next to the newly
                // clicked one.
                savedLocId = -1;//Reset cache of selected location ID
                selectedRowIndex = position;//Set clicked row as selected row

                //Call on location select from parent container, set on location selected callback
                listener.onLocationSelected(locationList.get(position).getLid(),locationList.get(position).getName());
                // Rebinds every row so the colours and the captured positions are refreshed.
                notifyDataSetChanged();//Notify changes
            }
        });

        holder.loc_custom_row_edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editLocationDetails(locationList.get(position));//Opens new location fragment to edit location details
            }
        });

        //Set selected item colors
        if (selectedRowIndex == position) {
            holder.loc_custom_row_name.setTextColor(ContextCompat.getColor(context, R.color.dark_red));
        } else {
            holder.loc_custom_row_name.setTextColor(ContextCompat.getColor(context, R.color.light_blue));
        }

        //If savedLocID is not -1 and matches selected location, set color for previously saved location
        if (savedLocId == locationList.get(position).getLid()) {
            holder.loc_custom_row_name.setTextColor(ContextCompat.getColor(context, R.color.dark_red));
        }

        // A row is ticked exactly when its location is in selectedItemsList, on every redraw.
        holder.loc_custom_row_checkbox.setChecked(selectedItemsList.contains(locationList.get(position)));

    }

    @Override
    public int getItemCount() {
        return this.locationList.size();
    }

    /*
    Open new location fragment to edit location details
    */
    private void editLocationDetails(Location location) {
        NewLocationFragment fragment = new NewLocationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("location", location);
        fragment.setArguments(bundle);
        ScreenSwitcher.switchView(R.id.container, fragment, null, (Activity) context, true);
    }

    /*
     Add Item to selected items
     */
    private void addItem(Location location) {
        selectedItemsList.add(location);
        notifyDataSetChanged();
    }

    /*
     Remove item
     */
    private void removeItem(Location location) {
        if (selectedItemsList.size() > 0)
            selectedItemsList.remove(location);
        notifyDataSetChanged();
    }

    /*
     Check all setter - check for select/deselect delete all checkbox
     */
    public void checkAllItems(boolean isChecked) {
        // Clearing before addAll keeps each location in the list only once.
        this.isAllItemsSelected = isChecked;
        if (!isChecked)
            selectedItemsList.clear();
        else {
            //add all items to selected itemslist
            selectedItemsList.clear();
            selectedItemsList.addAll(locationList);
        }
        notifyDataSetChanged();
    }

    /*
    Location ViewHolder
     */
    class LocationSettingsHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView loc_custom_row_name;
        private AppCompatImageView loc_custom_row_edit_btn;
        private AppCompatCheckBox loc_custom_row_checkbox;

        public LocationSettingsHolder(View view) {
            super(view);
            this.loc_custom_row_name = view.findViewById(R.id.loc_custom_row_name);
            this.loc_custom_row_edit_btn = view.findViewById(R.id.loc_custom_row_edit_btn);
            this.loc_custom_row_checkbox = view.findViewById(R.id.loc_custom_row_checkbox);
        }
    }

    /*
    Check if items selected
    */
    public boolean isItemSelected() {
        if (isAllItemsSelected)
            return true;

        return selectedItemsList.size() > 0;
    }

/*============================================= Data Deletion section =======================================================*/

    /*
    Delete items from DB and locations list
    */
    public void deleteSelectedItems() {
        // Select-all deletes every listed location and its measurements, then empties the list.
        if (isAllItemsSelected) {
            removeRecordsFromDb(locationList);//remove stored records from locations and any stored measurements
            locationList.clear();
            isAllItemsSelected = false;
        } else if (selectedItemsList.size() > 0) {
            removeRecordsFromDb(selectedItemsList);
            // Removal relies on Location equality; a location that does not match stays in the
            // list.
            for (Location location : selectedItemsList) //Remove from List
                locationList.remove(location);
            selectedItemsList.clear();
        }
        //If last item was deleted
        if (locationList.size() == 0) {
            listItemDeletionListener.onAllItemsDeleted();
            ActiveDataManager.resetActiveDataForLocation(context);
            selectedRowIndex = -1;//reset selected row index in case items are selected from or left selected above
        } else {
            ProjectPrefs projectPrefs = new ProjectPrefs(context);//Acquire project prefs to load default location
            // -1 here means no active location, for example because it was just deleted. The first
            // location stored for the active job is made active; this assumes the query returns at
            // least one entry.
            if (projectPrefs.getActiveLocation() == -1) {
                Location location = Database.getDatabaseInstance(context).locationDao().getSelectedLocations(projectPrefs.getActiveJob()).get(0);//If active location is empty
                ActiveDataManager.setActiveLocation(location.getName(), location.getLid(), context);
                savedLocId = location.getLid();
            }
        }
        notifyDataSetChanged();//Force notify data set changed
    }

    /*
    Remove location and related measurements from DB list
    */
    private void removeRecordsFromDb(List<Location> locationList) {
        // The parameter shadows the field, so all work below uses the passed list.
        ProjectPrefs projectPrefs = new ProjectPrefs(context);//1. acquire project prefs to check selected location id
        // Location rows are deleted first; their measurements are removed per location id in the
        // loop below.
        Database.getDatabaseInstance(context).locationDao().deleteLocations(locationList);//2. Delete Selected records from location table
        for (Location location : locationList) {//3. Iterate through location list to delete measurements tied to ID
            // Clears the active location data when a deleted location is the active one.
            if (location.getLid()==projectPrefs.getActiveLocation())//4. if ID matches selected pref, reset prefs for selected location
                ActiveDataManager.resetActiveDataForLocation(context);
            Database.getDatabaseInstance(context).measurementDao().deleteRecordsBySiteLocID(location.getLid());//5. delete measurements
        }
    }




/*============================================= File creation section =======================================================*/

    /*
    Generate PDF File for selected locations
    */
    public void preparePDF() {
        // One Pdf per measurement across all selected locations; a location with no measurements
        // adds nothing.
        List<Pdf> pdfList = new ArrayList<>();
        for (Location location : selectedItemsList) {
            long sid = location.getSid();//First acquire site via location id and site id
            long jid = location.getJid();
            long lid = location.getLid();
            Sites site = Database.getDatabaseInstance(context).sitesDao().getSiteDetails(sid);
            Database.getDatabaseInstance(context).jobsDao().getJobDetails(jid);
            // The location is read again from the database by id rather than taken from the
            // selection.
            Location location_ = Database.getDatabaseInstance(context).locationDao().getLocationDetails(lid);
            List<Measurements> measurementsList = Database.getDatabaseInstance(context).measurementDao().getSelectedMeasurements(lid);
            for (Measurements measurements : measurementsList) { //Add measurement, location and site details to a pdf pojo and add to list
                pdfList.add(PdfWorker.createPDFForMeasurement(context,measurements, location_, site));//Create PDF and Add the PDF objects to the list
            }
        }
        // The worker is started only when there is something to write; otherwise the user gets a
        // toast.
        if (pdfList.size() > 0) {//go through pdf list of objects and generate a pdf for each obj
            (new PdfWorker(context, pdfList, fileCreatedListener)).execute();//execute pdf worker
        } else {
            Toast.makeText(context, "No data available for export", Toast.LENGTH_SHORT).show();
        }
    }



    /*
    Generate TC9 for selected locations
     */
    public int prepareTC9() {
        // Throws if nothing is selected, so callers must check isItemSelected first.
        Location activeLocation = selectedItemsList.get(0);//get first selected location
        int documents_created_count = 0;//count variable that will specify number of successful documents created
        List<Tc9> tc9List = new ArrayList<>();//list of tc9 objects
        long sid = activeLocation.getSid();//First acquire site via location id and site id
        // The site of the first selected location is used for every TC9 built below.
        Sites site = Database.getDatabaseInstance(context).sitesDao().getSiteDetails(sid);

        for (Location location : selectedItemsList) {
            List<Measurements> measurementsList = Database.getDatabaseInstance(context).measurementDao().getSelectedMeasurements(location.getLid());
            // One Tc9 per location that has measurements, so the count always equals
            // tc9List.size().
            if (measurementsList.size() > 0) { //If selected measurements found, create TC9
                tc9List.add(TC9Worker.createTC9ForMeasurement(context, location, site, measurementsList));//create tc9
                documents_created_count++;//increment document count
            }
        }
        if (tc9List.size() > 0) {//go through tc9 list of objects and generate a tc9 file for each obj
            (new TC9Worker(context, tc9List, fileCreatedListener)).execute();//execute TC9 worker
        } else {
            Toast.makeText(context, "No data available for export", Toast.LENGTH_SHORT).show();
        }
        // 0 means no file was produced and the toast was shown.
        return documents_created_count;//return value to be used to check if documents were created and for dialog status msg
    }


    /*
    Generate CSV for selected locations, iterate through selected locations and get measurement details
    */
    public void prepareCSV() {
        // One CSV per location that has measurements.
        List<CSV> csvList = new ArrayList<>();
        for (Location location : selectedItemsList) {//iterate through all locations
            long sid = location.getSid();//First acquire site via location id and site id, create site instance
            Sites site = Database.getDatabaseInstance(context).sitesDao().getSiteDetails(sid);
            long lid = location.getLid();
            List<Measurements> measurementsList = Database.getDatabaseInstance(context).measurementDao().getSelectedMeasurements(lid);
            if (measurementsList.size() > 0) {
                // The first measurement fills the per-file fields; the full list is attached for
                // the worker to write every row.
                Measurements measurements = measurementsList.get(0);//acquire first measurement in list
                CSV csv = CsvWorker.createCSVForMeasurement(context, measurements, location, site);//create CSV
                csv.setMeasurementsList(measurementsList);//Set all the measurements list, for csv worker to iterate through in CSV Worker
                csvList.add(csv);//Add Created CSV to CSV list
            }
        }
        if (csvList.size() > 0) {//go through list of objects and generate a CSV file for each obj
            (new CsvWorker(context, csvList, fileCreatedListener)).execute();//execute worker
        } else {
            Toast.makeText(context, "No data available for export", Toast.LENGTH_SHORT).show();
        }
    }


    /*
    Location selection callback
    */
    public interface LocationSelectionListener {

        /**
         * Receives the id and name of the location whose name was clicked.
         */
        void onLocationSelected(long location_id, String locationName);
    }


}
