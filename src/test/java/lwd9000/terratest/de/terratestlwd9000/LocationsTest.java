/*
 * Drives the location screens as a user would, through the home screen, project settings and the
 * locations list, and checks both what the screens show and what the location table holds
 * afterwards. The helpers work together: openNewLocation reaches the new-location form, row finds
 * the visible list row for a name, tapIn clicks a control inside that row, and location reads the
 * stored entity by name. The tests cover the full life of a location: creating it from the current
 * fix and weather, editing, selecting, deleting it together with its drops, keeping edited values
 * until refresh, and attaching a camera photo.
 */
package lwd9000.terratest.de.terratestlwd9000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.host.StartApp;
import lwd9000.terratest.de.terratestlwd9000.preferences.ProjectPrefs;
import lwd9000.terratest.de.terratestlwd9000.utils.LocationUtli;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.LocationSettingsFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.NewLocationFragment;

/** J17 locations, J12 location photo. */
public class LocationsTest extends AppFixture {

    /**
     * Set by the map-ready callback in the first test and read right after getMapAsync, so the
     * camera and map-type assertions rely on the callback having run by then.
     */
    private GoogleMap map;

    /** Home → project settings → Locations → footer add. */
    private void openNewLocation() {
        // The form takes its coordinates from the app's own location switch, so it is turned on
        // before the form opens.
        LocationUtli.setAppLocationEnabled(true);
        tap(R.id.new_test_project_settings_layout);
        tap(R.id.project_settings_location_layout);
        tap(R.id.app_footer_add_btn);
        assertTrue(screen() instanceof NewLocationFragment);
    }

