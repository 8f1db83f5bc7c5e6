package lwd9000.terratest.de.terratestlwd9000.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Work-class for handling all important
 * user preferences and retrieving/setting them
 */
public class UserPrefs
{
    // preferences name
    private final String prefs = "user";

    // main access objects
    private static SharedPreferences sharedPreferences;
    /**
     * One per instance. Setters only stage values on this editor, so save() or clear() must follow.
     */
    private SharedPreferences.Editor editor;

    /**
     * Constructor
     */
    public UserPrefs(final Context a_context)
    {
        // retrieve settings preference
        sharedPreferences = a_context.getSharedPreferences(this.prefs, Context.MODE_PRIVATE);
        // Every context of the app resolves the same "user" file.
        editor = sharedPreferences.edit();
    }

    /* **************************************************************************
     * COMPANY Setttings
     * ************************************************************************** */

    /**
     * Method to save the Company setting
     *
     * @param a_company as string
     */
    public void setCompany(final String a_company)
    {
        // Like every setter in this class, this does not write to storage on its own.
        editor.putString("company", a_company);
    }

    /**
     * Method to load the Company setting
     *
     * @return name as string
     */
    public String getCompany()
    {
        // Every string getter here returns an empty string, not null, when its key is unset.
        return sharedPreferences.getString("company", "");
    }

    /**
     * Method to save the
     * user's title
     *
     * @param a_title as string
     */
    public void setTitle(final String a_title)
    {
        editor.putString("title", a_title);
    }

    /**
     * Method to load the
     * user's title
     *
     * @return title as string
     */
    public String getTitle()
    {
        return sharedPreferences.getString("title", "");
    }

    /**
     * Method to save the first name setting
     *
     * @param a_firstname as string
     */
    public void setFirstName(final String a_firstname)
    {
        editor.putString("first_name", a_firstname);
    }

    /**
     * Method to load the first name setting
     *
     * @return name as string
     */
    public String getFirstName()
    {
        return sharedPreferences.getString("first_name", "");
    }

    /**
     * Method to save the last name setting
     *
     * @param a_lastName as string
     */
    public void setLastName(final String a_lastName)
    {
        editor.putString("last_name", a_lastName);
    }

    /**
     * Method to load the last name setting
     *
     * @return name as string
     */
    public String getLastName()
    {
        return sharedPreferences.getString("last_name", "");
    }

    /**
     * Method to save the position setting
     *
     * @param a_position as string
     */
    public void setPosition(final String a_position)
    {
        editor.putString("position", a_position);
    }

    /**
     * Method to load the position setting
     *
     * @return position as string
     */
    public String getPosition()
    {
        return sharedPreferences.getString("position", "");
    }

    /**
     * Method to save the city setting
     *
     * @param a_city as string
     */
    public void setCity(final String a_city)
    {
        editor.putString("city", a_city);
    }

    /**
     * Method to load the city setting
     *
     * @return city as string
     */
    public String getCity()
    {
        return sharedPreferences.getString("city", "");
    }

    /**
     * Method to save the country setting
     *
     * @param a_country as string
     */
    public void setCountry(final String a_country)
    {
        editor.putString("country", a_country);
    }

    /**
     * Method to load the country setting
     *
     * @return country as string
     */
    public String getCountry()
    {
        return sharedPreferences.getString("country", "");
    }

    /**
     * Method to save the phone setting
     *
     * @param a_phone as string
     */
    public void setPhone(final String a_phone)
    {
        editor.putString("phone", a_phone);
    }

    /**
     * Method to load the phone setting
     *
     * @return phone as string
     */
    public String getPhone()
    {
        return sharedPreferences.getString("phone", "");
    }

    /**
     * Method to save the fax setting
     *
     * @param a_fax as string
     */
    public void setFax(final String a_fax)
    {
        editor.putString("fax", a_fax);
    }

    /**
     * Method to load the fax setting
     *
     * @return fax as string
     */
    public String getFax()
    {
        return sharedPreferences.getString("fax", "");
    }

    /**
     * Method to save the email setting
     *
     * @param a_email as string
     */
    public void setEmail(final String a_email)
    {
        editor.putString("email", a_email);
    }

    /**
     * Method to load the email setting
     *
     * @return email as string
     */
    public String getEmail()
    {
        return sharedPreferences.getString("email", "");
    }

    /**
     * Method to save the web setting
     *
     * @param a_web as string
     */
    public void setWeb(final String a_web)
    {
        editor.putString("web", a_web);
    }

    /**
     * Method to load the web setting
     *
     * @return web as string
     */
    public String getWeb()
    {
        return sharedPreferences.getString("web", "");
    }

    /**
     * Method to save the street setting
     *
     * @param a_street as string
     */
    public void setStreet(final String a_street)
    {
        editor.putString("street", a_street);
    }

    /**
     * Method to load the street setting
     *
     * @return street as string
     */
    public String getStreet()
    {
        return sharedPreferences.getString("street", "");
    }

    /**
     * Method to save the zip-code setting
     *
     * @param a_zipCode as string
     */
    public void setZipCode(final String a_zipCode)
    {
        editor.putString("zip", a_zipCode);
    }

    /**
     * Method to load the zip-code setting
     *
     * @return zip-code as string
     */
    public String getZipCode()
    {
        return sharedPreferences.getString("zip", "");
    }

    /**
     * Method to store the user's Company logo
     *
     * @param a_path as string
     */
    public void setLogo(final String a_path)
    {
        // set the company logo
        editor.putString("logo", a_path);
    }

    /**
     * Method to load user's Company logo
     *
     * @return as String path
     */
    public String getLogo()
    {
        // Only a path string is stored; the image itself is not kept in these preferences.
        return sharedPreferences.getString("logo", "");
    }

    /**
     * Method to store the unit-system
     *
     * @param a_unit as string
     */
    public void setUnit(final String a_unit)
    {
        // save the unit-system
        editor.putString("unit", a_unit);
    }

    /**
     * Method to load the selected unit-system
     *
     * @return the unit-system as string
     */
    public String getUnit()
    {
        // return metric as default
        return sharedPreferences.getString("unit", "metric");
    }

    /**
     * Method to save all the settings in the main
     * shared preferences
     */
    public void save()
    {
        // Commits all staged user settings in one synchronous write; the result flag is ignored.
        if (editor != null)
        {
            editor.commit();
        }
    }

    /**
     * Method to reset all user settings
     */
    public void clear()
    {
        if (editor != null)
        {
            // On commit, the clear is applied before any puts on the same editor, whatever the
            // call order. A value staged earlier (for example setCity before clear) is still
            // written, while all other "user" keys are removed.
            editor.clear();
            // Commits at once, unlike the setters, so the reset needs no separate save().
            editor.commit();
        }
    }


}
