package lwd9000.terratest.de.terratestlwd9000.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import java.util.Locale;

import lwd9000.terratest.de.terratestlwd9000.R;

/**
 * Location helpers: the system location state, the in-app GPS flag and coordinate text.
 */
public class LocationUtli {

    /**
     * In-app GPS switch. HomeActivity turns it on at start whenever system location is on, so the
     * home screen uses GPS by default; while system location is off it stays off, so the GPS button
     * leads to the location settings.
     */
    private static boolean appLocationEnabled = false;

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isAppLocationEnabled() {
        return appLocationEnabled;
    }

    public static void setAppLocationEnabled(boolean enabled) {
        appLocationEnabled = enabled;
    }

    /**
     * Asks the user to turn location on; Enable opens the system location settings.
     */
    public static void showLocationDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.location_not_enabled));
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(R.string.enable, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivityForResult(intent, 100);
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Degrees, minutes and seconds of both coordinates, e.g. 52°31'12.03"N 13°24'17.83"E.
     */
    public static String ddToDms(double lat, double lng) {
        return toDms(lat, "N", "S") + " " + toDms(lng, "E", "W");
    }

    // Rounded once to hundredths of a second, so the seconds never show as 60.00.
    private static String toDms(double value, String positive, String negative) {
        long hundredths = Math.round(Math.abs(value) * 360000);
        return String.format(Locale.US, "%d°%02d'%05.2f\"%s", hundredths / 360000, (hundredths / 6000) % 60,
                (hundredths % 6000) / 100.0, value < 0 ? negative : positive);
    }

    /**
     * WGS84 to UTM with the standard 6° zones (transverse Mercator series, scale 0.9996), e.g.
     * "32U 412345 5412345". Outside the UTM latitudes (80°S to 84°N) the band lookup throws.
     */
    public static String GpsToUtm(double lat, double lng) {
        int zone = (int) Math.floor((lng + 180) / 6) + 1;
        char band = "CDEFGHJKLMNPQRSTUVWXX".charAt((int) Math.floor((lat + 80) / 8));
        double a = 6378137.0;
        double f = 1 / 298.257223563;
        double e2 = f * (2 - f);
        double ep2 = e2 / (1 - e2);
        double k0 = 0.9996;
        double phi = Math.toRadians(lat);
        double sin = Math.sin(phi);
        double cos = Math.cos(phi);
        double tan = Math.tan(phi);
        double n = a / Math.sqrt(1 - e2 * sin * sin);
        double t = tan * tan;
        double c = ep2 * cos * cos;
        double am = cos * Math.toRadians(lng - ((zone - 1) * 6 - 180 + 3));
        double e4 = e2 * e2;
        double e6 = e4 * e2;
        double m = a * ((1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi
                - (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
                + (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi)
                - (35 * e6 / 3072) * Math.sin(6 * phi));
        double easting = k0 * n * (am + (1 - t + c) * Math.pow(am, 3) / 6
                + (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(am, 5) / 120) + 500000;
        double northing = k0 * (m + n * tan * (am * am / 2
                + (5 - t + 9 * c + 4 * c * c) * Math.pow(am, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(am, 6) / 720));
        if (lat < 0) {
            northing += 10000000;
        }
        return String.format(Locale.US, "%d%c %d %d", zone, band, Math.round(easting), Math.round(northing));
    }
}
