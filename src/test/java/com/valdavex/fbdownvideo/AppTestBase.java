/*
 * The base of the app's Robolectric tests. Each test starts the host first, and any edge data the
 * test swaps in is cleared afterwards, so the next test sees the shipped data again. The helpers
 * drive the app as a user would: starting MainActivity, signing in, pulling to refresh, picking
 * drawer items, following started activities, searching and pressing the up arrow. They then read
 * back what the list and the views show, waiting with Host.idleUntil wherever the work finishes
 * later.
 */
package com.valdavex.fbdownvideo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valdavex.fbdownvideo.host.GraphServer;
import com.valdavex.fbdownvideo.host.Host;
import com.valdavex.fbdownvideo.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Each test runs the app on the host part, on a fresh device with the shipped data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void setUpHost() throws Exception {
        Host.setUp();
    }

    @After
    public void shippedData() {
        // Clearing the property means the next test is not served the edges this test replaced.
        System.clearProperty(GraphServer.DATA);
    }

    /** The shipped data with one edge replaced (null removes it), served from now on. */
    protected static void useEdge(String path, JsonElement items) throws Exception {
        // The shipped file is read on every call, so calls don't add up: only the latest
        // replacement is in force.
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/graph-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonObject("edges").remove(path);
        if (items != null) data.getAsJsonObject("edges").add(path, items);
        // The edited data goes to a temporary file that is deleted when the JVM exits, and the
        // system property points the server at it.
        File file = File.createTempFile("graph-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(GraphServer.DATA, file.getPath());
    }

    protected static MainActivity startMain(boolean grant) {
        if (grant) {
            // The storage permissions are granted before the activity is built, so
            // startMain(false) leaves them ungranted and the activity has to ask for them.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the app and signs in with the login button; returns once the timeline is loaded. */
    protected static MainActivity signIn() throws Exception {
        MainActivity main = startMain(true);
        main.findViewById(R.id.login_button).performClick();
        // Sign-in counts as done once the SDK's current profile is set; waitLoaded then waits for
        // the first list load.
        Host.idleUntil(() -> com.facebook.Profile.getCurrentProfile() != null);
        waitLoaded(main);
        return main;
    }

    protected static void waitLoaded(Activity activity) throws Exception {
        final SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        // A screen counts as loaded once its swipe spinner has stopped.
        Host.idleUntil(() -> !swipe.isRefreshing());
    }

    /** Pulls the screen's list down, as the user does to refresh it; the reload may still be out. */
    protected static SwipeRefreshLayout pull(Activity activity) {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        // setRefreshing(true) does not call the listener, so the test reads the private mListener
        // field and calls onRefresh itself, as a drag gesture would.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        return swipe;
    }

    protected static void nav(MainActivity main, int id) throws Exception {
        NavigationView navView = main.findViewById(R.id.nav_view);
        // Calls the activity's drawer handler directly with the menu item, then waits for the load
        // it starts.
        main.onNavigationItemSelected(navView.getMenu().findItem(id));
        waitLoaded(main);
    }

    /** Starts the activity that the one given started, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class named in the recorded intent is built with that intent, as the system
            // would deliver it; a name that cannot be loaded fails the test.
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of that view in each row of the activity's list. */
    protected static List<String> column(Activity activity, int id) {
        RecyclerView list = activity.findViewById(R.id.rv);
        List<String> texts = new ArrayList<>();
        // Each position is bound into a freshly created holder, so every row is read, even rows
        // never laid out on screen; view type 0 is used for all of them.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            texts.add(((TextView) row.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The row on screen at that position, laid out as the device would. */
    protected static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv);
        // Measuring and laying out at 1080 by 800 pixels makes the list create holders for the
        // rows that fit; a position outside that window has no holder, and
        // findViewHolderForAdapterPosition then returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types the query into the screen's search, and waits for that many rows. */
    protected static void search(Activity picker, final String query, final int expected) throws Exception {
        Toolbar toolbar = picker.findViewById(R.id.toolbar);
        // The search item is waited for because it exists only after the activity has built its
        // options menu; the query is set without being submitted, so the screen must filter as the
        // text changes.
        Host.idleUntil(() -> toolbar.getMenu().findItem(R.id.menu_search) != null);
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery(query, false);
        Host.idleUntil(() -> ((RecyclerView) picker.findViewById(R.id.rv)).getAdapter().getItemCount() == expected);
    }

    protected static void upArrow(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation button is an ImageButton child, so clicking every such
            // child presses the up arrow.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
