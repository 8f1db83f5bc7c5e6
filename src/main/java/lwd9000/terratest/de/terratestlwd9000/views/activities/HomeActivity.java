/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and a fragment container that starts
 * on NewTestFragment. Setup runs in a fixed order in onCreate, because findReferences fills the
 * view fields that setViewProperties and setHandlers use. Click listeners are attached in onStart
 * and removed in onStop. Toolbar and drawer taps swap fragments through the inherited pushView and
 * popView, and the drawer header is reloaded from UserPrefs each time it opens. onDestroy shuts
 * down the Bluetooth engine and clears the stored device and calibration state.
 */
package lwd9000.terratest.de.terratestlwd9000.views.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.application.TerraTestApp;
import lwd9000.terratest.de.terratestlwd9000.models.data.AppSettings;
import lwd9000.terratest.de.terratestlwd9000.module.TerratestAppEngine;
import lwd9000.terratest.de.terratestlwd9000.module.TerratestEngine;
import lwd9000.terratest.de.terratestlwd9000.preferences.UserPrefs;
import lwd9000.terratest.de.terratestlwd9000.utils.ActiveDataManager;
import lwd9000.terratest.de.terratestlwd9000.utils.LocationUtli;
import lwd9000.terratest.de.terratestlwd9000.utils.ScreenSwitcher;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseActivity;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.AboutFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.DropSettingsFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.NewTestFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.ProjectSettingsFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.UserProfileFragment;

