/*
 * Holds weather readings and maps a short icon code string to one of the app's drawable weather
 * images. The code stored by setWeatherIcon is read only when getWeatherIcon is called. That
 * method tests the code for substrings in a fixed order and decodes the first matching drawable
 * into a Bitmap, using the caller's Context. getWeather shields callers from a null description by
 * returning an empty string.
 */
package lwd9000.terratest.de.terratestlwd9000.models.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import lwd9000.terratest.de.terratestlwd9000.R;

public class WeatherInfo {
    private static final String TAG = "WeatherInfo";

    private double temperature;
    private double humidity;
    private String weather;
    /**
     * The raw icon code. Null means no icon; any other value is matched by substring in
     * getWeatherIcon.
     */
    private String weatherIcon;

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    /**
     * Turns a missing description into "", so callers can append or display it without a null
     * check.
     */
    public String getWeather() {
        String retVal = "";
        if (weather != null){
            retVal = weather;
        }
        return retVal ;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    /**
     * Get the Weather Icon
     * @param inContext Context
     */
    public Bitmap getWeatherIcon(Context inContext) {
        Log.v(TAG, "getWeatherIcon");
        Bitmap returnIcon = null;
        // Without a code, nothing is decoded and null is returned, so inContext is used only when
        // a code is set.
        if (weatherIcon != null){
            // The default, used when none of the substring tests below matches.
            int myIcon = R.drawable.weather_01d;
            // The tests run from 01 up to 50 and the first match wins, so a code containing two of
            // these numbers, such as "0102", takes the earlier one (01). Only the day variants are
            // used, so "04n" still selects weather_04d.
            if (weatherIcon.contains("01")){
                myIcon = R.drawable.weather_01d;
            }
            else {
                if (weatherIcon.contains("02")) {
                    myIcon = R.drawable.weather_02d;
                } else {
                    if (weatherIcon.contains("03")) {
                        myIcon = R.drawable.weather_03d;
                    } else {
                        if (weatherIcon.contains("04")) {
                            myIcon = R.drawable.weather_04d;
                        } else {
                            if (weatherIcon.contains("05")) {
                                myIcon = R.drawable.weather_05d;
                            } else {
                                if (weatherIcon.contains("06")) {
                                    myIcon = R.drawable.weather_06d;
                                } else {
                                    if (weatherIcon.contains("07")) {
                                        myIcon = R.drawable.weather_07d;
                                    } else {
                                        if (weatherIcon.contains("08")) {
                                            myIcon = R.drawable.weather_08d;
                                        } else {
                                            if (weatherIcon.contains("09")) {
                                                myIcon = R.drawable.weather_09d;
                                            } else {
                                                if (weatherIcon.contains("10")) {
                                                    myIcon = R.drawable.weather_10d;
                                                } else {
                                                    if (weatherIcon.contains("11")) {
                                                        myIcon = R.drawable.weather_11d;
                                                    } else {
                                                        if (weatherIcon.contains("13")) {
                                                            myIcon = R.drawable.weather_13d;
                                                        } else {
                                                            // unknown codes keep the default icon
                                                            if (weatherIcon.contains("50")) {
                                                                myIcon = R.drawable.weather_50d;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Decodes the chosen drawable again on every call, because nothing is cached between
            // calls.
            returnIcon = BitmapFactory.decodeResource(inContext.getResources(), myIcon);
        }
        return returnIcon;
    }

    /**
     * Stored as given, without checking it against the known codes; matching happens only in
     * getWeatherIcon.
     */
    public void setWeatherIcon(String weatherIcon) {
        this.weatherIcon = weatherIcon;
    }
}
