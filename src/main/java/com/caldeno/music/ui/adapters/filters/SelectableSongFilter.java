/*
 * Reuses SongFilter's matching for SelectableSongAdapter and writes the results straight into the
 * adapter's own songList.
 */
package com.caldeno.music.ui.adapters.filters;

import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.ui.adapters.SelectableSongAdapter;

import java.util.ArrayList;

/**
 * SongFilter's rule for the tick list: the adapter's full list (its filterList) is filtered by the
 * typed text and the matches are shown through its songList.
 */
public class SelectableSongFilter extends SongFilter {

    public SelectableSongFilter(ArrayList<Song> filterList, SelectableSongAdapter adapter) {
        // adapter.songList is the list the adapter shows, so publishing changes its rows in place.
        super(filterList, adapter.songList, adapter);
    }
}
