/*
 * Retrofit routes for track search and playlist lookup; both send the client id as a query value
 * on each call and page results through limit and offset.
 */
package com.caldeno.music.api.routes;

import com.caldeno.music.api.responses.SoundCloudPlaylistResponse;
import com.caldeno.music.api.responses.SoundCloudSearchResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SoundCloudApiRoutes {
    @GET("tracks?app_locale=en")
    Call<List<SoundCloudSearchResponse>> getSearchResults(@Query("client_id") String client_id, @Query("q") String query, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * The playlist id fills the path segment rather than a query value.
     */
    @GET("playlists/{id}")
    Call<SoundCloudPlaylistResponse> getPlaylist(@Path("id") String id, @Query("client_id") String client_id, @Query("limit") int limit, @Query("offset") int offset);
}
