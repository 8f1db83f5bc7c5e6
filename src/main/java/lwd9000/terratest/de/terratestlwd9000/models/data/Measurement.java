/*
 * Holds one measurement result (distance, elasticity modulus, speed, geo radius and a max value)
 * together with a fixed 512-sample curve, and turns these into locale-formatted strings and a
 * scaled curve. The curve array is created once per instance and filled either by the no-argument
 * constructor's built-in sample curve or by setChartValues. getScaledChartValues then normalises
 * it in one of two ways, chosen by the isLdw9000Data flag set at construction. toString extends
 * the parent DeviceInfo text with the speed and the max value.
 */
package lwd9000.terratest.de.terratestlwd9000.models.data;

import android.util.Log;

import java.text.NumberFormat;
import java.util.Locale;

public class Measurement extends DeviceInfo{
    private static final String TAG = "Measurement";

    private double dist;
    private double eMod;
    private double speed;
    private double geoRad;

    private double mValue;

    /**
     * Selects the scaling rule in getScaledChartValues. It is package-private, so code in the same
     * package can change it after construction.
     */
    boolean isLdw9000Data = false;

    /**
     * Always has exactly GRAPH_VALUES_NUM_LDW9000 entries. The reference is final, but
     * setChartValues overwrites the contents in place.
     */
    private final float[] chartValues;
    public static final int GRAPH_VALUES_NUM_LDW9000 = 512;

    /**
     * Marks the data as LDW9000 type and preloads the sample curve, so a fresh instance already
     * has a non-zero curve before any data is set.
     */
    public Measurement() {
        this.isLdw9000Data = true;
        chartValues = new float[GRAPH_VALUES_NUM_LDW9000];
        initDummyGraphValue();
    }

    /**
     * Leaves every chart sample at 0 until setChartValues is called.
     */
    public Measurement(boolean isLdw9000Data){
        this.isLdw9000Data = isLdw9000Data;
        chartValues = new float[GRAPH_VALUES_NUM_LDW9000];
    }

    public double getDist() {
        return dist;
    }

    /**
     * Get the distance
     * @param locale - Locale for number formatting
     * @return Distance with 2 decimals and ","/"." depending on locale
     */
    public String getDistInString(Locale locale){
        // NumberFormat also groups thousands by locale, so 1234.5 gives "1,234.50" with Locale.US
        // and "1.234,50" with Locale.GERMANY.
        NumberFormat numberFormat = NumberFormat.getInstance(locale);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
        return numberFormat.format(getDist());
    }

    /**
     * Set the distance
     * @param dist double
     */
    public void setDist(double dist) {
        this.dist = dist;
    }

    public double getEMod() {
        return eMod;
    }

    /**
     * Set the Elasticity module
     * @param eMod double
     */
    public void setEMod(double eMod) {
        this.eMod = eMod;
    }

    public double getGeoRad() {
        return geoRad;
    }

    /**
     * Set the Geo radius
     * @param geoRad double
     */
    public void setGeoRad(double geoRad) {
        this.geoRad = geoRad;
    }

    /**
     * Copies element by element into the existing array. A null argument is ignored, and a shorter
     * array overwrites only the leading entries and keeps the rest. An array of more than 512
     * entries throws ArrayIndexOutOfBoundsException.
     */
    public void setChartValues(float[] values){
        if (values != null){
            for (int i = 0; i< values.length; i++){
                chartValues[i] = values[i];
            }
        }
    }

    /**
     * Returns the sample with its sign flipped, so a stored 12 comes back as -12. The array getter
     * below returns the raw values without flipping them.
     */
    public float getChartValues(int index){
        return  -chartValues[index];
    }

    /**
     * Returns the internal array itself, so writes by the caller change this measurement.
     */
    public float[] getChartValues(){
        return chartValues;
    }

