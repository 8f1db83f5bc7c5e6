/*
 * Sets up app-wide state for the module. The constructor stores the context, builds the
 * SettingsEngine that the getters delegate to, and makes sure two storage folders exist: one on
 * external storage and one under the app's private files directory. setLocale keeps the chosen
 * Locale and pushes it into the app Resources. The two locale getters fall back to the system
 * default until setLocale has run. The private helpers write a bitmap, a byte array or the log
 * output to files, and each catches and prints its own I/O errors instead of throwing.
 */
package lwd9000.terratest.de.terratestlwd9000.module;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class TerratestAppEngine {
    private static final String TAG = "DatabaseEngine";

    public static final boolean CREATE_TEST_DATA = false;
    public static final boolean DEBUG_MODE = false;

    private Context mContext = null;
    private SettingsEngine settingsEngine = null;
    private Locale myLocale;

    public TerratestAppEngine(Context context) {
        mContext = context;

        this.settingsEngine = new SettingsEngine(context);

        // A File joined to a String contributes its path text, so this is the external storage
        // root followed by /TERRATEST/, the same folder redirectLogToFile writes into.
        String directory_name = Environment.getExternalStorageDirectory() + TerratestDefinition.TERRATEST_OPEN_DIR;
        Log.v(TAG, "create folder " + directory_name);
        File folder = new File(directory_name);
        if (!folder.exists()) {
            Log.v(TAG, "folder now create: " +directory_name);
            folder.mkdirs(); // Make the dir.
        } else {
            Log.v(TAG, "folder already exists:" +directory_name);
        }
        Log.v(TAG, "DEBUG mode OFF");

        // IMAGE_STORE_DIRECTORY has no slashes, so the separator is inserted here, giving the
        // private files directory plus /images.
        directory_name = context.getFilesDir().getAbsolutePath() + File.separator + TerratestDefinition.IMAGE_STORE_DIRECTORY;
        Log.v(TAG, "create folder " + directory_name);
        File images_folder = new File(directory_name);
        if (!images_folder.exists()) {
            Log.v(TAG, "folder now create: " +directory_name);
            images_folder.mkdirs(); // Make the dir.
        } else {
            Log.v(TAG, "folder already exists:" +directory_name);
        }

    }

    public SettingsEngine getSettingsEngine() { return settingsEngine; }

    public int getSelectedMeasurementProfileId() { return settingsEngine.getSelectedMeasurementProfileId(); }

    /**
     * Updating the Resources configuration makes later resource lookups through this context use
     * the new language; e.g. after setLocale("de"), getLocaleInString returns "de".
     */
    public void setLocale(String lang) {
        Log.v(TAG, "setLocale: " + lang);
        if (myLocale != null) {
            myLocale = null;
        }
        myLocale = new Locale(lang);
        Resources res = mContext.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    public String getLocaleInString() {
        if (myLocale != null) return myLocale.toString();

        return Locale.getDefault().toString();
    }

    public Locale getMyLocale() {
        if (myLocale != null) return myLocale;

        return Locale.getDefault();
    }

    /**
     * PNG is lossless, so the quality of 100 has no effect; any exception, including one from a
     * null bitmap, is caught and only printed.
     */
    private void storeBitmap(String fileName, Bitmap bitmap) {
        Log.v(TAG, "storeBitmap: " + fileName);
        try {
            FileOutputStream out = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null array is logged and nothing is written; an existing file at fileName is overwritten,
     * not appended to.
     */
    private void writeBytesToFile(String fileName, byte[] measurementDataBytes) {
        if (measurementDataBytes != null) {
            Log.v(TAG, "fileName " + fileName);
            File ttdFile = new File(fileName);
            Log.v(TAG, "ttdFile: " + ttdFile);
            try {
                FileOutputStream fos = new FileOutputStream(ttdFile);
                fos.write(measurementDataBytes);
                fos.close();
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            Log.e(TAG, "measurementDataBytes invalid");
        }
    }

    /**
     * createNewFile does nothing if the log already exists. exec then starts logcat as its own
     * process, which writes timestamped lines to that file with a verbose filter for the listed
     * tag, and this method does not wait for it.
     */
    private void redirectLogToFile() {
        Log.v(TAG, "redirectLogToFile");
        try {
            File file = new File(Environment.getExternalStorageDirectory() + TerratestDefinition.TERRATEST_OPEN_DIR + TerratestDefinition.TERRATEST_LOGFILE_NAME);

            Log.v(TAG, "fileName: " + file.toString());
            file.createNewFile();

            String[] command = { "logcat", "-f", file.getAbsolutePath(), "-v", "time", "de.terratest.terratest:V" };
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
