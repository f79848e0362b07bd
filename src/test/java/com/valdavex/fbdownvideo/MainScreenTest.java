/*
 * Tests MainActivity from start to finish against the host's graph data. It covers logging in, the
 * drawer header and cover, the timeline and its paging, the uploaded, tagged and bookmark lists
 * with their empty notices, and logging out. Several tests replace a graph edge through useEdge or
 * useFeed before signing in, so the app sees that data from its first request.
 */
package com.valdavex.fbdownvideo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valdavex.fbdownvideo.host.Host;
import com.valdavex.fbdownvideo.main.MainActivity;
import com.valdavex.fbdownvideo.util.Var;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    @Test
    public void startsLoggedOutStoresTheTokenAndClosesWhenStorageIsRefused() throws Exception {
        final MainActivity main = startMain(false);
        assertEquals(View.VISIBLE, main.findViewById(R.id.loginLayout).getVisibility());
        // The token is read only once it has been stored in preferences, since that happens after
        // the activity starts.
        Host.idleUntil(() -> Var.get(main).getString(Var.KEY_TOKEN, null) != null);
        assertEquals("stand-in-token-7f3a", Var.getToken(main));

        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Refusing the requested storage permissions must close the activity.
        main.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(main.isFinishing());
    }

    @Test
    public void signInShowsTheUserTheCoverAndTheTimelineVideosOnly() throws Exception {
        MainActivity main = signIn();
        assertEquals(View.GONE, main.findViewById(R.id.loginLayout).getVisibility());
        View drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Alex Rivera", ((TextView) drawer.findViewById(R.id.tvUserName)).getText().toString());
        final NetworkImageView cover = main.findViewById(R.id.ivCover);
        // NetworkImageView keeps its URL in a private field, so the test reads mUrl to see which
        // cover was requested.
        Host.idleUntil(() -> "https://img.example/cover-1001.jpg".equals(ReflectionHelpers.getField(cover, "mUrl")));
        assertEquals("Alex Rivera", main.getSupportActionBar().getTitle());
        assertEquals("Timeline videos", main.getSupportActionBar().getSubtitle());
        assertEquals(Arrays.asList("Sunrise over the bay", "Our band at the fair", "Dumplings in five minutes",
                "First ride on the new bike", "Snow in May", "Rehearsal, take two"), column(main, R.id.tvDescription));
        assertEquals("Bea Lopez", column(main, R.id.tvUserName).get(1));
        // Row 1 shows its poster's name, the creation time formatted for display, and the reaction
        // count as text.
        assertEquals("Thu May 03 2018 at 10:30 AM", column(main, R.id.tvTime).get(1));
        assertEquals("30", column(main, R.id.tvReactions).get(1));
    }

    /** A feed with videos at 0, 80 to 84 and 230: each request starts where the last one's window ended. */
    @Test
    public void feedPagesFollowOnFromTheLastRequestAndTheEndOfTheListAsksForMore() throws Exception {
        // Of 240 posts only seven are videos; the first load shows the six up to post 84, and post
        // 230 needs another request.
        useFeed(240, Arrays.asList(0, 80, 81, 82, 83, 84, 230));
        MainActivity main = signIn();
        assertEquals(Arrays.asList("post 0", "post 80", "post 81", "post 82", "post 83", "post 84"),
                column(main, R.id.tvDescription));

        ((RecyclerView) main.findViewById(R.id.rv)).scrollToPosition(5);
        // Laying out the last row brings the end of the list into view, which starts the next page
        // and shows the bottom spinner.
        row(main, 5);
        final View progress = main.findViewById(R.id.progressBottom);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The spinner hides once the next page has arrived, and the seventh row is then post 230.
        Host.idleUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals("post 230", column(main, R.id.tvDescription).get(6));
    }

    /** A feed with videos at 0, 3, 10, 85, 90, 95 and 240: a batch with no video ends the list. */
    @Test
    public void theEndOfTheListShowsNoNoticeAsksNoMoreAndARefreshStartsFromTheTop() throws Exception {
        // No post after 240 is a video, so the request after the one that brings post 240 returns
        // none.
        useFeed(250, Arrays.asList(0, 3, 10, 85, 90, 95, 240));
        MainActivity main = signIn();
        List<String> firstSix = Arrays.asList("post 0", "post 3", "post 10", "post 85", "post 90", "post 95");
        assertEquals(firstSix, column(main, R.id.tvDescription));
        View progress = main.findViewById(R.id.progressBottom), notice = main.findViewById(R.id.tvNotify);
        scrollToEnd(main);
        Host.idleUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals("post 240", column(main, R.id.tvDescription).get(6));
        scrollToEnd(main);
        // Reaching the end once more still sends a request, which brings nothing: the list stays
        // at seven rows and no notice appears.
        assertEquals(View.VISIBLE, progress.getVisibility());
        Host.idleUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals(7, column(main, R.id.tvDescription).size());
        assertEquals(View.GONE, notice.getVisibility());
        scrollToEnd(main);
        // After that empty batch, reaching the end again sends no request, so the spinner stays
        // hidden.
        assertEquals(View.GONE, progress.getVisibility());

        // A pull starts over from the first page and gives back the first six rows, not all seven.
        pull(main);
        waitLoaded(main);
        assertEquals(firstSix, column(main, R.id.tvDescription));
    }

    @Test
    public void bookmarksListedAfterAnEmptyListShowNoNotice() throws Exception {
        // With the uploaded-videos edge empty, the my-videos screen shows its notice; the bookmark
        // screen loaded after it must hide that notice again.
        useEdge("1001/videos/uploaded", new JsonArray());
        MainActivity main = signIn();
        // Bookmarks the first timeline row, whose description is the one expected on the bookmark
        // screen.
        row(main, 0).findViewById(R.id.tvBookmark).performClick();
        nav(main, R.id.nav_my_video);
        assertEquals("No videos found", text(main, R.id.tvNotify));
        nav(main, R.id.nav_bookmark);
        assertEquals(Collections.singletonList("Sunrise over the bay"), column(main, R.id.tvDescription));
        assertEquals(View.GONE, main.findViewById(R.id.tvNotify).getVisibility());
    }

    /** The user's feed: that many posts by the user, videos at the positions given. */
    private static void useFeed(int posts, List<Integer> videos) throws Exception {
        // Each post gets an id built from its position, the signed-in user as author, and the type
        // video only at the listed positions; its description "post i" is what the list checks
        // read.
        JsonArray feed = new JsonArray();
        for (int i = 0; i < posts; i++) {
            JsonObject post = new JsonObject();
            post.addProperty("id", "1001_" + i);
            post.addProperty("created_time", "2018-05-01T10:30:00+0000");
            post.add("from", new com.google.gson.JsonParser().parse("{\"id\":\"1001\",\"name\":\"Alex Rivera\"}"));
            post.addProperty("type", videos.contains(i) ? "video" : "status");
            post.addProperty("description", "post " + i);
            post.addProperty("full_picture", "https://img.example/" + i + ".jpg");
            feed.add(post);
        }
        useEdge("1001/feed", feed);
    }

    private static void scrollToEnd(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rv);
        // Lays out the top row and then the last, so each call moves the list from the top down to
        // whatever row is last at that moment.
        list.scrollToPosition(0);
        row(main, 0);
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        row(main, last);
    }

    @Test
    public void myAndTaggedVideosListTheirEdgeUnderTheirSubtitle() throws Exception {
        MainActivity main = signIn();
        nav(main, R.id.nav_my_video);
        assertEquals("Uploaded videos", main.getSupportActionBar().getSubtitle());
        assertEquals(Arrays.asList("Kayaking the river", "Time-lapse of the city"), column(main, R.id.tvDescription));
        nav(main, R.id.nav_tagged_video);
        assertEquals("Tagged videos", main.getSupportActionBar().getSubtitle());
        assertEquals(Collections.singletonList("Alex on the climbing wall"), column(main, R.id.tvDescription));
    }

    @Test
    public void noVideosAndNoBookmarksShowTheirNotice() throws Exception {
        // An empty uploaded list and an empty bookmark list each show their own message, and the
        // bookmark screen also sets its own title.
        useEdge("1001/videos/uploaded", new JsonArray());
        MainActivity main = signIn();
        nav(main, R.id.nav_my_video);
        assertEquals(0, column(main, R.id.tvDescription).size());
        assertEquals("No videos found", text(main, R.id.tvNotify));
        nav(main, R.id.nav_bookmark);
        assertEquals("Bookmarks", main.getSupportActionBar().getTitle());
        assertEquals("No bookmarked videos", text(main, R.id.tvNotify));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNotify).getVisibility());
    }

    @Test
    public void logOutShowsTheLoginAgainAndTheVideoItemsAskToLogIn() throws Exception {
        MainActivity main = signIn();
        // Logging out goes through the same drawer handler as the list items.
        nav(main, R.id.logout);
        assertEquals(View.VISIBLE, main.findViewById(R.id.loginLayout).getVisibility());
        nav(main, R.id.nav_timeline_video);
        // Once logged out, picking a video list shows a toast asking the user to log in, instead
        // of loading.
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
    }
}
