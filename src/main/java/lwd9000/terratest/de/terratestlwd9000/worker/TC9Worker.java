package lwd9000.terratest.de.terratestlwd9000.worker;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.FileCreatedListener;
import lwd9000.terratest.de.terratestlwd9000.models.data.Tc9;
import lwd9000.terratest.de.terratestlwd9000.preferences.AppPrefs;
import lwd9000.terratest.de.terratestlwd9000.preferences.UserPrefs;
import lwd9000.terratest.de.terratestlwd9000.utils.ImageUtil;
import lwd9000.terratest.de.terratestlwd9000.utils.JsonUtil;

/**
 * Writes one ".tc9" file, the JSON of JsonUtil.generateJSON, per given record off the main thread,
 * behind a non-cancelable progress dialog. The listener is told about each file when done.
 */
public class TC9Worker extends AsyncTask<Void, Void, Void> {

    private Context context;
    private FileCreatedListener fileCreatedListener;
    private ProgressDialog dialog;
    private List<Tc9> tc9List;
    private List<File> files = new ArrayList<>();

    public TC9Worker(Context context, List<Tc9> tc9List, FileCreatedListener fileCreatedListener) {
        this.context = context;
        this.tc9List = tc9List;
        this.fileCreatedListener = fileCreatedListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.dialog = new ProgressDialog(this.context);
        this.dialog.setMessage(this.context.getString(R.string.please_wait));
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (int i = 0; i < this.tc9List.size(); i++) {
            File file = null;
            try {
                // The file names carry only a timestamp to the second, so a counter keeps the files
                // of one export apart.
                file = ImageUtil.createFilePath(this.context, "_" + (i + 1) + ".tc9");
                FileWriter writer = new FileWriter(file);
                writer.write(new JsonUtil().generateJSON(this.tc9List.get(i)).toString());
                writer.close();
            } catch (Exception e) {
                // As in PdfWorker, a failure is only logged and the listener still gets the file,
                // or null if the path could not be created, so every record is counted.
                e.printStackTrace();
            }
            this.files.add(file);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        this.dialog.dismiss();

        for (File file : this.files) {
            fileCreatedListener.onNewFileCreated(file);
        }
    }

    /**
     * Builds one TC9 record from a location, its site and the drops taken there. The weather is
     * the one stored with the first drop.
     */
    public static Tc9 createTC9ForMeasurement(Context context, Location location, Sites site, List<Measurements> measurementsList) {

        UserPrefs user = new UserPrefs(context);
        AppPrefs appPrefs = new AppPrefs(context);

        Tc9 tc9 = new Tc9();
        tc9.setLid(String.valueOf(location.getLid()));
        tc9.setLoc_name(location.getName());
        tc9.setDate(location.getDate());
        tc9.setTime(location.getTime());
        tc9.setTemp_air(location.getAirTemp());
        tc9.setSurface(location.getSurfaceTemp());
        // A position of exactly 0,0 is treated as no GPS fix, as in the PDF and CSV exports.
        if (location.getLatitude() == 0 && location.getLongitude() == 0) {
            tc9.setGps("");
        } else {
            tc9.setGps(String.valueOf(location.getLatitude()).concat(",").concat(String.valueOf(location.getLongitude())));
        }
        tc9.setBase64encodedImage(ImageUtil.getBase64Image(context, location.getImage()));

        tc9.setSite(site.getSite());
        tc9.setClient(site.getClient());
        tc9.setLayer(site.getLayer());
        tc9.setTypeOfSoil(site.getSoil_type());
        tc9.setGroupOfSoil(site.getSoil_group());
        tc9.setReqEMod(site.getEmod());
        tc9.setJob(Database.getDatabaseInstance(context).jobsDao().getJobDetails(location.getJid()).getName());

        tc9.setDeviceNumber(appPrefs.getDeviceId());
        tc9.setOperator(user.getTitle() + " " + user.getFirstName() + " " + user.getLastName());
        tc9.setCompany(user.getCompany());
        tc9.setAddress(user.getStreet() + ", " + user.getZipCode() + " " + user.getCity());
        tc9.setPhone(user.getPhone());
        tc9.setWeather(measurementsList.get(0).getWeather());
        tc9.setMeasurementsList(measurementsList);

        return tc9;
    }
}
