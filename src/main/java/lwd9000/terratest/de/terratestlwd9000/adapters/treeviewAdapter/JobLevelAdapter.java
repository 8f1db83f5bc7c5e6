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
import lwd9000.terratest.de.terratestlwd9000.database.entity.Location;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.ListItemClickListener;
import lwd9000.terratest.de.terratestlwd9000.models.data.Listeners;

/**
 * Jobs are header items in the list group.
 */
public class JobLevelAdapter extends RecyclerView.Adapter<JobLevelAdapter.JobHolder> implements Listeners.JobInteface {

    /**
     * Caller's list, held by reference and changed in place by onJobItemDeleted, so the list
     * passed in shrinks along with this adapter.
     */
    private List<Jobs> jobList;
    private List<Jobs> selectedJobs = new ArrayList<>();
    private List<Location> locList;
    private Context context;
    private ListItemClickListener listener;
    private RecyclerView listView;

    static class JobHolder extends RecyclerView.ViewHolder {
        TextView textView;
        CheckBox selector;
        RecyclerView jobListview;
        /**
         * Set after the first name click loads the nested list of the row's item, so the query
         * and nested adapter setup run once per bound item.
         */
        boolean isListPopulated;

        public JobHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.job_name);
            selector = itemView.findViewById(R.id.job_selector);
            jobListview = itemView.findViewById(R.id.jobListview);
        }

    }

    /**
     * @param context  context
     * @param jobList  job list
     * @param listener item click listener
     */
    public JobLevelAdapter(Context context, List<Jobs> jobList, ListItemClickListener listener, RecyclerView listView) {
        this.jobList = jobList;
        this.context = context;
        this.listener = listener;
        this.listView = listView;
        // Registers this adapter with Listeners as its JobInteface, through which onJobItemDeleted
        // and refreshJobDataSet are reached.
        Listeners.setJobInteface(this);
    }

    @Override
    @NonNull
    public JobHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the layout_* attributes on the row layout's root are not applied
        // against the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.job_row_group, null);
        return new JobHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final JobHolder holder, final int position) {
        holder.textView.setText(jobList.get(position).getName());
        // A recycled row starts closed and loads the nested list of the item it now shows.
        holder.isListPopulated = false;
        holder.jobListview.setVisibility(View.GONE);
        holder.textView.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!holder.isListPopulated) {

                    holder.jobListview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    holder.jobListview.setHasFixedSize(true);

                    // Uses the position captured when this row was bound to pick the job whose
                    // locations are loaded.
                    long jobID = jobList.get(position).getJid();

                    // The query runs synchronously inside the click handler.
                    locList = Database.getDatabaseInstance(context).locationDao().getSelectedLocations(jobID);

                    // A single row gets no divider line; two or more get dividers between them.
                    // A row loaded again for another item keeps the divider it has.
                    if (locList.size() > 1 && holder.jobListview.getItemDecorationCount() == 0) {

                        holder.jobListview.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                    }

                    // The same click listener is passed down so location and measurement
                    // selections reach one callback.
                    LocationLevelAdapter adapter = new LocationLevelAdapter(context, locList, listener, holder.jobListview);
                    holder.jobListview.setAdapter(adapter);

                    holder.isListPopulated = true;
                }

                // Each click flips between shown and gone; what the first click does depends on
                // the initial visibility in the row layout.
                if (holder.jobListview.getVisibility() == View.VISIBLE) {
                    holder.jobListview.setVisibility(View.GONE);
                } else {
                    holder.jobListview.setVisibility(View.VISIBLE);
                }
            }
        }));

        holder.selector.setChecked(selectedJobs.contains(jobList.get(position)));
        holder.selector.setSelected(holder.selector.isChecked());
        holder.selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's item is taken out of or put into selectedJobs, so a recycled row
                // reports the state of the item it now shows.
                if (selectedJobs.remove(jobList.get(position))) {
                    holder.selector.setSelected(false);
                    listener.onJobClicked(jobList.get(position), position, false);
                } else {
                    selectedJobs.add(jobList.get(position));
                    holder.selector.setSelected(true);
                    listener.onJobClicked(jobList.get(position), position, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return jobList.size();
    }

    @Override
    public void refreshJobDataSet() {

    }

    @Override
    public void onJobItemDeleted(List<Jobs> delete) {

        // An empty list changes nothing and sends no notification.
        if (delete.size() != 0) {
            for (Jobs job : delete) {
                // Removal uses Jobs.equals, takes out the first match per entry and skips entries
                // not in the list.
                jobList.remove(job);
            }
            // Removed positions are not tracked, so the whole attached adapter is refreshed.
            listView.getAdapter().notifyDataSetChanged();
        }
    }
}
