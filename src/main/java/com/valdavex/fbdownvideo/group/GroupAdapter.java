/*
 * Shows groups in a RecyclerView, one row per group with a name and a cover image, and filters
 * them by a search string. It keeps the list it was given by reference, but draws rows from
 * displayListGroup. That list starts as the same object and is swapped, each time a filter
 * publishes, for either a filtered copy or the full list. Row taps report the shown group to a
 * single registered listener.
 */
package com.valdavex.fbdownvideo.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.valdavex.fbdownvideo.R;
import com.valdavex.fbdownvideo.util.Var;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.RecyclerViewHolder> implements Filterable {

    private Context context;
    /**
     * The same list object the activity refills; it is never copied here, so changes made there
     * show up after notifyDataSetChanged.
     */
    private List<Group> listGroup;
    /**
     * The source of all drawn rows: the item count, binding and clicks all index into this list,
     * not into listGroup.
     */
    private List<Group> displayListGroup;
    private OnItemCLickListener onItemCLickListener;

    public GroupAdapter(Context mContext, List<Group> listGroup) {
        this.context = mContext;
        this.listGroup = listGroup;
        displayListGroup = listGroup;
    }

    @Override
    public int getItemCount() {
        return displayListGroup.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_group, viewGroup, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Group item = displayListGroup.get(position);

        holder.tvUserName.setText(item.getName());
        // A group without a cover clears the image that the recycled holder showed before.
        Var.setImage(holder.ivAvata, item.getCover() != null ? item.getCover().source : null, 0, 0);
    }

    @Override
    public Filter getFilter() {
        // Filtering runs on a worker thread over this copy, taken here on the main thread, so a
        // reload that refills listGroup meanwhile doesn't change the list being read.
        final List<Group> all = new ArrayList<>(listGroup);
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // An empty or null query publishes the live backing list, not the snapshot, so
                // later reloads appear without filtering again.
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.values = listGroup;
                    filterResults.count = listGroup.size();
                } else {
                    List<Group> filteredList = new ArrayList<>();
                    for (Group group : all) {
                        // Matches case-insensitively against From.toString, which is the name, a
                        // newline and the id, so a query can hit either field; for example "abc"
                        // finds a group named "My ABC Club".
                        if (group.toString().toUpperCase()
                                .contains(charSequence.toString().toUpperCase())) {
                            filteredList.add(group);
                        }
                    }
                    filterResults.values = filteredList;
                    filterResults.count = filteredList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread; swapping the list and then doing a full notify redraws
                // every row from the new list.
                displayListGroup = (ArrayList<Group>) filterResults.values;
                notifyDataSetChanged();
            }

        };
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView tvUserName;
        NetworkImageView ivAvata;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
            ivAvata = (NetworkImageView) itemView.findViewById(R.id.ivAvata);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemCLickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Uses the filtered list, so the group passed out is the one the user sees
                        // at that row. A tap while the list is being updated picks nothing.
                        onItemCLickListener.onItemClickListener(displayListGroup.get(getAdapterPosition()));
                    }
                }
            });
        }

    }

    interface OnItemCLickListener {
        void onItemClickListener(Group item);
    }

    /**
     * Only one listener is kept: a later call replaces it, and null turns taps off. Returns this
     * so calls can be chained.
     */
    public GroupAdapter setOnItemCLickListener(OnItemCLickListener onItemCLickListener) {
        this.onItemCLickListener = onItemCLickListener;
        return this;
    }
}
