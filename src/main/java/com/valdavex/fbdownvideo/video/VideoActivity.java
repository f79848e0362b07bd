/*
 * Shows and plays one video, passed as JSON text under KEY_JSON_VIDEO_PLAY in the starting intent.
 * onCreate inflates the layout, then connectView binds the views and attaches playback controls,
 * and then loadData parses the JSON into an FbVideo. loadData fills the author picture, name,
 * formatted time and description, then starts playback from the source URL. Views must be bound
 * before loadData runs, because it writes to them.
 */
package com.valdavex.fbdownvideo.video;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.login.widget.ProfilePictureView;
import com.valdavex.fbdownvideo.R;
import com.valdavex.fbdownvideo.util.ThemeUtil;
import com.valdavex.fbdownvideo.volley.Json;

public class VideoActivity extends AppCompatActivity {
    /**
     * Intent extra key whose value is an FbVideo serialized as JSON.
     */
    public static final String KEY_JSON_VIDEO_PLAY = "KEY_JSON_VIDEO_PLAY";

    private ProfilePictureView profilePictureView;
    private TextView tvName, tvTime, tvDescription;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        connectView();
        loadData();
    }

    private void connectView() {
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        ThemeUtil.setUpToolbar(this, tb);

        profilePictureView = (ProfilePictureView) findViewById(R.id.ivAvata);
        tvName = (TextView) findViewById(R.id.tvUserName);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        videoView = (VideoView) findViewById(R.id.video);

        //add media controller
        MediaController mediaController = new MediaController(this);
        // The anchor places the playback controls over the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
    }

    private void loadData() {
        String jsonVideoPlay = getIntent().getStringExtra(KEY_JSON_VIDEO_PLAY);
        // A missing extra or a null parse result leaves the views empty and plays nothing.
        if (jsonVideoPlay != null) {
            FbVideo fbVideo = Json.fromJson(null, jsonVideoPlay, FbVideo.class);
            if (fbVideo != null) {
                profilePictureView.setProfileId(fbVideo.getFrom().getId());
                tvName.setText(fbVideo.getFrom().getName());
                // This shows the display-formatted time, not the raw created_time.
                tvTime.setText(fbVideo.getCreatedTime());
                tvDescription.setText(fbVideo.getDescription());
                videoView.setVideoURI(Uri.parse(fbVideo.getSource()));
                // start is called right after the URI is set, and playback begins once the stream
                // is prepared.
                videoView.start();
            }
        }
    }
}
