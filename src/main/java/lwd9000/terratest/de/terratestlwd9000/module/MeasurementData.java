/*
 * Holds one measurement record: its metadata (user, date, GPS position, device, head type,
 * calibration), up to three Measurement drops and, for LWD9000 records, 512-value power buffers.
 * Result getters average the three drops and derive depression, speed, s/v and Evd values, each
 * returning 0.0 and logging an error unless exactly three drops are stored. Other getters render
 * these values and dates as locale-formatted strings, or as the compact GPS and date forms used by
 * createMeasurementDataProtocol. That method builds the binary TTD buffer from the metadata and
 * the three drop graphs, and generateTTDFileName derives a hex file name from the record date.
 */
package lwd9000.terratest.de.terratestlwd9000.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lwd9000.terratest.de.terratestlwd9000.models.data.Measurement;

/***
 * Measurement Data class
 */
public class MeasurementData {
    private static final String TAG = "MeasurementData";
    /**
     * Maximum number of drops addMeasurement accepts; every average and Evd getter also requires
     * exactly this many stored.
     */
    public static final int measurementCount = 3;
    private int dropCounts;

    /**
     * Starts at 0 until a database id is set.
     */
    private int id = 0; // database id

    private int userProfileId;
    private Date date;
    private double gpsLatitude = 0.0;
    private double gpsLongitude = 0.0;
    private Bitmap photo;
    private String photoName; // name of the photo file
    private String deviceId; // id of the TT eView
    private int headType = 0; // 0 = 10kN 1 = 15kN
    private String weather; // weather info, optional information
    /**
     * Never null after construction, because both constructors install an empty list.
     */
    private ArrayList<Measurement> measurements;
    private Date calibrationDate;
    private double calibrationFactor;
    private String softwareVersion;
    private boolean selected = false;
    private String notice;
    private String resultMessage;
    /**
     * Plot range values, only stored and returned here.
     */
    double  minforceplot=0;
    double  maxforceplot=0;
    /**
     * Selects the Evd path in getEvdResult: true returns the first drop's EMod, false computes it
     * from the average depression.
     */
    private boolean isLdw9000Data=false;
    /**
     * Allocated with 512 entries only by the no-argument constructor; the boolean constructor
     * leaves both buffers null.
     */
    float [] power;
    float [] org_power;
    double  pulse;
    double  press;
    double  force;
    double  plate_radius;

    // LWD9000 data with 512 value power buffers
    public MeasurementData() {
        this.isLdw9000Data = true;
        this.setMeasurements(new ArrayList<Measurement>());
        this.power = new float[512];
        this.org_power = new float[512];
    }

    /**
     * Does not allocate power buffers, so setOrgPowerValues cannot be used on these records until
     * setPowerValues or another path supplies them.
     */
    public MeasurementData(boolean isLdw9000Data) {
        this.isLdw9000Data = isLdw9000Data;
        this.setMeasurements(new ArrayList<Measurement>());
    }

    public boolean isLdw9000Data() {
        return isLdw9000Data;
    }

    public float[] getPowerValues() { return power;}

    /**
     * Stores the caller's array reference and marks the record as LWD9000 data, which switches
     * getEvdResult to the EMod path.
     */
    public void setPowerValues(float[] power)
    {
        this.power = power;
        this.isLdw9000Data=true;
    }

    public float[] getOrgPowerValues() {
        return org_power;
    }

    /**
     * Copies element by element into the existing org_power buffer instead of replacing it, so
     * that buffer must exist and val must be no longer than it (512 entries for the no-argument
     * constructor); null is ignored.
     */
    public void setOrgPowerValues(float[] val)
    {
        if(val != null) {
            for(int i=0;i<val.length;i++)
            {
                org_power[i]=val[i];
            }
        }
    }

    public double getForce() {
        return force;
    }

    public void setForce(double force) {
        this.force = force;
    }

    public double getMinforceplot() {
        return minforceplot;
    }

    public void setMinforceplot(double minforceplot) {
        this.minforceplot = minforceplot;
    }

    public double getMaxforceplot() {
        return maxforceplot;
    }

    public void setMaxforceplot(double maxforceplot) {
        this.maxforceplot = maxforceplot;
    }

    public double getPress() {
        return this.press;
    }

    public void setPress(double press) {
        this.press = press;
    }

    public String getPressInString(Locale loc) {
        NumberFormat nf = NumberFormat.getInstance(loc);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        return nf.format(getPress());
    }

    /**
     * Divides by 1000 before formatting with exactly two decimals, so a force of 7070 prints as
     * "7.07" in an English locale.
     */
    public String getForceInString(Locale loc) {
        NumberFormat nf = NumberFormat.getInstance(loc);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        return nf.format(getForce()/1000);
    }

