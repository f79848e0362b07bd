package com.valdavex.fbdownvideo.page;

import com.valdavex.fbdownvideo.main.From;

/**
 * Extends From with page fields; toString appends them so the adapter's search filter also matches
 * description and category text.
 */
public class Page extends From {
    private String description;
    private String category;

    public Page() {
    }

    public String getDescription() {
        return description;
    }

    public Page setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public Page setCategory(String category) {
        this.category = category;
        return this;
    }

    @Override
    public String toString() {
        // A missing description or category adds no text, so a search for "null" doesn't match it.
        return super.toString() + "\n" + (description == null ? "" : description) + "\n"
                + (category == null ? "" : category);
    }
}
