package com.caldeno.music.backend.player;

import com.caldeno.music.backend.database.models.Song;

/**
 * Playback operations a player manager implements. SongManager's lastSeekPosition returns 0 when
 * no player exists.
 */
public abstract class StreamingManager {
    public abstract void onPlay(Song item);
    public abstract void onSkipToNext();
    public abstract void onSkipToPrevious();
    public abstract void onPause();
    public abstract void onSeekTo(long position);
    public abstract void onStop();
    public abstract int lastSeekPosition();
}
