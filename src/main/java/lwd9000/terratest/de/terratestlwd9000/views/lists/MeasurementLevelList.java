package lwd9000.terratest.de.terratestlwd9000.views.lists;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * Fourth layer of the Treeviews. Any data that lies in this Level can be marked by the user for data
 * related operation.
 */

public class MeasurementLevelList extends ExpandableListView {

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST height makes this level measure all rows, so it grows to fit rather than
        // scrolling itself.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(999999, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public MeasurementLevelList(Context context) {
        super(context);
    }
}
