/*
 * Process-wide settings held in static fields and reached through static getters and setters, so
 * every caller shares one copy with no locking, and nothing here is kept beyond memory. Values
 * start as Java defaults: false flags, null strings, battery 0 and calibration status false.
 */
package lwd9000.terratest.de.terratestlwd9000.models.data;

public class AppSettings {

    /**
     * Connected flag for the device link; it is separate from BluetoothStatus, so setting one
     * leaves the other unchanged.
     */
    private static boolean bleStatus;
    private static String name;
    private static String address;
    /**
     * setBatteryIndicator stores any int as given; no range is enforced.
     */
    private static int battery = 0;
    private static String weather;
    private static boolean calibrationStatus = false;
    private static boolean isHomeScreenVisisble;

    public static void setDeviceConnectedStatus(boolean status){
        bleStatus = status;
    }

    public static boolean getHomeScreenVisibility(){
        return isHomeScreenVisisble;
    }

    public static void setHomeScreenVisibility(boolean homeScreenVisisble){
        isHomeScreenVisisble = homeScreenVisisble;
    }

    public static boolean getDeviceConnectedStatus(){
        return bleStatus;
    }

    public static void saveBleDevice(String deviceName) {
        name = deviceName;
    }

    public static String getleDevice() {
        return name;
    }

    public static void saveBleDeviceAddress(String deviceAddress){
        address = deviceAddress;
    }

    public static String getBleDeviceAddress(){
        return address;
    }

    public static void setWeather(String weaherValue) {
        weather = weaherValue;
    }

    public static String getWeather() {
        return weather;
    }

    public static void setCailbrationStatus(boolean calibrationValue) {
        calibrationStatus = calibrationValue;
    }

    public static boolean getCailbrationStatus() {
        return calibrationStatus;
    }

    public static void setBatteryIndicator(int level) {
        battery = level;
    }

    public static int getBatteryIndicator() {
        return battery;
    }
}
