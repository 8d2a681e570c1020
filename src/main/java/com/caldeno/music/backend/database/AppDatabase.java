/*
 * Room database over four tables (songs, playlists, song-to-playlist relations and search history)
 * at schema version 1. All of its queries go through the one SongDAO it exposes, and exportSchema
 * false means no schema file is written.
 */
package com.caldeno.music.backend.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.caldeno.music.backend.database.models.SearchHistory;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.database.models.SongRelation;
import com.caldeno.music.backend.models.Playlist;

@Database(entities = {Song.class, Playlist.class, SongRelation.class, SearchHistory.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract SongDAO songDao();
}
