/*
 * Lists the Facebook pages the current user likes and lets the user pick one, which goes back to
 * the caller as JSON. onCreate wires the views first and then starts a Graph API request. Its
 * callback refills listPage in place, and because PageAdapter holds that same list, notifying the
 * adapter shows the new rows. Both the search box and each reload go through the adapter's filter,
 * and searchText lets a refresh keep the current query. A tap ends the activity with the chosen
 * page as its result.
 */
package com.valdavex.fbdownvideo.page;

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

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdavex.fbdownvideo.R;
import com.valdavex.fbdownvideo.main.BaseActivity;
import com.valdavex.fbdownvideo.util.ThemeUtil;
import com.valdavex.fbdownvideo.util.Var;
import com.valdavex.fbdownvideo.volley.Json;

import java.util.ArrayList;

import org.json.JSONException;

public class PageActivity extends BaseActivity
        implements PageAdapter.OnItemCLickListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvNotify;

    /**
     * Extra key under which the selected page's JSON comes back in the result intent.
     */
    public static final String KEY_JSON_PAGE = "KEY_JSON_PAGE";

    /**
     * Shared with pageAdapter by reference. The code only clears and refills it and never
     * reassigns it, so the adapter keeps seeing the same rows.
     */
    ArrayList<Page> listPage = new ArrayList<>();
    private PageAdapter pageAdapter;
    // The text in the search box, filtered by again after each reload.
    private String searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);

        // The views must exist before loading, because getListPage uses swipeRefreshLayout and
        // pageAdapter.
        connectView();
        loadPageList();
    }

    private void connectView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ThemeUtil.setUpToolbar(this, toolbar);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        pageAdapter = new PageAdapter(context, listPage);
        pageAdapter.setOnItemCLickListener(this);
        recyclerView.setAdapter(pageAdapter);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        ThemeUtil.setupSwipeRefreshLayoutWithRecycleView(layoutManager, recyclerView, swipeRefreshLayout);
        ThemeUtil.setWwipeRefresColor(swipeRefreshLayout);

        tvNotify = (TextView) findViewById(R.id.tvNotify);

    }

    private void loadPageList() {
        // Requests the likes of the signed-in profile, addressed by its id.
        getListPage(Profile.getCurrentProfile().getId());
    }

    @Override
    public void onItemClickListener(Page page) {
        Intent returnIntent = new Intent();
        // The caller receives RESULT_OK with the page serialized under KEY_JSON_PAGE, and finish
        // closes the list right after.
        returnIntent.putExtra(KEY_JSON_PAGE, Json.toJson(page));
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.friend, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        searchAutoComplete.setHint(R.string.search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting adds nothing, because filtering already follows every keystroke in
                // onQueryTextChange.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Kept so that the reload callback can apply the same query to fresh data.
                searchText = newText;
                pageAdapter.getFilter().filter(newText);
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void getListPage(String idUser) {
        ThemeUtil.showSwipeRefreshLayout(swipeRefreshLayout);
        GraphRequest request = GraphRequest.newGraphPathRequest(Var.getAccessToken(context), "/" + idUser + "/likes", new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                // Stays null on success, and finishLoad receives that as having no error message.
                String error = null;
                try {
                    // The likes arrive as the "data" array. A missing field throws JSONException,
                    // and a response without a JSON body throws NullPointerException here; both
                    // are caught below.
                    String jsonData = response.getJSONObject().getString("data");
                    ArrayList<Page> ls = new Gson().fromJson(jsonData, new TypeToken<ArrayList<Page>>() {
                    }.getType());
                    // Only a parsed list replaces the old rows. A JSON null leaves the rows that
                    // were already shown.
                    if (ls != null) {
                        listPage.clear();
                        listPage.addAll(ls);
                        pageAdapter.notifyDataSetChanged();
                        // Filtering again makes the adapter's displayList match the new data and
                        // the current query. With no query, displayList points back at listPage.
                        pageAdapter.getFilter().filter(searchText);
                    }

                    // An empty result shows the no-likes message instead of a silent blank list.
                    if (listPage == null || listPage.size() == 0) {
                        error = Var.getString(context, R.string.no_page_like);
                    }

                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                    error = Var.getString(context, R.string.parsing_failed);
                }
                // Both the success path and the catch path reach this line, so the refresh spinner
                // is dismissed either way.
                ThemeUtil.dismisSwipeRefreshLayout(swipeRefreshLayout);
                ThemeUtil.finishLoad(tvNotify, error);
            }
        });

        Bundle parameters = new Bundle();
        // Asks for name, which the adapter shows, plus the description and category that Page
        // stores.
        parameters.putString("fields", "description,name,category");
        // Asks for up to 1000 likes in this single response.
        parameters.putString("limit", "1000");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onRefresh() {
        // A swipe runs the same request again, and getListPage shows the spinner again.
        loadPageList();
    }

}
