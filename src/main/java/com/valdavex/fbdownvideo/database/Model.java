/*
 * Base class for the app's ActiveAndroid tables, holding shared column and table names and a
 * delete that skips rows never saved.
 */
package com.valdavex.fbdownvideo.database;

public class Model extends com.activeandroid.Model {

    public static final String TABLE_VIDEO_BOOKMARK = "tbVideoBookmark";
    public static final String ID = "Id";

    public void del() {
        if (getId() != null)
            delete();
    }
}
