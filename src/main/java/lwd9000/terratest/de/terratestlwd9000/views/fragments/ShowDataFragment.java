/*
 * Lists every stored site in an expandable list, lets the user mark sites, jobs, locations and
 * measurements through SiteLevelAdapter callbacks, and deletes the marked rows or gathers their
 * data for a PDF. loadDataSet runs on each onResume and builds a new adapter from all sites sorted
 * by Sites.SitesComparator; expanding a group loads that site's jobs into the adapter. The four
 * marked lists, created in findReferences, are the state shared between the selection callbacks
 * and the quit, PDF and delete buttons. Delete first asks for confirmation, then removes each
 * marked site's jobs and locations before the sites, then the individually marked jobs, locations
 * and measurements.
 */
package lwd9000.terratest.de.terratestlwd9000.views.fragments;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.adapters.expandable.SiteLevelAdapter;
import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;
import lwd9000.terratest.de.terratestlwd9000.models.data.Pdf;
import lwd9000.terratest.de.terratestlwd9000.utils.LocationUtli;
import lwd9000.terratest.de.terratestlwd9000.utils.StringUtil;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseFragment;
import lwd9000.terratest.de.terratestlwd9000.worker.PdfWriter;

public class ShowDataFragment extends BaseFragment implements View.OnClickListener, SiteLevelAdapter.ListItemSelectionListener {

    private View                        showDataView;
    private SiteLevelAdapter            siteLevelAdapter;
    private ExpandableListView          show_data_parent_list;
    private AppCompatButton             show_data_quit_btn;
    private AppCompatButton             show_data_pdf_btn;
    private AppCompatButton             show_data_csv_btn;
    private AppCompatButton             show_data_delete_btn;
    /**
     * The marked lists hold the selected entities. Removing from them uses the entities' equals,
     * and adding never checks for duplicates.
     */
    private List<Sites>                 sitesList;
    private List<Sites>                 markedSites;
    private List<Location>              markedLocations;
    private List<Measurements>          markedMeasurements;
    private List<Jobs>                  markedJobs;


    private boolean                     isSiteSelected      = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        showDataView = inflater.inflate(R.layout.show_data_fragment,null,false);

        findReferences();

        setViewProperties();

        // Registered in onCreateView instead of setHandlers, so unlike the buttons it stays
        // attached across onStop and onStart.
        show_data_parent_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

