/*
 * Shows a form for creating or editing a measurement location, with its name, date, time, air and
 * surface temperature, GPS position, a map preview and an optional camera photo. An argument
 * bundle given before onCreate selects edit mode, which fills the form once per view from the
 * stored Location; without one, date and time start at the current moment. The lifecycle methods
 * connect a Google API client whose location updates reach onLocationChanged, which keeps the
 * first fix, centres the map and asks WeatherEngine for the air temperature, delivered back
 * through getWeatherInfo. saveLocation reads the fields and then either updates the stored row or
 * inserts a new one, creating a job first when none is set, and finally pops the view.
 */
package lwd9000.terratest.de.terratestlwd9000.views.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.DateTimeCallback;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.ImageLoaderCallback;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.WeatherEngineInterface;
import lwd9000.terratest.de.terratestlwd9000.models.data.WeatherInfo;
import lwd9000.terratest.de.terratestlwd9000.preferences.ProjectPrefs;
import lwd9000.terratest.de.terratestlwd9000.utils.ActiveDataManager;
import lwd9000.terratest.de.terratestlwd9000.utils.CalenderUtil;
import lwd9000.terratest.de.terratestlwd9000.utils.ImageUtil;
import lwd9000.terratest.de.terratestlwd9000.utils.LocationUtli;
import lwd9000.terratest.de.terratestlwd9000.utils.StringUtil;
import lwd9000.terratest.de.terratestlwd9000.views.activities.HomeActivity;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseFragment;
import lwd9000.terratest.de.terratestlwd9000.worker.WeatherEngine;

