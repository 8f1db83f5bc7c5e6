package lwd9000.terratest.de.terratestlwd9000;

import android.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.host.StartApp;
import lwd9000.terratest.de.terratestlwd9000.sim.WeatherServerStandIn;
import lwd9000.terratest.de.terratestlwd9000.views.activities.HomeActivity;

/**
 * Starts the app as its launcher does (StartApp, with a GPS fix) and drives it through its views.
 * Static state of the app (the database instance) is dropped after each test, as a new process would.
 * The weather comes from the weather stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {

    protected static WeatherServerStandIn weather;

    protected ActivityController<HomeActivity> controller;
    protected HomeActivity home;

    /** The app asks the weather stand-in on this machine, never the public service. */
    @BeforeClass
    public static void startWeatherServer() throws Exception {
        weather = new WeatherServerStandIn();
        System.setProperty("weather.url", weather.url());
    }

    @AfterClass
    public static void stopWeatherServer() {
        weather.stop();
    }

    @Before
    public void startApp() throws Exception {
        StartApp.givePermissionsAndGpsFix();
        controller = StartApp.launch();
        home = controller.get();
    }

    @After
    public void stopApp() {
        controller.pause().stop().destroy();
        Database.getDatabaseInstance(home).close();
        Database.destroyInstance();
        // FileProvider keeps the roots it found in a static map, and each test has new folders
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    protected Database db() {
        return Database.getDatabaseInstance(home);
    }

    /** The screen now shown in the activity's container. */
    protected Fragment screen() {
        return home.getFragmentManager().findFragmentById(R.id.container);
    }

    protected <T extends View> T view(int id) {
        T v = screen().getView().findViewById(id);
        return v != null ? v : home.findViewById(id);
    }

    /** Taps the view with that id on the current screen (or the activity) and lets the app react. */
    protected void tap(int id) {
        View v = view(id);
        v.performClick();
        idle();
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }
}
