/*
 * Drives one MediaPlayer for the current song and reports each state change to its Callback. play
 * builds a player for a new song, or resumes or ignores the same one. The player's prepared,
 * completion and error events then move the state on. fail, setState and release are the shared
 * steps for errors, reporting and teardown.
 */
package com.caldeno.music.backend.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.support.v4.media.session.PlaybackStateCompat;

import com.caldeno.music.Config;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.utils.SongLoadingStatus;

import java.io.IOException;

/**
 * Plays songs with a MediaPlayer. A remote song streams its data URL; a saved song plays the file
 * PM stored for it, Config.DIR/<youtubeId>.mpdata. Both are prepared asynchronously, reported as
 * STATE_BUFFERING, and start playing (STATE_PLAYING) once prepared.
 */
public class AudioPlaybackListener implements PlaybackListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = Logger.makeLogTag(AudioPlaybackListener.class);

    /**
     * Holds the application context, so the listener never keeps a shorter-lived context such as
     * an activity alive.
     */
    private final Context context;
    private Callback callback;
    private MediaPlayer mediaPlayer;
    private Song song;
    private int state = PlaybackStateCompat.STATE_NONE;

    public AudioPlaybackListener(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The same song resumes when paused (or finished) and is left alone while still preparing; any
     * other song replaces the current one. Repeat needs nothing here: SongManager plays the song
     * again on completion.
     */
    @Override
    public void play(Song song, boolean repeat) {
        // Songs are matched by youtubeId, ignoring case. The same song while playing, stopped or
        // in error falls through and is loaded again from the start.
        if (mediaPlayer != null && this.song != null
                && this.song.getYoutubeId().equalsIgnoreCase(song.getYoutubeId())) {
            if (state == PlaybackStateCompat.STATE_BUFFERING) {
                return;
            }
            if (state == PlaybackStateCompat.STATE_PAUSED) {
                mediaPlayer.start();
                setState(PlaybackStateCompat.STATE_PLAYING);
                return;
            }
        }
        // The old player is released before the new song is stored, so only one player holds
        // resources at a time.
        release();
        this.song = song;
        if (callback != null) {
            callback.setCurrentMediaId(song.getYoutubeId());
        }
        SongManager.publishProgress(SongLoadingStatus.CLICKED, song);

        // The listeners are attached before preparing, so no prepared or error event is missed.
        // The partial wake lock keeps the CPU running while audio plays with the screen off.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            // An IOException here ends in fail, which reports the error and leaves the state at
            // STATE_ERROR without preparing.
            mediaPlayer.setDataSource(song.isRemote()
                    ? song.getDataUrl()
                    : Config.DIR + "/" + song.getYoutubeId() + ".mpdata");
        } catch (IOException e) {
            fail(e.toString());
            return;
        }
        // BUFFERING is set before prepareAsync, so a repeated play call for this song returns
        // early until onPrepared runs.
        setState(PlaybackStateCompat.STATE_BUFFERING);
        mediaPlayer.prepareAsync();
    }

    @Override
    public void pause() {
        // Only a player that is actually playing pauses. A pause during buffering is ignored, and
        // playback still starts once the player is prepared.
        if (isPlaying()) {
            mediaPlayer.pause();
            setState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    @Override
    public void stop(boolean notifyListeners) {
        release();
        // Assigned directly rather than through setState, so the callback hears of it only when
        // notifyListeners is true.
        state = PlaybackStateCompat.STATE_STOPPED;
        if (notifyListeners && callback != null) {
            callback.onPlaybackStatusChanged(state);
        }
    }

    @Override
    public void seekTo(int position) {
        // Seeks during buffering, after stop or after an error are dropped, because MediaPlayer
        // allows seeking only once prepared.
        if (mediaPlayer != null && (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED)) {
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int getCurrentStreamPosition() {
        return mediaPlayer != null && (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED) ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        setState(PlaybackStateCompat.STATE_PLAYING);
    }

    /**
     * The finished player no longer plays, so STATE_PAUSED is reported before SongManager decides
     * to repeat, skip or stop.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(PlaybackStateCompat.STATE_PAUSED);
        if (callback != null) {
            callback.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fail("MediaPlayer error " + what + " (" + extra + ")");
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    /**
     * Releases the player first, so later calls see no player. The callback and the progress
     * listeners hear of the error before the state becomes STATE_ERROR.
     */
    private void fail(String error) {
        Logger.e(TAG, error);
        release();
        if (callback != null) {
            callback.onError(error);
        }
        SongManager.publishProgress(SongLoadingStatus.ERROR, song);
        setState(PlaybackStateCompat.STATE_ERROR);
    }

    private void setState(int state) {
        this.state = state;
        if (callback != null) {
            callback.onPlaybackStatusChanged(state);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
