/*
 * Callbacks through which an engine reports device ready states, a live Measurement, a finished
 * MeasurementData, battery level, Calibration data, measurement start and the end of an
 * asynchronous save. It also reports Bluetooth steps: an automatic connect to a given device,
 * opening the selected device and an int connection status.
 */
package lwd9000.terratest.de.terratestlwd9000.interfaces.callback;

import android.bluetooth.BluetoothDevice;

import lwd9000.terratest.de.terratestlwd9000.models.data.Calibration;
import lwd9000.terratest.de.terratestlwd9000.models.data.Measurement;
import lwd9000.terratest.de.terratestlwd9000.module.MeasurementData;

public interface TerratestEngineInterface {

    void measurementReady();
    void measurementValue(Measurement measurement);
    void measurementDone(MeasurementData measurement);
    void batteryValue(int batt_value);
    void readyForMeasurement();
    void calibrationValue(Calibration calibration);
    void measurementStarted();
    void saveMeasurementDateAsynchDone();
    void autoBluetoothConnect(BluetoothDevice bluetoothDevice);
    void openSelectedDevice();
    void bluetoothDeviceConnectionResult(int statusCode);
}
