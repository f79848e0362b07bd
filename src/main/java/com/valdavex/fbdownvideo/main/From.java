/*
 * Holds an object's id and name with chained setters; toString joins the name and id with a
 * newline, and the group search matches against that string.
 */
package com.valdavex.fbdownvideo.main;

public class From {
    private String id;
    private String name;

    public String getName() {
        return name;
    }

    public From setName(String name) {
        this.name = name;
        return this;
    }

    public String getId() {
        return id;
    }

    public From setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String toString() {
        return getName() + "\n" + id;
    }
}
