/*
 * Checks the app's start. The home screen comes up with the toolbar title, and a first launch
 * seeds one site "NA", one job named with today's date and one location "NA", all made active in
 * ProjectPrefs; a relaunch adds nothing. It then walks the project-settings hub to each of its
 * four lists and back and checks its save message. It also checks that a splash paused and resumed
 * starts the next activity once, and it opens and closes the about screen from the drawer.
 */
package lwd9000.terratest.de.terratestlwd9000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.AppCompatTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;
import lwd9000.terratest.de.terratestlwd9000.host.StartApp;
import lwd9000.terratest.de.terratestlwd9000.preferences.ProjectPrefs;
import lwd9000.terratest.de.terratestlwd9000.utils.CalenderUtil;
import lwd9000.terratest.de.terratestlwd9000.views.activities.SplashActivity;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.AboutFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.DropListFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.JobSettingsFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.LocationSettingsFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.NewTestFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.ProjectSettingsFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.SiteSettingsFragment;

/** J1 start, J2 project-settings hub, J19 about screen. */
public class StartTest extends AppFixture {

    @Test
    public void firstStartShowsHomeAndSeedsDefaultRecordsOnce() throws Exception {
        assertTrue(screen() instanceof NewTestFragment);
        assertEquals(home.getString(R.string.toolbar_title), home.toolbar_title.getText().toString());

        List<Sites> sites = db().sitesDao().getAllSites();
        assertEquals(1, sites.size());
        assertEquals("NA", sites.get(0).getSite());
        List<Jobs> jobs = db().jobsDao().getSelectedJobs(sites.get(0).getSid());
        assertEquals(1, jobs.size());
        // The seeded job's name is today's date as CalenderUtil formats it, so this check holds on
        // whatever day the test runs.
        assertEquals(CalenderUtil.getTodaysDate(), jobs.get(0).getName());
        List<Location> locations = db().locationDao().getSelectedLocations(sites.get(0).getSid(), jobs.get(0).getJid());
        assertEquals(1, locations.size());
        assertEquals("NA", locations.get(0).getName());
        ProjectPrefs prefs = new ProjectPrefs(home);
        assertEquals(sites.get(0).getSid(), prefs.getActiveSite());
        assertEquals(jobs.get(0).getJid(), prefs.getActiveJob());
        assertEquals(locations.get(0).getLid(), prefs.getActiveLocation());

        // a second start finds the records and adds none
        controller.pause().stop().destroy();
        // The old activity is destroyed before the new launch and the database is read through
        // db() again, so the counts show what the second start found.
        controller = StartApp.launch();
        home = controller.get();
        assertEquals(1, db().sitesDao().getAllSites().size());
        assertEquals(1, db().jobsDao().getAllJobs().size());
        assertEquals(1, db().locationDao().getAllLocations().size());
    }

    @Test
    public void projectSettingsRowsOpenTheirListsAndBackReturns() {
        tap(R.id.new_test_project_settings_layout);
        assertTrue(screen() instanceof ProjectSettingsFragment);
        // The hub's site row shows the active site's name.
        assertEquals("NA", ((AppCompatTextView) view(R.id.project_settings_site_subtitle)).getText().toString());

        // The two arrays pair by index: tapping rows[i] must open screens[i].
        int[] rows = {R.id.project_settings_site_layout, R.id.project_settings_job_layout,
                R.id.project_settings_location_layout, R.id.project_settings_drop_layout};
        Class<?>[] screens = {SiteSettingsFragment.class, JobSettingsFragment.class,
                LocationSettingsFragment.class, DropListFragment.class};
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            // The exact class is compared rather than instanceof, so a subclass would not pass.
            assertEquals(screens[i], screen().getClass());
            // Back from each list must land on the hub again before the next row is tapped.
            home.onBackPressed();
            idle();
            assertTrue(screen() instanceof ProjectSettingsFragment);
        }
        // A last back leaves the hub for the home screen.
        home.onBackPressed();
        idle();
        assertTrue(screen() instanceof NewTestFragment);
    }

    @Test
    public void projectSettingsSaveShowsItsMessageAndReturnsHome() {
        tap(R.id.new_test_project_settings_layout);
        tap(R.id.project_settings_save_btn);
        // The message is compared as a literal, not through a string resource.
        assertEquals("Settings Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof NewTestFragment);
    }

    @Test
    public void aSplashPausedAndResumedStartsTheHomeScreenOnce() throws Exception {
        // setup() takes the splash through create, start and resume; the pause and resume after it
        // check that a second resume does not start the home screen again.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().resume();
        // Sixty rounds of a 50 ms sleep followed by idle give the splash's delayed work about
        // three seconds of real time to run.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
        // A second started activity would mean the home screen was launched twice.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.pause().stop().destroy();
    }

    @Test
    public void aboutScreenOpensFromTheDrawerAndCloses() {
        tap(R.id.toolbar_menu);
        tap(R.id.nav_content_imprint_contact);
        assertTrue(screen() instanceof AboutFragment);
        tap(R.id.about_screen_close_btn);
        assertTrue(screen() instanceof NewTestFragment);
    }
}
