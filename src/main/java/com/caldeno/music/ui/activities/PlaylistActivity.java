/*
 * Shows the playlist held in PM.get().visiblePlaylist inside FragmentArea, over a BackgroundCover
 * gradient built from the current song's cover in the same way as the player screen. onCreate
 * closes the activity at once if no playlist is set. Otherwise it binds the layout, passes itself
 * to PM.subscribe and opens a new PlaylistFragment, and onDestroy passes it to PM.unsubscribe.
 * Only playCurrent, playNext and playPrevious do any work, each one repainting the background.
 * currentFragment lets the back key either close the activity or return from the edit view to the
 * playlist.
 */
package com.caldeno.music.ui.activities;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.caldeno.music.Config;
import com.caldeno.music.R;
import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.models.Playlist;
import com.caldeno.music.backend.player.SongCallback;
import com.caldeno.music.backend.utils.SongDownloadStatus;
import com.caldeno.music.backend.utils.SongLoadingStatus;
import com.caldeno.music.databinding.ActivityPlaylistBinding;
import com.caldeno.music.ui.GlideApp;
import com.caldeno.music.ui.controllers.FragmentController;
import com.caldeno.music.ui.fragments.EditPlaylistFragment;
import com.caldeno.music.ui.fragments.PlaylistFragment;
import com.caldeno.music.ui.utils.MusicUtils;

import java.io.File;

public class PlaylistActivity extends FragmentActivity implements SongCallback {
    /**
     * Stays -1 until onCreate stores FragmentArea's id, and openPlaylist uses it as the container.
     */
    public int rootViewId = -1;
    /**
     * Read by onKeyDown to decide what back does. It is public so other code can mark the edit
     * view as shown.
     */
    public FragmentController.PlaylistFragmentType currentFragment;
    public PlaylistFragment playlistFragment;
    public EditPlaylistFragment editPlaylistFragment;
    public ActivityPlaylistBinding binding;
    public boolean refreshPlaylist = false;
    /**
     * Glide placeholder, read once in onCreate.
     */
    private Drawable defaultArt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning here comes before binding, subscribing and opening any fragment, so none of
        // them happen for this instance.
        if (PM.get().visiblePlaylist == null) {
            finish();
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_playlist);

        rootViewId = binding.FragmentArea.getId();

        defaultArt = getResources().getDrawable(R.drawable.bg_default_album_art);

