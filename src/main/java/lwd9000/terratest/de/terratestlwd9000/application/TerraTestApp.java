/*
 * Process-wide Android Application object that publishes itself through a static reference and
 * serves as a shared holder for the measurement engines, the measurement callback and the
 * calibration data. Other code stores these with the setters and reads them back anywhere through
 * getInstance(). Nothing here creates them, so each getter returns null until its setter has been
 * called. getInstance() itself only returns an object after onCreate() has run.
 */
package lwd9000.terratest.de.terratestlwd9000.application;

import android.app.Application;

import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.MeasurementCallback;
import lwd9000.terratest.de.terratestlwd9000.module.CalibrationData;
import lwd9000.terratest.de.terratestlwd9000.module.TerratestAppEngine;
import lwd9000.terratest.de.terratestlwd9000.module.TerratestEngine;
import lwd9000.terratest.de.terratestlwd9000.preferences.AppPrefs;
import lwd9000.terratest.de.terratestlwd9000.preferences.MeasurementPrefs;
import lwd9000.terratest.de.terratestlwd9000.preferences.ProjectPrefs;
import lwd9000.terratest.de.terratestlwd9000.preferences.UserPrefs;

public class TerraTestApp extends Application {

    private TerratestEngine terratestBlEngine = null;
    private TerratestAppEngine terratestAppEngine;

    private ProjectPrefs projectPrefs;
    private UserPrefs userPrefs;
    private AppPrefs appPrefs;
    private MeasurementPrefs measurementPrefs;
    private MeasurementCallback callback;
    private CalibrationData calibrationData;
    private static AppPrefs prefs;

    private static TerraTestApp application;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns whatever is stored here, so any call made before the system runs
        // onCreate() gets null.
        application = this;
    }

    public static TerraTestApp getInstance() {
        return application;
    }

    public TerratestAppEngine getTerratestAppEngine() {
        return terratestAppEngine;
    }

    public void setTerratestAppEngine(TerratestAppEngine terratestAppEngine) {
        this.terratestAppEngine = terratestAppEngine;
    }

    public TerratestEngine getTerratestBlEngine() {
        return terratestBlEngine;
    }

    public void setTerratestBlEngine(TerratestEngine terratestBlEngine) {
        this.terratestBlEngine = terratestBlEngine;
    }

    public MeasurementCallback getMeasurementCallback() {
        return callback;
    }

    /**
     * Only one callback is held, so setting a new one replaces the previous one rather than adding
     * to it.
     */
    public void setMeasurementCallback(MeasurementCallback callback) {
        this.callback = callback;
    }

    public void setCalibrationData(CalibrationData calibrationData) {
        this.calibrationData = calibrationData;
    }

    public CalibrationData getCalibrationData() {
        return calibrationData;
    }

}
