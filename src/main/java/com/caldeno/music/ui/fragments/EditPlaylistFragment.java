/*
 * Lets the user choose which songs from the whole library belong to one playlist, then saves that
 * choice. init creates the selectable adapter, and ready sets up the list, the search bar and the
 * Done button. execution loads the playlist's songs and then every song, and marks each id in the
 * adapter's selectList as selected when the song is already in the playlist. selectList is the
 * state everything shares: taps flip its entries, and Done rebuilds the playlist from its true
 * entries. The playback callbacks only redraw the row of the current song.
 */
package com.caldeno.music.ui.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.caldeno.music.R;
import com.caldeno.music.backend.database.SongDAO;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.database.models.SongRelation;
import com.caldeno.music.backend.models.Playlist;
import com.caldeno.music.backend.tasks.DatabaseTask;
import com.caldeno.music.backend.utils.DatabaseExecutionListener;
import com.caldeno.music.backend.utils.DatabaseTaskListener;
import com.caldeno.music.databinding.FragmentQueueBinding;
import com.caldeno.music.ui.GlideApp;
import com.caldeno.music.ui.activities.PlaylistActivity;
import com.caldeno.music.ui.adapters.SelectableSongAdapter;
import com.caldeno.music.ui.controllers.FragmentController;
import com.caldeno.music.ui.core.BaseMusicFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EditPlaylistFragment extends BaseMusicFragment<FragmentQueueBinding, PlaylistActivity> {
    private Playlist playlist = null;
    /**
     * Songs already in the playlist, appended by execution; they are used only to decide which
     * songs start out selected.
     */
    private ArrayList<Song> playlistSongs = new ArrayList<>();
    /**
     * Every song from the database, in the order getAll returns them; matchSongs walks this list.
     */
    private ArrayList<Song> allSongs = new ArrayList<>();
    private SelectableSongAdapter songAdapter;
    private Drawable defaultArt;
    private boolean isSearchBarOpened = false;

    /**
     * Fluent setter; it must be called before ready or execution run, since both read the
     * playlist's name or id without a null check.
     */
    public EditPlaylistFragment playlist(Playlist playlist) {
        this.playlist = playlist;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_queue;
    }

    @Override
    public boolean init() {
        // Taps on rows reach songListener, which flips the song's entry in selectList.
        songAdapter = new SelectableSongAdapter(activity().getApplicationContext(), songListener)
                .setGlideRequests(GlideApp.with(this));
        defaultArt = getResources().getDrawable(R.drawable.bg_default_album_art);

        binding().btnAdd.setVisibility(View.VISIBLE);

        return true;
    }

    @Override
    public boolean ready() {
        binding().RecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                binding().RecyclerView.getContext(),
                ((LinearLayoutManager) binding().RecyclerView.getLayoutManager()).getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_recycler_view_light));
        binding().RecyclerView.addItemDecoration(dividerItemDecoration);

        // The fixed-size hint tells RecyclerView that adapter changes will not change the list's
        // own size.
        binding().RecyclerView.setHasFixedSize(true);
        binding().RecyclerView.setNestedScrollingEnabled(false);

        binding().RecyclerView.setItemViewCacheSize(20);
        binding().RecyclerView.setDrawingCacheEnabled(true);
        binding().RecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Stable ids must be enabled before the adapter is attached; once it has observers,
        // setHasStableIds throws IllegalStateException.
        songAdapter.setHasStableIds(true);

        binding().RecyclerView.setAdapter(songAdapter);

        binding().btnBackOval.setOnClickListener(v -> activity().onBackPressed());

        binding().etxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit passes the whole current text to the adapter's filter; closeSearchBar
                // clears the text, which runs the filter again with an empty string.
                songAdapter.getFilter().filter(s.toString());
            }
        });

        // The title comes from the playlist, so playlist must already be set here.
        binding().txtTitle.setText(playlist.getName());
        binding().btnBackOval.setVisibility(View.VISIBLE);
        binding().btnSearch.setVisibility(View.VISIBLE);
        binding().btnBack.setVisibility(View.GONE);
        binding().btnAdd.setVisibility(View.GONE);
        binding().btnDone.setVisibility(View.VISIBLE);

        binding().btnSearch.setOnClickListener(v -> openSearchBar());
        binding().btnDelete.setOnClickListener(v -> closeSearchBar());

        // Done replaces the playlist's contents rather than comparing them: it deletes every
        // relation for the playlist, then inserts one relation per true entry in selectList, and
        // only after that pops back.
        binding().btnDone.setOnClickListener(v -> {
            new DatabaseTask<>(new DatabaseTaskListener() {
                @Override
                public void onExecution(SongDAO songDAO) {
                    songDAO.deleteAllSongsFromPlaylist(playlist.getId());
                    // order counts only selected songs, so positions have no gaps: entries
                    // {5:true, 7:false, 9:true} give song 5 order 0 and song 9 order 1. The
                    // sequence follows the map's iteration order.
                    int order = 0;
                    for (Map.Entry<Long, Boolean> entry : songAdapter.selectList.entrySet()) {
                        if (entry.getValue()) {
                            songDAO.insertSongToPlaylist(new SongRelation()
                                    .setPlaylist(playlist.getId())
                                    .setSong(entry.getKey())
                                    .orderTo(order));
                            order++;
                        }
                    }
                }

                @Override
                public void onResult() {
                    // Flags the activity to reload the playlist before popping this screen off the
                    // back stack.
                    activity().refreshPlaylist = true;
                    activity().getSupportFragmentManager().popBackStack();
                    activity().currentFragment = FragmentController.PlaylistFragmentType.PLAYLIST_FRAGMENT;
                }
            });
        });


        return true;
    }

    /**
     * Swaps the title, Done and search buttons for the search field and its clear button.
     */
    private void openSearchBar() {
        isSearchBarOpened = true;
        binding().etxtSearch.setVisibility(View.VISIBLE);
        binding().txtTitle.setVisibility(View.GONE);
        binding().btnDone.setVisibility(View.GONE);
        binding().btnSearch.setVisibility(View.GONE);
        binding().btnDelete.setVisibility(View.VISIBLE);
        // The keyboard is requested after a 100 ms delay; the visibility check skips it if the
        // search bar was closed in the meantime.
        new Handler().postDelayed(() -> {
            if (binding().etxtSearch.getVisibility() == View.VISIBLE) {
                binding().etxtSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(binding().etxtSearch, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 100);
    }

    private void closeSearchBar() {
        isSearchBarOpened = false;
        binding().etxtSearch.setVisibility(View.GONE);
        binding().txtTitle.setVisibility(View.VISIBLE);
        binding().btnDelete.setVisibility(View.GONE);
        binding().btnDone.setVisibility(View.VISIBLE);
        binding().btnSearch.setVisibility(View.VISIBLE);
        // Clearing the text fires afterTextChanged, which resets the filter to the empty string.
        binding().etxtSearch.setText("");
        binding().etxtSearch.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding().etxtSearch.getWindowToken(), 0);
        }
    }

    @Override
    public void execution() {
        try {
            // Pauses for 200 ms on the calling thread before the queries start.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The two queries are chained: all songs are fetched only after the playlist's songs have
        // arrived, so playlistSongs is complete by the time matchSongs compares against it.
        new DatabaseTask<List<Song>>(new DatabaseExecutionListener<List<Song>>() {
            @Override
            public List<Song> onExecution(SongDAO songDAO) {
                return songDAO.getSongsForPlaylist(playlist.getId());
            }

            @Override
            public void onResult(List<Song> response) {
                playlistSongs.addAll(response);
                new DatabaseTask<List<Song>>(new DatabaseExecutionListener<List<Song>>() {
                    @Override
                    public List<Song> onExecution(SongDAO songDAO) {
                        return songDAO.getAll();
                    }

                    @Override
                    public void onResult(List<Song> response) {
                        allSongs.addAll(response);
                        for (Song song : response) {
                            // Songs are added unselected at first; matchSongs then writes the real
                            // flags.
                            songAdapter.addSong(song, false);
                        }
                        matchSongs();
                    }
                });
            }
        });
    }

    /**
     * Writes one entry for every song in allSongs, so each listed id has a key before songListener
     * reads it. For example, playlist ids {3,8} and library ids {1,3,8} give {1:false, 3:true,
     * 8:true}.
     */
    private void matchSongs() {
        for (Song song : allSongs) {
            this.songAdapter.selectList.put(song.getId(), isPlaylistSong(song));
        }
        // runOnUiThread puts the adapter refresh on the main thread, whichever thread delivered
        // the database result.
        activity().runOnUiThread(() -> songAdapter.refreshSongs());
    }

    /**
     * Linear scan by id, repeated for every song in allSongs.
     */
    private boolean isPlaylistSong(Song song) {
        for (Song pls : playlistSongs) {
            if (pls.getId() == song.getId())
                return true;
        }
        return false;
    }

    /**
     * STATE_STOPPED and STATE_BUFFERING reset the current song to STATE_NONE. STATE_PAUSED,
     * STATE_PLAYING and STATE_ERROR are used as the song's state. Other actions are ignored.
     */
    @Override
    public void updatePlayState(int action) {
        switch (action) {
            // STATE_NONE keeps STATE_NONE, just as the stopped and buffering cases below do.
            case PlaybackStateCompat.STATE_NONE:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_NONE);
                    notifyAdapter(getCurrentSong());
                }
                break;
            case PlaybackStateCompat.STATE_STOPPED:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_NONE);
                    notifyAdapter(getCurrentSong());
                }
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_PAUSED);
                    notifyAdapter(getCurrentSong());
                }
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_PLAYING);
                    notifyAdapter(getCurrentSong());
                }
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_NONE);
                    notifyAdapter(getCurrentSong());
                }
                break;
            case PlaybackStateCompat.STATE_ERROR:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_ERROR);
                    notifyAdapter(getCurrentSong());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void playCurrent(int currentIndex, Song song) {
        // The index is ignored; the given song becomes the current one and its row is redrawn.
        // playNext and playPrevious do the same.
        setCurrentSong(song);
        notifyAdapter(getCurrentSong());
    }

    private void notifyAdapter(Song song) {
        songAdapter.notifySong(song);
    }

    @Override
    public void playNext(int nextIndex, Song song) {
        setCurrentSong(song);
        notifyAdapter(getCurrentSong());
    }

    @Override
    public void playPrevious(int prevIndex, Song song) {
        setCurrentSong(song);
        notifyAdapter(getCurrentSong());
    }

    /**
     * Initialised as a field, so it already exists when init hands it to the adapter. All three
     * callbacks flip the same selection, so tapping the row, its options or its download control
     * each toggle whether the song is in the playlist.
     */
    private SelectableSongAdapter.SongListener songListener = new SelectableSongAdapter.SongListener() {
        @Override
        public void onSongClicked(Song song) {
            // get returns a Boolean that is unboxed here; for an id with no entry, as before
            // matchSongs has run, the unboxing throws NullPointerException.
            boolean isSelected = songAdapter.selectList.get(song.getId());
            songAdapter.selectList.remove(song.getId());
            songAdapter.selectList.put(song.getId(), !isSelected);
            songAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSongOptionsRequest(Song song, View anchor) {
            boolean isSelected = songAdapter.selectList.get(song.getId());
            songAdapter.selectList.remove(song.getId());
            songAdapter.selectList.put(song.getId(), !isSelected);
            songAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSongDownloadRequest(Song song, View anchor) {
            boolean isSelected = songAdapter.selectList.get(song.getId());
            songAdapter.selectList.remove(song.getId());
            songAdapter.selectList.put(song.getId(), !isSelected);
            songAdapter.notifyDataSetChanged();
        }
    };
}
