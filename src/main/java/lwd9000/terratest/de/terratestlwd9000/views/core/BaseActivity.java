/*
 * Base activity for screens that swap fragments inside the R.id.container view and send log calls
 * straight to android.util.Log. pushView hands a fragment to ScreenSwitcher and then refreshes it
 * through updateSettings. popView pops the fragment back stack and refreshes whichever
 * BaseFragment is then on top, using the back-stack entry name as the fragment tag. The four
 * view-setup hooks are empty, so subclasses override only the ones they use.
 */
package lwd9000.terratest.de.terratestlwd9000.views.core;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.utils.ScreenSwitcher;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.NewTestFragment;

public class BaseActivity extends AppCompatActivity {

    /**
     * Does nothing while a NewTestFragment fills the container. Otherwise it needs at least one
     * back-stack entry left after the pop, and that entry's name must tag a BaseFragment, or the
     * lookup or the cast fails.
     */
    public void popView() {
        FragmentManager frgManager = getFragmentManager();
        if (frgManager.findFragmentById(R.id.container) instanceof NewTestFragment) {
            return;
        }
        String backEntryTag = frgManager.getBackStackEntryAt(frgManager.getBackStackEntryCount() - 1).getName();
        frgManager.findFragmentByTag(backEntryTag);

        // The immediate pop runs synchronously, so the count read next already excludes the popped
        // entry; an asynchronous pop would refresh the fragment being removed.
        frgManager.popBackStackImmediate();

        String fName = frgManager.getBackStackEntryAt(frgManager.getBackStackEntryCount() - 1).getName();
        BaseFragment currentFragment = (BaseFragment) frgManager.findFragmentByTag(fName);

        currentFragment.updateSettings();

    }

    /**
     * The fragment must be a BaseFragment or the cast below throws. updateSettings runs only after
     * the switch to the container has been requested.
     */
    public void pushView(Fragment fragment) {
        ScreenSwitcher.switchView(R.id.container, fragment, null, this, true);
        ((BaseFragment) fragment).updateSettings();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        Log.d("onDestroy", "called");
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
}
