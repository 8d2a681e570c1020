/*
 * One stored search entry, built from its text alone.
 */
package com.caldeno.music.backend.database.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.caldeno.music.Config;

/**
 * One past search text (table search_histories). Room builds it through the text constructor and
 * sets the id afterwards.
 */
@Entity(tableName = Config.TABLE_SEARCH_HISTORY)
public class SearchHistory {
    /**
     * Stays 0 until the row is inserted; with autoGenerate, Room treats 0 as unset and assigns the
     * next row id.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String text;

    public SearchHistory(String text) {
        this.text = text;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }
}
