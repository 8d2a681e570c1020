/*
 * Shows the playback manager's queue as a list that a search box can filter and that can be
 * reordered by dragging a row's art image. Tapping a row plays the song, and rows can also open a
 * menu or start a download through PM. init builds the adapter and ready wires the RecyclerView,
 * the back button, the filter and the drag listener. execution then fills the adapter from the
 * manager's media list. Later player callbacks (play state, current song, download status, rename,
 * delete) change the song objects and pass them to the adapter's notifySong, so init must run
 * before any of them.
 */
package com.caldeno.music.ui.fragments;

import android.graphics.drawable.Drawable;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.caldeno.music.R;
import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.utils.SongDownloadStatus;
import com.caldeno.music.databinding.FragmentQueueBinding;
import com.caldeno.music.ui.GlideApp;
import com.caldeno.music.ui.activities.PlayerActivity;
import com.caldeno.music.ui.adapters.SongAdapter;
import com.caldeno.music.ui.adapters.holders.DragSortRecycler;
import com.caldeno.music.ui.controllers.FragmentController;
import com.caldeno.music.ui.core.BaseMusicFragment;

import java.util.ArrayList;
import java.util.List;

public class QueueFragment extends BaseMusicFragment<FragmentQueueBinding, PlayerActivity> {

    /**
     * Built in the constructor so it already exists when init hands it to the adapter.
     */
    private SongAdapter.SongListener songListener;
    private SongAdapter songAdapter;
    private Drawable defaultArt;

    public QueueFragment() {
        songListener = new SongAdapter.SongListener() {
            @Override
            public void onSongClicked(final Song song) {
                PM.playSong(song);

            }

            @Override
            public void onSongOptionsRequest(final Song song, final View view) {
                PM.showMenuForSong(activity(), view, song);

            }

            @Override
            public void onSongDownloadRequest(Song song, View view) {
                PM.downloadSong(activity(), song);
            }
        };
    }

    @Override
    public boolean init() {
        // The adapter gets the application context, not the activity, and Glide requests tied to
        // this fragment, so image loads follow the fragment's lifecycle.
        songAdapter = new SongAdapter(activity().getApplicationContext(), songListener)
                .setGlideRequests(GlideApp.with(this));
        defaultArt = getResources().getDrawable(R.drawable.bg_default_album_art);
        return true;
    }

