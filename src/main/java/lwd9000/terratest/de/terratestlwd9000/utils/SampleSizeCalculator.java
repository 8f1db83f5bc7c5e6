package lwd9000.terratest.de.terratestlwd9000.utils;

import android.graphics.BitmapFactory;

/**
 * Picks a power-of-two inSampleSize that keeps both sides at or above MAX_SIZE pixels.
 */
public class SampleSizeCalculator {

    private static final int MAX_SIZE = 1024;

    public int calculate(BitmapFactory.Options options) {
        int inSampleSize = 1;
        // outWidth and outHeight come from the previous decode of the same file.
        while (options.outWidth / (inSampleSize * 2) >= MAX_SIZE && options.outHeight / (inSampleSize * 2) >= MAX_SIZE) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
