/*
 * Retrofit route that asks the converter fetch endpoint, in JSON format, about the video passed as
 * a query value.
 */
package com.caldeno.music.api.routes;

import com.caldeno.music.api.responses.ConverterResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ConverterApiRoutes {
    @GET("fetch?format=JSON")
    Call<ConverterResponse> convertVideo(@Query("video") String video);
}
