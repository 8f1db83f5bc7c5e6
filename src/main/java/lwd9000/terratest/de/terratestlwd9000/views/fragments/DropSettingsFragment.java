/*
 * Edits the drop test settings kept in ProjectPrefs: plate diameter, Poisson ratio, distribution
 * factor and two geophone distances. onCreate reads the display unit from UserPrefs. onCreateView
 * inflates the layout, finds the views and sets labels and input types for that unit. onResume
 * fills the fields from the stored settings on first display. Click handlers live only between
 * onStart and onStop: plate buttons choose and highlight a diameter, save validates the fields and
 * writes them, converting inch input to stored millimetres, and cancel leaves without writing.
 */
package lwd9000.terratest.de.terratestlwd9000.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.constants.AppConstants;
import lwd9000.terratest.de.terratestlwd9000.preferences.ProjectPrefs;
import lwd9000.terratest.de.terratestlwd9000.preferences.UserPrefs;
import lwd9000.terratest.de.terratestlwd9000.utils.StringUtil;
import lwd9000.terratest.de.terratestlwd9000.views.activities.HomeActivity;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseFragment;

public class DropSettingsFragment extends BaseFragment implements View.OnClickListener {

    private ProjectPrefs prefs;
    private UserPrefs userPrefs;
    private View dropSettingsView;

    /**
     * Zero means no plate chosen, and saveSettings refuses to save while it is zero. It is set
     * from prefs on first resume and then by the four plate buttons.
     */
    private int selectedPlateDiameter = 0;
    /**
     * Guards loadSavedSettings so stored values are copied into the fields only once per inflated
     * view.
     */
    private boolean settingsLoaded = false;
    /**
     * Replaced in onCreate by the user's setting. Only the exact string "imperial" switches to
     * inch display and conversion; any other value takes the metric branches.
     */
    private String Unit = "metric";

    private AppCompatTextView plate_diameter_place_holder;
    private AppCompatButton plate_100;
    private AppCompatButton plate_150;
    private AppCompatButton plate_200;
    private AppCompatButton plate_300;
    private AppCompatButton drop_settings_cancel_btn;
    private AppCompatButton drop_settings_save_btn;
    private AppCompatEditText poisson_ratio;
    private AppCompatEditText distance_geo_1;
    private AppCompatEditText distance_geo_2;
    private AppCompatEditText distribution_factor;
    private AppCompatTextView distance_geo_1_placeholder;
    private AppCompatTextView distance_geo_2_placeholder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new ProjectPrefs(getActivity());
        userPrefs = new UserPrefs(getActivity());
        Unit = userPrefs.getUnit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        dropSettingsView = inflater.inflate(R.layout.drop_settings_fragment, null, false);
        // Reset because a newly inflated view has empty fields and must be filled again on the
        // next resume.
        settingsLoaded = false;
        // Must run after inflation, since every lookup searches dropSettingsView, and every later
        // method uses the fields it sets.
        findReferences();
        setViewProperties();
        return  dropSettingsView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with removeHandlers in onStop, so clicks reach onClick only while the fragment is
        // started.
        setHandlers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored settings fill the view once, so a later resume keeps unsaved edits and the
        // chosen diameter.
        if (!settingsLoaded) {
            loadSavedSettings();
            settingsLoaded = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        removeHandlers();
    }

    @Override
    public void findReferences() {

        plate_diameter_place_holder = dropSettingsView.findViewById(R.id.plate_diamter_header);
        plate_300 = dropSettingsView.findViewById(R.id.plate_diamter_300);
        plate_200 = dropSettingsView.findViewById(R.id.plate_diamter_200);
        plate_150 = dropSettingsView.findViewById(R.id.plate_diamter_150);
        plate_100 = dropSettingsView.findViewById(R.id.plate_diamter_100);

        drop_settings_cancel_btn = dropSettingsView.findViewById(R.id.default_settigs_cancel_btn);
        drop_settings_save_btn = dropSettingsView.findViewById(R.id.default_settings_save_btn);

        poisson_ratio = dropSettingsView.findViewById(R.id.default_settigs_poissons_ratio);
        distribution_factor = dropSettingsView.findViewById(R.id.default_settigs_dist_factor);

        distance_geo_1_placeholder = dropSettingsView.findViewById(R.id.default_settigs_dist_geo_1_placeholder);
        distance_geo_1 = dropSettingsView.findViewById(R.id.default_settigs_dist_geo_1);
        distance_geo_2_placeholder = dropSettingsView.findViewById(R.id.default_settigs_dist_geo_2_placeholder);
        distance_geo_2 = dropSettingsView.findViewById(R.id.default_settigs_dist_geo_2);
    }

