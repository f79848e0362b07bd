/*
 * Builds GET requests step by step, sends them through AppController's shared Volley queue, and
 * wraps Gson for turning objects into JSON and back. A caller chains setUrl, any number of putGet
 * pairs and setListener, and then calls run. The listener gets back either the body or the error
 * text, tagged with the full URL.
 */
package com.valdavex.fbdownvideo.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

/**
 * Gson helpers, and a builder for GET requests sent through AppController's Volley queue.
 */
public class Json {

    public interface JsonListener {
        /**
         * On success error is null and json is the body; on failure error is the message and
         * json is null.
         */
        void onFinishLoadJson(String error, String json, String tag);
    }

    private static final String TAG = Json.class.getSimpleName();

    private String url;
    /**
     * Encoded key=value pairs joined by &, with no separator in front of the first one.
     */
    private StringBuilder query = new StringBuilder();
    private boolean debug = false;
    private boolean isCache = true;
    private JsonListener listener;

    /**
     * Every request goes through AppController's queue, whatever the context.
     */
    public static Json init(Context context) {
        return new Json();
    }

    public Json putGet(String key, String value) {
        try {
            // For example putGet("q", "a b") then putGet("n", "2") builds q=a+b&n=2, because
            // URLEncoder turns a space into a plus sign.
            query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return this;
    }

    public Json setUrl(String url) {
        this.url = url;
        return this;
    }

    public Json setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Json setIsCache(boolean isCache) {
        this.isCache = isCache;
        return this;
    }

    public Json setListener(JsonListener listener) {
        this.listener = listener;
        return this;
    }

    public void run() {
        // The query is joined with ? or, when the URL already has one, with &: a URL ending in
        // ?x=1 plus the query k=v becomes ...?x=1&k=v. An empty query leaves the URL unchanged.
        final String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
        if (debug) Log.d(TAG, "GET " + fullUrl);
        StringRequest request = new StringRequest(Request.Method.GET, fullUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (debug) Log.d(TAG, fullUrl + " -> " + response);
                        // The full URL, query included, is passed as the tag, so one listener
                        // serving several requests can tell the answers apart.
                        listener.onFinishLoadJson(null, response, fullUrl);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (debug) Log.d(TAG, fullUrl + " -> " + error);
                        listener.onFinishLoadJson(error.toString(), null, fullUrl);
                    }
                });
        // Caching is on by default, letting Volley keep the response in its cache;
        // setIsCache(false) turns that off for this request.
        request.setShouldCache(isCache);
        AppController.getInstance().getRequestQueue().add(request);
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * A null gson means a default one; malformed JSON gives null.
     */
    public static <T> T fromJson(Gson gson, String json, Class<T> type) {
        return fromJson(gson, json, (Type) type);
    }

    public static <T> T fromJson(Gson gson, String json, Type type) {
        try {
            // Only parse errors are caught; Gson itself returns null for a null json string.
            return (gson == null ? new Gson() : gson).fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
