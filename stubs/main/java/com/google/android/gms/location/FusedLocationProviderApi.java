// Stand-in for Google Play services' FusedLocationProviderApi: passes on the fixes of Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FusedLocationProviderApi {

    // The providers LocationUtli.isLocationEnabled counts as location on.
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    // One registration per listener: the callers build a new client on every resume and ask again.
    private final Map<LocationListener, Updates> updates = new HashMap<>();

    /**
     * Registers the listener with the application's LocationManager, replacing its earlier
     * registration, with the request's interval (ms) and smallest displacement (m). Fixes arrive
     * on the main thread. The last known fix (GPS first), if any, follows at once, posted, so a
     * fresh registration starts from the current position.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        Updates old = updates.remove(listener);
        if (old != null) {
            old.manager.removeUpdates(old);
        }
        LocationManager manager = (LocationManager) client.getContext().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        final Updates next = new Updates(client, manager, listener);
        Location last = null;
        for (String provider : PROVIDERS) {
            manager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(), next, Looper.getMainLooper());
            if (last == null) {
                last = manager.getLastKnownLocation(provider);
            }
        }
        updates.put(listener, next);
        if (last != null) {
            final Location fix = last;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    next.onLocationChanged(fix);
                }
            });
        }
    }

    /**
     * Stops the updates requested through the client. Called by GoogleApiClient.disconnect().
     */
    public void removeLocationUpdates(GoogleApiClient client) {
        Iterator<Updates> it = updates.values().iterator();
        while (it.hasNext()) {
            Updates u = it.next();
            if (u.client == client) {
                u.manager.removeUpdates(u);
                it.remove();
            }
        }
    }

    private class Updates implements android.location.LocationListener {

        private final GoogleApiClient client;
        private final LocationManager manager;
        private final LocationListener listener;

        Updates(GoogleApiClient client, LocationManager manager, LocationListener listener) {
            this.client = client;
            this.manager = manager;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            // A fix posted before the registration was replaced or removed is dropped.
            if (updates.get(listener) == this) {
                listener.onLocationChanged(location);
            }
        }
    }
}
