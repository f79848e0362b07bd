/*
 * Backs the RecyclerView of liked pages and filters it by search text. It keeps two references:
 * list, the full list that PageActivity owns, and displayList, the rows actually shown. Until a
 * non-empty query is applied, displayList is the same object as list. getFilter matches pages
 * against the query and publishes the result into displayList. Each row's click turns its adapter
 * position into the Page in displayList and reports it to the listener.
 */
package com.valdavex.fbdownvideo.page;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.facebook.login.widget.ProfilePictureView;
import com.valdavex.fbdownvideo.R;

import java.util.ArrayList;
import java.util.List;

public class PageAdapter extends RecyclerView.Adapter<PageAdapter.RecyclerViewHolder> implements Filterable {
    private Context context;
    /**
     * The full list. PageActivity owns it and refills it in place.
     */
    private List<Page> list;
    private List<Page> displayList;
    private OnItemCLickListener onItemCLickListener;

    public PageAdapter(Context context, List<Page> list) {
        this.context = context;
        this.list = list;
        // Starts unfiltered, so items that the activity adds to list appear without filtering.
        displayList = list;
    }

    @Override
    public int getItemCount() {
        return displayList.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_page, viewGroup, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, int position) {
        Page page = displayList.get(position);
        viewHolder.tvUserName.setText(page.getName());
        viewHolder.tvCategory.setText("Category: " + page.getCategory());
        // The picture view is given the page's id to load its image.
        viewHolder.ivAvata.setProfileId(page.getId());
    }

    @Override
    public Filter getFilter() {
        // Filtering runs on a worker thread over this copy, taken here on the main thread, so a
        // reload that refills list meanwhile doesn't change the list being read.
        final List<Page> all = new ArrayList<>(list);
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // An empty or null query returns list itself rather than the snapshot, so later
                // in-place reloads show without filtering again.
                if (constraint == null || constraint.length() == 0) {
                    filterResults.values = list;
                    filterResults.count = list.size();
                } else {
                    List<Page> filteredList = new ArrayList<>();
                    // Matches by case-insensitive substring over the text Page.toString builds,
                    // which includes description and category. For example, "mus" becomes "MUS"
                    // and matches the category "Musician/Band".
                    for (Page p : all)
                        if (p.toString().toUpperCase().contains(constraint.toString().toUpperCase()))
                            filteredList.add(p);
                    filterResults.values = filteredList;
                    filterResults.count = filteredList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // After an empty query this points back at the shared full list; otherwise it
                // holds a fresh filtered copy, which the activity filters again after a reload.
                displayList = (ArrayList) results.values;
                notifyDataSetChanged();
            }
        };
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView tvUserName;
        ProfilePictureView ivAvata;
        TextView tvCategory;

        /**
         * Looks up the row's views once per holder, so binding only sets their values.
         */
        RecyclerViewHolder(View itemView) {
            super(itemView);
            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
            tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
            ivAvata = (ProfilePictureView) itemView.findViewById(R.id.ivAvata);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION while the list is being updated: that tap picks nothing.
                    if (onItemCLickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        onItemCLickListener.onItemClickListener(displayList.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * PageActivity implements this to receive the tapped page.
     */
    interface OnItemCLickListener {
        void onItemClickListener(Page page);
    }

    /**
     * Returns the adapter so that calls can be chained.
     */
    public PageAdapter setOnItemCLickListener(OnItemCLickListener onItemCLickListener) {
        this.onItemCLickListener = onItemCLickListener;
        return this;
    }

}