public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemSelectedListener, DrawerLayout.DrawerListener {

    //declare final global vars
    private static final String TAG = "HomeActivity";

    //declare instance variables
    private boolean isActivityLoaded = false;
    /**
     * Holds the logo string last read from UserPrefs by setUserDetails; it is empty until the
     * drawer header has been filled.
     */
    private String logo = "";
    /**
     * Created in findReferences and registered on the TerraTestApp singleton, so other code can
     * reach it through the app instance.
     */
    private TerratestAppEngine appEngine;

    //declare references to DefaultView Layouts
    public Toolbar toolbar;
    /**
     * The menu icon toggles the drawer, and the back button pops the current fragment.
     */
    public AppCompatImageView toolbar_menu_icon, toolbar_back_btn;
    public DrawerLayout drawerLayout;
    private NavigationView navigationView;
    public AppCompatImageView toolbar_battery_indicator;
    public AppCompatTextView toolbar_title;

    //ui references
    private AppCompatTextView nav_content_home,
            nav_content_project, nav_content_user_profile,
            nav_content_drop, nav_content_imprint_contact;
    /**
     * Drawer header views, refilled from UserPrefs by setUserDetails.
     */
    private AppCompatTextView navigation_header_company, navigation_header_email,
            navigation_header_position, navigation_header_name;

    private AppCompatImageView navigation_header_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //set the layout for this activity
        setContentView(R.layout.activity_home_screen);
        // The version text is set only when the layout contains this view, so a layout without it
        // does not cause an error.
        AppCompatTextView navContentTextView = findViewById(R.id.nav_content_app_version);

        //set version text
        if (navContentTextView != null) {

            // Appends the device's API level at run time; the rest of the label is fixed text.
            navContentTextView.setText("App version\n1.1.0 (15) 14.03.2023\nAndroid SDK " + android.os.Build.VERSION.SDK_INT);

        }

        //find references, set view properties and load the home screen
        findReferences();
        // Must follow findReferences, because setUserDetails writes into the header views that
        // findReferences looks up.
        setViewProperties();
        // Adds the first fragment only after the container layout exists.
        loadHomeScreen();

        //create default database records
        ActiveDataManager.createDefaultDBRecords(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are attached here and detached in onStop, so clicks are handled only while the
        // activity is visible.
        setHandlers();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.w(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        removeHandlers();
    }

    @Override
    protected void onDestroy() {
        Log.w(TAG, "onDestroy");
        super.onDestroy();

        // Marks the measurement as disconnected before the Bluetooth link is dropped and stopped.
        TerraTestApp.getInstance().getTerratestBlEngine().setMeasurementState(TerratestEngine.MEASUREMENT_STATE_DISCONNECTED);
        TerraTestApp.getInstance().getTerratestBlEngine().disconnectBluetooth();
        TerraTestApp.getInstance().getTerratestBlEngine().stopBluetooth();

        // Clears the stored connection flag, device and calibration flag, so the next launch
        // starts with no device connected.
        AppSettings.setDeviceConnectedStatus(false);
        AppSettings.saveBleDeviceAddress(null);
        AppSettings.saveBleDevice(null);
        AppSettings.setCailbrationStatus(false);

    }

    /**
     * Screen Handling
     */
    private void loadHomeScreen() {

        //check if location service is enabled on android & set appLocationEnabled flag

        if (LocationUtli.isLocationEnabled(this)) {

            // The flag is only ever set to true here; when location services are off, any previous
            // value is left as it was.
            LocationUtli.setAppLocationEnabled(true);

        }

        // The tag "NewTestFragment" goes with this root screen, which onBackPressed checks by type
        // to decide whether to exit.
        ScreenSwitcher.switchView(R.id.container, new NewTestFragment(), "NewTestFragment", this, true);

    }

    @Override
    public void onBackPressed() {

        // The drawer is closed first, so a back press with the drawer open also closes it before
        // navigating.
        closeDrawer();
        FragmentManager fm = getFragmentManager();

        // The start screen is the root, so pressing back there ends the activity instead of
        // popping.
        if (fm.findFragmentById(R.id.container) instanceof NewTestFragment) {

            finish();

        } else {

            fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
            // The pop is done immediately so the lookup below already sees the new top entry. That
            // lookup expects each back-stack entry's name to equal its fragment's tag, and at
            // least one entry to remain.
            fm.popBackStackImmediate();
            //get current fragment
            Fragment currentFragment = fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
            // Used only for the log line below; updateSettings lets the revealed fragment refresh
            // from stored settings.
            String currentFragClassName = currentFragment.getClass().getName();

            ((BaseFragment) currentFragment).updateSettings();

            Log.e(getLocalClassName(), currentFragClassName);

        }

    }

    @Override
    public void findReferences() {

        toolbar = findViewById(R.id.toolbar);
        toolbar_menu_icon = toolbar.findViewById(R.id.toolbar_menu);
        toolbar_back_btn = toolbar.findViewById(R.id.toolbar_back_btn);

        // A new engine is built with this activity and replaces any engine held by the app
        // singleton, so it must exist before fragments ask for it.
        appEngine = new TerratestAppEngine(this);

        navigationView = findViewById(R.id.home_screen_navigation_view);
        drawerLayout = findViewById(R.id.home_screen_drawer_layout);

        TerraTestApp.getInstance().setTerratestAppEngine(appEngine);

        //additionally toolbar bits and bobs
        toolbar_battery_indicator = toolbar.findViewById(R.id.toolbar_battery_indicator);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);

        nav_content_home = navigationView.findViewById(R.id.nav_content_home);
        nav_content_project = navigationView.findViewById(R.id.nav_content_project);
        nav_content_user_profile = navigationView.findViewById(R.id.nav_content_user_profile);
        nav_content_drop = navigationView.findViewById(R.id.nav_content_drop);
        nav_content_imprint_contact = navigationView.findViewById(R.id.nav_content_imprint_contact);

        navigation_header_company = findViewById(R.id.navigation_header_company);
        navigation_header_email = findViewById(R.id.navigation_header_email);
        navigation_header_position = findViewById(R.id.navigation_header_position);
        navigation_header_name = findViewById(R.id.navigation_header_name);
        navigation_header_image = findViewById(R.id.navigation_header_image);

    }

    @Override
    public void setViewProperties() {

        setSupportActionBar(toolbar);
        // Loads the drawer header once at start-up; it is loaded again on each drawer open.
        setUserDetails();
    }

    private void setUserDetails() {

        UserPrefs userPrefs = new UserPrefs(this);
        String logo = userPrefs.getLogo();
        int default_logo = R.drawable.ic_no_logo;

        //create picasso image fetcher
        Uri uri = Uri.parse(logo);
        // Picasso loads the logo from the URI stored in preferences; the request is only built
        // here and runs at into().
        RequestCreator imageCreator = Picasso.get().load(uri);

        // An empty logo string gets the default drawable as its placeholder; a failed load keeps
        // whatever the view showed, since both callbacks are empty.
        if (logo.isEmpty()) {
            imageCreator.placeholder(default_logo);
        }

        imageCreator.fit().centerInside().into(navigation_header_image, new com.squareup.picasso.Callback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
            }
        });

        this.logo = logo;
        // The header shows the first and last name joined by one space; if both are empty, it
        // shows a single space.
        navigation_header_name.setText(userPrefs.getFirstName().concat(" ").concat(userPrefs.getLastName()));
        navigation_header_position.setText(userPrefs.getPosition());
        navigation_header_email.setText(userPrefs.getEmail());
        navigation_header_company.setText(userPrefs.getCompany());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.user_profile_settings) {
            ScreenSwitcher.switchView(R.id.container, new UserProfileFragment(), null, this, true);
        }

        // Returns true for every item, so all menu items are treated as handled even when only the
        // profile item navigates.
        return true;

    }

    @Override
    public void setHandlers() {

        // The drawer entries are plain text views with their own click listeners, so this callback
        // only returns true and does nothing else.
        navigationView.setNavigationItemSelectedListener(this);
        drawerLayout.addDrawerListener(this);

        toolbar_menu_icon.setOnClickListener(this);
        toolbar_back_btn.setOnClickListener(this);

        nav_content_home.setOnClickListener(this);
        nav_content_project.setOnClickListener(this);
        nav_content_drop.setOnClickListener(this);
        nav_content_user_profile.setOnClickListener(this);
        nav_content_imprint_contact.setOnClickListener(this);
    }

    @Override
    public void removeHandlers() {

        // Each listener set in setHandlers is cleared here, so views keep no reference to a
        // stopped activity.
        drawerLayout.removeDrawerListener(this);

        toolbar_back_btn.setOnClickListener(null);
        toolbar_menu_icon.setOnClickListener(null);

        navigationView.setNavigationItemSelectedListener(null);

        nav_content_home.setOnClickListener(null);
        nav_content_project.setOnClickListener(null);
        nav_content_drop.setOnClickListener(null);
        nav_content_user_profile.setOnClickListener(null);
        nav_content_imprint_contact.setOnClickListener(null);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each drawer entry pushes a new fragment instance and then closes the drawer; the back
        // button pops before closing.
        switch (v.getId()) {
            case R.id.toolbar_menu:
                onDrawerMenuItemClick();
                break;
            case R.id.toolbar_back_btn:
                popView();
                closeDrawer();
                break;
            case R.id.nav_content_home:
                pushView(new NewTestFragment());
                closeDrawer();
                break;
            case R.id.nav_content_project:
                pushView(new ProjectSettingsFragment());
                closeDrawer();
                break;
            case R.id.nav_content_drop:
                pushView(new DropSettingsFragment());
                closeDrawer();
                break;
            case R.id.nav_content_user_profile:
                pushView(new UserProfileFragment());
                closeDrawer();
                break;
            case R.id.nav_content_imprint_contact:
                pushView(new AboutFragment());
                closeDrawer();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Helper Functions
     */
    private void onDrawerMenuItemClick() {

        // Acts as a toggle: a tap while the drawer is open closes it, otherwise the header is
        // refreshed and the drawer opened.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // Refreshes the header before the opening animation; onDrawerOpened refreshes it
            // again, which also covers opening by swipe.
            setUserDetails();
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    private void closeDrawer() {

        // The check keeps closeDrawer from acting when the drawer is already shut, which
        // onBackPressed and every navigation click rely on.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }

    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        // Reloads the name, position, email, company and logo, so edits made in the profile screen
        // show the next time the drawer opens.
        setUserDetails();
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
