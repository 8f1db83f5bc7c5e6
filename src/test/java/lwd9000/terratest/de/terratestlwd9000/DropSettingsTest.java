/*
 * Checks that drop settings are saved, shown again and saved again unchanged while the default
 * locale is German. The values shown on screen are the ones parsed back on save, so a decimal
 * comma would break the round trip. The test also checks that a refused save stores nothing and
 * that the screen keeps its plate choice across a pause and resume.
 */
package lwd9000.terratest.de.terratestlwd9000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import lwd9000.terratest.de.terratestlwd9000.preferences.ProjectPrefs;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.DropSettingsFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.NewTestFragment;

/** J8 drop settings, in a German locale: the shown values are parsed back with Float.valueOf. */
public class DropSettingsTest extends AppFixture {

    @Test
    public void dropSettingsAreSavedAndShownAgain() {
        Locale locale = Locale.getDefault();
        // The old locale is restored in finally, so a failing assertion cannot leave German in
        // place.
        Locale.setDefault(Locale.GERMANY);
        try {
            tap(R.id.new_test_drop_settings_layout);
            assertTrue(screen() instanceof DropSettingsFragment);
            // Even with Locale.GERMANY the default ratio is shown with a decimal point.
            assertEquals("0.50", text(R.id.default_settigs_poissons_ratio));

            // an empty Poisson's ratio is refused and nothing is stored
            tap(R.id.plate_diamter_200);
            type(R.id.default_settigs_poissons_ratio, "");
            tap(R.id.default_settings_save_btn);
            assertEquals(home.getString(R.string.empty_poisson_ratio), ShadowToast.getTextOfLatestToast());
            assertTrue(screen() instanceof DropSettingsFragment);
            assertEquals(300, new ProjectPrefs(home).getPLateDiameter());
            // leaving the app and coming back keeps the chosen plate
            controller.pause().stop().start().resume();
            idle();

            type(R.id.default_settigs_poissons_ratio, "0.35");
            type(R.id.default_settigs_dist_factor, "2.5");
            type(R.id.default_settigs_dist_geo_1, "300");
            type(R.id.default_settigs_dist_geo_2, "600");
            tap(R.id.default_settings_save_btn);
            assertEquals(home.getString(R.string.drop_settings_saved), ShadowToast.getTextOfLatestToast());
            assertTrue(screen() instanceof NewTestFragment);
            ProjectPrefs prefs = new ProjectPrefs(home);
            assertEquals(200, prefs.getPLateDiameter());
            assertEquals(0.35f, prefs.getPoissonRatio(), 1e-6);
            assertEquals(2.5f, prefs.getDistribution(), 1e-6);
            assertEquals(300, prefs.getGeoPhone1());
            assertEquals(600, prefs.getGeoPhone2());

            // reopened, the screen shows them, and saving them unchanged keeps them
            tap(R.id.new_test_drop_settings_layout);
            // The ratio and the distribution factor are shown with two decimals, and the geophone
            // distances as whole numbers.
            assertEquals("0.35", text(R.id.default_settigs_poissons_ratio));
            assertEquals("2.50", text(R.id.default_settigs_dist_factor));
            assertEquals("300", text(R.id.default_settigs_dist_geo_1));
            assertEquals("600", text(R.id.default_settigs_dist_geo_2));
            // Saving the shown text as it stands must parse back to the same values.
            tap(R.id.default_settings_save_btn);
            assertTrue(screen() instanceof NewTestFragment);
            assertEquals(0.35f, new ProjectPrefs(home).getPoissonRatio(), 1e-6);
            assertEquals(200, new ProjectPrefs(home).getPLateDiameter());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
