/*
 * Gson reads a chart reply's collection array; each entry wraps one track, so callers go through
 * entry.track to reach the track data.
 */
package com.caldeno.music.api.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SoundCloudChartResponse {
    @SerializedName("collection")
    private List<SoundCloudPlaylistTrackResponse> playlistSongsList;

    public List<SoundCloudPlaylistTrackResponse> getPlaylistSongsList() {
        return this.playlistSongsList;
    }

    public class SoundCloudPlaylistTrackResponse {
        public SoundCloudSearchResponse track;
    }
}
