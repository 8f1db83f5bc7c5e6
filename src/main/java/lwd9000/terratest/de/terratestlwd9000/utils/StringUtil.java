package lwd9000.terratest.de.terratestlwd9000.utils;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * Static text helpers shared by the screens and the export workers.
 */
public class StringUtil {

    /**
     * Maps null and empty alike to "", as CSV.addEmptyIfNull does.
     */
    public static String initializeNullString(String value) {
        return (value == null || value.isEmpty() ? "" : value);
    }

    /**
     * Fixed number of decimals with a '.' separator in every locale, because the text is parsed
     * back with Float.valueOf / Double.valueOf, e.g. formatDecimal(300 / 25.4, 2) gives "11.81".
     */
    public static String formatDecimal(double value, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    /**
     * Base path without extension in the temporary directory (the app cache on a device); callers
     * append ".png", ".csv" or ".tc9".
     */
    public static String getPath() {
        return new File(System.getProperty("java.io.tmpdir"), String.valueOf(System.currentTimeMillis())).getPath();
    }

    /**
     * Position of value in array, or -1 when it is not there.
     */
    public static int getIndex(String value, String[] array) {
        return Arrays.asList(array).indexOf(value);
    }

    public static String createFileStructurePath(String site, String job, String loc, String measurementId) {
        return site + File.separator + job + File.separator + loc + File.separator + measurementId;
    }

    /**
     * Splits on commas, e.g. the text of Arrays.toString without its brackets; Double.valueOf
     * ignores the spaces after each comma.
     */
    public static Double[] StringToDoubleArray(String values) {
        String[] elements = values.split(",");
        Double[] doubleValues = new Double[elements.length];
        for (int i = 0; i < elements.length; i++) {
            doubleValues[i] = Double.valueOf(elements[i]);
        }
        return doubleValues;
    }

    /**
     * Upper-cases the first letter, e.g. "clear sky" gives "Clear sky"; "" stays "".
     */
    public static String captitalize(String text) {
        if (text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
