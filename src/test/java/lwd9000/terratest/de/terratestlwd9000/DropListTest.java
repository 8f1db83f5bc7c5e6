/*
 * Exercises the drop list: sites, jobs, locations and drops are created straight through the DAOs,
 * and the list is then opened from project settings. A drop's row name is its
 * measurement_date_time, here a single letter, so each screen check compares lists of letters. The
 * site, location and job chips change the active context in ProjectPrefs, and the list only shows
 * drops of that context. Deletes and moves are checked both on screen and in the database.
 */
package lwd9000.terratest.de.terratestlwd9000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;
import lwd9000.terratest.de.terratestlwd9000.preferences.ProjectPrefs;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.DropListFragment;

/** J18 drop list: pick site, job and location with the chips, delete drops, move drops. */
public class DropListTest extends AppFixture {

    @Test
    public void dropsArePickedByContextDeletedAndMoved() {
        // Starts from the first site, its first job and that job's first location; the pick calls
        // below refer to this site and location as NA.
        Sites na = db().sitesDao().getAllSites().get(0);
        Jobs naJob = db().jobsDao().getSelectedJobs(na.getSid()).get(0);
        Location naLoc = db().locationDao().getSelectedLocations(na.getSid(), naJob.getJid()).get(0);
        // P2 is a second, inactive location in NA. Nord gets job Damm and location K1, both
        // active, so picking Nord must carry them along.
        long p2 = location(na.getSid(), naJob.getJid(), "P2", false);
        Sites nord = new Sites();
        nord.setSite("Nord");
        long sid = db().sitesDao().createSite(nord);
        Jobs job = new Jobs();
        job.setName("Damm");
        job.setSite_id(sid);
        job.setIs_active(true);
        long jid = db().jobsDao().createJob(job);
        long lid = location(sid, jid, "K1", true);
        // Two drops at NA's first location, one at P2 and one at Nord's K1. Only A and B belong to
        // the starting context.
        insertDrop(na.getSid(), naJob.getJid(), naLoc.getLid(), "A");
        insertDrop(na.getSid(), naJob.getJid(), naLoc.getLid(), "B");
        insertDrop(na.getSid(), naJob.getJid(), p2, "C");
        insertDrop(sid, jid, lid, "D");

        tap(R.id.new_test_project_settings_layout);
        tap(R.id.project_settings_drop_layout);
        assertTrue(screen() instanceof DropListFragment);
        assertEquals(Arrays.asList("A", "B"), shown());

        // the chips pick site (with its active job and location), location and job
        tap(R.id.project_layout_site);
        // Choosing Nord shows only D and moves the active site, job and location in ProjectPrefs
        // to Nord's ids.
        pick(R.id.list_selector_dialog_list, "Nord");
        assertEquals(Arrays.asList("D"), shown());
        assertEquals("K1", ((TextView) view(R.id.project_layout_loc)).getText().toString());
        ProjectPrefs prefs = new ProjectPrefs(home);
        assertEquals(sid, prefs.getActiveSite());
        assertEquals(jid, prefs.getActiveJob());
        assertEquals(lid, prefs.getActiveLocation());
        tap(R.id.project_layout_site);
        pick(R.id.list_selector_dialog_list, "NA");
        assertEquals(Arrays.asList("A", "B"), shown());
        tap(R.id.project_layout_loc);
        pick(R.id.list_selector_dialog_list, "P2");
        assertEquals(Arrays.asList("C"), shown());
        // Picking a location shows only its drops and stores it as the active location.
        assertEquals(p2, new ProjectPrefs(home).getActiveLocation());
        tap(R.id.project_layout_job);
        // Re-picking the job puts the active location back to naLoc rather than keeping P2.
        pick(R.id.list_selector_dialog_list, naJob.getName());
        assertEquals(Arrays.asList("A", "B"), shown());
        assertEquals(naLoc.getLid(), new ProjectPrefs(home).getActiveLocation());

        // delete A
        check("A");
        tap(R.id.list_option_delete_btn);
        confirm();
        assertEquals(Arrays.asList("B"), shown());
        // C and D lie in other contexts, so only A may have left the database; this list relies on
        // getAllMeasurements returning them in the order they were saved.
        List<String> kept = new ArrayList<>();
        for (Measurements m : db().measurementDao().getAllMeasurements()) {
            kept.add(m.getMeasurement_date_time());
        }
        assertEquals(Arrays.asList("B", "C", "D"), kept);

        // move B to the other site: its active job and location come with it
        check("B");
        tap(R.id.list_option_move_btn);
        Dialog move = ShadowDialog.getLatestDialog();
        // The move dialog opens on the current context, whose location name is NA.
        assertEquals("NA", ((TextView) move.findViewById(R.id.locationName)).getText().toString());
        move.findViewById(R.id.siteName).performClick();
        idle();
        pick(R.id.list_selector_dialog_list, "Nord");
        assertEquals("Damm", ((TextView) move.findViewById(R.id.jobName)).getText().toString());
        assertEquals("K1", ((TextView) move.findViewById(R.id.locationName)).getText().toString());
        // Move, then confirm. B is no longer in NA, so the list empties.
        move.findViewById(R.id.moverecord_dialog_move).performClick();
        idle();
        confirm();
        assertEquals(new ArrayList<String>(), shown());
        List<Measurements> moved = db().measurementDao().getSelectedMeasurements(sid, jid, lid);
        // K1 now holds D and B, with B as the first of the two.
        assertEquals(2, moved.size());
        assertEquals("B", moved.get(0).getMeasurement_date_time());
        // The one-argument overload counts by location only: C stays at P2.
        assertEquals(1, db().measurementDao().getSelectedMeasurements(p2).size());
    }

