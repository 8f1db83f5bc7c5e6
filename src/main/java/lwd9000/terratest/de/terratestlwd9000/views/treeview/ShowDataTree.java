/*
 * Lets the user browse stored sites in a tree, mark entries at four levels (site, job, location,
 * measurement) and then delete the marked entries or export the marked measurements. onCreateView
 * inflates the layout, runs findReferences to bind the views and create empty selection lists,
 * then runs loadSiteAdapter, which needs the list view bound first. The tree's adapter reports
 * every check or uncheck through the on*Clicked callbacks, which add to or remove from four shared
 * selection lists. The button clicks read those lists: delete asks for confirmation and then
 * removes the marked records and notifies the registered listeners, while PDF and CSV export only
 * the marked measurements. Button listeners are attached in onStart and detached in onStop.
 */
package lwd9000.terratest.de.terratestlwd9000.views.treeview;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import de.siegmar.fastcsv.writer.CsvWriter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.adapters.treeviewAdapter.SiteLevelAdapter;
import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.ListItemClickListener;
import lwd9000.terratest.de.terratestlwd9000.models.data.Listeners;
import lwd9000.terratest.de.terratestlwd9000.models.data.Pdf;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseFragment;
import lwd9000.terratest.de.terratestlwd9000.worker.PdfWriter;

/**
 * Fragment which contains treeview components and all the data operation buttons.
 * It receives the item click events of the treeview and notifies the listener class about deletions.
 */

public class ShowDataTree extends BaseFragment implements ListItemClickListener, View.OnClickListener {

    /**
     * Root of the inflated layout; every findViewById in findReferences goes through it, so it
     * must be assigned before findReferences runs.
     */
    private View view;
    private RecyclerView site_level_list;
    private List<Sites> siteList;
    private List<Pdf> pdfList;
    /**
     * Root of external storage with a trailing separator; both exports append a fixed file name to
     * it, so each export replaces the previous file of the same kind.
     */
    private String path = Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator;

    /**
     * All four buttons share this fragment's onClick, which tells them apart by view id.
     */
    private AppCompatButton
            show_data_quit_btn,
            show_data_csv_btn,
            show_data_delete_btn,
            show_data_pdf_btn;

