/*
 * Gson fills the list from a playlist reply's items array; it stays null if that key is absent.
 */
package com.caldeno.music.api.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaylistResponse {
    @SerializedName("items")
    private List<PlaylistSongResponse> playlistSongsList;

    public List<PlaylistSongResponse> getPlaylistSongsList() {
        return this.playlistSongsList;
    }
}
