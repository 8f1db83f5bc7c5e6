/*
 * Shows and edits a user profile: company, name and address text fields, a logo image and a
 * metric/imperial unit choice, all kept in UserPrefs. When the view is created, references are
 * looked up, the toolbar and placeholder are set, and stored values fill the form. Click listeners
 * exist only between onStart and onStop, and one onClick dispatches by view id. The unit buttons
 * persist their choice at once, while text fields and the picked logo URI are written only when
 * Save is pressed. The logo comes from a gallery pick whose result arrives in onActivityResult.
 */
package lwd9000.terratest.de.terratestlwd9000.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.models.data.Calibration;
import lwd9000.terratest.de.terratestlwd9000.models.data.Measurement;
import lwd9000.terratest.de.terratestlwd9000.module.MeasurementData;
import lwd9000.terratest.de.terratestlwd9000.preferences.UserPrefs;
import lwd9000.terratest.de.terratestlwd9000.utils.ImageUtil;
import lwd9000.terratest.de.terratestlwd9000.views.activities.HomeActivity;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseFragment;

/**
 * Implements OnClickListener itself, so all six clickable views share the onClick below. The three
 * measurement callbacks are kept empty.
 */
public class UserProfileFragment extends BaseFragment implements View.OnClickListener

{

    /**
     * Request code passed to startActivityForResult; onActivityResult ignores results carrying any
     * other code.
     */
    private final int GALLERY_CODE = 100;



    private View userProfileLayout;

    private Toolbar toolbar;

    private UserPrefs userPrefs;

    /**
     * imageUri is the logo URI as a string: filled from prefs on load, replaced by a gallery pick,
     * nulled by delete, and persisted only on save. selectedUnit holds "metric" or "imperial".
     */
    private String imageUri = null,
                   selectedUnit = null;



    private AppCompatButton user_profile_detele_btn;

    private AppCompatButton user_profile_save_btn;

    private AppCompatRadioButton user_profile_metric;

    private AppCompatRadioButton user_profile_imperial;

    private RelativeLayout user_profile_logo_layout;

    private AppCompatImageView user_profile_logo;

    private AppCompatEditText user_profile_company;

    private AppCompatEditText user_profile_title;

    private AppCompatEditText user_profile_first_name;

    private AppCompatEditText user_profile_last_name;

    private AppCompatEditText user_profile_position;

    private AppCompatEditText user_profile_city;

    private AppCompatEditText user_profile_country;

    private AppCompatEditText user_profile_phone;

    private AppCompatEditText user_profile_fax;

    private AppCompatEditText user_profile_email;

    private AppCompatEditText user_profile_web;

    private AppCompatEditText user_profile_zipcode;

