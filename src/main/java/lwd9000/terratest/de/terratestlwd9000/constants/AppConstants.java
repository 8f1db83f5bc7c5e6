/*
 * Holds the app's shared constants: string keys used to pass and store values, resource ids,
 * integer codes, unit-conversion factors between metric and imperial quantities, the sampling
 * interval and default calibration figures. Everything is static final, so other classes read the
 * values directly and never need an instance.
 */
package lwd9000.terratest.de.terratestlwd9000.constants;

import lwd9000.terratest.de.terratestlwd9000.R;

public class AppConstants {

    public static final String SELECTED = "selected";
    /**
     * CONTAINER_LAYOUT_ID and CONTAINER both resolve to R.id.container, so either name refers to
     * the same view.
     */
    public static final int CONTAINER_LAYOUT_ID = R.id.container;
    public static final int LAYER_TYPE = 3000;
    public static final int SOIL_TYPE = 2000;
    public static final int SOIL_GROUP = 4000;
    public static final int CONTAINER = R.id.container;

    public static final String DEVICE_ID = "deviceid";
    public static final String USER_PROFILE = "user_profile";
    public static final String PROJECT_SETTINGS = "project_settings";
    public static final String PARAMS = "params";
    public static final String SHOW_MEASUREMENT = "show_measurement";

    public static final String CALIBRATION = "calibration";
    public static final String PLATE_DIAMETER = "plate_diameter";
    public static final String DISRIBUTION_FACTOR = "distribution_factor";
    public static final String BATTERY = "battery";
    public static final String CALIBRATION_DATE = "calibrationdate";

    public static final String LOGO = "logo";
    public static final String BITMAP = "bitmap";
    public static final String DLDType = "dialogType";

    public static final String CLIENT = "client";
    public static final String LOCATION = "location";
    public static final String SITE = "site";
    public static final String JOB = "job";

    public static final String ID = "id";
    public static final String STREET = "street";
    public static final String CITY = "city";
    public static final String ZIP = "zip";
    public static final String POSTCODE = "postcode";
    public static final String COUNTRY = "country";
    public static final String ADDRESS = "address";
    public static final String PHONE = "phone";
    public static final String EMAIL = "email";
    public static final String WEB = "web";
    public static final String DESC = "desc";
    public static final String WEATHER = "weather";
    public static final String CSV = "csv";
    public static final String PDF = "pdf";
    public static final String PATH = "path";
    public static final String IS_AVAILABLE = "available";
    public static final String GEO_1 = "geo_1";
    public static final String GEO_2 = "geo_2";
    public static final String TITLE = "title";
    public static final String COMPANY = "company";
    public static final String FAX = "fax";
    public static final String POISSION = "poisson";
    public static final String STRESS = "stress";

    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String MEASUREMENT = "measurement";
    public static final String D1 = "d1";
    public static final String D2 = "d2";
    public static final String D3 = "d3";
    public static final String TC9 = "tc9";
    public static final String EVD = "evd";
    public static final String EVD1 = "evd1";
    public static final String EVD2 = "evd2";

    public static final String SOUND = "sound";
    public static final String CUSTOMER_COUNT = "customer_count";
    public static final String CUSTOMER_NAME = "customer_name";
    public static final String SITE_NAME = "site_name";
    public static final String LOCATION_NAME = "location_name";
    public static final String JOB_NAME = "job_name";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";

    public static final String DROPS = "drops";
    public static final String POSITION = "position";
    public static final String UNIT = "unit";



    public static final String DROP_POINT = "drop_point";
    public static final String POINT = "point";
    public static final String PLACE = "place";
    public static final String LAYER = "layer";



    public static final String SELECTED_LOCATION = "selected_location";
    public static final String MUSIC_FILE_EXTERNSION = ".mp3";
    public static final String MUSIC_STORE_DIRECTORY = "audios";


    public static final String METRIC = "metric";
    public static final String IMPERIAL = "imperial";


//    constants definition

    public static final double mm_per_inch = 25.4;
    /**
     * One mil is a thousandth of an inch, so this is 25.4 / 1000; for example, 10 mil × 0.0254 =
     * 0.254 mm.
     */
    public static final double mm_per_mil = 0.0254;
    public static final double mm_per_m = 1000;

    /**
     * Multiply millimetres by this to get micrometres: 0.5 mm × 1000 = 500 µm.
     */
    public static final double um_per_mm = 1000;
    public static final int N_per_kN = 1000;
    /**
     * This is an int, so 2 × pa_per_Mpa stays in integer arithmetic and gives 2 000 000 Pa;
     * products above about 2147 MPa exceed the int range.
     */
    public static final int pa_per_Mpa = 1000000;
    /**
     * Multiply a force in pound-force by this to get kilonewtons: 1000 lbf × 0.0044482 ≈ 4.448 kN.
     */
    public static final double kN_per_lbf = 0.00444822059944272;
    /**
     * Multiply pounds per square inch by this to get kilopascals: 10 psi × 6.8948 ≈ 68.95 kPa.
     */
    public static final double kPa_per_psi = 6.8947572708129882812e0;
    /**
     * The psi factor can be reused because both sides scale by 1000 (1 ksi = 1000 psi and 1 MPa =
     * 1000 kPa), so 2 ksi ≈ 13.79 MPa.
     */
    public static final double MPa_per_ksi = kPa_per_psi;
    /**
     * An interval of 0.125 ms between samples is 8000 samples per second; sample_time_s below
     * holds the same interval in seconds.
     */
    public static final double sample_time_ms = 0.125;
    public static final double sample_time_s = 0.125e-3;    //  0.000125

    public static final int plate_radius_default = 150;
    /**
     * Default scale for turning raw sample counts into velocity: 100 digits × 15.258 = 1525.8
     * µm/s.
     */
    public static final float um_over_s_per_digit_default = 15.258f;
    /**
     * Default scale for turning raw counts into force: 1000 digits × 0.26964 = 269.64 N, or about
     * 0.27 kN after dividing by N_per_kN.
     */
    public static final float N_per_digit_default = 0.26964f;
    public static final int pulse_threshold_default = 3;

    public static final String PREF_PLATE_RADIUS = "prefs_plate_radius";

    /**
     * Fields of a nested interface are implicitly public static final, so callers write
     * REQUEST_CODE.BLUETOOTH.
     */
    public interface REQUEST_CODE{
        int BLUETOOTH = 1000;
    }

}
