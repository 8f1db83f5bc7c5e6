/*
 * Receives a WeatherInfo result through a single method named like a getter.
 */
package lwd9000.terratest.de.terratestlwd9000.interfaces.callback;

import lwd9000.terratest.de.terratestlwd9000.models.data.WeatherInfo;

public interface WeatherEngineInterface {
    void getWeatherInfo(WeatherInfo weatherInfo);
}
