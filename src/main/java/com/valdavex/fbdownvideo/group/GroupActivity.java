/*
 * Lets the user pick one of their groups. On create and on each swipe-to-refresh it requests the
 * current profile's groups from the Graph API, refills the list it shares with the adapter, and
 * re-applies the search text. Typing in the toolbar search filters the adapter on every change.
 * Tapping a row sends that group back as JSON through the activity result and closes the screen.
 * connectView must run before the first load, because the load callback uses the adapter, refresh
 * layout and notify view that it sets up.
 */
package com.valdavex.fbdownvideo.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.facebook.Profile;
import com.google.gson.reflect.TypeToken;
import com.valdavex.fbdownvideo.R;
import com.valdavex.fbdownvideo.main.BaseActivity;
import com.valdavex.fbdownvideo.util.ThemeUtil;
import com.valdavex.fbdownvideo.util.Var;
import com.valdavex.fbdownvideo.volley.Json;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupActivity extends BaseActivity implements GroupAdapter.OnItemCLickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String KEY_JSON_GROUP = "KEY_JSON_GROUP";
    ArrayList<Group> listGroup = new ArrayList<>();
    private GroupAdapter groupAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvNotify;
    // The text in the search box, filtered by again after each reload.
    private String searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        connectView();
        loadGroupList();
    }

    private void connectView() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        ThemeUtil.setUpToolbar(this, mToolbar);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Replaced before the adapter is built; from then on the adapter holds this exact list
        // object, so getGroups must refill it in place with clear and addAll rather than assign a
        // new list.
        listGroup = new ArrayList<>();
        groupAdapter = new GroupAdapter(context, listGroup);
        groupAdapter.setOnItemCLickListener(this);
        recyclerView.setAdapter(groupAdapter);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        ThemeUtil.setupSwipeRefreshLayoutWithRecycleView(linearLayoutManager, recyclerView, swipeRefreshLayout);
        ThemeUtil.setWwipeRefresColor(swipeRefreshLayout);

        tvNotify = (TextView) findViewById(R.id.tvNotify);
    }

    private void loadGroupList() {
        // Shared by onCreate and onRefresh, so a first open and a pull-down send the same request
        // for the logged-in profile's id.
        getGroups(Profile.getCurrentProfile().getId());
    }

    @Override
    public void onItemClickListener(Group group) {
        Intent returnIntent = new Intent();
        // The chosen group goes back as a JSON string under KEY_JSON_GROUP, in the intent handed
        // to whichever activity started this one for a result.
        returnIntent.putExtra(KEY_JSON_GROUP, Json.toJson(group));
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the friend menu resource for its search item.
        getMenuInflater().inflate(R.menu.friend, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView
                .findViewById(R.id.search_src_text);
        searchAutoComplete.setHint(R.string.search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Consumes the submit; results already follow each keystroke, so pressing Enter
                // does nothing more.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Kept so that a later reload can filter the fresh list by the same text.
                searchText = newText;
                groupAdapter.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void getGroups(final String idUser) {
        ThemeUtil.showSwipeRefreshLayout(swipeRefreshLayout);
        // Asks in one request for id, name and cover source of up to 1000 groups, using the stored
        // token; only the data array of this response is read below.
        Json.init(context)
                .putGet("fields", "id,name,cover{source}")
                .putGet("limit", "1000")
                .putGet("access_token", Var.getToken(context))
                .setDebug(false)
                .setUrl("https://graph.facebook.com/" + idUser + "/groups")
                .setListener(new Json.JsonListener() {
                    @Override
                    public void onFinishLoadJson(String error, String json, String tag) {
                        try {
                            ArrayList<Group> ls = Json.fromJson(null, new JSONObject(json).getString("data"),
                                    new TypeToken<ArrayList<Group>>() {
                                    }.getType());
                            // A null parse result leaves the previous list on screen, while an
                            // empty one clears it.
                            if (ls != null) {
                                listGroup.clear();
                                listGroup.addAll(ls);
                                groupAdapter.notifyDataSetChanged();
                                // Re-applies the current search, so after a refresh the rows still
                                // match the box; with nothing typed yet, searchText is null and
                                // the filter shows every group.
                                groupAdapter.getFilter().filter(searchText);
                            }
                            // An empty list replaces any incoming error with the no-groups
                            // message, so a user in zero groups sees that text instead of a blank
                            // list.
                            if (listGroup == null || listGroup.size() == 0) {
                                error = Var.getString(context, R.string.no_group);
                            }
                        } catch (JSONException | NullPointerException e) {
                            e.printStackTrace();
                            error = Var.getString(context, R.string.parsing_failed);
                        }
                        // Runs after both success and failure, so the spinner is always hidden and
                        // the notify view gets whatever error text is left, or the original value
                        // when nothing went wrong.
                        ThemeUtil.dismisSwipeRefreshLayout(swipeRefreshLayout);
                        ThemeUtil.finishLoad(tvNotify, error);
                    }
                }).run();
    }

    @Override
    public void onRefresh() {
        loadGroupList();
    }
}
