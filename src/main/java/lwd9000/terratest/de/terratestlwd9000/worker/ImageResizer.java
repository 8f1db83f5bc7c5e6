/*
 * Decodes an image in the background and scales it to a 100×100 thumbnail. The thumbnail is handed
 * to the callback on the main thread in onPostExecute.
 */
package lwd9000.terratest.de.terratestlwd9000.worker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.ImageLoaderCallback;

public class ImageResizer extends AsyncTask<Void, Void, Void> {

    private Context context;
    private Uri uri;
    private ImageLoaderCallback callback;
    private Bitmap bitmap;

    public ImageResizer(Context context, Uri uri, ImageLoaderCallback callback) {
            this.context = context;
            this.uri = uri;
            this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
            try {

                BitmapFactory.Options options = new BitmapFactory.Options();

                // A bounds-only decode reads outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(this.uri.toString(), options);
                int bWidth = options.outWidth;
                int bHeight = options.outHeight;

                options.inJustDecodeBounds = false;

                // A sample size of 1 decodes every pixel before the image is scaled.
                options.inSampleSize = 1;
                options.inPurgeable = true;
                bitmap = BitmapFactory.decodeFile(this.uri.toString(), options);

                // Width and height are both fixed at 100, so non-square images are stretched. If
                // decoding returned null, this call throws, the exception is caught, and the
                // callback receives null.
                this.bitmap = Bitmap.createScaledBitmap(this.bitmap, 100, 100, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        this.callback.onBitmapCreated(this.bitmap);
    }
}
