/*
 * Stand-in for the phone that hosts the app: starts the launcher activity under Robolectric, as a
 * phone would, with the other stand-ins in place (a GPS fix, the weather server, the LWD device in
 * range), and writes a screenshot of the home screen. Robolectric has no public bootstrap outside
 * JUnit, so main() hands this class to JUnitCore.
 * Start:  mvn -q test-compile exec:exec
 */
package lwd9000.terratest.de.terratestlwd9000.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import lwd9000.terratest.de.terratestlwd9000.models.data.AppSettings;
import lwd9000.terratest.de.terratestlwd9000.services.BluetoothLeService;
import lwd9000.terratest.de.terratestlwd9000.sim.LwdDeviceStandIn;
import lwd9000.terratest.de.terratestlwd9000.sim.WeatherServerStandIn;
import lwd9000.terratest.de.terratestlwd9000.views.activities.HomeActivity;
import lwd9000.terratest.de.terratestlwd9000.views.activities.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static final double LATITUDE = 51.3397, LONGITUDE = 12.3731;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        WeatherServerStandIn weather = new WeatherServerStandIn();
        System.setProperty("weather.url", weather.url());
        try {
            givePermissionsAndGpsFix();
            new LwdDeviceStandIn("LWD9000", "00:1E:C0:4A:11:07", true).advertise();
            ActivityController<HomeActivity> home = launch();
            // the weather arrives from the server on another thread
            for (int i = 0; i < 40 && AppSettings.getWeather() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            File png = screenshot(home.get(), "target/screenshots/home_screen.png");
            System.out.println("Home screen: " + png.getAbsolutePath());
        } finally {
            weather.stop();
        }
    }

    /** Grants what the home screen asks for and lets the GPS provider report a fix. */
    public static void givePermissionsAndGpsFix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LATITUDE);
        fix.setLongitude(LONGITUDE);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    /** Starts the launcher and runs its progress steps, then the HomeActivity it starts. */
    public static ActivityController<HomeActivity> launch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // a phone creates the manifest's content providers when the app's process starts
        Robolectric.setupContentProvider(PicassoProvider.class, "lwd9000.terratest.de.terratestlwd9000.com.squareup.picasso");
        // and binds the app's own service, has Bluetooth on and plays the app's sounds
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        if (next == null) {
            throw new IllegalStateException("the splash screen started nothing");
        }
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        splash.pause().stop().destroy();
        return home;
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, String path) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(path);
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