        PM.subscribe(this);
        // If a song is already current, the background is painted now rather than at the next
        // track change.
        if (PM.getManager().getCurrentAudio() != null)
            showMediaInfo(PM.getManager().getCurrentAudio());
        openPlaylist();
    }

    @Override
    protected void onDestroy() {
        PM.unsubscribe(this);
        super.onDestroy();
    }

    /**
     * Builds a new PlaylistFragment on every call, bound to whatever visiblePlaylist holds at that
     * moment. It then replaces the container's contents and adds the change to the back stack.
     */
    public void openPlaylist() {
        playlistFragment = new PlaylistFragment().playlist(PM.get().visiblePlaylist);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.replace(rootViewId, playlistFragment);
        currentFragment = FragmentController.PlaylistFragmentType.PLAYLIST_FRAGMENT;
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Back on the playlist closes the activity. Back on the edit view pops one entry to return to
     * the playlist and marks it current. Any other key or state goes to the default handler.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentFragment == FragmentController.PlaylistFragmentType.PLAYLIST_FRAGMENT) {
                finish();
                return true;
            } else if (currentFragment == FragmentController.PlaylistFragmentType.EDIT_PLAYLIST_FRAGMENT) {
                getSupportFragmentManager().popBackStack();
                currentFragment = FragmentController.PlaylistFragmentType.PLAYLIST_FRAGMENT;
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the same top-to-bottom gradient as the player screen, from the cover's dominant color
     * to the app's dark and light colors, and fades to it over 500 ms. Remote songs load the
     * very-high-res cover URL, and local ones load Config.DIR/<youtubeId>.hcvr. Bitmaps are
     * requested as ARGB_8888.
     */
    private void showMediaInfo(Song song) {
        if (song.isRemote()) {
            GlideApp.with(this)
                    .asBitmap()
                    .load(song.getVeryHighResCoverUrl())
                    .encodeFormat(Bitmap.CompressFormat.JPEG)
                    .encodeQuality(50)
                    .placeholder(defaultArt)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Color extraction for remote covers runs on a new thread. The view
                            // change then goes through runOnUiThread, because views may only be
                            // changed on the UI thread.
                            new Thread(() -> {
                                int dominantColor = MusicUtils.getColorOfCover(resource);
                                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{dominantColor, getResources().getColor(R.color.main_color_dark), getResources().getColor(R.color.main_color_light)});
                                gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                                gd.setCornerRadius(-5f);

                                runOnUiThread(() -> {
                                    // The background on screen is the bottom layer, so the fade
                                    // starts from it. Each load wraps the previous
                                    // TransitionDrawable inside the new one.
                                    Drawable[] layers = {binding.BackgroundCover.getBackground(), gd};
                                    TransitionDrawable fade = new TransitionDrawable(layers);
                                    binding.BackgroundCover.setBackgroundDrawable(fade);
                                    fade.startTransition(500);
                                });
                            }).start();

                        }
                    });
        } else {
            File coverFile = new File(Config.DIR, song.getYoutubeId() + ".hcvr");
            GlideApp.with(this)
                    .asBitmap()
                    .load(coverFile)
                    .encodeFormat(Bitmap.CompressFormat.JPEG)
                    .encodeQuality(50)
                    .placeholder(defaultArt)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // For local covers the color is taken right in the Glide callback,
                            // without an extra thread.
                            int dominantColor = MusicUtils.getColorOfCover(resource);
                            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{dominantColor, getResources().getColor(R.color.main_color_dark), getResources().getColor(R.color.main_color_light)});
                            gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                            gd.setCornerRadius(-5f);

                            runOnUiThread(() -> {
                                Drawable[] layers = {binding.BackgroundCover.getBackground(), gd};
                                TransitionDrawable fade = new TransitionDrawable(layers);
                                binding.BackgroundCover.setBackgroundDrawable(fade);
                                fade.startTransition(500);
                            });
                        }
                    });
        }
    }

    /**
     * Seek, completion, stop, play-state, loading, download and playlist callbacks leave this
     * screen unchanged.
     */
    @Override
    public void currentSeekBarPosition(int position) {

    }

    @Override
    public void playSongComplete() {

    }

    @Override
    public void onPlayerStop() {

    }

    @Override
    public void updatePlayState(int playState) {

    }

    /**
     * Each track change repaints the background for the new song. The index is ignored.
     */
    @Override
    public void playCurrent(int index, Song song) {
        showMediaInfo(song);
    }

    @Override
    public void playNext(int index, Song song) {
        showMediaInfo(song);
    }

    @Override
    public void playPrevious(int index, Song song) {
        showMediaInfo(song);
    }

    @Override
    public void publishProgress(SongLoadingStatus status, Song song) {

    }

    @Override
    public void onSongDownloadProgress(Song song, int progress) {

    }

    @Override
    public void onSongDownloadStatus(SongDownloadStatus status, Song song) {

    }

    @Override
    public void onSongDeleted(Song song, boolean success) {

    }

    @Override
    public void onPlaylistChanged(PM.PlaylistType type, long idOfPlaylist, String newName) {

    }

    @Override
    public void onPlaylistRenamed(Playlist playlist, boolean success) {

    }

    @Override
    public void onSongRenamed(Song song, boolean success) {

    }

    @Override
    public void onPlaylistRemoved(Playlist playlist, boolean success) {

    }

    @Override
    public void onSongAddedToPlaylist(Song song, Playlist playlist, boolean success) {

    }

    @Override
    public void onSongDeletedFromPlaylist(Song song, Playlist playlist, boolean success) {

    }
}