    @Override
    public boolean ready() {
        binding().RecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        // The orientation is read back from the layout manager set just above, so the dividers run
        // between vertical rows.
        DividerItemDecoration itemDecor = new DividerItemDecoration(binding().RecyclerView.getContext(),
                ((LinearLayoutManager) binding().RecyclerView.getLayoutManager()).getOrientation());
        itemDecor.setDrawable(getResources().getDrawable(R.drawable.divider_recycler_view_light));
        binding().RecyclerView.addItemDecoration(itemDecor);

        binding().RecyclerView.setHasFixedSize(true);
        binding().RecyclerView.setNestedScrollingEnabled(false);
        // Keeps up to 20 rows that have scrolled off screen bound, so scrolling back does not
        // rebind them.
        binding().RecyclerView.setItemViewCacheSize(20);
        binding().RecyclerView.setDrawingCacheEnabled(true);
        binding().RecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        binding().RecyclerView.setAdapter(songAdapter);
        // The activity's currentFragment is set to the player before the pop, so it matches the
        // page that shows once this one is gone.
        binding().btnBack.setOnClickListener(v -> {
            activity().currentFragment = FragmentController.PlayerFragmentType.PLAYER_FRAGMENT;
            activity().getSupportFragmentManager().popBackStack();
        });

        binding().etxtSearch.setVisibility(View.VISIBLE);
        binding().etxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Android's Filter does its work on a worker thread and publishes on the UI
                // thread. Each edit, including clearing the box, runs a new filter pass over the
                // adapter.
                songAdapter.getFilter().filter(editable.toString());
            }
        });


        DragSortRecycler dragSortRecycler = new DragSortRecycler();
        // Only the art image view starts a drag; touches elsewhere on the row act as normal
        // clicks.
        dragSortRecycler.setViewHandleId(R.id.img_mediaArt);
        // from and to are positions in the shown list, which the search box may narrow. They are
        // turned into positions in the full list, which the manager's list matches: the song goes
        // in front of the shown song that follows it after the move, or after the last shown one.
        // The song is read before removal, and to counts positions after removal: moving from 2
        // to 4 in A B C D E F removes C, leaving A B D E F, then inserts at 4, giving A B D E C F.
        dragSortRecycler.setOnItemMovedListener((from, to) -> {
            Song song = songAdapter.songList.get(from);
            List<Song> shown = new ArrayList<>(songAdapter.songList);
            shown.remove(from);
            from = songAdapter.filterList.indexOf(song);
            List<Song> rest = new ArrayList<>(songAdapter.filterList);
            rest.remove(from);
            // With a filter on, say full list A B C D E and shown list A C E, dragging E from 0...
            // rather, dragging A from 0 to 2 leaves shown C E and rest B C D E. Since 2 is not
            // below 2, to becomes rest.indexOf(E) + 1 = 4, giving B C D E A. Dragging E to 0
            // instead takes rest.indexOf(A) = 0.
            to = to < shown.size() ? rest.indexOf(shown.get(to)) : rest.indexOf(shown.get(to - 1)) + 1;
            // The manager is changed first and the adapter then gets the same full-list positions,
            // so the two lists stay in the same order.
            PM.getManager().removeSongAt(from);
            PM.getManager().addSongTo(to, song);

            songAdapter.removeSongAt(from);
            songAdapter.addSongTo(to, song);
            songAdapter.refreshSongs();


        });
        // The one DragSortRecycler is registered as decoration, touch listener and scroll
        // listener, so it receives this list's drawing, touches and scrolling.
        binding().RecyclerView.addItemDecoration(dragSortRecycler);
        binding().RecyclerView.addOnItemTouchListener(dragSortRecycler);
        binding().RecyclerView.addOnScrollListener(dragSortRecycler.getScrollListener());

        binding().txtTitle.setText(PM.getPlaylistName());
        return true;
    }

    @Override
    public void execution() {
        // Each song's saved or remote status is set from what PM reports as downloaded for its id.
        for (Song song : PM.getManager().getMediaList()) {
            if (PM.isSongDownloaded(song.getYoutubeId())) {
                song.setSongDownloadStatus(SongDownloadStatus.SAVED);
            } else {
                song.setSongDownloadStatus(SongDownloadStatus.REMOTE);
            }
            // The focused song becomes the current song, so later play state callbacks update it.
            // It is marked as playing whether or not playback is paused at that moment.
            if (PM.isSongFocused(song)) {
                setCurrentSong(song);
                song.setPlayState(PlaybackStateCompat.STATE_PLAYING);
            } else {
                song.setPlayState(PlaybackStateCompat.STATE_NONE);
            }
            // Songs are added without a refresh each time; the single refreshSongs after the loop
            // is posted to the UI thread.
            songAdapter.addSong(song, false);

        }
        activity().runOnUiThread(() -> songAdapter.refreshSongs());
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_queue;
    }

    @Override
    public void updatePlayState(int newState) {
        // STATE_PLAYING, STATE_PAUSED and STATE_ERROR are copied to the current song's row.
        // STATE_BUFFERING, STATE_STOPPED and STATE_NONE all show as STATE_NONE. Any other state
        // changes nothing, and with no current song nothing happens.
        switch (newState) {
            case PlaybackStateCompat.STATE_PLAYING:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_PLAYING);
                    notifyAdapter(getCurrentSong());
                }

                break;
            case PlaybackStateCompat.STATE_PAUSED:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_PAUSED);
                    notifyAdapter(getCurrentSong());
                }

                break;
            case PlaybackStateCompat.STATE_BUFFERING:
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
            case PlaybackStateCompat.STATE_ERROR:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_ERROR);
                    notifyAdapter(getCurrentSong());
                }
                break;

            case PlaybackStateCompat.STATE_NONE:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_NONE);
                    notifyAdapter(getCurrentSong());
                }

                break;
        }

    }


    @Override
    public void playCurrent(int index, Song currentSong) {
        // The index is not used. Only the new current song is passed to the adapter; the previous
        // one keeps the play state it had.
        setCurrentSong(currentSong);
        notifyAdapter(getCurrentSong());

    }

    private void notifyAdapter(Song song) {
        songAdapter.notifySong(song);
    }

    @Override
    public void onSongRenamed(Song song, boolean isRenamed) {
        songAdapter.notifySong(song);
    }

    @Override
    public void playNext(int index, Song currentSong) {
        setCurrentSong(currentSong);
        notifyAdapter(getCurrentSong());

    }

    @Override
    public void playPrevious(int index, Song currentSong) {
        setCurrentSong(currentSong);
        notifyAdapter(getCurrentSong());
    }

    @Override
    public void onSongDownloadStatus(SongDownloadStatus songDownloadStatus, Song downloadedSong) {
        // The status is stored on the song object itself. Only SAVED writes a line to standard
        // output, and every status triggers an adapter notify.
        downloadedSong.setSongDownloadStatus(songDownloadStatus);
        switch (songDownloadStatus) {
            case SAVED:
                System.out.println("\t" + downloadedSong.getTitle() + " \t\t\t SAVED");
                break;
            default:
                break;
        }
        notifyAdapter(downloadedSong);
    }

    @Override
    public void onSongDeleted(Song deletedSong, boolean isDeleted) {
        // The song is removed by its YouTube id, so any other object with the same id goes too.
        songAdapter.removeSongById(deletedSong.getYoutubeId());
    }

}
