package lwd9000.terratest.de.terratestlwd9000;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.v4.content.FileProvider;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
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
    private final Locale locale = Locale.getDefault();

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
        Database.destroyInstance();
        Locale.setDefault(locale);
        // FileProvider keeps the roots it found in a static map, and each test has new folders
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    protected Database db() {
        return Database.getDatabaseInstance(home);
    }

    /** Stores a drop for that site, job and location, as a saved drop test would. */
    protected void insertDrop(long sid, long jid, long lid, String dateTime) {
        Measurements drop = new Measurements();
        drop.setSid(sid);
        drop.setJid(jid);
        drop.setLid(lid);
        drop.setMeasurement_date_time(dateTime);
        db().measurementDao().createMeasurement(drop);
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

    /** The view with that id in the row at that position of the list with listId on the screen. */
    protected <T extends View> T inRow(int listId, int position, int id) {
        RecyclerView list = view(listId);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Ticks every row of the list with select-all, unticks the first, then taps the second row's
     * name view, which makes the list redraw, and asserts that the redrawn ticks are
     * the selected ones: row 0 unticked, row 1 ticked. Then presses Delete and confirms.
     */
    protected void deleteAllButTheFirst(int listId, int nameId, int boxId) {
        tap(R.id.list_option_select_all);
        inRow(listId, 0, boxId).performClick();
        inRow(listId, 1, nameId).performClick();
        idle();
        assertFalse(((CompoundButton) inRow(listId, 0, boxId)).isChecked());
        assertTrue(((CompoundButton) inRow(listId, 1, boxId)).isChecked());
        tap(R.id.list_option_delete_btn);
        confirm();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** Picks the row with that title in the list of the dialog on top. */
    protected void pick(int listId, String title) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.custom_dialog_row_title)).getText().toString())) {
                row.findViewById(R.id.custom_dialog_row_radiobtn).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(title + " is not offered");
    }

    /** Answers yes in the alert dialog on top. */
    protected static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }
}
