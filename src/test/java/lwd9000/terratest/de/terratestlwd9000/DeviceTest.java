/*
 * Drives the home screen's device controls under Robolectric and checks what the app keeps
 * afterwards. connect taps the Bluetooth button, has an LwdDeviceStandIn advertise into the scan
 * dialog and taps its first row. The results are then read from AppSettings, AppPrefs, the start
 * button's background and the toolbar battery icon. AppSettings is set through static calls, and
 * AppFixture's teardown only drops the database and the locale, so each test first sets the flags
 * it later asserts.
 */
package lwd9000.terratest.de.terratestlwd9000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lwd9000.terratest.de.terratestlwd9000.models.data.AppSettings;
import lwd9000.terratest.de.terratestlwd9000.preferences.AppPrefs;
import lwd9000.terratest.de.terratestlwd9000.sim.LwdDeviceStandIn;

/** J5 voice or sound prompts, J6 connect the device, J7 battery level. */
public class DeviceTest extends AppFixture {

    /** Taps the Bluetooth button, lets the device advertise and taps its row in the scan dialog. */
    static void connect(View bluetoothButton, LwdDeviceStandIn lwd) {
        // Idling after the click lets the scan dialog open before the device advertises, and
        // idling after advertise lets the scan result reach the list.
        bluetoothButton.performClick();
        idle();
        lwd.advertise();
        idle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.ble_devies_list);
        // A fresh row from the adapter is passed as the clicked view, so the click works whether
        // or not the ListView has laid out children yet. Position 0 means the advertised device
        // has to be the first row.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
    }

    private static int resId(Drawable d) {
        // Robolectric's shadow records the resource a drawable was inflated from, so backgrounds
        // and icons are compared by resource id rather than by pixels.
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void bluetoothButtonListsTheDeviceAndATapConnectsAndCalibrates() {
        AppSettings.setCailbrationStatus(false);
        AppSettings.setDeviceConnectedStatus(false);
        // The true flag, against false in aDeviceWithoutTheLwdServiceIsRefused, gives this device
        // the service that the app accepts.
        LwdDeviceStandIn lwd = new LwdDeviceStandIn("LWD9000", "00:1E:C0:4A:11:07", true);
        // shorter than the 12-byte field, whose padding the stored serial leaves out
        lwd.serialNumber = "TT-4711-LWD";
        tap(R.id.new_test_bluetooth);
        Dialog scan = ShadowDialog.getLatestDialog();
        assertTrue(scan.isShowing());
        lwd.advertise();
        idle();
        ListView list = scan.findViewById(R.id.ble_devies_list);
        // Exactly one row, the single device that advertised.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("LWD9000", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("00:1E:C0:4A:11:07", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        // After one idle the dialog is closed and the connection, the stored serial and the stored
        // calibration date are all in place. calibrationDate is whatever the LwdDeviceStandIn
        // object holds.
        list.performItemClick(row, 0, 0);
        idle();
        assertFalse(scan.isShowing());
        assertTrue(AppSettings.getDeviceConnectedStatus());
        assertEquals("00:1E:C0:4A:11:07", AppSettings.getBleDeviceAddress());
        AppPrefs prefs = new AppPrefs(home);
        assertEquals("TT-4711-LWD", prefs.getDeviceId());
        assertEquals(lwd.calibrationDate, prefs.getCalibrationDate());
        assertTrue(AppSettings.getCailbrationStatus());
        // The green gradient marks a connected and calibrated device. After the disconnect below
        // the button must show the blue one again.
        assertEquals(R.drawable.gradient_green_btn, resId(view(R.id.new_test_start_test_btn).getBackground()));

        // switching Bluetooth off ends the connection
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // The app is told about the switch-off by the ACTION_STATE_CHANGED broadcast carrying
        // STATE_OFF, so the test sends it itself.
        home.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();
        assertFalse(AppSettings.getDeviceConnectedStatus());
        assertFalse(AppSettings.getCailbrationStatus());
        assertEquals(R.drawable.gradient_blue_btn, resId(view(R.id.new_test_start_test_btn).getBackground()));
    }

    @Test
    public void aDeviceWithoutTheLwdServiceIsRefused() {
        AppSettings.setCailbrationStatus(false);
        AppSettings.setDeviceConnectedStatus(false);
        // This device lacks the service, so the tap on its row ends in the refusal toast and
        // calibration stays off.
        connect(view(R.id.new_test_bluetooth), new LwdDeviceStandIn("Heart Rate", "00:1E:C0:4A:11:99", false));
        assertEquals("Not a TERRATEST 9000 LWD Device", ShadowToast.getTextOfLatestToast());
        assertFalse(AppSettings.getCailbrationStatus());
        // Only the absence of the green background is asserted, so any non-ready background
        // passes.
        assertNotEquals(R.drawable.gradient_green_btn, resId(view(R.id.new_test_start_test_btn).getBackground()));
    }

    @Test
    public void aCorruptCalibrationRecordLeavesTheDeviceUncalibrated() {
        AppSettings.setCailbrationStatus(false);
        LwdDeviceStandIn lwd = new LwdDeviceStandIn("LWD9000", "00:1E:C0:4A:11:07", true);
        // With a corrupt calibration record the link still comes up, but calibration stays false,
        // and the start button answers with the connect message instead of starting.
        lwd.calibrationCorrupted = true;
        connect(view(R.id.new_test_bluetooth), lwd);
        assertTrue(AppSettings.getDeviceConnectedStatus());
        assertFalse(AppSettings.getCailbrationStatus());
        tap(R.id.new_test_start_test_btn);
        assertEquals(home.getString(R.string.connect_device_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolbarBatteryIconShowsTheDeviceLevelAndATapShowsIt() {
        AppSettings.setBatteryIndicator(0);
        LwdDeviceStandIn lwd = new LwdDeviceStandIn("LWD9000", "00:1E:C0:4A:11:07", true);
        // A level of 35 falls in the band drawn by battery_20_40. The indicator is reset to 0
        // first, so the icon must come from this device.
        lwd.battery = 35;
        connect(view(R.id.new_test_bluetooth), lwd);
        ImageView battery = home.findViewById(R.id.toolbar_battery_indicator);
        assertEquals(View.VISIBLE, battery.getVisibility());
        assertEquals(R.drawable.battery_20_40, resId(battery.getDrawable()));

        battery.performClick();
        idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The tap shows the level as plain text in the form "Battery : 35 %".
        assertEquals("Battery : 35 %", message.getText().toString());
    }

    @Test
    public void soundButtonTogglesBetweenVoiceAndSound() {
        AppPrefs prefs = new AppPrefs(home);
        // The test starts from sound on. Each click flips the preference and changes both the
        // label and the top drawable (index 1 of the relative compound drawables).
        prefs.setSoundStatus(true);
        Button toggle = view(R.id.new_test_sound_voice_btn);
        toggle.performClick();
        assertFalse(prefs.getSoundStatus());
        assertEquals(home.getString(R.string.voice), toggle.getText().toString());
        assertEquals(R.drawable.ic_record_voice_over_black_24dp, resId(toggle.getCompoundDrawablesRelative()[1]));
        toggle.performClick();
        assertTrue(prefs.getSoundStatus());
        assertEquals(home.getString(R.string.sound), toggle.getText().toString());
        assertEquals(R.drawable.ic_volume_up_dull_yellow_36dp, resId(toggle.getCompoundDrawablesRelative()[1]));
    }
}
