/*
 * Shows a form that either creates a site or edits the one passed in the arguments under "site",
 * and saves it through the sites DAO. onCreate picks the mode, onCreateView inflates and looks up
 * the views, onStart and onStop attach and detach the click listeners, and onResume fills the
 * fields in edit mode. Tapping the layer, soil type or soil group field opens a
 * SiteSettingsDialog, which reports the choice back through the three selection callbacks. Saving
 * either updates the stored row or inserts a new one and makes it the active site, then pops this
 * view.
 */
package lwd9000.terratest.de.terratestlwd9000.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.adapters.SiteSetingsDialogAdapter;
import lwd9000.terratest.de.terratestlwd9000.constants.AppConstants;
import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;
import lwd9000.terratest.de.terratestlwd9000.preferences.ProjectPrefs;
import lwd9000.terratest.de.terratestlwd9000.utils.ActiveDataManager;
import lwd9000.terratest.de.terratestlwd9000.views.activities.HomeActivity;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseFragment;
import lwd9000.terratest.de.terratestlwd9000.views.dialogs.SiteSettingsDialog;

public class NewSiteFragment extends BaseFragment implements View.OnClickListener, SiteSetingsDialogAdapter.CustomDialogItemSelectedListener {
    private View newSiteView;
    private Toolbar toolbar;
    private AppCompatTextView toolbar_title;
    private AppCompatEditText
            new_site_client,
            new_site_emod,
            new_site_ev2,
            new_site_location,
            new_site_name,
            new_site_soil_group,
            new_site_soil_type,
            new_site_layer;
    private AppCompatButton new_site_save_btn, new_site_cancel_btn, new_site_list_jobs;
    private AppCompatTextView app_header;
    /**
     * The site being edited; on save only its sid is read from it, while every value comes from
     * the fields.
     */
    private Sites site;
    /**
     * Chooses between update and insert in saveSiteDetails, and between the site name and the
     * new-site label for the toolbar title.
     */
    private boolean updateMode = false;
    // Set once the stored values are in this view's fields, so a later resume keeps the edits.
    private boolean detailsShown = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Any arguments bundle switches to edit mode, so a caller creating a new site must pass no
        // arguments.
        if (bundle != null) {
            site = bundle.getParcelable("site");
            updateMode = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        newSiteView = inflater.inflate(R.layout.new_site_fragment, null, false);
        // A freshly inflated view has empty fields, so this reset makes the next onResume refill
        // them from the stored site.
        detailsShown = false;
        findReferences();
        setViewProperties();
        return newSiteView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners exist only between onStart and onStop, so clicks are not handled while the
        // fragment is stopped.
        setHandlers();
    }

    @Override
    public void onStop() {
        super.onStop();
        removeHandlers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored site's values fill the fields once per view.
        if (updateMode && !detailsShown) {
            setSiteDetails();
            detailsShown = true;
        }
    }

    @Override
    public void onClick(View v) {
        // The first showDialog argument tells the dialog which list to offer
        if (v.getId() == R.id.new_site_cancel_btn) {
            popView();
        } else if (v.getId() == R.id.new_site_save_btn) {
            saveSiteDetails();
        } else if (v.getId() == R.id.new_site_layer) {
            showDialog(AppConstants.LAYER_TYPE, getString(R.string.layer), new_site_layer.getText().toString());
        } else if (v.getId() == R.id.new_site_soil_type) {
            showDialog(AppConstants.SOIL_TYPE, getString(R.string.soil_type), new_site_soil_type.getText().toString());
        } else if (v.getId() == R.id.new_site_group_soil) {
            showDialog(AppConstants.SOIL_GROUP, getString(R.string.group_of_soil), new_site_soil_group.getText().toString());
        }
    }

    /**
     * The arguments carry the list kind, the title and the field's current text under the keys
     * "params", "title" and "selected".
     */
    private void showDialog(int params, String title, String selected) {
        SiteSettingsDialog siteSettingsDialog = new SiteSettingsDialog();
        // Setting this fragment as the target gives the dialog a reference to this fragment, which
        // implements the callbacks that receive the choice; the request code 0 is not read here.
        siteSettingsDialog.setTargetFragment(this, 0);
        Bundle bundle = new Bundle();
        bundle.putInt("params", params);
        bundle.putString("title", title);
        bundle.putString("selected", selected);
        siteSettingsDialog.setArguments(bundle);
        siteSettingsDialog.show(getFragmentManager(), null);
    }

