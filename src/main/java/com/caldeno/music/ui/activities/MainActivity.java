/*
 * The app's main screen. During a loading overlay it fetches remote settings into the static
 * Config, then removes the overlay no sooner than three seconds after the fetch began. onCreate
 * also sets up the mobile ads, push-notification handling, the tab and fragment controllers, and a
 * swipeable mini player. The mini player is driven by playback and download callbacks that arrive
 * through the BaseMusicActivity overrides, and it is kept in step with PM's manager. Short in-app
 * messages go into a queue and are shown one at a time, each with a timed hide before the next.
 */
package com.caldeno.music.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;
import com.caldeno.music.Config;
import com.caldeno.music.R;
import com.caldeno.music.api.responses.SmpApiResponse;
import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.models.Playlist;
import com.caldeno.music.backend.utils.SongDownloadStatus;
import com.caldeno.music.backend.utils.SongLoadingStatus;
import com.caldeno.music.databinding.ActivityMainBinding;
import com.caldeno.music.ui.controllers.FragmentController;
import com.caldeno.music.ui.controllers.MainViewController;
import com.caldeno.music.ui.core.BaseMusicActivity;
import com.caldeno.music.ui.dialogs.ProDialog;
import com.caldeno.music.ui.dialogs.SplashDialog;
import com.caldeno.music.ui.views.OnSwipeTouchListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseMusicActivity {

    public FragmentController fragmentController;
    public MainViewController viewController;
    public ActivityMainBinding binding;
    /**
     * Song shown in the mini player, set by showMediaInfo and checkAlreadyPlaying. It is null
     * until a song is known, and the paused, playing and buffering branches of updatePlayState
     * return early while it is null.
     */
    private Song currentSong;
    /**
     * Last download percentage received; -1 means none yet. It is reset to -1 on each DOWNLOADING,
     * SAVED or ERROR status, so the first progress value of the next download always redraws, even
     * when it matches the old one.
     */
    private int currentProgress = -1;

    public InterstitialAd downloadInterstitialAd;
    public InterstitialAd splashInterstitialAd;

    /**
     * Drawables loaded once in onCreate and held in public fields.
     */
    public Drawable addIcon;
    public Drawable addedIcon;
    public Drawable errorIcon;
    public Drawable downloadingIcon;

    ///////////////////////////////////////////////////////////////////////////
    // Initializer
    ///////////////////////////////////////////////////////////////////////////

    private long startTimeOfSplash;

    /**
     * Requests a banner only while Config allows it. onCreate calls this from fetchConfig's
     * completion, after the server has had the chance to turn banners off.
     */
    public void loadBannerAd() {
        if ( Config.isBannerAdVisible() ) {
            AdRequest adRequest = new AdRequest.Builder().build();
            binding.BannerAd.loadAd(adRequest);
        }
    }

    /**
     * Records the fetch start for the minimum splash time that onCreate enforces. The after
     * runnable runs on a null body, at the end of a normal response and on failure, so the
     * caller's cleanup happens whichever way the request ends.
     */
    public void fetchConfig(Runnable after) {
        startTimeOfSplash = System.currentTimeMillis();
        getSmpApiRoutes().fetchApi().enqueue(new Callback<SmpApiResponse>() {
            @Override
            public void onResponse(Call<SmpApiResponse> call, Response<SmpApiResponse> response) {
                // Client IDs and playlists are cleared before they are rebuilt, so a repeated
                // fetch never doubles them. The clearing also happens when the body is null, which
                // leaves both lists empty.
                Config.clearClientIDs();
                Config.clearPlaylists();
                if (response.body() == null) {
                    after.run();
                    return;
                }
                if(response.body().getSplashMessage().equalsIgnoreCase("enabled")){
                    SharedPreferences sharedPref = MainActivity.this.getPreferences(Context.MODE_PRIVATE);
                    // The dialog appears only when the server's message ID is above the stored
                    // PREFS_MESSAGE_ID, which defaults to -1. With 4 stored, ID 5 shows the dialog
                    // and ID 4 does not.
                    if (response.body().getSplashMessageID() > sharedPref.getInt("PREFS_MESSAGE_ID", -1)){
                        new SplashDialog(MainActivity.this)
                                .setTitle(response.body().getSplashMessageTitle())
                                .setContent(response.body().getSplashMessageContent())
                                .setId(response.body().getSplashMessageID())
                                .show();
                    }
                }

                if( response.body().getClientIds() != null ) {
                    for (String id : response.body().getClientIds()) {
                        Config.addClientID(id);
                    }
                }

                if( response.body().getPlaylists() != null ) {
                    for (String pl : response.body().getPlaylists()) {
                        // Each entry must hold an ID and a name separated by a comma, as in
                        // "abc,Top Hits", which gives ID abc and name Top Hits. Only the text up
                        // to a second comma becomes the name, so "a,b,c" gives the name b.
                        String[] parts = pl.split(",");
                        Config.addPlaylist(new Playlist().setPlaylistID(
                                parts[0]
                        ).setPlaylistName(
                                parts[1]
                        ));
                    }
                }

                // Only sets the pro flag to true; any other value leaves the existing setting as
                // it is.
                if(response.body().getProNotification().equalsIgnoreCase("enabled")){
                    Config.setProEnabled(true);
                    Config.setProPackageName(response.body().getProPackageName());
                }

                // Music-player mode hides Tab1 and Tab3, opens the musics fragment and marks tab
                // index 1 as active. It reaches the views through PM.get().mainActivity and not
                // through this activity's own fields.
                if(response.body().getMpMode().equalsIgnoreCase("music-player")){
                    Config.setMusicPlayerMode(true);
                    PM.get().mainActivity.binding.Tab1.setVisibility(View.GONE);
                    PM.get().mainActivity.binding.Tab3.setVisibility(View.GONE);
                    PM.fm().setActiveFragment(FragmentController.FragmentType.MUSICS_FRAGMENT);
                    PM.get().mainActivity.viewController.setActiveTab(1);
                }

                // Ads keep the values set by Config.init unless the server sends exactly
                // "disabled", case ignored; a null or any other value changes nothing.
                if( response.body().getInterstitialAd() != null && response.body().getInterstitialAd().equalsIgnoreCase("disabled") ) {
                    Config.setInterstitialAdVisible(false);
                }

                if( response.body().getBannerAd() != null && response.body().getBannerAd().equalsIgnoreCase("disabled") ) {
                    Config.setBannerAdVisible(false);
                }

                after.run();
            }

            @Override
            public void onFailure(Call<SmpApiResponse> call, Throwable t) {
                // A failed request still calls after, so the loading overlay is removed.
                Toast.makeText(MainActivity.this, "Sunucuya bağlanılamadı", Toast.LENGTH_SHORT).show();
                after.run();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Config.init runs before fetchConfig, so values from the server replace the defaults and
        // are not replaced by them.
        super.onCreate(savedInstanceState);
        addIcon = getResources().getDrawable(R.drawable.ic_add);
        addedIcon = getResources().getDrawable(R.drawable.ic_added);
        errorIcon = getResources().getDrawable(R.drawable.ic_add_error);
        downloadingIcon = getResources().getDrawable(R.drawable.ic_downloading);

        Config.init();

        // Retrofit's enqueue answers on the main thread after onCreate has returned, so binding
        // and the controllers assigned further down are set before this callback reads them.
        fetchConfig(() -> {
            long timeSinceSplashStarted = System.currentTimeMillis() - startTimeOfSplash;
            // Keeps the overlay up for at least 3000 ms. A reply after 1200 ms waits 1800 ms more;
            // a reply after 3500 ms removes it at once.
            if(timeSinceSplashStarted < 3000) {
                new Handler().postDelayed(() -> {
                    loadBannerAd();
                    binding.Container.removeView(binding.LoadingView);
                }, 3000 - timeSinceSplashStarted);
            } else {
                loadBannerAd();
                binding.Container.removeView(binding.LoadingView);
            }
        });

        // OneSignal Initialization
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(result -> {
                    try {
                        // A tapped push notification relaunches MainActivity with the
                        // notification's launch URL as the intent data. Any exception while
                        // building or starting that intent is printed and ignored.
                        String launchURL = result.notification.payload.launchURL;

                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        i.setData(Uri.parse(launchURL));
                        startActivity(i);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                })
                .init();

        // Init Download Ad
        downloadInterstitialAd = new InterstitialAd(this);
        downloadInterstitialAd.setAdUnitId( "YOUR_DOWNLOAD_INTERSTITIAL_AD_UNIT_ID" );
        // Loads a new download ad after each one is closed, so one is ready the next time it is
        // shown.
        downloadInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                downloadInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        downloadInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Init Splash Ad
        splashInterstitialAd = new InterstitialAd(this);
        splashInterstitialAd.setAdUnitId( "YOUR_SPLASH_INTERSTITIAL_AD_UNIT_ID" );
        // The splash ad is shown the moment it finishes loading.
        splashInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                splashInterstitialAd.show();
            }
        });
        splashInterstitialAd.loadAd(new AdRequest.Builder().build());

        // binding is usable from here on; everything that touches views comes after this call.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        // The banner and its divider appear together when an ad loads and hide together when
        // loading fails.
        binding.BannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                binding.BannerAd.setVisibility(View.GONE);
                binding.AdDivider.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                binding.BannerAd.setVisibility(View.VISIBLE);
                binding.AdDivider.setVisibility(View.VISIBLE);
            }
        });
        // Tapping the mini player or swiping it up opens PlayerActivity; a swipe down stops
        // playback, a swipe left skips back and a swipe right skips forward.
        binding.SmallPlayer.setOnTouchListener(new OnSwipeTouchListener(MainActivity.this) {
            @Override
            public void onClick() {
                super.onClick();
                Intent intent = new Intent(MainActivity.this, PlayerActivity.class);
                MainActivity.this.startActivity(intent);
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
                super.onSwipeUp();
                onClick();
            }

            @Override
            public void onSwipeDown() {
                super.onSwipeDown();
                PM.stopPlayer();
            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                PM.getManager().onSkipToPrevious();
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                PM.getManager().onSkipToNext();
            }
        });
        // The banner stays hidden until its listener reports a loaded ad.
        binding.BannerAd.setVisibility(View.GONE);
        binding.AdDivider.setVisibility(View.GONE);
        // An empty click listener makes the overlay consume taps, so views below it can't be used
        // while it is shown.
        binding.LoadingView.setOnClickListener(v -> {});

        // The mini player stays hidden until a song is known or playback starts.
        binding.SmallPlayer.setVisibility(View.GONE);

        fragmentController = new FragmentController()
                .setActivity(this)
                .setRootViewId(binding.FragmentContainer.getId())
                .setRootViewId(binding.FragmentContainer.getId())
                .setFragmentManager(getSupportFragmentManager());

        viewController = new MainViewController()
                .setFragmentController(fragmentController)
                .setTabs(new LinearLayout[] {
                        binding.Tab1, binding.Tab2, binding.Tab3, binding.Tab4, binding.Tab5
                }, binding, this);

        // Does something only while nothing is playing. It switches to the pause button at once,
        // without waiting for the state callback.
        binding.btnPlay.setOnClickListener(v -> {
            if ( !PM.getManager().isPlaying() ) {
                PM.playSong(currentSong);
                switchPauseState();
            }
        });

        // The pause handler mirrors play: it acts only while playing and shows the play button
        // straight away.
        binding.btnPause.setOnClickListener(v -> {
            if ( PM.getManager().isPlaying() ) {
                PM.pauseSong();
                switchPlayState();
            }
        });

        // PM must be initialised and given this activity before checkAlreadyPlaying reads the
        // manager's current audio.
        PM.init(MainActivity.this);
        PM.set(MainActivity.this);
        checkAlreadyPlaying();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Back is always consumed, so it never closes the activity. In the genre list it closes the
     * genre; on every other screen it does nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            switch ( fragmentController.currentFragment ) {
                case GENRE_LIST_FRAGMENT:
                    fragmentController.closeGenre();
                    break;
                default:
                    break;
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each switch helper shows exactly one of the play and pause buttons and hides the buffering
     * indicator; none of them changes the error button.
     */
    private void switchPlayState() {
        binding.btnPlay.setVisibility(View.VISIBLE);
        binding.btnPause.setVisibility(View.GONE);
        binding.btnBuffer.setVisibility(View.GONE);
    }

    private void switchErrorState() {
        binding.btnPlay.setVisibility(View.VISIBLE);
        binding.btnPause.setVisibility(View.GONE);
        binding.btnBuffer.setVisibility(View.GONE);
    }

    private void switchPauseState() {
        binding.btnPause.setVisibility(View.VISIBLE);
        binding.btnPlay.setVisibility(View.GONE);
        binding.btnBuffer.setVisibility(View.GONE);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Audio Player Callbacks
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void updatePlayState(int state) {
        // Values not listed here change nothing. When paused, playing or buffering, a missing
        // currentSong returns early so the mini player is never shown without a song.
        switch (state) {
            case PlaybackStateCompat.STATE_NONE:
                binding.btnError.setVisibility(View.GONE);
                if( currentSong != null ) {
                    currentSong.setPlayState(PlaybackStateCompat.STATE_NONE);
                }
                break;
            // Stopping hides the whole mini player as well as resetting its buttons.
            case PlaybackStateCompat.STATE_STOPPED:
                binding.SmallPlayer.setVisibility(View.GONE);
                binding.btnError.setVisibility(View.GONE);
                switchPlayState();
                if( currentSong != null ) {
                    currentSong.setPlayState(PlaybackStateCompat.STATE_NONE);
                }
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                if( currentSong == null ) return;
                binding.SmallPlayer.setVisibility(View.VISIBLE);
                binding.btnError.setVisibility(View.GONE);
                switchPlayState();
                if( currentSong != null ) {
                    currentSong.setPlayState(PlaybackStateCompat.STATE_PAUSED);
                }
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                if( currentSong == null ) return;
                binding.btnError.setVisibility(View.GONE);
                binding.SmallPlayer.setVisibility(View.VISIBLE);
                switchPauseState();
                if( currentSong != null ) {
                    currentSong.setPlayState(PlaybackStateCompat.STATE_PLAYING);
                }
                break;
            // The buffering indicator replaces the buttons only for REMOTE songs; for other songs
            // the buttons stay as they are. In both cases the song's play state becomes NONE.
            case PlaybackStateCompat.STATE_BUFFERING:
                if( currentSong == null ) return;
                if( currentSong.getSongDownloadStatus() == SongDownloadStatus.REMOTE ) {
                    binding.btnError.setVisibility(View.GONE);
                    binding.btnBuffer.setVisibility(View.VISIBLE);
                    binding.btnPlay.setVisibility(View.GONE);
                    binding.btnPause.setVisibility(View.GONE);
                }
                if( currentSong != null ) {
                    currentSong.setPlayState(PlaybackStateCompat.STATE_NONE);
                }
                break;
            // Error hides all three buttons and shows only the error button; the mini player stays
            // visible or hidden as it was.
            case PlaybackStateCompat.STATE_ERROR:
                binding.btnError.setVisibility(View.VISIBLE);
                binding.btnPlay.setVisibility(View.GONE);
                binding.btnPause.setVisibility(View.GONE);
                binding.btnBuffer.setVisibility(View.GONE);
                if( currentSong != null ) {
                    currentSong.setPlayState(PlaybackStateCompat.STATE_NONE);
                }
                break;
        }
    }

    @Override
    public void playSongComplete() {
        // When a song ends, both time labels and the progress bar return to zero.
        binding.txtSongTotalTime.setText("00.00");
        binding.txtSongCurrentTime.setText("00.00");
        binding.SongProgressView.setProgress(0);
    }

    @Override
    public void currentSeekBarPosition(int position) {
        // Positions are in milliseconds; setPGTime converts them to seconds.
        setPGTime(position);
    }

    @Override
    public void playCurrent(int currentPosition, Song song) {
        // playCurrent, playNext and playPrevious all redraw the mini player through showMediaInfo,
        // which also makes the given song current.
        showMediaInfo(song);
    }

    @Override
    public void onSongRenamed(Song song, boolean sticky) {
        // The renamed song matches the current one by YouTube ID, with case ignored. The success
        // message is queued whatever the value of sticky.
        if ( currentSong != null && song.getYoutubeId().equalsIgnoreCase(currentSong.getYoutubeId()) ) {
            currentSong.setTitle(song.getTitle());
            binding.txtSongTitle.setText(song.getTitle());
        }
        notifySuccess("Şarkı adı " + song.getTitle() + " olarak değiştirildi!");
    }

    @Override
    public void onSongDeleted(Song song, boolean sticky) {
        // A deletion message is queued only when sticky is true.
        if ( sticky ) {
            notifySuccess(song.getTitle() + " silindi!");
        }
    }

    @Override
    public void onSongAddedToPlaylist(Song song, Playlist playlist, boolean sticky) {
        if ( sticky ) {
            notifySuccess(song.getTitle() + " adlı şarkı " + playlist.getName() + " adlı çalma listesine eklendi.");
        }
    }

    @Override
    public void playNext(int currentPosition, Song song) {
        showMediaInfo(song);
    }

    @Override
    public void playPrevious(int currentPosition, Song song) {
        showMediaInfo(song);
    }

    @Override
    public void publishProgress(SongLoadingStatus songLoadingStatus, Song song) {
        // CLICKED shows the mini player with zeroed times before playback starts, and shows the
        // buffering indicator only for REMOTE songs. ERROR shows the same empty state with only
        // the error button. Other statuses change nothing, and neither case changes currentSong.
        switch (songLoadingStatus) {
            case CLICKED:
                binding.SmallPlayer.setVisibility(View.VISIBLE);
                binding.txtSongTitle.setText(song.getTitle());
                binding.txtSongCurrentTime.setText(R.string.default_song_time);
                binding.txtSongTotalTime.setText(R.string.default_song_time);
                binding.SongProgressView.setProgress(0);

                if (song.getSongDownloadStatus() == SongDownloadStatus.REMOTE) {
                    binding.btnBuffer.setVisibility(View.VISIBLE);
                    binding.btnPlay.setVisibility(View.GONE);
                    binding.btnPause.setVisibility(View.GONE);
                }
                break;
            case ERROR:
                binding.SmallPlayer.setVisibility(View.VISIBLE);
                binding.txtSongTitle.setText(song.getTitle());
                binding.txtSongCurrentTime.setText(R.string.default_song_time);
                binding.txtSongTotalTime.setText(R.string.default_song_time);
                binding.SongProgressView.setProgress(0);
                binding.btnError.setVisibility(View.VISIBLE);
                binding.btnBuffer.setVisibility(View.GONE);
                binding.btnPlay.setVisibility(View.GONE);
                binding.btnPause.setVisibility(View.GONE);
                break;
        }
    }

    private void checkAlreadyPlaying() {
        // Restores the mini player when this activity is created while the manager already has a
        // song, for example after the activity is recreated, and picks the button that matches the
        // manager's playing state.
        currentSong = PM.getManager().currentAudio;
        if (currentSong != null) {
            showMediaInfo(currentSong);
            if (PM.getManager().isPlaying()) {
                switchPauseState();
            } else {
                switchPlayState();
            }
            binding.SmallPlayer.setVisibility(View.VISIBLE);
        }
    }

    private void showMediaInfo(Song currentSong) {
        // The field is set first because setMaxTime and setPGTime read currentSong and not the
        // parameter.
        this.currentSong = currentSong;
        setMaxTime();
        loadSongDetails(currentSong);
        setPGTime(PM.getManager().lastSeekPosition());
    }

    private void loadSongDetails(Song song) {
        binding.txtSongTitle.setText(song.getTitle());
    }

    private void setPGTime(int position) {
        try {
            String pgCurrentDuration = "00.00";
            int pgProgress = 0;
            // Duration is read as seconds and position as milliseconds. A position of 95000 with
            // duration "190" shows "01:35" and (95 * 100) / 190 = 50 percent. A position equal to
            // the raw duration number, or a null song, shows "00.00" and 0.
            if (currentSong != null && position != Long.parseLong(currentSong.getDuration())) {
                pgCurrentDuration = DateUtils.formatElapsedTime(position / 1000);
                Long mediaDuration = Long.parseLong(currentSong.getDuration());
                pgProgress = (int) (((position / 1000) * 100) / mediaDuration);
            }
            binding.txtSongCurrentTime.setText(pgCurrentDuration);
            binding.SongProgressView.setProgress(pgProgress);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void setMaxTime() {
        try {
            // Needs a non-null currentSong whose duration is in seconds; "190" shows as "03:10".
            String totalDuration = DateUtils.formatElapsedTime(Long.parseLong(currentSong.getDuration()));
            binding.txtSongTotalTime.setText(totalDuration);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Song Download Callbacks
    ///////////////////////////////////////////////////////////////////////////

    @SuppressLint("DefaultLocale")
    @Override
    public void onSongDownloadProgress(Song song, int currentProgress) {
        // Repeated values are skipped. The stored value is the raw one; only the displayed value
        // is clamped, so 120 shows 100 and -5 shows 0.
        if ( this.currentProgress != currentProgress ) {
            this.currentProgress = currentProgress;

            if (currentProgress >= 100) currentProgress = 100;
            if (currentProgress <= 0) currentProgress = 0;

            if (binding.DownloadProgress.getVisibility() != View.VISIBLE)
                binding.DownloadProgress.setVisibility(View.VISIBLE);

            binding.txtDownloadInfo.setText(String.format("%s indiriliyor...", song.getShortTitle(30)));
            // %% writes a literal percent sign before the number, so 45 is shown as "%45".
            binding.txtDownloadProgress.setText(String.format("%%%d", currentProgress));
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onSongDownloadStatus(SongDownloadStatus status, Song song) {
        switch(status) {
            // REMOTE shows the mini player with the buffering indicator and makes the song current
            // through showMediaInfo.
            case REMOTE:
                binding.btnError.setVisibility(View.GONE);
                binding.btnBuffer.setVisibility(View.VISIBLE);
                binding.btnPlay.setVisibility(View.GONE);
                binding.btnPause.setVisibility(View.GONE);
                binding.SmallPlayer.setVisibility(View.VISIBLE);
                showMediaInfo(song);
                break;
            case DOWNLOADING:
                binding.DownloadProgress.setVisibility(View.VISIBLE);
                binding.txtDownloadInfo.setText(String.format("%s indiriliyor...", song.getShortTitle(30)));
                binding.txtDownloadProgress.setText("%0");
                this.currentProgress = -1;
                break;
            case SAVED:
                notifySuccess(song.getTitle() + " kaydedildi!");
                // The stored count defaults to 1 and is only read here. The pro dialog appears
                // when it is a multiple of 20, such as 20 or 40.
                if ( Config.isProEnabled() ) {
                    SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
                    int songCount = sharedPref.getInt("PREFS_MUSIC_COUNT", 1);
                    if(songCount % 20 == 0) {
                        new ProDialog(this).show();
                    }
                }
                // Downloads that finish while the musics fragment isn't open increase a stored
                // counter of unseen downloads, shown in newMusicCounter.
                if ( fragmentController.currentFragment != FragmentController.FragmentType.MUSICS_FRAGMENT) {
                    SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
                    int newMusicCount = sharedPref.getInt("PREFS_UNVISITED_DOWNLOAD_COUNT", 0);
                    newMusicCount++;
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putInt("PREFS_UNVISITED_DOWNLOAD_COUNT", newMusicCount);
                    editor.apply();

                    binding.newMusicCounter.setText(String.format("%d", newMusicCount));
                }
                binding.DownloadProgress.setVisibility(View.GONE);
                this.currentProgress = -1;
                break;
            // On failure the download panel stays visible with a failure text and an empty
            // percentage, and an error message is queued.
            case ERROR:
                notifyError(song.getTitle() + " kaydedilemedi!");
                binding.DownloadProgress.setVisibility(View.VISIBLE);
                binding.txtDownloadInfo.setText(String.format("%s indirilemedi!", song.getShortTitle(30)));
                binding.txtDownloadProgress.setText("");
                this.currentProgress = -1;
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Permission Register Callback
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // PERMISSION_REQUEST_CODE is the storage permission request. Whether granted or not, the
            // pending song is cleared so it is handled only once: downloaded if granted, reported
            // as ERROR if denied.
            case PM.PERMISSION_REQUEST_CODE:
                // An empty result array, as when the request is cancelled, counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "İzinler sağlandı. Teşekkür ederiz.", Toast.LENGTH_SHORT).show();
                    if(PM.get().pendingSong != null) {
                        PM.downloadSong(PM.get().pendingSong);
                        PM.get().pendingSong = null;
                    }
                } else {
                    Toast.makeText(this, "İzinler alınamadı. Şarkıları kaydedebilmeniz için bu izinleri almak zorundayız.", Toast.LENGTH_SHORT).show();
                    if(PM.get().pendingSong != null) {
                        PM.notifySongDownloadStatus(SongDownloadStatus.ERROR, PM.get().pendingSong);
                        PM.get().pendingSong = null;
                    }
                }
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Basic Notifications (One-Time Notifications)
    ///////////////////////////////////////////////////////////////////////////

    public enum InAppNotificationType {
        DEFAULT, SUCCESS, ERROR, SONG
    }

    /**
     * A queued message. Only DEFAULT messages use the icon and only SONG messages use the song;
     * each setter returns this so that calls can be chained.
     */
    public class InAppNotification {
        private InAppNotificationType notificationType;
        private String text;
        private Drawable icon = null;
        private Song song = null;

        public InAppNotificationType getNotificationType() {
            return notificationType;
        }

        public InAppNotification setNotificationType(InAppNotificationType notificationType) {
            this.notificationType = notificationType;
            return this;
        }

        public String getText() {
            return text;
        }

        public InAppNotification setText(String text) {
            this.text = text;
            return this;
        }

        public Drawable getIcon() {
            return icon;
        }

        public InAppNotification setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Song getSong() {
            return song;
        }

        public InAppNotification setSong(Song song) {
            this.song = song;
            return this;
        }
    }

    /**
     * First-in, first-out queue: new messages go to the end and index 0 is always the next one
     * shown.
     */
    public ArrayList<InAppNotification> inAppNotifications = new ArrayList<>();
    /**
     * True while a message is on screen and during the 500 ms gap after it hides, so new messages
     * wait in the queue instead of replacing it.
     */
    private boolean isInAppNotificationIsShowing = false;
    private boolean isSkipped = false;

    /**
     * Each notify method queues one message and then calls the handler, which returns at once if
     * another message is already showing.
     */
    public void notifySuccess(String message) {
        inAppNotifications.add(new InAppNotification()
                .setNotificationType(InAppNotificationType.SUCCESS)
                .setText(message));
        handleInAppNotifications();
    }

    public void notifyError(String message) {
        inAppNotifications.add(new InAppNotification()
                .setNotificationType(InAppNotificationType.ERROR)
                .setText(message));
        handleInAppNotifications();
    }

    public void notifyDefault(String message, Drawable icon) {
        inAppNotifications.add(new InAppNotification()
                .setNotificationType(InAppNotificationType.DEFAULT)
                .setText(message)
                .setIcon(icon));
        handleInAppNotifications();
    }

    public void notifySong(Song song) {
        inAppNotifications.add(new InAppNotification()
                .setNotificationType(InAppNotificationType.SONG)
                .setSong(song));
        handleInAppNotifications();
    }

    /**
     * Shows the head of the queue for 4000 ms, hides it, waits 500 ms, clears the flag and calls
     * itself for the next message. Three messages queued together appear at 0, 4.5 and 9 seconds.
     * With an empty queue it only hides the view.
     */
    public void handleInAppNotifications() {
        if ( inAppNotifications.size() == 0 ) {
            binding.Notification.setVisibility(View.GONE);
            return;
        } else {
            if ( isInAppNotificationIsShowing ) return;
        }

        isInAppNotificationIsShowing = true;
        InAppNotification current = inAppNotifications.get(0);

        // SUCCESS and ERROR use fixed icons, DEFAULT uses the caller's icon, and SONG builds its
        // text from the song's title.
        switch ( current.getNotificationType() ) {
            case DEFAULT:
                binding.Notification.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_light_stroke_oval_default));
                binding.NotificationIcon.setImageDrawable(current.getIcon());
                binding.NotificationText.setText(current.getText());
                break;
            case SUCCESS:
                binding.Notification.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_light_stroke_oval_green));
                binding.NotificationIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_added));
                binding.NotificationText.setText(current.getText());
                break;
            case ERROR:
                binding.Notification.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_light_stroke_oval_red));
                binding.NotificationIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_error));
                binding.NotificationText.setText(current.getText());
                break;
            case SONG:
                binding.Notification.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_light_stroke_oval_default));
                binding.NotificationIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_music_library));
                binding.NotificationText.setText(String.format("%s çalınıyor...", current.getSong().getTitle()));
                break;
        }
        // The message leaves the queue as it is shown, so the next size check counts only the
        // messages still waiting.
        inAppNotifications.remove(0);
        binding.Notification.setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> {
            binding.Notification.setVisibility(View.GONE);
            new Handler().postDelayed(() -> {
                isInAppNotificationIsShowing = false;
                handleInAppNotifications();
            }, 500);
        }, 4000);
    }
}
