/*
 * Base dialog fragment that gives subclasses a short toast on the hosting activity and thin
 * wrappers over android.util.Log. It also defines empty hooks (findReferences, setViewProperties,
 * setHandlers, removeHandlers, loadDataSet) that subclasses override and call from their own
 * lifecycle methods.
 */
package lwd9000.terratest.de.terratestlwd9000.views.core;

import android.app.DialogFragment;
import android.util.Log;
import android.widget.Toast;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Level codes that showLogs compares its logType argument against.
     */
    public static int DEBUG   = 100;
    public static int WARN    = 101;
    public static int INFO    = 102;
    public static int ERROR   = 103;
    public static int VERBOSE = 104;

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes a debug entry when logType equals the current value of DEBUG.
     */
    public void showLogs(String tag, String msg, int logType) {
        if (logType == DEBUG)
            Log.d(tag, msg);
    }

    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
    public void versbose(String tag, String msg) {
        Log.v(tag, msg);
    }
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void setViewProperties() {

    }

    public void findReferences() {

    }

    public void setHandlers() {

    }

    public void removeHandlers() {

    }

    public void loadDataSet() {

    }
}
