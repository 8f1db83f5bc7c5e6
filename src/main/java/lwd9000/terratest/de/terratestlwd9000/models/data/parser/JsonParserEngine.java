/*
 * Turns a weather-service JSON reply into a WeatherInfo. The description and icon come from the
 * objects in the "weather" array and the temperature from the nested "main" object. The other tag
 * constants name keys of Terratest payloads that the parser shares. On a JSONException the stack
 * trace is printed and the caller still gets the WeatherInfo, filled only up to the key that
 * failed.
 */
package lwd9000.terratest.de.terratestlwd9000.models.data.parser;

import android.util.Log;

import lwd9000.terratest.de.terratestlwd9000.models.data.WeatherInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserEngine {
    public static final String TAG = "JsonParserEngine";

    private static final String TERRATEST_TAG_WEATHER = "weather";
    public static final String TERRATEST_TAG_RESULT_MESSAGE = "resultMessage";

    private static final String TERRATEST_TAG_CUSTOMER = "customer";
    private static final String TERRATEST_TAG_FIRST_NAME = "firstName";
    private static final String TERRATEST_TAG_LAST_NAME = "lastName";
    private static final String TERRATEST_TAG_COMPANY = "company";

    private static final String TERRATEST_TAG_WEB = "web";
    private static final String TERRATEST_TAG_FAX = "fax";
    private static final String TERRATEST_TAG_TELEPHONE = "telephone";
    private static final String TERRATEST_TAG_EMAIL = "email";

    private static final String TERRATEST_TAG_ADDRESS = "address";
    private static final String TERRATEST_TAG_COUNTRY = "country";
    private static final String TERRATEST_TAG_POSTCODE = "postcode";
    private static final String TERRATEST_TAG_CITY = "city";

    private static final String TERRATEST_TAG_SOIL_GROUP = "soilGroup";
    private static final String TERRATEST_TAG_SOIL_TYPE = "soilType";

    private static final String TERRATEST_TAG_EVD = "evd";
    private static final String TERRATEST_TAG_EV2 = "ev2";

    private static final String TERRATEST_TAG_MANUFACTURER = "manufacturer";
    private static final String TERRATEST_TAG_TITLE = "title";
    private static final String TERRATEST_TAG_LAYER = "layer";
    private static final String TERRATEST_TAG_POINT = "point";
    private static final String TERRATEST_TAG_POSITION = "position";
    private static final String TERRATEST_TAG_PLACE = "place";
    private static final String TERRATEST_TAG_CALIBRATION_FACTOR = "calibrationFactor";
    private static final String TERRATEST_TAG_PHOTO = "photo";
    private static final String TERRATEST_TAG_LOGO_ICON = "logoIcon";

    /**
     * Keys of the weather reply; TAG_WEATHER holds the same key text as TERRATEST_TAG_WEATHER.
     */
    private static final String TAG_WEATHER = "weather";
    private static final String TAG_HUMIDITY = "humidity";
    private static final String TAG_TEMP = "temp";
    private static final String TAG_DESCRIPTION = "description";
    private static final String TAG_MAIN = "main";
    private static final String TAG_ICON = "icon";

    public JsonParserEngine() {
    }

    /**
     * Fills a new WeatherInfo one key at a time. If a key is missing, the fields set before it
     * keep their values and the rest stay as new WeatherInfo() left them.
     */
    public WeatherInfo parserWeatherInfo(String jsonString) {
        Log.d("parserWeatherInfo", jsonString);
        WeatherInfo weatherInfo = new WeatherInfo();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // getJSONArray throws JSONException when "weather" is absent or not an array, and the
            // jump to the catch also skips reading the temperature.
            JSONArray jsonArray = jsonObject.getJSONArray(TAG_WEATHER);
            if (jsonArray != null) {
                // Each element overwrites the description and icon set by the one before it, so
                // with two objects the second one's values win. An empty array leaves both unset.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject weatherObject = jsonArray.getJSONObject(i);
                    weatherInfo.setWeather(weatherObject.getString(TAG_DESCRIPTION));
                    weatherInfo.setWeatherIcon(weatherObject.getString(TAG_ICON));
                }
            }

            // Reuses jsonObject for the nested "main" object. getJSONObject throws if "main" is
            // missing, so the temperature is then left unset.
            jsonObject = jsonObject.getJSONObject(TAG_MAIN);
            if (jsonObject != null)
                weatherInfo.setTemperature(jsonObject.getDouble(TAG_TEMP));
        } catch (JSONException e) {
            // Only the stack trace is printed; the returned object carries no sign that parsing
            // stopped early.
            e.printStackTrace();
        }
        return weatherInfo;
    }
}
