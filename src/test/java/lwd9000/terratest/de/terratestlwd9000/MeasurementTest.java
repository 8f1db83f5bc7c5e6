/*
 * Connects the home screen to an LwdDeviceStandIn device, starts a measurement, and checks the
 * values shown, plotted and stored for each drop. The setup writes fixed plate, Poisson and
 * geophone settings into the preferences before connecting, so the expected values come from the
 * same formulas as the app's. drop triggers a reading and waits it through, assertShowsDrop
 * compares the screen with the moduli from emod, and storedDrops reads the rows of the active
 * site, job and location in the order the drops were made. The tests cover the stored force curve,
 * browsing drops with the arrows, plate changes that rewrite a drop's row, and reopening a drop
 * from the drop list.
 */
package lwd9000.terratest.de.terratestlwd9000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.models.data.AppSettings;
import lwd9000.terratest.de.terratestlwd9000.preferences.ProjectPrefs;
import lwd9000.terratest.de.terratestlwd9000.sim.LwdDeviceStandIn;
import lwd9000.terratest.de.terratestlwd9000.views.dialogs.PlateDialog;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.DropListFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.MeasurementFragment;

/** J9 drop test, J10 browse the session's drops, J11 plate change, J13 review stored drops. */
public class MeasurementTest extends AppFixture {

    // drop settings: 300 mm plate, Poisson's ratio 0.5, distribution factor 2, geophones at 300 and 600 mm
    private static final double NU = 0.5, K = 2, D2 = 300, D3 = 600;
    /**
     * The device object the app connects to; each makeDrop call supplies the force and deflections
     * the next reading returns.
     */
    private LwdDeviceStandIn lwd;

    @Before
    public void connectAndStart() {
        ProjectPrefs prefs = new ProjectPrefs(home);
        // A 300 mm plate gives the 0.15 m radius used in most expected values; NU, K, D2 and D3
        // must match the values written here, because emod relies on them.
        prefs.setPlateDiameter(300);
        prefs.setPoissonRatio((float) NU);
        prefs.setDistribution((float) K);
        prefs.setGeoPhone1((int) D2);
        prefs.setGeoPhone2((int) D3);
        prefs.save();
        // Both flags are cleared so the connect below starts from a disconnected, uncalibrated
        // state.
        AppSettings.setCailbrationStatus(false);
        AppSettings.setDeviceConnectedStatus(false);
        lwd = new LwdDeviceStandIn("LWD9000", "00:1E:C0:4A:11:07", true);
        // Sets the device's force conversion factor before connecting, so it applies to every
        // drop.
        lwd.conversionFactorForce = 2.5f;
        DeviceTest.connect(view(R.id.new_test_bluetooth), lwd);
        tap(R.id.new_test_start_test_btn);
    }

    /** Next, the device records a drop, and the app reads it at the next keep-alive and shows it 2 s later. */
    private void drop(double forceKN, double... deflectionsMm) {
        tap(R.id.measurement_test_next_btn);
        lwd.makeDrop(forceKN, deflectionsMm);
        // The first wait lets a keep-alive pass so the app picks up the drop, and the second
        // covers the 2 s display delay with 100 ms to spare.
        idle(5000);
        idle(2100);
    }

    private double shown(int id) {
        return Double.parseDouble(((TextView) view(id)).getText().toString());
    }

    /** E-moduli under the plate and at the two geophones, in MPa, for force F (kN) on plate radius r (m). */
    private static double[] emod(double f, double r, double s1, double s2, double s3) {
        // Contact stress is force over plate area. For example, 7.07 kN on r = 0.15 m gives 7.07 /
        // 0.0707 ≈ 100.0 kN/m².
        double sigma = f / (Math.PI * r * r);
        // The plate modulus is (1 − ν²)·k·σ·r / s1, and the geophone moduli are (1 − ν²)·σ·r² /
        // (d·s). With σ ≈ 100.0, r = 0.15 and s1 = 0.5 this gives 0.75·2·100.0·0.15/0.5 ≈ 45.0;
        // with s2 = 0.2 at 300 mm it gives 1.688/0.06 ≈ 28.1; with s3 = 0.08 at 600 mm it gives
        // 1.688/0.048 ≈ 35.2.
        return new double[]{(1 - NU * NU) * K * sigma * r / s1,
                (1 - NU * NU) * sigma * r * r / (D2 * s2 * 1e-3), (1 - NU * NU) * sigma * r * r / (D3 * s3 * 1e-3)};
    }

