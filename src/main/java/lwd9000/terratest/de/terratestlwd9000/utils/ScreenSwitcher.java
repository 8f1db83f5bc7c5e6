package lwd9000.terratest.de.terratestlwd9000.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

/**
 * Replaces the content of a container with a fragment.
 */
public class ScreenSwitcher {

    /**
     * The fragment's tag is also the name of its back stack entry, because HomeActivity and both
     * popView methods look the shown fragment up by that name. A null tag becomes the fragment's
     * class simple name, e.g. "NewTestFragment".
     */
    public static void switchView(int containerId, Fragment fragment, String tag, Activity activity, boolean addToBackStack) {
        if (tag == null) {
            tag = fragment.getClass().getSimpleName();
        }
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }
}
