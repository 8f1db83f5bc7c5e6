/*
 * Receives measurement results: a MeasurementData sample, a completion flag and an int status code
 * whose values the caller defines.
 */
package lwd9000.terratest.de.terratestlwd9000.interfaces.callback;

import lwd9000.terratest.de.terratestlwd9000.module.MeasurementData;

public interface MeasurementCallback {
    void onMeasurementDataAvaialble(MeasurementData measurementData);
    void onMeasurementCompleted(boolean isMeasurementCompleted);
    void measurementStatus(int measurementStatus);
}
