// Stand-in for Google Play services' GoogleMap: keeps the camera and map type; its MapView shows the camera target.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class GoogleMap {

    public static final int MAP_TYPE_SATELLITE = 2;

    private final MapView view;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    // 1 is the normal (road) map
    private int mapType = 1;

    GoogleMap(MapView view) {
        this.view = view;
    }

    /**
     * Moves at once; the placeholder has nothing to animate.
     */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
        view.show(cameraPosition);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }
}
