/*
 * Shows a list of video posts in a RecyclerView and acts on taps in each row. onBindViewHolder
 * fills a row from the FbVideo at its position, and looks the video up in the bookmark table to
 * label the bookmark button. The view holder sends taps on the row, the bookmark button and the
 * download button to opening VideoActivity, toggling the bookmark, or queuing a download. The list
 * is kept by reference, so a caller's changes show once the adapter is notified. An optional
 * listener hears when a bookmark is removed.
 */
package com.valdavex.fbdownvideo.video;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.android.volley.toolbox.NetworkImageView;
import com.facebook.login.widget.ProfilePictureView;
import com.valdavex.fbdownvideo.R;
import com.valdavex.fbdownvideo.database.FbVideoBookmark;
import com.valdavex.fbdownvideo.downloaded.DownVideo;
import com.valdavex.fbdownvideo.util.Var;
import com.valdavex.fbdownvideo.volley.Json;

import java.util.List;

/**
 * The video list: tapping a row plays it, and each row bookmarks and downloads its video.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.RecyclerViewHolder> {

    private Context context;
    /**
     * Kept by reference: getItemCount, every bind and every tap read it, so its order decides
     * which video a position means.
     */
    private List<FbVideo> list;
    private OnItemActionListener onItemActionListener;

    public VideoAdapter(Context context, List<FbVideo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_video, viewGroup, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        FbVideo video = list.get(position);
        // The poster's id and name come from getFrom(); the picture is set only when the format
        // list is present and not empty, using its first entry.
        holder.ivAvata.setProfileId(video.getFrom().getId());
        holder.tvUserName.setText(video.getFrom().getName());
        holder.tvTime.setText(video.getCreatedTime());
        holder.tvDescription.setText(video.getDescription());
        if (video.getFormat() != null && video.getFormat().size() > 0) {
            Var.setImage(holder.ivPicture, video.getFormat().get(0).picture);
        }
        // A missing reactions object shows 0; otherwise the summary's total count, for example 30,
        // is shown as text.
        holder.tvReactions.setText(String.valueOf(video.getReactions() == null ? 0 : video.getReactions().summary.totalCount));
        // The label comes from a database lookup on every bind, so a bookmark saved or deleted
        // shows after the row is rebound.
        holder.tvBookmark.setText(findBookmark(video) == null ? R.string.bookmark : R.string.bookmarked);
    }

    private FbVideoBookmark findBookmark(FbVideo video) {
        // Matches on the video id column and returns the first matching row, or null when the
        // video has no bookmark.
        return new Select().from(FbVideoBookmark.class)
                .where(FbVideoBookmark.KEY_ID_VIDEO + " = ?", video.getId())
                .executeSingle();
    }

    /**
     * Android's DownloadManager saves the source as Downloads/fbdownvideo/<id>.mp4, where
     * DownloadActivity looks.
     */
    private void download(FbVideo video) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(video.getSource()));
        request.setTitle(video.getId() + ".mp4");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                DownVideo.FOLDER_DOWNLOAD + "/" + video.getId() + ".mp4");
        // The media scanner may index the finished file, and the notification shows while
        // downloading and stays after it completes.
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Var.toast(context, R.string.downloading);
    }

    /**
     * Holds one row's views and is the one click listener for the row itself and for its bookmark
     * and download buttons, telling them apart by view id.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ProfilePictureView ivAvata;
        TextView tvUserName, tvTime, tvDescription, tvReactions, tvBookmark;
        NetworkImageView ivPicture;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            ivAvata = (ProfilePictureView) itemView.findViewById(R.id.ivAvata);
            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            ivPicture = (NetworkImageView) itemView.findViewById(R.id.ivPicture);
            tvReactions = (TextView) itemView.findViewById(R.id.tvReactions);
            tvBookmark = (TextView) itemView.findViewById(R.id.tvBookmark);
            itemView.setOnClickListener(this);
            tvBookmark.setOnClickListener(this);
            itemView.findViewById(R.id.tvDownload).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION while the list is being updated: that tap does nothing.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The position is read when the tap happens, not saved at bind time, so it still names
            // the right video after rows before it have moved.
            FbVideo video = list.get(getAdapterPosition());
            switch (view.getId()) {
                case R.id.tvBookmark:
                    FbVideoBookmark bookmark = findBookmark(video);
                    if (bookmark == null) {
                        // The whole video is saved as Gson JSON beside its id; notifyItemChanged
                        // then rebinds the row, whose lookup now finds the bookmark and flips the
                        // label.
                        new FbVideoBookmark(video.getId(), Json.toJson(video)).save();
                        notifyItemChanged(getAdapterPosition());
                    } else {
                        bookmark.del();
                        notifyItemChanged(getAdapterPosition());
                        // The listener hears only about removals, and only after the row has been
                        // rebound.
                        if (onItemActionListener != null) {
                            onItemActionListener.onUnBookmark();
                        }
                    }
                    break;
                case R.id.tvDownload:
                    download(video);
                    break;
                default:
                    // A tap anywhere else on the row opens VideoActivity with the video passed as
                    // JSON under KEY_JSON_VIDEO_PLAY.
                    Intent intent = new Intent(context, VideoActivity.class);
                    intent.putExtra(VideoActivity.KEY_JSON_VIDEO_PLAY, Json.toJson(video));
                    context.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Returns the adapter so the call can be chained after the constructor; passing null turns the
     * callbacks off.
     */
    public VideoAdapter setOnItemActionListener(OnItemActionListener onItemActionListener) {
        this.onItemActionListener = onItemActionListener;
        return this;
    }

    public interface OnItemActionListener {
        void onUnBookmark();
    }
}