    /** The row of the locations list that shows that name. */
    private View row(String name) {
        // Gives the RecyclerView a moment to lay out new or changed rows before its children are
        // scanned.
        idle(100);
        RecyclerView list = view(R.id.loc_settings_list);
        // Only attached child views are scanned, so a row scrolled out of view is reported as
        // absent just like a deleted one.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.loc_custom_row_name)).getText().toString())) {
                return row;
            }
        }
        // Null is the "not listed" answer that the delete assertions check for.
        return null;
    }

    private void tapIn(View row, int id) {
        row.findViewById(id).performClick();
        // Lets the click's effects, such as navigation, a list refresh or preference writes,
        // finish before the caller asserts.
        idle();
    }

    private Location location(String name) {
        // Linear search over every stored location, returning the first one whose name matches, or
        // null when none does.
        for (Location l : db().locationDao().getAllLocations()) {
            if (name.equals(l.getName())) {
                return l;
            }
        }
        return null;
    }

    @Test
    public void newLocationTakesFixIsSavedActiveThenEditedSelectedAndDeletedWithItsDrops() throws Exception {
        // The preferences object is read after the save to compare the active site and job against
        // the new row; later checks build fresh ProjectPrefs so they see values written after this
        // point.
        ProjectPrefs prefs = new ProjectPrefs(home);
        // Captured before the new location exists, so its ids can be used later for selection and
        // for the drop that must survive the delete.
        Location na = location("NA");
        openNewLocation();

        // the current fix, in the text and on the map
        assertEquals("51°20'22.92\"N 12°22'23.16\"E", text(R.id.new_location_gps_coord));
        ((MapView) view(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
            }
        });
        assertEquals(StartApp.LATITUDE, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(StartApp.LONGITUDE, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());

        type(R.id.new_location_name, "P1");
        tap(R.id.new_location_date_picker);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month index 2 is the third month, which is
        // why "Mar" appears in the shown date.
        date.updateDate(2024, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(R.id.new_location_time_picker);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 7);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("05-Mar-2024", text(R.id.new_location_date));
        assertEquals("14:07", text(R.id.new_location_time));
        // the fix also fetches the weather, whose temperature fills in the air temperature
        for (int i = 0; i < 100 && !"18.4".equals(text(R.id.new_location_air_temp)); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("18.4", text(R.id.new_location_air_temp));
        // A comma decimal is accepted, and the saved value below shows it rounded to one decimal:
        // 21,46 becomes "21.5", and "18" becomes "18.0".
        type(R.id.new_location_air_temp, "21,46");
        type(R.id.new_location_surface_temp, "18");
        tap(R.id.new_location_save_btn);

        // back on the list of the active job, with the new location active
        assertTrue(screen() instanceof LocationSettingsFragment);
        assertTrue(row("P1") != null);
        Location p1 = location("P1");
        assertEquals(prefs.getActiveSite(), p1.getSid());
        assertEquals(prefs.getActiveJob(), p1.getJid());
        assertEquals("05-Mar-2024", p1.getDate());
        assertEquals("14:07", p1.getTime());
        assertEquals("21.5", p1.getAirTemp());
        assertEquals("18.0", p1.getSurfaceTemp());
        assertEquals(StartApp.LATITUDE, p1.getLatitude(), 1e-9);
        assertEquals(StartApp.LONGITUDE, p1.getLongitude(), 1e-9);
        // A new location becomes the only active one, so the seeded "NA" location loses its flag.
        assertTrue(p1.getIs_active());
        assertFalse(location("NA").getIs_active());
        assertEquals(p1.getLid(), new ProjectPrefs(home).getActiveLocation());

        // edit: the form holds the stored values; a new name is saved and follows into the prefs
        tapIn(row("P1"), R.id.loc_custom_row_edit_btn);
        assertEquals("14:07", text(R.id.new_location_time));
        type(R.id.new_location_name, "P1b");
        tap(R.id.new_location_save_btn);
        assertTrue(row("P1b") != null);
        assertEquals("21.5", location("P1b").getAirTemp());
        assertEquals("P1b", new ProjectPrefs(home).getLocationName());

        // select: a tap on a row's name makes that location active
        tapIn(row("NA"), R.id.loc_custom_row_name);
        assertEquals(na.getLid(), new ProjectPrefs(home).getActiveLocation());
        assertTrue(location("NA").getIs_active());
        tapIn(row("P1b"), R.id.loc_custom_row_name);
        assertEquals(p1.getLid(), new ProjectPrefs(home).getActiveLocation());

        // delete the active location: its drops go, the other location's stay and it becomes active
        insertDrop(p1.getSid(), p1.getJid(), p1.getLid(), null);
        insertDrop(na.getSid(), na.getJid(), na.getLid(), null);
        // Ticking the checkbox selects the row for the list's delete action; the confirm step then
        // answers the dialog that action opens.
        tapIn(row("P1b"), R.id.loc_custom_row_checkbox);
        tap(R.id.list_option_delete_btn);
        confirm();
        idle();
        assertNull(location("P1b"));
        assertNull(row("P1b"));
        assertEquals(0, db().measurementDao().getSelectedMeasurements(p1.getLid()).size());
        assertEquals(1, db().measurementDao().getSelectedMeasurements(na.getLid()).size());
        // Once the active location is deleted, the remaining one, "NA", takes over as the active
        // location.
        assertEquals(na.getLid(), new ProjectPrefs(home).getActiveLocation());
    }

    @Test
    public void anEditedLocationKeepsItsPositionAndAirTemperatureUntilRefresh() throws Exception {
        Location na = location("NA");
        // Stores a position far from the start fix, along with a negative air temperature, so the
        // checks below can tell stored values apart from freshly fetched ones.
        db().locationDao().updateLocation(na.getLid(), "NA", "01 Mar 2024", "09:00 AM", "-3.5", "-1.0",
                -33.9, 18.42, null, "", true);
        LocationUtli.setAppLocationEnabled(true);
        tap(R.id.new_test_project_settings_layout);
        tap(R.id.project_settings_location_layout);
        tapIn(row("NA"), R.id.loc_custom_row_edit_btn);
        // time for a fix and for the weather server's answer
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle();
        }
        type(R.id.new_location_name, "N");
        // leaving the app and coming back keeps the edit
        controller.pause().stop().start().resume();
        idle();
        tap(R.id.new_location_save_btn);
        Location kept = location("N");
        assertEquals(-33.9, kept.getLatitude(), 1e-9);
        assertEquals(18.42, kept.getLongitude(), 1e-9);
        assertEquals("-3.5", kept.getAirTemp());

        tapIn(row("N"), R.id.loc_custom_row_edit_btn);
        // Only an explicit refresh replaces the stored position with the current fix, as the
        // latitude check after the save shows.
        tap(R.id.location_refresh);
        tap(R.id.new_location_save_btn);
        assertEquals(StartApp.LATITUDE, location("N").getLatitude(), 1e-9);
    }

    @Test
    public void locationDeleteTakesTheTickedLocationsOnly() {
        Location na = location("NA");
        // A second location in the same site and job gives the list a row to delete beside the
        // first one.
        Location p2 = new Location();
        p2.setName("P2");
        p2.setSid(na.getSid());
        p2.setJid(na.getJid());
        db().locationDao().createLocation(p2);
        tap(R.id.new_test_project_settings_layout);
        tap(R.id.project_settings_location_layout);
        deleteAllButTheFirst(R.id.loc_settings_list, R.id.loc_custom_row_name, R.id.loc_custom_row_checkbox);
        // Only the unticked first row survives, and the ticked "P2" is removed from the table.
        assertTrue(location("NA") != null);
        assertNull(location("P2"));
    }

    @Test
    public void cameraPhotoIsShownAndSavedWithTheNewLocation() throws Exception {
        openNewLocation();
        tap(R.id.new_location_camera_btn);
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The capture URI is a content URI from the app's FileProvider authority, so the camera
        // writes into a file the app owns.
        assertEquals("lwd9000.terratest.de.terratestlwd9000.fileprovider", output.getAuthority());

        // the camera app writes its picture through the URI while the app is stopped
        controller.pause().stop();
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // A 64 × 48 JPEG is written through the content resolver into the file behind the URI, as
        // a camera would.
        try (OutputStream out = home.getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result is delivered between restart and resume, the order in which an activity
        // regains control from a result-returning activity.
        controller.restart();
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        controller.resume();
        idle();

        AppCompatImageView shown = view(R.id.new_location_picture);
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);
        // The picture shown is 800 pixels wide even though the written bitmap is only 64 wide, so
        // the app scales it to that width for display.
        assertEquals(800, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        String fileName = text(R.id.new_location_filename_placeholder);
        assertTrue(fileName.endsWith(".jpg"));

        // the camera opened again and cancelled changes nothing
        tap(R.id.new_location_camera_btn);
        // A cancelled capture with null data must leave the picture and file name already shown
        // unchanged.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();

        type(R.id.new_location_name, "With photo");
        tap(R.id.new_location_save_btn);
        Location saved = location("With photo");
        // The stored image is a file URI, and its path is turned into a File so the name and
        // non-zero size on disk can be checked against the shown file name.
        File file = new File(Uri.parse(saved.getImage()).getPath());
        assertEquals("file", Uri.parse(saved.getImage()).getScheme());
        assertEquals(fileName, file.getName());
        assertEquals(fileName, saved.getFilename());
        assertTrue(file.length() > 0);
    }
}
