/*
 * Hides the on-screen keyboard by asking the system InputMethodManager to close input for the
 * given window token.
 */
package lwd9000.terratest.de.terratestlwd9000.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    /**
     * Hides the soft keyboard for the given window.
     */
    public static void hide(final Context context, final IBinder windowToken) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

}
