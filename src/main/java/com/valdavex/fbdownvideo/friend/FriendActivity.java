/*
 * Ranks the people who reacted to or commented on the current user's posts, then hands the one the
 * user picks back to the caller along with a video type. onCreate wires the views and then calls
 * loadFriendList, which runs getFeed; that sends an async Graph API request for the user's posts.
 * Its callback parses each post, calls addToListFriends to add to each person's score in
 * mapFriends, then calls sortAndFitterFriends to fill listFriends, which the adapter shares.
 * Tapping a row opens a bottom dialog, and picking an entry sets RESULT_OK with the friend as JSON
 * plus "uploaded" or "tagged", then finishes.
 */
package com.valdavex.fbdownvideo.friend;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdavex.fbdownvideo.R;
import com.valdavex.fbdownvideo.customview.DialogBuilderBottom;
import com.valdavex.fbdownvideo.main.BaseActivity;
import com.valdavex.fbdownvideo.main.From;
import com.valdavex.fbdownvideo.util.ThemeUtil;
import com.valdavex.fbdownvideo.util.Var;
import com.valdavex.fbdownvideo.volley.Json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class FriendActivity extends BaseActivity implements FriendAdapter.OnItemCLickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Extra keys of the result intent that onItemClickListener builds for the calling activity.
     */
    public static final String KEY_JSON_FRIEND = "KEY_JSON_FRIEND";
    public static final String KEY_TYPE_VIDEO = "KEY_TYPE_VIDEO";

    private FriendAdapter friendAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvNotify;
    /**
     * Keyed by user id, so a person seen in many posts stays one Friend whose score is the sum of
     * all their reactions and comments.
     */
    private HashMap<String, Friend> mapFriends = new HashMap<>();
    /**
     * The same list object the adapter holds as its source list, so the clear and addAll below
     * show in the list after notifyDataSetChanged.
     */
    ArrayList<Friend> listFriends = new ArrayList<>();
    // The text in the search box, filtered by again after each reload.
    private String searchText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        connectView();
        // Must follow connectView, because getFeed uses swipeRefreshLayout, friendAdapter and
        // tvNotify.
        loadFriendList();
    }
    @SuppressWarnings("ConstantConditions")
    private void connectView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ThemeUtil.setUpToolbar(this, toolbar);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The assignment inside the call makes the field and the adapter refer to the same new
        // list.
        friendAdapter = new FriendAdapter(context, listFriends = new ArrayList<>());
        friendAdapter.setOnItemCLickListener(this);
        recyclerView.setAdapter(friendAdapter);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        ThemeUtil.setupSwipeRefreshLayoutWithRecycleView(layoutManager, recyclerView, swipeRefreshLayout);
        ThemeUtil.setWwipeRefresColor(swipeRefreshLayout);
        tvNotify = (TextView) findViewById(R.id.tvNotify);

    }

    private void loadFriendList() {
        // Needs a current Facebook profile; that user's posts are the source of every score.
        getFeed(Profile.getCurrentProfile().getId());
    }

    @Override
    public void onItemClickListener(final Friend friend) {
        // Item order matters: the switch below maps index 0 to "uploaded" and index 1 to "tagged".
        final String[] arrTypeVideoString = {
                Var.getString(context, R.string.video_uploaded),
                Var.getString(context, R.string.video_tagged),
        };
        DialogBuilderBottom builder = new DialogBuilderBottom(context, R.style.MyAppDialog);
        builder
                .setTitle(Var.getString(context, R.string.video_of) + " " + friend.getName())
                .setSingleChoiceItems(arrTypeVideoString, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starting value, so an index the switch doesn't list still yields
                        // "uploaded".
                        String typeVideo = "uploaded";
                        switch (which) {
                            case 0:
                                typeVideo = "uploaded";
                                break;
                            case 1:
                                typeVideo = "tagged";
                                break;
                            default:
                                break;
                        }
                        Intent returnIntent = new Intent();
                        // The caller gets the whole friend as a JSON string under KEY_JSON_FRIEND
                        // and the chosen type under KEY_TYPE_VIDEO.
                        returnIntent.putExtra(KEY_JSON_FRIEND, Json.toJson(friend));
                        returnIntent.putExtra(KEY_TYPE_VIDEO, typeVideo);
                        setResult(RESULT_OK, returnIntent);
                        dialog.dismiss();
                        finish();
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.friend, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setHint(R.string.search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks submit as handled; filtering already happens on each text
                // change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchText = newText;
                friendAdapter.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void getFeed(String idUser){
        Log.e("Feed", "start get feed");
        // The spinner stays on until the callback ends, on success or on failure.
        ThemeUtil.showSwipeRefreshLayout(swipeRefreshLayout);

        //Clear old.
        mapFriends.clear();
        // Clearing the map matters on every refresh: without it, scores from the last load would
        // carry over and add up again.
        listFriends.clear();
        friendAdapter.notifyDataSetChanged();

        GraphRequest request = GraphRequest.newGraphPathRequest(
                Var.getAccessToken(context),
                "/" + idUser + "/posts",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        String error = null;
                        try {
                            // A missing body or key throws here, and the catch below turns it into
                            // the parsing-failed message.
                            JSONArray jsonFeedArray = response.getJSONObject().getJSONArray("data");
                            for (int i = 0; i < jsonFeedArray.length(); i++) {
                                //Reaction.
                                if (jsonFeedArray.getJSONObject(i).has("reactions")) {
                                    // Gson reads the reaction array as From objects; each reaction
                                    // adds 1 to that person's score.
                                    String jsonReactionFriends = jsonFeedArray.getJSONObject(i).getJSONObject("reactions").getString("data");
                                    Gson gson = new Gson();
                                    ArrayList<From> listReactionFriends = gson.fromJson(
                                            jsonReactionFriends,
                                            new TypeToken<ArrayList<From>>() {
                                            }.getType()
                                    );
                                    for (From from : listReactionFriends) {
                                        addToListFriends(from, 1);
                                    }
                                }

                                //Comment.
                                if (jsonFeedArray.getJSONObject(i).has("comments")) {
                                    // Each comment adds 2 to its author's score, so one reaction
                                    // plus two comments gives 1 + 2 + 2 = 5.
                                    JSONArray jsonArrayCommentFriends = jsonFeedArray.getJSONObject(i).getJSONObject("comments").getJSONArray("data");
                                    for (int j = 0; j < jsonArrayCommentFriends.length(); j++) {
                                        From from = new Gson().fromJson(
                                                jsonArrayCommentFriends.getJSONObject(j).getString("from"),
                                                From.class
                                        );
                                        addToListFriends(from, 2);
                                    }
                                }
                            }
                            // Sorting runs once, after every post has been counted, so the order
                            // uses the final scores.
                            sortAndFitterFriends();
                            friendAdapter.notifyDataSetChanged();
                            // Filters again with the saved search text so the shown list is built
                            // from the new data; with null or empty text the adapter shows the
                            // full list.
                            friendAdapter.getFilter().filter(searchText);
                        } catch (JSONException | NullPointerException e) {
                            e.printStackTrace();
                            error = Var.getString(context, R.string.parsing_failed);
                        }
                        // Runs on both paths; a null error means the load worked.
                        ThemeUtil.dismisSwipeRefreshLayout(swipeRefreshLayout);
                        ThemeUtil.finishLoad(tvNotify, error);
                    }
                }
        );
        Bundle parameters = new Bundle();
        // Asks for up to 500 reactions (id and name) and 500 comments (author only) per post, with
        // at most 50 posts per response.
        parameters.putString("fields", "reactions.limit(500){id,name},comments.limit(500).summary(true).filter(stream){from}");
        parameters.putString("limit", "50");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * The first call for an id creates a Friend with that score; each later call adds to it, so
     * scores 1 then 2 give 3.
     */
    private void addToListFriends(From from, int score){
        if (mapFriends.containsKey(from.getId())) {
            Friend friend = mapFriends.get(from.getId());
            friend.setScoreWithFriend(friend.getScoreWithFriend() + score);
        } else {
            // The chained setters are called on a new Friend, and the result is cast back so the
            // score can be set.
            Friend friend = (Friend) new Friend().setId(from.getId()).setName(from.getName());
            friend.setScoreWithFriend(score);
            mapFriends.put(from.getId(), friend);
        }
    }

    private void sortAndFitterFriends(){
        //Remove myself.
        if (mapFriends.containsKey(Profile.getCurrentProfile().getId())) {
            mapFriends.remove(Profile.getCurrentProfile().getId());
        }

        //Sort by score.
        listFriends.addAll(mapFriends.values());
        Collections.sort(listFriends, new Comparator<Friend>() {
            @Override
            public int compare(Friend f1, Friend f2) {
                // Highest score first: scores 1, 5 and 3 sort to 5, 3, 1. Ties return 0, and
                // Collections.sort is stable, so tied friends keep the map's iteration order.
                return f1.getScoreWithFriend() == f2.getScoreWithFriend() ? 0 : f1.getScoreWithFriend() > f2.getScoreWithFriend() ? -1 : 1;
            }
        });
    }

    @Override
    public void onRefresh() {
        loadFriendList();
    }
}
