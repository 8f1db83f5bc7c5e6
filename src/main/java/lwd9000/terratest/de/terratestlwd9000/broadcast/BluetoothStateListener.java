/*
 * Broadcast receiver whose onReceive handler takes no action for any intent it is given.
 */
package lwd9000.terratest.de.terratestlwd9000.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BluetoothStateListener extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