    @Override
    public void findReferences() {
        new_site_cancel_btn = newSiteView.findViewById(R.id.new_site_cancel_btn);
        app_header = newSiteView.findViewById(R.id.app_header);
        // The toolbar belongs to the host activity, so this cast throws ClassCastException if the
        // fragment is hosted by anything other than HomeActivity.
        toolbar = ((HomeActivity) getActivity()).toolbar;
        toolbar_title = ((HomeActivity) getActivity()).toolbar_title;

        new_site_client = newSiteView.findViewById(R.id.new_site_client);
        new_site_name = newSiteView.findViewById(R.id.new_site_name);
        new_site_location = newSiteView.findViewById(R.id.new_site_location);
        new_site_emod = newSiteView.findViewById(R.id.new_site_emod);
        new_site_ev2 = newSiteView.findViewById(R.id.new_site_ev2);
        new_site_layer = newSiteView.findViewById(R.id.new_site_layer);
        new_site_soil_type = newSiteView.findViewById(R.id.new_site_soil_type);
        new_site_soil_group = newSiteView.findViewById(R.id.new_site_group_soil);
        new_site_save_btn = newSiteView.findViewById(R.id.new_site_save_btn);
        new_site_cancel_btn = newSiteView.findViewById(R.id.new_site_cancel_btn);
        new_site_list_jobs = newSiteView.findViewById(R.id.new_site_list_jobs);
    }

    @Override
    public void setViewProperties() {
        if (updateMode) {
            toolbar_title.setText(site.getSite());
        } else {
            toolbar_title.setText(R.string.new_site);
        }
        // The jobs button is hidden in both create and edit mode.
        new_site_list_jobs.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setHandlers() {
        new_site_list_jobs.setOnClickListener(this);
        new_site_cancel_btn.setOnClickListener(this);
        new_site_save_btn.setOnClickListener(this);
        new_site_layer.setOnClickListener(this);
        new_site_soil_group.setOnClickListener(this);
        new_site_soil_type.setOnClickListener(this);
    }

    @Override
    public void removeHandlers() {
        new_site_list_jobs.setOnClickListener(null);
        new_site_cancel_btn.setOnClickListener(null);
        new_site_save_btn.setOnClickListener(null);
        new_site_layer.setOnClickListener(null);
        new_site_soil_group.setOnClickListener(null);
        new_site_soil_type.setOnClickListener(null);
    }

    /**
     * No field is validated, so an empty field is stored as an empty string and surrounding spaces
     * are trimmed away.
     */
    private void saveSiteDetails() {
        ProjectPrefs prefs = new ProjectPrefs(getActivity());
        hideKeyboard();
        // This local object shadows the field and is only used by the insert branch; the update
        // branch passes the same trimmed strings directly.
        Sites site = new Sites();
        site.setSite(new_site_name.getText().toString().trim());
        site.setClient(new_site_client.getText().toString().trim());
        site.setEmod(new_site_emod.getText().toString().trim());
        site.setEv2(new_site_ev2.getText().toString().trim());
        site.setSite_location(new_site_location.getText().toString().trim());
        site.setLayer(new_site_layer.getText().toString().trim());
        site.setSoil_type(new_site_soil_type.getText().toString().trim());
        site.setSoil_group(new_site_soil_group.getText().toString().trim());
        if (updateMode) {
            // The arguments go in the order sid, name, client, location, emod, ev2, layer, soil
            // type, soil group, which differs from the order the local object is filled in.
            Database.getDatabaseInstance(getActivity()).sitesDao().updateSite(this.site.getSid(),
                    new_site_name.getText().toString().trim(),
                    new_site_client.getText().toString().trim(),
                    new_site_location.getText().toString().trim(),
                    new_site_emod.getText().toString().trim(),
                    new_site_ev2.getText().toString().trim(),
                    new_site_layer.getText().toString().trim(),
                    new_site_soil_type.getText().toString().trim(),
                    new_site_soil_group.getText().toString().trim()
            );
            // When the edited site is the active one, its name is also written to the preferences
            // and persisted with save(), so the stored active name matches the renamed site.
            if (this.site.getSid() == prefs.getActiveSite()) {
                prefs.setSiteName(new_site_name.getText().toString().trim());
                prefs.save();
            }
            showToast(getString(R.string.site_updated));
            popView();
        } else {
            // The id returned by the insert becomes the active site's id; if the insert returns 7,
            // site 7 becomes active under the typed name.
            long sid = Database.getDatabaseInstance(getActivity()).sitesDao().createSite(site);
            showToast(getString(R.string.site_created));
            // A newly created site becomes the active site at once, while an update leaves the
            // active site unchanged.
            ActiveDataManager.setActiveSite(new_site_name.getText().toString().trim(), sid, getActivity());
            popView();
        }
    }

    /**
     * Copies each stored value into its field; onResume calls it only in edit mode and only once
     * per view.
     */
    private void setSiteDetails() {
        new_site_name.setText(site.getSite());
        new_site_client.setText(site.getClient());
        new_site_location.setText(site.getSite_location());
        new_site_emod.setText(site.getEmod());
        new_site_ev2.setText(site.getEv2());
        new_site_layer.setText(site.getLayer());
        new_site_soil_type.setText(site.getSoil_type());
        new_site_soil_group.setText(site.getSoil_group());
    }

    @Override
    public void onSoilTypeSelected(String soilType) {
        new_site_soil_type.setText(soilType);
    }

    @Override
    public void onSoilGroupSelected(String soilGroup) {
        new_site_soil_group.setText(soilGroup);
    }

    @Override
    public void onLayerSelected(String layer) {
        new_site_layer.setText(layer);
    }
}
