/*
 * Gson maps a conversion reply's title, length and link JSON keys onto these public fields.
 */
package com.caldeno.music.api.responses;

import com.google.gson.annotations.SerializedName;

public class ConverterResponse {
    @SerializedName("title")
    public String title;
    @SerializedName("length")
    public int length;
    @SerializedName("link")
    public String link;
}
