/*
 * Shows a list of songs from one of three sources: the songs stored in the local database, the
 * trending chart of a SoundCloud genre, or a SoundCloud playlist. The builder-style setters pick
 * the source and its genre or playlist before the fragment runs. init builds the adapter, ready
 * wires the list and its controls, and execution starts the first load. Every load tags each song
 * with its download status and play state, adds it to the adapter on a worker thread, then shows
 * the list on the UI thread. The two remote sources page through offset and limit as the adapter
 * asks for more, and player and download callbacks redraw single rows and switch the play-all
 * button between its two modes.
 */
package com.caldeno.music.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.caldeno.music.Config;
import com.caldeno.music.R;
import com.caldeno.music.api.responses.SoundCloudChartResponse;
import com.caldeno.music.api.responses.SoundCloudPlaylistResponse;
import com.caldeno.music.api.responses.SoundCloudSearchResponse;
import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.SongDAO;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.models.Genre;
import com.caldeno.music.backend.models.Playlist;
import com.caldeno.music.backend.player.Logger;
import com.caldeno.music.backend.tasks.DatabaseTask;
import com.caldeno.music.backend.utils.DatabaseExecutionListener;
import com.caldeno.music.backend.utils.SongDownloadStatus;
import com.caldeno.music.databinding.FragmentMusicsBinding;
import com.caldeno.music.ui.GlideApp;
import com.caldeno.music.ui.activities.MainActivity;
import com.caldeno.music.ui.adapters.SongAdapter;
import com.caldeno.music.ui.core.BaseMusicFragment;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MusicsFragment extends BaseMusicFragment<FragmentMusicsBinding, MainActivity> {

    /**
     * offset is the start of the last page requested (a page back after a failed request), and
     * limit is the page size used for both genre and playlist loads.
     */
    private int offset = 0, limit = 10;
    /**
     * Must be set through genre() when the source is GENRE: ready, loadGenre, the play-all button
     * and onPlaylistChanged all dereference it in that mode.
     */
    private Genre currentGenre = null;
    /**
     * Must be set through playlist() when the source is PLAYLIST, for the same reason as
     * currentGenre.
     */
    private Playlist currentPlaylist = null;
    /**
     * The default ALL reads neither currentGenre nor currentPlaylist and never pages.
     */
    private MusicsFragmentSource fragmentSource = MusicsFragmentSource.ALL;

    /**
     * Built in init and set to null in onDestroyView, so the asynchronous callbacks below check it
     * for null before they touch the list.
     */
    private SongAdapter songAdapter;
    /**
     * Placeholder drawable for the header image while Glide loads the cover.
     */
    private Drawable defaultArt;
    /**
     * isAppBarLayoutCollapsed is kept up to date by the offset listener in ready, and
     * openSearchBar reads it to decide whether to collapse the bar.
     */
    private boolean isAppBarLayoutCollapsed = false, isSearchBarOpened = false;

    /**
     * Returns this so the setters can be chained; the source has to be set before init runs,
     * because init branches on it.
     */
    public MusicsFragment source(MusicsFragmentSource source) {
        this.fragmentSource = source;
        return this;
    }

    public MusicsFragment genre(Genre genre) {
        this.currentGenre = genre;
        return this;
    }

    public MusicsFragment playlist(Playlist playlist) {
        this.currentPlaylist = playlist;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_musics;
    }

    @Override
    public boolean init() {
        // ready and execution both use the adapter built here, so init has to run before either of
        // them.
        this.songAdapter = new SongAdapter(activity().getApplicationContext(), this.songListener)
                .setGlideRequests(GlideApp.with(this));

        // Only the paged sources show the loading view up front and take the load listener; ALL
        // loads once from the database and hides the back button.
        if (this.fragmentSource != MusicsFragmentSource.ALL) {
            binding().LoadingView.setVisibility(View.VISIBLE);
            this.songAdapter.setLoadListener(this.loadListener);
        } else {
            binding().btnBack.setVisibility(View.GONE);
        }

        // Loaded once and reused as the placeholder for every header image request.
        this.defaultArt = getResources().getDrawable(R.drawable.bg_default_album_art);

        return true;
    }

    @Override
    public void execution() {
        // Pauses the calling thread for 100 ms before the load starts; an interrupt only prints
        // its stack trace, and the load goes on.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        switch (this.fragmentSource) {
            case ALL:
                //loads all the downloaded songs and syncs them in the list
                new DatabaseTask<>(new DatabaseExecutionListener<List<Song>>() {
                    @Override
                    public List<Song> onExecution(SongDAO songDAO) {
                        return songDAO.getAll();
                    }

                    @Override
                    public void onResult(final List<Song> foundSongs) {
                        // onDestroyView drops songAdapter: a result that comes after the view is
                        // gone is left unread, and the worker keeps the adapter it started with.
                        final SongAdapter adapter = songAdapter;
                        if (adapter == null)
                            return;
                        // Download and focus checks run on a separate thread. Each song goes in
                        // through addSong(s, false), and the list is shown once, by the single
                        // refreshSongs call on the UI thread.
                        new Thread(() -> {
                            for (Song s : foundSongs) {
                                if (PM.isSongDownloaded(s.getYoutubeId()))
                                    s.setSongDownloadStatus(SongDownloadStatus.SAVED);
                                else
                                    s.setSongDownloadStatus(SongDownloadStatus.REMOTE);

                                // The song PM reports as focused becomes this fragment's current
                                // song and starts playing. Every other song starts in
                                // STATE_NONE.
                                if (PM.isSongFocused(s)) {
                                    setCurrentSong(s);
                                    s.setPlayState(PlaybackStateCompat.STATE_PLAYING);
                                } else
                                    s.setPlayState(PlaybackStateCompat.STATE_NONE);

                                adapter.addSong(s, false);
                            }

                            // The field is read again here because the view may have been
                            // destroyed while the worker ran; the count shows the size of the
                            // adapter's full song list, not the filtered one.
                            activity().runOnUiThread(() -> {
                                if (songAdapter == null)
                                    return;
                                songAdapter.refreshSongs();
                                binding().txtInfo.setText(songAdapter.songList.size() + " Şarkı");
                                binding().txtInfo.setVisibility(View.VISIBLE);
                                binding().LoadingView.setVisibility(View.GONE);
                            });
                        }).start();
                    }
                });
                break;

            case GENRE:
                //loads the trending songs of the genre
                loadGenre(offset, limit);
                break;

            case PLAYLIST:
                //get the songs in the given playlist
                loadPlaylist(offset, limit);
                break;
        }
    }

    @Override
    public boolean ready() {
        // A vertical linear layout; the divider below takes its orientation from this layout
        // manager, so the manager has to be set first.
        binding().RecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                binding().RecyclerView.getContext(),
                ((LinearLayoutManager) binding().RecyclerView.getLayoutManager()).getOrientation()
        );
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_recycler_view_light));
        binding().RecyclerView.addItemDecoration(dividerItemDecoration);
        // Fixed size, nested scrolling off, a cache of 20 row views and a high-quality drawing
        // cache are all tuning for the list and do not change what it shows.
        binding().RecyclerView.setHasFixedSize(true);
        binding().RecyclerView.setNestedScrollingEnabled(false);
        binding().RecyclerView.setItemViewCacheSize(20);
        binding().RecyclerView.setDrawingCacheEnabled(true);
        binding().RecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Stable ids have to be switched on before setAdapter, because RecyclerView.Adapter
        // refuses the change once it has registered observers.
        songAdapter.setHasStableIds(true);
        binding().RecyclerView.setAdapter(songAdapter);

        // Treats the bar as collapsed when only the action bar is left showing. With a total
        // scroll range of 400 px and an action bar of 56 px, an offset of -344 sets the flag, an
        // offset of -200 clears it, and an offset of 0 leaves it as it was.
        binding().AppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange() - binding().ActionBar.getMeasuredHeight()) {
                if (!isAppBarLayoutCollapsed) {
                    isAppBarLayoutCollapsed = true;
                }
            } else if (verticalOffset == 0) {
            } else { // somewhere in between
                if (isAppBarLayoutCollapsed) {
                    isAppBarLayoutCollapsed = false;
                }
            }
        });

        // Closing is delayed by 100 ms through a Handler on the calling thread's looper.
        binding().btnBack.setOnClickListener(v -> new Handler().postDelayed(() -> PM.fm().closeGenre(), 100));
        // Each edit runs the adapter's filter on the new text; the setText("") in closeSearchBar
        // also passes through here and filters with an empty string.
        binding().etxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                songAdapter.getFilter().filter(s.toString());
            }
        });

        // The search and delete buttons open and close the search bar, and they swap visibility
        // with each other.
        binding().btnSearch.setOnClickListener(v -> openSearchBar());
        binding().btnDelete.setOnClickListener(v -> closeSearchBar());

        // Sets the title and marks the button as playing when the player is already on this exact
        // list, using the same tests as onPlaylistChanged.
        switch (this.fragmentSource) {
            case ALL:
                binding().txtLargeTitle.setText("Müziklerim");
                // The ALL list is identified by ALL_SONGS together with the playlist id -1, the
                // same id that play-all passes to PM.setPlaylist.
                if (PM.get().playlistType == PM.PlaylistType.ALL_SONGS &&
                        PM.get().currentPlaylistID == -1)
                    setPlayingMode();
                break;

            case GENRE:
                binding().txtLargeTitle.setText(this.currentGenre.getName());
                if (PM.get().playlistType == PM.PlaylistType.GENRE &&
                        PM.get().currentGenreID.equalsIgnoreCase(this.currentGenre.getId()))
                    setPlayingMode();
                break;

            case PLAYLIST:
                binding().txtLargeTitle.setText(this.currentPlaylist.getName());
                if (PM.get().playlistType == PM.PlaylistType.ONLINE_PLAYLIST &&
                        PM.get().currentOnlinePlaylistID.equalsIgnoreCase(this.currentPlaylist.getPlaylistID()))
                    setPlayingMode();
                break;
        }

        // The count text stays hidden until a load has finished and filled it in.
        binding().txtInfo.setVisibility(View.INVISIBLE);

        // The button toggles: when the player is already on this list it stops the player;
        // otherwise it hands the filtered list to the player and starts the first song in it.
        binding().btnPlayAll.setOnClickListener(v -> {
            // The empty check uses the full song list, and the toast explains that the list is
            // empty.
            if (this.songAdapter.songList.size() <= 0) {
                Toast.makeText(activity().getApplicationContext(), "Bu liste boş! Hemen müzik kaydetmeye başla!", Toast.LENGTH_SHORT).show();
                return;
            }
            switch (this.fragmentSource) {
                case ALL:
                    if (PM.get().playlistType == PM.PlaylistType.ALL_SONGS &&
                            PM.get().currentPlaylistID == -1) {
                        PM.stopPlayer();
                        return;
                    }

                    // The name and the -1L id given here are what the ALL checks in ready,
                    // onSongClicked and onPlaylistChanged look for.
                    PM.setPlaylist("Tüm Müzikler", -1L, this.songAdapter.filterList);
                    PM.playSong(this.songAdapter.filterList.get(0));
                    break;

                case GENRE:
                    if (PM.get().playlistType == PM.PlaylistType.GENRE
                            && PM.get().currentGenreID.equalsIgnoreCase(this.currentGenre.getId())) {
                        PM.stopPlayer();
                        return;
                    }

                    PM.setPlaylist(this.currentGenre, this.songAdapter.filterList);
                    PM.playSong(this.songAdapter.filterList.get(0));
                    break;

                case PLAYLIST:
                    if (PM.get().playlistType == PM.PlaylistType.ONLINE_PLAYLIST &&
                            PM.get().currentOnlinePlaylistID.equalsIgnoreCase(this.currentPlaylist.getPlaylistID())) {
                        PM.stopPlayer();
                        return;
                    }

                    PM.setPlaylist(this.currentPlaylist, this.songAdapter.filterList);
                    PM.playSong(this.songAdapter.filterList.get(0));
                    break;
            }
        });

        return true;
    }

    /**
     * Handles taps on rows: a song tap, an options request and a download request.
     */
    private SongAdapter.SongListener songListener = new SongAdapter.SongListener() {
        @Override
        public void onSongClicked(Song song) {
            //clicking a song plays it with the current list
            switch (fragmentSource) {
                case ALL:
                    // The player's list is replaced with the filtered list only when it is not
                    // already this list, so a tap inside the list that is playing keeps the
                    // current queue and just jumps to the song.
                    if (PM.get().playlistType != PM.PlaylistType.ALL_SONGS ||
                            PM.get().currentPlaylistID != -1)
                        PM.setPlaylist("Tüm Müzikler", -1L, songAdapter.filterList);
                    break;

                case GENRE:
                    if (PM.get().playlistType != PM.PlaylistType.GENRE ||
                            !PM.get().currentGenreID.equalsIgnoreCase(currentGenre.getId()))
                        PM.setPlaylist(currentGenre, songAdapter.filterList);
                    break;

                case PLAYLIST:
                    if (PM.get().playlistType != PM.PlaylistType.ONLINE_PLAYLIST ||
                            !PM.get().currentOnlinePlaylistID.equalsIgnoreCase(currentPlaylist.getPlaylistID()))
                        PM.setPlaylist(currentPlaylist, songAdapter.filterList);
                    break;
            }

            // Runs in every mode, after any playlist switch.
            PM.playSong(song);
        }

        @Override
        public void onSongOptionsRequest(Song song, View view) {
            // Opens the song menu anchored to the tapped view.
            PM.showMenuForSong(activity(), view, song);
        }

        @Override
        public void onSongDownloadRequest(Song song, View view) {
            PM.downloadSong(song);
        }
    };

    /**
     * Only attached for GENRE and PLAYLIST (see init). A request is made only from
     * STATE_LOAD_MORE, and the state changes to STATE_LOADING first, so repeated triggers while a
     * page is in flight do nothing.
     */
    private SongAdapter.LoadListener loadListener = () -> {
        switch (fragmentSource) {
            case GENRE:
                if (songAdapter.getLoadMoreState() == SongAdapter.LoadMoreState.STATE_LOAD_MORE) {
                    songAdapter.setLoadMoreState(SongAdapter.LoadMoreState.STATE_LOADING);
                    // The offset moves forward one page before the request: with limit 10 it goes
                    // 0, 10, 20. onFailure steps it back if the request fails.
                    offset += limit;
                    loadGenre(offset, limit);
                }
                break;

            case PLAYLIST:
                if (songAdapter.getLoadMoreState() == SongAdapter.LoadMoreState.STATE_LOAD_MORE) {
                    songAdapter.setLoadMoreState(SongAdapter.LoadMoreState.STATE_LOADING);
                    offset += limit;
                    loadPlaylist(offset, limit);
                }
                break;
        }
    };

    /**
     * In ALL the list only holds saved songs, so a deleted song's row is removed; the remote lists
     * keep the row and mark it REMOTE.
     */
    @Override
    public void onSongDeleted(Song song, boolean success) {
        switch (this.fragmentSource) {
            case ALL:
                this.songAdapter.removeSongById(song.getYoutubeId());
                break;

            case GENRE:
            case PLAYLIST:
                song.setSongDownloadStatus(SongDownloadStatus.REMOTE);
                this.songAdapter.notifySong(song);
                break;
        }
    }

    /**
     * Hides the load-more row during a search and collapses the app bar with an animation if it is
     * not collapsed already.
     */
    private void openSearchBar() {
        this.songAdapter.isLoadMoreVisible = false;
        this.songAdapter.notifyDataSetChanged();
        this.isSearchBarOpened = true;
        if (!this.isAppBarLayoutCollapsed)
            binding().AppBarLayout.setExpanded(false, true);

        binding().btnPlayAll.setVisibility(View.GONE);
        binding().etxtSearch.setVisibility(View.VISIBLE);
        // The back button exists only for the paged sources, which is why it is hidden and
        // restored only when the source is not ALL.
        if (this.fragmentSource != MusicsFragmentSource.ALL)
            binding().btnBack.setVisibility(View.GONE);
        binding().btnOptions.setVisibility(View.GONE);
        binding().btnSearch.setVisibility(View.INVISIBLE);
        binding().btnDelete.setVisibility(View.VISIBLE);

        // After 100 ms the field gets focus and the keyboard is shown, but only if the field is
        // still visible, so a search bar closed within that delay does not bring the keyboard up.
        new Handler().postDelayed(() -> {
            if (binding().etxtSearch.getVisibility() == View.VISIBLE) {
                binding().etxtSearch.requestFocus();
                InputMethodManager keyboard = (InputMethodManager)
                        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (keyboard != null)
                    keyboard.showSoftInput(binding().etxtSearch, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }

    /**
     * Reverses openSearchBar: the load-more row comes back, the field is emptied, which resets the
     * filter through the watcher, and the keyboard is hidden using the field's window token.
     */
    private void closeSearchBar() {
        this.songAdapter.isLoadMoreVisible = true;
        this.songAdapter.notifyDataSetChanged();
        this.isSearchBarOpened = false;

        binding().etxtSearch.setVisibility(View.INVISIBLE);
        binding().btnOptions.setVisibility(View.INVISIBLE);
        binding().btnDelete.setVisibility(View.INVISIBLE);
        if (this.fragmentSource != MusicsFragmentSource.ALL)
            binding().btnBack.setVisibility(View.VISIBLE);
        binding().btnPlayAll.setVisibility(View.VISIBLE);
        binding().btnSearch.setVisibility(View.VISIBLE);
        binding().etxtSearch.setText("");
        binding().etxtSearch.clearFocus();
        InputMethodManager keyboard = (InputMethodManager) getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard != null)
            keyboard.hideSoftInputFromWindow(binding().etxtSearch.getWindowToken(), 0);
    }

    /**
     * refresh records that a download status changed while the fragment was stopped;
     * isVisibleToUser is true between onStart and onStop.
     */
    private boolean refresh = false;
    private boolean isVisibleToUser = false;

    /**
     * A status change that came in while the fragment was stopped is applied here with one full
     * redraw, and the flag is then cleared.
     */
    @Override
    public void onStart() {
        super.onStart();
        isVisibleToUser = true;
        if (this.refresh) {
            this.songAdapter.notifyDataSetChanged();
            this.refresh = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isVisibleToUser = false;
    }

    /**
     * In ALL only a song that reaches SAVED is added, followed by a refresh; other statuses are
     * ignored there. The remote lists update the status of the song and redraw its row.
     */
    @Override
    public void onSongDownloadStatus(SongDownloadStatus status, Song song) {
        //updates the status according to the downloads
        switch (this.fragmentSource) {
            case ALL:
                if (status == SongDownloadStatus.SAVED) {
                    song.setSongDownloadStatus(status);
                    this.songAdapter.addSong(song, false);
                    this.songAdapter.refreshSongs();
                }
                break;
            case GENRE:
            case PLAYLIST:
                song.setSongDownloadStatus(status);
                songAdapter.notifySong(song);
                break;
        }

        //refresh the list once the fragment becomes visible again
        if (!this.isVisibleToUser)
            this.refresh = true;
    }

    /**
     * Progress is only printed to standard output, for example a tab, the title, three tabs and
     * then "%42" for 42 percent.
     */
    @Override
    public void onSongDownloadProgress(Song song, int percentage) {
        System.out.println("\t" + song.getTitle() + " \t\t\t%" + percentage);
    }

    @Override
    public void updatePlayState(int playState) {
        Logger.e("updatePlaybackState: ", playState + "");
        // Incoming none, stopped and buffering all show as none on the row, while paused, playing
        // and error are copied through unchanged. Any other value leaves the row as it is, and
        // nothing happens without a current song.
        switch (playState) {
            // Each case changes the stored current song and then redraws its row through
            // notifySong.
            case PlaybackStateCompat.STATE_NONE:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_NONE);
                    songAdapter.notifySong(getCurrentSong());
                }
                break;

            case PlaybackStateCompat.STATE_STOPPED:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_NONE);
                    songAdapter.notifySong(getCurrentSong());
                }
                break;

            case PlaybackStateCompat.STATE_PAUSED:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_PAUSED);
                    songAdapter.notifySong(getCurrentSong());
                }
                break;

            case PlaybackStateCompat.STATE_PLAYING:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_PLAYING);
                    songAdapter.notifySong(getCurrentSong());
                }
                break;

            case PlaybackStateCompat.STATE_BUFFERING:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_NONE);
                    songAdapter.notifySong(getCurrentSong());
                }
                break;

            case PlaybackStateCompat.STATE_ERROR:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_ERROR);
                    songAdapter.notifySong(getCurrentSong());
                }
                break;
        }
    }

    /**
     * playCurrent, playNext and playPrevious all make the given song current and redraw its row;
     * only the new song's row is redrawn here.
     */
    @Override
    public void playCurrent(int index, Song song) {
        setCurrentSong(song);
        songAdapter.notifySong(getCurrentSong());
    }

    @Override
    public void playNext(int newIndex, Song song) {
        setCurrentSong(song);
        songAdapter.notifySong(getCurrentSong());
    }

    @Override
    public void playPrevious(int newIndex, Song song) {
        setCurrentSong(song);
        songAdapter.notifySong(getCurrentSong());
    }

    /**
     * Clearing the adapter is what the null checks in the asynchronous callbacks test for, and the
     * listener is dropped with it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.songAdapter = null;
        this.songListener = null;
    }

    /**
     * The row is redrawn whether or not the rename succeeded.
     */
    @Override
    public void onSongRenamed(Song song, boolean success) {
        this.songAdapter.notifySong(song);
    }

    /**
     * Keeps the play-all button in step with the player: playing mode when the new list is this
     * fragment's list, play-all mode otherwise.
     */
    @Override
    public void onPlaylistChanged(PM.PlaylistType playlistType, long playlistID, String onlineId) {
        switch (this.fragmentSource) {
            case ALL:
                // ALL is active only for ALL_SONGS with id -1. GENRE and PLAYLIST compare
                // onlineId to their own id, ignoring case.
                if (playlistType == PM.PlaylistType.ALL_SONGS && playlistID == -1)
                    setPlayingMode();
                else
                    setPlayAllMode();
                break;

            case GENRE:
                if (playlistType == PM.PlaylistType.GENRE &&
                        onlineId.equalsIgnoreCase(this.currentGenre.getId()))
                    setPlayingMode();
                else
                    setPlayAllMode();
                break;

            case PLAYLIST:
                if (playlistType == PM.PlaylistType.ONLINE_PLAYLIST &&
                        onlineId.equalsIgnoreCase(this.currentPlaylist.getPlaylistID()))
                    setPlayingMode();
                else
                    setPlayAllMode();
                break;
        }
    }

    /**
     * Playing mode: the "OYNATILIYOR" label, the selected state and the accent colour.
     */
    private void setPlayingMode() {
        binding().btnPlayAll.setText("OYNATILIYOR");
        binding().btnPlayAll.setSelected(true);
        binding().btnPlayAll.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Play-all mode: the "BU LİSTEYİ OYNAT" label, unselected, with light grey text.
     */
    private void setPlayAllMode() {
        binding().btnPlayAll.setText("BU LİSTEYİ OYNAT");
        binding().btnPlayAll.setSelected(false);
        binding().btnPlayAll.setTextColor(Color.parseColor("#e0e0e0"));
    }

    /**
     * Requests one page of the genre's trending chart and appends it to the adapter; the offset
     * and limit arguments are the values for this request, while the offset field is the one the
     * load listener advances.
     */
    private void loadGenre(int offset, int limit) {
        // The chart is named "trending", and the genre key is built as "soundcloud:genres:"
        // followed by the genre id.
        getSoundCloudApiv2Routes()
                .getChart(Config.getClientID(), "trending", String.format(
                        "soundcloud:genres:%s", this.currentGenre.getId()), limit, offset)
                .enqueue(new Callback<SoundCloudChartResponse>() {
                    @Override
                    @SuppressLint("DefaultLocale")
                    public void onResponse(Call<SoundCloudChartResponse> call, final Response<SoundCloudChartResponse> response) {
                        // onDestroyView drops songAdapter: a reply that comes after the view is
                        // gone is left unread, and the worker keeps the adapter it started with.
                        final SongAdapter adapter = songAdapter;
                        if (adapter == null)
                            return;
                        // A reply without a body (an error status) is a page that never came.
                        if (response.body() == null) {
                            onFailure(call, null);
                            return;
                        }
                        // An empty or missing song list means the chart has no more pages: loading
                        // stops and no further load more is offered.
                        if (response.body().getPlaylistSongsList() == null ||
                                response.body().getPlaylistSongsList().size() == 0) {
                            songAdapter.setLoadMoreState(SongAdapter.LoadMoreState.STATE_ALL_LOADED);
                            binding().LoadingView.setVisibility(View.GONE);
                            return;
                        }

                        new Thread(() -> {
                            SongAdapter.LoadMoreState loadMoreState;
                            // A page shorter than the limit is the last one. With limit 10, a page
                            // of 7 songs ends loading, while a full page of 10 leaves load more
                            // open.
                            if (response.body().getPlaylistSongsList().size() < limit)
                                loadMoreState = SongAdapter.LoadMoreState.STATE_ALL_LOADED;
                            else
                                loadMoreState = SongAdapter.LoadMoreState.STATE_LOAD_MORE;

                            for (SoundCloudChartResponse.SoundCloudPlaylistTrackResponse trackResponse :
                                    response.body().getPlaylistSongsList()) {
                                final Song song = new Song();
                                song.setTitle(trackResponse.track.getTitle());
                                // The track's numeric id is stored as a string through
                                // setYoutubeId; the download check, focus check and the cover file
                                // name all key on this value.
                                song.setYoutubeId(String.valueOf(trackResponse.track.getId()));
                                song.setHighResCoverUrl(trackResponse.track.getArtworkUrl());
                                song.setSongSource(0);
                                song.setChannel(trackResponse.track.getUser().getUsername());

                                if (PM.isSongDownloaded(song.getYoutubeId()))
                                    song.setSongDownloadStatus(SongDownloadStatus.SAVED);
                                else
                                    song.setSongDownloadStatus(SongDownloadStatus.REMOTE);

                                // The song the player reports as focused becomes this fragment's
                                // current song and is shown as playing; every other song starts in
                                // STATE_NONE.
                                if (PM.isSongFocused(song)) {
                                    setCurrentSong(song);
                                    song.setPlayState(PlaybackStateCompat.STATE_PLAYING);
                                } else
                                    song.setPlayState(PlaybackStateCompat.STATE_NONE);

                                // The stream address is the track URI with "/stream?client_id="
                                // and the client id added to it.
                                song.setDataUrl(String.format("%s/stream?client_id=%s",
                                        trackResponse.track.getUri(), Config.getClientID()));
                                // The duration is divided by 1000 and truncated toward zero, so
                                // 215480 becomes "215".
                                song.setDuration(String.valueOf((int) (trackResponse.track.getDuration().intValue() / 1000.0f)));
                                adapter.addSong(song, false);
                            }

                            // The header shows the first song of the filtered list, read on the
                            // worker after this page has been added.
                            final Song song0 = adapter.filterList.get(0);
                            activity().runOnUiThread(() -> {
                                if (songAdapter == null)
                                    return;
                                // A downloaded song's cover is read from a file in Config.DIR
                                // named after the song id plus ".hcvr"; otherwise the very high
                                // resolution cover address is loaded, with the default art as
                                // placeholder in both cases.
                                if (PM.isSongDownloaded(song0.getYoutubeId()))
                                    GlideApp.with(MusicsFragment.this)
                                            .load(new File(Config.DIR, String.format("%s.hcvr", song0.getYoutubeId())))
                                            .placeholder(defaultArt)
                                            .fitCenter()
                                            .into(binding().HeaderImageView);
                                else
                                    GlideApp.with(MusicsFragment.this)
                                            .load(song0.getVeryHighResCoverUrl())
                                            .placeholder(defaultArt)
                                            .fitCenter()
                                            .into(binding().HeaderImageView);

                                // The page's load state is applied only after the songs are in,
                                // followed by one refresh and the updated count.
                                songAdapter.setLoadMoreState(loadMoreState);
                                songAdapter.refreshSongs();
                                binding().txtInfo.setText(String.format("%d Şarkı", songAdapter.songList.size()));
                                binding().txtInfo.setVisibility(View.VISIBLE);
                                binding().LoadingView.setVisibility(View.GONE);
                            });
                        }).start();
                    }

                    @Override
                    public void onFailure(Call<SoundCloudChartResponse> call, Throwable t) {
                        // The loading view goes, and the next load-more tap asks for this page
                        // again (the load listener advanced offset before the request).
                        if (songAdapter == null)
                            return;
                        // Steps the field back to one page before the page that failed. A failed
                        // first load with limit 10 sets it to -10, so the next load-more tap adds
                        // 10 and asks for offset 0 again; a failed page at 20 leaves 10, and the
                        // retry asks for 20.
                        MusicsFragment.this.offset = offset - limit;
                        songAdapter.setLoadMoreState(SongAdapter.LoadMoreState.STATE_LOAD_MORE);
                        binding().LoadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Pages through a playlist in the same way as loadGenre, but through the other API route, with
     * each element a search response that is read directly rather than through a track field.
     */
    private void loadPlaylist(int offset, int limit) {
        // The request passes the playlist id, the client id, the limit and the offset.
        getSoundCloudApiRoutes().getPlaylist(this.currentPlaylist.getPlaylistID(), Config.getClientID(), limit, offset).enqueue(new Callback<SoundCloudPlaylistResponse>() {
            @Override
            @SuppressLint("DefaultLocale")
            public void onResponse(Call<SoundCloudPlaylistResponse> call, Response<SoundCloudPlaylistResponse> response) {
                // onDestroyView drops songAdapter: a reply that comes after the view is gone is
                // left unread, and the worker keeps the adapter it started with.
                final SongAdapter adapter = songAdapter;
                if (adapter == null)
                    return;
                // A reply without a body (an error status) is a page that never came.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                if (response.body().getPlaylistSongsList() == null || response.body().getPlaylistSongsList().size() == 0) {
                    songAdapter.setLoadMoreState(SongAdapter.LoadMoreState.STATE_ALL_LOADED);
                    binding().LoadingView.setVisibility(View.GONE);
                    return;
                }

                new Thread(() -> {
                    SongAdapter.LoadMoreState loadMoreState;
                    // Same last-page rule as the genre: fewer songs than the limit means
                    // everything has been loaded.
                    if (response.body().getPlaylistSongsList().size() < limit) {
                        loadMoreState = SongAdapter.LoadMoreState.STATE_ALL_LOADED;
                    } else {
                        loadMoreState = SongAdapter.LoadMoreState.STATE_LOAD_MORE;
                    }

                    for (SoundCloudSearchResponse trackResponse : response.body().getPlaylistSongsList()) {
                        final Song song = new Song();
                        song.setTitle(trackResponse.getTitle());
                        song.setYoutubeId(String.valueOf(trackResponse.getId()));
                        song.setHighResCoverUrl(trackResponse.getArtworkUrl());
                        song.setSongSource(0);
                        song.setChannel(trackResponse.getUser().getUsername());

                        if (PM.isSongDownloaded(song.getYoutubeId()))
                            song.setSongDownloadStatus(SongDownloadStatus.SAVED);
                        else
                            song.setSongDownloadStatus(SongDownloadStatus.REMOTE);

                        if (PM.isSongFocused(song)) {
                            setCurrentSong(song);
                            song.setPlayState(PlaybackStateCompat.STATE_PLAYING);
                        } else
                            song.setPlayState(PlaybackStateCompat.STATE_NONE);

                        song.setDataUrl(String.format("%s/stream?client_id=%s",
                                trackResponse.getUri(), Config.getClientID()));
                        // Same truncating division by 1000 as for genre tracks.
                        song.setDuration(String.valueOf((int) (trackResponse.getDuration().intValue() / 1000.0f)));
                        adapter.addSong(song, false);
                    }

                    // The header image and the count text are updated exactly as for a genre page.
                    final Song song0 = adapter.filterList.get(0);
                    activity().runOnUiThread(() -> {
                        if (songAdapter == null)
                            return;
                        if (PM.isSongDownloaded(song0.getYoutubeId()))
                            GlideApp.with(MusicsFragment.this)
                                    .load(new File(Config.DIR, String.format("%s.hcvr", song0.getYoutubeId())))
                                    .placeholder(defaultArt)
                                    .fitCenter()
                                    .into(binding().HeaderImageView);
                        else
                            GlideApp.with(MusicsFragment.this)
                                    .load(song0.getVeryHighResCoverUrl())
                                    .placeholder(defaultArt)
                                    .fitCenter()
                                    .into(binding().HeaderImageView);

                        songAdapter.setLoadMoreState(loadMoreState);
                        songAdapter.refreshSongs();
                        binding().txtInfo.setText(String.format("%d Şarkı", songAdapter.songList.size()));
                        binding().txtInfo.setVisibility(View.VISIBLE);
                        binding().LoadingView.setVisibility(View.GONE);
                    });
                }).start();
            }

            @Override
            public void onFailure(Call<SoundCloudPlaylistResponse> call, Throwable t) {
                // Same as for a genre page: the loading view goes and load more asks again.
                if (songAdapter == null)
                    return;
                // Same step back as for a genre page: the next load-more tap requests the failed
                // page again.
                MusicsFragment.this.offset = offset - limit;
                songAdapter.setLoadMoreState(SongAdapter.LoadMoreState.STATE_LOAD_MORE);
                binding().LoadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * ALL lists the songs in the local database without paging; GENRE and PLAYLIST page through
     * the SoundCloud API and need currentGenre or currentPlaylist respectively.
     */
    public enum MusicsFragmentSource {
        ALL, GENRE, PLAYLIST
    }

}
