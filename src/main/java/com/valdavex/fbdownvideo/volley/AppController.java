/*
 * The Application subclass: on start it stores itself in a static field and initializes
 * ActiveAndroid. Later it builds one Volley request queue and one image loader, each the first
 * time it is asked for. The image loader uses that same queue and keeps decoded bitmaps in memory,
 * keyed by URL.
 */
package com.valdavex.fbdownvideo.volley;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.activeandroid.ActiveAndroid;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application: sets up the bookmark database and holds the one Volley queue.
 */
public class AppController extends Application {

    private static AppController instance;

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run, so Json.run and other users of the
        // queue depend on the application having been created first.
        instance = this;
        ActiveAndroid.initialize(this);
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // Bitmaps stay in memory, the last 20 of them.
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
