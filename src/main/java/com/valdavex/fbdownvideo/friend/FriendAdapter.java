/*
 * A RecyclerView adapter that shows each friend's name, profile picture and score, and makes the
 * rows searchable and clickable. It keeps the caller's list as its source, along with displayList,
 * which is either that same list or a filtered copy. getFilter matches a case-insensitive
 * substring of toString and swaps in the result. A row click passes the friend at that displayed
 * position to the listener.
 */
package com.valdavex.fbdownvideo.friend;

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

public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.RecyclerViewHolder> implements Filterable {
    private Context context;
    /**
     * list is the caller's object, not a copy. displayList starts as that same object, so changes
     * to list show until a filtered result takes its place.
     */
    private List<Friend> list, displayList;
    private OnItemCLickListener onItemCLickListener;

    public FriendAdapter(Context context, List<Friend> list) {
        this.context = context;
        this.list = list;
        displayList = list;
    }

    @Override
    public int getItemCount() {
        return displayList.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_friend, viewGroup, false);

        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, int i) {
        Friend friend = displayList.get(i);
        viewHolder.tvUserName.setText(friend.getName());

        // The picture view loads its image from the user id.
        viewHolder.ivAvata.setProfileId(friend.getId());
        // Building a String matters here, because setText with a bare int would read it as a
        // resource id.
        viewHolder.tvScore.setText(friend.getScoreWithFriend() + "");
    }

    @Override
    public Filter getFilter() {
        // Filtering runs on a worker thread over this copy, taken here on the main thread, so a
        // reload that refills list meanwhile doesn't change the list being read.
        final List<Friend> all = new ArrayList<>(list);
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint == null || constraint.length() == 0) {
                    // An empty or null query shows list itself, not a copy, so later changes to it
                    // show again.
                    results.values = list;
                    results.count = list.size();
                }
                else {
                    List<Friend> filteredList = new ArrayList<>();
                    for (Friend friend : all) {
                        // Both sides are uppercased, so "an" matches a toString of "Anna" ("AN" in
                        // "ANNA").
                        if (friend.toString().toUpperCase().contains(constraint.toString().toUpperCase()))
                            filteredList.add(friend);
                    }
                    results.values = filteredList;
                    results.count = filteredList.size();

                }
                return results;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because both branches store an ArrayList; a filtered result is a
                // snapshot, which the activity filters again after each reload.
                displayList = (ArrayList<Friend>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView tvUserName;
        ProfilePictureView ivAvata;
        TextView tvScore;
        RecyclerViewHolder(View itemView) {
            super(itemView);
            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
            ivAvata = (ProfilePictureView) itemView.findViewById(R.id.ivAvata);
            tvScore = (TextView) itemView.findViewById(R.id.tvScore);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position at click time; it is NO_POSITION (-1) while the holder is
                    // detached or mid-update, and that tap picks nothing.
                    if (onItemCLickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemCLickListener.onItemClickListener(displayList.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    /**
     * Returns the adapter so the call can be chained.
     */
    public FriendAdapter setOnItemCLickListener(OnItemCLickListener onItemCLickListener) {
        this.onItemCLickListener = onItemCLickListener;
        return this;
    }

    /**
     * FriendActivity implements this to receive the tapped friend.
     */
    interface OnItemCLickListener {
        void onItemClickListener(Friend friend);
    }
}
