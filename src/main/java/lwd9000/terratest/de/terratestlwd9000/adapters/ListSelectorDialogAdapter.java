/*
 * Shows a list of named items with ids as radio-button rows in a dialog and reports the one the
 * user picks. The caller gives a selection listener, a dialog type and a dismiss listener when it
 * builds the adapter. It then passes the items and the id to pre-check through setListItem before
 * the list is drawn. When a row's radio button is clicked, the item and the dialog type go to the
 * selection listener, and then the dismiss listener is called.
 */
package lwd9000.terratest.de.terratestlwd9000.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.DialogDismissListener;

/*=======  Adapter showing selectable list items with id and name  ============= */
public class ListSelectorDialogAdapter extends BaseAdapter {
    private Context context;
    private List<ListSelectorItem> listItems;
    /**
     * Row the user clicked, -1 until a click; it is kept apart from the preselected row so that
     * both are drawn checked.
     */
    private int selectedRowIndex = -1;
    /**
     * Position whose id matched sel_id in setListItem; it stays -1 if no item has ever matched.
     */
    private int selectedPosition = -1;
    private ListItemSelectedListener listener;
    /**
     * Passed back unchanged with each selection, so one listener can tell which dialog reported
     * it.
     */
    private int DIALOG_TYPE;
    private DialogDismissListener dismissListener;

    public interface ListItemSelectedListener {
        void onListItemSelected(ListSelectorItem listItem, int dialog_type);
    }

    public class ListSelectorItem {
        public String name;
        public int id;
    }

    public ListSelectorDialogAdapter(Context context, ListItemSelectedListener listener, int dialog_type, DialogDismissListener dismissListener) {
        this.listener = listener;
        this.context = context;
        this.DIALOG_TYPE = dialog_type;
        this.dismissListener = dismissListener;
    }

    /**
     * Must run before the list is drawn, because getCount reads listItems. The scan does not stop
     * at a match, so with duplicate ids the last one wins: ids 4, 7, 7 with sel_id 7 leave
     * selectedPosition at 2. If nothing matches, the earlier selectedPosition is kept.
     */
    public void setListItem(List<ListSelectorItem> listItems, int sel_id) {
        this.listItems = listItems;

        int count = 0;
        for (ListSelectorItem item : this.listItems) {
            if (item.id == sel_id) {
                selectedPosition = count;
            }
            count++;
        }
    }

    @Override
    public int getCount() {
        return this.listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused.
        View rowView = LayoutInflater.from(context).inflate(R.layout.project_settings_custom_dialog_row, null, false);
        AppCompatTextView name = rowView.findViewById(R.id.custom_dialog_row_title);
        AppCompatRadioButton dialog_custom_row_radiobtn = rowView.findViewById(R.id.custom_dialog_row_radiobtn);
        name.setText(listItems.get(position).name);

        dialog_custom_row_radiobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is: record the row, check its button, report the item with the dialog
                // type, then ask for dismissal.
                selectedRowIndex = position;
                dialog_custom_row_radiobtn.setChecked(true);
                listener.onListItemSelected(listItems.get(position), DIALOG_TYPE);
                dismissListener.onDismiss();
            }
        });

        if (selectedPosition == position) {
            dialog_custom_row_radiobtn.setChecked(true);
        } else {
            dialog_custom_row_radiobtn.setSelected(true);
        }

        // The clicked row stays checked when the list redraws; the click has already reported it.
        if (selectedRowIndex == position) {
            dialog_custom_row_radiobtn.setChecked(true);
        }

        return rowView;
    }

    private int getIndex(String unit_desired, String[] units) {
        for (int i = 0; i < units.length; i++) {
            if (unit_desired.equals(units[i])) {
                return i;
            }
        }
        return -1;
    }


}
