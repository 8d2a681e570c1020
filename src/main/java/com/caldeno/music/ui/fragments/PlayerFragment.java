/*
 * Runs the player screen: it shows the state read from PM.getManager() on the play/pause, shuffle,
 * repeat, save and progress controls, and passes taps, swipes and slider drags back to that same
 * object. init wires the listeners and syncs the starting state, then checkAlreadyPlaying shows
 * whatever song is already loaded. Track-change callbacks go through showMediaInfo, play-state
 * callbacks through the two switch helpers, and seek ticks through setPGTime. The currentSong
 * field is shared by these paths and is the song that the save, options and rename handlers act
 * on.
 */
package com.caldeno.music.ui.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.format.DateUtils;
import android.view.View;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.caldeno.music.Config;
import com.caldeno.music.R;
import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.utils.SongDownloadStatus;
import com.caldeno.music.databinding.FragmentPlayerBinding;
import com.caldeno.music.ui.GlideApp;
import com.caldeno.music.ui.activities.PlayerActivity;
import com.caldeno.music.ui.controllers.FragmentController;
import com.caldeno.music.ui.core.BaseMusicFragment;
import com.caldeno.music.ui.views.OnSwipeTouchListener;
import com.caldeno.music.ui.views.Slider;

import java.io.File;

public class PlayerFragment extends BaseMusicFragment<FragmentPlayerBinding, PlayerActivity> implements Slider.OnValueChangedListener {

