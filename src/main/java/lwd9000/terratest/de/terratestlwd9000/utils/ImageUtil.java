/*
 * Turns images from content URIs, file paths or views into files, byte arrays, PNG streams or
 * Base64 text. For content URIs, getPath and getFilename read one column of the first row from the
 * ContentResolver. resizeImage2 and getBase64Image instead load the bitmap itself and scale it,
 * keeping its aspect ratio. createImagePath and createFilePath build timestamp-named target files
 * in a directory that depends on the Android API level. Most methods catch their exceptions, print
 * the stack trace and return null (or an empty string in getBase64Image), so callers must check
 * the result.
 */
package lwd9000.terratest.de.terratestlwd9000.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ImageUtil {

    /**
     * Holds the path from the last getPath call on this instance. A query that finds no row
     * returns whatever an earlier call left here, or null on a fresh object.
     */
    private String path;

    /**
     * Reads the MediaStore DATA column from the first row the URI yields, and closes the cursor
     * before returning.
     */
    public String getPath(Context context, Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri, projection,
                null, null, null);
        // moveToFirst is false on an empty result, and the path field is then left unchanged.
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }
        cursor.close();
        return path;
    }

    /**
     * Builds a .jpg File named with the pattern dd-MM-yyyy hh:mm:ss, without creating it on disk.
     * Two calls within the same second get the same name.
     */
    public static File createImagePath(Context context){
        try{
            String format = "dd-MM-yyyy hh:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            String fileName = sdf.format(Calendar.getInstance().getTime()); // reading local
            // time in the system
            Log.d("filename",fileName+" api="+Build.VERSION.SDK_INT);
            File dir;
            // From API level S (Android 12) the app's private files directory is used; earlier
            // versions use the shared public Pictures directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
               dir = context.getFilesDir();
            } else {
               dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            }

            return new File(dir,fileName+".jpg");
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }



    /**
     * Uses the same timestamp naming as createImagePath, but the caller gives the whole suffix.
     * concat adds no dot, so ext must include it, e.g. ".pdf".
     */
    public static File createFilePath(Context context, String ext){
        try{
            String format = "dd-MM-yyyy hh:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            String fileName = sdf.format(Calendar.getInstance().getTime()); // reading local
            // time in the system
            Log.d("filename",""+fileName);
            File dir;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On API S and later this is the app-specific external files directory, not
                // getFilesDir as in createImagePath.
                dir = context.getExternalFilesDir(null);
            } else {
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            }
            return new File(dir,fileName.concat(ext));
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }


    public static String getFilename(Uri uri, Context context){
        String name = null;

        try{
            Cursor returnCursor =
                    context.getContentResolver().query(uri, null, null, null, null);
            /*
             * Move to the first row in the Cursor and read the display name.
             */
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            // If the cursor is empty or has no display-name column, the read below throws and the
            // catch leaves name null.
            returnCursor.moveToFirst();
            name = returnCursor.getString(nameIndex);

        }catch (Exception e){
            e.printStackTrace();
        }

        return name;
    }



    /**
     * Renders the view through its drawing cache, copies the cached bitmap and returns it as JPEG
     * bytes at quality 100. Returns null if compression throws.
     */
    public static byte[] generateImageFromView(View v){
        byte[] imageInByte = null;
        Bitmap bitmap = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        // Disabling the drawing cache can discard the cached bitmap, so the copy is taken before
        // the cache is turned off.
        bitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            imageInByte = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageInByte;
    }

    /**
     * Decodes the bytes and re-encodes them as PNG in memory, returning a stream over the result.
     * The image keeps its decoded dimensions.
     */
    public static InputStream resizeImage(Context context, byte[] picData, int planned_width, int planned_height){
        InputStream is = null;
        try{
            // decodeByteArray returns null for data it cannot decode. The compress call then
            // throws, and the method returns null.
            Bitmap source = BitmapFactory.decodeByteArray(picData,0,picData.length);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            source.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, out);
            is = new ByteArrayInputStream(out.toByteArray());

        }catch (Exception e){
            e.printStackTrace();
        }

        return is;
    }

    /**
     * Decodes the file, scales it to exactly planned_width by planned_height with filtering
     * (aspect ratio not kept), and returns the PNG bytes as a stream. Returns null if the file
     * cannot be decoded.
     */
    public static InputStream resizeImage(Context context, String picPath, int planned_width, int planned_height){
        InputStream is = null;
        try{
            Bitmap source = BitmapFactory.decodeFile(picPath);
            source = Bitmap.createScaledBitmap(source, planned_width, planned_height, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            source.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, out);
            is = new ByteArrayInputStream(out.toByteArray());

        }catch (Exception e){
            e.printStackTrace();
        }

        return is;
    }


    /**
     * Loads the image behind a content URI string, fits it to a box three times the planned size
     * while keeping its aspect ratio, and returns it as a PNG stream.
     */
    public static  InputStream resizeImage2(Context context, String picData, int planned_width, int planned_height) {
        InputStream is = null;
        Bitmap b = null;
        Uri uri = Uri.parse(picData);
        if (uri == null) {
            return null;
        }

        // Triples the target box: a planned 100x80 gives a 300x240 box.
        int width = planned_width * 3;
        int height = planned_height * 3;

        try {
            b = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);

            // The video-thumbnail fallback uses the numeric last path segment of the URI. parseId
            // throws when that segment is not a number, and the catch then yields null.
            if (b == null) {
                // fall back to a video thumbnail
                b = MediaStore.Video.Thumbnails.getThumbnail(
                        context.getContentResolver(),
                        ContentUris.parseId(uri),
                        MediaStore.Video.Thumbnails.MINI_KIND,
                        new BitmapFactory.Options());
            }

            if (b == null) {
                return null;
            }

            int picHeight = b.getHeight();
            int picWidth = b.getWidth();

            // keep the aspect ratio within the target box
            if (picHeight > picWidth) {
                // Example in a 300x240 box: a 600x1200 portrait keeps height 240 and gets width
                // 240*600/1200 = 120. A 1200x600 landscape keeps width 300 and gets height
                // 300*600/1200 = 150. Only one side is fixed, so a 1000x900 source gets height
                // 270. Integer division truncates.
                width = height * picWidth / picHeight;
            } else {
                height = width * picHeight / picWidth;
            }


            Bitmap bm = Bitmap.createScaledBitmap(b, width, height, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, out);
            is = new ByteArrayInputStream(out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return is;
    }

    /**
     * Loads the image at the URI string, shrinks or enlarges its longer side to 800, PNG-encodes
     * it and returns Base64 text. Base64.DEFAULT inserts line breaks. Returns an empty string for
     * a null name or on IOException; other exceptions propagate.
     */
    public static String getBase64Image(Context context, String imageName){
        Bitmap bitmap;
        String base64 = "";
        if(imageName!=null){
            Uri uri = Uri.parse(imageName);
            try {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                bitmap = createScaledBitmapWithMaxSize(bitmap, 800);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64;
    }

    /**
     * Scales so the longer side equals maxSize, enlarging as well as shrinking, without filtering.
     * With maxSize 800: 1600x1200 gives 800x600, 1200x1600 gives 600x800, and a square gives
     * 800x800. The shorter side is truncated by integer division.
     */
    public static Bitmap createScaledBitmapWithMaxSize(Bitmap bitmap, int maxSize) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        int newWidth = maxSize;
        int newHeight = maxSize;
        if (originalWidth > originalHeight) {
            newHeight = (newWidth * originalHeight) / originalWidth;
        } else {
            newWidth = (newHeight * originalWidth) / originalHeight;
        }
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight,false);
    }


}
