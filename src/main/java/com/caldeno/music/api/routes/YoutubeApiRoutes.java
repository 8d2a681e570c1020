/*
 * Retrofit routes for video search and playlist items; each asks only for the snippet part,
 * carries the API key as a fixed query value in the route, and sends the result count as a string.
 */
package com.caldeno.music.api.routes;

import com.caldeno.music.api.responses.PlaylistResponse;
import com.caldeno.music.api.responses.SearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YoutubeApiRoutes {
    @GET("search?part=snippet&key=YOUR_YOUTUBE_API_KEY")
    Call<SearchResponse> getSearchResults(@Query("q") String query, @Query("maxResults") String max_results);

    @GET("playlistItems?part=snippet&key=YOUR_YOUTUBE_API_KEY")
    Call<PlaylistResponse> getSongsForPlaylist(@Query("playlistId") String playlist_id, @Query("maxResults") String max_results);
}
