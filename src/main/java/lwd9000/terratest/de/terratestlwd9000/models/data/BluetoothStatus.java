/*
 * Holds one process-wide connection flag in a static field, false until setBleStatus is called.
 */
package lwd9000.terratest.de.terratestlwd9000.models.data;

public class BluetoothStatus {
    private static boolean isConnected;

    public static void setBleStatus(boolean value){
        isConnected = value;
    }

    public static boolean getBleStatus(){
        return isConnected;
    }
}
