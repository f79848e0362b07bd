/*
 * Holds what one downloaded video row shows: its file name, a formatted size and a thumbnail
 * bitmap, with an image string as a second picture source. It also builds the file's path from its
 * name under the app's download folder.
 */
package com.valdavex.fbdownvideo.downloaded;

import android.graphics.Bitmap;
import android.os.Environment;

public class DownVideo {

    /**
     * Computed once when the class loads, and it already ends in a slash.
     */
    public static final String ROOT_FOLDER = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/";
    public static final String FOLDER_DOWNLOAD = "fbdownvideo";

    private String image;
    private String name;
    private String size;
    private Bitmap thumbNail;

    public String getName() {
        return name;
    }

    public DownVideo setName(String name) {
        this.name = name;
        return this;
    }

    public String getSize() {
        return size;
    }

    public DownVideo setSize(String size) {
        this.size = size;
        return this;
    }

    public Bitmap getThumbNail() {
        return thumbNail;
    }

    public DownVideo setThumbNail(Bitmap thumbNail) {
        this.thumbNail = thumbNail;
        return this;
    }

    public String getImage() {
        return image;
    }

    public DownVideo setImage(String image) {
        this.image = image;
        return this;
    }

    /**
     * Because ROOT_FOLDER ends in a slash, the result holds "//" before the folder name, which the
     * file system reads as one separator.
     */
    public String getPath() {
        return ROOT_FOLDER + "/" + FOLDER_DOWNLOAD +"/" + getName();
    }

    @Override
    public String toString() {
        // The adapter's search matches against this whole string, so the size text, the labels and
        // the bitmap's default text are searched along with the name.
        return "{" +
                "name=\"" + name + '\"' +
                ", size=\"" + size + '\"' +
                ", thumbNail=" + thumbNail +
                ", image=\"" + image + '\"' +
                '}';
    }
}
