/*
 * Maps one row of the tbVideoBookmark table to a video id and a content string, each stored in a
 * column named by the public KEY_ constants. The setters return the object, so values can be
 * chained before it is saved through the inherited ActiveAndroid model.
 */
package com.valdavex.fbdownvideo.database;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "tbVideoBookmark")
public class FbVideoBookmark extends Model {

    public static final String KEY_ID_VIDEO = "idVideo";
    public static final String KEY_CONTENT_VIDEO = "content";

    @Column(name = KEY_ID_VIDEO)
    private String idVideo;

    @Column(name = KEY_CONTENT_VIDEO)
    private String content;

    /**
     * ActiveAndroid builds rows it loads through this public no-argument constructor, so it must
     * stay even though nothing in the class uses it.
     */
    public FbVideoBookmark() {
    }

    public FbVideoBookmark(String idVideo, String content) {
        this.idVideo = idVideo;
        this.content = content;
    }

    public String getIdVideo() {
        return idVideo;
    }

    public FbVideoBookmark setIdVideo(String idVideo) {
        this.idVideo = idVideo;
        return this;
    }

    public String getContent() {
        return content;
    }

    public FbVideoBookmark setContent(String content) {
        this.content = content;
        return this;
    }
}
