/*
 * Retrofit route that fetches the settings object, parsed into SmpApiResponse.
 */
package com.caldeno.music.api.routes;

import com.caldeno.music.api.responses.SmpApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface SmpApiRoutes {
    @GET("index.php?fetch")
    Call<SmpApiResponse> fetchApi();
}
