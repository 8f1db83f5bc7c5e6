package lwd9000.terratest.de.terratestlwd9000.views.lists;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * Third layer of the Treeviews. Any data that lies in this Level can be marked by the user for data
 * related operation.
 */

public class LocationLevelExpandableListView extends ExpandableListView {

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height is dropped; a huge AT_MOST bound lets the list take its full height
        // instead of scrolling.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(999999, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public LocationLevelExpandableListView(Context context) {
        super(context);
    }
}
