/*
 * Shows a list of site setting choices in a dialog, set up from the fragment arguments "params"
 * (list type), "title" (header text) and "selected" (current value). The header is filled when the
 * view is created, and a fresh adapter is attached on every resume. The target fragment is handed
 * to that adapter as the item-selected listener, and this dialog as its dismiss listener. The
 * cancel button's click handler is attached in onStart and removed in onStop, and either cancel or
 * the adapter's onDismiss call closes the dialog.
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
import lwd9000.terratest.de.terratestlwd9000.adapters.SiteSetingsDialogAdapter;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.DialogDismissListener;
import lwd9000.terratest.de.terratestlwd9000.utils.KeyboardUtil;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseDialogFragment;
import lwd9000.terratest.de.terratestlwd9000.views.fragments.NewSiteFragment;

public class SiteSettingsDialog extends BaseDialogFragment implements View.OnClickListener,
        DialogDismissListener {
    private View dialogView;
    private SiteSetingsDialogAdapter.CustomDialogItemSelectedListener listener;
    private AppCompatTextView dialog_header;
    private ListView site_settings_dialog_list;
    private AppCompatButton site_settings_dialog_cancel;
    private DialogDismissListener dismissListener;
    private String dialogHeaderTitle;
    private int type;
    private String selectedValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        // Without arguments, type stays 0 and the title and selected value stay null; with
        // arguments but missing keys, type is 0, the title is "" and selected is null.
        if (bundle != null) {
            this.type = bundle.getInt("params", 0);
            this.dialogHeaderTitle = bundle.getString("title", "");
            this.selectedValue = bundle.getString("selected");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container,
                             Bundle savedInstanceState) {
        this.dialogView = inflater.inflate(R.layout.site_settings_dialog_listview, null, false);
        // Both helpers read dialogView, so they must run after the inflate above.
        findReferences();
        setViewProperties();
        return dialogView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter is built on every resume and replaces any earlier one, so the list always
        // reflects the current type and selected value.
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
        KeyboardUtil.hide(getActivity(), this.getView().getWindowToken());
    }

    @Override
    public void findReferences() {
        // The target fragment must be a NewSiteFragment, set before the dialog is shown; any other
        // type fails here with a ClassCastException, and no target leaves the listener null.
        this.listener = (NewSiteFragment) getTargetFragment();
        this.dialog_header = this.dialogView.findViewById(R.id.dialog_header);
        this.site_settings_dialog_list = this.dialogView.findViewById(R.id.site_settings_dialog_list);
        this.site_settings_dialog_cancel = this.dialogView.findViewById(R.id.site_settings_dialog_cancel);
    }

    @Override
    public void setViewProperties() {
        this.dialog_header.setText(this.dialogHeaderTitle);
    }

    @Override
    public void setHandlers() {
        this.site_settings_dialog_cancel.setOnClickListener(this);
    }

    @Override
    public void removeHandlers() {
        this.site_settings_dialog_cancel.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        closeDialog();
    }

    @Override
    public void loadDataSet() {
        // Passing this as the dismiss listener lets the adapter close the dialog through
        // onDismiss.
        SiteSetingsDialogAdapter settingsDialogAdapter = new SiteSetingsDialogAdapter(getActivity(),
                this.listener, this.type, this, this.selectedValue);
        this.site_settings_dialog_list.setAdapter(settingsDialogAdapter);
    }

    @Override
    public void onDismiss() {
        closeDialog();
    }

    private void closeDialog() {
        // The dismiss call only happens while the dialog is showing.
        if (getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }
}