                if (groupPosition!=-1)
                {
                    show_data_parent_list.collapseGroup(-1);
                    // groupPosition indexes sitesList, the same sorted list passed to the adapter.
                    // For example, with sites sorted as A (sid 7) and B (sid 3), expanding group 1
                    // loads the jobs for sid 3.
                    int siteId = sitesList.get(groupPosition).getSid();
                    List<Jobs> selectedJobsList    = Database.getDatabaseInstance(getActivity()).jobsDao().getSelectedJobs(siteId);
                    // Jobs are sorted by name before the adapter receives them together with the
                    // site id they belong to.
                    Collections.sort(selectedJobsList, Jobs.JobNameComparator);
                    siteLevelAdapter.populateJobList(selectedJobsList,siteId);
                    siteLevelAdapter.notifyDataSetChanged();
                }

            }

        });


        return showDataView;

    }



    @Override
    public void onStart() {
        super.onStart();

        setHandlers();

    }


    @Override
    public void onStop() {
        super.onStop();

        removeHandlers();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the adapter on every resume, so coming back to this screen shows fresh database
        // contents; the marked lists are not cleared here.
        loadDataSet();

    }


    @Override
    public void findReferences() {

        show_data_parent_list   = showDataView.findViewById(R.id.show_data_parent_list);
        show_data_quit_btn      = showDataView.findViewById(R.id.show_data_quit_btn);
        show_data_pdf_btn       = showDataView.findViewById(R.id.show_data_pdf_btn);
        show_data_csv_btn       = showDataView.findViewById(R.id.show_data_csv_btn);
        show_data_delete_btn    = showDataView.findViewById(R.id.show_data_delete_btn);

        // The marked lists are recreated together with the view, so a new view starts with nothing
        // marked.
        markedSites             = new ArrayList<Sites>();
        markedLocations         = new ArrayList<Location>();
        markedMeasurements      = new ArrayList<Measurements>();


        markedJobs              = new ArrayList<Jobs>();

    }


    @Override
    public void setViewProperties() {

    }


    @Override
    public void setHandlers() {

        show_data_quit_btn.setOnClickListener(this);
        show_data_pdf_btn.setOnClickListener(this);
        show_data_csv_btn.setOnClickListener(this);
        show_data_delete_btn.setOnClickListener(this);

    }


    @Override
    public void removeHandlers() {

        show_data_quit_btn.setOnClickListener(null);
        show_data_pdf_btn.setOnClickListener(null);
        show_data_csv_btn.setOnClickListener(null);
        show_data_delete_btn.setOnClickListener(null);

    }


    @Override
    public void loadDataSet() {

                sitesList                       = Database.getDatabaseInstance(getActivity()).sitesDao().getAllSites();
                // Sorting before the adapter is built fixes the group order that the expand
                // listener relies on when it maps groupPosition back to a site.
                Collections.sort(sitesList, Sites.SitesComparator);
                siteLevelAdapter                = new SiteLevelAdapter(getActivity(), sitesList, ShowDataFragment.this);
                show_data_parent_list.setGroupIndicator(null);
                show_data_parent_list.setAdapter(siteLevelAdapter);

    }


    @Override
    public void onSiteSelected(Sites site, boolean isSelected) {

        if (isSelected) {
            markedSites.add(site);
        } else {
            // List.remove(Object) drops only the first equal entry, so a site added twice stays
            // marked once after one uncheck.
            markedSites.remove(site);
        }

    }


    @Override
    public void onJobSelected(Jobs jobs, boolean isSelected) {
        if (isSelected) {
            markedJobs.add(jobs);
        }
        else {
            markedJobs.remove(jobs);
        }
    }


    @Override
    public void onLocationSelected(Location location, boolean isSelected) {

        if (isSelected) {
            markedLocations.add(location);
        } else {
            markedLocations.remove(location);
        }

    }


    @Override
    public void onMeasurementSelected(Measurements measurements, boolean isSelected) {

        if (isSelected) {
            markedMeasurements.add(measurements);
        } else {
            markedMeasurements.remove(measurements);
        }
    }

    @Override
    public void onClick(View v) {

            switch(v.getId())
            {

                case R.id.show_data_quit_btn:
                    popView();
                    break;

                case R.id.show_data_pdf_btn:
                   generatePDF();
                   break;

                case R.id.show_data_delete_btn:

                    // The dialog is offered only when at least one entity of any kind is marked;
                    // with nothing marked the button does nothing.
                    if (markedSites.size() > 0 || markedLocations.size() > 0 || markedJobs.size() > 0 || markedMeasurements.size() > 0)
                    {
                            showConfirmationDialog();
                    }

                   break;

                default:break;


            }

    }


    private void deleteMarkedData(){
        int siteId;

        // Each marked site's jobs and locations are deleted by its site id before the sites
        // themselves are deleted.
        for(int i = 0; i < markedSites.size(); i++)
        {
            siteId = markedSites.get(i).getSid();
            Database.getDatabaseInstance(getActivity()).jobsDao().deleteSelectedJob(siteId);
            Database.getDatabaseInstance(getActivity()).locationDao().deleteSelectedLocation(siteId);
        }


        // All marked sites are deleted in one DAO call that takes the whole list.
        Database.getDatabaseInstance(getActivity()).sitesDao().deleteSelectedSites(markedSites);
        showToast("Date Deleted");

        // updateAdapter removes the marked sites from sitesList, the list given to the adapter in
        // loadDataSet, before the adapter is notified.
        updateAdapter();
        siteLevelAdapter.notifyDataSetChanged();

        // Individually marked jobs, locations and measurements are deleted by id after the list
        // refresh, one DAO call per entry.
        for (int i = 0; i < markedJobs.size(); i++)
        {
            Database.getDatabaseInstance(getActivity()).jobsDao().deleteJobByID(markedJobs.get(i).getJid());
        }
        for (int i = 0; i < markedLocations.size(); i++)
        {
            Database.getDatabaseInstance(getActivity()).locationDao().deleteLocationByID(markedLocations.get(i).getLid());
        }
        for (int i = 0; i < markedMeasurements.size(); i++)
        {
            Database.getDatabaseInstance(getActivity()).measurementDao().deleteMeasurementByID(markedMeasurements.get(i).getMid());
        }

    }

    private void updateAdapter(){

        for (int i = 0; i < markedSites.size(); i++)
        {
            // Removal matches by equals; a marked site that is no longer in sitesList is skipped,
            // because List.remove returns false for it.
            sitesList.remove(markedSites.get(i));
        }

    }

    private void showConfirmationDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.confirmation));
            builder.setMessage(getString(R.string.confirmation_msg));

            // Only the positive button deletes anything; cancel just dismisses the dialog and
            // leaves every marked list as it is.
            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteMarkedData();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
    }


    private void generatePDF() {
           // The progress dialog is opened and closed within this same synchronous call, so every
           // database read below runs between the two.
           showProgressDialog("Creating PDF");
           PdfWriter pdf = new PdfWriter();
           // One Pdf object is reused for every site, job, location and measurement, and each
           // setter replaces the previous value. With two marked sites, the client field ends up
           // holding the second site's client.
           Pdf pdfObject = new Pdf();
           for (int i = 0; i < markedSites.size(); i++)
           {
               Sites sites = markedSites.get(i);
               int siteId = sites.getSid();
               pdfObject.setClient(sites.getClient());
               pdfObject.setLayer(sites.getLayer());
               pdfObject.setTypeOfSoil(sites.getSoil_type());
               pdfObject.setGroupOfSoil(sites.getSoil_group());
               pdfObject.setProject(sites.getSite());

               // Null query results become empty lists, so the nested loops simply skip sites
               // without jobs and jobs without locations.
               List<Jobs> selectedJobs = Database.getDatabaseInstance(getActivity()).jobsDao().getSelectedJobs(siteId);
               if (selectedJobs == null) {
                   selectedJobs = new ArrayList<>();
               }

           for (int j = 0; j < selectedJobs.size(); j++)
           {
               // jobName and locName feed the file-structure path built for each marked
               // measurement further down.
               String jobName = selectedJobs.get(j) != null ? selectedJobs.get(j).getName() : null;
               List<Location> selectedLocations = Database.getDatabaseInstance(getActivity()).locationDao().getSelectedLocations(selectedJobs.get(j).getJid());
               if (selectedLocations == null)
               {
                   selectedLocations = new ArrayList<>();
               }
               for (int k = 0; k < selectedLocations.size(); k++) {

                   String locName = selectedLocations.get(k) != null ? selectedLocations.get(k).getName(): null;

               pdfObject.setDate(selectedLocations.get(k).getDate());
               // Latitude and longitude are joined with no separator; for example, 52.5 and 13.4
               // give "52.513.4".
               pdfObject.setGpsPosition("" + selectedLocations.get(k).getLatitude() + selectedLocations.get(k).getLongitude());
               pdfObject.setGpsLat(selectedLocations.get(k).getLatitude());
               pdfObject.setGpsLong(selectedLocations.get(k).getLongitude());
               pdfObject.setTemp_air(selectedLocations.get(k).getAirTemp());
               pdfObject.setSurface(selectedLocations.get(k).getSurfaceTemp());
               pdfObject.setUri(Uri.parse(selectedLocations.get(k).getImage()));
               // The UTM field is filled with the degrees-minutes-seconds text that
               // LocationUtli.ddToDms returns for the coordinates.
               pdfObject.setUtm(LocationUtli.ddToDms(selectedLocations.get(k).getLatitude(), selectedLocations.get(k).getLongitude()));
               // The marked measurements are iterated for every location, with no filter on which
               // location a measurement belongs to.
               for(int l = 0; l < markedMeasurements.size(); l++)
               {
                   String mesId = String.valueOf(markedMeasurements.get(l).getMid());
                   String fullPathForCreatingFileStructure = StringUtil.createFileStructurePath(sites.getSite(), jobName, locName, mesId);
                   pdfObject.setForce(String.valueOf(markedMeasurements.get(l).getForce()));
                   pdfObject.setDeflection(String.valueOf(markedMeasurements.get(l).getDist_1()));
                   pdfObject.setPressure(String.valueOf(markedMeasurements.get(l).getPress()));
                   pdfObject.setPlateDiameter(String.valueOf(markedMeasurements.get(l).getPlate_radius()));
                   pdfObject.setPulse(String.valueOf(markedMeasurements.get(l).getPulse()));
               }
               }
            }
               }
               closeProgressDialog();

    }


    /**
     * Callback contract for replacing the job, location and measurement lists that an adapter
     * shows.
     */
    public interface AdapterChangeListener {
        void onJobListAdapterChanged(List<Jobs> jobsList);
        void onLocationListAdapterChanged(List<Location> locationList);
        void onMeasurementListAdapterChanged(List<Measurements> measurementList);
    }
}
