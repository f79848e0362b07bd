/*
 * Tests the downloads screen against real files written to the public Downloads/fbdownvideo
 * folder. It checks the listed names and sizes, opening and sharing a file, reloading by pulling,
 * and deleting through the confirm dialog while a search filter is on.
 */
package com.valdavex.fbdownvideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;

import com.valdavex.fbdownvideo.downloaded.DownloadActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AppTestBase {

    private static File put(String name, int size) throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "fbdownvideo");
        folder.mkdirs();
        // The file holds size zero bytes, so only its name and length matter.
        return Files.write(new File(folder, name).toPath(), new byte[size]).toFile();
    }

    private static DownloadActivity start() {
        return Robolectric.buildActivity(DownloadActivity.class).setup().get();
    }

    @Test
    public void downloadsAreListedWithTheirSizeInBytesKilobytesOrMegabytes() throws Exception {
        put("a.mp4", 0);
        put("b.mp4", 500);
        put("c.mp4", 1536);
        put("d.mp4", 3 * 1024 * 1024);
        DownloadActivity downloads = start();
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4", "d.mp4"), column(downloads, R.id.tvName));
        // Sizes step by 1024: 1536 bytes shows as 1.5 kB and 3 * 1024 * 1024 bytes as 3 MB, while
        // 500 bytes stays in bytes.
        assertEquals(Arrays.asList("0 B", "500 B", "1.5 kB", "3 MB"), column(downloads, R.id.tvSize));
    }

    @Test
    public void tappingOpensAVideoViewerAndPullingReloads() throws Exception {
        File a = put("a.mp4", 10);
        DownloadActivity downloads = start();
        row(downloads, 0).performClick();
        Intent view = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer gets the file itself as a file URI, typed video/mp4.
        assertEquals(Uri.fromFile(a), view.getData());
        assertEquals("video/mp4", view.getType());

        put("b.mp4", 10);
        SwipeRefreshLayout swipe = pull(downloads);
        assertEquals(Arrays.asList("a.mp4", "b.mp4"), column(downloads, R.id.tvName));
        // By the time pull returns, the reload has finished and the spinner has stopped.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void whileSearchingShareAndDeleteActOnTheRowTapped() throws Exception {
        File a = put("a.mp4", 10), b = put("b.mp4", 10);
        DownloadActivity downloads = start();
        // With the filter on, position 0 is b.mp4 even though a.mp4 comes first in the full list,
        // so the checks below show that the row tapped, not the index in the full list, picks the
        // file.
        search(downloads, "b.mp4", 1);

        row(downloads, 0).findViewById(R.id.tvShare).performClick();
        Intent chooser = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("b.mp4", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Sharing sends a media content URI rather than the file URI used for viewing.
        assertEquals(Uri.parse("content://media/external/video/media/2"), share.getParcelableExtra(Intent.EXTRA_STREAM));

        row(downloads, 0).findViewById(R.id.tvDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // On this dialog the negative button is the one that deletes.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the main looper's pending work so that the deletion and the list reload finish
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(b.exists());
        assertTrue(a.exists());
        assertEquals(Collections.emptyList(), column(downloads, R.id.tvName));
    }
}
