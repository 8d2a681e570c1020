/*
 * Two overloads of the same chart route: the shorter one sends no offset parameter at all, while
 * the longer one adds an offset for paging.
 */
package com.caldeno.music.api.routes;

import com.caldeno.music.api.responses.SoundCloudChartResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SoundCloudv2ApiRoutes {
    @GET("charts?app_locale=en")
    Call<SoundCloudChartResponse> getChart(@Query("client_id") String client_id, @Query("kind") String kind, @Query("genre") String genre, @Query("limit") int limit);

    @GET("charts?app_locale=en")
    Call<SoundCloudChartResponse> getChart(@Query("client_id") String client_id, @Query("kind") String kind, @Query("genre") String genre, @Query("limit") int limit, @Query("offset") int offset);
}
