/*
 * A From with an interaction score that callers build up; the setter returns this for chaining,
 * and compareTo orders by ascending score, so scores 3 and 5 give -2.
 */
package com.valdavex.fbdownvideo.friend;

import com.valdavex.fbdownvideo.main.From;

public class Friend extends From {
    public static final String KEY_LIST_FRIEND_SAVE = "KEY_LIST_FRIEND_SAVE";

    private int scoreWithFriend;

    public int getScoreWithFriend() {
        return scoreWithFriend;
    }

    public Friend setScoreWithFriend(int scoreWithFriend) {
        this.scoreWithFriend = scoreWithFriend;
        return this;
    }

    public int compareTo(Friend o) {
        return this.scoreWithFriend - o.scoreWithFriend;
    }

    @Override
    public String toString() {
        return super.toString() ;
    }

}
