package lwd9000.terratest.de.terratestlwd9000.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import lwd9000.terratest.de.terratestlwd9000.utils.CalenderUtil;

/**
 * Work-class for handling all important
 * project preferences and retrieving/setting them
 */
public class ProjectPrefs
{
    // preferences name
    private final String prefs = "project";

    // main access objects
    private static SharedPreferences sharedPreferences;
    /**
     * One per instance. No setter here commits, so every put and reset stays pending until save().
     */
    private SharedPreferences.Editor editor;

    /**
     * Constructor
     */
    public ProjectPrefs(final Context a_context)
    {
        // retrieve settings preference
        sharedPreferences = a_context.getSharedPreferences(this.prefs, Context.MODE_PRIVATE);
        // Every context of the app resolves the same "project" file, so any caller's context
        // works.
        editor = sharedPreferences.edit();
    }

    /* **************************************************************************
     * SITE Setttings
     * ************************************************************************** */

    /**
     * Method to save the new active site
     *
     * @param a_id as long
     */
    public void setActiveSite(final long a_id)
    {
        // save the new site id
        editor.putLong("site", a_id);
    }

    /**
     * Method to retrieve the active site
     *
     * @return the current site id
     */
    public long getActiveSite()
    {
        // -1 means no site is stored, including after resetSiteDetails has been saved.
        return sharedPreferences.getLong("site", -1);
    }

    /**
     * Method to save the selected SITE NAME
     *
     * @param a_name as String
     */
    public void setSiteName(final String a_name)
    {
        // save the new site name
        editor.putString("site_name", a_name);
    }

    /**
     * Method to retrieve the active site name
     *
     * @return the current site name
     */
    public String getSiteName()
    {
        // "NA" is returned when no site name is stored.
        return sharedPreferences.getString("site_name", "NA");
    }

    /* **************************************************************************
     * JOB Setttings
     * ************************************************************************** */

    /**
     * Method to save the previously created job
     *
     * @param a_id as long
     */
    public void setActiveJob(final long a_id)
    {
        // save the new job id
        editor.putLong("job", a_id);
    }

    /**
     * Method to retrieve the job in the
     * editor prefs
     *
     * @return the current job id
     */
    public long getActiveJob()
    {
        // -1 means no job is stored, including after resetJobDetails has been saved.
        return sharedPreferences.getLong("job", -1);
    }

    /**
     * Method to save the selected JOB NAME
     *
     * @param a_name as String
     */
    public void setJobName(final String a_name)
    {
        // save the new job name
        editor.putString("job_name", a_name);
    }

    /**
     * Method to retrieve the job name in the
     * editor prefs
     *
     * @return the current job name
     */
    public String getJobName()
    {
        // load the todays date as default job name
        String todaysDate = CalenderUtil.getTodaysDate();

        // Defaults to today's date, read fresh on each call, so an unset job name changes from day
        // to day until one is saved.
        return sharedPreferences.getString("job_name", todaysDate);
    }

    /* **************************************************************************
     * LOCATION Settings
     * ************************************************************************** */

    /**
     * Method to save the previously created location
     *
     * @param a_id as long
     */
    public void setActiveLocation(final long a_id)
    {
        // save the new location id
        editor.putLong("location", a_id);
    }

    /**
     * Method to retrieve the location in the
     * editor prefs
     *
     * @return the current location id
     */
    public long getActiveLocation()
    {
        // -1 means no location is stored.
        return sharedPreferences.getLong("location", -1);
    }

    /**
     * Method to save the selected LOCATION NAME
     *
     * @param a_name as String
     */
    public void setLocationName(final String a_name)
    {
        // save the new location name
        editor.putString("location_name", a_name);

    }

    /**
     * Method to retrieve the location name in the
     * editor prefs
     *
     * @return the current location name
     */
    public String getLocationName()
    {
        // "NA" default, as for the site name.
        return sharedPreferences.getString("location_name", "NA");
    }

    /* **************************************************************************
     * PROJECT TREE Settings
     * ************************************************************************** */

    /**
     * Method to save the projects settings confirmation
     * to the shared Preferences
     *
     * @param a_status confirmation status
     */
    public void saveSettingsStatus(boolean a_status)
    {
        // save the settings status
        editor.putBoolean("project_settings", a_status);
    }

