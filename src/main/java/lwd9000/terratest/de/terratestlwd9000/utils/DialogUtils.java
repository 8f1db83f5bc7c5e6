/*
 * Shows an alert titled with the battery_info string and the level as text. For example, 87 gives
 * "Battery : 87 %". The value is printed as given, with no range check.
 */
package lwd9000.terratest.de.terratestlwd9000.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import lwd9000.terratest.de.terratestlwd9000.R;

public class DialogUtils {

    public static void showBattery(int batteryLevel, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.battery_info);
        // Only the OK button can close this dialog.
        builder.setCancelable(false);
        builder.setMessage("Battery : " + batteryLevel + " %");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }
}
