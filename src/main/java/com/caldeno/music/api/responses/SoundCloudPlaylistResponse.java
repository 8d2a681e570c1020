/*
 * Gson reads a playlist reply's tracks array straight into track objects, with no per-entry
 * wrapper as charts have.
 */
package com.caldeno.music.api.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SoundCloudPlaylistResponse {
    @SerializedName("tracks")
    private List<SoundCloudSearchResponse> playlistSongsList;

    public List<SoundCloudSearchResponse> getPlaylistSongsList() {
        return this.playlistSongsList;
    }
}
