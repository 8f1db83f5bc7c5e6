/*
 * Shows an imprint and contact screen inside HomeActivity, sets the host's toolbar title, and pops
 * itself off when its close button is tapped. The button's handler is attached in onStart and
 * cleared in onStop, so taps are ignored while the fragment is stopped.
 */
package lwd9000.terratest.de.terratestlwd9000.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.views.activities.HomeActivity;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseFragment;

public class AboutFragment extends BaseFragment implements View.OnClickListener {
    private View aboutView;
    private AppCompatButton about_close_btn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        this.aboutView = inflater.inflate(R.layout.about_view_fragment, null, false);
        findReferences();
        setViewProperties();
        return this.aboutView;
    }

    @Override
    public void onStart() {
        super.onStart();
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
    }

    @Override
    public void findReferences() {
        this.about_close_btn = this.aboutView.findViewById(R.id.about_screen_close_btn);
    }

    /**
     * The host activity must be a HomeActivity, or the cast throws a ClassCastException; the title
     * goes on the activity's toolbar, not on a view inside this layout.
     */
    @Override
    public void setViewProperties() {
        ((HomeActivity) getActivity()).toolbar_title.setText(R.string.imprint_contact);
    }

    @Override
    public void setHandlers() {
        this.about_close_btn.setOnClickListener(this);
    }

    @Override
    public void removeHandlers() {
        this.about_close_btn.setOnClickListener(null);
    }

    /**
     * Only the close button is given this listener, so any click here leaves the screen.
     */
    @Override
    public void onClick(View v) {
        popView();
    }
}
