/*
 * Lists every saved playlist, lets the user create a new one by name, and opens a tapped playlist
 * in PlaylistActivity after storing it in PM.get().visiblePlaylist. The list is loaded by
 * refreshPlaylists on a DatabaseTask, both on first execution and after each creation. Rename and
 * removal callbacks edit the adapter's playlistList in memory, and the results are not reloaded
 * from the database. Playlist changes that arrive while the fragment is stopped are noted in
 * refresh and redrawn in the next onStart.
 */
package com.caldeno.music.ui.fragments;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.caldeno.music.R;
import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.SongDAO;
import com.caldeno.music.backend.models.Playlist;
import com.caldeno.music.backend.tasks.DatabaseTask;
import com.caldeno.music.backend.utils.DatabaseExecutionListener;
import com.caldeno.music.backend.utils.DatabaseTaskListener;
import com.caldeno.music.databinding.FragmentPlaylistsBinding;
import com.caldeno.music.ui.activities.MainActivity;
import com.caldeno.music.ui.activities.PlaylistActivity;
import com.caldeno.music.ui.adapters.PlaylistAdapter;
import com.caldeno.music.ui.core.BaseMusicFragment;
import com.caldeno.music.ui.dialogs.SingleInputDialog;

import java.util.List;

public class PlaylistsFragment extends BaseMusicFragment<FragmentPlaylistsBinding, MainActivity> {

    private PlaylistAdapter playlistAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_playlists;
    }

    /**
     * refresh marks a change that arrived while the fragment was stopped; isVisible is true only
     * between onStart and onStop.
     */
    private boolean refresh = false;
    private boolean isVisible = false;

    @Override
    public void onStop() {
        super.onStop();
        isVisible = false;
    }


    @Override
    public void onStart() {
        super.onStart();
        isVisible = true;
        if(refresh) {
            playlistAdapter.notifyDataSetChanged();
            refresh = false;
        }
    }

    @Override
    public void onPlaylistChanged(PM.PlaylistType type, long playlist_id, String playlist_name) {
        // When the fragment is visible it redraws now; otherwise the redraw waits for onStart.
        if(isVisible)
            playlistAdapter.notifyDataSetChanged();
        else
            refresh = true;
    }

    @Override
    public boolean init() {
        playlistAdapter = new PlaylistAdapter(activity().getApplicationContext(), playlistClickListener);
        // The count text stays hidden until refreshPlaylists sets it from the first result.
        binding().txtInfo.setVisibility(View.INVISIBLE);
        return true;
    }

    @Override
    public boolean ready() {
        // A span count of 1 gives a single column. GridLayoutManager extends LinearLayoutManager,
        // so the cast on the next line holds.
        binding().RecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false));
        DividerItemDecoration decoration = new DividerItemDecoration(binding().RecyclerView.getContext(), ((LinearLayoutManager) binding().RecyclerView.getLayoutManager()).getOrientation());
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider_recycler_view_light));
        binding().RecyclerView.addItemDecoration(decoration);
        binding().RecyclerView.setHasFixedSize(true);
        binding().RecyclerView.setNestedScrollingEnabled(false);
        binding().RecyclerView.setItemViewCacheSize(20);
        binding().RecyclerView.setDrawingCacheEnabled(true);
        binding().RecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // This must come before setAdapter, because RecyclerView.Adapter refuses to change stable
        // ids once it has observers.
        playlistAdapter.setHasStableIds(true);
        binding().RecyclerView.setAdapter(playlistAdapter);
        // This button opens the create dialog. The insert runs on one DatabaseTask, and when it
        // finishes, a second task reloads the full list and the entered name is shown in a success
        // message.
        binding().btnPlayAll.setOnClickListener(view -> {
            new SingleInputDialog(activity(),input -> {
                new DatabaseTask<>(new DatabaseTaskListener() {
                    @Override
                    public void onExecution(SongDAO songDAO) {
                        songDAO.insertPlaylist(new Playlist().setPlaylistName(input));
                    }

                    @Override
                    public void onResult() {
                        new DatabaseTask<>(refreshPlaylists);
                        activity().notifySuccess(input + " adlı çalma listesi oluşturuldu!");
                    }
                });
            }).setHint("Yeni Çalma Listesi").setTitle("Yeni bir çalma listesi oluşturun").show();
        });
        return super.ready();
    }

    /**
     * Shared by execution and the create flow. Each result replaces the adapter's contents and
     * shows the size followed by " Liste", so three playlists give "3 Liste".
     */
    private DatabaseExecutionListener<List<Playlist>> refreshPlaylists = new DatabaseExecutionListener<List<Playlist>>() {
        @Override
        public List<Playlist> onExecution(SongDAO songDAO) {
            return songDAO.getPlaylists();
        }

        @Override
        public void onResult(List<Playlist> playlists) {
            playlistAdapter.refreshPlaylists(playlists);
            binding().txtInfo.setText(playlists.size() + " Liste");
            binding().txtInfo.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void execution() {
        new DatabaseTask<>(refreshPlaylists, 0.3f);
    }

    @Override
    public void onPlaylistRenamed(Playlist playlist, boolean renamed) {
        // Only the in-memory copy is renamed, and the message is shown only when renamed is true.
        if(renamed) {
            // Every entry with a matching id gets the new name.
            for(Playlist p : playlistAdapter.playlistList) {
                if(p.getId() == playlist.getId()) {
                    p.setName(playlist.getName());
                }
            }
            playlistAdapter.notifyDataSetChanged();
            activity().notifySuccess("Çalma listesi adı " + playlist.getName() + " olarak değiştirildi!");
        }
    }

    @Override
    public void onPlaylistRemoved(Playlist playlist, boolean removed) {
        if(removed) {
            // index keeps the last match. When no entry matches, nothing is removed, but the
            // message is still shown because removed is true.
            int index = -1;
            for (int i = 0; i < playlistAdapter.playlistList.size(); i++) {
                if (playlistAdapter.playlistList.get(i).getId() == playlist.getId()) {
                    index = i;
                }
            }
            if (index != -1) {
                playlistAdapter.playlistList.remove(index);
                playlistAdapter.notifyDataSetChanged();
            }
            activity().notifySuccess(playlist.getName()+ " silindi!");
        }
    }

    private PlaylistAdapter.PlaylistClickListener playlistClickListener = new PlaylistAdapter.PlaylistClickListener() {
        @Override
        public void onPlaylistClicked(Playlist playlist) {
            // The Intent carries no extras; the chosen playlist travels through
            // PM.get().visiblePlaylist, which PlaylistFragment also reads when deciding whether a
            // drag reorders the player queue.
            PM.get().visiblePlaylist = playlist;
            Intent intent = new Intent(activity(), PlaylistActivity.class);
            activity().startActivity(intent);
        }

        @Override
        public void onPlaylistOptionsClicked(Playlist playlist, View view) {
            PM.showMenuForPlaylist(activity(), view, playlist, false);
        }

        @Override
        public void onPlaylistPlayed(Playlist playlist) {
            // A play request for the playlist already active in PLAYLIST mode is ignored here, so
            // playback is not restarted.
            if(PM.get().playlistType == PM.PlaylistType.PLAYLIST && PM.get().currentPlaylistID == playlist.getId()) {
                return;
            }
            PM.setPlaylist(playlist, true);
        }
    };
}
