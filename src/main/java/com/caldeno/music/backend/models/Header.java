/*
 * A list item that carries only a title.
 */
package com.caldeno.music.backend.models;

import com.caldeno.music.backend.utils.Showable;

/**
 * A section title in the explore list.
 */
public class Header implements Showable {
    private String title;

    public String getTitle() {
        return title;
    }

    /**
     * Returns this, so a header can be built and titled in one expression.
     */
    public Header setTitle(String title) {
        this.title = title;
        return this;
    }
}
