/*
 * Extends the id-and-name record with the group's cover, whose source field holds the cover image
 * address requested from the Graph API.
 */
package com.valdavex.fbdownvideo.group;

import com.valdavex.fbdownvideo.main.From;

public class Group extends From {
    private Cover cover;

    public Cover getCover() {
        return cover;
    }

    public Group setCover(Cover cover) {
        this.cover = cover;
        return this;
    }

    class Cover {
        public String source;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
