/*
 * Checks the weather line on the home screen against the server the fixture runs. The temperature
 * is shown in whole degrees and the description capitalised after "Deg. C"; the same text is
 * stored with a drop, and the fields stay empty when the server is unreachable. Tests that change
 * the weather or the server address relaunch the app and restore the setting in finally, so later
 * tests see 23.7 and light rain again.
 */
package lwd9000.terratest.de.terratestlwd9000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.BeforeClass;
import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.host.StartApp;
import lwd9000.terratest.de.terratestlwd9000.models.data.AppSettings;
import lwd9000.terratest.de.terratestlwd9000.sim.LwdDeviceStandIn;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.MeasurementFragment;

/** J4: the current weather on the home screen, stored with each drop. */
public class WeatherTest extends AppFixture {

    // runs after AppFixture's server starts and before the app does, which asks on its first GPS fix
    @BeforeClass
    public static void setTheWeather() {
        weather.temperatureCelsius = 23.7;
        weather.description = "light rain";
    }

    private void waitForWeather() throws InterruptedException {
        // Polls up to 100 times with 20 ms sleeps, about two seconds, and stops once the field has
        // text; a timeout does not fail here but leaves the field empty for the assertion.
        for (int i = 0; i < 100 && text(R.id.new_test_weather).isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void homeShowsTheWeatherAndADropStoresIt() throws Exception {
        waitForWeather();
        // 23.7 is shown as "23": the fraction is dropped, not rounded.
        assertEquals("23", text(R.id.new_test_weather));
        assertEquals("Deg. C Light rain", text(R.id.new_test_weather_placeholder));

        // connect the device and take a drop
        AppSettings.setDeviceConnectedStatus(false);
        // Both flags are set false before connecting, so the connection starts from no connected
        // device and no calibration.
        AppSettings.setCailbrationStatus(false);
        LwdDeviceStandIn device = new LwdDeviceStandIn("LWD9000", "00:1E:C0:4A:11:07", true);
        DeviceTest.connect(view(R.id.new_test_bluetooth), device);
        tap(R.id.new_test_start_test_btn);
        assertTrue(screen() instanceof MeasurementFragment);
        tap(R.id.measurement_test_next_btn);
        device.makeDrop(7.0, 0.35, 0.12, 0.05);
        List<Measurements> drops = db().measurementDao().getAllMeasurements();
        // The drop may only be stored after several idle rounds, so the list is reread after each
        // idle(200), up to 100 times.
        for (int i = 0; i < 100 && drops.isEmpty(); i++) {
            idle(200);
            drops = db().measurementDao().getAllMeasurements();
        }
        assertEquals(1, drops.size());
        // The stored weather joins the shown temperature and the description with a space.
        assertEquals("23 Deg. C Light rain", drops.get(0).getWeather());
    }

    @Test
    public void theTemperatureIsShownAndKeptInWholeDegrees() throws Exception {
        weather.temperatureCelsius = -12.5;
        weather.description = "light snow";
        try {
            controller.pause().stop().destroy();
            controller = StartApp.launch();
            home = controller.get();
            waitForWeather();
            // -12.5 gives -12, so the fraction is cut toward zero for negative values too.
            assertEquals("-12", text(R.id.new_test_weather));
            assertEquals("-12 Deg. C Light snow", AppSettings.getWeather());
        } finally {
            setTheWeather();
        }
    }

    @Test
    public void unreachableServerLeavesThePlaceholders() throws Exception {
        int closedPort;
        // Binding port 0 gets a free loopback port, and closing the socket at once leaves nothing
        // listening on it.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // The regex swaps the first ":port/" in the server's URL for the closed port, so the
        // relaunched app's request fails.
        System.setProperty("weather.url", weather.url().replaceFirst(":\\d+/", ":" + closedPort + "/"));
        try {
            controller.pause().stop().destroy();
            controller = StartApp.launch();
            home = controller.get();
            waitForWeather();
            assertEquals("", text(R.id.new_test_weather));
            assertEquals("", text(R.id.new_test_weather_placeholder));
        } finally {
            System.setProperty("weather.url", weather.url());
        }
    }
}
