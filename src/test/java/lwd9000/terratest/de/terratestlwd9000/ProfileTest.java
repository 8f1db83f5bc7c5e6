/*
 * Walks the user profile screen from the drawer. The logo opens an image chooser, and the typed
 * fields and imperial unit are saved. The test then reads them back both from UserPrefs and from
 * the drawer header. Reopening shows the stored profile, and delete empties the fields, the stored
 * values and the header while the unit falls back to metric. Each check builds a new UserPrefs, so
 * it reads what is stored rather than what the screen holds.
 */
package lwd9000.terratest.de.terratestlwd9000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import lwd9000.terratest.de.terratestlwd9000.preferences.UserPrefs;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.NewTestFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.UserProfileFragment;

/** J14 user profile and units, shown in the drawer header. */
public class ProfileTest extends AppFixture {

    @Test
    public void profileIsSavedShownInTheDrawerAndDeleted() {
        tap(R.id.toolbar_menu);
        tap(R.id.nav_content_user_profile);
        assertTrue(screen() instanceof UserProfileFragment);
        assertTrue(((CompoundButton) view(R.id.user_profile_metric_unit)).isChecked());
        // the logo opens a picker for images
        tap(R.id.user_profile_logo);
        // The started activity is a chooser, so the requested content type sits on the intent
        // wrapped in its EXTRA_INTENT extra.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        type(R.id.user_profile_fname, "Anna");
        // The trailing space is typed on purpose: the saved last name is expected as "Berg", so
        // saving trims it.
        type(R.id.user_profile_lname, "Berg ");
        type(R.id.user_profile_position, "Prüferin");
        type(R.id.user_profile_email, "anna@example.org");
        type(R.id.user_profile_company, "Bodenlabor GmbH");
        type(R.id.user_profile_city, "Leipzig");
        // the unit is stored at once
        tap(R.id.user_profile_imperial_unit);
        assertEquals("imperial", new UserPrefs(home).getUnit());
        tap(R.id.user_profile_save_btn);
        assertEquals(home.getString(R.string.user_profile_saved), ShadowToast.getTextOfLatestToast());
        // Saving leaves the profile screen for the home screen.
        assertTrue(screen() instanceof NewTestFragment);
        UserPrefs prefs = new UserPrefs(home);
        assertEquals("Berg", prefs.getLastName());
        assertEquals("Leipzig", prefs.getCity());
        assertEquals("imperial", prefs.getUnit());

        tap(R.id.toolbar_menu);
        // The header joins first and last name with one space: "Anna" and "Berg" give "Anna Berg".
        assertEquals("Anna Berg", text(R.id.navigation_header_name));
        assertEquals("Prüferin", text(R.id.navigation_header_position));
        assertEquals("anna@example.org", text(R.id.navigation_header_email));
        assertEquals("Bodenlabor GmbH", text(R.id.navigation_header_company));

        // reopened, the screen shows the profile; delete clears the fields and the stored profile
        tap(R.id.nav_content_user_profile);
        assertEquals("Anna", text(R.id.user_profile_fname));
        assertTrue(((CompoundButton) view(R.id.user_profile_imperial_unit)).isChecked());
        tap(R.id.user_profile_delete_btn);
        assertEquals("", text(R.id.user_profile_fname));
        assertEquals("", text(R.id.user_profile_company));
        prefs = new UserPrefs(home);
        assertEquals("", prefs.getFirstName());
        assertEquals("", prefs.getEmail());
        assertEquals("metric", prefs.getUnit());

        home.onBackPressed();
        idle();
        assertTrue(screen() instanceof NewTestFragment);
        tap(R.id.toolbar_menu);
        // With both names deleted the header still joins them, so "" + " " + "" leaves a single
        // space.
        assertEquals(" ", text(R.id.navigation_header_name));
        assertEquals("", text(R.id.navigation_header_company));
    }
}
