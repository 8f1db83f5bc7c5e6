/*
 * Turns a measurement with its location and site into a Pdf report model, then writes a list of
 * such models to a new .pdf file in the background. createPDFForMeasurement converts the stored
 * values into the user's chosen unit system and formats them as strings. The caller passes the
 * list to the constructor and executes the task. onPreExecute shows a non-cancelable progress
 * dialog, and doInBackground has PdfWriter fill a path obtained from ImageUtil.createFilePath.
 * onPostExecute closes the dialog and hands the file field to the listener.
 */
package lwd9000.terratest.de.terratestlwd9000.worker;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.constants.AppConstants;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.FileCreatedListener;
import lwd9000.terratest.de.terratestlwd9000.models.data.Pdf;
import lwd9000.terratest.de.terratestlwd9000.preferences.AppPrefs;
import lwd9000.terratest.de.terratestlwd9000.preferences.UserPrefs;
import lwd9000.terratest.de.terratestlwd9000.utils.ImageUtil;
import lwd9000.terratest.de.terratestlwd9000.utils.LocationUtli;
import lwd9000.terratest.de.terratestlwd9000.utils.StringUtil;

public class PdfWorker extends AsyncTask<Void, Void, Void> {

    private Context context;
    private FileCreatedListener fileCreatedListener;
    private ProgressDialog dialog;
    /**
     * Set in doInBackground and read in onPostExecute. It stays null if createFilePath throws.
     */
    private File file;
    private List<Pdf> pdfList;

