/*
 * Dialog that lists plate diameters through PlatesAdapter and reports the choice to the target
 * fragment, which acts as the PlateSelected listener. onCreate reads the title and the current
 * diameter from the arguments. onCreateView inflates the layout and binds the views. onStart and
 * onStop attach and detach the cancel handler. onResume builds a new adapter with the listener and
 * the current diameter.
 */
package lwd9000.terratest.de.terratestlwd9000.views.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.adapters.PlatesAdapter;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.DialogDismissListener;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseDialogFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.MeasurementFragment;

public class PlateDialog extends BaseDialogFragment implements View.OnClickListener, DialogDismissListener {
    private String dialogHeaderTitle;
    private String plate_diameter;
    private ListView plate_diameter_list;
    private AppCompatTextView dialog_header;
    private AppCompatButton site_settings_dialog_cancel;
    private PlateSelected listener;
    private View dialogView;

    /**
     * Receives the chosen plate diameter as a string.
     */
    public interface PlateSelected {
        void onNewPlateSelected(String plateSize);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null ) {
            dialogHeaderTitle = args.getString("title", "");
            // An empty string when the key is absent; it is given to the adapter as the current
            // diameter.
            plate_diameter = args.getString("plate_diameter", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Reuses the site_settings_dialog_listview layout, so the ids bound in findReferences
        // belong to that layout.
        dialogView = inflater.inflate(R.layout.site_settings_dialog_listview, null, false);
        findReferences();
        setViewProperties();

        return dialogView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDataSet();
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
    public void findReferences() {
        // MeasurementFragment is assigned to a PlateSelected field, so it implements that
        // interface. A target of any other type makes this cast throw.
        listener = (MeasurementFragment) getTargetFragment();
        dialog_header = dialogView.findViewById(R.id.dialog_header);
        plate_diameter_list = dialogView.findViewById(R.id.site_settings_dialog_list);
        site_settings_dialog_cancel =  dialogView.findViewById(R.id.site_settings_dialog_cancel);
    }

    @Override
    public void setViewProperties() {
        dialog_header.setText(dialogHeaderTitle);
    }

    @Override
    public void setHandlers() {
        site_settings_dialog_cancel.setOnClickListener(this);
    }

    @Override
    public void removeHandlers() {
        site_settings_dialog_cancel.setOnClickListener(null);
    }

    @Override
    public void loadDataSet() {
        // A new adapter is built on each resume, and it gets the listener so a tapped row can
        // reach the target fragment.
        PlatesAdapter  plateAdapter = new  PlatesAdapter(listener, getActivity(), plate_diameter );
        plate_diameter_list.setAdapter(plateAdapter);
    }

    @Override
    public void onClick(View view) {
        dismissDialog();
    }

    private void dismissDialog() {
        // getDialog() can be null when the fragment is not currently backed by a dialog, so
        // dismiss is guarded.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Closes the dialog in the same way as the cancel button.
        dismissDialog();
    }
}
