/*
 * Fragment that inflates the measurement tree layout, finds its tree container, and on each start
 * runs the step meant to fill the site node and its children. findReferences must run after
 * inflation, because it reads the stored view.
 */
package lwd9000.terratest.de.terratestlwd9000.module.treeview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseFragment;

public class ShowMeasurementTree extends BaseFragment
{
    private RelativeLayout container;
    private View view;

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater a_inflater, final @Nullable ViewGroup a_container, final Bundle a_savedInstanceState)
    {
        // Inflated with no parent, so the view is not attached here; the host attaches the
        // returned view.
        this.view = a_inflater.inflate(R.layout.show_measurement_tree, null, false);

        // find references
        this.findReferences();

        return this.view;
    }

    @Override
    public void onStart()
    {
        // onStart follows onCreateView, so the container is already set when the tree setup runs.
        super.onStart();

        // set up site child node
        this.setUpSiteChildNode();
    }

    @Override
    public void findReferences()
    {
        this.container = this.view.findViewById(R.id.tree_container);
    }

    @Override
    public void setViewProperties()
    {

    }

    @Override
    public void setHandlers()
    {

    }

    @Override
    public void removeHandlers()
    {

    }

    /**
     * Method to fill the site child node
     * and the rest of the child nodes
     */
    private void setUpSiteChildNode()
    {

    }

}