    public PdfWorker(Context context, List<Pdf> pdfList, FileCreatedListener fileCreatedListener) {
        this.context = context;
        this.pdfList = pdfList;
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
        try {

            this.file = ImageUtil.createFilePath(context, ".pdf");

            PdfWriter pdfWriter = new PdfWriter();
            pdfWriter.create(this.context, this.pdfList, this.file);

        } catch (Exception e) {
            // Errors are only logged. onPostExecute still runs and calls the listener with the
            // file field as it stands.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        this.dialog.dismiss();

        fileCreatedListener.onNewFileCreated(this.file);
    }

    /**
     * Builds one report row. Text fields go through initializeNullString, and the unit preference,
     * read once at the start, decides how numbers are converted and formatted.
     */
    public static Pdf createPDFForMeasurement(Context context, Measurements measurement, Location location, Sites site) {

        UserPrefs user = new UserPrefs(context);
        AppPrefs appPrefs = new AppPrefs(context);

        String unit = user.getUnit();

        Pdf pdf = new Pdf();
        pdf.setGraph(measurement.getGraph());
        pdf.setLoc_image(StringUtil.initializeNullString(location.getImage()));
        pdf.setClient(site.getClient());
        pdf.setConsistency("");
        pdf.setDate(measurement.getMeasurement_date_time());
        pdf.setDeviceNumber(appPrefs.getDeviceId());

        // Any unit value other than exactly "metric" takes the imperial branch.
        if (unit.equals("metric")) {
            // The diameter is twice the plate radius scaled by mm_per_m, rounded to a whole
            // number; a product of 299.6 becomes "300".
            pdf.setPlateDiameter(StringUtil.initializeNullString(String.valueOf(Math.round((measurement.getPlate_radius() * 2.0) * AppConstants.mm_per_m))));
            pdf.setForce(StringUtil.initializeNullString(StringUtil.formatDecimal(measurement.getForce(), 3)));
            pdf.setPressure(StringUtil.initializeNullString(StringUtil.formatDecimal(measurement.getPress(), 1)));
            pdf.setPulse(StringUtil.initializeNullString(StringUtil.formatDecimal(measurement.getPulse(), 1)));
            // The first deflection always sits at distance "0" in both branches. Only the second
            // and third distances come from the measurement.
            pdf.setDistance("0");
            pdf.setDeflection(StringUtil.initializeNullString(StringUtil.formatDecimal(measurement.getDist_1(), 3)));
            pdf.setEmod(StringUtil.initializeNullString(StringUtil.formatDecimal(measurement.getEmod_1(), 1)));
            // Distances are rounded to whole numbers, while deflections keep three decimals and
            // moduli keep one.
            pdf.setDistance2(StringUtil.initializeNullString(String.valueOf(Math.round(measurement.getDistance_2()))));
            pdf.setDeflection2(StringUtil.initializeNullString(StringUtil.formatDecimal(measurement.getDist_2(), 3)));
            pdf.setEmod2(StringUtil.initializeNullString(StringUtil.formatDecimal(measurement.getEmod_2(), 1)));
            pdf.setDistance3(StringUtil.initializeNullString(String.valueOf(Math.round(measurement.getDistance_3()))));
            pdf.setDeflection3(StringUtil.initializeNullString(StringUtil.formatDecimal(measurement.getDist_3(), 3)));
            pdf.setEmod3(StringUtil.initializeNullString(StringUtil.formatDecimal(measurement.getEmod_3(), 1)));

        } else {

            // The same diameter as in the metric branch, divided by mm_per_inch and kept to two
            // decimals instead of rounded.
            double diameter = ((measurement.getPlate_radius() * 2.0) * AppConstants.mm_per_m) / AppConstants.mm_per_inch;

            pdf.setPlateDiameter(StringUtil.initializeNullString(StringUtil.formatDecimal(diameter, 2)));
            // Force and pressure are divided by kN_per_lbf and kPa_per_psi and keep one decimal.
            // Pulse is formatted without conversion.
            pdf.setForce(StringUtil.initializeNullString(StringUtil.formatDecimal((measurement.getForce() / AppConstants.kN_per_lbf), 1)));
            pdf.setPressure(StringUtil.initializeNullString(StringUtil.formatDecimal((measurement.getPress() / AppConstants.kPa_per_psi), 1)));
            pdf.setPulse(StringUtil.initializeNullString(StringUtil.formatDecimal(measurement.getPulse(), 1)));
            pdf.setDistance("0");
            // Deflections, moduli and distances are divided by mm_per_mil, MPa_per_ksi and
            // mm_per_inch respectively, each with two decimals.
            pdf.setDeflection(StringUtil.initializeNullString(StringUtil.formatDecimal(((measurement.getDist_1() / AppConstants.mm_per_mil)), 2)));
            pdf.setEmod(StringUtil.initializeNullString(StringUtil.formatDecimal((measurement.getEmod_1() / AppConstants.MPa_per_ksi), 2)));
            pdf.setDistance2(StringUtil.initializeNullString(StringUtil.formatDecimal((measurement.getDistance_2() / AppConstants.mm_per_inch), 2)));
            pdf.setDeflection2(StringUtil.initializeNullString(StringUtil.formatDecimal(((measurement.getDist_2() / AppConstants.mm_per_mil)), 2)));
            pdf.setEmod2(StringUtil.initializeNullString(StringUtil.formatDecimal((measurement.getEmod_2() / AppConstants.MPa_per_ksi), 2)));
            pdf.setDistance3(StringUtil.initializeNullString(StringUtil.formatDecimal((measurement.getDistance_3() / AppConstants.mm_per_inch), 2)));
            pdf.setDeflection3(StringUtil.initializeNullString(StringUtil.formatDecimal(((measurement.getDist_3() / AppConstants.mm_per_mil)), 2)));
            pdf.setEmod3(StringUtil.initializeNullString(StringUtil.formatDecimal((measurement.getEmod_3() / AppConstants.MPa_per_ksi), 2)));
        }

        // (0, 0) is treated as no fix. Position and UTM are left blank, and gpsLat and gpsLong are
        // not set.
        if (location.getLatitude() == 0 && location.getLongitude() == 0) {
            pdf.setGpsPosition("");
            pdf.setUtm("");
        } else {
            String latLng = String.valueOf(location.getLatitude()).concat(",").concat(String.valueOf(location.getLongitude()));
            pdf.setGpsLat(location.getLatitude());
            pdf.setGpsLong(location.getLongitude());
            pdf.setGpsPosition(StringUtil.initializeNullString(LocationUtli.ddToDms(location.getLatitude(), location.getLongitude())));
            // A failure in the UTM conversion is only logged. The report is still returned, with
            // the UTM field unset while the other GPS fields are filled.
            try {
                pdf.setUtm(StringUtil.initializeNullString(LocationUtli.GpsToUtm(location.getLatitude(), location.getLongitude())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        pdf.setGroupOfSoil(StringUtil.initializeNullString(String.valueOf(site.getSoil_group())));
        pdf.setLayer(StringUtil.initializeNullString(String.valueOf(site.getLayer())));
        pdf.setTypeOfSoil(StringUtil.initializeNullString(String.valueOf(site.getSoil_type())));
        pdf.setManufacturer(context.getString(R.string.manufacturer));
        pdf.setNote("");
        pdf.setWeather(measurement.getWeather());
        pdf.setSurface(StringUtil.initializeNullString(location.getSurfaceTemp()));
        pdf.setTemp_air(StringUtil.initializeNullString(location.getAirTemp()));
        pdf.setProject(StringUtil.initializeNullString(site.getSite()));
        // The operator is built the same way as in the CSV export: title, first name and last name
        // joined by spaces.
        pdf.setOperator(user.getTitle() + " " + user.getFirstName() + " " + user.getLastName());
        pdf.setPoint(location.getName());

        return pdf;
    }

}
