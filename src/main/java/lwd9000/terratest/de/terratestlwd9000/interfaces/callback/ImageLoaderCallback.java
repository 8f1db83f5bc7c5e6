/*
 * Receives a Bitmap once it has been created.
 */
package lwd9000.terratest.de.terratestlwd9000.interfaces.callback;

import android.graphics.Bitmap;

public interface ImageLoaderCallback {
    void onBitmapCreated(Bitmap bitmap);
}
