/*
 * Broadcast receiver that tells the listener given at construction when the Bluetooth adapter has
 * turned off.
 */
package lwd9000.terratest.de.terratestlwd9000.recievers;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.BluetoothDisconnectionEventListener;

public class BluetoothDisconnectionListener extends BroadcastReceiver
{
    // main listener
    private BluetoothDisconnectionEventListener eventListener;

    /**
     * Constructor
     */
    public BluetoothDisconnectionListener(BluetoothDisconnectionEventListener a_eventListener)
    {
        // Must be non-null, because onReceive calls it without a check.
        this.eventListener = a_eventListener;
    }

    /**
     * A missing state extra falls back to -1, which never equals STATE_OFF. Turning on and the
     * states in between are ignored too.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // check for changed state of bluetooth connection
        if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)
                && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF)
        {
            eventListener.onBluetoothDisconnected();
        }
    }
}
