/*
 * Base activity that builds the network route objects once per instance and wires the activity
 * into the PM message hub for its lifetime. The constructor creates one route object for each API
 * client returned by ApiClient, and the getters hand those same instances to subclasses and
 * fragments. onStart subscribes the activity with PM and onDestroy unsubscribes it. Every
 * SongCallback method has an empty body, so a subclass overrides only the events it reacts to.
 */
package com.caldeno.music.ui.core;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.caldeno.music.api.ApiClient;
import com.caldeno.music.api.routes.ConverterApiRoutes;
import com.caldeno.music.api.routes.SmpApiRoutes;
import com.caldeno.music.api.routes.SoundCloudApiRoutes;
import com.caldeno.music.api.routes.SoundCloudv2ApiRoutes;
import com.caldeno.music.api.routes.YoutubeApiRoutes;
import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.models.Playlist;
import com.caldeno.music.backend.player.SongCallback;
import com.caldeno.music.backend.utils.SongDownloadStatus;
import com.caldeno.music.backend.utils.SongLoadingStatus;

/**
 * Abstract so that only concrete screens are started. It implements SongCallback, and that is what
 * PM.subscribe(this) registers to receive player and library events.
 */
public abstract class BaseMusicActivity extends FragmentActivity implements SongCallback
{
    //ROUTING
    private YoutubeApiRoutes youtubeApiRoutes;
    private ConverterApiRoutes converterApiRoutes;
    private SoundCloudApiRoutes soundCloudApiRoutes;
    private SoundCloudv2ApiRoutes soundCloudApiv2Routes;
    private SmpApiRoutes smpApiRoutes;

    public BaseMusicActivity()
    {
        // Routes are built in the constructor, before onCreate runs, so every getter returns a
        // ready object for the whole life of the activity. Each one is created once per activity
        // instance and is never replaced.
        this.youtubeApiRoutes = ApiClient.getYoutubeClient().create(YoutubeApiRoutes.class);
        this.converterApiRoutes = ApiClient.getConverterClient().create(ConverterApiRoutes.class);
        this.soundCloudApiRoutes = ApiClient.getSoundCloudClient().create(SoundCloudApiRoutes.class);
        this.soundCloudApiv2Routes = ApiClient.getSoundCloudv2Client().create(SoundCloudv2ApiRoutes.class);
        this.smpApiRoutes = ApiClient.getSmpApi().create(SmpApiRoutes.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        // PM.subscribe runs on every onStart, but unsubscribing happens only in onDestroy, so the
        // activity stays registered while it is stopped in the background.
        super.onStart();

        //Subscribe To Messages
        PM.subscribe(this);
    }

    @Override
    protected void onDestroy()
    {
        //Unsubscribe From Messages
        PM.unsubscribe(this);
        // Unsubscribing before super.onDestroy stops PM from delivering callbacks to an activity
        // that is finishing teardown.
        super.onDestroy();
    }

    //GETTERS===============
    public YoutubeApiRoutes getYoutubeApiRoutes()
    {
        return youtubeApiRoutes;
    }
    public ConverterApiRoutes getConverterApiRoutes()
    {
        return converterApiRoutes;
    }
    public SoundCloudApiRoutes getSoundCloudApiRoutes()
    {
        return soundCloudApiRoutes;
    }
    public SoundCloudv2ApiRoutes getSoundCloudApiv2Routes()
    {
        return soundCloudApiv2Routes;
    }
    public SmpApiRoutes getSmpApiRoutes()
    {
        return smpApiRoutes;
    }

    /**
     * The SongCallback methods from here to the end of the class are empty defaults. PM may invoke
     * any of them, so subclasses override just the events they need.
     */
    @Override
    public void currentSeekBarPosition(int pos) { }

    @Override
    public void updatePlayState(int _state) { }

    @Override
    public void playNext(int i, Song song)
    {
    }

    @Override
    public void playPrevious(int i, Song song)
    {
    }

    @Override
    public void playCurrent(int i, Song song) { }

    @Override
    public void playSongComplete() { }

    @Override
    public void onPlayerStop() { }

    @Override
    public void publishProgress(SongLoadingStatus _status, Song song) { }

    @Override
    public void onSongDeleted(Song song, boolean _isSuccess) { }

    @Override
    public void onSongDownloadStatus(SongDownloadStatus _status, Song song) { }

    @Override
    public void onSongDownloadProgress(Song song, int _progress) { }

    @Override
    public void onSongAddedToPlaylist(Song song, Playlist playlist, boolean _isSuccess) { }

    @Override
    public void onSongDeletedFromPlaylist(Song song, com.caldeno.music.backend.models.Playlist playlist, boolean isSuccess) { }

    @Override
    public void onPlaylistRenamed(Playlist playlist, boolean isSuccess) { }

    @Override
    public void onPlaylistRemoved(Playlist playlist, boolean isSuccess) { }

    @Override
    public void onSongRenamed(Song song, boolean isSuccess) { }

    @Override
    public void onPlaylistChanged(PM.PlaylistType playlistType, long playlistId, String playlistTitle) { }
}