    private void assertShowsDrop(double f, double r, double s1, double s2, double s3) {
        double[] e = emod(f, r, s1, s2, s3);
        assertEquals(f, shown(R.id.measurement_test_force), 0.001);
        // Pressure and moduli are checked to 0.1 because the screen rounds them, while force and
        // deflections must match to 0.001.
        assertEquals(f / (Math.PI * r * r), shown(R.id.measurement_test_pressure), 0.1);
        assertEquals(s1, shown(R.id.measurement_test_df1), 0.001);
        assertEquals(s2, shown(R.id.measurement_test_df2), 0.001);
        assertEquals(s3, shown(R.id.measurement_test_df3), 0.001);
        assertEquals(e[0], shown(R.id.measurement_test_e1), 0.1);
        assertEquals(e[1], shown(R.id.measurement_test_e2), 0.1);
        assertEquals(e[2], shown(R.id.measurement_test_e3), 0.1);
    }

    private List<Measurements> storedDrops() {
        ProjectPrefs prefs = new ProjectPrefs(home);
        // Filters by the active site, job and location; later tests index the list and expect row
        // order to match drop order.
        return db().measurementDao().getSelectedMeasurements(prefs.getActiveSite(), prefs.getActiveJob(), prefs.getActiveLocation());
    }

    @Test
    public void aDropIsShownPlottedAndStoredForTheActiveLocation() {
        assertTrue(screen() instanceof MeasurementFragment);
        drop(7.07, 0.5, 0.2, 0.08);

        assertShowsDrop(7.07, 0.15, 0.5, 0.2, 0.08);
        assertEquals(lwd.pulseMs, shown(R.id.measurement_test_peak), 0.5);
        assertEquals("300", ((TextView) view(R.id.measurement_test_d2)).getText().toString());
        assertEquals("600", ((TextView) view(R.id.measurement_test_d3)).getText().toString());
        XYPlot plot = view(R.id.measurement_test_plot);
        // Four series are plotted for a drop, each with 480 samples.
        assertEquals(4, plot.getSeriesSet().size());
        for (XYSeries series : plot.getSeriesSet()) {
            assertEquals(480, series.size());
        }

        List<Measurements> rows = storedDrops();
        assertEquals(1, rows.size());
        Measurements m = rows.get(0);
        double[] e = emod(7.07, 0.15, 0.5, 0.2, 0.08);
        assertEquals(7.07, m.getForce(), 1e-6);
        assertEquals(7.07 / (Math.PI * 0.15 * 0.15), m.getPress(), 1e-3);
        // The stored pulse must equal the peak time as shown, not the device's pulseMs, which is
        // only matched to 0.5.
        assertEquals(shown(R.id.measurement_test_peak), m.getPulse(), 1e-6);
        assertEquals(0.5, m.getDist_1(), 1e-4);
        assertEquals(0.2, m.getDist_2(), 1e-4);
        assertEquals(0.08, m.getDist_3(), 1e-4);
        assertEquals(e[0], m.getEmod_1(), 0.01);
        assertEquals(e[1], m.getEmod_2(), 0.01);
        assertEquals(e[2], m.getEmod_3(), 0.01);
        assertEquals(D2, m.getDistance_2(), 0);
        assertEquals(D3, m.getDistance_3(), 0);
        assertEquals(0.15, m.getPlate_radius(), 1e-9);

        drop(6, 0.4, 0.15, 0.05);
        drop(8, 0.6, 0.25, 0.1);
        assertEquals(3, storedDrops().size());
        assertShowsDrop(8, 0.15, 0.6, 0.25, 0.1);
    }

    @Test
    public void theStoredForceCurveIsInNewtonsThroughout() {
        drop(9.2, 0.5, 0.2, 0.08);
        Measurements m = storedDrops().get(0);
        double peak = 0;
        // The curve is stored as a bracketed, comma-and-space separated list; stripping the
        // brackets and splitting yields numbers whose maximum should be 9.2 kN expressed as 9200
        // N.
        for (String value : m.getPower_arr().replaceAll("[\\[\\]]", "").split(", ")) {
            peak = Math.max(peak, Double.parseDouble(value));
        }
        assertEquals(9200, peak, 100);
        assertEquals(9200, m.getMaxforceplot(), 100);
    }

    @Test
    public void arrowsShowTheEarlierDropAgain() {
        drop(7.07, 0.5, 0.2, 0.08);
        drop(5, 0.3, 0.1, 0.04);
        assertShowsDrop(5, 0.15, 0.3, 0.1, 0.04);

        // The left arrow steps back to the previous drop, whose label then reads "drop 1".
        tap(R.id.measurement_test_left_navigation);
        assertShowsDrop(7.07, 0.15, 0.5, 0.2, 0.08);
        assertEquals(home.getString(R.string.drop) + " 1", ((TextView) view(R.id.measurement_test_drop_placeholder)).getText().toString());
        tap(R.id.measurement_test_right_navigation);
        assertShowsDrop(5, 0.15, 0.3, 0.1, 0.04);
    }

