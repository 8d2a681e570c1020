/*
 * Builds and caches Retrofit clients for five remote services, each of which parses JSON with
 * Gson. A getter builds its client on the first call through build, which joins the configured
 * host with a fixed path. It returns the same instance afterwards, so the host is read only when a
 * client is first built.
 */
package com.caldeno.music.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client per remote service, each built on first use and kept. Every base URL is the
 * host from api.properties (key api.host; the system property of the same name overrides it for a
 * run) followed by the service's path.
 */
public class ApiClient {
    private static Retrofit youtubeClient;
    private static Retrofit converterClient;
    private static Retrofit soundCloudClient;
    private static Retrofit soundCloudv2Client;
    private static Retrofit smpApi;

    public static Retrofit getYoutubeClient() {
        if (youtubeClient == null) youtubeClient = build("yt/");
        return youtubeClient;
    }

    public static Retrofit getConverterClient() {
        if (converterClient == null) converterClient = build("conv/");
        return converterClient;
    }

    public static Retrofit getSoundCloudClient() {
        if (soundCloudClient == null) soundCloudClient = build("sc/");
        return soundCloudClient;
    }

    public static Retrofit getSoundCloudv2Client() {
        if (soundCloudv2Client == null) soundCloudv2Client = build("sc2/");
        return soundCloudv2Client;
    }

    public static Retrofit getSmpApi() {
        if (smpApi == null) smpApi = build("smp/");
        return smpApi;
    }

    /**
     * Each path ends in "/", which Retrofit requires of a base URL. The host is joined with no
     * separator, so it must carry its own trailing slash before "yt/" and the other paths.
     */
    private static Retrofit build(String path) {
        return new Retrofit.Builder()
                .baseUrl(host() + path)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Reloads the properties file on each call, that is, once per client built. An IOException
     * becomes an IllegalStateException, so the getter throws instead of returning a client.
     */
    private static String host() {
        Properties properties = new Properties();
        try (InputStream in = ApiClient.class.getResourceAsStream("api.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("api.properties unreadable", e);
        }
        return System.getProperty("api.host", properties.getProperty("api.host"));
    }
}
