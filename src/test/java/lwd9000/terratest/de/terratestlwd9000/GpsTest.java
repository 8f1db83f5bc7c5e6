package lwd9000.terratest.de.terratestlwd9000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import lwd9000.terratest.de.terratestlwd9000.utils.LocationUtli;

/** J3 GPS position on the home screen. */
public class GpsTest extends AppFixture {

    @Test
    public void homeShowsFixAsDmsFollowsNewFixesAndGpsButtonSwitchesItOffAndOn() {
        // the start's fix (StartApp.LATITUDE/LONGITUDE) in degrees, minutes and seconds
        assertEquals("51°20'22.92\"N 12°22'23.16\"E", text(R.id.new_test_location_data));
        assertEquals(home.getString(R.string.gps_on), text(R.id.new_test_gps_btn));

        // a new fix, south and west, after the request's 40 s interval
        LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-22.9068);
        fix.setLongitude(-43.1729);
        fix.setTime(System.currentTimeMillis() + 41000);
        idle(41000);
        shadowOf(lm).simulateLocation(fix);
        idle();
        assertEquals("22°54'24.48\"S 43°10'22.44\"W", text(R.id.new_test_location_data));

        // the GPS button turns the app's use of GPS off and on again
        tap(R.id.new_test_gps_btn);
        assertFalse(LocationUtli.isAppLocationEnabled());
        assertEquals(home.getString(R.string.gps_off), text(R.id.new_test_gps_btn));
        assertEquals("", text(R.id.new_test_location_data));
        tap(R.id.new_test_gps_btn);
        assertTrue(LocationUtli.isAppLocationEnabled());
        assertEquals(home.getString(R.string.gps_on), text(R.id.new_test_gps_btn));
        assertEquals("22°54'24.48\"S 43°10'22.44\"W", text(R.id.new_test_location_data));

        // location services off: the button turns red, and Bluetooth asks for location first
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        idle();
        assertEquals(home.getString(R.string.gps_off), text(R.id.new_test_gps_btn));
        tap(R.id.new_test_bluetooth);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.location_not_enabled),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void refusingOnlyTheCameraKeepsTheHeldLocation() {
        // the answer to a request for the camera alone, fine location being held already
        screen().onRequestPermissionsResult(300, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(LocationUtli.isAppLocationEnabled());
        assertEquals("51°20'22.92\"N 12°22'23.16\"E", text(R.id.new_test_location_data));
    }
}
