package lwd9000.terratest.de.terratestlwd9000.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import lwd9000.terratest.de.terratestlwd9000.application.TerraTestApp;

/**
 * Work-class for handling all important
 * measurement preferences and retrieving/setting them
 */
public class MeasurementPrefs
{
    // preferences name
    private final String prefs = "measurement";

    // main access objects
    private static SharedPreferences sharedPreferences;
    /**
     * Static and shared by all instances. Constructing another instance swaps in a fresh editor,
     * so values still pending on the old one are not committed by save().
     */
    private static SharedPreferences.Editor editor;

    /**
     * Constructor
     */
    public MeasurementPrefs()
    {
        // retrieve settings preference
        sharedPreferences = TerraTestApp.getInstance().getSharedPreferences(this.prefs, Context.MODE_PRIVATE);
        // Uses the application context from TerraTestApp, so the constructor needs no caller
        // context.
        editor = sharedPreferences.edit();
    }

    /* **************************************************************************
     * Measurement Settings
     * ************************************************************************** */

    /**
     * Method to define and store the plate-radius
     *
     * @param a_radius as radius
     */
    public void setPlateRadius(final double a_radius)
    {
        // save the plate radius
        editor.putFloat("prefs_plate_radius", (float) a_radius);
    }

    /**
     * Method to save all the settings in the main
     * shared preferences
     */
    public void save()
    {
        // setPlateRadius only stages the value, as a float, so precision beyond about seven digits
        // is lost. This commit is what writes it.
        if (editor != null)
        {
            editor.commit();
        }
    }

}
