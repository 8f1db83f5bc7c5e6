/*
 * Drives the site and job lists under project settings against the seeded records, site "NA" with
 * one job and one location, and checks the database and ProjectPrefs after each step. The two long
 * tests create a record through its form, edit it across a pause and resume, select it and the
 * seeded record in turn, then delete it. They check that its jobs, locations and drops go with it
 * while the seeded ones stay. The job and location helpers insert rows straight through the DAOs,
 * and row finds a list row by its shown text so its buttons and checkbox can be clicked.
 */
package lwd9000.terratest.de.terratestlwd9000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;
import lwd9000.terratest.de.terratestlwd9000.preferences.ProjectPrefs;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.JobSettingsFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.NewJobFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.NewSiteFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.SiteSettingsFragment;

/** J15 sites and J16 jobs: create, edit, select, delete with what they hold. */
public class SitesJobsTest extends AppFixture {

    @Test
    public void siteIsCreatedEditedSelectedAndDeletedWithItsRecords() {
        // The seeded site, job and location are read first, as the later selection and delete
        // checks compare against their ids.
        Sites na = db().sitesDao().getAllSites().get(0);
        Jobs naJob = db().jobsDao().getSelectedJobs(na.getSid()).get(0);
        Location naLoc = db().locationDao().getSelectedLocations(na.getSid(), naJob.getJid()).get(0);
        tap(R.id.new_test_project_settings_layout);
        tap(R.id.project_settings_site_layout);
        tap(R.id.app_footer_add_btn);
        assertTrue(screen() instanceof NewSiteFragment);
        type(R.id.new_site_name, "Bahnhof Nord");
        type(R.id.new_site_client, "Stadtwerke");
        // Layer, soil type and soil group are each chosen from a list dialog; picking the
        // self-define entry for the group opens a second dialog with free text input.
        tap(R.id.new_site_layer);
        pick(R.id.site_settings_dialog_list, "Subbase");
        tap(R.id.new_site_soil_type);
        pick(R.id.site_settings_dialog_list, "Sand");
        tap(R.id.new_site_group_soil);
        pick(R.id.site_settings_dialog_list, home.getString(R.string.profile_measurement_profile_self_define));
        Dialog free = ShadowDialog.getLatestDialog();
        ((TextView) free.findViewById(R.id.free_editable_dialog_input)).setText(" SU* ");
        // The spaces around the typed group are trimmed on save, as the stored value below is
        // "SU*".
        free.findViewById(R.id.free_editable_dialog_save).performClick();
        idle();
        tap(R.id.new_site_save_btn);
        assertEquals(home.getString(R.string.site_created), ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof SiteSettingsFragment);
        List<Sites> sites = db().sitesDao().getAllSites();
        assertEquals(2, sites.size());
        // The new site is taken as the second one returned, after the seeded NA site.
        Sites site = sites.get(1);
        assertEquals("Bahnhof Nord", site.getSite());
        assertEquals("Subbase", site.getLayer());
        assertEquals("Sand", site.getSoil_type());
        assertEquals("SU*", site.getSoil_group());
        ProjectPrefs prefs = new ProjectPrefs(home);
        // A new site becomes the active site at once; having no job yet, the active job is -1.
        assertEquals(site.getSid(), prefs.getActiveSite());
        assertEquals(-1, prefs.getActiveJob());

        // edit: the form shows the site; a new name reaches the active site's name
        row(R.id.site_settings_sites_list, R.id.sites_settings_name, "Bahnhof Nord").findViewById(R.id.sites_settings_edit_btn).performClick();
        idle();
        // The edit button opens the site form filled from the stored site, including the free-text
        // soil group.
        assertEquals("Stadtwerke", text(R.id.new_site_client));
        assertEquals("SU*", text(R.id.new_site_group_soil));
        type(R.id.new_site_name, "Bahnhof Süd");
        // leaving the app and coming back keeps the edit
        controller.pause().stop().start().resume();
        idle();
        tap(R.id.new_site_save_btn);
        assertTrue(screen() instanceof SiteSettingsFragment);
        // Only the name changed; the soil type chosen at creation is kept.
        assertEquals("Bahnhof Süd", db().sitesDao().getSiteDetails(site.getSid()).getSite());
        assertEquals("Sand", db().sitesDao().getSiteDetails(site.getSid()).getSoil_type());
        // Because the edited site is the active one, its new name also replaces the site name held
        // in ProjectPrefs.
        assertEquals("Bahnhof Süd", new ProjectPrefs(home).getSiteName());

        // the site gets a job, a location and a drop; the first site keeps a drop of its own
        long jid = job(site.getSid(), "Damm");
        long lid = location(site.getSid(), jid, "P1");
        insertDrop(site.getSid(), jid, lid, null);
        // The drop under NA is the control: the delete below must leave it in place.
        insertDrop(na.getSid(), naJob.getJid(), naLoc.getLid(), null);

        // selecting a site makes its active job and location the active ones
        row(R.id.site_settings_sites_list, R.id.sites_settings_name, "NA").findViewById(R.id.sites_settings_name).performClick();
        idle();
        prefs = new ProjectPrefs(home);
        // Selecting NA loads the active job and location stored for that site, not the ones of the
        // site left behind.
        assertEquals(na.getSid(), prefs.getActiveSite());
        assertEquals(naJob.getJid(), prefs.getActiveJob());
        assertEquals(naLoc.getLid(), prefs.getActiveLocation());
        row(R.id.site_settings_sites_list, R.id.sites_settings_name, "Bahnhof Süd").findViewById(R.id.sites_settings_name).performClick();
        idle();
        prefs = new ProjectPrefs(home);
        assertEquals(site.getSid(), prefs.getActiveSite());
        // Switching back yields the helper-made job and location, as those were inserted with
        // is_active true.
        assertEquals(jid, prefs.getActiveJob());
        assertEquals(lid, prefs.getActiveLocation());

        // deleting it takes its job, location and drop, and no other; the first site becomes active
        row(R.id.site_settings_sites_list, R.id.sites_settings_name, "Bahnhof Süd").findViewById(R.id.sites_custom_row_checkbox).performClick();
        // Ticking the checkbox only marks the row; the delete button followed by confirm() then
        // removes the ticked site.
        tap(R.id.list_option_delete_btn);
        confirm();
        // One of each remains, NA's site, job and location, so the delete reached only the deleted
        // site's records.
        assertEquals(1, db().sitesDao().getAllSites().size());
        assertEquals(1, db().jobsDao().getAllJobs().size());
        assertEquals(1, db().locationDao().getAllLocations().size());
        List<Measurements> drops = db().measurementDao().getAllMeasurements();
        assertEquals(1, drops.size());
        // The surviving drop is NA's, checked by its site id.
        assertEquals(na.getSid(), drops.get(0).getSid());
        prefs = new ProjectPrefs(home);
        // With the active site gone, NA becomes active and its own active location comes back with
        // it.
        assertEquals(na.getSid(), prefs.getActiveSite());
        assertEquals(naLoc.getLid(), prefs.getActiveLocation());
    }

