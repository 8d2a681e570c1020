/*
 * Room data-access interface for the reads and writes on songs, playlists, song_relations and
 * search history. Playlist membership exists only in song_relations, so callers add songs with
 * insertSongToPlaylist and delete relation rows themselves when they remove songs or playlists.
 */
package com.caldeno.music.backend.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.caldeno.music.backend.database.models.SearchHistory;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.database.models.SongRelation;
import com.caldeno.music.backend.models.Playlist;

import java.util.List;

@Dao
public interface SongDAO {

    @Query("SELECT * FROM songs ORDER BY id DESC")
    List<Song> getAll();

    /**
     * The WHERE on r.playlist_id drops the unmatched rows a LEFT JOIN would keep, so only the
     * playlist's songs come back, sorted by order; a song linked twice appears twice.
     */
    @Query("SELECT s.* FROM songs AS s LEFT JOIN song_relations AS r ON s.id = r.song_id WHERE r.playlist_id = :id ORDER BY r.`order` ASC")
    List<Song> getSongsForPlaylist(long id);

    @Query("SELECT * FROM playlistList ORDER BY id DESC")
    public List<Playlist> getPlaylists();

    @Query("SELECT * FROM song_relations WHERE playlist_id = :p_id AND song_id = :s_id LIMIT 1")
    public SongRelation getSongRelation(long p_id, long s_id);

    @Query("SELECT * FROM search_histories ORDER BY id DESC")
    public List<SearchHistory> getSearchHistories();

    /**
     * Returns the largest order value in the playlist, for example 5 when the orders are 1, 3 and
     * 5; with no rows Room returns 0 for this long.
     */
    @Query("SELECT `order` FROM song_relations WHERE playlist_id=:playlist_id ORDER BY `order` DESC LIMIT 1")
    public long getLastOrderNumberForPlaylist(long playlist_id);

    /**
     * With the default insert strategy, a song whose youtube_id already exists breaks the unique
     * index and the insert throws.
     */
    @Insert
    public void insertSong(Song song);

    @Insert
    public void insertPlaylist(Playlist playlist);

    @Insert
    void insertHistory(SearchHistory history);

    @Query("SELECT youtube_id FROM songs")
    List<String> getSongsIds();

    @Insert
    void insertSongToPlaylist(SongRelation relation);

    @Query("UPDATE playlistList SET name = :name WHERE id = :id")
    void updatePlaylistName(String name, long id);

    /**
     * Updates every relation row for that song in that playlist if the pair was inserted more than
     * once.
     */
    @Query("UPDATE song_relations SET `order`=:new_order WHERE playlist_id = :p_id AND song_id = :s_id")
    void changeOrderToPlaylist(long p_id, long s_id, long new_order);

    @Query("UPDATE songs SET title = :name WHERE id = :id")
    void updateSongName(String name, long id);

    /**
     * Removes only the playlist row; its song_relations rows stay until removeRelationByPlaylist
     * or deleteAllSongsFromPlaylist runs.
     */
    @Query("DELETE FROM playlistList WHERE id=:id")
    void removePlaylistById(long id);

    @Query("DELETE FROM song_relations WHERE song_id = :song_id;")
    void removeRelationBySong(long song_id);

    @Query("DELETE FROM song_relations WHERE playlist_id = :playlist_id;")
    void removeRelationByPlaylist(long playlist_id);

    @Query("DELETE FROM songs WHERE id = :id;")
    void removeSong(long id);

    @Query("DELETE FROM search_histories")
    void clearSearchHistories();

    @Query("DELETE FROM song_relations WHERE playlist_id = :id")
    void deleteAllSongsFromPlaylist(long id);

}