    @Override
    public void setViewProperties() {
        ((HomeActivity) getActivity()).toolbar_title.setText(R.string.drop_settings);

        if(Unit.equals("imperial")) {
            // plate diameters are in mm, shown in inches
            plate_diameter_place_holder.setText(R.string.plate_diameter_inch);
            // Button labels show the inch equivalent of each size. With 25.4 mm per inch, 300
            // shows as 11.81 and 100 as 3.94. The value saved on a click is still the millimetre
            // size from onClick.
            plate_300.setText(StringUtil.formatDecimal(300 / AppConstants.mm_per_inch, 2));
            plate_200.setText(StringUtil.formatDecimal(200 / AppConstants.mm_per_inch, 2));
            plate_150.setText(StringUtil.formatDecimal(150 / AppConstants.mm_per_inch, 2));
            plate_100.setText(StringUtil.formatDecimal(100 / AppConstants.mm_per_inch, 2));

            distance_geo_1_placeholder.setText(R.string.distance_geo_1_inch);
            distance_geo_2_placeholder.setText(R.string.distance_geo_2_inch);

            // Inch distances may be fractional, so the decimal flag is set. Metric input below
            // accepts whole numbers only. Neither variant sets the signed flag, so the keyboard
            // offers no minus sign.
            distance_geo_1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            distance_geo_2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        } else {
            distance_geo_1.setInputType(InputType.TYPE_CLASS_NUMBER);
            distance_geo_2.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        poisson_ratio.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        distribution_factor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public void setHandlers() {
        plate_100.setOnClickListener(this);
        plate_200.setOnClickListener(this);
        plate_300.setOnClickListener(this);
        plate_150.setOnClickListener(this);

        drop_settings_cancel_btn.setOnClickListener(this);
        drop_settings_save_btn.setOnClickListener(this);
    }

    @Override
    public void removeHandlers() {
        plate_100.setOnClickListener(null);
        plate_200.setOnClickListener(null);
        plate_300.setOnClickListener(null);
        plate_150.setOnClickListener(null);

        drop_settings_cancel_btn.setOnClickListener(null);
        drop_settings_save_btn.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        // Plate buttons record their size and restyle the buttons, save runs validation, and
        // cancel pops the view without touching prefs.
        switch (v.getId()) {
            case R.id.plate_diamter_100:
                selectedPlateDiameter = 100;
                managebuttonStates();
                break;
            case R.id.plate_diamter_150:
                selectedPlateDiameter = 150;
                managebuttonStates();
                break;
            case R.id.plate_diamter_200:
                selectedPlateDiameter = 200;
                managebuttonStates();
                break;
            case R.id.plate_diamter_300:
                selectedPlateDiameter = 300;
                managebuttonStates();
                break;
            case R.id.default_settings_save_btn:
                saveSettings();
                break;
            case R.id.default_settigs_cancel_btn:
                popView();
                break;
            default:
                break;
        }
    }

    private void loadSavedSettings() {
        // Highlights only the stored size. The other buttons keep the background from the layout.
        // A stored value outside the four sizes highlights nothing, yet it is still copied into
        // selectedPlateDiameter below, so a later save passes the non-zero check with that value.
        switch (prefs.getPLateDiameter()) {
            case 100:
                plate_100.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_red));
                break;
            case 150:
                plate_150.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_red));
                break;
            case 200:
                plate_200.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_red));
                break;
            case 300:
                plate_300.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_red));
                break;
            default:
                break;
        }

        selectedPlateDiameter = prefs.getPLateDiameter();
        poisson_ratio.setText(StringUtil.formatDecimal(prefs.getPoissonRatio(), 2));
        distribution_factor.setText(StringUtil.formatDecimal(prefs.getDistribution(), 2));

        // geophone distances are stored in mm
        if(Unit.equals("imperial")) {
            // Stored millimetres are shown as inches. With 25.4 mm per inch, a stored 254 becomes
            // 10.00.
            distance_geo_1.setText(StringUtil.formatDecimal(prefs.getGeoPhone1() / AppConstants.mm_per_inch, 2));
            distance_geo_2.setText(StringUtil.formatDecimal(prefs.getGeoPhone2() / AppConstants.mm_per_inch, 2));
        } else {
            // The stored whole-millimetre value is shown as is, which matches the whole-number
            // input type set for metric.
            distance_geo_1.setText(String.valueOf(prefs.getGeoPhone1()));
            distance_geo_2.setText(String.valueOf(prefs.getGeoPhone2()));
        }
    }

    /**
     * Parses a float, returning 0 if the text is not a number.
     */
    private float getFloatNumber(String value) {
        // Unparsable text, such as "abc" or "1,5", yields 0. The save checks require a Poisson
        // ratio and distribution factor above zero, so bad text there is rejected like an explicit
        // 0. Bad distance text, by contrast, is saved as 0.
        float number = 0;
        try {
            number = Float.valueOf(value.trim());
        } catch (NumberFormatException ignored) {}
        return number;
    }

    private void saveSettings() {

        // Closes the keyboard first so a toast or the popped screen is not covered, whether or not
        // validation passes.
        hideKeyboard();
        float distGeo1 = 0;
        float distGeo2 = 0;

        // Checks run in this order: plate chosen, Poisson ratio, then distribution factor. The
        // first failure shows its toast and nothing is written. An empty field and a non-positive
        // value share one message. Geophone distances are not checked, and an empty distance saves
        // as 0.
        if(selectedPlateDiameter != 0) {
            if (poisson_ratio.getText() != null && poisson_ratio.getText().length() != 0) {
                float poisson_ratio_new = getFloatNumber(poisson_ratio.getText().toString().trim());
                if (poisson_ratio_new > 0) {
                    if (distribution_factor.getText() != null && distribution_factor.getText().length() != 0) {
                        float distribution_factor_new = getFloatNumber(distribution_factor.getText().toString().trim());
                        if (distribution_factor_new > 0) {
                            if (distance_geo_1.getText() != null && distance_geo_1.getText().length() != 0) {
                                distGeo1 = getFloatNumber(distance_geo_1.getText().toString().trim());
                            }
                            if (distance_geo_2.getText() != null && distance_geo_2.getText().length() != 0) {
                                distGeo2 = getFloatNumber(distance_geo_2.getText().toString().trim());
                            }

                            // Prefs are written only after every check has passed, and
                            // prefs.save() follows all setters, so a rejected save leaves the
                            // stored settings as they were.
                            prefs.setPlateDiameter(selectedPlateDiameter);
                            prefs.setPoissonRatio(poisson_ratio_new);
                            prefs.setDistribution(distribution_factor_new);

                            // inches are converted back to mm before storing
                            if (Unit.equals("imperial")) {
                                // Inch input is rounded to whole millimetres. With 25.4 mm per
                                // inch, 2.5 in gives 63.5 and Math.round gives 64. The int cast
                                // narrows the result of Math.round, which is long when given a
                                // double.
                                prefs.setGeoPhone1((int) Math.round(distGeo1 * AppConstants.mm_per_inch));
                                prefs.setGeoPhone2((int) Math.round(distGeo2 * AppConstants.mm_per_inch));

                            } else {
                                // Metric input is rounded to the nearest millimetre, so 150.6
                                // becomes 151, and 150.5 rounds up to 151.
                                prefs.setGeoPhone1(Math.round(distGeo1));
                                prefs.setGeoPhone2(Math.round(distGeo2));
                            }
                            prefs.save();
                            showToast(getString(R.string.drop_settings_saved));
                            // Leaves the screen only on success. After a failed check the user
                            // stays to correct the fields.
                            popView();
                        } else {
                            showToast(getString(R.string.empty_distribution_factor));
                        }
                    } else {
                        showToast(getString(R.string.empty_distribution_factor));
                    }
                } else {
                    showToast(getString(R.string.empty_poisson_ratio));
                }
            } else {
                showToast(getString(R.string.empty_poisson_ratio));
            }
        } else {
            showToast(getString(R.string.empty_plate_dia));
        }
    }

    /**
     * Highlights the selected plate diameter button and resets the others.
     */
    private void managebuttonStates() {
        // The chosen size turns dark_red and the other three turn gradient_blue_end, so exactly
        // one button looks selected. onClick only sets the four sizes, so the default branch,
        // which leaves all colours as they are, is not reached from there.
        switch (selectedPlateDiameter) {
            case 100:
                plate_100.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_red));
                plate_200.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gradient_blue_end));
                plate_150.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gradient_blue_end));
                plate_300.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gradient_blue_end));
                break;
            case 150:
                plate_150.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_red));
                plate_200.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gradient_blue_end));
                plate_100.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gradient_blue_end));
                plate_300.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gradient_blue_end));
                break;
            case 200:
                plate_200.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_red));
                plate_300.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gradient_blue_end));
                plate_100.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gradient_blue_end));
                plate_150.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gradient_blue_end));
                break;
            case 300:
                plate_300.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_red));
                plate_200.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gradient_blue_end));
                plate_100.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gradient_blue_end));
                plate_150.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gradient_blue_end));
                break;
            default:
                break;
        }
    }
}
