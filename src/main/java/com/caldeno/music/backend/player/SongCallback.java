package com.caldeno.music.backend.player;

import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.models.Playlist;
import com.caldeno.music.backend.utils.SongDownloadStatus;
import com.caldeno.music.backend.utils.SongLoadingStatus;

/**
 * Receiver for player and library events. SongManager keeps only one subscriber, so subscribing
 * replaces the previous one.
 */
public interface SongCallback {

    /**
     * stateCompat uses the numbering SongManager checks: 3 means playing and 2 means paused.
     */
    void updatePlayState(int stateCompat);

    void currentSeekBarPosition(int progress);

    void playNext(int index,Song song);

    void playPrevious(int index,Song song);

    void playCurrent(int index,Song song);

    /**
     * Called when playback completed.
     */
    void playSongComplete();

    void onPlaylistChanged(PM.PlaylistType type, long playlistId, String onlineId);

    void onPlaylistRenamed(Playlist playlist, boolean isRenamed);

    void onSongRenamed(Song song, boolean isRenamed);

    void onSongDeleted(Song song, boolean isDeleted);

    void onPlaylistRemoved(Playlist playlist, boolean isDeleted);

    void onSongAddedToPlaylist(Song song, Playlist playlist, boolean isAdded);

    void onSongDeletedFromPlaylist(Song song, Playlist playlist, boolean isDeleted);

    void onSongDownloadStatus(SongDownloadStatus status, Song song);

    void onSongDownloadProgress(Song song, int progress);

    void onPlayerStop();

    void publishProgress(SongLoadingStatus status, Song song);

}
