/*
 * One playlist in any of three forms, told apart by which fields are set. A stored one has id and
 * name, an online one has playlistID, and a chart has genre. Only id and name reach the database;
 * the songs list travels with the object in memory.
 */
package com.caldeno.music.backend.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.caldeno.music.Config;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.utils.Showable;

import java.util.ArrayList;

/**
 * A user playlist stored in playlistList (id, name), or, never stored, an online playlist
 * (playlistID) or a chart (genre set) with the songs it was loaded with.
 */
@Entity(tableName = Config.TABLE_PLAYLISTS)
public class Playlist implements Showable {
    /**
     * Stays 0 until Room inserts the row and assigns it.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String name;

    @Ignore
    private String playlistID;
    /**
     * Null for user and online playlists; set only on charts.
     */
    @Ignore
    private Genre genre;
    /**
     * Starts empty, so addSong works on a fresh instance without a call to setSongs.
     */
    @Ignore
    private ArrayList<Song> songs = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Same as setName, chained.
     */
    public Playlist setPlaylistName(String name) {
        this.name = name;
        return this;
    }

    public String getPlaylistID() {
        return playlistID;
    }

    public Playlist setPlaylistID(String playlistID) {
        this.playlistID = playlistID;
        return this;
    }

    public Genre getGenre() {
        return genre;
    }

    public Playlist setGenre(Genre genre) {
        this.genre = genre;
        return this;
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes show up in the playlist.
     */
    public ArrayList<Song> getSongs() {
        return songs;
    }

    /**
     * Keeps the given list itself. Passing null makes a later addSong throw NullPointerException.
     */
    public void setSongs(ArrayList<Song> songs) {
        this.songs = songs;
    }

    public void addSong(Song song) {
        songs.add(song);
    }
}
