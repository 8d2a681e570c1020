/*
 * Carries one track between the database, the lists and the player. Room stores the column fields
 * and reads them back through the setters. playState and songDownloadStatus are set in memory each
 * time and drive isFocused and isRemote. AudioPlaybackListener uses isRemote to choose between
 * dataUrl and the stored file.
 */
package com.caldeno.music.backend.database.models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import android.support.v4.media.session.PlaybackStateCompat;

import com.caldeno.music.Config;
import com.caldeno.music.backend.utils.SongDownloadStatus;

/**
 * One track. The column fields are stored in the songs table, in this declaration order; play
 * state and download status live only in memory. youtubeId is the track's unique id from its
 * source (a SoundCloud track id as text), and stored files are named after it.
 */
@Entity(tableName = Config.TABLE_SONGS, indices = {@Index(value = "youtube_id", unique = true)})
public class Song {
    @ColumnInfo(name = "song_source")
    private int songSource;
    // Stays 0 until the row is inserted, and Room assigns it then.
    @PrimaryKey(autoGenerate = true)
    private long id;
    // Because of the unique index, a second row with the same youtube_id is rejected, so a track
    // can be stored only once.
    @NonNull
    @ColumnInfo(name = "youtube_id")
    private String youtubeId;
    private String title;
    private String channel;
    @ColumnInfo(name = "data_url")
    private String dataUrl;
    /**
     * Whole seconds as text, e.g. "215".
     */
    private String duration;
    @ColumnInfo(name = "high_res_cover_url")
    private String highResCoverUrl;
    @ColumnInfo(name = "low_res_cover_url")
    private String lowResCoverUrl;

    /**
     * A PlaybackStateCompat state; 0 (STATE_NONE) means the song is not the focused one.
     */
    @Ignore
    private int playState;
    @Ignore
    private SongDownloadStatus songDownloadStatus;

    public int getSongSource() {
        return songSource;
    }

    public void setSongSource(int songSource) {
        this.songSource = songSource;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @NonNull
    public String getYoutubeId() {
        return youtubeId;
    }

    public void setYoutubeId(@NonNull String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getHighResCoverUrl() {
        return highResCoverUrl;
    }

    public void setHighResCoverUrl(String highResCoverUrl) {
        this.highResCoverUrl = highResCoverUrl;
    }

    public String getLowResCoverUrl() {
        return lowResCoverUrl;
    }

    public void setLowResCoverUrl(String lowResCoverUrl) {
        this.lowResCoverUrl = lowResCoverUrl;
    }

    /**
     * The 500x500 form of the high-res cover: SoundCloud's "large" (100x100) or "t300x300" artwork
     * name becomes "t500x500". Null when the song has no cover URL.
     */
    public String getVeryHighResCoverUrl() {
        // Example: a URL ending in "-large.jpg" becomes "-t500x500.jpg". One ending in
        // "-t300x300.jpg" passes the first replace unchanged and is rewritten by the second. Any
        // other "large" in the URL is replaced too.
        if (highResCoverUrl == null)
            return null;
        return highResCoverUrl.replace("large", "t500x500").replace("t300x300", "t500x500");
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    /**
     * True in any play state but STATE_NONE, i.e. while it is the song being played, paused or
     * failed.
     */
    public boolean isFocused() {
        // playState is never stored, so a song loaded from the database starts at 0 and is
        // unfocused until setPlayState is called.
        return playState != PlaybackStateCompat.STATE_NONE;
    }

    public SongDownloadStatus getSongDownloadStatus() {
        return songDownloadStatus;
    }

    public void setSongDownloadStatus(SongDownloadStatus songDownloadStatus) {
        this.songDownloadStatus = songDownloadStatus;
    }

    /**
     * Anything not SAVED (remote, downloading, failed) has no local files yet, so its audio and
     * covers come from the URLs.
     */
    public boolean isRemote() {
        // A null status also counts as remote, so a song whose status was never set streams from
        // its URL.
        return songDownloadStatus != SongDownloadStatus.SAVED;
    }

    /**
     * The title cut to its first n characters plus "..." when longer than n, e.g. n = 5 turns
     * "Summertime" into "Summe...".
     */
    public String getShortTitle(int n) {
        // With n = 10, "Summertime" (10 characters) is returned as it is, since only titles
        // strictly longer than n are cut. A null title throws NullPointerException.
        return title.length() > n ? title.substring(0, n) + "..." : title;
    }

    /**
     * The numeric track id in youtubeId as a long, for the adapters' stable ids.
     */
    public long getUniqueLongID() {
        // Throws NumberFormatException when youtubeId is not a decimal number within long range.
        return Long.parseLong(youtubeId);
    }
}
