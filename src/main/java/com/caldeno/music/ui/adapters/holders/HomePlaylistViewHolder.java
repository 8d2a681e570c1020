/*
 * Binds one home-screen row: a title, a sideways-scrolling list of songs, and a play-all button.
 * The constructor finds the views and wires the button. setPlaylist keeps the playlist's genre,
 * and the button passes that genre to PM.fm().showGenre when tapped. setItems builds a new
 * HomeInnerPlaylistAdapter for the row's songs. Until setPlaylist runs, the stored genre is null.
 */
package com.caldeno.music.ui.adapters.holders;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldeno.music.R;
import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.models.Genre;
import com.caldeno.music.backend.models.Playlist;
import com.caldeno.music.ui.GlideApp;
import com.caldeno.music.ui.activities.MainActivity;
import com.caldeno.music.ui.adapters.HomeInnerPlaylistAdapter;
import com.caldeno.music.ui.fragments.ExploreFragment;

import java.util.List;

public class HomePlaylistViewHolder extends RecyclerView.ViewHolder {
    private HomeInnerPlaylistAdapter recyclerAdapter;
    private TextView titleView;
    private TextView btnPlayAll;
    private RecyclerView recyclerView;
    private MainActivity activity;
    private ExploreFragment exploreFragment;
    /**
     * Set only by setPlaylist and read when play-all is tapped, so a reused holder acts on the
     * playlist it was last bound to.
     */
    private Genre genre;

    public HomePlaylistViewHolder(View itemView, MainActivity activity, ExploreFragment exploreFragment) {
        super(itemView);

        this.activity = activity;
        this.exploreFragment = exploreFragment;

        titleView = itemView.findViewById(R.id.HomePlaylistWrapperTitle);
        btnPlayAll  = itemView.findViewById(R.id.btn_play_all);
        recyclerView = itemView.findViewById(R.id.HomePlaylistWrapperRecyclerView);
        // Horizontal and not reversed, so the first song sits at the left.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The lambda reads the genre field at tap time, not at construction, so it sees later
        // setPlaylist calls.
        btnPlayAll.setOnClickListener((View v) -> {
            PM.fm().showGenre(genre);
        });

    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setPlaylist(Playlist playlist) {
        genre = playlist.getGenre();

    }

    public void setItems(List<Song> items) {
        // Each bind makes a new adapter. GlideApp.with(exploreFragment) ties the image loads to
        // that fragment's lifecycle, so they stop when the fragment stops.
        recyclerAdapter = new HomeInnerPlaylistAdapter(activity).setGlideRequests(GlideApp.with(exploreFragment));
        recyclerAdapter.setItems(items);
        // This must come before setAdapter: RecyclerView refuses to change stable-id mode once an
        // adapter has registered observers.
        recyclerAdapter.setHasStableIds(true);
        recyclerView.setAdapter(recyclerAdapter);
    }
}
