/*
 * Reports whether the device currently has an active network that is connected, as seen by the
 * system ConnectivityManager.
 */
package lwd9000.terratest.de.terratestlwd9000.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {

    /**
     * True while a network connection is up.
     */
    public static boolean isNetworkAvaialble(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, and this counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
