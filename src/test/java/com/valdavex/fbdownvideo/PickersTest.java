/*
 * Covers the three pickers reached from the main screen's navigation: friends, groups and liked
 * pages. Most tests sign in and open a picker through pick. They check its rows, narrow it with a
 * search and tap a row. They then hand the result back through returnTo and check the main
 * screen's title, subtitle and videos. The others set a Graph edge through useEdge first, to check
 * the failure and empty notices, a refresh during scrolling, and when pull-to-refresh is allowed.
 * returnTo needs the picker to have finished, so the picking tap must come first.
 */
package com.valdavex.fbdownvideo;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valdavex.fbdownvideo.friend.FriendActivity;
import com.valdavex.fbdownvideo.group.GroupActivity;
import com.valdavex.fbdownvideo.host.Host;
import com.valdavex.fbdownvideo.main.MainActivity;
import com.valdavex.fbdownvideo.page.PageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PickersTest extends AppTestBase {

    /**
     * Taps the navigation item navId, takes the activity the main screen started next and waits
     * for it to load. T comes from the caller's variable, so asking for the wrong picker type
     * fails with a ClassCastException at that assignment.
     */
    private static <T extends Activity> T pick(MainActivity main, int navId) throws Exception {
        nav(main, navId);
        T picker = next(main);
        waitLoaded(picker);
        return picker;
    }

    /** Hands the picker's result back to the main screen, as Android does when it finishes. */
    private static void returnTo(MainActivity main, Activity picker) throws Exception {
        // A pick must have finished the picker, because its result is only handed back once it is
        // done.
        assertTrue(picker.isFinishing());
        // The picker's own intent is the one the main screen started it with, which lets
        // receiveResult find the matching request code; waitLoaded then lets the main screen's new
        // list load.
        shadowOf(main).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitLoaded(main);
    }

    @Test
    public void friendsRankByScoreWithoutTheUserAndAPickedFriendsVideosShowUnderTheirName() throws Exception {
        MainActivity main = signIn();
        FriendActivity friends = pick(main, R.id.nav_friend_video);
        // reaction 1, comment 2: Chen 1 + 2 + 2, Bea 1 + 1 + 1, Dara 1; Alex's own are left out
        assertEquals(Arrays.asList("Chen Wu", "Bea Lopez", "Dara Smith"), column(friends, R.id.tvUserName));
        assertEquals(Arrays.asList("5", "3", "1"), column(friends, R.id.tvScore));

        // The search puts Bea's row first, so tapping row 0 opens her chooser dialog, anchored to
        // the bottom of the screen.
        search(friends, "bea", 1);
        row(friends, 0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        // Item 1 is chosen, and the subtitle checked below shows that it leads to her tagged
        // videos.
        dialog.getListView().performItemClick(null, 1, 1);
        returnTo(main, friends);
        assertEquals("Bea Lopez", main.getSupportActionBar().getTitle());
        assertEquals("Tagged videos", main.getSupportActionBar().getSubtitle());
        assertEquals(Collections.singletonList("Bea cooking for once"), column(main, R.id.tvDescription));
    }

    @Test
    public void aPickedGroupsVideosShowAndBackReturnsToTheOwnTimeline() throws Exception {
        MainActivity main = signIn();
        GroupActivity groups = pick(main, R.id.nav_group);
        assertEquals(Arrays.asList("Mountain Hikers", "Home Cooks"), column(groups, R.id.tvUserName));
        // one row shows the group with a cover, then the one without
        RecyclerView list = groups.findViewById(R.id.rv);
        // One view holder is bound to row 0 and then to row 1. The null URL after the second bind
        // shows that a group without a cover clears the first row's cover rather than keeping it.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        NetworkImageView cover = row.itemView.findViewById(R.id.ivAvata);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("https://img.example/cover-3001.jpg", ReflectionHelpers.getField(cover, "mUrl"));
        list.getAdapter().bindViewHolder(row, 1);
        assertNull(ReflectionHelpers.getField(cover, "mUrl"));

        search(groups, "cook", 1);
        row(groups, 0).performClick();
        returnTo(main, groups);
        assertEquals("Home Cooks", main.getSupportActionBar().getTitle());
        assertEquals("Group videos", main.getSupportActionBar().getSubtitle());
        assertEquals(Collections.singletonList("Bread without a mixer"), column(main, R.id.tvDescription));

        // the short list asks for more once it is laid out; that ends first
        row(main, 0);
        // Waits until the bottom progress bar is GONE, which marks that extra load as ended, and
        // only then presses Back.
        Host.idleUntil(() -> main.findViewById(R.id.progressBottom).getVisibility() == android.view.View.GONE);
        main.onBackPressed();
        waitLoaded(main);
        assertEquals("Alex Rivera", main.getSupportActionBar().getTitle());
        assertEquals("Timeline videos", main.getSupportActionBar().getSubtitle());
        assertEquals(6, column(main, R.id.tvDescription).size());
    }

    @Test
    public void aPickedLikedPagesVideosShow() throws Exception {
        MainActivity main = signIn();
        PageActivity pages = pick(main, R.id.nav_page);
        assertEquals(Arrays.asList("Jazz Nights", "City Cycling"), column(pages, R.id.tvUserName));
        assertEquals("Category: Musician/Band", column(pages, R.id.tvCategory).get(0));
        // City Cycling is found by "sports" though its name lacks that word, so the search does
        // not look at names alone.
        search(pages, "sports", 1);
        row(pages, 0).performClick();
        returnTo(main, pages);
        assertEquals("City Cycling", main.getSupportActionBar().getTitle());
        assertEquals("Page videos", main.getSupportActionBar().getSubtitle());
        assertEquals(Arrays.asList("Fixing a flat", "Night ride"), column(main, R.id.tvDescription));
    }

    @Test
    public void graphFailuresShowTheParsingFailedNotice() throws Exception {
        MainActivity main = signIn();
        // edges and navIds are paired by index: posts with friends, groups with groups, likes with
        // pages.
        String[] edges = {"1001/posts", "1001/groups", "1001/likes"};
        int[] navIds = {R.id.nav_friend_video, R.id.nav_group, R.id.nav_page};
        for (int i = 0; i < edges.length; i++) {
            // With the edge set to null, each picker must show the parsing notice and list no
            // rows. The main screen stays open, so the next picker is opened from it.
            useEdge(edges[i], null);
            Activity picker = pick(main, navIds[i]);
            assertEquals("Could not read the answer from Facebook", text(picker, R.id.tvNotify));
            assertEquals(0, column(picker, R.id.tvUserName).size());
        }
    }

    /** Pulling empties the list at once, so scrolling while the refresh is out shows no stale rows. */
    @Test
    public void scrollingWhileTheFriendsAreRefreshedThenShowsTheNewList() throws Exception {
        // One post whose reactions hold forty people, f0 to f39, so the friends list gets forty
        // rows.
        JsonObject post = new JsonObject(), reacted = new JsonObject();
        reacted.add("data", forty("f", "Friend "));
        post.add("reactions", reacted);
        JsonArray posts = new JsonArray();
        posts.add(post);
        useEdge("1001/posts", posts);
        FriendActivity friends = pick(signIn(), R.id.nav_friend_video);
        row(friends, 0);
        // The refresh is started, and before it ends the list is scrolled 2000 pixels down.
        pull(friends);
        ((RecyclerView) friends.findViewById(R.id.rv)).scrollBy(0, 2000);
        waitLoaded(friends);
        // Exactly forty rows after the refresh, not the old rows plus the new ones.
        assertEquals(40, column(friends, R.id.tvUserName).size());
    }

    @Test
    public void noGroupsAndNoLikedPagesShowTheirNotice() throws Exception {
        useEdge("1001/groups", new JsonArray());
        MainActivity main = signIn();
        assertEquals("You are in no group", text(pick(main, R.id.nav_group), R.id.tvNotify));
        // Setting the likes edge after sign-in but before the pages picker opens is enough for its
        // notice to show.
        useEdge("1001/likes", new JsonArray());
        assertEquals("You like no page", text(pick(main, R.id.nav_page), R.id.tvNotify));
    }

    /** Forty Graph objects with an id and a name, numbered from 0 after the prefixes given. */
    private static JsonArray forty(String idPrefix, String namePrefix) {
        JsonArray items = new JsonArray();
        for (int i = 0; i < 40; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", idPrefix + i);
            item.addProperty("name", namePrefix + i);
            items.add(item);
        }
        return items;
    }

    @Test
    public void pullingToRefreshWorksOnlyFromTheTopOfTheList() throws Exception {
        useEdge("1001/groups", forty("g", "Group "));
        GroupActivity groups = pick(signIn(), R.id.nav_group);
        SwipeRefreshLayout swipe = groups.findViewById(R.id.swipeRefresh);
        RecyclerView list = groups.findViewById(R.id.rv);
        // Pull-to-refresh is off while row 30 is shown and on again at row 0, so it follows
        // whether the list is at its top.
        list.scrollToPosition(30);
        row(groups, 30);
        assertFalse(swipe.isEnabled());
        list.scrollToPosition(0);
        row(groups, 0);
        assertTrue(swipe.isEnabled());
    }
}
