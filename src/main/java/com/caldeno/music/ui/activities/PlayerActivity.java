/*
 * Runs the full-screen player: it shows a PlayerFragment in FragmentArea, paints BackgroundCover
 * with a gradient built from the current song's cover, and shows download progress in the
 * DownloadProgress panel. onCreate passes the activity to PM.subscribe, and onDestroy passes it to
 * PM.unsubscribe. Of the SongCallback methods, the three track-change ones repaint the background,
 * the two download ones drive the progress panel, and the rest are empty. currentFragment records
 * which view is on screen, so the back key can either close the activity or pop back from the
 * queue view.
 */
package com.caldeno.music.ui.activities;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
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
import android.view.View;
import android.widget.Toast;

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
import com.caldeno.music.databinding.ActivityPlayerBinding;
import com.caldeno.music.ui.GlideApp;
import com.caldeno.music.ui.controllers.FragmentController;
import com.caldeno.music.ui.fragments.PlayerFragment;
import com.caldeno.music.ui.fragments.QueueFragment;
import com.caldeno.music.ui.utils.MusicUtils;

import java.io.File;

public class PlayerActivity extends FragmentActivity implements SongCallback {
    /**
     * Stays -1 until onCreate stores FragmentArea's id. openPlayer uses it as the fragment
     * container, so it must not run before onCreate.
     */
    public int rootViewId = -1;
    /**
     * Set by openPlayer and onKeyDown, and public so other code can mark the queue as shown.
     * onKeyDown reads it, and a null value sends back to the default handling.
     */
    public FragmentController.PlayerFragmentType currentFragment;

    /**
     * Created on the first openPlayer call and reused after that. onDestroy also passes it to
     * PM.unsubscribe.
     */
    public PlayerFragment playerFragment;
    public QueueFragment queueFragment;

    public ActivityPlayerBinding binding;

    /**
     * Glide placeholder for cover loads, read once in onCreate.
     */
    private Drawable defaultArt;

    /**
     * The last raw value given to onSongDownloadProgress, so a repeated value skips redrawing. -1
     * means no value yet, and onSongDownloadStatus sets it back to -1 so the next progress value
     * is drawn.
     */
    private int currentProgress = -1;

    /**
     * The layout must be bound before FragmentArea's id is read, and defaultArt must be set before
     * showMediaInfo uses it as the placeholder. If a song is already current, its background is
     * painted at once rather than at the next track change.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_player);

        rootViewId = binding.FragmentArea.getId();

        defaultArt = getResources().getDrawable(R.drawable.bg_default_album_art);

        PM.subscribe(this);
        if (PM.getManager().getCurrentAudio() != null)
            showMediaInfo(PM.getManager().getCurrentAudio());
        openPlayer();
    }

    /**
     * Undoes the PM.subscribe from onCreate, and also unsubscribes playerFragment.
     */
    @Override
    protected void onDestroy() {
        PM.unsubscribe(this);
        PM.unsubscribe(playerFragment);
        super.onDestroy();
    }

