/*
 * Base fragment that inflates a data-binding layout once, keeps that root view across view
 * re-creation, and can run subclass work on a background thread. The first onCreateView binds the
 * layout and calls init(), whose result decides whether threading is used. Later re-creations call
 * cycle() instead. onViewCreated chooses whether to start a thread using ready(), isReadyOnce()
 * and two flags. The thread runs execution() and then posts afterExecution() to the UI thread. PM
 * subscription starts in onStart and ends in onStop or onDestroyView, depending on two overridable
 * switches. SongCallback methods are empty defaults. checkFocusedSong marks list songs against
 * PM's current audio.
 */
package com.caldeno.music.ui.core;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldeno.music.api.ApiClient;
import com.caldeno.music.api.routes.ConverterApiRoutes;
import com.caldeno.music.api.routes.SoundCloudApiRoutes;
import com.caldeno.music.api.routes.SoundCloudv2ApiRoutes;
import com.caldeno.music.api.routes.YoutubeApiRoutes;
import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.models.Playlist;
import com.caldeno.music.backend.player.SongCallback;
import com.caldeno.music.backend.utils.SongDownloadStatus;
import com.caldeno.music.backend.utils.SongLoadingStatus;

import java.util.ArrayList;

/**
 * T is the binding class generated for getLayoutId()'s layout. K is the hosting activity type,
 * reached through an unchecked cast in onCreateView. The fragment is its own Runnable, so new
 * Thread(this) runs run().
 */
public abstract class BaseMusicFragment<T extends ViewDataBinding, K extends FragmentActivity> extends Fragment implements Runnable, SongCallback
{
    //VARIABLES
    private View rootView = null;
    //Whether init() asked for work on a background thread
    private boolean isThreaded = false;

    /**
     * Set only on the first onCreateView and kept afterwards. binding() returns null until that
     * call has happened.
     */
    private T binding;
    //Add Activity Variable
    private K activity;

    //API
    private YoutubeApiRoutes youtubeApiRoutes;
    private ConverterApiRoutes converterApiRoutes;
    private SoundCloudApiRoutes soundCloudApiRoutes;
    private SoundCloudv2ApiRoutes soundCloudApiv2Routes;

    /**
     * Written by checkFocusedSong and the public setter. It holds the list song that matches the
     * playing audio, or null.
     */
    private Song currentSong;

    /**
     * True once a thread has been started through the "not ready" branch. It stops that branch
     * from starting again, even when the view is recreated.
     */
    private boolean isExecuted = false;
    /**
     * Used only when isReadyOnce() is true. After the first onViewCreated it blocks every later
     * thread start for this instance.
     */
    private boolean isReadyExecuted = false;

    public BaseMusicFragment()
    {
        this.youtubeApiRoutes = ApiClient.getYoutubeClient().create(YoutubeApiRoutes.class);
        this.converterApiRoutes = ApiClient.getConverterClient().create(ConverterApiRoutes.class);
        this.soundCloudApiRoutes = ApiClient.getSoundCloudClient().create(SoundCloudApiRoutes.class);
        this.soundCloudApiv2Routes = ApiClient.getSoundCloudv2Client().create(SoundCloudv2ApiRoutes.class);
    }
    /**
     * A layout resource that uses data binding, because DataBindingUtil.inflate needs a binding
     * for it.
     */
    public abstract int getLayoutId();
    /**
     * Called once per fragment instance, on the UI thread, after binding and activity() are set.
     * Returning true turns on the background execution() path.
     */
    public abstract boolean init();

    //Optional Methods
    public void cycle(){}
    /**
     * Returning true makes onViewCreated start a new thread on each view creation. The default
     * false limits this to one run.
     */
    public boolean ready() { return false; }

    /**
     * Returning true limits thread starts to the first onViewCreated, whatever ready() returns
     * later.
     */
    public boolean isReadyOnce(){ return false; }

    /**
     * execution() runs on a worker thread and must not touch views. afterExecution() then runs on
     * the UI thread through the activity.
     */
    public void execution(){}
    public void afterExecution(){}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        //If root view is null
        if(rootView == null)
        {
            //Set this.activity for activity variable
            this.activity = (K) getActivity();

            //setContent
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
            // rootView is kept in a field, so a fragment coming back from the back stack returns
            // the same view tree and keeps its state instead of inflating again.
            this.rootView = binding.getRoot();

            // init() runs only on this first path. Its result is saved because onViewCreated and
            // run() both check it.
            this.isThreaded = init();
        }
        else
        {
            // Re-creations skip inflation and init(). cycle() is the hook for refreshing a reused
            // view.
            cycle();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Example with the defaults (isReadyOnce false, ready false): the first onViewCreated
        // starts a thread and sets isExecuted, and later ones start nothing. If ready() returns
        // true, every onViewCreated starts a thread and isExecuted stays false.
        if(isThreaded)
        {
            if(isReadyOnce())
            {
                // Only the first onViewCreated gets inside, because isReadyExecuted is set at the
                // end of this block whatever branch was taken.
                if (!isReadyExecuted)
                {
                    if (ready())
                    {
                        new Thread(this).start();
                    }
                    else if (!isExecuted)
                    {
                        new Thread(this).start();
                        isExecuted = true;
                    }

                    isReadyExecuted = true;
                }
            }
            else
            {
                if (ready())
                {
                    new Thread(this).start();
                }
                else if (!isExecuted)
                {
                    new Thread(this).start();
                    isExecuted = true;
                }
            }
        }
    }

