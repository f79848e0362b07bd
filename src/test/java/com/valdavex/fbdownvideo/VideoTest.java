/*
 * Checks what a timeline row leads to. Tapping it opens the player with the video's source,
 * author, time and description. Its bookmark button keeps videos for the bookmark list of a later
 * main screen. Its download button saves a file that the downloads screen then lists.
 */
package com.valdavex.fbdownvideo;

import android.os.Environment;
import android.widget.TextView;
import android.widget.VideoView;

import com.valdavex.fbdownvideo.downloaded.DownloadActivity;
import com.valdavex.fbdownvideo.host.Host;
import com.valdavex.fbdownvideo.main.MainActivity;
import com.valdavex.fbdownvideo.video.VideoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoTest extends AppTestBase {

    @Test
    public void tappingAVideoPlaysItsSourceWithAuthorTimeAndDescription() throws Exception {
        MainActivity main = signIn();
        row(main, 0).performClick();
        VideoActivity player = next(main);
        assertEquals("Alex Rivera", text(player, R.id.tvUserName));
        assertEquals("Tue May 01 2018 at 10:30 AM", text(player, R.id.tvTime));
        assertEquals("Sunrise over the bay", text(player, R.id.tvDescription));
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video));
        assertEquals("https://video.example/5001.mp4", video.getVideoURIString());
        // Playback has already started on opening, with no tap on play.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        upArrow(player);
        assertTrue(player.isFinishing());
    }

    @Test
    public void bookmarksAreListedKeptForANewScreenAndGoneOnceUnbookmarked() throws Exception {
        MainActivity main = signIn();
        row(main, 0).findViewById(R.id.tvBookmark).performClick();
        row(main, 1).findViewById(R.id.tvBookmark).performClick();
        assertEquals("Bookmarked", ((TextView) row(main, 1).findViewById(R.id.tvBookmark)).getText().toString());

        // A new main screen still lists both bookmarks, in timeline order, so they outlive the
        // first screen.
        MainActivity again = startMain(true);
        nav(again, R.id.nav_bookmark);
        assertEquals(Arrays.asList("Sunrise over the bay", "Our band at the fair"), column(again, R.id.tvDescription));
        // Unbookmarking from the bookmark list removes the row at once.
        row(again, 0).findViewById(R.id.tvBookmark).performClick();
        assertEquals(Collections.singletonList("Our band at the fair"), column(again, R.id.tvDescription));
    }

    @Test
    public void aDownloadLandsInDownloadsFbdownvideoAndIsListedWithItsSize() throws Exception {
        MainActivity main = signIn();
        row(main, 0).findViewById(R.id.tvDownload).performClick();
        assertEquals("Downloading…", ShadowToast.getTextOfLatestToast());
        Host.completeDownloads();
        // The file name joins 1001, as in the Graph edges, and 5001, the id in the video's URL.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "fbdownvideo/1001_5001.mp4");
        assertEquals(1536, file.length());

        nav(main, R.id.nav_downloaded);
        DownloadActivity downloads = next(main);
        assertEquals(Collections.singletonList("1001_5001.mp4"), column(downloads, R.id.tvName));
        // 1536 bytes show as 1.5 kB because 1536 / 1024 = 1.5, so a kB here is 1024 bytes.
        assertEquals(Collections.singletonList("1.5 kB"), column(downloads, R.id.tvSize));
    }
}
