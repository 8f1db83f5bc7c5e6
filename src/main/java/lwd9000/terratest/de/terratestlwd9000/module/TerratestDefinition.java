/*
 * Holds the module's shared constants: storage folder and file names, language codes, unit
 * strings, calibration reminder codes, calibration order costs and timing intervals in
 * milliseconds. TerratestAppEngine joins the folder constants to paths, so their slashes matter:
 * TERRATEST_OPEN_DIR carries its own, IMAGE_STORE_DIRECTORY has none.
 */
package lwd9000.terratest.de.terratestlwd9000.module;

public class TerratestDefinition {

    public static final String INVALID_VALUE = "N/A";

    public static final double MEASUREMENT_EVD_FACTOR = 22.5;

    public static final float MEASUREMENT_TIME_INTERVAL = 0.2f;

    public static final int TTD_FILE_BUFFER_LEN = 512;

    public static final String TTD_FILENAME = "ttd_dummy";
    /**
     * Extensions include their leading dot, e.g. TTD_FILENAME + TTD_FILE_EXTERNSION is
     * "ttd_dummy.TTD".
     */
    public static final String TTD_FILE_EXTERNSION = ".TTD";

    /**
     * A pattern with a two-digit year, then month and day, separated by hyphens.
     */
    public static final String TERRATEST_DEVICE_CALIBRATION_DATE_FORMAT = "yy-MM-dd";

    // Photo store directory (created at runtime)
    public static final String IMAGE_STORE_DIRECTORY = "images";

    // Measurement protocol store directory
    public static final String MEASUREMENT_PROTOCOL_STORE_DIRECTORY = "measurements";

    // music/audio store directory
    public static final String MUSIC_STORE_DIRECTORY = "audios";
    public static final String MUSIC_FILE_EXTERNSION = ".mp3";

    public static final int PHOTO_MAX_SIZE = 1000;

    public static final String LANGUAGE_GERMAN = "de";
    public static final String LANGUAGE_ENGLISH = "en";
    public static final String LANGUAGE_POLISH = "pl";
    public static final String LANGUAGE_RUSSIAN = "ru";

    public static final String USER_PROFILE_ICON = "user_profile_icon.png";
    public static final String IMAGE_EXTENTION_NAME = ".png";

    public static final String CURRENCY_EURO = " ?";

    public static final String TEMPERATUR_UNIT = "?C";
    public static final String DEGREE_UNIT = "?";

    public static final int TERRATEST_PHOTO_JPEG_QUALITY = 80;

    /**
     * TerratestAppEngine appends this straight to the external storage path and then appends
     * TERRATEST_LOGFILE_NAME with no separator, so the log lands at the storage root plus
     * /TERRATEST/terratest_logfile.log and both slashes are needed.
     */
    public static final String TERRATEST_OPEN_DIR = "/TERRATEST/";
    public static final String TERRATEST_LOGFILE_NAME = "terratest_logfile.log";

    /*
    Calibration Order warning
     */
    public static final int CALIBRATION_REMINDER_30_DAYS = 0;
    /**
     * With CALIBRATION_REMINDER_30_DAYS = 0 above, the codes run 0 to 3 as the days named go 30,
     * 3, 1, 0.
     */
    public static final int CALIBRATION_REMINDER_3_DAYS = 1;
    public static final int CALIBRATION_REMINDER_1_DAY = 2;
    public static final int CALIBRATION_REMINDER_0_DAY = 3;

    /*
    Calibration Order cost
     */
    public static final double VAT = 0.19;
    /**
     * VAT above is a fraction rather than a percentage, e.g. 175.00 × 0.19 = 33.25; the
     * two-packaging cost of 56.00 is exactly twice the one-packaging 28.00.
     */
    public static final double CALIBRATION_ORDER_10KG_COST = 175.00;
    public static final double CALIBRATION_ORDER_10_15KG_COST = 350.00;
    public static final double CALIBRATION_ORDER_SELF_SHIPMENT_COST = 0.00;
    public static final double CALIBRATION_ORDER_SELECT_SHIPMENT_ONE_PACKAGING_FOR_TRANSPORT_BOX_COST = 28.00;
    public static final double CALIBRATION_ORDER_SELECT_SHIPMENT_TWO_PACKAGINGS_FOR_DEVICE_COST = 56.00;
    public static final double CALIBRATION_ORDER_SELECT_SHIPMENT_WITHOUT_PACKAGING_COST = 0.00;
    public static final double CALIBRATION_ORDER_SELECT_PICKUP_SHIPMENT_WITHOUT_TRANSPORT_BOX_COST = 155.00;
    public static final double CALIBRATION_ORDER_SELECT_PICKUP_SHIPMENT_WITH_TRANSPORT_BOX_COST = 195.00;

    public static final String FONT_STORE_DIRECTORY = "fonts";
    public static final String PDF_FILE_EXTERNSION = ".pdf";
    public static final String CAPTURE_PHOTO_TEMP_PATH = "/tmp";

    // Keep Alive ping interval
    public static final int KEEP_ALIVE_PING_INTERVAL_IN_MILLISECOND = 5000;

    // Ping to display measurement data
    public static final int MEASUREMENT_PING_INTERVAL_IN_MILLISECOND = 500;

    // Wait time when a new measurement is started
    public static final int START_MEASUREMENT_TIME_IN_MILLISECOND = 4000;

    /**
     * 2000 ms is half of START_MEASUREMENT_TIME_IN_MILLISECOND; the 5000 ms keep-alive interval
     * spans ten 500 ms measurement pings.
     */
    public static final int BLOCK_MEASUREMENT_TIME_IN_MILLISECOND = 2000;
}
