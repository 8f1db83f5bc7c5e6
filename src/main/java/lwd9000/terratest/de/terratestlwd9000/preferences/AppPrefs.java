package lwd9000.terratest.de.terratestlwd9000.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Work-class for handling all important
 * app preferences and retrieving/setting them
 */
public class AppPrefs
{
    // preferences name
    private final String prefs = "terratest";

    // main access objects
    private static SharedPreferences sharedPreferences;
    /**
     * Both fields are static, so every AppPrefs instance shares them. Each new instance replaces
     * them, and all instances read and write the same "terratest" file.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Constructor
     *
     * @param a_context to be used by this Specific object
     */
    public AppPrefs(final Context a_context)
    {
        // retrieve settings preference
        AppPrefs.sharedPreferences = a_context.getSharedPreferences(this.prefs, Context.MODE_PRIVATE);
        // Every setter in this class commits at once through this shared editor. commit() writes
        // synchronously on the calling thread, and its boolean result is ignored.
        AppPrefs.editor = AppPrefs.sharedPreferences.edit();
    }

    /* **************************************************************************
     * Default Settings
     * ************************************************************************** */

    /**
     * Method to set the LATITUDE location on the device
     *
     * @param a_latitude which has been gained
     */
    public void setLatitude(final String a_latitude)
    {
        // set the latitude
        AppPrefs.editor.putString("latitude", a_latitude);
        // commit the value
        AppPrefs.editor.commit();
    }

    /**
     * Method to set the LONGITUDE location on the device
     *
     * @param a_longitude which has been gained
     */
    public void setLongitude(final String a_longitude)
    {
        // set the longitude
        AppPrefs.editor.putString("longitude", a_longitude);
        // commit the value
        AppPrefs.editor.commit();
    }

    /**
     * Method to retrieve the latitude of the device
     *
     * @return a string-value with the latitude
     */
    public String getLatitude()
    {
        // Returns null, not an empty string, when no latitude is stored, so callers must check for
        // null before parsing.
        return AppPrefs.sharedPreferences.getString("latitude", null);
    }

    /**
     * Method to retrieve the longitude of the device
     *
     * @return a string-value with the longitude
     */
    public String getLongitude()
    {
        // Same null default as getLatitude.
        return AppPrefs.sharedPreferences.getString("longitude", null);
    }

    /**
     * Method to set the current number of drop points
     *
     * @param a_dropPoints that have been set
     */
    public void setDropPoints(final int a_dropPoints)
    {
        // set the drop points
        AppPrefs.editor.putInt("drop_point", a_dropPoints);
        // commit the value
        AppPrefs.editor.commit();
    }

    /**
     * Method to load the value of the drop points of the device
     *
     * @return an integer-value with the drop points
     */
    public int getDropPoints()
    {
        // Returns 0 both when nothing is stored and when 0 was stored; the two cases cannot be
        // told apart.
        return AppPrefs.sharedPreferences.getInt("drop_point", 0);
    }

    /**
     * get-method to load the D1-value
     * of the last measurement
     *
     * @return the value of D1 as string
     */
    public String getD1()
    {
        // Reads key "d1", which no setter in this class writes. It returns null until a value is
        // stored under that exact key.
        return AppPrefs.sharedPreferences.getString("d1", null);
    }

    /**
     * Method to save the current sound status
     * of the sound-engine
     *
     * @param a_enabled true/false
     */
    public void setSoundStatus(final boolean a_enabled)
    {
        // set the sound status
        AppPrefs.editor.putBoolean("sound", a_enabled);
        // commit the value
        AppPrefs.editor.commit();
    }

    /**
     * Method to retrieve the current sound status
     * of the sound-engine
     *
     * @return true/false
     */
    public boolean getSoundStatus()
    {
        // Sound counts as enabled when nothing has been saved.
        return AppPrefs.sharedPreferences.getBoolean("sound", true);
    }

    /**
     * Method to save the current weather condition
     * of the device
     *
     * @param a_weather condition
     */
    public void setWeather(final String a_weather)
    {
        // set the weather
        AppPrefs.editor.putString("weather", a_weather);
        // commit the value
        AppPrefs.editor.commit();
    }

    /**
     * Method to retrieve the locations weather condition
     *
     * @return the weather condition as string
     */
    public String getWeather()
    {
        // Unlike latitude and longitude, an unset weather comes back as an empty string, not null.
        return AppPrefs.sharedPreferences.getString("weather", "");
    }

    /**
     * Method to set the battery value
     * of the device
     *
     * @param a_batterylife as percentage
     */
    public void setBatteryValue(final int a_batterylife)
    {
        // set the battery life
        AppPrefs.editor.putInt("battery", a_batterylife);
        // commit the value
        AppPrefs.editor.commit();
    }

    /**
     * Method to retrieve the last current value
     * of the connected device's battery
     *
     * @return the battery life in percentage as integer
     */
    public int getBatteryValue()
    {
        // An unset battery value reads as 0, the same as a stored 0 percent.
        return AppPrefs.sharedPreferences.getInt("battery", 0);
    }

    /* **************************************************************************
     * Device related
     * ************************************************************************** */

    /**
     * Method to save the device-id
     * of the actual Terratest device
     *
     * @param a_id as string
     */
    public void setDeviceID(final String a_id)
    {
        // set the device-id
        AppPrefs.editor.putString("deviceid", a_id);
        // commit the value
        AppPrefs.editor.commit();
    }

    /**
     * Method to retrieve the current device-id
     *
     * @return the device-id as string
     */
    public String getDeviceId()
    {
        // Returns an empty string when no device id is saved. The key "deviceid" must match the
        // one used in setDeviceID.
        return AppPrefs.sharedPreferences.getString("deviceid", "");
    }

    /**
     * Method to set the current calibration date of the
     * measurement device
     *
     * @param a_date as string
     */
    public void setCalibrationDate(final String a_date)
    {
        // set the calibration date
        AppPrefs.editor.putString("calibrationdate", a_date);
        // commit the value
        AppPrefs.editor.commit();
    }

    /**
     * Method to retrieve the calibration date
     * of the connected device
     *
     * @return as String
     */
    public String getCalibrationDate()
    {
        return AppPrefs.sharedPreferences.getString("calibrationdate", "");
    }

}
