/*
 * Device info extended with calibration data: a date, two factors for the 10 kg and 15 kg groups,
 * and a raw byte buffer. The factors are stored as given and floored to three decimals on each
 * read.
 */
package lwd9000.terratest.de.terratestlwd9000.models.data;

import java.math.BigDecimal;
import java.util.Date;

public class Calibration extends DeviceInfo {
    private static final String TAG = "Calibration";

    /* calibration date */
    private Date calibrationDate;
    /* calibration factor for 10 kg group */
    private double calibrationFactor10KG;
    /* calibration factor for 15 kg group */
    private double calibrationFactor15KG;


    /**
     * The setter keeps the caller's array reference, so later changes to that array show through
     * getCalibrationDataBuffer.
     */
    private byte[] calibration_data;

    public void setCalibrationDataBuffer(byte[] bytes) {
        calibration_data = bytes;
    }

    public byte[] getCalibrationDataBuffer(){
        return calibration_data;
    }

    public Date getCalibrationDate() {
        return calibrationDate;
    }

    public void setCalibrationDate(Date calibrationDate) {
        this.calibrationDate = calibrationDate;
    }

    public double getCalibrationFactor10KG() {
        // BigDecimal.valueOf takes the shortest decimal form, so 0.3 stays 0.3 and 1.23456 floors
        // to 1.234. Negatives move down, so -1.2345 becomes -1.235.
        BigDecimal bd = BigDecimal.valueOf(calibrationFactor10KG);
        bd = bd.setScale(3, BigDecimal.ROUND_FLOOR);
        return bd.doubleValue();
    }

    /**
     * Stores the unrounded value; only the getter floors it.
     */
    public void setCalibrationFactor10KG(double calibrationFactor10KG) {
        this.calibrationFactor10KG = calibrationFactor10KG;
    }

    /**
     * Same floor as the 10 kg getter: 2.9999 gives 2.999.
     */
    public double getCalibrationFactor15KG() {
        BigDecimal bd = BigDecimal.valueOf(calibrationFactor15KG);
        bd = bd.setScale(3, BigDecimal.ROUND_FLOOR);
        return bd.doubleValue();
    }

    public void setCalibrationFactor15KG(double calibrationFactor15KG) {
        this.calibrationFactor15KG = calibrationFactor15KG;
    }

    @Override
    public String toString() {
        // calibrationDate must be set first, because toString is called on it directly; both
        // factors print unrounded, unlike their getters.
        return super.toString()
                + "CalibrationDate: " + calibrationDate.toString() + " "
                + "CalibrationFactor10: " + calibrationFactor10KG + " "
                + "CalibrationFactor15: " + calibrationFactor15KG;

    }
}
