// The app's host here, on Robolectric: starts the Graph and token stand-in and the routing once,
// and gives each run a fresh device: signed out, with empty emulated external storage (one folder
// for this JVM) and the media store on it. It also lets the main looper run until a condition
// holds, and completes the downloads that Robolectric's DownloadManager only records.
package com.valdavex.fbdownvideo.host;

import android.app.DownloadManager;
import android.os.Looper;
import android.provider.MediaStore;

import com.facebook.login.LoginManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

public final class Host {
    private static final String SDCARD = "host.sdcard";

    public static void setUp() throws IOException {
        GraphServer.start();
        Routing.install();
        if (System.getProperty(SDCARD) == null) {
            System.setProperty(SDCARD, Files.createTempDirectory("sdcard").toString());
        }
        Path sdcard = Paths.get(System.getProperty(SDCARD));
        try (Stream<Path> files = Files.walk(sdcard)) {
            files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(sdcard)).forEach(p -> p.toFile().delete());
        }
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        LoginManager.getInstance().logOut();
    }

    /** Runs the main looper's work until the condition holds, for ten seconds at most. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
        }
        throw new AssertionError("timed out waiting for the app");
    }

    /** Fetches each recorded download not yet done into its destination, as the device would. */
    public static void completeDownloads() throws IOException {
        Map<Long, DownloadManager.Request> requests = ReflectionHelpers.getStaticField(ShadowDownloadManager.class,
                "requestMap");
        for (DownloadManager.Request recorded : requests.values()) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(recorded);
            if (request.getStatus() == DownloadManager.STATUS_SUCCESSFUL) continue;
            File file = new File(request.getDestination().getPath());
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        }
    }
}
