/*
 * Shows the downloaded videos in a RecyclerView and searches them. It keeps two lists: list, the
 * caller's full list, and displayList, which is what the rows show. displayList starts as the same
 * object as list; the filter replaces it with a new filtered list, or with list itself when the
 * query is empty. Row taps go to the registered listener, and share and delete are handled here.
 * Share first runs a media scan to get a content Uri. Delete asks for confirmation, removes the
 * file, asks for a rescan and drops the row from both lists.
 */
package com.valdavex.fbdownvideo.downloaded;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavex.fbdownvideo.R;
import com.valdavex.fbdownvideo.util.Var;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.RecyclerViewHolder> implements Filterable {

    private Context context;
    /**
     * Owned by the caller and refilled in place by it; the adapter only reads it, except for
     * removals on delete.
     */
    private List<DownVideo> list;
    /**
     * getItemCount and binding read only this field, so any change shows only after it is
     * reassigned or notifyDataSetChanged is called.
     */
    private List<DownVideo> displayList;

    private OnItemCLickListener onItemCLickListener;

    public DownloadAdapter(Context context, List<DownVideo> list) {
        this.context = context;
        this.list = list;
        // Both fields begin as one object, so rows the activity adds show after a plain
        // notifyDataSetChanged.
        this.displayList = list;
    }

    @Override
    public int getItemCount() {
        return displayList.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_down_video, viewGroup, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder myViewHolder, int position) {
        DownVideo downVideo = displayList.get(position);
        //set value
        myViewHolder.tvName.setText(downVideo.getName());
        myViewHolder.tvSize.setText(downVideo.getSize());
        // A decoded thumbnail wins over the image string; the string is parsed as a URI only when
        // no bitmap exists.
        if (downVideo.getThumbNail() != null){
            myViewHolder.ivAvata.setImageBitmap(downVideo.getThumbNail());
        }else if (downVideo.getImage() != null){
            myViewHolder.ivAvata.setImageURI(Uri.parse(downVideo.getImage()));
        }
    }

    @Override
    public Filter getFilter() {
        // Searching is case-insensitive and runs over the whole list, never just the rows
        // currently shown: a copy taken here on the main thread, as filtering runs on a worker
        // thread while a reload may refill list.
        final List<DownVideo> all = new ArrayList<>(list);
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint == null || constraint.length() == 0) {
                    // An empty or null query hands back list itself rather than a copy, so
                    // displayList again tracks the caller's refills.
                    results.values = list;
                    results.count = list.size();
                } else {
                    List<DownVideo> filteredList = new ArrayList<>();
                    for (DownVideo p : all) {
                        // Both sides are upper-cased, so "mp4" matches "clip.MP4"; the size text
                        // is searched too, so "mb" matches every row whose size is in megabytes.
                        if (p.toString().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            filteredList.add(p);
                        }
                    }
                    results.values = filteredList;
                    results.count = filteredList.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread; the cast holds while both the filtered list and the
                // activity's list are ArrayLists.
                displayList = (ArrayList<DownVideo>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        //view
        TextView tvName, tvSize;
        ImageView ivAvata;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            //connect view
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvSize = (TextView) itemView.findViewById(R.id.tvSize);
            ivAvata = (ImageView) itemView.findViewById(R.id.ivAvata);
            //set event
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Plain item clicks read from displayList, matching what is on screen; a tap
                    // while the list is being updated (NO_POSITION) does nothing.
                    if (onItemCLickListener!=null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        onItemCLickListener.onItemClickListener(displayList.get(getAdapterPosition()));
                    }
                }
            });
            itemView.findViewById(R.id.tvShare).setOnClickListener(this);
            itemView.findViewById(R.id.tvDelete).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Share and delete read from displayList, like item clicks, so they act on the row
            // tapped even while a search is active.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            final DownVideo video = displayList.get(getAdapterPosition());
            switch (view.getId()){
                case R.id.tvShare:
                    // Scanning first makes the media index return a content Uri for the file, and
                    // that Uri is what the share intent sends as its stream.
                    MediaScannerConnection.scanFile(context,
                            new String[]{video.getPath()},
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    // call intent here
                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("video/*");
                                    share.putExtra(Intent.EXTRA_SUBJECT, video.getName());
                                    share.putExtra(Intent.EXTRA_TITLE, video.getName());
                                    share.putExtra(Intent.EXTRA_STREAM, uri);
                                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                    context.startActivity(Intent.createChooser(share, Var.getString(context, R.string.share)));
                                }
                            });
                    break;
                case R.id.tvDelete:
                    // The button slots are swapped by label: the positive slot shows cancel and
                    // does nothing, while the negative slot shows yes and deletes.
                    AlertDialog.Builder dialogConfirm = new AlertDialog.Builder(context, R.style.AppDialog);
                    dialogConfirm.setTitle(Var.getString(context, R.string.delete) + " " + video.getName()
                            + " ?")
                            .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    File videofiles = new File(video.getPath());
                                    // The delete result is not checked; the broadcast after it
                                    // asks the media scanner to drop the entry, so the next
                                    // reload's query no longer returns the file.
                                    videofiles.delete();
                                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(video.getPath()))));
                                    // Removes from both, so the row goes while a search is active
                                    // too.
                                    list.remove(video);
                                    // With no search active both fields hold the same list, so
                                    // this second remove finds nothing and changes nothing.
                                    displayList.remove(video);
                                    notifyDataSetChanged();
                                }
                            })
                            .create()
                            .show();
                    break;
            }
        }
    }


    /**
     * Returns the adapter so the call can be chained; with no listener set, row taps do nothing.
     */
    public DownloadAdapter setOnItemCLickListener(OnItemCLickListener onItemCLickListener) {
        this.onItemCLickListener = onItemCLickListener;
        return this;
    }

    /**
     * Implemented by the activity; it receives the DownVideo taken from displayList at the tapped
     * position.
     */
    interface OnItemCLickListener{
        void onItemClickListener(DownVideo downVideo);
    }
}
