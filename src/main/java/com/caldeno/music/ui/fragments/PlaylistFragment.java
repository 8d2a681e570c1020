/*
 * Shows the songs of one playlist and keeps each row's download status and play state in step with
 * the player. The playlist must be set through playlist() before the fragment starts, because
 * init's later steps, the database tasks and the listeners all read it. Songs are loaded on a
 * DatabaseTask, marked SAVED or REMOTE and playing or not, and then added to songAdapter.
 * Drag-to-reorder changes the adapter, may mirror the move into PM's queue, and rewrites every
 * song's order in the database. Player callbacks update getCurrentSong() and re-bind only that
 * row, while the play-all button follows onPlaylistChanged.
 */
package com.caldeno.music.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.caldeno.music.R;
import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.SongDAO;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.models.Playlist;
import com.caldeno.music.backend.tasks.DatabaseTask;
import com.caldeno.music.backend.utils.DatabaseExecutionListener;
import com.caldeno.music.backend.utils.DatabaseTaskListener;
import com.caldeno.music.backend.utils.SongDownloadStatus;
import com.caldeno.music.databinding.FragmentQueueBinding;
import com.caldeno.music.ui.GlideApp;
import com.caldeno.music.ui.activities.PlaylistActivity;
import com.caldeno.music.ui.adapters.SongAdapter;
import com.caldeno.music.ui.adapters.holders.DragSortRecycler;
import com.caldeno.music.ui.controllers.FragmentController;
import com.caldeno.music.ui.core.BaseMusicFragment;

import java.util.List;

public class PlaylistFragment extends BaseMusicFragment<FragmentQueueBinding, PlaylistActivity> {

    private SongAdapter songAdapter;
    /**
     * Stays null until playlist() is called; ready() and both queries call playlist.getId() or
     * getName() on it.
     */
    private Playlist playlist = null;

    /**
     * Returns this so it can be chained onto the constructor, as ready() does with
     * EditPlaylistFragment.
     */
    public PlaylistFragment playlist(Playlist playlist) {
        this.playlist = playlist;
        return this;
    }

