/*
 * Decodes an image chosen by URI into a downsampled Bitmap on a worker thread and delivers it on
 * the thread that created the loader. load shows a progress dialog and starts ImageHandlerThread.
 * That thread resolves the URI to a file path, decodes the file with a sample size from
 * SampleSizeCalculator and posts a Bundle back to this Handler. handleMessage then passes the
 * bitmap to the callback and dismisses the dialog.
 */
package lwd9000.terratest.de.terratestlwd9000.worker;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.ImageLoaderCallback;
import lwd9000.terratest.de.terratestlwd9000.utils.ImageUtil;
import lwd9000.terratest.de.terratestlwd9000.utils.SampleSizeCalculator;

public class ImageLoader extends Handler {

    private Context context;
    private Uri uri;
    private ImageLoaderCallback callback;

    /**
     * Points at this instance so the inner thread can post its result back through this Handler's
     * looper.
     */
    private Handler handler;
    private ProgressDialog dialog;

    public ImageLoader(Context context, Uri uri, ImageLoaderCallback callback) {
        this.uri = uri;
        this.context = context;
        this.callback = callback;
        this.handler = this;
    }

    public void load() {
        this.dialog = new ProgressDialog(this.context);
        this.dialog.setMessage(this.context.getString(R.string.please_wait));
        this.dialog.show();

        ImageHandlerThread thread = new ImageHandlerThread();
        thread.start();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg != null) {

            Bundle bundle = (Bundle) msg.obj;

            if (bundle != null) {

                // A missing "bitmap" key yields null, so after a failed decode the callback
                // receives null.
                Bitmap bitmap = bundle.getParcelable("bitmap");

                this.callback.onBitmapCreated(bitmap);

                // A failed load arrives as a bundle without a bitmap, so the dialog closes then too.
                this.dialog.dismiss();
            }

        }


    }


    class ImageHandlerThread extends Thread {

        @Override
        public void run() {
            super.run();


            try {

                String imgPath = new ImageUtil().getPath(context, uri);
                File imageFile = new File(imgPath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first decode fills options with the image's dimensions, which are then
                // passed to the calculator to choose inSampleSize for the second decode.
                BitmapFactory.decodeFile(imageFile.getAbsolutePath(),options);

                options.inSampleSize = new SampleSizeCalculator().calculate(options);

                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(),options);

                Bundle bundle = new Bundle();
                bundle.putString("path",imgPath);
                bundle.putParcelable("bitmap",bitmap);
                Message msg = new Message();
                msg.obj = bundle;

                handler.sendMessage(msg);



            } catch (Exception e) {
                e.printStackTrace();
                // An empty Bundle still reaches handleMessage, so the dialog is closed and the
                // callback is told of the failure.
                handler.sendMessage(handler.obtainMessage(0, new Bundle()));
            }


        }


    }
}