    public String getPulseInString(Locale loc) {
        NumberFormat nf = NumberFormat.getInstance(loc);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        return nf.format(getPulse());
    }

    public double getPlateRadius() {
        return this.plate_radius;
    }

    public void setPlateRadius(double rad) {
         this.plate_radius=rad;
    }

    public double  getPulse() {
        return this.pulse;
    }

    public void setPulse(double pulse) {
        this.pulse=pulse;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserProfileId() {
        return userProfileId;
    }

    public void setUserProfileId(int userProfileId) {
        this.userProfileId = userProfileId;
    }

    public double getGpsLatitude() {
        return this.gpsLatitude;
    }

    /**
     * A null locale falls back to English; six fixed decimals give, for example, "48.123400".
     */
    public String getGpsLatitudeInString(Locale locale) {
        Locale myLocale = locale;
        if(myLocale == null) {
            myLocale = Locale.ENGLISH;
        }
        NumberFormat df = NumberFormat.getInstance(myLocale);
        if(df != null) {
            df.setMaximumFractionDigits(6);
            df.setMinimumFractionDigits(6);
            return df.format(getGpsLatitude());
        }
        return null;
    }

    /**
     * Splits the absolute latitude into whole degrees and decimal minutes: 48.5 gives 48 degrees
     * and (48.5 - 48) * 60 = 30 minutes, printed as "48", the literal separator, "30.0000" and
     * "N". Negative values drop their sign and get "S".
     */
    public String getGpsLatitudeInPDFString(Locale locale) {
        Locale myLocale = locale;
        if(myLocale == null) {
            myLocale = Locale.ENGLISH;
        }
        NumberFormat df = NumberFormat.getInstance(myLocale);
        if(df != null) {
            int dezValue = (int) Math.abs(this.gpsLatitude);
            double minValue = (Math.abs(this.gpsLatitude) - dezValue) * 60;
            df.setMaximumFractionDigits(4);
            df.setMinimumFractionDigits(4);
            // Two integer digits are enough because minutes derived from a fraction are always
            // below 60.
            df.setMaximumIntegerDigits(2);
            df.setMinimumIntegerDigits(2);

            Locale myLocale2 = locale;
            if(myLocale2 == null) {
                myLocale2 = Locale.ENGLISH;
            }
            return String.format(myLocale2, "%02d", dezValue) +"?"+ df.format(minValue) + (this.gpsLatitude >= 0 ? "N" : "S");
        }
        return null;
    }

    public String getGpsLongitudeInString(Locale locale) {
        Locale myLocale = locale;
        if(myLocale == null) {
            myLocale = Locale.ENGLISH;
        }
        NumberFormat df = NumberFormat.getInstance(myLocale);
        if(df != null) {
            df.setMaximumFractionDigits(6);
            df.setMinimumFractionDigits(6);
            return df.format(getGpsLongitude());
        }
        return null;
    }

    /**
     * Same degree/minute split as the latitude form, with "E" for zero or positive and "W" for
     * negative; degrees use "%02d", so values of 100 or more print three digits.
     */
    public String getGpsLongitudeInPDFString(Locale locale) {
        Locale myLocale = locale;
        if(myLocale == null) {
            myLocale = Locale.ENGLISH;
        }
        NumberFormat df = NumberFormat.getInstance(myLocale);
        if(df != null) {
            int dezValue = (int) Math.abs(this.gpsLongitude);
            double minValue = (Math.abs(this.gpsLongitude) - dezValue) * 60;
            df.setMaximumFractionDigits(4);
            df.setMinimumFractionDigits(4);
            df.setMaximumIntegerDigits(2);
            df.setMinimumIntegerDigits(2);
            Locale myLocale2 = locale;
            if(myLocale2 == null) {
                myLocale2 = Locale.ENGLISH;
            }

            return String.format(myLocale2, "%02d", dezValue)+"?"+ df.format(minValue) + (this.gpsLongitude >= 0 ? "E" : "W");
        }
        return null;
    }

    /**
     * Both parts are joined by ";" only when isGpsValid holds; otherwise the literal "N/A" is
     * returned.
     */
    public String getGpsLatLngInPDFString(Locale locale) {
        if(isGpsValid()) {
            return getGpsLatitudeInPDFString(locale) + ";" + getGpsLongitudeInPDFString(locale);
        }
        return "N/A";
    }

    /**
     * Fixed English form with no separator: 48.5 gives "48" + "30.0000" + "N" = "4830.0000N",
     * always ten characters for latitudes below 100 degrees, which matches the ten bytes
     * createMeasurementDataProtocol copies.
     */
    public String getGpsLatitudeInTTD() {
        int dezValue = (int) Math.abs(this.gpsLatitude);
        double minValue = (Math.abs(this.gpsLatitude) - dezValue) * 60;
        NumberFormat df = NumberFormat.getInstance(Locale.ENGLISH);
        df.setMaximumFractionDigits(4);
        df.setMinimumFractionDigits(4);
        df.setMaximumIntegerDigits(2);
        df.setMinimumIntegerDigits(2);
        return String.format(Locale.ENGLISH, "%02d", dezValue) + df.format(minValue) + (this.gpsLatitude >= 0 ? "N" : "S");
    }

    /**
     * Degrees are padded to three digits, so 9.25 gives "009" + "15.0000" + "E" = "00915.0000E",
     * eleven characters, matching the eleven bytes reserved for easting in the protocol buffer.
     */
    public String getGpsLongitudeInTTD() {
        int dezValue = (int) Math.abs(this.gpsLongitude);
        double minValue = (Math.abs(this.gpsLongitude) - dezValue) * 60;
        NumberFormat df = NumberFormat.getInstance(Locale.ENGLISH);
        df.setMaximumFractionDigits(4);
        df.setMinimumFractionDigits(4);
        df.setMaximumIntegerDigits(2);
        df.setMinimumIntegerDigits(2);
        return String.format(Locale.ENGLISH, "%03d", dezValue) + df.format(minValue) + (this.gpsLongitude >= 0 ? "E" : "W");
    }

    public void setGpsLatitude(double gpsLatitude) {
        this.gpsLatitude = gpsLatitude;
    }

    public double getGpsLongitude() {
        return this.gpsLongitude;
    }

    public void setGpsLongitude(double gpsLongitude) {
        this.gpsLongitude = gpsLongitude;
    }

    /**
     * Zero is the unset default of both coordinates, so a position with either coordinate exactly
     * 0.0 is treated as having no GPS fix.
     */
    public boolean isGpsValid() {
        return (getGpsLatitude() != 0.0 && getGpsLongitude() != 0.0);
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhotoName(String photoName) {
        Log.v(TAG, "setPhotoName: " + photoName);
        this.photoName = photoName;
    }

    /**
     * Returns an empty string instead of null when no name was set, as the device id, weather and
     * software version getters also do.
     */
    public String getPhotoName() {
        if (this.photoName != null) {
            return this.photoName;
        }
        return "";
    }

    public String getPhotoBase64(Context context) {


        Log.d(TAG, "getPhotoBase64 " + getPhotoName());
        return null;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public String getDeviceId() {
        if (deviceId != null) {
            return deviceId;
        }
        return "";

    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getHeadType() {
        return headType;
    }

    public void setHeadType(int headType) {
        this.headType = headType;
    }

    public String getWeather() {
        if (weather != null) {
            return weather;
        }
        return "";
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    /**
     * Gives six plain binary bytes: year modulo 100, month 1 to 12, day, hour (0 to 23), minute
     * and second. When no date is set the current time is used, so the result, and the file name
     * built from it, change from call to call.
     */
    public byte[] getDateInTTD() {
        Log.v(TAG, "getDateInTTD");
        byte[] res = new byte[6];
        for (int i = 0; i < 6; i++)
            res[i] = 0;
        if (date != null) {
            Log.v(TAG, "date valid");
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int year = cal.get(Calendar.YEAR);
            year = year % 100;
            Log.v(TAG, "year : " + year);
            // Calendar months count from 0, so 1 is added to store January as 1.
            int month = cal.get(Calendar.MONTH) + 1;

            res[0] = (byte) year;
            res[1] = (byte) month;
            res[2] = (byte) cal.get(Calendar.DAY_OF_MONTH);
            res[3] = (byte) cal.get(Calendar.HOUR_OF_DAY);
            res[4] = (byte) cal.get(Calendar.MINUTE);
            res[5] = (byte) cal.get(Calendar.SECOND);
        } else {
            Log.e(TAG, "date invalid");
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            year = year % 100;
            Log.v(TAG, "year : " + year);
            int month = cal.get(Calendar.MONTH) + 1;

            res[0] = (byte) year;
            res[1] = (byte) month;
            res[2] = (byte) cal.get(Calendar.DAY_OF_MONTH);
            res[3] = (byte) cal.get(Calendar.HOUR_OF_DAY);
            res[4] = (byte) cal.get(Calendar.MINUTE);
            res[5] = (byte) cal.get(Calendar.SECOND);

        }
        return res;
    }

    /**
     * Returns an empty string when no date is set; a null locale falls back to English.
     */
    public String getDateInString(Locale locale) {
        Log.v(TAG, "getDateInString");
        String res = "";
        if (date != null) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale != null ? locale : Locale.ENGLISH);
            res = df.format(date);
            Log.v(TAG, "getDateInString: " + res);
        }
        return res;
    }

    public String getDateDateInString(Locale locale) {
        Log.v(TAG, "getDateDateInString");
        String res = "";
        if (date != null) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", locale != null ? locale : Locale.ENGLISH);
            res = df.format(date);
            Log.v(TAG, "getDateDateInString: " + res);
        }
        return res;
    }

    public String getDateTimeInString(Locale locale) {
        Log.v(TAG, "getDateTimeInString");
        String res = "";
        if (date != null) {
            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", locale != null ? locale : Locale.ENGLISH);
            res = df.format(date);
            Log.v(TAG, "getDateTimeInString: " + res);
        }
        return res;
    }

    /**
     * Day-first variant of getDateInString, e.g. "dd.MM.yyyy HH:mm:ss".
     */
    public String getMeasurementDateInString(Locale locale) {
        Log.v(TAG, "getMeasurementDateInString");
        String res = "";
        if (date != null) {

            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", locale != null ? locale : Locale.ENGLISH);
            res = df.format(date);
            Log.v(TAG, "getDateInString: " + res);
        }
        return res;
    }

    public Date getDate()
    {
        return date;
    }

    /**
     * Tries "yyyy-MM-dd HH:mm:ss" first and then "yyyy-MM-dd HH:mm". Parse failures are only
     * printed, and the fallback runs only while date is still null, so on a record that already
     * holds a date a failed parse leaves that date in place.
     */
    public void setDateInString(String dateString) {
        Log.v(TAG, "setDateInString: " + dateString);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            date = df.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            try {
                date = df.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Log.v(TAG, "setDate: " + getDateInString(null));
    }

    public void setDate(Date date) {
        Log.v(TAG, "setDate");
        this.date = date;
    }

    public Date getCalibrationDate() {
        return calibrationDate;
    }

    /**
     * Formats only the day, "yyyy-MM-dd", despite the method name; returns an empty string when no
     * calibration date is set.
     */
    public String getCalibrationDateTimeInString(Locale locale) {
        Log.v(TAG, "getCalibrationDateTimeInString");
        String res = "";
        if (calibrationDate != null) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", locale != null ? locale : Locale.ENGLISH);
            res = df.format(calibrationDate);
            Log.v(TAG, "getCalibrationDateTimeInString: " + res);
        } else {
            Log.e(TAG, "calibrationDate invalid");
        }
        return res;
    }

    /**
     * Null or empty input leaves the calibration date unchanged, as does an unparsable string.
     */
    public void setCalibrationDateInString(String dateString) {
        Log.v(TAG, "setCalibrationDateInString: " + dateString);
        if (dateString != null && dateString.length() > 0) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
                calibrationDate = df.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Log.v(TAG, "setCalibrationDateInString: " + getCalibrationDateTimeInString(null));
    }

    public void setCalibrationDate(Date calibrationDate) {
        this.calibrationDate = calibrationDate;
    }

    public ArrayList<Measurement> getMeasurements() {
        return measurements;
    }

    public void setMeasurements(ArrayList<Measurement> measurements) {
        this.measurements = measurements;
    }

    /**
     * Empties the drop list in place when it exists, so other holders of the same list see it
     * cleared too.
     */
    public void initmeasurements()
    {
        if (measurements == null) {
            this.setMeasurements(new ArrayList<Measurement>());
        }
        else
        {
            measurements.clear();
        }

    }

    /**
     * Accepts at most measurementCount drops; any further drop is logged and dropped, not
     * replacing an earlier one.
     */
    public void addMeasurement(Measurement m) {
        if (measurements == null) {
            this.setMeasurements(new ArrayList<Measurement>());
        }
        if (measurements != null) {
            if (measurements.size() < MeasurementData.measurementCount) {
                measurements.add(m);
            } else {
                Log.e(TAG, "max measurementCount overrided " + MeasurementData.measurementCount);
            }
        }
    }

    public double getCalibrationFactor() {
        return calibrationFactor;
    }

    // the passed value is only logged, the factor follows from the head type
    public void setCalibrationFactor(double calibrationFactor) {
        Log.v(TAG, "setCalibrationFactor " + calibrationFactor);
        // Only the two listed head types set a factor; any other head type keeps the previous
        // value, which starts at 0.0.
        if (this.getHeadType() == SettingsEngine.HEAD_TYPE_15KG) {
            this.calibrationFactor = 2.0;
        } else {
            if (this.getHeadType() == SettingsEngine.HEAD_TYPE_10KG) {
                this.calibrationFactor = 1.0;
            }
        }
    }

    /**
     * Scans the mValue of all three drops and returns the largest; with any other drop count it
     * returns 0.0.
     */
    public double getMaxDepressionValue() {
        Log.v(TAG, "getMaxDepressionValue");
        if (measurements != null && measurements.size() == MeasurementData.measurementCount) {
            double largest = measurements.get(0).getmValue();
            double max = largest;
            for (int i = 1; i < MeasurementData.measurementCount; i++) {
                Measurement m = measurements.get(i);
                if (largest < m.getmValue()) {
                    largest = m.getmValue();
                }
            }
            max = largest;
            return max;
        } else {
            Log.e(TAG, "measurement data invalid");
            return 0.0;
        }
    }

    public double getAverageDepressionValue() {
        Log.v(TAG, "getAverageDepressionValue");
        double res = 0.0;
        if (measurements != null && measurements.size() == MeasurementData.measurementCount) {
            for (int i = 0; i < MeasurementData.measurementCount; i++) {
                res += measurements.get(i).getmValue();
            }
            res /= MeasurementData.measurementCount;
            // Rounds to three decimals: an average of 0.1234 becomes Math.round(123.4) / 1000.0 =
            // 0.123.
            res = Math.round(res * 1000) / 1000.0;
        } else {
            Log.e(TAG, "measurement data invalid");
        }

        return res;
    }

    /**
     * Formats with exactly three decimals in the given locale.
     */
    public String getAverageDepressionValueInString(Locale locale) {
        NumberFormat df=NumberFormat.getInstance(locale);
        df.setMaximumFractionDigits(3);
        df.setMinimumFractionDigits(3);
        return df.format(getAverageDepressionValue());
    }

    public String getSVValueInString(Locale locale) {
        NumberFormat df=NumberFormat.getInstance(locale);
        df.setMaximumFractionDigits(3);
        df.setMinimumFractionDigits(3);
        return df.format(getSVValue());
    }

    /**
     * Average depression divided by average speed, scaled by 1000: 0.35 and 14.0 give 25.0. With
     * fewer than three drops the speed average is 0.0, so the division yields NaN or infinity, not
     * an exception.
     */
    public double getSVValue() {
        return getAverageDepressionValue() / getAverageSpeedValue()*1000;
    }

    public String getAverageSpeedValueInString(Locale locale) {
        NumberFormat df=NumberFormat.getInstance(locale);
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        return df.format(getAverageSpeedValue());
    }

    /**
     * Averages getSpeed over exactly three drops and rounds to three decimals like the depression
     * average; any other count returns 0.0.
     */
    public double getAverageSpeedValue() {
        Log.v(TAG, "getAverageSpeedValue");
        double res = 0.0;
        if (measurements != null && measurements.size() == MeasurementData.measurementCount) {
            for (int i = 0; i < MeasurementData.measurementCount; i++) {
                res += measurements.get(i).getSpeed();
            }
            res /= MeasurementData.measurementCount;
            res = Math.round(res * 1000) / 1000.0;
        } else {
            Log.e(TAG, "measurement data invalid");
        }

        return res;
    }

    public String getEvdResultInString(Locale locale) {
        NumberFormat df=NumberFormat.getInstance(locale);
        df.setMaximumFractionDigits(1);
        df.setMinimumFractionDigits(1);
        return df.format(getEvdResult());
    }

    public double getEvdResult() {
        Log.v(TAG, "getEvdResult");
        // Without exactly three drops both paths return 0.0.
        if (measurements != null && measurements.size() == MeasurementData.measurementCount) {
            if(this.isLdw9000Data==false) {
                double sMax = getAverageDepressionValue();
                Log.v(TAG, "calibrationFactor: " + this.calibrationFactor);
                Log.v(TAG, "sMax: " + sMax);
                // The Evd factor is divided by the rounded average depression; an average of 0.0
                // produces infinity rather than an exception.
                double evd = (TerratestDefinition.MEASUREMENT_EVD_FACTOR / sMax);
               // The 15 kg head doubles the result, matching the factor 2.0 that
               // setCalibrationFactor stores for it.
               if (this.getHeadType() == SettingsEngine.HEAD_TYPE_15KG) {
                    Log.v(TAG, "head 15kg");
                    evd *= 2.0;
                }
                return evd;
            }
            // LWD9000 records take the modulus already computed on the first drop and ignore the
            // other two.
            return measurements.get(0).getEMod();
        } else {
            Log.e(TAG, "measurements invalid");
            return 0.0;
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSoftwareVersion() {
        if (this.softwareVersion != null) {
            return softwareVersion;
        }
        return "";
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }


    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    /*
     *
     * Binary data for TT eView
     *
     */

    // packs the date bytes into a single value used for the file name
    private long date_time(byte[] arg1) {
        // Bit layout from high to low: year + 20, month in 4 bits, day in 5, hour in 5, minute in
        // 6, and seconds halved into 5 bits (0 to 29). That leaves 25 bits below the year. The
        // bytes are plain binary, as getDateInTTD gives them.
        long mslong;
        // The year bits are placed first so that later shifts push them to the top of the value.
        mslong = (arg1[0]+20);
        mslong = (mslong << 4) + arg1[1];
        mslong = (mslong << 5) + arg1[2];
        mslong = (mslong << 5) + arg1[3];
        mslong = (mslong << 6) + arg1[4];
        // Halving the seconds fits 0 to 59 into five bits: 59 / 2 = 29 in integer division.
        mslong = (mslong << 5) + arg1[5] / 2;
        return mslong;
    }

    // encodes a decimal value as BCD, values above 255 are returned unchanged
    private int convertDecToHex(int arg1)
    {
        // Only values up to 255 are converted; with a hundreds digit the result no longer fits in
        // a byte.
        if(arg1>255)
            return arg1;
        int x1 = arg1 / 100;
        int x2 = arg1 % 100;
        int x3 = x2 / 10;
        int x4 = x2 % 10;
        // Each decimal digit becomes one hex digit: 45 gives 4 * 16 + 5 = 69, that is 0x45.
        int sum = x1*16*16 + x3* 16 + x4;
        Log.v(TAG, "convertDecToHex: value: " + arg1 +" to"+ x1 + " "+ x3 +" "+ x4 + " sum:" + sum);
        return sum;
    }

    /**
     * Builds the 124-byte block of one drop: bytes 0 to 119 hold the first 120 scaled chart values
     * multiplied by factor, 120 and 121 hold speed times 10, and 122 and 123 hold mValue times
     * 1000, the last two split by TerratestEngine.convertIntger2Bytes.
     */
    private byte[] createMeasurementGraphBinaryData(Measurement m, float factor)
    {
        Log.v(TAG, "createMeasurementGraphBinaryData");
        byte[] res= new byte[124];
        for(int i=0; i<124; i++)
            res[i]=0;
        // The chart values must have at least 120 entries, or the loop below throws.
        float [] values=m.getScaledChartValues();

        for (int i = 0; i < 120; i++) {
            float d = values[i];
            // The float-to-byte cast keeps the low eight bits, so products up to 255 are meant to
            // be read back unsigned: 1.8 at factor 100 gives 180, stored as -76.
            res[i]=(byte)(d*factor);
        }
        /* respectively speed */
        double big;
        byte[] test=  new byte[2];
        double sValue = m.getSpeed();
        Log.v(TAG, "sValue: "+sValue);
        // Speed 12.3 becomes 123; the long cast truncates any further decimals.
        big = sValue*10;
        Log.v(TAG, "big "+ (int)big);
        test=TerratestEngine.convertIntger2Bytes((long)big);
        res[120]=test[0];
        res[121]=test[1];
        /* m value */
        double mValue = m.getmValue();
        Log.v(TAG, "mValue: "+mValue);
        // An mValue of 0.456 is stored as 456.
        big = mValue*1000;
        Log.v(TAG, "big "+ (long)big);
        test = TerratestEngine.convertIntger2Bytes((long)big);
        Log.v(TAG, "value: "+ test[0] + " "+ test[1]);
        res[122]=test[0];
        res[123]=test[1];
        // Converts the two bytes back only to log the round-trip value; the result is not used.
        int test2 = TerratestEngine.convert2BytesToInteger(test[0], test[1]);
        Log.v(TAG, "test return: "+ test2);

        return res;
    }

    public String generateTTDFileName()
    {
        // Packs the TTD date bytes with date_time and prints them in upper-case hex; with no date
        // set the current time is used, so repeated calls can give different names.
        long value=date_time(getDateInTTD());
        return  String.format(Locale.ENGLISH, "%X", value);
    }

    // decodes a BCD value
    private long bin(int b) {
        return (b >> 04) * 10  + (b & 0x0F);
    }

    /**
     * Fills a TTD_FILE_BUFFER_LEN buffer at fixed offsets: version at 0, device id from 2, load at
     * 14, calibration date at 15 to 17, graph type at 18, date at 19 to 25, GPS at 26 to 46, and
     * the three drop blocks at 47, 256 and 384. It reads the first three drops without checking
     * their count, so exactly three must be stored first.
     */
    public byte[] createMeasurementDataProtocol()
    {
        Log.v(TAG, "createMeasurementDataProtocol");
        byte[] res = new byte[TerratestDefinition.TTD_FILE_BUFFER_LEN];
        for(int i=0; i<TerratestDefinition.TTD_FILE_BUFFER_LEN; i++)
            res[i]=0;
        //software version
        Log.d(TAG, "softwareVersion " + softwareVersion);
        int sv=0;
        try {
            // The major and minor parts become major * 100 + minor: "1.23" gives 123 and "2.5.1"
            // gives 205. A null version, a version without a dot or non-numeric parts leave sv at
            // 0.
            String [] s=softwareVersion.split("\\.");
            Log.d(TAG, "s " + s.length);
            if(s!=null && s.length>1) {
                Log.d(TAG, "s0: " + s[0]);
                Log.d(TAG, "s1: " + s[1]);
                sv = Integer.parseInt(s[0]) * 100 + Integer.parseInt(s[1]);
            }
        }
        catch (NumberFormatException | NullPointerException e)
        {
            Log.e(TAG, "softwareversion invalid convert to int: " + softwareVersion);
        }
        Log.d(TAG, "sv: " + sv);
        byte [] test=TerratestEngine.convertIntger2Bytes(sv);
        res[0]=test[0];
        res[1]=test[1];
        // device Id
        Log.v(TAG, "device Id: " + getDeviceId());

        // Characters are narrowed to single bytes; offsets 2 to 13 leave room for twelve
        // characters before the load byte at 14.
        for(int i=0; i<getDeviceId().length(); i++)
            res[2+i] = (byte)getDeviceId().toCharArray()[i];
        // static load
        if(getHeadType()==SettingsEngine.HEAD_TYPE_10KG)
            res[14]=10;
        else
        if(getHeadType()==SettingsEngine.HEAD_TYPE_15KG)
            res[14]=20;
        else
        if(getHeadType()==SettingsEngine.HEAD_TYPE_15KG_DG)
            res[14]=20;

        // calibration date
        Log.v(TAG, "calibrationDate: " + getCalibrationDateTimeInString(null));
        Date d = getCalibrationDate();
        if(d != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            int year = cal.get(Calendar.YEAR);
            year = year % 100;
            Log.v(TAG, "year : " + year);
            // Unlike getDateInTTD, the protocol stores dates as BCD: a year of 25 becomes 0x25,
            // stored as 37.
            res[15] = (byte) convertDecToHex(year);
            res[16] = (byte) convertDecToHex(cal.get(Calendar.MONTH) + 1);
            res[17] = (byte) convertDecToHex(cal.get(Calendar.DAY_OF_MONTH));
        }
        else
        {
            Log.e(TAG, "calibration date invalid");
        }

        // Default graph type; it is overwritten below once the graph maximum is known.
        int graphtype=50;
        res[18]=(byte)graphtype;
        if(getDate()!=null) {

            Log.v(TAG, "date valid");
            Calendar cal = Calendar.getInstance();
            cal.setTime(getDate());
            int year = cal.get(Calendar.YEAR);
            year = year % 100;
            Log.v(TAG, "year : " + year);
            res[19] = (byte) convertDecToHex(year);
            res[20] = (byte) convertDecToHex(cal.get(Calendar.MONTH) + 1);
            res[21] = (byte) convertDecToHex(cal.get(Calendar.DAY_OF_MONTH));
            res[22] = (byte) convertDecToHex(cal.get(Calendar.HOUR_OF_DAY));
            res[23] = (byte) convertDecToHex(cal.get(Calendar.MINUTE));
            res[24] = (byte) convertDecToHex(cal.get(Calendar.SECOND));
            // day of week
            res[25] = (byte) convertDecToHex(cal.get(Calendar.DAY_OF_WEEK)-1);
        }
        else
        {
            Log.e(TAG, "date invalid");
        }
        // gps
        if(isGpsValid())
        {
            String northing = getGpsLatitudeInTTD();
            Log.v(TAG, "northing: "+northing+" len: "+northing.length());
            if(!northing.equals("N/A")) {
                for (int i = 0; i < 10; i++) {
                    if(i<northing.length())
                        res[26 + i] = (byte) northing.charAt(i);
                }
            }
            String easting = getGpsLongitudeInTTD();
            Log.v(TAG, "easting: "+easting+" len: "+easting.length());
            if(!easting.equals("N/A")) {
                for (int i = 0; i < 11; i++) {
                    if(i<easting.length())
                        res[36 + i] = (byte) easting.charAt(i);
                }
            }
        }
        else
        {
            // Without a valid fix all 21 position bytes are set to 45.
            for (int i = 0; i < 21; i++) {
                res[26 + i] = 45;
            }
        }
        // This maximum is computed but not used in the buffer.
        float measurementMax=0;
        for (int j=0; j<3; j++) {
            Measurement measurement = measurements.get(j);
            if(measurement.getmValue()>measurementMax) {
                measurementMax = (float) measurement.getmValue();
            }
        }
        List<Measurement> list = this.getMeasurements();
        List<Measurement> listSorted = new ArrayList<Measurement>();
        listSorted.add(list.get(0));
        listSorted.add(list.get(1));
        listSorted.add(list.get(2));
        List<Measurement> storedMeasurements = listSorted;

        // The scan covers every scaled chart value of the three drops, not only the first 120 that
        // are written.
        double maxMeasure=-900;
        for (int j=0; j<3; j++) {
            Measurement measurement = storedMeasurements.get(j);
            float[] values = measurement.getScaledChartValues();
            for (float val : values)
            {
                if(val>maxMeasure)
                {
                    maxMeasure=val;
                }
            }
        }


        // larger graphs are stored with a smaller scale and graph type 48
        float scale=20;
        // At scale 100 a sample of 2.54 already reaches 254, close to the unsigned byte limit of
        // 255, so taller graphs switch to scale 20 (2.54 up to 12.75) and graph type 48.
        if(maxMeasure>2.54)
        {
            res[18]=48;
            scale=20;
        }
        else
        {
            scale=100;
            res[18]=50;
        }
        //m1
        {
            Measurement mHIGH = storedMeasurements.get(0);
            // The first block spans bytes 47 to 170, just before the marker byte written at 171.
            int byteIdx = 47;
            byte[] binaryData = createMeasurementGraphBinaryData(mHIGH, scale);
            for (int j = 0; j < binaryData.length; j++) {
                res[byteIdx + j] = binaryData[j];
            }
        }
        //m2
        {
            Measurement mMID =  storedMeasurements.get(1);
            // Blocks two and three start at 256 and 384 and each take 124 bytes, ending at 379 and
            // 507.
            int byteIdx = 256;
            byte[] binaryData = createMeasurementGraphBinaryData(mMID, scale);
            for (int j = 0; j < binaryData.length; j++) {
                res[byteIdx + j] = binaryData[j];
            }
        }
        //m3
        {
            Measurement mLOW =  storedMeasurements.get(2);
            int byteIdx = 384;
            byte[] binaryData = createMeasurementGraphBinaryData(mLOW, scale);
            for (int j = 0; j < binaryData.length; j++) {
                res[byteIdx + j] = binaryData[j];
            }
        }
        // Fixed marker byte written after the first drop block, once all blocks are in place.
        res[171]=0x54;

        // Logs the header and the first block as hex bytes; the buffer itself is not changed.
        for(int i=0; i< 171; i++)
        {
            String hex = String.format("%02X", res[i]);
            Log.v(TAG, Integer.toHexString(i) +":\t"+hex);
        }
        return res;
    }

    @Override
    public String toString() {
        // Builds a multi-line debug summary; getDateInString(null) falls back to English
        // formatting.
        String res = "MeasurementData toString: "+"id="+getId();
        res+="\nSoftwareVersion="+getSoftwareVersion();
        res+="\nGps="+getGpsLatitude()+"," + getGpsLongitude();
        res+="\nPhoto="+getPhotoName();
        res+="\nDeviceId="+getDeviceId();
        res+="\nHeadType="+getHeadType();
        res+="\nWeather="+getWeather();
        res+="\nDate="+getDateInString(null);
        res+="\nCalibrationFactor: "+getCalibrationFactor();
        // Lists every stored drop, however many there are, unlike the result getters, which
        // require exactly three.
        for(int i=0; i<measurements.size(); i++) {
            res+="\nMeasurement "+i+" M="+measurements.get(i).getmValue()+"Speed="+measurements.get(i).getSpeed();
        }
        res+="\ngetGpsLatitudeInTTD= "+getGpsLatitudeInTTD();
        res+="\ngetGpsLongitudeInTTD= "+getGpsLongitudeInTTD();
        return res;
    }

    public void setDropCount(int value) { dropCounts=value; }

    public int getDropCount() { return dropCounts; }
}
