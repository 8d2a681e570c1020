/*
 * Names a genre or chart together with its lookup key, and shows it as one list item through
 * Showable.
 */
package com.caldeno.music.backend.models;

import com.caldeno.music.backend.utils.Showable;

/**
 * A SoundCloud genre: a readable name and the key used in "soundcloud:genres:<id>". type is the
 * chart kind (e.g. "top", "trending") when the genre stands for a chart.
 */
public class Genre implements Showable {
    private String name;
    private String id;
    private String type;

    public Genre(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns this so it can follow the constructor, as in new Genre(name, id).setType("top");
     * otherwise type stays null.
     */
    public Genre setType(String type) {
        this.type = type;
        return this;
    }
}
