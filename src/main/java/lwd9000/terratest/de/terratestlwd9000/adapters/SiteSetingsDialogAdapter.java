/*
 * Backs a single-choice list dialog for picking a profile layer, soil type or soil group, and
 * hands the chosen text back through CustomDialogItemSelectedListener. The constructor picks the
 * option strings by dialog type and finds the row matching the current value, and getView draws
 * each row with a radio button. A tap on an ordinary row only records its index and asks for a
 * redraw; the redraw of that row then reports the value and closes the outer dialog through
 * DialogDismissListener. The last option of each list opens a second dialog where the user types a
 * value, which is reported the same way.
 */
package lwd9000.terratest.de.terratestlwd9000.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.constants.AppConstants;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.DialogDismissListener;

public class SiteSetingsDialogAdapter extends BaseAdapter {
    private Context context;
    private String[] listItems;
    // dialog types: AppConstants.LAYER_TYPE, SOIL_TYPE or SOIL_GROUP
    private int DIALOG_TYPE;
    private String selectedValue;
    private CustomDialogItemSelectedListener listener;
    /**
     * Row tapped by the user and not yet reported; -1 means none. It is set in the click handler
     * and consumed by the next getView call for that position.
     */
    private int selectedRowIndex = -1;
    /**
     * Row whose text equals the value passed in, drawn checked on every redraw. It stays -1 when
     * the value matches no option, for example a typed-in custom value, or when the dialog type is
     * unknown.
     */
    private int selectedPosition = -1;
    private DialogDismissListener dismissListener;

    public SiteSetingsDialogAdapter(Context context,
                                    CustomDialogItemSelectedListener listener,
                                    int DIALOG_TYPE,
                                    DialogDismissListener dismissListener,
                                    String selectedValue) {
        this.selectedValue = selectedValue;
        this.listener = listener;
        this.context = context;
        this.DIALOG_TYPE = DIALOG_TYPE;
        this.dismissListener = dismissListener;
        // Each list ends with the self-define string, which getView treats as the entry for free
        // text. For LAYER_TYPE the list has seven entries, so positions 0 to 5 are fixed values
        // and position 6 opens the text dialog.
        switch (this.DIALOG_TYPE) {
            case AppConstants.LAYER_TYPE:
                this.listItems = new String[]{context.getString(R.string.profile_measurement_profile_layer_value_0),
                        context.getString(R.string.profile_measurement_profile_layer_value_1),
                        context.getString(R.string.profile_measurement_profile_layer_value_2),
                        context.getString(R.string.profile_measurement_profile_layer_value_3),
                        context.getString(R.string.profile_measurement_profile_layer_value_4),
                        context.getString(R.string.profile_measurement_profile_layer_value_5),
                        context.getString(R.string.profile_measurement_profile_self_define)};
                selectedPosition = getIndex(this.selectedValue, this.listItems);
                break;
            case AppConstants.SOIL_TYPE:
                this.listItems = new String[]{context.getString(R.string.profile_measurement_profile_soil_type_value_0),
                        context.getString(R.string.profile_measurement_profile_soil_type_value_1),
                        context.getString(R.string.profile_measurement_profile_soil_type_value_2),
                        context.getString(R.string.profile_measurement_profile_soil_type_value_3),
                        context.getString(R.string.profile_measurement_profile_self_define)};
                selectedPosition = getIndex(this.selectedValue, this.listItems);
                break;
            case AppConstants.SOIL_GROUP:
                this.listItems = new String[]{context.getString(R.string.profile_measurement_profile_soil_group_value_0),
                        context.getString(R.string.profile_measurement_profile_soil_group_value_1),
                        context.getString(R.string.profile_measurement_profile_soil_group_value_2),
                        context.getString(R.string.profile_measurement_profile_soil_group_value_3),
                        context.getString(R.string.profile_measurement_profile_soil_group_value_4),
                        context.getString(R.string.profile_measurement_profile_self_define)};
                selectedPosition = getIndex(this.selectedValue, this.listItems);
                break;
            default:
                // Unknown types get an empty list, so getCount returns 0 and no rows are drawn.
                this.listItems = new String[]{};
                break;
        }
    }

    @Override
    public int getCount() {
        return this.listItems.length;
    }

