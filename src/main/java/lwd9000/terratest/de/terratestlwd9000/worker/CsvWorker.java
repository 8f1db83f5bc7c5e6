/*
 * Builds CSV rows from a measurement with its location and site, then writes a list of those rows
 * to a new .csv file off the main thread. The caller makes each row with createCSVForMeasurement,
 * passes the list to the constructor and executes the task. onPreExecute shows a blocking progress
 * dialog, and doInBackground hands the list to CsvWriter. onPostExecute closes the dialog and
 * reports the file to the listener, or null if writing failed. The file field carries the result
 * from the background thread to the main thread.
 */
package lwd9000.terratest.de.terratestlwd9000.worker;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.FileCreatedListener;
import lwd9000.terratest.de.terratestlwd9000.models.data.CSV;
import lwd9000.terratest.de.terratestlwd9000.preferences.AppPrefs;
import lwd9000.terratest.de.terratestlwd9000.preferences.UserPrefs;
import lwd9000.terratest.de.terratestlwd9000.utils.ImageUtil;
import lwd9000.terratest.de.terratestlwd9000.utils.StringUtil;

public class CsvWorker extends AsyncTask<Void, Void, Void> {

    private Context context;
    private FileCreatedListener listener;
    private List<CSV> csvList;
    /**
     * Created in onPreExecute and dismissed in onPostExecute. Both run on the main thread, so
     * within this class the dialog is touched only there.
     */
    private ProgressDialog dialog;
    private File file;

    public CsvWorker(Context context, List<CSV> csvList, FileCreatedListener listener) {
        this.context = context;
        this.csvList = csvList;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        this.dialog = new ProgressDialog(this.context);
        this.dialog.setMessage(this.context.getString(R.string.please_wait));
        // Not cancelable, so the user cannot dismiss it while the file is being written. It closes
        // only in onPostExecute.
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            CsvWriter csvWriter = new CsvWriter();

            // The path is chosen before writing so that the same File can be handed to the
            // listener afterwards.
            this.file = ImageUtil.createFilePath(this.context, ".csv");

            csvWriter.create(this.context, this.csvList, this.file);

        } catch (Exception e) {
            // onPostExecute still runs, and the listener gets null instead of a partial file.
            e.printStackTrace();
            this.file = null;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        this.dialog.dismiss();

        if (this.file != null) {
            Toast.makeText(this.context, "File Created", Toast.LENGTH_SHORT).show();
        }

        // Called even when file is null, so listeners must handle the failure case themselves.
        this.listener.onNewFileCreated(this.file);
    }

    /**
     * Maps one measurement to a CSV row. The serial number and operator name come from stored
     * preferences, and nullable text is wrapped with initializeNullString.
     */
    public static CSV createCSVForMeasurement(Context context, Measurements measurement, Location location, Sites site) {

        UserPrefs user = new UserPrefs(context);
        AppPrefs appPrefs = new AppPrefs(context);

        CSV csv = new CSV();
        csv.setClient(StringUtil.initializeNullString(site.getClient()));
        csv.setConstruction_site(StringUtil.initializeNullString(site.getSite()));
        csv.setManufacturer(context.getString(R.string.manufacturer));
        csv.setSerial_no(StringUtil.initializeNullString(appPrefs.getDeviceId()));
        csv.setDevice_type(context.getString(R.string.device_type));
        csv.setDate_time(StringUtil.initializeNullString(location.getDate() + " " + location.getTime()));
        // Title, first name and last name are joined with single spaces exactly as returned, with
        // no trimming.
        csv.setConducted_by(user.getTitle() + " " + user.getFirstName() + " " + user.getLastName());
        csv.setWeather_temp(measurement.getWeather());
        csv.setLayer(StringUtil.initializeNullString(site.getLayer()));
        csv.setSoil_type(StringUtil.initializeNullString(site.getSoil_type()));
        csv.setSoil_classification(StringUtil.initializeNullString(site.getSoil_group()));
        csv.setLoc_name(StringUtil.initializeNullString(location.getName()));

        // Only the exact pair (0, 0) counts as no position and leaves both fields empty. A
        // latitude of 0 with a longitude of 13.4 is still exported.
        if (location.getLatitude() == 0 && location.getLongitude() == 0) {
            csv.setLat("");
            csv.setLng("");
        } else {
            csv.setLat(String.valueOf(location.getLatitude()));
            csv.setLng(String.valueOf(location.getLongitude()));
        }

        return csv;
    }

}