    /**
     * Song whose details are on screen. It is replaced by showMediaInfo, checkAlreadyPlaying and
     * setPGTime; the last takes it from PM.getManager().getCurrentAudio() on every progress tick.
     */
    private Song currentSong = null;
    /**
     * Loaded once in init and used as the Glide placeholder while each cover loads.
     */
    private Drawable defaultArt;


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean init() {
        defaultArt = getResources().getDrawable(R.drawable.bg_default_album_art);

        // The icon is switched at once, before any play-state callback arrives. Pressing while
        // stopped or paused plays currentSong and shows the pause icon; pressing while playing
        // pauses and shows the play icon.
        binding().btnPlayPause.setOnClickListener(view -> {

            if (!PM.getManager().isPlaying()){
                PM.getManager().onPlay(currentSong);
                switchPauseState();
            }else {
                PM.getManager().onPause();
                switchPlayState();
            }
        });

        binding().btnNext.setOnClickListener(view -> PM.getManager().onSkipToNext());
        binding().btnPrevious.setOnClickListener(view -> PM.getManager().onSkipToPrevious());
        binding().btnClosePlayer.setOnClickListener(view -> activity().finish());

        binding().btnSave.setOnClickListener(view -> {
            // A download starts only for REMOTE or ERROR songs, so pressing save on a saved song
            // does nothing. The save button is swapped for a progress indicator until
            // onSongDownloadStatus reports back for the same song.
            if(currentSong.getSongDownloadStatus() == SongDownloadStatus.REMOTE || currentSong.getSongDownloadStatus() == SongDownloadStatus.ERROR){
                PM.downloadSong(activity(), currentSong);
                binding().btnDownloadProgress.setVisibility(View.VISIBLE);
                binding().btnSave.setVisibility(View.GONE);
            }
        });

        // Full opacity marks a mode as on and half opacity as off. The toggle handlers below keep
        // this mapping each time they flip a mode.
        if(PM.getManager().isShuffleMode){
            binding().btnShuffle.setAlpha(1f);
        }else {
            binding().btnShuffle.setAlpha(0.5f);
        }
        if(PM.getManager().isRepeatMode){
            binding().btnRepeat.setAlpha(1f);
        }else {
            binding().btnRepeat.setAlpha(0.5f);
        }

        binding().btnShuffle.setOnClickListener(v -> {
            if (PM.getManager().isShuffleMode) {
                PM.getManager().setShuffle(false);
                binding().btnShuffle.setAlpha(0.5f);
            } else {
                PM.getManager().setShuffle(true);
                binding().btnShuffle.setAlpha(1f);
            }
        });

        binding().btnRepeat.setOnClickListener(v -> {
            if (PM.getManager().isRepeatMode) {
                PM.getManager().setRepeat(false);
                binding().btnRepeat.setAlpha(0.5f);
            } else {
                PM.getManager().setRepeat(true);
                binding().btnRepeat.setAlpha(1f);
            }
        });

        // INVISIBLE rather than GONE, so the button keeps its layout space. The click handler
        // checks the list size again before opening the queue.
        if (PM.getManager().getMediaList() == null || PM.getManager().getMediaList().size() <= 0) {
            binding().btnOpenQueue.setVisibility(View.INVISIBLE);
        }

        binding().btnOptions.setOnClickListener(view -> PM.showMenuForSong(activity(), view, currentSong));

        // Replaces the activity's root container with a new QueueFragment and records the queue
        // type in activity().currentFragment. The transaction is added to the back stack, so Back
        // pops the queue and returns to this player.
        binding().btnOpenQueue.setOnClickListener(v -> {
            if(PM.getManager().getMediaList().size() > 0){
                activity().queueFragment = new QueueFragment();
                final FragmentTransaction transaction = activity().getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.replace(activity().rootViewId, activity().queueFragment);
                activity().currentFragment = FragmentController.PlayerFragmentType.QUEUE_FRAGMENT;
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        // Gestures on the cover art reuse the buttons: a tap calls performClick on play/pause, and
        // a swipe up or down calls performClick on the queue button, so each gesture runs the same
        // checks as the button. A left swipe goes to the previous track and a right swipe to the
        // next.
        binding().imageView.setOnTouchListener(new OnSwipeTouchListener(activity()) {
            @Override
            public void onClick() {
                super.onClick();
                binding().btnPlayPause.performClick();
            }

            @Override
            public void onDoubleClick() {
                super.onDoubleClick();
            }

            @Override
            public void onLongClick() {
                super.onLongClick();
            }

            @Override
            public void onSwipeUp() {
                if (PM.getManager().getMediaList().size() > 0) {
                    binding().btnOpenQueue.performClick();
                }
            }

            @Override
            public void onSwipeDown() {
                if (PM.getManager().getMediaList().size() > 0) {
                    binding().btnOpenQueue.performClick();
                }
            }

            @Override
            public void onSwipeLeft() {
                PM.getManager().onSkipToPrevious();
            }

            @Override
            public void onSwipeRight() {
                PM.getManager().onSkipToNext();
            }
        });

        binding().barProgress.setOnValueChangedListener(this);
        // The duration string is taken as whole seconds and multiplied by 1000 to give the slider
        // range, e.g. "215" gives a max of 215000. A non-numeric duration makes Integer.valueOf
        // throw here.
        binding().barProgress.setMax(Integer.valueOf(PM.getManager().currentAudio.getDuration()) * 1000);
        binding().barProgress.setMin(0);

        binding().barProgress.setValue(PM.getManager().lastSeekPosition());
        checkAlreadyPlaying();
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_player;
    }

    /**
     * Covers opening the screen while a song is already loaded. With no current audio, the views
     * keep their layout defaults.
     */
    private void checkAlreadyPlaying() {
        currentSong = PM.getManager().getCurrentAudio();
        if (currentSong != null) {
            showMediaInfo(currentSong);

            if (PM.getManager().isPlaying()){
                switchPauseState();
            }else {
                switchPlayState();
            }
        }
    }

    /**
     * Shows the play icon, which is the paused look, and hides the buffering spinner so the button
     * is visible again.
     */
    private void switchPlayState(){
        binding().btnPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        binding().btnProgress.setVisibility(View.GONE);
        binding().btnPlayPause.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the pause icon, which is the playing look, and hides the spinner the same way
     * switchPlayState does.
     */
    private void switchPauseState(){
        binding().btnPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
        binding().btnProgress.setVisibility(View.GONE);
        binding().btnPlayPause.setVisibility(View.VISIBLE);
    }

    @Override
    public void playCurrent(int index, Song media) {
        showMediaInfo(media);
    }

    @Override
    public void playNext(int index, Song media) {
        showMediaInfo(media);
    }

    @Override
    public void playPrevious(int index, Song media) {
        showMediaInfo(media);
    }

    @Override
    public boolean unSubscribeWhenDestroyed() {
        return false;
    }

    /**
     * Each case copies the new state onto currentSong's play state, and BUFFERING is stored as
     * STATE_NONE. STOPPED closes the activity before resetting the button and slider.
     */
    @Override
    public void updatePlayState(int state) {
        switch (state) {
            case PlaybackStateCompat.STATE_BUFFERING:
                // Show the loading indicator while a remote song is being prepared
                if (currentSong != null && currentSong.getSongDownloadStatus() == SongDownloadStatus.REMOTE){
                    binding().btnProgress.setVisibility(View.VISIBLE);
                    binding().btnPlayPause.setVisibility(View.GONE);
                }
                if (currentSong != null) {
                    currentSong.setPlayState(PlaybackStateCompat.STATE_NONE);
                }
                break;

            case PlaybackStateCompat.STATE_PAUSED:
                switchPlayState();
                if (currentSong != null) {
                    currentSong.setPlayState(PlaybackStateCompat.STATE_PAUSED);
                }
                break;

            case PlaybackStateCompat.STATE_STOPPED:

                activity().finish();
                switchPlayState();
                binding().barProgress.setValue(0);
                if (currentSong != null) {
                    currentSong.setPlayState(PlaybackStateCompat.STATE_NONE);
                }
                break;

            case PlaybackStateCompat.STATE_PLAYING:
                switchPauseState();
                if (currentSong != null) {
                    currentSong.setPlayState(PlaybackStateCompat.STATE_PLAYING);
                }
                break;

            case PlaybackStateCompat.STATE_NONE:
                if (currentSong != null) {
                    currentSong.setPlayState(PlaybackStateCompat.STATE_NONE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onSongDownloadStatus(SongDownloadStatus status, Song song) {
        // Events for other songs are ignored. The ids are compared without regard to case.
        if(currentSong.getYoutubeId().equalsIgnoreCase(song.getYoutubeId())){
            binding().btnDownloadProgress.setVisibility(View.GONE);
            binding().btnSave.setVisibility(View.VISIBLE);

            // Any status other than SAVED or ERROR only restores the save button's visibility and
            // leaves its icon and label as they were.
            switch (status) {
                case SAVED:
                    binding().btnSave.setImageDrawable(getResources().getDrawable(R.drawable.ic_added));
                    binding().txtSongStatus.setText("KAYITLI");
                    break;

                case ERROR:
                    binding().btnSave.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_error));
                    binding().txtSongStatus.setText("HATA");
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void playSongComplete() {
       // Both time labels and the slider go back to zero when a track finishes.
       binding().txtMaxTime.setText("00.00");
       binding().txtTimer.setText("00.00");
       binding().barProgress.setValue(0);
    }

    @Override
    public void currentSeekBarPosition(int progress) {
      binding().barProgress.setValue(progress);
      setPGTime(progress);
    }

    /**
     * The parameter shadows the field and is assigned to it first, so this.currentSong and
     * currentSong are the same song afterwards. The slider range is reset for the new duration
     * before the stored seek position is applied, so that position is checked against the new
     * song's length.
     */
    private void showMediaInfo(Song currentSong) {
        this.currentSong = currentSong;
        binding().barProgress.setMin(0);
        binding().barProgress.setMax(Integer.valueOf(currentSong.getDuration()) * 1000);
        setMaxTime();

        loadSongDetails(currentSong);

        binding().barProgress.setValue(PM.getManager().lastSeekPosition());
        setPGTime(PM.getManager().lastSeekPosition());

        // The download UI is reset on every track change, so a progress indicator left over from
        // another song is hidden.
        binding().btnDownloadProgress.setVisibility(View.GONE);
        binding().btnSave.setVisibility(View.VISIBLE);
        if (currentSong.getSongDownloadStatus() == SongDownloadStatus.SAVED) {
            binding().btnSave.setImageDrawable(getResources().getDrawable(R.drawable.ic_added));
            binding().txtSongStatus.setText("KAYITLI");
        } else {
            binding().btnSave.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));
            binding().txtSongStatus.setText("ONLINE");
        }

        // Remote songs load their cover from getVeryHighResCoverUrl. Local songs load a file named
        // after the YouTube id with a .hcvr extension inside Config.DIR. Both paths cache the
        // decoded resource as a full-quality JPEG and write the bitmap straight into imageView.
        if(this.currentSong.isRemote()) {
            GlideApp.with(this)
                    .asBitmap()
                    .load(this.currentSong.getVeryHighResCoverUrl())
                    .encodeFormat(Bitmap.CompressFormat.JPEG)
                    .encodeQuality(100)
                    .placeholder(defaultArt)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            binding().imageView.setImageBitmap(resource);
                        }
                    });
        }else {
            GlideApp.with(this)
                    .asBitmap()
                    .load(new File(Config.DIR, this.currentSong.getYoutubeId() + ".hcvr"))
                    .encodeFormat(Bitmap.CompressFormat.JPEG)
                    .encodeQuality(100)
                    .placeholder(defaultArt)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            binding().imageView.setImageBitmap(resource);
                        }
                    });
        }
    }

    private void loadSongDetails(Song currentSong) {
        binding().txtMusicTitle.setText(currentSong.getTitle());
        binding().txtMusicChannel.setText(currentSong.getChannel());
    }

    /**
     * The progress value is divided by 1000 with integer division before formatting, e.g. 65400
     * becomes 65 seconds and then "01:05". A duration that cannot be parsed throws before setText,
     * so the timer keeps its previous text.
     */
    private void setPGTime(int progress) {
        try {
            String currentTime = "00.00";
            long prog;
            currentSong = PM.getManager().getCurrentAudio();
            if (currentSong != null) {

                // When progress equals the parsed duration, or there is no current audio, the
                // timer shows the "00.00" default.
                if (progress != Long.parseLong(currentSong.getDuration())) {
                    currentTime = DateUtils.formatElapsedTime(progress / 1000);

                    Long totalTime = Long.parseLong(currentSong.getDuration());
                    prog = ((progress / 1000) * 100) / totalTime;
                }
            }
            binding().txtTimer.setText(currentTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the duration string as seconds, e.g. "215" gives "03:35". If parsing fails, the old
     * label is left in place.
     */
    private void setMaxTime() {
        String totalTime;
        try {
            totalTime = DateUtils.formatElapsedTime(Long.parseLong(currentSong.getDuration()));
            binding().txtMaxTime.setText(totalTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSongRenamed(Song song, boolean isRenamed) {
        // Only the title is copied onto the held song; the isRenamed flag is not used here.
        if (song.getYoutubeId().equalsIgnoreCase(currentSong.getYoutubeId())) {
            currentSong.setTitle(song.getTitle());
        }
    }

    /**
     * Runs on user slider changes: it seeks to the slider value, then schedules seek-bar updates,
     * which come back through currentSeekBarPosition.
     */
    @Override
    public void onValueChanged(int value) {
        PM.getManager().onSeekTo(value);
        PM.getManager().scheduleSeekBarUpdate();
    }
}