    /** Picks a plate diameter (row of the plate dialog) as the user does. */
    private void pickPlate(int row) {
        tap(R.id.measurement_test_plate_btn);
        ListView list = null;
        for (Fragment f : home.getFragmentManager().getFragments()) {
            // The dialog's list is found by looking for the PlateDialog among the activity's
            // fragments; a missing dialog leaves list null.
            if (f instanceof PlateDialog) list = ((PlateDialog) f).getDialog().findViewById(R.id.site_settings_dialog_list);
        }
        // A fresh row view from the adapter is clicked on its radio button, so the selection goes
        // through the same click handling a user's tap would.
        list.getAdapter().getView(row, null, list).findViewById(R.id.custom_dialog_row_radiobtn).performClick();
        // A short wait lets the recompute, the row update and the toast finish.
        idle(200);
    }

    @Test
    public void aSmallerPlateRecomputesPressureAndModuli() {
        drop(7.07, 0.5, 0.2, 0.08);
        pickPlate(1);
        assertEquals("200 " + home.getString(R.string.mm), ((TextView) view(R.id.measurement_test_plate_btn)).getText().toString());
        // Row 1 is the 200 mm plate (r = 0.1 m); the same 7.07 kN then gives about 225 kN/m² and a
        // different set of moduli.
        assertShowsDrop(7.07, 0.1, 0.5, 0.2, 0.08);
        assertEquals(home.getString(R.string.update_measurement_data), ShadowToast.getTextOfLatestToast());
        assertEquals(200, new ProjectPrefs(home).getPLateDiameter());
        // the just saved drop's row gets the new values
        Measurements m = storedDrops().get(0);
        assertEquals(0.1, m.getPlate_radius(), 1e-9);
        assertEquals(emod(7.07, 0.1, 0.5, 0.2, 0.08)[0], m.getEmod_1(), 0.01);
    }

    @Test
    public void aPlateChangeAppliesToTheDropTheArrowsShow() {
        drop(7.07, 0.5, 0.2, 0.08);
        drop(6, 0.4, 0.15, 0.05);
        drop(8, 0.6, 0.25, 0.1);
        tap(R.id.measurement_test_left_navigation);
        // Row 2 gives r = 0.075 m, a 150 mm plate, which applies only to the middle drop shown
        // after the left arrow; the later drop's row keeps 0.15.
        pickPlate(2);
        assertShowsDrop(6, 0.075, 0.4, 0.15, 0.05);
        List<Measurements> rows = storedDrops();
        assertEquals(0.075, rows.get(1).getPlate_radius(), 1e-9);
        assertEquals(emod(6, 0.075, 0.4, 0.15, 0.05)[2], rows.get(1).getEmod_3(), 0.01);
        assertEquals(0.15, rows.get(2).getPlate_radius(), 1e-9);
        assertEquals(emod(8, 0.15, 0.6, 0.25, 0.1)[0], rows.get(2).getEmod_1(), 0.01);
        // away and back: the drop keeps its new values
        tap(R.id.measurement_test_right_navigation);
        tap(R.id.measurement_test_left_navigation);
        assertShowsDrop(6, 0.075, 0.4, 0.15, 0.05);
    }

    @Test
    public void dropListEditIconShowsTheStoredDrop() {
        drop(7.07, 0.5, 0.2, 0.08);
        drop(5, 0.3, 0.1, 0.04);
        home.onBackPressed();
        idle();
        tap(R.id.new_test_project_settings_layout);
        tap(R.id.project_settings_drop_layout);
        assertTrue(screen() instanceof DropListFragment);
        RecyclerView list = view(R.id.drop_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Adapter position 0 is the first drop, so its edit icon must bring up the 7.07 kN drop in
        // evaluation mode.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.loc_custom_row_edit_btn).performClick();
        idle();

        assertTrue(screen() instanceof MeasurementFragment);
        assertEquals(home.getString(R.string.evaluate_drop), home.toolbar_title.getText().toString());
        assertShowsDrop(7.07, 0.15, 0.5, 0.2, 0.08);
        assertEquals(4, ((XYPlot) view(R.id.measurement_test_plot)).getSeriesSet().size());
        // In this view the arrows move through the stored drops, so the right arrow reaches the
        // second drop.
        tap(R.id.measurement_test_right_navigation);
        assertShowsDrop(5, 0.15, 0.3, 0.1, 0.04);
    }
}
