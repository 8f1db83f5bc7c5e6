package lwd9000.terratest.de.terratestlwd9000.views.lists;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * Second layer of the Treeviews. Any data that lies in this Level can be marked by the user for data
 * related operation.
 */
public class JobLevelExpandableList extends ExpandableListView {
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replacing the parent's height with a huge AT_MOST bound makes every group row count
        // towards this list's height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(999999, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public JobLevelExpandableList(Context context) {
        super(context);
    }
}
