/*
 * Commands go in through the methods, and results come back through the single Callback given to
 * setCallback.
 */
package com.caldeno.music.backend.player;

import com.caldeno.music.backend.database.models.Song;

/**
 * Plays one song at a time. States use the PlaybackStateCompat numbers: 1 stopped, 2 paused,
 * 3 playing, 6 buffering, 7 error.
 */
public interface PlaybackListener {

    void play(Song song, boolean repeat);

    void pause();

    /**
     * With false, the state changes without the callback hearing of it.
     */
    void stop(boolean notifyListeners);

    /**
     * Position in milliseconds.
     */
    void seekTo(int position);

    boolean isPlaying();

    int getState();

    /**
     * Position in milliseconds, 0 while nothing is prepared.
     */
    int getCurrentStreamPosition();

    void setCallback(Callback callback);

    interface Callback {
        /**
         * The track played to its end.
         */
        void onCompletion();

        void onPlaybackStatusChanged(int state);

        void onError(String error);

        /**
         * AudioPlaybackListener calls this with the new song's youtubeId whenever it loads a
         * different song.
         */
        void setCurrentMediaId(String mediaId);
    }
}
