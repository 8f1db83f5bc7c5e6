package lwd9000.terratest.de.terratestlwd9000.views.lists;

import android.content.Context;
import android.widget.ListView;

/**
 * Final layer of the Treeviews. Any data that lies in this Level can be marked by the user for data
 * related operation.
 */

public class FinalLevel extends ListView {

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST height makes ListView measure every row, so this level shows in full
        // rather than scrolling.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(999999, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public FinalLevel(Context context) {
        super(context);
    }
}