    /**
     * Empties the adapter and redraws it at once, so the old rows disappear while the new query
     * runs; the rows are then rebuilt from the database result.
     */
    public void refreshPlaylist() {
        songAdapter.clearSongs();
        songAdapter.notifyDataSetChanged();
        new DatabaseTask<>(new DatabaseExecutionListener<List<Song>>() {
            @Override
            public List<Song> onExecution(SongDAO songDAO) {
                return songDAO.getSongsForPlaylist(playlist.getId());
            }

            @Override
            public void onResult(List<Song> songs) {
                // Each song gets SAVED or REMOTE depending on whether its YouTube id is
                // downloaded. It gets STATE_PLAYING only when it is the focused song, which also
                // becomes the current song; every other song gets STATE_NONE.
                for (Song song : songs) {
                    if (PM.isSongDownloaded(song.getYoutubeId())) {
                        song.setSongDownloadStatus(SongDownloadStatus.SAVED);
                    } else {
                        song.setSongDownloadStatus(SongDownloadStatus.REMOTE);
                    }
                    if(PM.isSongFocused(song)) {
                        setCurrentSong(song);
                        song.setPlayState(PlaybackStateCompat.STATE_PLAYING);
                    } else {
                        song.setPlayState(PlaybackStateCompat.STATE_NONE);
                    }
                    // Each song is added with false, and the adapter is refreshed once after the
                    // loop.
                    songAdapter.addSong(song, false);
                }
                songAdapter.refreshSongs();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The activity's flag is consumed here: it triggers one reload and is reset, so a later
        // onStart does not query again until the flag is set again.
        if(activity().refreshPlaylist) {
            refreshPlaylist();
            activity().refreshPlaylist = false;
        }
    }

    @Override
    public boolean init() {
        // songListener is a field initializer, so it is already non-null when init runs after
        // construction.
        songAdapter = new SongAdapter(activity().getApplicationContext(), songListener).setGlideRequests(GlideApp.with(this));
        defaultArt = getResources().getDrawable(R.drawable.bg_default_album_art);
        binding().btnAdd.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public boolean ready() {
        // The cast on the next line relies on this manager being a LinearLayoutManager; its
        // vertical orientation also orients the divider.
        binding().RecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration decoration = new DividerItemDecoration(binding().RecyclerView.getContext(), ((LinearLayoutManager) binding().RecyclerView.getLayoutManager()).getOrientation());
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider_recycler_view_light));
        binding().RecyclerView.addItemDecoration(decoration);
        // The fragment tells RecyclerView that row changes do not resize the list, and up to 20
        // off-screen row views are kept for reuse.
        binding().RecyclerView.setHasFixedSize(true);
        binding().RecyclerView.setNestedScrollingEnabled(false);
        binding().RecyclerView.setItemViewCacheSize(20);
        binding().RecyclerView.setDrawingCacheEnabled(true);
        binding().RecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        binding().RecyclerView.setAdapter(songAdapter);
        binding().btnAdd.setOnClickListener(view -> {
            // The Handler is created on the click thread's looper and runs the navigation 300 ms
            // later; the new fragment is stored on the activity and currentFragment is updated
            // before the commit.
            new Handler().postDelayed(() -> {
                EditPlaylistFragment fragment = new EditPlaylistFragment().playlist(playlist);
                activity().editPlaylistFragment = fragment;
                FragmentTransaction transaction = activity().getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.replace(activity().rootViewId, activity().editPlaylistFragment);
                activity().currentFragment = FragmentController.PlaylistFragmentType.EDIT_PLAYLIST_FRAGMENT;
                // Being on the back stack, the back button returns from the edit screen to this
                // fragment.
                transaction.addToBackStack(null);
                transaction.commit();
            }, 300);
        });
        binding().btnBack.setOnClickListener(view -> {
            activity().finish();
        });

        // A drag can only start from a row's album-art view; the same object is registered below
        // as a decoration, a touch listener and a scroll listener.
        DragSortRecycler dragSortRecycler = new DragSortRecycler();
        dragSortRecycler.setViewHandleId(R.id.img_mediaArt);
        dragSortRecycler.setOnItemMovedListener(((from, to) -> {
            // The song is read before anything is removed. For example, moving from 2 to 0 removes
            // index 2 and then inserts that song at 0.
            Song song = songAdapter.getSongAt(from);
            // The player's queue is changed only in PLAYLIST mode and only when PM's
            // visiblePlaylist has this playlist's id, so another active playlist's queue is left
            // alone.
            if(PM.get().playlistType == PM.PlaylistType.PLAYLIST) {
                if (PM.get().visiblePlaylist.getId() == playlist.getId()) {
                    PM.getManager().removeSongAt(from);
                    PM.getManager().addSongTo(to, song);
                }
            }
            songAdapter.removeSongAt(from);
            songAdapter.addSongTo(to, song);
            songAdapter.refreshSongs();
            new DatabaseTask<>(new DatabaseTaskListener() {
                @Override
                public void onExecution(SongDAO songDAO) {
                    // The whole order is rewritten, not just the moved song; for three rows, their
                    // ids get orders 0, 1 and 2 in the order of filterList.
                    for(int i = 0; i < songAdapter.filterList.size(); i++) {
                        songDAO.changeOrderToPlaylist(playlist.getId(), songAdapter.filterList.get(i).getId(), i);
                    }
                }
            });
        }));

        binding().RecyclerView.addItemDecoration(dragSortRecycler);
        binding().RecyclerView.addOnItemTouchListener(dragSortRecycler);
        binding().RecyclerView.addOnScrollListener(dragSortRecycler.getScrollListener());

        // The playlist name is used as the title, and the play-all button is shown only on this
        // screen.
        binding().txtTitle.setText(playlist.getName());
        binding().btnPlayAll.setVisibility(View.VISIBLE);
        binding().btnPlayAll.setOnClickListener((view) -> {
            if(PM.get().playlistType == PM.PlaylistType.PLAYLIST && PM.get().currentPlaylistID == playlist.getId()) {
                // this playlist is already playing
                PM.stopPlayer();
            } else {
                PM.setPlaylist(playlist, false);
            }
        });


        // The button is set to playing mode only when the player already has this playlist;
        // otherwise it keeps its layout look until onPlaylistChanged changes it.
        if(PM.get().playlistType == PM.PlaylistType.PLAYLIST && PM.get().currentPlaylistID==playlist.getId()) {
            setPlayingMode();
        }

        return true;
    }

    /**
     * Sets the button's active text, marks it selected and colours it with colorAccent;
     * setPlayAllMode below undoes all three, with white text.
     */
    private void setPlayingMode() {
        binding().btnPlayAll.setText("Oynatılıyor");
        binding().btnPlayAll.setSelected(true);
        binding().btnPlayAll.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    private void setPlayAllMode() {
        binding().btnPlayAll.setText("Bu Listeyi Oynat");
        binding().btnPlayAll.setSelected(false);
        binding().btnPlayAll.setTextColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public void onPlaylistChanged(PM.PlaylistType type, long playlist_id, String playlist_name) {
        // Any other playlist or playlist type switches the button back. When this playlist becomes
        // active, its first song is played 100 ms later, only when playlist.getSongs() is
        // non-empty and the song playing is not one of them already (a song tapped in this list).
        if(type == PM.PlaylistType.PLAYLIST) {
            if(playlist_id == playlist.getId()) {
                setPlayingMode();
                if(playlist.getSongs().size() > 0 && PM.getManager().getSongIndexByUniqueId(PM.getManager().getCurrentAudioId()) == -1) {
                    new Handler().postDelayed(() -> {
                        PM.playSong(playlist.getSongs().get(0));
                    }, 100);
                }
            } else {
                setPlayAllMode();
            }
        } else {
            setPlayAllMode();
        }
    }

    @Override
    public void execution() {

        new DatabaseTask<>(new DatabaseExecutionListener<List<Song>>() {
            @Override
            public List<Song> onExecution(SongDAO songDAO) {
                return songDAO.getSongsForPlaylist(playlist.getId());
            }

            @Override
            public void onResult(List<Song> songs) {

                for (Song song : songs) {
                    if (PM.isSongDownloaded(song.getYoutubeId())) {
                        song.setSongDownloadStatus(SongDownloadStatus.SAVED);
                    } else {
                        song.setSongDownloadStatus(SongDownloadStatus.REMOTE);
                    }
                    if(PM.isSongFocused(song)) {
                        setCurrentSong(song);
                        song.setPlayState(PlaybackStateCompat.STATE_PLAYING);
                    } else {
                        song.setPlayState(PlaybackStateCompat.STATE_NONE);
                    }
                    songAdapter.addSong(song, false);
                }
                activity().runOnUiThread(() -> {
                    songAdapter.refreshSongs();
                });
            }
        });
    }

    private Drawable defaultArt;

    /**
     * A tap switches the player to this playlist unless it is already in PLAYLIST mode on the same
     * id, and then plays the tapped song. For example, with type PLAYLIST and currentPlaylistID
     * equal to this id, only playSong runs.
     */
    private SongAdapter.SongListener songListener = new SongAdapter.SongListener() {
        @Override
        public void onSongClicked(Song song) {
            if(PM.get().playlistType == PM.PlaylistType.PLAYLIST) {
                if(PM.get().currentPlaylistID != playlist.getId()) {
                    PM.setPlaylist(playlist, false);
                }
            } else {
                PM.setPlaylist(playlist, false);
            }
            PM.playSong(song);
        }

        @Override
        public void onSongOptionsRequest(Song song, View view) {
            // The options menu is anchored to the view the adapter passed in.
            PM.showMenuForSong(activity(), view, song);
        }

        @Override
        public void onSongDownloadRequest(Song song, View view) {
            PM.downloadSong(song);
        }
    };

    @Override
    public void onSongRenamed(Song song, boolean renamed) {
        // The renamed flag is not checked; the song's row is re-bound either way.
        songAdapter.notifySong(song);
    }

    @Override
    public void updatePlayState(int playstate) {
        // None, stopped and buffering all reset the current row to none; paused, playing and error
        // are copied as they are; any other value leaves the row unchanged. Nothing happens when
        // there is no current song.
        switch (playstate) {
            case PlaybackStateCompat.STATE_NONE:
                if(getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_NONE);
                    songAdapter.notifySong(getCurrentSong());
                }
                break;
            case PlaybackStateCompat.STATE_STOPPED:
                if(getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_NONE);
                    songAdapter.notifySong(getCurrentSong());
                }
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                if(getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_PAUSED);
                    songAdapter.notifySong(getCurrentSong());
                }
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                if(getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_PLAYING);
                    songAdapter.notifySong(getCurrentSong());
                }
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
                if(getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_NONE);
                    songAdapter.notifySong(getCurrentSong());
                }
                break;
            case PlaybackStateCompat.STATE_ERROR:
                if(getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_ERROR);
                    songAdapter.notifySong(getCurrentSong());
                }
                break;
        }
    }

    @Override
    public void playCurrent(int position, Song song) {
        // All three move callbacks do the same thing: they make the given song current and re-bind
        // its row, so later play-state updates reach it.
        setCurrentSong(song);
        songAdapter.notifySong(getCurrentSong());
    }

    @Override
    public void playNext(int position, Song song) {
        setCurrentSong(song);
        songAdapter.notifySong(getCurrentSong());
    }

    @Override
    public void playPrevious(int position, Song song) {
        setCurrentSong(song);
        songAdapter.notifySong(getCurrentSong());
    }

    @Override
    public void onSongDeleted(Song song, boolean deleted) {
        // Rows are matched by YouTube id, and the deleted flag is not checked.
        songAdapter.removeSongById(song.getYoutubeId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_queue;
    }

    @Override
    public boolean isReadyOnce() {
        return true;
    }
}
