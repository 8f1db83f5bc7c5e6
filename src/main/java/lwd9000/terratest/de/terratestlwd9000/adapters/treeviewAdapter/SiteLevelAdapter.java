package lwd9000.terratest.de.terratestlwd9000.adapters.treeviewAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.database.Database;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Jobs;
import lwd9000.terratest.de.terratestlwd9000.database.entity.Sites;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.ListItemClickListener;
import lwd9000.terratest.de.terratestlwd9000.models.data.Listeners;

/**
 * Sites can be the first level on the list group.
 */
public class SiteLevelAdapter extends RecyclerView.Adapter<SiteLevelAdapter.SiteHolder> implements Listeners.SiteInteface {

    /**
     * Caller's list, held by reference and shrunk in place by onSiteItemDeleted.
     */
    private List<Sites> sitesList;
    private List<Sites> selectedSites = new ArrayList<>();
    private Context context;
    private ListItemClickListener listener;
    private List<Jobs> jobList;
    private RecyclerView listView;

    static class SiteHolder extends RecyclerView.ViewHolder {
        TextView textView;
        CheckBox selector;
        RecyclerView siteListview;
        /**
         * Set after the first name click loads the nested list of the row's item, so the query
         * and nested adapter setup run once per bound item.
         */
        boolean isListPopulated;

        public SiteHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.site_name);
            selector = itemView.findViewById(R.id.site_selector);
            siteListview = itemView.findViewById(R.id.siteListview);
        }
    }

    /**
     * @param context  context
     * @param sites    site list items
     * @param listener item click listener
     */
    public SiteLevelAdapter(Context context, List<Sites> sites, ListItemClickListener listener, RecyclerView listView) {
        this.listView = listView;
        this.sitesList = sites;
        this.context = context;
        this.listener = listener;
        // Registers this adapter with Listeners as its SiteInteface, through which
        // onSiteItemDeleted is reached.
        Listeners.setSiteInteface(this);
    }


    @Override
    @NonNull
    public SiteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the layout_* attributes on the row layout's root are ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.site_row_group, null);
        return new SiteHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final SiteHolder holder, final int position) {
        holder.textView.setText(sitesList.get(position).getSite());
        // A recycled row starts closed and loads the nested list of the item it now shows.
        holder.isListPopulated = false;
        holder.siteListview.setVisibility(View.GONE);

        holder.selector.setChecked(selectedSites.contains(sitesList.get(position)));
        holder.selector.setSelected(holder.selector.isChecked());
        holder.selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's item is taken out of or put into selectedSites, so a recycled row
                // reports the state of the item it now shows.
                if (selectedSites.remove(sitesList.get(position))) {
                    holder.selector.setSelected(false);
                    listener.onSiteClicked(sitesList.get(position), position, false);
                } else {
                    selectedSites.add(sitesList.get(position));
                    holder.selector.setSelected(true);
                    listener.onSiteClicked(sitesList.get(position), position, true);
                }
            }
        });

        holder.textView.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!holder.isListPopulated) {
                    holder.siteListview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    holder.siteListview.setHasFixedSize(true);

                    // Uses the position captured at bind time to choose the site whose jobs are
                    // loaded.
                    long siteID = sitesList.get(position).getSid();

                    // The query runs synchronously inside the click handler.
                    jobList = Database.getDatabaseInstance(context).jobsDao().getSelectedJobs(siteID);

                    // One job gets no divider line; two or more are separated by dividers.
                    // A row loaded again for another item keeps the divider it has.
                    if (jobList.size() > 1 && holder.siteListview.getItemDecorationCount() == 0) {

                        holder.siteListview.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                    }

                    // The shared listener is passed to every nested level so site, job, location
                    // and measurement selections go to one callback.
                    JobLevelAdapter adapter = new JobLevelAdapter(context, jobList, listener, holder.siteListview);
                    holder.siteListview.setAdapter(adapter);

                    holder.isListPopulated = true;
                }

                if (holder.siteListview.getVisibility() == View.VISIBLE) {
                    holder.siteListview.setVisibility(View.GONE);
                } else {
                    holder.siteListview.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    @Override
    public int getItemCount() {
        return sitesList.size();
    }

    @Override
    public void refreshSiteDataSet() {

    }

    @Override
    public void onSiteItemDeleted(List<Sites> delete) {

        // An empty list changes nothing and sends no notification.
        if (delete.size() != 0) {
            for (Sites site : delete) {
                // Removal uses Sites.equals, takes out the first match per entry and ignores
                // entries not present.
                sitesList.remove(site);
            }
            // Refreshes whichever adapter is attached to listView as a whole, since removed
            // positions are not recorded.
            listView.getAdapter().notifyDataSetChanged();
        }
    }
}