    /**
     * Puts the player fragment in FragmentArea in place of whatever was there, marks it as current
     * and adds the change to the back stack. commit only schedules the change, so the fragment is
     * not yet attached when this returns.
     */
    public void openPlayer() {
        if (playerFragment == null) {
            playerFragment = new PlayerFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.replace(rootViewId, playerFragment);
        currentFragment = FragmentController.PlayerFragmentType.PLAYER_FRAGMENT;
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Back on the player closes the activity without popping the stack. Back on the queue resets
     * currentFragment to the player and pops one entry. Any other key or state goes to the default
     * handler.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentFragment == FragmentController.PlayerFragmentType.PLAYER_FRAGMENT) {
                finish();
                return true;
            } else if (currentFragment == FragmentController.PlayerFragmentType.QUEUE_FRAGMENT) {
                currentFragment = FragmentController.PlayerFragmentType.PLAYER_FRAGMENT;
                getSupportFragmentManager().popBackStack();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the cover for song and cross-fades BackgroundCover to a top-to-bottom gradient. The
     * gradient runs from the cover's dominant color to the app's dark and light colors. Remote
     * songs load from the cover URL, local ones from Config.DIR/<youtubeId>.hcvr.
     */
    private void showMediaInfo(Song song) {
        // Remote covers come from the network, and the dominant color is worked out on a separate
        // thread.
        if (song.isRemote()) {
            GlideApp.with(this)
                    .asBitmap()
                    .load(song.getVeryHighResCoverUrl())
                    .encodeFormat(Bitmap.CompressFormat.JPEG)
                    .encodeQuality(50)
                    .placeholder(defaultArt)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // getColorOfCover runs off the main thread here, and the drawing goes
                            // back through runOnUiThread because views may only be changed on the
                            // UI thread.
                            new Thread(() -> {
                                int dominantColor = MusicUtils.getColorOfCover(resource);
                                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{dominantColor, getResources().getColor(R.color.main_color_dark), getResources().getColor(R.color.main_color_light)});
                                gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                                gd.setCornerRadius(-5f);
                                runOnUiThread(() -> {
                                    // A cover that finishes after a later track started is not
                                    // painted.
                                    if (!PM.isSongFocused(song)) return;
                                    // The background on screen becomes the bottom layer, so the
                                    // 500 ms fade starts from it. Each new load wraps the previous
                                    // TransitionDrawable inside the next one.
                                    Drawable[] layers = {binding.BackgroundCover.getBackground(), gd};
                                    TransitionDrawable fade = new TransitionDrawable(layers);
                                    binding.BackgroundCover.setBackgroundDrawable(fade);
                                    fade.startTransition(500);
                                });
                            }).start();
                        }
                    });
        } else {
            // Local covers are read from the file, and the color is taken right inside the Glide
            // callback, with no extra thread.
            File coverFile = new File(Config.DIR, song.getYoutubeId() + ".hcvr");
            GlideApp.with(this)
                    .asBitmap()
                    .load(coverFile)
                    .encodeFormat(Bitmap.CompressFormat.JPEG)
                    .encodeQuality(50)
                    .placeholder(defaultArt)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            int dominantColor = MusicUtils.getColorOfCover(resource);
                            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{dominantColor, getResources().getColor(R.color.main_color_dark), getResources().getColor(R.color.main_color_light)});
                            gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                            gd.setCornerRadius(-5f);
                            runOnUiThread(() -> {
                                // If another song became focused while this cover loaded, the
                                // result is dropped.
                                if (!PM.isSongFocused(song)) return;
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
     * Seek, completion, stop, play-state, loading and playlist callbacks leave this screen
     * unchanged.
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
     * The three track-change callbacks only repaint the background for the new song. The index is
     * ignored.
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

    /**
     * The raw value is compared and stored before clamping, and the clamped value is shown. For
     * example, 137 is stored as 137 and shown as "%100", and a second 137 then does nothing. The
     * panel is made visible if it was hidden, and the song title is cut by getShortTitle(30).
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onSongDownloadProgress(Song song, int progress) {
        if (progress != currentProgress) {
            currentProgress = progress;
            if (progress >= 100) progress = 100;
            if (progress <= 0) progress = 0;

            if (binding.DownloadProgress.getVisibility() != View.VISIBLE)
                binding.DownloadProgress.setVisibility(View.VISIBLE);

            binding.txtDownloadInfo.setText(String.format("%s indiriliyor...", song.getShortTitle(30)));
            // "%%%d" puts a literal percent sign before the number, so 42 shows as "%42".
            binding.txtDownloadProgress.setText(String.format("%%%d", progress));
        }
    }

    /**
     * Every handled status resets currentProgress to -1. DOWNLOADING shows the panel at "%0".
     * SAVED hides it. ERROR keeps it visible with a failure message and an empty percentage. A
     * status with no case changes nothing.
     */
    @Override
    public void onSongDownloadStatus(SongDownloadStatus status, Song song) {
        switch (status) {

            case DOWNLOADING:
                binding.DownloadProgress.setVisibility(View.VISIBLE);
                binding.txtDownloadInfo.setText(String.format("%s indiriliyor...", song.getShortTitle(30)));
                binding.txtDownloadProgress.setText("%0");
                currentProgress = -1;
                break;
            case SAVED:
                binding.DownloadProgress.setVisibility(View.GONE);
                currentProgress = -1;
                break;
            case ERROR:
                binding.DownloadProgress.setVisibility(View.VISIBLE);
                binding.txtDownloadInfo.setText(String.format("%s indirilemedi!", song.getShortTitle(30)));
                binding.txtDownloadProgress.setText("");
                currentProgress = -1;
                break;
        }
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

    /**
     * PM.PERMISSION_REQUEST_CODE must match the request code used when storage permission was
     * asked for. An empty grantResults, as after a cancelled request, counts as denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PM.PERMISSION_REQUEST_CODE:
                // Only the first result is checked, so when several permissions were asked for,
                // the first one decides the outcome.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "İzinler sağlandı. Teşekkür ederiz.", Toast.LENGTH_SHORT).show();
                    // The pending song is downloaded once and then cleared, so a later grant does
                    // not start it again.
                    if (PM.get().pendingSong != null) {
                        PM.downloadSong(this, PM.get().pendingSong);
                        PM.get().pendingSong = null;
                    }
                } else {
                    Toast.makeText(this, "İzinler alınamadı. Şarkıları kaydedebilmeniz için bu izinleri almak zorundayız.", Toast.LENGTH_SHORT).show();
                    if (PM.get().pendingSong != null) {
                        // On denial the pending song is reported with ERROR and cleared.
                        PM.notifySongDownloadStatus(SongDownloadStatus.ERROR, PM.get().pendingSong);
                        PM.get().pendingSong = null;
                    }
                }
                break;
        }
    }
}
