/*
 * Links a song row to a playlist row at a position, one row per membership. A new relation is
 * built by chaining setSong, setPlaylist and orderTo on a fresh instance. Reading rows back fills
 * the same fields through the plain setters.
 */
package com.caldeno.music.backend.database.models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.caldeno.music.Config;

/**
 * One song's place in one playlist (table song_relations). The chained setSong, setPlaylist and
 * orderTo build a new relation; the plain setters are the ones the database reads through.
 */
@Entity(tableName = Config.TABLE_SONG_RELATIONS)
public class SongRelation {
    @PrimaryKey(autoGenerate = true)
    private long id;
    /**
     * No foreign key or unique index is declared. The database therefore neither checks that these
     * ids exist nor rejects the same song twice in one playlist.
     */
    @ColumnInfo(name = "song_id")
    private long songId;
    @ColumnInfo(name = "playlist_id")
    private long playlistId;
    /**
     * Nothing in this class keeps positions contiguous or unique; callers choose the value passed
     * to orderTo.
     */
    @ColumnInfo(name = "order")
    private long order;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public SongRelation setSong(long songId) {
        this.songId = songId;
        return this;
    }

    public SongRelation setPlaylist(long playlistId) {
        this.playlistId = playlistId;
        return this;
    }

    public SongRelation orderTo(long order) {
        this.order = order;
        return this;
    }
}