    public float[] getScaledChartValues() {
        float[] retValues = new float[chartValues.length];
        // The -999/999 start values are replaced by the first sample that is higher or lower,
        // which gives the maximum and minimum across all 512 entries.
        float upper = -999;
        float lower = 999;
        float multiplier = 0;
        for(float sample : chartValues){
            if (sample  > upper) upper = sample;
            if (sample  < lower) lower = sample;
        }
        // LDW9000 data is mapped so that the whole range spans 1. With the built-in curve, lower
        // is 0 and upper is 64, so the multiplier is 1/64 and the peak becomes 1.0. If every
        // sample is equal, the range is 0 and the float division gives Infinity.
        if(isLdw9000Data){
            multiplier = (1 / (upper - lower)); // Set a scale factor
        }
        else{
            // Otherwise the largest sample is stretched to mValue. With mValue 0.5 and upper 64,
            // the multiplier is 0.5/64, so 64 becomes 0.5 and 32 becomes 0.25.
            multiplier = (float) (mValue / upper);
        }

        for(int i = 0; i < chartValues.length; i++){
            retValues [i] = chartValues[i] * multiplier;
        }
        return retValues;
    }

    /**
     * Initiate the dummy graph values
     */
    private void initDummyGraphValue(){
        // Fills only the first 71 entries with one rise-and-fall curve that peaks at 64 at index
        // 32. The remaining entries stay 0.
        chartValues[0] = 0;
        chartValues[1] = 0;
        chartValues[2] = 0;
        chartValues[3] = 1;
        chartValues[4] = 2;
        chartValues[5] = 4;
        chartValues[6] = 7;
        chartValues[7] = 9;
        chartValues[8] = 12;
        chartValues[9] = 17;
        chartValues[10] = 21;
        chartValues[11] = 26;
        chartValues[12] = 32;
        chartValues[13] = 37;
        chartValues[14] = 40;
        chartValues[15] = 43;
        chartValues[16] = 44;
        chartValues[17] = 45;
        chartValues[18] = 46;
        chartValues[19] = 46;
        chartValues[20] = 47;
        chartValues[21] = 48;
        chartValues[22] = 50;
        chartValues[23] = 51;
        chartValues[24] = 53;
        chartValues[25] = 56;
        chartValues[26] = 58;
        chartValues[27] = 59;
        chartValues[28] = 60;
        chartValues[29] = 61;
        chartValues[30] = 62;
        chartValues[31] = 62;
        chartValues[32] = 64;
        chartValues[33] = 63;
        chartValues[34] = 63;
        chartValues[35] = 62;
        chartValues[36] = 62;
        chartValues[37] = 62;
        chartValues[38] = 61;
        chartValues[39] = 61;
        chartValues[40] = 61;
        chartValues[41] = 60;
        chartValues[42] = 60;
        chartValues[43] = 59;
        chartValues[44] = 58;
        chartValues[45] = 57;
        chartValues[46] = 55;
        chartValues[47] = 54;
        chartValues[48] = 52;
        chartValues[49] = 51;
        chartValues[50] = 49;
        chartValues[51] = 48;
        chartValues[52] = 46;
        chartValues[53] = 45;
        chartValues[54] = 44;
        chartValues[55] = 42;
        chartValues[56] = 41;
        chartValues[57] = 40;
        chartValues[58] = 37;
        chartValues[59] = 34;
        chartValues[60] = 31;
        chartValues[61] = 27;
        chartValues[62] = 22;
        chartValues[63] = 19;
        chartValues[64] = 15;
        chartValues[65] = 10;
        chartValues[66] = 6;
        chartValues[67] = 3;
        chartValues[68] = 0;
        chartValues[69] = 0;
        chartValues[70] = 0;
    }

    public double getmValue() {
        return mValue;
    }

    /**
     * Get the max value in String
     * @param locale - Locale for number formatting
     * @return mValue with 3 decimals and ","/"." depending on locale
     */
    public String getmValueInString(Locale locale){
        NumberFormat numberFormat = NumberFormat.getInstance(locale);
        numberFormat.setMaximumFractionDigits(3);
        numberFormat.setMinimumFractionDigits(3);
        return numberFormat.format(getmValue());
    }

    /**
     * Set the max value
     * @param mValue double
     */
    public void setmValue(double mValue) {
        Log.v(TAG, "setmValue: " + mValue);
        this.mValue = mValue;
    }

    /**
     * Uses the same two-decimal, locale-dependent formatting as getDistInString, applied here to
     * the speed.
     */
    public String getSpeedInString(Locale locale) {
        NumberFormat numberFormat = NumberFormat.getInstance(locale);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
        return numberFormat.format(getSpeed());
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        // Labels the speed as Vmax and mValue as Smax, each on its own line after the parent's
        // text.
        sb.append("Vmax: ").append(speed).append("\n");
        sb.append("Smax: ").append(mValue).append("\n");
        return sb.toString();
    }
}
