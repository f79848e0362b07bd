/*
 * Lists the videos that the media index holds under the app's download folder. Each query result
 * becomes a DownVideo with a decoded thumbnail and a human-readable size, and it is added to the
 * one list the adapter was built on. After each load the current search text is applied again.
 * Swipe-to-refresh repeats the load, and tapping a row opens its file in an external video player.
 */
package com.valdavex.fbdownvideo.downloaded;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.valdavex.fbdownvideo.R;
import com.valdavex.fbdownvideo.main.BaseActivity;
import com.valdavex.fbdownvideo.util.ThemeUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class DownloadActivity extends BaseActivity implements DownloadAdapter.OnItemCLickListener, SwipeRefreshLayout.OnRefreshListener {


    private DownloadAdapter downloadAdapter;
    /**
     * This is the same list object the adapter holds; loadDownVideo clears and refills it in
     * place, so the adapter sees new rows without being rebuilt.
     */
    ArrayList<DownVideo> listDownVideo;

    //view
    private TextView tvNotify;
    private SwipeRefreshLayout swipeRefreshLayout;
    // The text in the search box, filtered by again after each reload.
    private String searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        // connectView must run first, because it creates the list and adapter that loadDownVideo
        // fills; reversed, the clear() call would hit a null list.
        connectView();
        loadDownVideo();
    }

    private void connectView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ThemeUtil.setUpToolbar(this, toolbar);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        downloadAdapter = new DownloadAdapter(context, listDownVideo = new ArrayList<>());
        downloadAdapter.setOnItemCLickListener(this);
        recyclerView.setAdapter(downloadAdapter);
        tvNotify = (TextView) findViewById(R.id.tvNotify);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.friend, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setHint(R.string.search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is consumed with no action, since onQueryTextChange already filters on
                // every keystroke.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Kept so loadDownVideo can filter the refreshed rows by the same text; before any
                // typing it is null, which shows every row.
                searchText = newText;
                downloadAdapter.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }

    private void loadDownVideo() {
        listDownVideo.clear();
        System.gc();

        String[] projection = new String[]{
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.SIZE,
        };

        // Matches the indexed videos in the download folder only, where the thumbnail, the player,
        // share and delete find each of them by its name.
        String selection = MediaStore.Video.Media.DATA + " like?";
        String[] defaultSelectionArgs = new String[]{DownVideo.ROOT_FOLDER + DownVideo.FOLDER_DOWNLOAD + "/%"};

        // A managed query hands the cursor's lifecycle to the activity, so it is not closed here.
        Cursor cur = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, defaultSelectionArgs, null);
        Log.e("Video download", cur.getCount() + "");
        // Column indexes follow the projection order: 2 is the display name and 3 the size. With
        // no matches, the cursor is already after the last row and the loop is skipped.
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            DownVideo downVideo = new DownVideo();
            // The thumbnail is decoded synchronously on the main thread from a path built from the
            // display name; a null result leaves the adapter to fall back to the image field.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(DownVideo.ROOT_FOLDER + DownVideo.FOLDER_DOWNLOAD + "/"+ cur.getString(2),MediaStore.Video.Thumbnails.MINI_KIND);
            String nameVideo = cur.getString(2);
            long size = cur.getLong(3);

            String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
            // empty files have no logarithm, show them in bytes
            int digitGroups = size > 0 ? (int) (Math.log10(size) / Math.log10(1024)) : 0;
            // The pattern keeps at most one decimal and groups thousands, e.g. 1,234.5.
            String sizeString = new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];

            downVideo.setName(nameVideo).setSize(sizeString).setThumbNail(bitmap);
            Log.e("Video download", downVideo.toString());
            listDownVideo.add(downVideo);
            cur.moveToNext();
        }
        downloadAdapter.notifyDataSetChanged();
        // getFilter copies the list at this call, after the refill, so the search runs over the
        // new rows.
        downloadAdapter.getFilter().filter(searchText);
        ThemeUtil.dismisSwipeRefreshLayout(swipeRefreshLayout);
    }

    @Override
    public void onItemClickListener(DownVideo downVideo) {
        // The same folder and name that the selection pattern matched, so the player opens the
        // listed file.
        String filePath = DownVideo.ROOT_FOLDER + DownVideo.FOLDER_DOWNLOAD +"/" + downVideo.getName();
        Uri intentUri = Uri.fromFile(new File(filePath));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The type is always declared as MP4, whatever the file holds.
        intent.setDataAndType(intentUri, "video/mp4");
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        loadDownVideo();
    }
}
