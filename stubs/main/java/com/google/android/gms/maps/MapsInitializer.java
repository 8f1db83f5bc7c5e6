// Stand-in for Google Play services' MapsInitializer: the placeholder map needs no set-up.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {

    /**
     * Returns 0, success, as there is nothing to load.
     */
    public static int initialize(Context context) {
        return 0;
    }
}