    private AppCompatEditText user_profile_street;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
    }



    /**
     * Steps must run in this order, because setViewProperties and loadUserDetails use the fields
     * that findReferences assigns.
     */
    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {

        // Inflated with no parent and attachToRoot false; the fragment's host attaches the
        // returned view.
        this.userProfileLayout = inflater.inflate(R.layout.user_profile, null, false);

        this.findReferences();

        this.setViewProperties();

        // Fills the form from stored prefs each time the view is rebuilt, so unsaved edits are
        // replaced by stored values.
        this.loadUserDetails();


        return userProfileLayout;
    }



    /**
     * Listeners are attached here and detached in onStop, so clicks only reach onClick while the
     * fragment is started.
     */
    @Override
    public void onStart()
    {

        super.onStart();

        this.setHandlers();
    }



    @Override
    public void onStop()
    {

        super.onStop();

        this.removeHandlers();
    }



    @Override
    public void onResume()
    {

        super.onResume();
    }



    /**
     * Must run before any method that touches the views or userPrefs; every field below is null
     * until then.
     */
    @Override
    public void findReferences()
    {

        // The cast requires the host activity to be HomeActivity; any other host throws
        // ClassCastException.
        this.toolbar = ((HomeActivity) getActivity()).toolbar;

        // This instance serves loading and the immediate unit saves; saveUserDetails and delete
        // create their own instances.
        this.userPrefs = new UserPrefs(getActivity());

        this.user_profile_city = userProfileLayout.findViewById(R.id.user_profile_city);

        this.user_profile_country = userProfileLayout.findViewById(R.id.user_profile_country);

        this.user_profile_company = userProfileLayout.findViewById(R.id.user_profile_company);

        this.user_profile_email = userProfileLayout.findViewById(R.id.user_profile_email);

        this.user_profile_title = userProfileLayout.findViewById(R.id.user_profile_title);

        this.user_profile_position = userProfileLayout.findViewById(R.id.user_profile_position);

        this.user_profile_first_name = userProfileLayout.findViewById(R.id.user_profile_fname);

        this.user_profile_last_name = userProfileLayout.findViewById(R.id.user_profile_lname);

        this.user_profile_phone = userProfileLayout.findViewById(R.id.user_profile_phone);

        this.user_profile_street = userProfileLayout.findViewById(R.id.user_profile_street);

        this.user_profile_zipcode = userProfileLayout.findViewById(R.id.user_profile_zipcode);

        this.user_profile_fax = userProfileLayout.findViewById(R.id.user_profile_fax);

        this.user_profile_web = userProfileLayout.findViewById(R.id.user_profile_web);

        this.user_profile_logo_layout = userProfileLayout.findViewById(R.id.user_profile_logo_layout);

        this.user_profile_logo = userProfileLayout.findViewById(R.id.user_profile_logo);

        this.user_profile_detele_btn = userProfileLayout.findViewById(R.id.user_profile_delete_btn);

        this.user_profile_metric = userProfileLayout.findViewById(R.id.user_profile_metric_unit);

        this.user_profile_imperial = userProfileLayout.findViewById(R.id.user_profile_imperial_unit);

        this.user_profile_save_btn = userProfileLayout.findViewById(R.id.user_profile_save_btn);
    }



    /**
     * Attaches the listener to both the logo and its surrounding layout, so a tap on either opens
     * the gallery.
     */
    @Override
    public void setHandlers()
    {

        this.user_profile_detele_btn.setOnClickListener(this);

        this.user_profile_logo_layout.setOnClickListener(this);

        this.user_profile_save_btn.setOnClickListener(this);

        this.user_profile_metric.setOnClickListener(this);

        this.user_profile_imperial.setOnClickListener(this);

        this.user_profile_logo.setOnClickListener(this);
    }



    /**
     * Mirror of setHandlers; each view attached there is cleared here.
     */
    @Override
    public void removeHandlers()
    {

        this.user_profile_detele_btn.setOnClickListener(null);

        this.user_profile_logo_layout.setOnClickListener(null);

        this.user_profile_save_btn.setOnClickListener(null);

        this.user_profile_metric.setOnClickListener(null);

        this.user_profile_imperial.setOnClickListener(null);

        this.user_profile_logo.setOnClickListener(null);
    }



    @Override
    public void setViewProperties()
    {

        ((HomeActivity) getActivity()).toolbar_title.setText(R.string.user_profile);

        // Placeholder shown until loadUserDetails loads a stored logo, or left in place when none
        // is stored.
        this.user_profile_logo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_image_no_image_36dp));
    }



    /**
     * Dispatches on the clicked view's id; an id that matches no branch does nothing.
     */
    @Override
    public void onClick(View view)
    {

        // Delete clears the form first and then wipes the stored prefs, so nothing deleted can be
        // loaded again.
        if(view.getId() == R.id.user_profile_delete_btn) {

            this.resetFields();

            new UserPrefs(getActivity()).clear();
        }
        else if(view.getId() == R.id.user_profile_save_btn)
        {

            // Each text field is trimmed before storing; the logo URI and unit come from fields
            // rather than views, so they hold the latest pick or load.
            this.saveUserDetails(this.user_profile_company.getText().toString().trim(),
                                      this.user_profile_title.getText().toString().trim(),
                                      this.user_profile_first_name.getText().toString().trim(),
                                      this.user_profile_last_name.getText().toString().trim(),
                                      this.user_profile_position.getText().toString().trim(),
                                      this.user_profile_city.getText().toString().trim(),
                                      this.user_profile_country.getText().toString().trim(),
                                      this.user_profile_phone.getText().toString().trim(),
                                      this.user_profile_fax.getText().toString().trim(),
                                      this.user_profile_email.getText().toString().trim(),
                                      this.user_profile_web.getText().toString().trim(),
                                      this.user_profile_street.getText().toString().trim(),
                                      this.user_profile_zipcode.getText().toString().trim(),
                                      this.imageUri,
                                      this.selectedUnit);

            // Leaves this screen after saving; saveUserDetails has already shown its toast.
            this.popView();
        }
        else if (view.getId() == R.id.user_profile_logo)
        {
            this.openGallery();

        }
        else if(view.getId() == R.id.user_profile_logo_layout)
        {
            this.openGallery();
        }
        else if (view.getId() == R.id.user_profile_metric_unit)
        {
            // Unit changes are stored right away through userPrefs, independent of Save. The radio
            // buttons are set by hand so exactly one stays checked.
            this.selectedUnit = "metric";

            this.userPrefs.setUnit(this.selectedUnit);

            this.userPrefs.save();

            this.user_profile_metric.setChecked(true);

            this.user_profile_imperial.setChecked(false);

            this.showToast("Metric Unit System Selected");
        }
        else if (view.getId() == R.id.user_profile_imperial_unit)
        {

            // Same immediate-save path as the metric branch, with the check states reversed.
            this.selectedUnit = "imperial";

            this.userPrefs.setUnit(this.selectedUnit);

            this.userPrefs.save();

            this.user_profile_metric.setChecked(false);

            this.user_profile_imperial.setChecked(true);

            this.showToast("Imperial Unit System Selected");
        }
    }



    /**
     * Empties the form and resets the held logo and unit without touching storage; the caller in
     * onClick clears the prefs.
     */
    private void resetFields()
    {

        // Sets the held unit to "metric", so a later save would store metric.
        this.selectedUnit = "metric";

        this.imageUri = null;

        this.user_profile_web.setText(null);

        this.user_profile_company.setText(null);

        this.user_profile_title.setText(null);

        this.user_profile_first_name.setText(null);

        this.user_profile_last_name.setText(null);

        this.user_profile_position.setText(null);

        this.user_profile_city.setText(null);

        this.user_profile_country.setText(null);

        this.user_profile_phone.setText(null);

        this.user_profile_fax.setText(null);

        this.user_profile_email.setText(null);

        this.user_profile_web.setText(null);

        this.user_profile_zipcode.setText(null);

        this.user_profile_street.setText(null);



        // Removes the picked bitmap, then puts the placeholder back as the background rather than
        // the image drawable.
        this.user_profile_logo.setImageBitmap(null);

        this.user_profile_logo.setBackgroundDrawable(null);

        this.user_profile_logo.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_image_no_image_36dp));
    }



    /**
     * Copies each stored value into its view and into the imageUri and selectedUnit fields.
     */
    private void loadUserDetails()
    {

        // Must be non-null for the length check below to work; an empty string means no logo is
        // stored.
        this.imageUri = this.userPrefs.getLogo();

        this.user_profile_company.setText(this.userPrefs.getCompany());

        this.user_profile_title.setText(this.userPrefs.getTitle());

        this.user_profile_first_name.setText(this.userPrefs.getFirstName());

        this.user_profile_last_name.setText(this.userPrefs.getLastName());

        this.user_profile_position.setText(this.userPrefs.getPosition());

        this.user_profile_city.setText(this.userPrefs.getCity());

        this.user_profile_country.setText(this.userPrefs.getCountry());

        this.user_profile_phone.setText(this.userPrefs.getPhone());

        this.user_profile_fax.setText(this.userPrefs.getFax());

        this.user_profile_email.setText(this.userPrefs.getEmail());

        this.user_profile_web.setText(this.userPrefs.getWeb());

        this.user_profile_street.setText(this.userPrefs.getStreet());

        this.user_profile_zipcode.setText(this.userPrefs.getZipCode());

        this.selectedUnit = this.userPrefs.getUnit();

        // Any stored value other than "metric" checks the imperial button, for example an empty
        // string.
        if(this.selectedUnit.equals("metric")) {

            this.user_profile_metric.setChecked(true);

            this.user_profile_imperial.setChecked(false);
        }
        else
        {
            this.user_profile_metric.setChecked(false);

            this.user_profile_imperial.setChecked(true);
        }


        /// Load Image data if it exists
        if(this.imageUri.length() > 0) {

            // NO_STORE keeps the decoded image out of Picasso's memory cache, so each load reads
            // the source again. The image is cropped to fill a 100 by 100 pixel square.
            Picasso.get().
                    load(this.imageUri)
                    .memoryPolicy(MemoryPolicy.NO_STORE)
                    .resize(100,100)
                    .centerCrop()
                    .into(this.user_profile_logo);
        }
    }



    /**
     * Writes all fields in one UserPrefs instance and commits them with the single save call
     * below.
     */
    private void saveUserDetails(String company, String title, String firstName, String lastName, String position, String city, String country,
                                 String phone, String fax, String email, String web, String street, String zipCode, String logo, String unit)
    {

        // Hides the keyboard first so it is not left open when the screen is popped afterwards.
        this.hideKeyboard();

        // A fresh instance; the userPrefs field used for immediate unit saves is not involved
        // here.
        UserPrefs prefs = new UserPrefs(getActivity());

        prefs.setCompany(company);

        prefs.setTitle(title);

        prefs.setFirstName(firstName);

        prefs.setLastName(lastName);

        prefs.setPosition(position);

        prefs.setCity(city);

        prefs.setCountry(country);

        prefs.setPhone(phone);

        prefs.setFax(fax);

        prefs.setEmail(email);

        prefs.setWeb(web);

        prefs.setLogo(logo);

        prefs.setUnit(unit);

        prefs.setStreet(street);

        prefs.setZipCode(zipCode);

        // Nothing set above is stored until this call.
        prefs.save();

        this.showToast(this.getString(R.string.user_profile_saved));
    }




    /**
     * Builds an ACTION_PICK request for images, wrapped in a chooser; the picked image returns to
     * onActivityResult under GALLERY_CODE.
     */
    private void openGallery()
    {

        // ImageUtil supplies a file location in app storage, which is converted below to a content
        // URI the receiving app may read.
        File file = ImageUtil.createImagePath(getActivity());

        Intent galleryIntent = new Intent(Intent.ACTION_PICK);

        galleryIntent.setType("image/*");

        galleryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The authority string must match the FileProvider declared for this app, or getUriForFile
        // throws IllegalArgumentException.
        Uri photoUri = FileProvider.getUriForFile(getActivity(), "lwd9000.terratest.de.terratestlwd9000.fileprovider", file);

        // Set with the type, as setData alone would clear the type set above.
        galleryIntent.setDataAndType(photoUri, "image/*");

        // The chooser titled "Select Picture" lets the user choose which gallery app handles the
        // pick.
        startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), this.GALLERY_CODE);
    }



    /**
     * Handles only a successful return for GALLERY_CODE; a cancelled pick leaves the current logo
     * and imageUri unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);


        if(requestCode == this.GALLERY_CODE && resultCode == Activity.RESULT_OK)
        {
            // On RESULT_OK the returned intent is expected to carry the picked image's URI.
            Uri selectedImageUri = data.getData();


            String[] imageProjection = { MediaStore.Images.Media.DATA };

            Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, imageProjection, null, null, null);
            if (cursor != null) {
                cursor.close();
            }

            // The URI string is kept before display, so a later save stores it whether or not
            // Picasso manages to decode it.
            imageUri = selectedImageUri.toString();

            // Same 100 by 100 crop and no memory caching as in loadUserDetails, plus a callback so
            // a failed decode can be reported.
            Picasso.get()
                    .load(imageUri)
                    .memoryPolicy(MemoryPolicy.NO_STORE)
                    .resize(100, 100)
                    .centerCrop()
                    .into(user_profile_logo, new Callback() {


                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e)
                        {
                            // Only the toast reports the failure; imageUri keeps the picked value.
                            showToast("Unable to set logo image, Please select valid image file");
                        }
                    });
        }
    }



    @Override
    public void onDestroyView()
    {

        super.onDestroyView();
    }



    @Override
    public void onDestroy()
    {

        super.onDestroy();
    }



    /**
     * This screen does not use calibration or measurement events, so the three callbacks below
     * take no action.
     */
    @Override
    public void calibrationValue(Calibration cal)
    {

        //// No code to implement here.
    }



    @Override
    public void measurementDone(MeasurementData data)
    {

        //// No code to implement here.
    }



    @Override
    public void measurementValue(Measurement measurement)
    {

        //// No code to implement here.
    }

}
