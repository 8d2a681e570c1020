/*
 * Gson fills the list from a search reply's items array, and the getter hands back that same list.
 */
package com.caldeno.music.api.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {
    @SerializedName("items")
    private List<SearchSongResponse> searchSongsList;

    public List<SearchSongResponse> getSearchSongsList() {
        return this.searchSongsList;
    }
}
