/*
 * Lists four preset plate diameters as radio-button rows and passes the chosen one to a
 * PlateDialog.PlateSelected listener. The constructor reads the unit preference; for imperial it
 * converts the millimetre presets to inch strings rounded to two decimals. It then looks up the
 * current diameter among those strings to find the row to check. Each row shows its value with its
 * unit, and clicking its radio button sends that row's string to the listener.
 */
package lwd9000.terratest.de.terratestlwd9000.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.constants.AppConstants;
import lwd9000.terratest.de.terratestlwd9000.preferences.UserPrefs;
import lwd9000.terratest.de.terratestlwd9000.utils.StringUtil;
import lwd9000.terratest.de.terratestlwd9000.views.dialogs.PlateDialog;

/*
Adapter used to select plate diameter
 */
public class PlatesAdapter extends BaseAdapter {

    private Context context;
    private PlateDialog.PlateSelected listener;
    /**
     * Values are in millimetres. Each instance has its own array, which the constructor may
     * overwrite in place with inch strings.
     */
    private String[] diameters = {"300", "200", "150", "100"};
    private String plate_diameter;
    private int index = -1;
    UserPrefs userPrefs;

    public PlatesAdapter(PlateDialog.PlateSelected listener, Context context, String plate_diameter) {
        this.listener = listener;
        this.context = context;
        this.plate_diameter = plate_diameter;
        userPrefs = new UserPrefs(this.context);
        //Convert standard values to imperial
        if (userPrefs.getUnit().equals("imperial")) {
            // Each value is divided by AppConstants.mm_per_inch and formatted to two decimals. A
            // plate_diameter given in imperial units must use this same text form to line up with
            // a row.
            diameters[0] = StringUtil.formatDecimal(Double.valueOf(diameters[0]) / AppConstants.mm_per_inch, 2);
            diameters[1] = StringUtil.formatDecimal(Double.valueOf(diameters[1]) / AppConstants.mm_per_inch, 2);
            diameters[2] = StringUtil.formatDecimal(Double.valueOf(diameters[2]) / AppConstants.mm_per_inch, 2);
            diameters[3] = StringUtil.formatDecimal(Double.valueOf(diameters[3]) / AppConstants.mm_per_inch, 2);
        }
        // The row drawn checked is the one whose position equals what StringUtil.getIndex returns
        // for plate_diameter among the possibly converted strings.
        index = StringUtil.getIndex(plate_diameter, diameters);
    }

    @Override
    public int getCount() {
        return diameters.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the displayed string, which is the inch form when the unit is imperial.
        return diameters[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.project_settings_custom_dialog_row, null, false);
        AppCompatTextView name = rowView.findViewById(R.id.custom_dialog_row_title);
        AppCompatRadioButton dialog_custom_row_radiobtn = rowView.findViewById(R.id.custom_dialog_row_radiobtn);

        // The unit preference is read again for each row, while diameters was converted only once,
        // in the constructor.
        if (userPrefs.getUnit().equals("imperial"))
            name.setText(diameters[position].concat(" ").concat("inch"));
        else
            name.setText(diameters[position].concat(" ").concat("mm"));
        if (index == position) {
            dialog_custom_row_radiobtn.setChecked(true);
        } else
            dialog_custom_row_radiobtn.setChecked(false);

        // The click does not change index, so the redraw started here checks rows by the
        // constructor's match. The chosen value reaches the caller only through
        // onNewPlateSelected.
        dialog_custom_row_radiobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_custom_row_radiobtn.setChecked(true);
                notifyDataSetChanged();
                listener.onNewPlateSelected(diameters[position]);
            }
        });

        return rowView;
    }

}