    @Test
    public void dropsUntickedAfterSelectAllAreKept() {
        Location na = db().locationDao().getAllLocations().get(0);
        for (String time : new String[]{"A", "B", "C"}) insertDrop(na.getSid(), na.getJid(), na.getLid(), time);
        tap(R.id.new_test_project_settings_layout);
        tap(R.id.project_settings_drop_layout);
        tap(R.id.list_option_select_all);
        check("A");
        check("B");
        tap(R.id.list_option_delete_btn);
        confirm();
        assertEquals(Arrays.asList("A", "B"), shown());
        assertEquals(2, db().measurementDao().getAllMeasurements().size());
    }

    @Test
    public void dropsDeletedWithSelectAllAreNoLongerSelected() {
        Location na = db().locationDao().getAllLocations().get(0);
        for (String time : new String[]{"A", "B"}) insertDrop(na.getSid(), na.getJid(), na.getLid(), time);
        tap(R.id.new_test_project_settings_layout);
        tap(R.id.project_settings_drop_layout);
        tap(R.id.list_option_select_all);
        tap(R.id.list_option_delete_btn);
        confirm();
        assertTrue(shown().isEmpty());
        tap(R.id.list_option_export_btn);
        assertEquals(home.getString(R.string.select_drops), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the new location's id from createLocation.
     */
    private long location(long sid, long jid, String name, boolean active) {
        Location location = new Location();
        location.setName(name);
        location.setSid(sid);
        location.setJid(jid);
        location.setIs_active(active);
        return db().locationDao().createLocation(location);
    }

    /** The drops the list shows, by their time. */
    private List<String> shown() {
        // Reads the laid-out child rows, not the adapter, so it returns what is actually drawn;
        // that is enough for the few rows used here.
        RecyclerView list = view(R.id.drop_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.loc_custom_row_name)).getText().toString());
        }
        return rows;
    }

    private void check(String drop) {
        RecyclerView list = view(R.id.drop_list);
        // indexOf gives -1 for a name that is not shown; getChildAt then returns null and the call
        // fails with a NullPointerException.
        list.getChildAt(shown().indexOf(drop)).findViewById(R.id.loc_custom_row_checkbox).performClick();
    }
}