    @Test
    public void jobIsCreatedEditedSelectedAndDeletedWithItsRecords() {
        Sites na = db().sitesDao().getAllSites().get(0);
        Jobs naJob = db().jobsDao().getSelectedJobs(na.getSid()).get(0);
        Location naLoc = db().locationDao().getSelectedLocations(na.getSid(), naJob.getJid()).get(0);
        tap(R.id.new_test_project_settings_layout);
        tap(R.id.project_settings_job_layout);
        tap(R.id.app_footer_add_btn);
        assertTrue(screen() instanceof NewJobFragment);
        // A new job is made under the active site, whose name the form shows.
        assertEquals("NA", text(R.id.project_layout_site));
        type(R.id.new_job_fragment_name, "Trasse 1");
        tap(R.id.new_job_fragment_date_picker);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate only moves the picker; the positive button hands the date to the form as day,
        // month abbreviation and year, so 5 March 2024 becomes "05-Mar-2024".
        picker.updateDate(2024, Calendar.MARCH, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("05-Mar-2024", text(R.id.new_job_fragment_date));
        tap(R.id.new_job_fragment_save_btn);
        assertEquals(home.getString(R.string.job_created), ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof JobSettingsFragment);
        List<Jobs> jobs = db().jobsDao().getSelectedJobs(na.getSid());
        assertEquals(2, jobs.size());
        // The new job is the second of NA's jobs, and saving it makes it active while the seeded
        // job loses its flag.
        Jobs job = jobs.get(1);
        assertEquals("Trasse 1", job.getName());
        assertEquals("05-Mar-2024", job.getDate());
        assertTrue(job.getIs_active());
        assertFalse(db().jobsDao().getJobDetails(naJob.getJid()).getIs_active());
        ProjectPrefs prefs = new ProjectPrefs(home);
        assertEquals(job.getJid(), prefs.getActiveJob());
        // The new job has no location yet, so the active location is -1.
        assertEquals(-1, prefs.getActiveLocation());

        // edit
        row(R.id.job_settings_listview, R.id.job_custom_row_name, "Trasse 1").findViewById(R.id.job_custom_row_edit_btn).performClick();
        idle();
        // The edit form shows the stored date again, in the same format.
        assertEquals("05-Mar-2024", text(R.id.new_job_fragment_date));
        type(R.id.new_job_fragment_name, "Trasse 2");
        controller.pause().stop().start().resume();
        idle();
        tap(R.id.new_job_fragment_save_btn);
        assertTrue(screen() instanceof JobSettingsFragment);
        assertEquals("Trasse 2", db().jobsDao().getJobDetails(job.getJid()).getName());
        // As the edited job is the active one, its new name reaches ProjectPrefs.
        assertEquals("Trasse 2", new ProjectPrefs(home).getJobName());

        // P7 and one drop hang off the new job, and a drop under the seeded job is the control for
        // the delete.
        long lid = location(na.getSid(), job.getJid(), "P7");
        insertDrop(na.getSid(), job.getJid(), lid, null);
        insertDrop(na.getSid(), naJob.getJid(), naLoc.getLid(), null);

        // select the first job again: its active location comes with it
        row(R.id.job_settings_listview, R.id.job_custom_row_name, naJob.getName()).findViewById(R.id.job_custom_row_name).performClick();
        idle();
        prefs = new ProjectPrefs(home);
        // Selecting the seeded job again restores its stored active location and swaps the
        // is_active flags of the two jobs.
        assertEquals(naJob.getJid(), prefs.getActiveJob());
        assertEquals(naLoc.getLid(), prefs.getActiveLocation());
        assertTrue(db().jobsDao().getJobDetails(naJob.getJid()).getIs_active());
        assertFalse(db().jobsDao().getJobDetails(job.getJid()).getIs_active());

        // delete the new job with its location and drop
        row(R.id.job_settings_listview, R.id.job_custom_row_name, "Trasse 2").findViewById(R.id.job_custom_row_checkbox).performClick();
        tap(R.id.list_option_delete_btn);
        confirm();
        assertEquals(1, db().jobsDao().getAllJobs().size());
        assertEquals(1, db().locationDao().getAllLocations().size());
        // The remaining location is the seeded one, so P7 went with its job.
        assertEquals(naLoc.getLid(), db().locationDao().getAllLocations().get(0).getLid());
        List<Measurements> drops = db().measurementDao().getAllMeasurements();
        assertEquals(1, drops.size());
        assertEquals(naJob.getJid(), drops.get(0).getJid());
        // The deleted job was not active, so the active job stays the seeded one.
        assertEquals(naJob.getJid(), new ProjectPrefs(home).getActiveJob());
    }

    @Test
    public void siteDeleteTakesTheTickedSitesOnly() {
        // Nord is inserted straight through the DAO, giving the list two sites without going
        // through the form.
        Sites nord = new Sites();
        nord.setSite("Nord");
        db().sitesDao().createSite(nord);
        tap(R.id.new_test_project_settings_layout);
        tap(R.id.project_settings_site_layout);
        deleteAllButTheFirst(R.id.site_settings_sites_list, R.id.sites_settings_name, R.id.sites_custom_row_checkbox);
        List<Sites> sites = db().sitesDao().getAllSites();
        assertEquals(1, sites.size());
        // Only the first listed site, NA, may survive.
        assertEquals("NA", sites.get(0).getSite());
    }

    @Test
    public void jobDeleteTakesTheTickedJobsOnly() {
        Jobs naJob = db().jobsDao().getAllJobs().get(0);
        // A second job under the seeded job's site gives the job list two rows.
        job(naJob.getSite_id(), "Damm");
        tap(R.id.new_test_project_settings_layout);
        tap(R.id.project_settings_job_layout);
        deleteAllButTheFirst(R.id.job_settings_listview, R.id.job_custom_row_name, R.id.job_custom_row_checkbox);
        List<Jobs> jobs = db().jobsDao().getAllJobs();
        assertEquals(1, jobs.size());
        // The survivor is checked by id, not just by count.
        assertEquals(naJob.getJid(), jobs.get(0).getJid());
    }

    private long job(long sid, String name) {
        Jobs job = new Jobs();
        job.setName(name);
        // A fixed date in the same form the date picker writes.
        job.setDate("01-Mar-2024");
        job.setSite_id(sid);
        job.setIs_active(true);
        // The value createJob returns is used as the job id, and it is what ProjectPrefs reports
        // once the job is selected.
        return db().jobsDao().createJob(job);
    }

    private long location(long sid, long jid, String name) {
        Location location = new Location();
        location.setName(name);
        location.setSid(sid);
        location.setJid(jid);
        location.setIs_active(true);
        // The value createLocation returns serves as the location id, compared later with the
        // active location in ProjectPrefs.
        return db().locationDao().createLocation(location);
    }

    /** The row of a list on the screen whose text view shows that text. */
    private View row(int listId, int textId, String text) {
        // Only the rows the RecyclerView has laid out are its children, so a row scrolled out of
        // view is not found.
        RecyclerView list = view(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row must contain the text view; its text is compared exactly, with no trimming.
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                return row;
            }
        }
        // A missing row fails the test with the text it looked for.
        throw new AssertionError(text + " is not listed");
    }
}