    /**
     * method to determine whether the
     * project settings have already been entered
     *
     * @return true/false based on the enter info
     */
    public boolean loadSavedStatus()
    {
        // Stays false until a confirmation status has been saved.
        return sharedPreferences.getBoolean("project_settings", false);
    }

    /**
     * Method to reset the site details
     * and leave the job and location details
     */
    public void resetSiteDetails()
    {
        // reset all site details
        editor.remove("site_name");
        // Removals are only staged; the old values stay readable until save() commits. Job and
        // location keys are left untouched.
        editor.remove("site");
    }

    /**
     * Method to reset the job details
     * and leave the site details
     */
    public void resetJobDetails()
    {
        // reset all job details
        editor.remove("job_name");
        // Only the two job keys are staged for removal; save() must follow.
        editor.remove("job");
    }

    /**
     * Method to reset the location details
     * and leave the site/job details
     */
    public void resetLocationDetails()
    {
        // reset all location details
        editor.remove("location_name");
        // Same as resetJobDetails, for the two location keys.
        editor.remove("location");
    }

    /**
     * Method to store the plate diameter
     * in mm ## as default 300mm
     *
     * @param a_diameter in mm
     */
    public void setPlateDiameter(final int a_diameter)
    {
        // save the plate diameter
        editor.putInt("plate_diameter", a_diameter);
    }

    /**
     * Method to retrieve the plate diameter
     * in mm ## as default 300mm
     *
     * @return as integer
     */
    public int getPLateDiameter()
    {
        // 300 is the diameter in mm returned when none is stored.
        return sharedPreferences.getInt("plate_diameter", 300);
    }

    /**
     * Method to store the poisson ratio
     * to be used in the mathematical formula ##
     * default is 0.5
     *
     * @param a_ratio as float value
     */
    public void setPoissonRatio(final float a_ratio)
    {
        // save the poisson ratio
        editor.putFloat("poisson", a_ratio);
    }

    /**
     * Method to load the poisson ratio
     * to be used in the mathematical formula ##
     * default is 0.5
     *
     * @return as a float value
     */
    public float getPoissonRatio()
    {
        // 0.5 is returned when no Poisson ratio is stored.
        return sharedPreferences.getFloat("poisson", 0.5f);
    }

    /**
     * Method to store the distribution factor
     * to be used in the mathematical formula ##
     * default is 2
     *
     * @param a_factor as float value
     */
    public void setDistribution(final float a_factor)
    {
        // save the distribution factor
        editor.putFloat("distribution_factor", a_factor);
    }

    /**
     * Method to load the distribution factor
     * to be used in the mathematical formula ##
     * default is 2
     *
     * @return as a float value
     */
    public float getDistribution()
    {
        // 2.0 is returned when no distribution factor is stored.
        return sharedPreferences.getFloat("distribution_factor", 2.0f);
    }

    /**
     * Method to store the first selected geo-phone
     *
     * @param a_geoPhone as integer
     */
    public void setGeoPhone1(final int a_geoPhone)
    {
        // save the geo-phone
        editor.putInt("geo_1", a_geoPhone);
    }

    /**
     * Method to load the first selected geo-phone
     *
     * @return the selected geophone as integer
     */
    public int getGeoPhone1()
    {
        // Returns 0 both when unset and when geophone 0 was stored.
        return sharedPreferences.getInt("geo_1", 0);
    }

    /**
     * Method to store the second selected geo-phone
     *
     * @param a_geoPhone as integer
     */
    public void setGeoPhone2(final int a_geoPhone)
    {
        // save the geo-phone
        editor.putInt("geo_2", a_geoPhone);
    }

    /**
     * Method to load the second selected geo-phone
     *
     * @return the selected geophone as integer
     */
    public int getGeoPhone2()
    {
        // Same 0 default as the first geophone.
        return sharedPreferences.getInt("geo_2", 0);
    }

    /**
     * Method to save the status of the current calibration
     *
     * @param a_status as boolean-value
     */
    public void setCalibrationStatus(final boolean a_status)
    {
        // save the calibration status
        editor.putBoolean("calibration", a_status);
    }

    /**
     * Method to save all the settings in the main
     * shared preferences
     */
    public void save()
    {
        // Writes every staged put and removal from all setters and reset methods in one
        // synchronous commit. The success flag is discarded.
        editor.commit();
    }


}
