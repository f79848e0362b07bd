/*
 * Fetches pages of videos from the Graph API and hands them to a single listener. loadVideo picks
 * the endpoint from the type: news feed posts are read and filtered down to videos, and every
 * other type reads the videos edge of the given id. Both requests run asynchronously with the
 * token from Var.getAccessToken. The callback gets the parsed FbVideo list, or null when the
 * response or parsing fails. The listener field is read only when a response arrives.
 */
package com.valdavex.fbdownvideo.video;

import android.content.Context;
import android.os.Bundle;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdavex.fbdownvideo.util.Var;
import com.valdavex.fbdownvideo.volley.Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FbVideoManager {

    public interface OnFinishLoadVideo {
        void onFinishLoadVideo(ArrayList<FbVideo> video);
    }

    /**
     * When this is null, loaded results are dropped.
     */
    private OnFinishLoadVideo onFinishLoadVideo;
    private Context context;

    public FbVideoManager(Context context) {
        this.context = context;
    }

    public void loadVideo(String idUser, String type, final int offset, final int limit) {
        if (type.equals(FbVideo.TYPE_VIDEO_NEWSFEED))
            loadNewsFeedVideo(idUser, offset, limit);
        else loadUserVideo(idUser, type, offset, limit);
    }

    private void loadUserVideo(String idUser, String typeVideo, final int offset, final int limit) {
        Bundle parameters = new Bundle();
        // reactions.limit(0).summary(true) asks for no reaction entries, only the summary that
        // fills totalCount.
        parameters.putString("fields", "description,created_time,from,source,id,format,reactions.limit(0).summary(true)");
        // Paging is by offset: offset 20 with limit 10 asks for items 21 to 30.
        parameters.putString("limit", limit + "");
        parameters.putString("offset", offset + "");

        // With id "123", type "uploaded" gives "/123/videos/uploaded", while type "page" gives
        // "/123/videos/".
        String url = "/" + idUser + "/videos/";
        if (typeVideo.equals(FbVideo.TYPE_VIDE_TAGGED) || typeVideo.equals(FbVideo.TYPE_VIDE_UPLOADED)) {
            url += typeVideo;
        }

        new GraphRequest(
                Var.getAccessToken(context),
                url,
                parameters,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        ArrayList<FbVideo> ls = null;
                        try {
                            System.out.println("video:" + response.toString());
                            // An error response has no JSON object, so the resulting
                            // NullPointerException is caught and the listener gets null.
                            String jsonData = response.getJSONObject().getString("data");
                            ls = new Gson().fromJson(jsonData, new TypeToken<ArrayList<FbVideo>>() {
                            }.getType());
                        } catch (JSONException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        // This runs on every completion, failures included.
                        if (onFinishLoadVideo != null)
                            onFinishLoadVideo.onFinishLoadVideo(ls);
                    }
                }).executeAsync();
    }

    private void loadNewsFeedVideo(String idUser, final int offset, final int limit) {
        Bundle parameters = new Bundle();
        // type is requested for the video filter below, and full_picture stands in for format,
        // which feed posts lack.
        parameters.putString("fields", "type,description,created_time,from," +
                "full_picture,source,id,reactions.limit(0).summary(true)");
        parameters.putString("limit", limit + "");
        parameters.putString("offset", offset + "");

        String url = "/" + idUser + "/feed/";
        System.out.println("news feed:" + url);
        new GraphRequest(
                Var.getAccessToken(context),
                url,
                parameters,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        ArrayList<FbVideo> ls = null;
                        try {
                            System.out.println("news feed:" + response.toString());
                            JSONArray jsonData = response.getJSONObject().getJSONArray("data");

                            // keep only the posts of type video, with the author that the list
                            // and the player show
                            for (int i = 0; i < jsonData.length(); i++) {
                                JSONObject jsonPost = jsonData.getJSONObject(i);
                                // A post without a type throws here and ends the loop, so the
                                // listener gets the videos gathered before it.
                                String type = jsonPost.getString("type");

                                if (type.equals("video") && jsonPost.has("from")) {
                                    FbVideo fbVideo = Json.fromJson(null, jsonPost.toString(), FbVideo.class);
                                    // Feed posts have full_picture rather than format, so the
                                    // picture is wrapped as a single format entry; a post without
                                    // one gets none.
                                    fbVideo.setFormat(jsonPost.optString("full_picture", null));

                                    // The list is created lazily, so a page with no video posts
                                    // yields null rather than an empty list.
                                    if (ls == null) ls = new ArrayList<>();
                                    ls.add(fbVideo);
                                    System.out.println("news feed:add video " + fbVideo.getId() + "-" + fbVideo.getFrom().getName());
                                }
                            }
                        } catch (JSONException | NullPointerException e) {
                            e.printStackTrace();
                        }

                        if (onFinishLoadVideo != null)
                            onFinishLoadVideo.onFinishLoadVideo(ls);
                    }
                }).executeAsync();
    }

    /**
     * The manager is returned so the call can be chained after the constructor.
     */
    public FbVideoManager setOnFinishLoadVideo(OnFinishLoadVideo onFinishLoadVideo) {
        this.onFinishLoadVideo = onFinishLoadVideo;
        return this;
    }
}