    /**
     * Rows read listItems by position directly, so no item object or stable id is supplied.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call instead of reusing convertView, so listeners and
        // check state never carry over from another position.
        convertView = LayoutInflater.from(this.context).inflate(R.layout.project_settings_custom_dialog_row, null, false);
        AppCompatTextView row_title = convertView.findViewById(R.id.custom_dialog_row_title);
        AppCompatRadioButton rad_btn = convertView.findViewById(R.id.custom_dialog_row_radiobtn);
        row_title.setText(listItems[position]);
        rad_btn.setOnClickListener((v) -> {
            // Matched by text, so the self-define row is recognised whatever its position. It
            // records no selection, and the outer dialog stays open until the text dialog is saved
            // or cancelled.
            if (listItems[position].equals(context.getString(R.string.profile_measurement_profile_self_define))) {
                if (DIALOG_TYPE == AppConstants.LAYER_TYPE) {
                    showFreeEditableDialog(context.getString(R.string.layer));
                } else if (DIALOG_TYPE == AppConstants.SOIL_TYPE) {
                    showFreeEditableDialog(context.getString(R.string.type_of_soil));
                } else if (DIALOG_TYPE == AppConstants.SOIL_GROUP) {
                    showFreeEditableDialog(context.getString(R.string.group_of_soil));
                }
                return;
            }
            // Reporting is deferred: notifyDataSetChanged redraws the list, and the getView call
            // for this position performs the callback and the dismissal.
            this.selectedRowIndex = position;
            notifyDataSetChanged();
        });

        if (selectedPosition == position) {
            rad_btn.setChecked(true);
        } else {
            rad_btn.setSelected(true);
        }

        // Only the tapped row reaches this block. The listener method is chosen by dialog type;
        // for example, tapping position 2 in a SOIL_TYPE list calls onSoilTypeSelected with the
        // third soil-type string.
        if (this.selectedRowIndex == position) {
            rad_btn.setChecked(true);
            if (this.DIALOG_TYPE == AppConstants.LAYER_TYPE) {
                this.listener.onLayerSelected(listItems[position]);
            } else if (this.DIALOG_TYPE == AppConstants.SOIL_TYPE) {
                this.listener.onSoilTypeSelected(listItems[position]);
            } else if (this.DIALOG_TYPE == AppConstants.SOIL_GROUP) {
                this.listener.onSoilGroupSelected(listItems[position]);
            }
            dismissListener.onDismiss();
            // Reported once; later redraws of the row don't report it again.
            this.selectedRowIndex = -1;
        }
        return convertView;
    }

    /**
     * Shows a second dialog, headed with the field name, where the user types a custom value.
     */
    private void showFreeEditableDialog(String title) {
        final Dialog dialog = new Dialog(this.context);
        View dialogView = LayoutInflater.from(this.context).inflate(R.layout.free_editable_dialog, null, false);
        dialog.setContentView(dialogView);
        AppCompatTextView sub_header = dialogView.findViewById(R.id.sub_header);
        AppCompatButton free_editable_dialog_save = dialogView.findViewById(R.id.free_editable_dialog_save);
        AppCompatButton free_editable_dialog_cancel = dialogView.findViewById(R.id.free_editable_dialog_cancel);
        AppCompatEditText free_editable_dialog_input = dialogView.findViewById(R.id.free_editable_dialog_input);
        sub_header.setText(title);
        // Cancel closes both this dialog and the list dialog without reporting anything.
        free_editable_dialog_cancel.setOnClickListener((v) -> {
            dialog.dismiss();
            dismissListener.onDismiss();
        });
        free_editable_dialog_save.setOnClickListener((v) -> {
            String value = free_editable_dialog_input.getText().toString().trim();
            // Input is trimmed first, so blank or whitespace-only text is refused with a toast and
            // the dialog stays open.
            if (value.length() != 0) {
                if (this.DIALOG_TYPE == AppConstants.LAYER_TYPE) {
                    this.listener.onLayerSelected(value);
                } else if (this.DIALOG_TYPE == AppConstants.SOIL_TYPE) {
                    this.listener.onSoilTypeSelected(value);
                } else if (this.DIALOG_TYPE == AppConstants.SOIL_GROUP) {
                    this.listener.onSoilGroupSelected(value);
                }
                dialog.dismiss();
                dismissListener.onDismiss();
            } else {
                Toast.makeText(this.context, "Please enter value", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * Linear search that returns the first position whose text equals selectedValue, or -1 if
     * there is none. equals is called on selectedValue, so a null value cannot be looked up.
     */
    private int getIndex(String selectedValue, String[] listItems) {
        int index = -1;
        for (int i = 0; i < listItems.length; i++) {
            if (selectedValue.equals(listItems[i])) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Receives the chosen text. Only the method matching the adapter's dialog type is called, with
     * either a list entry or the trimmed typed value.
     */
    public interface CustomDialogItemSelectedListener {
        void onLayerSelected(String title);

        void onSoilTypeSelected(String title);

        void onSoilGroupSelected(String title);
    }
}
