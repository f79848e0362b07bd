/*
 * Holds one video that Gson builds from a Graph API JSON object: created_time and total_count are
 * mapped by SerializedName, and the other fields are matched by name. Setters return the object so
 * they can be chained. getCreatedTime reformats the stored timestamp for display on each call.
 */
package com.valdavex.fbdownvideo.video;

import com.google.gson.annotations.SerializedName;
import com.valdavex.fbdownvideo.main.From;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FbVideo {
    /**
     * FbVideoManager.loadVideo takes these as its type: newsFeed selects the feed endpoint, tagged
     * and uploaded are appended to the videos path, and any other value reads the plain videos
     * path.
     */
    public static final String TYPE_VIDEO_NEWSFEED = "newsFeed";
    public static final String TYPE_VIDEO_BOOKMARK = "bookmark";
    public static final String TYPE_VIDEO_PAGE = "page";
    public static final String TYPE_VIDEO_GROUP = "group";
    public static final String TYPE_VIDE_TAGGED = "tagged";
    public static final String TYPE_VIDE_UPLOADED = "uploaded";

    private String description;
    private From from;
    /**
     * Only the picture of each entry is kept here.
     */
    private ArrayList<Format> format;
    private Reactions reactions;
    private String id;

    @SerializedName("created_time")
    private String createdTime;

    private String source;

    public String getSource() {
        return source;
    }

    public FbVideo setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * Falls back to the raw string when parsing fails; a null value throws, which the catch does
     * not cover.
     */
    public String getCreatedTime() {
        String time = createdTime;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
            // Output is the day name, month name, day, year, "at", then a 12-hour time and AM/PM
            // marker, with names in the device locale.
            DateFormat readFormat = new SimpleDateFormat("EEE MMM dd yyyy 'at' hh:mm aaa", Locale.getDefault());
            // The offset, as in "2016-05-01T10:30:00+0000", is read too, so the time is shown in
            // the device time zone.
            Date date = sdf.parse(createdTime);
            time = readFormat.format(date);
        } catch (ParseException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return time;
    }

    public FbVideo setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public FbVideo setDescription(String description) {
        this.description = description;
        return this;
    }

    public From getFrom() {
        return from;
    }

    public FbVideo setFrom(From from) {
        this.from = from;
        return this;
    }

    public ArrayList<Format> getFormat() {
        return format;
    }

    public FbVideo setFormat(ArrayList<Format> format) {
        this.format = format;
        return this;
    }

    /**
     * Any existing list is replaced by a one-entry list. A null URL still produces one entry,
     * whose picture is null.
     */
    public FbVideo setFormat(String urlPicture) {
        format = new ArrayList<>();
        Format f = new Format();
        f.picture = urlPicture;
        format.add(f);
        return this;
    }

    public Reactions getReactions() {
        return reactions;
    }

    public FbVideo setReactions(Reactions reactions) {
        this.reactions = reactions;
        return this;
    }

    public String getId() {
        return id;
    }

    public FbVideo setId(String id) {
        this.id = id;
        return this;
    }

    class Format {
        public String picture;
    }

    class Reactions {
        public Summary summary;
    }

    class Summary {
        /**
         * With summary(true) in the request this is the reactions count; it stays 0 when the
         * summary is absent.
         */
        @SerializedName("total_count")
        public int totalCount;
    }
}
