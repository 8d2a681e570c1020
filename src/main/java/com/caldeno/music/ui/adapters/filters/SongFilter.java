/*
 * Filter for song lists. performFiltering builds the matches off the UI thread. publishResults
 * then copies them into songList, the list the adapter draws from, and tells the adapter to
 * redraw.
 */
package com.caldeno.music.ui.adapters.filters;

import android.support.v7.widget.RecyclerView;
import android.widget.Filter;

import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.ui.adapters.SongAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Filters the adapter's full list (its filterList) by the typed text, ignoring case, on title and
 * channel, and shows the matches through the adapter's songList. Empty text shows all.
 */
public class SongFilter extends Filter {

    private final ArrayList<Song> filterList;
    private final ArrayList<Song> songList;
    private final RecyclerView.Adapter adapter;

    public SongFilter(ArrayList<Song> filterList, SongAdapter adapter) {
        this(filterList, adapter.songList, adapter);
    }

    /**
     * filterList keeps every song, while songList is emptied and refilled on each publish. Passing
     * the same list for both would lose the songs that a filter left out.
     */
    SongFilter(ArrayList<Song> filterList, ArrayList<Song> songList, RecyclerView.Adapter adapter) {
        this.filterList = filterList;
        this.songList = songList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
        List<Song> matches = new ArrayList<>();
        // Iterates over a copy, so the matching loop does not walk filterList itself while it may
        // change.
        for (Song song : new ArrayList<>(filterList)) {
            // Example: the text "ro" matches the title "Rock On", since both sides are
            // lower-cased. A null title or channel never matches.
            if (text.isEmpty() || contains(song.getTitle(), text) || contains(song.getChannel(), text)) {
                matches.add(song);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    private static boolean contains(String field, String text) {
        return field != null && field.toLowerCase(Locale.getDefault()).contains(text);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Runs on the UI thread. Clearing and refilling keeps the adapter's list object the same,
        // so no new reference has to be handed to it.
        songList.clear();
        songList.addAll((List<Song>) results.values);
        adapter.notifyDataSetChanged();
    }
}