    @Override
    public void run()
    {
        // Checked again so that a plain run() call does nothing when init() did not ask for
        // threading.
        if(isThreaded)
        {
            //Run Function
            execution();
            // activity() was set during the first onCreateView. afterExecution is posted to the UI
            // thread because execution() ran on this worker thread.
            activity().runOnUiThread(this::afterExecution);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        //Subscribe To Messages
        PM.subscribe(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        onFragmentResumed();
    }

    public void onFragmentResumed() { }

    @Override
    public void onStop()
    {
        // Off by default, so by default the fragment keeps receiving PM callbacks while stopped,
        // until its view is destroyed.
        if(this.unSubscribeWhenStopped())
        {
            //Unsubscribe From Messages
            PM.unsubscribe(this);
        }

        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        // On by default. This ends the subscription that onStart began when the view is torn down.
        // onStart subscribes again if the view comes back.
        if(this.unSubscribeWhenDestroyed())
        {
            //Unsubscribe From Messages
            PM.unsubscribe(this);
        }
        super.onDestroyView();
    }

    /**
     * Override these to choose where PM.unsubscribe happens. If both return true, unsubscribe is
     * called in onStop and again in onDestroyView.
     */
    public boolean unSubscribeWhenStopped() { return false; }
    public boolean unSubscribeWhenDestroyed() { return true; }

    //GETTERS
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

    @Override
    public void onPlayerStop()
    {

    }

    @Override
    public void publishProgress(SongLoadingStatus _status, Song song)
    {

    }

    @Override
    public void onSongDeleted(Song song, boolean _isSuccess)
    {

    }

    @Override
    public void onSongDownloadStatus(SongDownloadStatus _status, Song song)
    {

    }

    @Override
    public void onSongDownloadProgress(Song song, int _progress)
    {

    }

    @Override
    public void onSongAddedToPlaylist(Song song, Playlist playlist, boolean _isSuccess)
    {

    }

    @Override
    public void onPlaylistRenamed(Playlist playlist, boolean isSuccess)
    {

    }

    @Override
    public void onPlaylistRemoved(Playlist playlist, boolean isSuccess)
    {

    }

    public Song getCurrentSong()
    {
        return currentSong;
    }

    public void setCurrentSong(Song currentSong)
    {
        this.currentSong = currentSong;
    }

    @Override
    public void onSongRenamed(Song song, boolean isSuccess)
    {

    }

    @Override
    public void onSongDeletedFromPlaylist(Song song, Playlist playlist, boolean isSuccess)
    {

    }

    @Override
    public void onPlaylistChanged(PM.PlaylistType playlistType, long playlistId, String playlistTitle) { }

    public T binding()
    {
        return binding;
    }

    public K activity()
    {
        return activity;
    }

    @Override
    public void currentSeekBarPosition(int pos) { }

    @Override
    public void playSongComplete() { }

    @Override
    public void updatePlayState(int _state) { }

    /**
     * Marks list songs by matching YouTube id against the current audio: a match gets
     * STATE_PLAYING and becomes currentSong, all others get STATE_NONE. currentSong is reset first,
     * so it stays null for an empty list or no match. With duplicate ids every match is playing
     * and the last one is kept.
     * The same list is changed in place and returned.
     */
    public ArrayList<Song> checkFocusedSong(ArrayList<Song> list)
    {
        this.setCurrentSong(null);

        //Iterate through list
        for(Song song : list)
        {
            // getCurrentAudio() is read again for every song. When nothing is playing, every song
            // gets STATE_NONE and currentSong stays null.
            if(PM.getManager().getCurrentAudio() != null && song.getYoutubeId().equals(PM.getManager().getCurrentAudio().getYoutubeId()))
            {
                this.setCurrentSong(song);
                song.setPlayState(PlaybackStateCompat.STATE_PLAYING);
            }
            else
            {
                song.setPlayState(PlaybackStateCompat.STATE_NONE);
            }
        }

        return list;
    }

    /**
     * Same marking as the overload above, but it first stamps every song with the given download
     * status, whether or not that song matches.
     */
    public ArrayList<Song> checkFocusedSong(ArrayList<Song> list, SongDownloadStatus _status)
    {
        this.setCurrentSong(null);

        //Iterate through list
        for(Song song : list)
        {
            song.setSongDownloadStatus(_status);

            if(PM.getManager().getCurrentAudio() != null && song.getYoutubeId().equals(PM.getManager().getCurrentAudio().getYoutubeId()))
            {
                this.setCurrentSong(song);
                song.setPlayState(PlaybackStateCompat.STATE_PLAYING);
            }
            else
            {
                song.setPlayState(PlaybackStateCompat.STATE_NONE);
            }
        }

        return list;
    }

    @Override
    public void playCurrent(int index, Song song) { }

    @Override
    public void playNext(int index, Song song) { }

    @Override
    public void playPrevious(int index, Song song) { }
}
