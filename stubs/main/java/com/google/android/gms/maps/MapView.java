// Stand-in for Google Play services' MapView: a plain placeholder showing "Map" and the camera target, no tiles.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.Locale;

public class MapView extends FrameLayout {

    private final TextView text;
    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(170, 200, 160));
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText("Map");
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Nothing to restore: the placeholder keeps no state of its own.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Nothing to start: the placeholder loads no tiles.
     */
    public void onResume() {
    }

    /**
     * Hands over the map at once, so it exists before the first location fix.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }

    void show(CameraPosition position) {
        text.setText(String.format(Locale.US, "Map\n%.6f, %.6f", position.target.latitude, position.target.longitude));
    }
}
