/*
 * Holds app-wide settings: fixed database table names, preference keys, chart and genre tables,
 * and one mutable singleton with runtime flags, client ids and fetched playlists. Every static
 * getter and setter reaches the singleton through the instance field. So init() must run before
 * any of them, or the call throws NullPointerException. Client ids form a list with a cursor:
 * getClientID reads the current id and changeClientID moves to the next one, stopping at the last.
 */
package com.caldeno.music;

import android.os.Environment;

import com.caldeno.music.backend.models.Playlist;

import java.util.ArrayList;

public class Config {
    public static final String DB_NAME = "smp-database";
    public static final String TABLE_PLAYLISTS = "playlistList";
    public static final String TABLE_SONGS = "songs";
    public static final String TABLE_SONG_RELATIONS = "song_relations";
    public static final String TABLE_SEARCH_HISTORY = "search_histories";

    /**
     * Computed once when the class loads, by appending the subfolder to the external storage root
     * path.
     */
    public static final String DIR = Environment.getExternalStorageDirectory() + "/MPCo";
    /**
     * Each row holds three strings, the third being a display title such as Top 50.
     */
    public static final String[][] LISTS = {
            {"top", "all-music", "Top 50"},
            {"trending", "all-music", "Trend 50"},
    };
    /**
     * Each pair is a display label and then a lowercase key with spaces and punctuation removed,
     * as in Drum & Bass to drumbass.
     */
    public static final String[][] GENRES = {
            {"Alternatif Rock", "alternativerock"},
            {"Ambiyans", "ambient"},
            {"Klasik", "classical"},
            {"Country", "country"},
            {"Dance & EDM", "danceedm"},
            {"Dancehall", "dancehall"},
            {"Deep House", "deephouse"},
            {"Disco", "disco"},
            {"Drum & Bass", "drumbass"},
            {"Dubstep", "dubstep"},
            {"Electronic", "electronic"},
            {"Folk", "folksingersongwriter"},
            {"Hip-hop & Rap", "hiphoprap"},
            {"House", "house"},
            {"Indie", "indie"},
            {"Jazz & Blues", "jazzblues"},
            {"Latin", "latin"},
            {"Metal", "metal"},
            {"Piano", "piano"},
            {"Pop", "pop"},
            {"R&B & Soul", "rbsoul"},
            {"Reggae", "reggae"},
            {"Reggaeton", "reggaeton"},
            {"Rock", "rock"},
            {"Soundtrack", "soundtrack"},
            {"Techno", "techno"},
            {"Trance", "trance"},
            {"Trap", "trap"},
            {"Triphop", "triphop"},
            {"World", "world"},
    };

    /**
     * Preference key names; each string equals its constant's name.
     */
    public static final String PREFS_MUSIC_COUNT = "PREFS_MUSIC_COUNT";
    public static final String PREFS_UNVISITED_DOWNLOAD_COUNT = "PREFS_UNVISITED_DOWNLOAD_COUNT";
    public static final String PREFS_MESSAGE_ID = "PREFS_MESSAGE_ID";
    public static final String PREFS_ONLY_WIFI = "PREFS_ONLY_WIFI";
    public static final String PREFS_SAVE_AS_MP3 = "PREFS_SAVE_AS_MP3";

    /**
     * Assigned only by init(), so it stays null until that first call.
     */
    private static Config instance;

    /**
     * Ordered pool of client ids; clientIDIndex marks the one getClientID returns.
     */
    private ArrayList<String> cliendIds = new ArrayList<>();
    private ArrayList<Playlist> onlinePlaylists = new ArrayList<>();
    private int clientIDIndex = 0;
    private boolean isProEnabled = false;
    private String proPackageName = "";
    private boolean isMusicPlayerMode = false;
    private boolean isBannerAdVisible = true;
    private boolean isInterstitialAdVisible = true;

    public static boolean isBannerAdVisible() {
        return instance.isBannerAdVisible;
    }

    public static void setBannerAdVisible(boolean bannerAdVisible) {
        instance.isBannerAdVisible = bannerAdVisible;
    }

    public static boolean isInterstitialAdVisible() {
        return instance.isInterstitialAdVisible;
    }

    public static void setInterstitialAdVisible(boolean interstitialAdVisible) {
        instance.isInterstitialAdVisible = interstitialAdVisible;
    }

    public static void setProEnabled(boolean proEnabled) {
        instance.isProEnabled = proEnabled;
    }

    public static boolean isProEnabled() {
        return instance.isProEnabled;
    }

    public static void setMusicPlayerMode(boolean musicPlayerMode) {
        instance.isMusicPlayerMode = musicPlayerMode;
    }

    public static boolean isMusicPlayerMode() {
        return instance.isMusicPlayerMode;
    }

    public static void setProPackageName(String proName) {
        instance.proPackageName = proName;
    }

    public static String getProPackageName() {
        return instance.proPackageName;
    }

    public static void addClientID(String clientID) {
        instance.cliendIds.add(clientID);
    }

    /**
     * Resetting the cursor makes the first id added afterwards the current one.
     */
    public static void clearClientIDs() {
        instance.cliendIds.clear();
        instance.clientIDIndex = 0;
    }

    public static void addPlaylist(Playlist playlist) {
        instance.onlinePlaylists.add(playlist);
    }

    public static void clearPlaylists() {
        instance.onlinePlaylists.clear();
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up in every later read.
     */
    public static ArrayList<Playlist> getPlaylists() {
        return instance.onlinePlaylists;
    }

    /**
     * Returns an empty string when no ids were added, instead of indexing an empty list.
     */
    public static String getClientID() {
        if (instance.cliendIds.size() > 0) {
            return instance.cliendIds.get(instance.clientIDIndex);
        }
        return "";
    }

    /**
     * Moves forward but stops at the last id: with three ids the index goes 0, 1, 2, 2, so
     * repeated calls keep returning the final id.
     */
    public static void changeClientID() {
        instance.clientIDIndex++;

        if (instance.clientIDIndex >= instance.cliendIds.size()) {
            instance.clientIDIndex = instance.cliendIds.size() - 1;
        }
    }

    /**
     * Creates the singleton on the first call only; later calls keep the existing state.
     */
    public static void init() {
        if (instance == null) {
            instance = new Config();
        }
    }

    /**
     * Returns null if init() has not been called yet.
     */
    public static Config get() {
        return instance;
    }
}
