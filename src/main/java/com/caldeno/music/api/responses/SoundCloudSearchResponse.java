/*
 * Holds one track that Gson decodes, filling the fields by their @SerializedName keys; callers
 * only read it through the getters.
 */
package com.caldeno.music.api.responses;

import com.google.gson.annotations.SerializedName;

/**
 * One track as the track service returns it (search results, playlist tracks and chart entries);
 * duration is in milliseconds.
 */
public class SoundCloudSearchResponse {
    /**
     * This is a primitive, so a response without an id decodes to 0 rather than null.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    /**
     * This is boxed, so a missing duration stays null and callers must check it before unboxing.
     */
    @SerializedName("duration")
    private Integer duration;
    @SerializedName("artwork_url")
    private String artworkUrl;
    @SerializedName("stream_url")
    private String streamUrl;
    @SerializedName("uri")
    private String uri;
    @SerializedName("user")
    private User user;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getUri() {
        return uri;
    }

    public User getUser() {
        return user;
    }

    /**
     * An inner (non-static) class for the nested user object; only the user name is mapped.
     */
    public class User {
        @SerializedName("username")
        private String username;

        public String getUsername() {
            return username;
        }
    }
}
