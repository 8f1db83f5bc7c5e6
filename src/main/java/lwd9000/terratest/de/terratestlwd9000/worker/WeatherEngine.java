package lwd9000.terratest.de.terratestlwd9000.worker;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.WeatherEngineInterface;
import lwd9000.terratest.de.terratestlwd9000.models.data.WeatherInfo;
import lwd9000.terratest.de.terratestlwd9000.models.data.parser.JsonParserEngine;

/**
 * Fetches the current weather for a position from an OpenWeatherMap-style endpoint and hands it to
 * the callback on the main thread, or null when the fetch fails. The endpoint is the system
 * property "weather.url" and the API key the property "weather.key".
 */
public class WeatherEngine {

    private static final String DEFAULT_URL = "https://api.openweathermap.org/data/2.5/weather";

    private WeatherEngineInterface callback;

    public WeatherEngine(WeatherEngineInterface callback) {
        this.callback = callback;
    }

    /**
     * Metric units, as the screens show "Deg. C"; language is a locale string such as "de_DE".
     */
    public void getWeatherInfo(final double lat, final double lon, final String language) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WeatherInfo info = null;
                try {
                    URL url = new URL(System.getProperty("weather.url", DEFAULT_URL) + "?lat=" + lat + "&lon=" + lon
                            + "&units=metric&lang=" + language + "&appid=" + System.getProperty("weather.key", ""));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    StringBuilder json = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        json.append(line);
                    }
                    reader.close();
                    connection.disconnect();
                    info = new JsonParserEngine().parserWeatherInfo(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final WeatherInfo result = info;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.getWeatherInfo(result);
                    }
                });
            }
        }).start();
    }
}