public class NewLocationFragment extends BaseFragment implements View.OnClickListener,
        OnMapReadyCallback, View.OnLongClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, WeatherEngineInterface, ImageLoaderCallback, DateTimeCallback {

    // Objects
    private GoogleApiClient client;
    /**
     * Stays null until onConnected builds it, and the refresh button does nothing until then.
     */
    private LocationRequest mLocationRequest;

    /**
     * Path handed to the camera on the last launch; onActivityResult reads the captured image from
     * it.
     */
    private File file;
    /**
     * The image currently attached to the form. It is null when there is none, and saveLocation
     * stores its string form.
     */
    private Uri photoURI;

    /**
     * Once true, onLocationChanged stops asking WeatherEngine for the air temperature;
     * getWeatherInfo sets it, and edit mode starts with it already set.
     */
    private boolean isWeatherInfoFetched = false;
    /**
     * While true, incoming fixes leave the coordinates alone; the refresh button clears it so the
     * next differing fix is taken.
     */
    private boolean isLocationFetched = false;

    /**
     * 0.0 for both means no fix has been taken in this form yet; refresh resets them to this.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    // Views
    private View newLocationView;
    private AppCompatImageView new_location_time_picker, new_location_date_picker, new_location_picture,
            new_location_remove_picture, new_location_refresh, new_location_camera_btn, project_layout_job_arrow;

    private AppCompatEditText new_location_surface_temp, new_location_air_temp, new_location_name,
            new_location_date, new_location_time;

    private AppCompatTextView gps_text_view, new_location_gps_coord, new_location_filename,
            project_layout_site, project_layout_job;

    private AppCompatButton new_location_save_btn, new_location_cancel_btn, new_job_list_drops;
    private MapView mapView;
    private GoogleMap map;

    // Utils
    private boolean updateMode = false;
    // Set once the stored values are in this view's fields, so a later resume keeps the edits.
    private boolean detailsShown = false;
    private Location selectedLocation;
    private String tag = "New Location Fragment";

    // Perm values
    private int PERM_REQUEST_CODE = 300;

    // Ids
    private long jid = -1, sid = -1;

    // Re-fetches the location when the location providers change
    private BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        // fetchLocation either reconnects the client or hides the refresh button, depending on
        // whether location is enabled.
        @Override
        public void onReceive(Context context, Intent intent) {
            // matches takes the action as a regular expression that must cover the whole action
            // string.
            if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
                fetchLocation();
            }
        }
    };

    /**
     * An empty public constructor lets the platform recreate the fragment; ids and arguments are
     * set separately.
     */
    public NewLocationFragment() {}

    /**
     * Must run before onCreateView to take effect, because any id still at -1 there is replaced by
     * the value in ProjectPrefs.
     */
    public void setParentIds(long sid, long jid) {
        this.sid = sid;
        this.jid = jid;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any argument bundle switches the fragment into edit mode. Edit mode dereferences
        // selectedLocation, so the bundle must carry a Location under "location". Its stored
        // position and air temperature stay until refresh takes a new fix.
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedLocation = bundle.getParcelable("location");
            updateMode = true;
            isLocationFetched = isWeatherInfoFetched = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        debug(tag, "onCreateView");

        // The root view is kept in a field because findReferences looks up every child from it.
        newLocationView = inflater.inflate(R.layout.new_location_fragment, null, false);

        ProjectPrefs projectPrefs = new ProjectPrefs(getActivity());
        if (sid == -1)
            sid = projectPrefs.getActiveSite();

        if (jid == -1)
            jid = projectPrefs.getActiveJob();


        // Resetting the flag here makes a recreated view get the stored details again in onResume,
        // while a plain resume of the same view keeps the edits.
        detailsShown = false;
        findReferences();

        // MapView must be forwarded its lifecycle calls by the host; here it gets onCreate with
        // the saved state and then onResume straight away.
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
            mapView.onResume();
        }

        setViewProperties();
        return newLocationView;
    }

    @Override
    public void onStart() {
        super.onStart();
        debug(tag, "onStart");
        // Listeners are attached in onStart and removed in onStop, so clicks are only handled
        // while the fragment is visible.
        setHandlers();
    }

    @Override
    public void onStop() {
        super.onStop();
        debug(tag, "onStop");
        removeHandlers();
        // Updates stop with the screen; onResume connects a new client.
        if (client != null)
            client.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();

        // In edit mode the fields, photoURI and the coordinates are filled from selectedLocation
        // once per view, so returning from the camera keeps the edits.
        if (updateMode && !detailsShown) {
            showLocationDetails();
            detailsShown = true;
        }

        // Reconnects on every resume when the device has location on; the app-level switch decides
        // only whether the refresh button shows.
        if (LocationUtli.isLocationEnabled(getActivity())) {
            setupLocationClient();
            if (LocationUtli.isAppLocationEnabled()) {
                new_location_refresh.setVisibility(View.VISIBLE);
            } else {
                new_location_refresh.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        debug(tag, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        debug(tag, "onDestroyView");
    }

    @Override
    public void findReferences() {
        mapView = newLocationView.findViewById(R.id.map);
        gps_text_view = newLocationView.findViewById(R.id.new_location_gps_coord_placeholder);
        // A double tap on the GPS label rebuilds the location client, or asks the user to turn GPS
        // on when location is off.
        gps_text_view.setOnTouchListener(new View.OnTouchListener() {

            private GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent event) {
                    if (LocationUtli.isLocationEnabled(getActivity())) {
                        setupLocationClient();
                    } else {
                        showToast(getString(R.string.enable_gps));
                    }

                    return super.onDoubleTap(event);
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                // Returning true consumes every touch, so the view keeps receiving the whole event
                // sequence the detector needs to recognise a double tap.
                return true;
            }
        });

        // Failure to initialise the maps library is only printed; the lookups below continue
        // regardless.
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        new_location_date_picker = newLocationView.findViewById(R.id.new_location_date_picker);
        new_location_time_picker = newLocationView.findViewById(R.id.new_location_time_picker);
        new_location_name = newLocationView.findViewById(R.id.new_location_name);
        new_location_air_temp = newLocationView.findViewById(R.id.new_location_air_temp);
        new_location_date = newLocationView.findViewById(R.id.new_location_date);
        new_location_time = newLocationView.findViewById(R.id.new_location_time);
        new_location_surface_temp = newLocationView.findViewById(R.id.new_location_surface_temp);
        new_location_gps_coord = newLocationView.findViewById(R.id.new_location_gps_coord);
        new_location_filename = newLocationView.findViewById(R.id.new_location_filename_placeholder);
        new_location_picture = newLocationView.findViewById(R.id.new_location_picture);
        new_location_remove_picture = newLocationView.findViewById(R.id.new_location_remove_picture);

        new_location_save_btn = newLocationView.findViewById(R.id.new_location_save_btn);
        new_location_cancel_btn = newLocationView.findViewById(R.id.new_location_cancel_btn);
        new_location_refresh = newLocationView.findViewById(R.id.location_refresh);
        new_location_camera_btn = newLocationView.findViewById(R.id.new_location_camera_btn);
        new_job_list_drops = newLocationView.findViewById(R.id.new_job_list_drops);

        project_layout_site = newLocationView.findViewById(R.id.project_layout_site);
        project_layout_job = newLocationView.findViewById(R.id.project_layout_job);
        project_layout_job_arrow = newLocationView.findViewById(R.id.project_layout_job_arrow);
    }

    @Override
    public void setViewProperties() {
        // The host activity must be a HomeActivity, since its toolbar title is written directly;
        // edit mode shows the stored location's name.
        if (updateMode) {
            ((HomeActivity) getActivity()).toolbar_title.setText(selectedLocation.getName());
        } else {
            ((HomeActivity) getActivity()).toolbar_title.setText(R.string.new_location);
        }

        ProjectPrefs projectPrefs = new ProjectPrefs(getActivity());
        project_layout_site.setText(projectPrefs.getSiteName());
        project_layout_job_arrow.setVisibility(View.VISIBLE);
        project_layout_job.setVisibility(View.VISIBLE);
        project_layout_job.setText(projectPrefs.getJobName());

        // Only a new location gets the current date and time; in edit mode showLocationDetails
        // fills these fields in onResume.
        if (!updateMode) {
            new_location_date.setText(CalenderUtil.getTodaysDate());
            new_location_time.setText(CalenderUtil.getTodaysTime());
        }

        new_job_list_drops.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setHandlers() {
        // Called on every onStart, so onMapReady can run more than once for the same view.
        mapView.getMapAsync(this);
        new_location_save_btn.setOnClickListener(this);
        new_location_cancel_btn.setOnClickListener(this);
        new_location_refresh.setOnClickListener(this);
        new_location_camera_btn.setOnClickListener(this);
        new_location_remove_picture.setOnClickListener(this);
        new_location_picture.setOnLongClickListener(this);
        project_layout_job.setOnClickListener(this);
        project_layout_site.setOnClickListener(this);
        new_job_list_drops.setOnClickListener(this);
        new_location_date_picker.setOnClickListener(this);
        new_location_time_picker.setOnClickListener(this);
    }

    /**
     * Clears the same listeners setHandlers attached, apart from the map callback.
     */
    @Override
    public void removeHandlers() {
        new_job_list_drops.setOnClickListener(null);
        new_location_save_btn.setOnClickListener(null);
        new_location_cancel_btn.setOnClickListener(null);
        new_location_refresh.setOnClickListener(null);
        new_location_camera_btn.setOnClickListener(null);
        new_location_remove_picture.setOnClickListener(null);
        new_location_picture.setOnLongClickListener(null);
        project_layout_job.setOnClickListener(null);
        project_layout_site.setOnClickListener(null);
        new_location_date_picker.setOnClickListener(null);
        new_location_time_picker.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.new_location_save_btn) {
            saveLocation();
        } else if (view.getId() == R.id.new_location_cancel_btn) {
            popView();
        } else if (view.getId() == R.id.location_refresh) {

            // Refresh needs both the device location setting and the app-level switch, and a
            // client that has already connected and built its request.
            if (LocationUtli.isLocationEnabled(getActivity()) && LocationUtli.isAppLocationEnabled()) {
                if (client != null && mLocationRequest != null) {
                    try {
                        // Updates are requested before the fields are reset, so if the permission
                        // is missing the SecurityException skips the reset and the old coordinates
                        // stay.
                        LocationServices.FusedLocationApi.requestLocationUpdates(client, mLocationRequest, this);
                        // Clearing the flag and zeroing the coordinates lets the next fix that
                        // differs from 0,0 be accepted by onLocationChanged.
                        isLocationFetched = false;
                        latitude = 0.0;
                        longitude = 0.0;
                        new_location_gps_coord.setText("Updating...");
                    } catch (SecurityException e) {
                    }
                }
            } else {
                showToast(getString(R.string.enable_gps));
            }
        } else if (view.getId() == R.id.new_location_camera_btn) {
            startCamera();
        } else if (view.getId() == R.id.new_location_remove_picture) {
            removeImage();
        } else if (view.getId() == R.id.project_layout_site) {
            navigateToSiteScreen();
        } else if (view.getId() == R.id.project_layout_job) {
            navigateToJobScreen();
        } else if (view.getId() == R.id.new_job_list_drops) {
        } else if (view.getId() == R.id.new_location_date_picker) {
            // Each picker targets this fragment, and its result comes back through onDateTimeSet.
            DatePickerFragment datePickerFragment = new DatePickerFragment();
            datePickerFragment.setTargetFragment(this, 0);
            datePickerFragment.show(getFragmentManager(), null);
        } else if (view.getId() == R.id.new_location_time_picker) {
            TimePickerFragment timePickerFragment = new TimePickerFragment();
            timePickerFragment.setTargetFragment(this, 0);
            timePickerFragment.show(getFragmentManager(), null);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the result of the request code kept in PERM_REQUEST_CODE is handled here.
        if (requestCode == PERM_REQUEST_CODE) {
            // The index that StringUtil.getIndex returns for ACCESS_FINE_LOCATION in permissions
            // selects the matching entry of grantResults; a grant starts fetching.
            if (grantResults[StringUtil.getIndex(Manifest.permission.ACCESS_FINE_LOCATION, permissions)] == PackageManager.PERMISSION_GRANTED) {
                fetchLocation();
            }
        }
    }

    /**
     * Keeps the app-level location switch in step with the device setting, and it is that switch
     * that onLocationChanged and the refresh button check.
     */
    private void fetchLocation() {
        if (LocationUtli.isLocationEnabled(getActivity())) {
            setupLocationClient();
            new_location_refresh.setVisibility(View.VISIBLE);
            LocationUtli.setAppLocationEnabled(true);
        } else {
            new_location_refresh.setVisibility(View.INVISIBLE);
            LocationUtli.setAppLocationEnabled(false);
        }
    }

    /**
     * Clears the image in the form and, in edit mode, on the held Location; the stored row changes
     * only when saveLocation runs.
     */
    private void removeImage() {
        photoURI = null;
        new_location_picture.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_image_no_image_36dp));
        new_location_remove_picture.setVisibility(View.INVISIBLE);
        new_location_filename.setText("");
        if (selectedLocation != null) {
            selectedLocation.setImage("");
        }
    }

    /**
     * A long press on the picture only reveals the remove icon, and only when a photo is attached;
     * returning true marks the press as handled.
     */
    @Override
    public boolean onLongClick(View view) {
        if (photoURI != null) {
            new_location_remove_picture.setVisibility(View.VISIBLE); // Display remove image icon
        }
        return true;
    }

    /**
     * In edit mode the map is centred on the stored position at zoom 18; for a new location the
     * centring waits for the first fix in onLocationChanged.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            map = googleMap;
            if (updateMode) {
                LatLng storedLatLng = new LatLng(selectedLocation.getLatitude(), selectedLocation.getLongitude());
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(storedLatLng, 18);
                map.animateCamera(cameraUpdate);
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        }
    }

    /**
     * The output file path comes from ImageUtil.createImagePath and is kept in the file field so
     * the result handler can read the photo.
     */
    private void startCamera() {
        file = ImageUtil.createImagePath(getActivity());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Grant temporary read and write permission on the content URI
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // The authority must match the FileProvider declared for the app, or getUriForFile throws.
        // photoURI keeps the photo shown until the camera answers with a new one.
        Uri outputURI = FileProvider.getUriForFile(getActivity(), "lwd9000.terratest.de.terratestlwd9000.fileprovider", file);
        getActivity().revokeUriPermission(outputURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputURI);
        // Request code 200 is the value onActivityResult checks for a finished capture.
        startActivityForResult(intent, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A capture that is cancelled matches neither this branch nor the next one and goes to the
        // superclass.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (file != null) {
                // After capture, photoURI becomes the file URI of the camera's file. The file URI is
                // what gets saved with the location.
                photoURI = Uri.fromFile(file);
                // The full-size file is decoded with default options and then given to
                // ImageUtil.createScaledBitmapWithMaxSize with 800 before it is displayed.
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                bitmap = ImageUtil.createScaledBitmapWithMaxSize(bitmap, 800);
                new_location_picture.setImageBitmap(bitmap);
                new_location_picture.setVisibility(View.VISIBLE);
                new_location_remove_picture.setVisibility(View.VISIBLE);
                new_location_filename.setText(file.getName());
                // In edit mode the held Location is updated too, so that state matches the new
                // photo.
                if (selectedLocation != null) {
                    selectedLocation.setImage(photoURI.toString());
                }
            }
        } else if (requestCode == 400) {
            // A result with request code 400 re-checks the device setting and sets the app-level
            // switch, the refresh button and the client to match.
            if (LocationUtli.isLocationEnabled(getActivity())) {
                LocationUtli.setAppLocationEnabled(true);
                new_location_refresh.setVisibility(View.VISIBLE);
                setupLocationClient();
            } else {
                new_location_refresh.setVisibility(View.INVISIBLE);
                LocationUtli.setAppLocationEnabled(false);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    private void setupLocationClient() {
        // Each call builds and connects a fresh client, and the one it replaces stops its updates.
        // onConnected then starts updates on whichever client connected.
        if (client != null)
            client.disconnect();
        client = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        client.connect();
    }

    /**
     * The form values are saved exactly as typed, except for the two temperatures, which are
     * normalised first.
     */
    private void saveLocation() {

        String name = new_location_name.getText().toString().trim();
        String date = new_location_date.getText().toString().trim();
        String time = new_location_time.getText().toString().trim();
        String airTemp = new_location_air_temp.getText().toString().trim();
        double dAirTemp;
        // An empty entry stays empty. Otherwise a comma becomes a dot and the number is rewritten
        // with one decimal; for example "21,46" becomes "21.46", parses as 21.46 and is formatted
        // with String.format in the default locale as 21.5. Text that will not parse is saved as
        // an empty string.
        if (airTemp.length() > 0) {
            airTemp = airTemp.replace(',', '.');
            dAirTemp = 0.00;
            try {
                dAirTemp = Double.valueOf(airTemp);
                airTemp = String.format("%.1f", dAirTemp);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                airTemp = "";
            }
        }

        String surfaceTemp = new_location_surface_temp.getText().toString().trim();
        double dSurfaceTemp;
        // Handled the same way as the air temperature, so "18" is stored as 18.0 written in the
        // default locale's format.
        if (surfaceTemp.length() > 0) {
            surfaceTemp = surfaceTemp.replace(',', '.');
            dSurfaceTemp = 0.00;
            try {
                dSurfaceTemp = Double.valueOf(surfaceTemp);
                surfaceTemp = String.format("%.1f", dSurfaceTemp);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                surfaceTemp = "";
            }
        }

        String filename = new_location_filename.getText().toString().trim();

        ProjectPrefs projectPrefs = new ProjectPrefs(getActivity());

        // Save location data.
        hideKeyboard();

        if (updateMode) {
            // In edit mode a removed photo is written as null, while a new location without a
            // photo gets an empty string.
            final String imgURI = photoURI != null ? photoURI.toString() : null;

            // The coordinates are the stored ones unless a newer fix replaced them; after a
            // refresh and before any fix arrives, both are 0.0 and that is what gets written.
            Database.getDatabaseInstance(getActivity()).locationDao().updateLocation(
                    selectedLocation.getLid(),
                    name, date, time, airTemp, surfaceTemp,
                    latitude, longitude, imgURI, filename,
                    selectedLocation.getIs_active());

            // When the edited location is the active one, the name kept in ProjectPrefs is updated
            // to match.
            if (selectedLocation.getLid() == projectPrefs.getActiveLocation()) {
                projectPrefs.setLocationName(name);
                projectPrefs.save();
            }

            showToast(getString(R.string.location_updated));
            popView();
        } else {
            Location location = new Location();
            location.setName(name);
            location.setAirTemp(airTemp);
            location.setDate(date);
            location.setTime(time);
            location.setSurfaceTemp(surfaceTemp);
            location.setSid(sid);

            // With no job id, from either setParentIds or ProjectPrefs, a new active job is
            // created named after the entered date, and its id is used for the location.
            long jobID = jid;
            if (jobID == -1) {
                Jobs jobs = new Jobs();
                CalenderUtil.getTodaysDate();
                jobs.setDate(date);
                jobs.setName(date);
                jobs.setSite_id(sid);
                jobs.setIs_active(true);
                jobID = Database.getDatabaseInstance(getActivity()).jobsDao().createJob(jobs);
                ActiveDataManager.setActiveJob(date, jobID, getActivity());
            }
            location.setJid(jobID);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setIs_active(true);
            if (photoURI != null) {
                location.setImage(photoURI.toString());
            } else {
                location.setImage("");
            }
            location.setFilename(filename);

            // The new location's id and name become the active location through ActiveDataManager.
            long id = Database.getDatabaseInstance(getActivity()).locationDao().createLocation(location);
            String locationName = new_location_name.getText().toString().trim();
            ActiveDataManager.setActiveLocation(locationName, id, getActivity());
            showToast(getString(R.string.location_created));
            popView();
        }
    }

    /**
     * Runs once per view from onResume. It fills the fields and coordinates from selectedLocation
     * so that saveLocation writes them back unchanged unless they are edited.
     */
    private void showLocationDetails() {
        ((HomeActivity) getActivity()).toolbar_title.setText(selectedLocation.getName());

        if (selectedLocation.getImage() != null) {
            // photoURI is set before the image is loaded, so it stays attached even when loading
            // fails and the picture is hidden.
            photoURI = Uri.parse(selectedLocation.getImage());
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), photoURI);
                // The thumbnail is forced to 100 by 100 pixels without filtering, whatever the
                // source's aspect ratio.
                bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
                new_location_picture.setImageBitmap(bitmap);
                new_location_picture.setVisibility(View.VISIBLE);
                new_location_remove_picture.setVisibility(View.VISIBLE);
            } catch (IOException ie) {
                ie.printStackTrace();
                new_location_picture.setVisibility(View.INVISIBLE);
            }
        }

        new_location_name.setText(selectedLocation.getName());
        new_location_date.setText(selectedLocation.getDate());
        new_location_time.setText(selectedLocation.getTime());
        new_location_air_temp.setText(selectedLocation.getAirTemp());
        new_location_surface_temp.setText(selectedLocation.getSurfaceTemp());
        // Stored coordinates are shown as raw decimal degrees joined by a comma, while live fixes
        // are shown through LocationUtli.ddToDms.
        new_location_gps_coord.setText(selectedLocation.getLatitude() + "," + selectedLocation.getLongitude());
        new_location_filename.setText(selectedLocation.getFilename());

        latitude = selectedLocation.getLatitude();
        longitude = selectedLocation.getLongitude();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // Asks for high-accuracy fixes every 40 seconds, delivered only when the device has moved
        // at least one metre.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setFastestInterval(40 * 1000);                 // 40 seconds
        mLocationRequest.setInterval(40 * 1000);                        // 40 seconds
        mLocationRequest.setSmallestDisplacement(1);                    // Meters
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Without either location permission, no updates are requested; the client stays connected
        // but sends no fixes.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        LocationServices.FusedLocationApi.requestLocationUpdates(client, mLocationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // The client is not reconnected here; a new one is built the next time setupLocationClient
        // runs.
        if (client != null)
            client.disconnect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        showToast("Connection Failed");
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        // Fixes are ignored while the app-level switch is off, and a fix equal to the current
        // coordinates causes no work.
        if (LocationUtli.isAppLocationEnabled()) {
            if (location != null && (latitude != location.getLatitude() || longitude != location.getLongitude())) {
                Log.d("location fragment", "lat: " + location.getLatitude() + ", Lng: " + location.getLongitude());

                // Only the first differing fix after a reset is kept. For example, after a refresh
                // the coordinates are 0,0; a fix at 52.5, 13.4 differs, is stored and sets the
                // flag, and a later fix at 52.6, 13.4 is logged but changes nothing.
                if (!isLocationFetched) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    new_location_gps_coord.setText(LocationUtli.ddToDms(latitude, longitude));
                    LatLng latLng = new LatLng(latitude, longitude);
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15);
                    // The map arrives asynchronously and may not be there yet.
                    if (map != null) {
                        map.animateCamera(cameraUpdate);
                        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    }
                    isLocationFetched = true;
                }

                // Until a temperature arrives, each changed fix starts another WeatherEngine
                // request with the current coordinates and the default locale.
                if (!isWeatherInfoFetched) {
                    WeatherEngine engine = new WeatherEngine(this);
                    engine.getWeatherInfo(latitude, longitude, Locale.getDefault().toString());
                }
            }
        }
    }

    /**
     * Called back by WeatherEngine. A result replaces whatever is in the air temperature field,
     * formatted to one decimal, and sets the flag that stops further requests; a null result
     * leaves the flag unset, so the next changed fix tries again.
     */
    @Override
    public void getWeatherInfo(WeatherInfo weatherInfo) {
        if (weatherInfo != null) {
            double tempDouble = weatherInfo.getTemperature();
            String output = String.format("%.1f", tempDouble);
            new_location_air_temp.setText("" + output);
            isWeatherInfoFetched = true;
        }
    }

    @Override
    public void onBitmapCreated(Bitmap bitmap) {
        new_location_remove_picture.setImageBitmap(bitmap);
    }

    @Override
    public void onDateTimeSet(String date, boolean isDate) {
        if (isDate) {
            new_location_date.setText(date);
        } else {
            new_location_time.setText(date);
        }
    }

    private void navigateToJobScreen() {

    }

    private void navigateToSiteScreen() {

    }
}
