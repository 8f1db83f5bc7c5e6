package lwd9000.terratest.de.terratestlwd9000.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.R;

public class MailUtil {

    /**
     * One mail with every exported file attached. Null entries, which the workers report when a
     * file could not be written, are skipped.
     */
    public static void sendMultipleFile(Context context, String subject, String body, List<File> files) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            if (file != null) {
                // The authority must match the FileProvider declared for the app.
                uris.add(FileProvider.getUriForFile(context, "lwd9000.terratest.de.terratestlwd9000.fileprovider", file));
            }
        }
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.mail_send_info)));
    }
}