    /**
     * Selections filled by the tree callbacks and read by delete, PDF and CSV; only
     * selectedMeasurements feeds the two exports.
     */
    private List<Sites> selectedSites;
    private List<Jobs> selectedJobs;
    private List<Location> selectedLoc;
    private List<Measurements> selectedMeasurements;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned view itself; findReferences must precede loadSiteAdapter, which uses
        // site_level_list.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.show_data_tree, null, false);
        findReferences();
        loadSiteAdapter();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clicks are only handled while the fragment is started; onStop detaches the same four
        // listeners.
        setHandlers();
    }

    @Override
    public void onStop() {
        super.onStop();
        removeHandlers();
    }

    @Override
    public void setViewProperties() {

    }

    @Override
    public void findReferences() {
        site_level_list = view.findViewById(R.id.site_level_list);
        // Fresh lists on every view creation, so marks made before the view is recreated are
        // dropped.
        selectedSites = new ArrayList<>();
        selectedJobs = new ArrayList<>();
        selectedMeasurements = new ArrayList<>();
        selectedLoc = new ArrayList<>();

        //buttons
        show_data_quit_btn = view.findViewById(R.id.show_data_quit_btn);
        show_data_pdf_btn = view.findViewById(R.id.show_data_pdf_btn);
        show_data_csv_btn = view.findViewById(R.id.show_data_csv_btn);
        show_data_delete_btn = view.findViewById(R.id.show_data_delete_btn);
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
    public void onSiteClicked(Sites site, int pos, boolean checked) {
        if (checked) {
            Toast.makeText(getActivity(), site.getSite() + " Added", Toast.LENGTH_SHORT).show();
            selectedSites.add(site);
        } else {
            Toast.makeText(getActivity(), site.getSite() + " Removed", Toast.LENGTH_SHORT).show();
            selectedSites.remove(site);
        }
    }

    @Override
    public void onJobClicked(Jobs jobs, int pos, boolean checked) {
        if (checked) {
            Toast.makeText(getActivity(), jobs.getName() + " " + "Added", Toast.LENGTH_SHORT).show();
            selectedJobs.add(jobs);
        } else {
            Toast.makeText(getActivity(), jobs.getName() + " " + "Removed", Toast.LENGTH_SHORT).show();
            selectedJobs.remove(jobs);
        }
    }

    /**
     * Works like the site and job callbacks but shows no toast.
     */
    @Override
    public void onLocationClicked(Location location, int pos, boolean checked) {
        if (checked) {
            selectedLoc.add(location);
        } else {
            selectedLoc.remove(location);
        }
    }

    @Override
    public void onMeasurementClicked(Measurements measurements, int pos, boolean checked) {
        if (checked) {
            selectedMeasurements.add(measurements);
        } else {
            selectedMeasurements.remove(measurements);
        }
    }

    /**
     * Fetches the site data and displays them in the first level of the treeview
     */

    private void loadSiteAdapter() {
        site_level_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        site_level_list.setHasFixedSize(true);
        // Sites are read once, when the view is created.
        siteList = Database.getDatabaseInstance(getActivity()).sitesDao().getAllSites();
        // A divider is only added when there are at least two sites; with one site nothing is
        // separated.
        if (siteList.size() > 1) {
            site_level_list.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        }
        // Passing this as the listener routes the check events of every tree level back into the
        // on*Clicked methods here.
        SiteLevelAdapter adapter = new SiteLevelAdapter(getActivity(), siteList, this, site_level_list);
        site_level_list.setAdapter(adapter);
    }

    /**
     * Deletes any item in the treeview that has been marked by the user on clicking delete button.
     * Additionally notifies the listeners.
     */

    private void deleteMarkedData() {
        // Each level is handled on its own: an empty selection skips both the database call and
        // the listener notification for that level.
        if (selectedSites.size() != 0) {
            Database.getDatabaseInstance(getActivity()).sitesDao().deleteSelectedSites(selectedSites);
            // Listeners receive the same list that was just deleted, before it is cleared below.
            Listeners.getSiteInteface().onSiteItemDeleted(selectedSites);
        }
        if (selectedJobs.size() != 0) {
            Database.getDatabaseInstance(getActivity()).jobsDao().deleteAllJobs(selectedJobs);
            Listeners.getJobInteface().onJobItemDeleted(selectedJobs);
        }
        if (selectedLoc.size() != 0) {
            Database.getDatabaseInstance(getActivity()).locationDao().deleteLocations(selectedLoc);
            Listeners.getLocationInteface().onLocationItemDeleted(selectedLoc);
        }
        if (selectedMeasurements.size() != 0) {
            Database.getDatabaseInstance(getActivity()).measurementDao().deleteMeasurements(selectedMeasurements);
            Listeners.getMeasurementInterface().onMeasurementItemDeleted(selectedMeasurements);

        }
        // The deleted records are no longer selected.
        selectedSites.clear();
        selectedJobs.clear();
        selectedLoc.clear();
        selectedMeasurements.clear();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_data_quit_btn:
                popView();
                break;

            case R.id.show_data_pdf_btn:
                generatePDF();
                break;

            case R.id.show_data_csv_btn:
                generateCSV();
                break;

            case R.id.show_data_delete_btn:
                // The dialog appears only if at least one level has a mark; otherwise the button
                // has no effect.
                if (selectedSites.size() > 0 || selectedJobs.size() > 0 || selectedLoc.size() > 0 || selectedMeasurements.size() > 0) {
                    showConfirmationDialog();
                }
                break;
        }
    }

    /**
     * Collects the PDF data of the marked measurements
     */

    private void generatePDF() {

        // Only marked measurements are exported; with none marked, no file is written and no toast
        // is shown.
        if (selectedMeasurements.size() != 0){
            pdfList = new ArrayList<Pdf>();
            Pdf pdf;
            for (Measurements m : selectedMeasurements){
                // The site found through the measurement's sid supplies the client and the project
                // name.
                Sites currentSite = Database.getDatabaseInstance(getActivity()).sitesDao().getSiteDetails(m.getSid());
                pdf = new Pdf();
                pdf.setClient(currentSite.getClient());
                pdf.setGraph(m.getGraph());
                pdf.setLayer(m.getLayer());
                pdf.setTypeOfSoil(m.getSoil_type());
                pdf.setGroupOfSoil(m.getSoil_group());
                pdf.setProject(currentSite.getSite());
                // Temperatures and GPS come from the first location of the first job returned for
                // the site; if either query returns an empty list, get(0) throws.
                Jobs currentJob = Database.getDatabaseInstance(getActivity()).jobsDao().getSelectedJobs(currentSite.getSid()).get(0);
                Location currentLocation = Database.getDatabaseInstance(getActivity()).locationDao().getSelectedLocations(currentJob.getJid()).get(0);
                pdf.setTemp_air(currentLocation.getAirTemp());
                pdf.setSurface(currentLocation.getSurfaceTemp());
                pdf.setPulse(String.valueOf(m.getPulse()));
                // Diameter is derived from the stored radius, e.g. a radius of 150 gives "300.0".
                pdf.setPlateDiameter(String.valueOf(m.getPlate_radius()*2.0));
                pdf.setUtm(m.getUtm());
                pdf.setDeflection(String.valueOf(m.getDist_1()));
                // Latitude and longitude are joined with a comma, e.g. 52.5 and 13.4 give
                // "52.5,13.4"; the raw values are also stored separately.
                pdf.setGpsPosition(String.valueOf(currentLocation.getLatitude()).concat(",").concat(String.valueOf(currentLocation.getLongitude())));
                pdf.setGpsLat(currentLocation.getLatitude());
                pdf.setGpsLong(currentLocation.getLongitude());
                pdf.setDistance(String.valueOf(m.getDistance_1()));
                pdf.setDate(m.getDate());
                pdf.setEmod(String.valueOf(m.getEmod_1()));
                pdf.setPressure(String.valueOf(m.getPress()));
                pdf.setGraph(m.getGraph());
                pdfList.add(pdf);
            }
            // All marked measurements go into one PDF named terratest.pdf.
            new PdfWriter().create(getActivity(), pdfList, new File(path.concat("terratest.pdf")));
            showToast("Pdf file saved");
        }

    }

    /**
     * Generate CSV from the marked data set
     */

    private void generateCSV() {

        File csvFile = new File(path.concat("terratest.csv"));
        CsvWriter csvWriter = new CsvWriter();
        String[] csvHeader = new String[]{
                "Date",
                "Time",
                "GPS Position",
                "UTM",
                "Force",
                "Pressure",
                "Pulse",
                "Distance",
                "Deflection",
                "Emod"

        };
        // The header row comes first, followed by one row per marked measurement in selection
        // order.
        Collection<String[]> csvrecord = new ArrayList<>();
        csvrecord.add(csvHeader);

        for (Measurements m : selectedMeasurements) {
            try {
                // Values are taken from the measurement itself, including its own lat and lng,
                // unlike the PDF, which takes the position from a location.
                csvrecord.add(new String[]{
                        m.getDate(),
                        m.getTime(),
                        m.getLat() + "," + m.getLng(),
                        m.getUtm(),
                        String.valueOf(m.getForce()),
                        String.valueOf(m.getPress()),
                        String.valueOf(m.getPulse()),
                        String.valueOf(m.getDistance_1()),
                        String.valueOf(m.getDist_1()),
                        String.valueOf(m.getEmod_1())
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The write sits inside the loop, so the file is rewritten after each row with
            // everything collected so far and a toast appears each time; e.g. three measurements
            // give three writes, the last with four lines. With no marked measurements, no file is
            // written.
            try {
                csvWriter.write(csvFile, StandardCharsets.UTF_8, csvrecord);
                showToast("CSV File Saved");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Asks the user for confirmation before deleting marked items
     */

    private void showConfirmationDialog() {
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(getActivity());
        dialog.setTitle(getString(R.string.confirmation));
        dialog.setMessage(getString(R.string.confirmation_msg));
        // Only the positive button deletes; cancelling keeps every selection as it is.
        dialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteMarkedData();
            }
        });

        // Dismissing only closes the dialog; the marked items stay selected for a later delete.
        dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        dialog.create().show();
    }


}
