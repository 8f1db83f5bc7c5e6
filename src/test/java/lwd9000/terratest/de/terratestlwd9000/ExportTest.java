/*
 * Seeds one job with two locations and three drops, exports them from the site, job, location and
 * drop lists, and inspects the files in the mail the app starts. export ticks the format radios,
 * confirms, polls for the chooser intent and maps each content URI back to a file in the external
 * files folder. The CSV is split into label rows and location columns, and TC9 files are read as
 * JSON. The PDF is flattened by pdf into searchable text, so that page counts, drawn images and
 * shown strings can be counted with regular expressions.
 */
package lwd9000.terratest.de.terratestlwd9000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Measurements;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;

/** J20 export from the four lists, J12 the location photo in the PDF. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest extends AppFixture {

    /**
     * The weather text each drop carries; the TC9 and CSV must pass it through unchanged.
     */
    private static final String WEATHER = "18 Deg. C Scattered clouds";

    private Location na;

    /** The seeded location NA with two drops and a second location P2 with one, in the seeded job. */
    private void seed() {
        Sites site = db().sitesDao().getAllSites().get(0);
        Jobs job = db().jobsDao().getSelectedJobs(site.getSid()).get(0);
        na = db().locationDao().getSelectedLocations(site.getSid(), job.getJid()).get(0);
        Location p2 = new Location();
        p2.setName("P2");
        // P2 has dates and temperatures, but its image and filename are empty, so it has no photo.
        p2.setDate("06 May 2024");
        p2.setTime("10:20 AM");
        p2.setAirTemp("14.5");
        p2.setSurfaceTemp("12.0");
        p2.setImage("");
        p2.setFilename("");
        p2.setSid(site.getSid());
        p2.setJid(job.getJid());
        // createLocation returns the new id. Setting it back lets drop copy P2's lid.
        p2.setLid(db().locationDao().createLocation(p2));
        // Forces of 7.071, 6.852 and 7.315 kN; the tests find these values again in the exports.
        db().measurementDao().createMeasurement(drop(na, 7.071, 0.354, "10:15:30"));
        db().measurementDao().createMeasurement(drop(na, 6.852, 0.402, "10:16:05"));
        db().measurementDao().createMeasurement(drop(p2, 7.315, 0.281, "10:21:40"));
    }

    /** A drop as MeasurementFragment.saveMeasurement fills it, on the 300 mm plate. */
    private static Measurements drop(Location loc, double forceKN, double deflectionMm, String time) {
        Measurements m = new Measurements();
        m.setSid(loc.getSid());
        m.setJid(loc.getJid());
        m.setLid(loc.getLid());
        m.setDate("2024-05-06");
        m.setTime(time);
        m.setMeasurement_date_time("06.05.2024 " + time);
        m.setWeather(WEATHER);
        m.setTemp_air(loc.getAirTemp());
        m.setSurface(loc.getSurfaceTemp());
        m.setUtm("");
        // A radius of 0.15 m, which the CSV reports as a diameter of 300.0 mm.
        m.setPlate_radius(0.15);
        m.setPoisson_ratio(0.5);
        m.setDist_factor(2.0);
        m.setDistance_2(300);
        m.setDistance_3(600);
        // Contact pressure is force over plate area: 7.071 / (π · 0.0225) ≈ 7.071 / 0.0707 ≈
        // 100.0.
        double press = forceKN / (Math.PI * 0.15 * 0.15);
        m.setForce(forceKN);
        m.setPress(press);
        m.setPulse(17.9);
        m.setDist_1(deflectionMm);
        m.setDist_2(deflectionMm / 3);
        m.setDist_3(deflectionMm / 7);
        // 0.75 equals 1 − 0.5², from the Poisson ratio set above. For 7.071 kN and 0.354 mm this
        // gives 1.5 · 100.0 · 0.15 / 0.354 ≈ 63.6.
        m.setEmod_1(2 * 0.75 * press * 0.15 / deflectionMm);
        m.setEmod_2(m.getEmod_1() * 1.5);
        m.setEmod_3(m.getEmod_1() * 1.8);
        // 512 samples at 0.125 ms: a half-sine pulse of 18 ms from 5 ms on
        Double[] force = new Double[512], geo1 = new Double[512], geo2 = new Double[512], geo3 = new Double[512];
        for (int i = 0; i < 512; i++) {
            // The pulse is nonzero for samples 41 to 183. It spans 144 samples, that is 144 ·
            // 0.125 = 18 ms, and starts at 40 · 0.125 = 5 ms.
            double shape = i > 40 && i < 184 ? Math.sin(Math.PI * (i - 40) / 144) : 0;
            force[i] = forceKN * shape;
            geo1[i] = deflectionMm * shape;
            geo2[i] = deflectionMm / 3 * shape;
            geo3[i] = deflectionMm / 7 * shape;
        }
        // Arrays.toString writes "[a, b, …]" with 512 comma-separated entries, which is why a TC9
        // geo1 splits into 512 parts.
        m.setPower_arr(Arrays.toString(force));
        m.setPower_org_arr(Arrays.toString(force));
        m.setGeo1_arr(Arrays.toString(geo1));
        m.setGeo2_arr(Arrays.toString(geo2));
        m.setGeo3_arr(Arrays.toString(geo3));
        m.setMaxforceplot(forceKN);
        m.setMinforceplot(0);
        // A plain white JPEG as the drop's graph; each PDF page draws one as an image.
        m.setGraph(jpeg(480, 240, Color.WHITE));
        return m;
    }

    private static byte[] jpeg(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private void openList(int row) {
        tap(R.id.new_test_project_settings_layout);
        tap(row);
        // idle(100) also runs main-looper tasks posted with delays up to 100 ms, giving the list
        // time to fill.
        idle(100);
    }

    /** Presses export, ticks the formats and yes, and returns the files the one mail then carries. */
    private List<File> export(int... radios) throws Exception {
        tap(R.id.list_option_export_btn);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each radio is clicked once, so passing a format ticks it.
        for (int radio : radios) dialog.findViewById(radio).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent chooser = null;
        // The mail may only be started after work that is not run by the main looper. The loop
        // therefore sleeps and idles up to 500 times, about 10 s, until an activity start is
        // recorded.
        for (int i = 0; i < 500 && chooser == null; i++) {
            Thread.sleep(20);
            idle();
            chooser = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull("no mail was sent", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a single SEND_MULTIPLE intent, and its EXTRA_STREAM lists every
        // exported file.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        List<File> files = new ArrayList<>();
        for (Uri uri : mail.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            assertEquals("content", uri.getScheme());
            assertEquals("lwd9000.terratest.de.terratestlwd9000.fileprovider", uri.getAuthority());
            // Each URI's last segment is taken as a file name directly in the external files
            // folder; a file kept in a subfolder would not be found.
            File file = new File(home.getExternalFilesDir(null), uri.getLastPathSegment());
            assertTrue(file + " missing", file.isFile());
            files.add(file);
        }
        return files;
    }

    private static List<File> ending(List<File> files, String suffix) {
        List<File> found = new ArrayList<>();
        // Keeps the files whose names end with the suffix, in their original order.
        for (File f : files) if (f.getName().endsWith(suffix)) found.add(f);
        return found;
    }

    private static int count(String text, String regex) {
        // Counts non-overlapping matches, scanning from left to right.
        Matcher m = Pattern.compile(regex).matcher(text);
        int n = 0;
        while (m.find()) n++;
        return n;
    }

    /**
     * The PDF's bytes followed by its inflated streams and the strings the pages show, each in
     * parentheses: pdfjet deflates the content streams and writes text as hex strings.
     */
    private static String pdf(File file) throws Exception {
        // ISO-8859-1 maps each byte to one char and back, so the binary stream data survives the
        // trip through a String.
        String raw = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        StringBuilder text = new StringBuilder(raw);
        // Each stream starts 7 characters after "stream\n" and runs to "endstream". The next
        // search starts past that 9-character keyword.
        for (int at = raw.indexOf("stream\n"), end; at >= 0; at = raw.indexOf("stream\n", end + 9)) {
            end = raw.indexOf("endstream", at);
            Inflater inflater = new Inflater();
            inflater.setInput(raw.substring(at + 7, end).getBytes(StandardCharsets.ISO_8859_1));
            // At most 65536 inflated bytes are kept per stream; anything beyond is not searched.
            byte[] out = new byte[1 << 16];
            String content = new String(out, 0, inflater.inflate(out), StandardCharsets.ISO_8859_1);
            text.append(content);
            // Each pair of hex digits in a TJ string becomes one character, and the parentheses
            // let a test match a whole shown string such as "(7.071)".
            for (Matcher hex = Pattern.compile("\\[<([0-9A-F]*)>\\] TJ").matcher(content); hex.find(); ) {
                text.append('(');
                for (int i = 0; i < hex.group(1).length(); i += 2) {
                    text.append((char) Integer.parseInt(hex.group(1).substring(i, i + 2), 16));
                }
                text.append(')');
            }
        }
        return text.toString();
    }

    /** Images drawn on the pages. */
    private static int images(String pdf) {
        // "/ImN Do" is the operator that paints a named image, so this counts image draws, not
        // image objects.
        return count(pdf, "/Im\\d+ Do");
    }

    @Test
    public void sitesExportPdfAndTc9PerLocationWithDrops() throws Exception {
        seed();
        openList(R.id.project_settings_site_layout);
        tap(R.id.list_option_export_btn);
        // Exporting with nothing ticked only shows the select-sites toast.
        assertEquals(home.getString(R.string.select_sites), ShadowToast.getTextOfLatestToast());

        tap(R.id.list_option_select_all);
        List<File> files = export(R.id.export_pdf_radio, R.id.export_tc9_radio);
        // One PDF plus one TC9 for each location that has drops, NA and P2.
        assertEquals(3, files.size());
        assertEquals(1, ending(files, ".pdf").size());
        Map<String, JSONObject> byLocation = new HashMap<>();
        for (File f : ending(files, ".tc9")) {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            byLocation.put(json.getString("loc_name"), json);
        }
        JSONObject tc9 = byLocation.get("NA");
        assertEquals("NA", tc9.getString("site"));
        assertEquals(WEATHER, tc9.getString("weather"));
        assertEquals(2, tc9.getJSONArray("drops").length());
        // The drops keep their save order, so drop 0 at NA is 7.071.
        assertEquals(7.071, tc9.getJSONArray("drops").getJSONObject(0).getDouble("force"), 1e-9);
        assertEquals(512, tc9.getJSONArray("drops").getJSONObject(1).getString("geo1").split(",").length);
        tc9 = byLocation.get("P2");
        assertEquals(1, tc9.getJSONArray("drops").length());
        assertEquals(7.315, tc9.getJSONArray("drops").getJSONObject(0).getDouble("force"), 1e-9);
        assertEquals("14.5", tc9.getString("air_temp"));
    }

    @Test
    public void jobsExportOneCsvWithAColumnPerLocationAndAPdf() throws Exception {
        seed();
        openList(R.id.project_settings_job_layout);
        // Ticks only the first job row, the seeded job that holds both locations.
        inRow(R.id.job_settings_listview, 0, R.id.job_custom_row_checkbox).performClick();
        // a decimal comma in the default locale still gives decimal points
        Locale.setDefault(Locale.GERMANY);
        List<File> files = export(R.id.export_csv_radio, R.id.export_pdf_radio);
        assertEquals(2, files.size());
        assertEquals(1, ending(files, ".pdf").size());
        Map<String, String> rows = new HashMap<>();
        List<String> lines = Files.readAllLines(ending(files, ".csv").get(0).toPath());
        for (String line : lines) {
            // Each line is split at its first ';' into a label and the columns after it, one per
            // location.
            rows.put(line.substring(0, line.indexOf(';')), line.substring(line.indexOf(';') + 1));
        }
        // 18 lines plus one block of 980 for each drop slot. NA's two drops make two blocks, s1
        // and s2.
        assertEquals(18 + 2 * 980, lines.size());
        assertEquals("NA;P2", rows.get("Local Test Point:"));
        assertEquals("2;1", rows.get("Number of Drops"));
        assertEquals(WEATHER + ";" + WEATHER, rows.get("Weather/Temperature:"));
        assertEquals("7.071;7.315", rows.get("s1.Force [kN]"));
        // P2 has no second drop, so its s2 cell is empty.
        assertEquals("6.852;", rows.get("s2.Force [kN]"));
        assertEquals("300.0;300.0", rows.get("s1.Plate Diameter [mm]"));
        assertEquals("0.50;0.50", rows.get("s1.Poissons Ratio"));
        assertEquals("2.00;2.00", rows.get("s1.Distribution Factor"));
        // Only the format is checked: one digit, a point and four decimals in each column, so a
        // decimal comma from the German locale would fail.
        assertTrue(rows.get("s1.Force(12.5ms) [kN]").matches("\\d\\.\\d{4};\\d\\.\\d{4}"));
    }

    @Test
    public void locationsExportOnePdfWithAPagePerDropAndTc9s() throws Exception {
        seed();
        openList(R.id.project_settings_location_layout);
        tap(R.id.list_option_select_all);
        // TC9 is listed before PDF here, so the order of the ticks does not matter.
        List<File> files = export(R.id.export_tc9_radio, R.id.export_pdf_radio);
        assertEquals(3, files.size());
        assertEquals(2, ending(files, ".tc9").size());
        String pdf = pdf(ending(files, ".pdf").get(0));
        assertTrue(pdf.startsWith("%PDF"));
        // \b keeps "/Type /Pages" out of the count, which leaves one page for each of the three
        // drops.
        assertEquals(3, count(pdf, "/Type /Page\\b"));
        // Each value must appear as a whole string shown on some page.
        for (String value : new String[]{"(7.071)", "(6.852)", "(7.315)", "(P2)", "(" + WEATHER + ")"}) {
            assertTrue(value, pdf.contains(value));
        }
        // a graph per page and no photo, as the locations have none
        assertEquals(3, images(pdf));
    }

    @Test
    public void dropsExportEveryTickedFormatWithThePhotoInThePdf() throws Exception {
        // Only NA gets a photo, and it is stored as a file URI in the location record.
        seed();
        // stored as NewLocationFragment stores a photo; Robolectric's MediaStore hands the PDF
        // writer a blank 100x100 bitmap for it, so the test sees that it is drawn, not its pixels
        File photo = new File(home.getFilesDir(), "point.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg(64, 48, Color.rgb(120, 90, 60)));
        }
        db().locationDao().updateLocationImage(na.getLid(), Uri.fromFile(photo).toString());
        openList(R.id.project_settings_drop_layout);
        // Row 1 is NA's second drop, 6.852; the PDF must contain only that drop.
        inRow(R.id.drop_list, 1, R.id.loc_custom_row_checkbox).performClick();
        List<File> files = export(R.id.export_pdf_radio, R.id.export_csv_radio, R.id.export_tc9_radio);
        assertEquals(3, files.size());
        assertEquals(1, ending(files, ".csv").size());
        assertEquals(1, ending(files, ".tc9").size());
        String pdf = pdf(ending(files, ".pdf").get(0));
        // One ticked drop gives a single page, and it must not show the other drop at the same
        // location.
        assertEquals(1, count(pdf, "/Type /Page\\b"));
        assertTrue(pdf.contains("(6.852)"));
        assertFalse(pdf.contains("(7.071)"));
        // the drop's graph and the location's photo
        assertEquals(2, images(pdf));
    }
}
