/*
 * Keeps one shared playback context for the app and relays player events to any screen that
 * subscribes. The context records which list is active (its type, database id, online or genre id,
 * and display name) and mirrors that list into SongManager's media list. Events come in through
 * the SongCallback overrides and are broadcast through the static notify methods to the
 * subscribers list. Downloads queue in downloadingSongs while isDownloading is set, and each
 * finished or failed download starts the head of that queue. init(MainActivity) must run first,
 * because almost every static method reads instance.
 */
package com.caldeno.music.backend;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.caldeno.music.Config;
import com.caldeno.music.R;
import com.caldeno.music.backend.database.SongDAO;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.database.models.SongRelation;
import com.caldeno.music.backend.models.Genre;
import com.caldeno.music.backend.models.Playlist;
import com.caldeno.music.backend.player.SongCallback;
import com.caldeno.music.backend.player.SongManager;
import com.caldeno.music.backend.tasks.DatabaseTask;
import com.caldeno.music.backend.tasks.DownloadSongTask;
import com.caldeno.music.backend.utils.DatabaseExecutionListener;
import com.caldeno.music.backend.utils.DatabaseTaskListener;
import com.caldeno.music.backend.utils.SongDownloadStatus;
import com.caldeno.music.backend.utils.SongLoadingStatus;
import com.caldeno.music.ui.activities.MainActivity;
import com.caldeno.music.ui.activities.PlayerActivity;
import com.caldeno.music.ui.activities.PlaylistActivity;
import com.caldeno.music.ui.controllers.FragmentController;
import com.caldeno.music.ui.dialogs.AreYouSureDialog;
import com.caldeno.music.ui.dialogs.SelectPlaylistDialog;
import com.caldeno.music.ui.dialogs.SingleInputDialog;
import com.caldeno.music.ui.utils.MusicUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with SongManager in the constructor, so it receives player events as a
 * SongCallback and forwards the playback ones to its own subscribers.
 */
public class PM implements SongCallback {

    /**
     * Request code that askForPermissions sends with the permission request, so the result can be
     * matched to it.
     */
    public static final int PERMISSION_REQUEST_CODE = 999;

    /**
     * Negative ids that select the built-in lists. setPlaylist(String, long, ArrayList) maps -1 to
     * ALL_SONGS and -2 to RECENT_SONGS. Any other id gives NONE with PLAYLIST_ID_NULL.
     */
    public static final long PLAYLIST_ID_ALL_SONGS = -1;
    public static final long PLAYLIST_ID_RECENT_SONGS = -2;
    public static final long PLAYLIST_ID_NULL = -999;

    /**
     * Song whose download was held back because a permission request had to be shown first.
     */
    public Song pendingSong = null;
    /**
     * Playlist handed to PlaylistActivity through this field by the details item of the playlist
     * menu. The intent carries no extras.
     */
    public Playlist visiblePlaylist;

    public MainActivity mainActivity;
    private static PM instance;
    /**
     * The five fields below make up the active list context. Every setPlaylist overload and both
     * clear methods write them together. currentPlaylistID is PLAYLIST_ID_NULL unless a database
     * playlist or a built-in list is active.
     */
    public PlaylistType playlistType = PlaylistType.NONE;
    public long currentPlaylistID = PLAYLIST_ID_NULL;
    public String currentGenreID = "";
    public String currentOnlinePlaylistID = "";
    public String playlistName = "";

    /**
     * Ids of songs stored on the device. They are loaded from the database in the constructor and
     * appended after each successful download. Lookups compare ids case-insensitively with a
     * linear scan.
     */
    private ArrayList<String> downloadedSongIds = new ArrayList<>();

    /**
     * isDownloading turns true in onDownloadStarted and back to false when a download fails or its
     * database insert finishes. While it is true, new downloads wait in downloadingSongs, which is
     * consumed from index 0.
     */
    public boolean isDownloading = false;
    public ArrayList<Song> downloadingSongs = new ArrayList<>();

    /**
     * Receives every broadcast in the order the callbacks were added. subscribe keeps out
     * duplicates by equals.
     */
    protected ArrayList<SongCallback> subcribers = new ArrayList<>();

    /**
     * True for every list type except NONE, including ALL_SONGS and RECENT_SONGS.
     */
    public static boolean isPlaylist(){
        return instance.playlistType != PlaylistType.NONE;
    }

    public static String getPlaylistName() {
        return instance.playlistName;
    }

    /**
     * Resets the context, empties SongManager's list and then tells subscribers the list became
     * NONE and the play state STATE_NONE. stopPlayer and onPlayerStop both route through here.
     */
    public static void clearPlaylist(){
        instance.playlistType = PlaylistType.NONE;
        instance.currentGenreID = "";
        instance.currentOnlinePlaylistID = "";
        instance.currentPlaylistID = PLAYLIST_ID_NULL;
        instance.playlistName = "";
        PM.getManager().clearList();
        PM.notifyPlaylistChanged(PlaylistType.NONE, PLAYLIST_ID_NULL, "");
        PM.notifyPlayState(PlaybackStateCompat.STATE_NONE);
    }

    /**
     * Performs the same reset as clearPlaylist but sends neither the playlist-changed nor the
     * play-state notification.
     */
    public static void clearPlaylistsWithoutStop(){
        instance.playlistType = PlaylistType.NONE;
        instance.currentGenreID = "";
        instance.currentOnlinePlaylistID = "";
        instance.currentPlaylistID = PLAYLIST_ID_NULL;
        instance.playlistName = "";
        PM.getManager().clearList();
    }

    /**
     * Loads the playlist's songs on a DatabaseTask. The context changes only in onResult and only
     * when songs were found. An empty playlist shows a toast and leaves the current context and
     * media list as they were.
     */
    public static void setPlaylist(Playlist playlist, boolean autoPlay){
        new DatabaseTask<List<Song>>(new DatabaseExecutionListener<List<Song>>() {
            @Override
            public List<Song> onExecution(SongDAO songDAO) {
                return songDAO.getSongsForPlaylist(playlist.getId());
            }

            @Override
            public void onResult(List<Song> result) {
                // A size of zero stops here, so the get(0) used for autoPlay further down always
                // has an element.
                if(result.size() > 0) {
                    instance.playlistType = PlaylistType.PLAYLIST;
                    instance.currentGenreID = "";
                    instance.currentOnlinePlaylistID = "";
                    instance.currentPlaylistID = playlist.getId();
                    instance.playlistName = playlist.getName();

                    // Songs read from the database are stored locally, so they are all marked
                    // SAVED, with play state reset to STATE_NONE.
                    for (Song song: result){
                        song.setPlayState(PlaybackStateCompat.STATE_NONE);
                        song.setSongDownloadStatus(SongDownloadStatus.SAVED);
                    }

                    // The cast requires getSongsForPlaylist to return an ArrayList. Otherwise a
                    // ClassCastException is thrown in onResult.
                    playlist.setSongs((ArrayList<Song>) result);
                    // The playlist object and SongManager now share the same song list.
                    PM.getManager().setMediaList(playlist.getSongs());

                    PM.notifyPlaylistChanged(instance.playlistType, instance.currentPlaylistID, instance.currentGenreID);
                    if(autoPlay)
                        PM.playSong(playlist.getSongs().get(0));
                } else
                    Toast.makeText(instance.mainActivity, "Bu liste boş", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A genre stores its id in both currentGenreID and currentOnlinePlaylistID, and subscribers
     * receive the genre id as the third argument.
     */
    public static void setPlaylist(Genre genre, ArrayList<Song> songs){
        instance.playlistType = PlaylistType.GENRE;
        instance.currentGenreID = genre.getId();
        instance.currentOnlinePlaylistID = genre.getId();
        instance.currentPlaylistID = PLAYLIST_ID_NULL;
        instance.playlistName = genre.getName();
        PM.getManager().setMediaList(songs);
        PM.notifyPlaylistChanged(instance.playlistType, instance.currentPlaylistID, instance.currentGenreID);
    }

    /**
     * Subscribers receive the online playlist id as the third argument. The database id stays
     * PLAYLIST_ID_NULL.
     */
    public static void setPlaylist(com.caldeno.music.backend.models.Playlist onlinePlaylist, ArrayList<Song> songs){
        instance.playlistType = PlaylistType.ONLINE_PLAYLIST;
        instance.currentGenreID = "";
        instance.currentOnlinePlaylistID = onlinePlaylist.getPlaylistID();
        instance.currentPlaylistID = PLAYLIST_ID_NULL;
        instance.playlistName = onlinePlaylist.getName();
        PM.getManager().setMediaList(songs);
        PM.notifyPlaylistChanged(instance.playlistType, instance.currentPlaylistID, instance.currentOnlinePlaylistID);
    }

    /**
     * For example, passing PLAYLIST_ID_RECENT_SONGS gives RECENT_SONGS with id -2, while passing 5
     * gives NONE with PLAYLIST_ID_NULL but still installs the songs and the name.
     */
    public static void setPlaylist(String name, long playListID, ArrayList<Song> songs){
        if(playListID == PLAYLIST_ID_ALL_SONGS) {
            instance.playlistType = PlaylistType.ALL_SONGS;
            instance.currentPlaylistID = playListID;
        } else if (playListID == PLAYLIST_ID_RECENT_SONGS){
            instance.playlistType = PlaylistType.RECENT_SONGS;
            instance.currentPlaylistID = playListID;
        }
        else {
            instance.playlistType = PlaylistType.NONE;
            instance.currentPlaylistID = PLAYLIST_ID_NULL;
        }
        instance.currentGenreID= "";
        instance.playlistName = name;
        PM.getManager().setMediaList(songs);
        PM.notifyPlaylistChanged(instance.playlistType, instance.currentPlaylistID, instance.currentGenreID);
    }

    /**
     * Starts or queues a download using mainActivity for the permission check and the dialog. When
     * permissions are missing, the song is parked in pendingSong, the request is shown and nothing
     * is downloaded in this call. Otherwise the PREFS_ONLY_WIFI preference, false by default,
     * decides whether to proceed directly or to ask for confirmation when the device is not on
     * Wi-Fi.
     */
    public static void downloadSong(Song song) {
        if(isPermissionsAreNotGranted(instance.mainActivity)) {
            instance.pendingSong = song;
            askForPermissions(instance.mainActivity);
        } else {
            SharedPreferences sharedPref = instance.mainActivity.getPreferences(Context.MODE_PRIVATE);

            if(sharedPref.getBoolean("PREFS_ONLY_WIFI", false)){
                if(isWifi(instance.mainActivity)) {
                    // Only REMOTE songs go further. A song with any other status is ignored
                    // without feedback.
                    if(song.getSongDownloadStatus() == SongDownloadStatus.REMOTE){
                        // DOWNLOADING is broadcast before the song is queued, so subscribers see
                        // the state even while it waits behind another download.
                        notifySongDownloadStatus(SongDownloadStatus.DOWNLOADING, song);
                        // Appends to the queue while a download is running. Otherwise the download
                        // starts now.
                        if(instance.isDownloading)
                            instance.downloadingSongs.add(song);
                        else
                            instance.downloadSongByOrder(song, instance.mainActivity);
                    }
                } else {
                    // The REMOTE check is repeated inside the confirmation callback because the
                    // status is read again when the user confirms, not when the dialog opens.
                    AreYouSureDialog areYouSureDialog = new AreYouSureDialog(instance.mainActivity, () -> {
                        if(song.getSongDownloadStatus() == SongDownloadStatus.REMOTE){
                            notifySongDownloadStatus(SongDownloadStatus.DOWNLOADING, song);
                            if(instance.isDownloading)
                                instance.downloadingSongs.add(song);
                            else
                                instance.downloadSongByOrder(song, instance.mainActivity);
                        }
                    });
                    areYouSureDialog.setTitle("\"Sadece Wifi üzerinden kaydet\" modu açık. Ayarlar kısmından bunu değiştirebilirsiniz. Yine de kaydetmeye devam etmek istiyor musunuz?").setButton("Evet, kaydet").show();
                }

            } else {
                // With the Wi-Fi-only preference off, the flow is the same as on Wi-Fi.
                if(song.getSongDownloadStatus() == SongDownloadStatus.REMOTE){
                    notifySongDownloadStatus(SongDownloadStatus.DOWNLOADING, song);
                    if(instance.isDownloading)
                        instance.downloadingSongs.add(song);
                    else
                        instance.downloadSongByOrder(song, instance.mainActivity);
                }
            }
        }
    }

    /**
     * Builds a themed popup for one song, marks the anchor view as selected while the popup is
     * open and routes each item to playback, download, playlist, rename or delete work. The item
     * visibility is decided after inflating, based on song.isRemote().
     */
    public static void showMenuForSong(Activity activity, View anchorView, Song song){
        Context wrapper = new ContextThemeWrapper(activity, R.style.DarkPopupTheme);
        PopupMenu popupMenu = new PopupMenu(wrapper, anchorView);

        // Clears the selection set just below when the popup closes by any path.
        popupMenu.setOnDismissListener(menu -> anchorView.setSelected(false));

        anchorView.setSelected(true);
        // The listener returns false for every item, including the handled ones.
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()){
                case R.id.item_song_play:
                    playSong(song);
                    break;
                case R.id.item_song_save:
                    // In PlayerActivity the download uses that activity for the permission
                    // request and dialogs instead of mainActivity.
                    if(activity instanceof PlayerActivity)
                        downloadSong(activity, song);
                    else
                        downloadSong(song);
                    break;
                case R.id.item_song_add_playlist:
                    // Adds the song to the chosen playlist only if no relation exists yet. The new
                    // relation gets the next order number, for example a last order of 4 gives 5.
                    // The Boolean result tells onResult whether it was added or was already
                    // present.
                    SelectPlaylistDialog selectPlaylistDialog =
                            new SelectPlaylistDialog(activity, playlist ->
                            new DatabaseTask<Boolean>(new DatabaseExecutionListener<Boolean>() {
                                @Override
                                public Boolean onExecution(SongDAO songDAO) {
                                    // A non-null relation means the song is already in the
                                    // playlist, so the result stays false and nothing is inserted.
                                    SongRelation relation = songDAO.getSongRelation(playlist.getId(), song.getId());
                                    boolean result = false;

                                    if(relation == null){
                                        long lastOrderIndex = songDAO.getLastOrderNumberForPlaylist(playlist.getId());

                                        songDAO.insertSongToPlaylist(
                                                new SongRelation()
                                                        .setSong(song.getId())
                                                        .setPlaylist(playlist.getId())
                                                        .orderTo(lastOrderIndex + 1));
                                        result = true;
                                    }

                                    return result;
                                }

                                @Override
                                public void onResult(Boolean result) {
                                    if(result) {
                                        Toast.makeText(activity ,
                                                "Şarkı çalma listesine eklendi", Toast.LENGTH_SHORT)
                                                .show();

                                        // If the chosen playlist is the one playing, the song is
                                        // also appended to the live media list so the running
                                        // queue matches the database.
                                        if(PM.get().playlistType == PlaylistType.PLAYLIST &&
                                        PM.get().currentPlaylistID == playlist.getId())
                                            PM.getManager().getMediaList().add(song);
                                    } else
                                        Toast.makeText(activity , "Bu şarkı zaten listede", Toast.LENGTH_SHORT)
                                                .show();
                                }
                            }));
                    selectPlaylistDialog.setTitle("Bir çalma listesi seçin").show();
                    break;
                case R.id.item_song_rename:
                    // Renames in the database first. Then onResult updates the song object, the
                    // matching entry in the media list and the current audio before broadcasting
                    // the rename.
                    SingleInputDialog singleInputDialog =
                            new SingleInputDialog(activity, input ->
                            new DatabaseTask<Void>(new DatabaseTaskListener() {
                                @Override
                                public void onExecution(SongDAO songDAO) {
                                    songDAO.updateSongName(input, song.getId());
                                }

                                @Override
                                public void onResult() {
                                    song.setTitle(input);

                                    // getSongIndexByUniqueId is matched on getYoutubeId. A
                                    // negative index means the song is not in the current list, so
                                    // that update is skipped.
                                    int songIndex = instance.getManager().getSongIndexByUniqueId(song.getYoutubeId());

                                    if(songIndex >= 0)
                                        instance.getManager().getMediaList().get(songIndex).setTitle(input);

                                    // The current audio can be a separate object from song, so its
                                    // title is set on its own when the ids match.
                                    if(PM.getManager().getCurrentAudio() != null){
                                        if(PM.getManager().getCurrentAudio().getYoutubeId().equalsIgnoreCase(song.getYoutubeId()))
                                            PM.getManager().getCurrentAudio().setTitle(input);
                                    }

                                    PM.notifySongRenamed(song, true);
                                }
                            }));
                    singleInputDialog.setTitle("Şarkı adını değiştir").setHint(song.getTitle()).setSetHintAsText().show();
                    break;
                case R.id.item_song_remove:
                    // Shortens long titles for the dialog. A 45-character title becomes its first
                    // 40 characters plus "...", while a 41-character title is shown whole because
                    // the test is greater than 41.
                    String name = song.getTitle();
                    name = name.length() > 41 ? name.substring(0,40) + "..." : name;

                    AreYouSureDialog areYouSureDialog =
                            new AreYouSureDialog(activity, () ->
                            new DatabaseTask<Void>(new DatabaseTaskListener() {
                                @Override
                                public void onExecution(SongDAO songDAO) {
                                    // Removes the song row and then every playlist relation that
                                    // refers to it.
                                    songDAO.removeSong(song.getId());
                                    songDAO.removeRelationBySong(song.getId());
                                }

                                @Override
                                public void onResult() {
                                    // The .mpdata, .cvr and .hcvr files are deleted here, once
                                    // the database step has finished.
                                    File songFile = new File(Config.DIR, song.getYoutubeId() + ".mpdata");
                                    File coverFile =  new File(Config.DIR, song.getYoutubeId() + ".cvr");
                                    File bigCoverFile = new File(Config.DIR, song.getYoutubeId() + ".hcvr");

                                    // Each file is deleted only if it exists. The boolean results
                                    // of delete are not checked.
                                    if(songFile.exists()) {
                                        songFile.delete();
                                    }

                                    if(coverFile.exists())
                                        coverFile.delete();

                                    if(bigCoverFile.exists())
                                        bigCoverFile.delete();

                                    // Subscribers hear about the deletion before the live list is
                                    // adjusted.
                                    PM.notifySongDeleted(song, true);

                                    // The index is taken before any change to the list, so
                                    // songIndex plus or minus one still refer to the neighbours.
                                    int songIndex = instance.getManager().getSongIndexByUniqueId(song.getYoutubeId());

                                    if(PM.getManager().getCurrentAudio() != null){
                                        if(PM.getManager().getCurrentAudio().getYoutubeId().equalsIgnoreCase(song.getYoutubeId())){
                                            if(instance.getManager().getMediaList().size() > 0) {
                                                if(songIndex != -1){
                                                    // When the deleted song is playing, the next song is
                                                    // preferred, then the previous one. For example,
                                                    // deleting index 2 of three songs plays index 1 and
                                                    // then removes index 2. If it was the only entry,
                                                    // the player stops.
                                                    if((songIndex + 1) < instance.getManager().getMediaList().size()) {
                                                        PM.playSong(instance.getManager().getMediaList().get(songIndex + 1));
                                                    } else if((songIndex - 1) >= 0) {
                                                        PM.playSong(instance.getManager().getMediaList().get(songIndex - 1));
                                                    } else {
                                                        PM.stopPlayer();
                                                        // stopPlayer() has emptied the list, so
                                                        // there is no entry left to remove.
                                                        return;
                                                    }

                                                    // Removal happens only after a neighbour has
                                                    // started, so the current audio never points at the
                                                    // removed entry.
                                                    instance.getManager().removeSongAt(songIndex);
                                                }
                                            } else {
                                                PM.stopPlayer();
                                            }
                                        } else {
                                            // The song is not playing, so it is only dropped from
                                            // the live list when present.
                                            if (songIndex != -1) {
                                                instance.getManager().removeSongAt(songIndex);
                                            }
                                        }
                                    } else {
                                        if(songIndex != -1) {
                                            instance.getManager().removeSongAt(songIndex);
                                        }
                                    }
                                }
                            }));

                    areYouSureDialog.setTitle("\"" + name + "\" isimli şarkıyı silmek istediğinize emin misiniz?")
                            .setButton("Evet").show();
                    break;
            }
            return false;
        });

        // Items exist only after inflating, so the visibility changes below must come after this
        // call.
        popupMenu.inflate(R.menu.menu_song);

        // Remote songs lose the items that need a local copy. Local songs lose the save item. Both
        // cases hide item_song_remove_playlist.
        if(song.isRemote()){
            popupMenu.getMenu().findItem(R.id.item_song_remove).setVisible(false);
            popupMenu.getMenu().findItem(R.id.item_song_add_playlist).setVisible(false);
            popupMenu.getMenu().findItem(R.id.item_song_remove_playlist).setVisible(false);
            popupMenu.getMenu().findItem(R.id.item_song_rename).setVisible(false);
        } else {
            popupMenu.getMenu().findItem(R.id.item_song_save).setVisible(false);
            popupMenu.getMenu().findItem(R.id.item_song_remove_playlist).setVisible(false);
        }

        popupMenu.show();
    }

    /**
     * Builds a themed popup for a stored playlist with play, rename, details and remove items.
     * Each database change runs on a DatabaseTask and is followed by an update of the in-memory
     * context and a broadcast.
     */
    public static void showMenuForPlaylist(Activity activity, View anchorView, Playlist playlist, boolean hideDetails){
        Context wrapper = new ContextThemeWrapper(activity, R.style.DarkPopupTheme);
        PopupMenu popupMenu = new PopupMenu(wrapper, anchorView);

        popupMenu.setOnDismissListener(menu -> anchorView.setSelected(false));

        anchorView.setSelected(true);
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()){
                case R.id.item_playlist_play:
                    // Already the active playlist: nothing to do
                    if(instance.playlistType == PlaylistType.PLAYLIST &&
                            instance.currentPlaylistID == playlist.getId()){

                    } else {
                        // Loads the playlist from the database and, when it has songs, starts its
                        // first song.
                        setPlaylist(playlist, true);
                    }
                    break;
                case R.id.item_playlist_rename:
                    SingleInputDialog singleInputDialog =
                            new SingleInputDialog(activity, input ->
                            new DatabaseTask<Void>(new DatabaseTaskListener() {
                                @Override
                                public void onExecution(SongDAO songDAO) {
                                    songDAO.updatePlaylistName(input, playlist.getId());
                                }

                                @Override
                                public void onResult() {
                                    playlist.setName(input);

                                    // The stored playlistName follows the rename only when this
                                    // playlist is the active one.
                                    if(instance.playlistType == PlaylistType.PLAYLIST &&
                                            playlist.getId() == instance.currentPlaylistID){
                                        instance.playlistName = playlist.getName();
                                    }

                                    PM.notifyPlaylistRenamed(playlist, true);
                                    Toast.makeText(activity,
                                            "Listenin adı değiştirildi", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }));
                    singleInputDialog.setTitle("Liste adını değiştir").setHint(playlist.getName()).setSetHintAsText().show();
                    break;
                case R.id.item_playlist_details:
                    instance.visiblePlaylist = playlist;

                    Intent intent = new Intent(activity, PlaylistActivity.class);
                    activity.startActivity(intent);
                    break;
                case R.id.item_playlist_remove:
                    AreYouSureDialog areYouSureDialog =
                            new AreYouSureDialog(activity, () ->
                            new DatabaseTask<Void>(new DatabaseTaskListener() {
                                @Override
                                public void onExecution(SongDAO songDAO) {
                                    // Deletes the playlist row and then all of its song relations.
                                    songDAO.removePlaylistById(playlist.getId());
                                    songDAO.removeRelationByPlaylist(playlist.getId());
                                }

                                @Override
                                public void onResult() {

                                    // Removing the active playlist clears the context and stops
                                    // playback. stopPlayer calls clearPlaylist once more, so
                                    // subscribers get the NONE notification twice.
                                    if(instance.playlistType == PlaylistType.PLAYLIST &&
                                            playlist.getId() == instance.currentPlaylistID){
                                        PM.clearPlaylist();
                                        PM.stopPlayer();
                                    }

                                    PM.notifyPlaylistRemoved(playlist, true);
                                    Toast.makeText(activity, "Çalma listesi kaldırıldı", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }));
                    areYouSureDialog.setTitle("\"" + playlist.getName() + "\" isimli çalma listesini silmek istediğinize emin misiniz?")
                            .setButton("Evet").show();
                    break;
            }
            return false;
        });

        popupMenu.inflate(R.menu.menu_playlist);

        // When hideDetails is true, the details item is hidden and that popup cannot open
        // PlaylistActivity.
        if(hideDetails){
            popupMenu.getMenu().findItem(R.id.item_playlist_details).setVisible(false);
        }

        popupMenu.show();
    }

    /**
     * Compares case-insensitively and stops at the first match. It returns false until the startup
     * load of ids has finished.
     */
    public static boolean isSongDownloaded(String youtubeId){
        boolean result = false;

        for(String id: instance.downloadedSongIds){
            if(id.equalsIgnoreCase(youtubeId)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * False when nothing is loaded. Otherwise the ids are compared case-insensitively, so two
     * different Song objects with the same id both count as focused.
     */
    public static boolean isSongFocused(Song song){
        return getManager().getCurrentAudio() != null &&
                (getManager().getCurrentAudio().getYoutubeId().equalsIgnoreCase(song.getYoutubeId()));
    }

    /**
     * The single-id form skips ids already known. The list form below appends without that check.
     */
    public static void addToDownloadedSongs(String youtubeId){
        if(!isSongDownloaded(youtubeId))
            instance.downloadedSongIds.add(youtubeId);
    }

    public static void addToDownloadedSongs(ArrayList<String> youtubeIds){
        instance.downloadedSongIds.addAll(youtubeIds);
    }

    /**
     * Reports false when the ConnectivityManager is unavailable or there is no active network. It
     * needs a live mainActivity.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) instance.mainActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = null;

        if (cm != null) {
            networkInfo = cm.getActiveNetworkInfo();
        }

        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns the fragment controller of whichever MainActivity was set last.
     */
    public static FragmentController fm(){
        return instance.mainActivity.fragmentController;
    }

    public static PM get(){
        return instance;
    }

    /**
     * Only the first call creates the singleton. Later calls ignore their activity, so set is the
     * way to switch to a newer MainActivity.
     */
    public static void init(MainActivity act){
        if(instance == null){
            instance = new PM(act);
        }
    }

    public static SongManager getManager(){
        return SongManager.getInstance();
    }

    /**
     * SongManager.init must run before the getManager calls, since getManager returns
     * SongManager.getInstance().
     */
    private PM(MainActivity act){
        this.mainActivity = act;

        SongManager.init(act);

        // Registers this object with SongManager, so its playback callbacks reach the overrides
        // below.
        getManager().subscribesCallBack(this);
        getManager().setPlayMultiple(true);
        getManager().setShowPlayerNotification(true);
        // Gives SongManager the intent used by the player notification to reopen MainActivity.
        getManager().setPendingIntentAct(getNotificationPendingIntent(this.mainActivity));

        // Sets up the Universal Image Loader singleton with default options built from the
        // application context.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(act.getApplicationContext());

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());

        // Downloaded ids are loaded from the database asynchronously. Until this finishes,
        // isSongDownloaded returns false for songs already stored. The task's worker reads
        // PM.getAppContext(), so instance is set before it starts rather than after init's new.
        instance = this;
        new DatabaseTask<List<String>>(new DatabaseExecutionListener<List<String>>() {
            @Override
            public List<String> onExecution(SongDAO songDAO) {
                return songDAO.getSongsIds();
            }

            @Override
            public void onResult(List<String> result) {
                // The cast requires getSongsIds to return an ArrayList. The bulk add does no
                // de-duplication.
                addToDownloadedSongs((ArrayList<String>) result);
            }
        });
    }

    /**
     * contains uses equals, so the same callback object is never added twice.
     */
    public static void subscribe(SongCallback songCallback){
        if(!instance.subcribers.contains(songCallback))
            instance.subcribers.add(songCallback);
    }

    /**
     * Removing a callback that was never subscribed does nothing.
     */
    public static void unsubscribe(SongCallback songCallBack){
        if(instance.subcribers.contains(songCallBack))
            instance.subcribers.remove(songCallBack);
    }

    /**
     * Builds the activity intent for the notification with FLAG_ACTIVITY_CLEAR_TASK. It uses
     * request code 0 and no PendingIntent flags, so an equal existing PendingIntent is returned as
     * it is.
     */
    private PendingIntent getNotificationPendingIntent(MainActivity activity)
    {
        Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(activity, 0, intent, 0);
    }

    /**
     * Each playback callback from SongManager is forwarded unchanged to every subscriber in list
     * order.
     */
    @Override
    public void updatePlayState(int playState) {
        for(SongCallback callback: instance.subcribers)
            callback.updatePlayState(playState);
    }

    @Override
    public void playSongComplete() {
        for(SongCallback songCallback: instance.subcribers)
            songCallback.playSongComplete();
    }

    @Override
    public void currentSeekBarPosition(int progress) {
        for(SongCallback songCallback: instance.subcribers)
            songCallback.currentSeekBarPosition(progress);
    }

    @Override
    public void playCurrent(int index, Song songModel) {
        for(SongCallback songCallback: instance.subcribers)
            songCallback.playCurrent(index, songModel);
    }

    @Override
    public void playNext(int index, Song songModel) {
        for(SongCallback songCallback: instance.subcribers)
            songCallback.playNext(index, songModel);
    }

    @Override
    public void playPrevious(int index, Song songModel) {
        for(SongCallback songCallback: instance.subcribers)
            songCallback.playPrevious(index, songModel);
    }

    @Override
    public void publishProgress(SongLoadingStatus status, Song song) {
        for(SongCallback songCallback: instance.subcribers)
            songCallback.publishProgress(status, song);
    }

    /**
     * These callbacks have empty bodies. Those events reach subscribers through the static notify
     * methods instead.
     */
    @Override
    public void onSongDeleted(Song song, boolean ui) {

    }

    @Override
    public void onSongDownloadProgress(Song song, int progress) {

    }

    @Override
    public void onSongDownloadStatus(SongDownloadStatus status, Song song) {

    }

    @Override
    public void onSongRenamed(Song song, boolean ui) {

    }

    @Override
    public void onPlaylistChanged(PlaylistType type, long playlistID, String OnlinePlaylistID) {

    }

    @Override
    public void onSongAddedToPlaylist(Song song, Playlist playlist, boolean ui) {

    }

    @Override
    public void onSongDeletedFromPlaylist(Song song, Playlist playlist, boolean ui) {

    }

    @Override
    public void onPlaylistRenamed(Playlist playlist, boolean ui) {

    }

    @Override
    public void onPlaylistRemoved(Playlist playlist, boolean ui) {

    }

    /**
     * When SongManager reports a stop, the list context is reset with notifications and the
     * current audio is cleared.
     */
    @Override
    public void onPlayerStop() {
        clearPlaylist();
        getManager().currentAudio = null;
    }

    /**
     * When the requested song is already current, playback only resumes if paused, and a playing
     * song is left alone. Otherwise, a REMOTE song first sends its REMOTE status only to
     * subscribers that are MainActivity instances, and then the song is handed to SongManager.
     */
    public static void playSong(Song song){

        if (getManager().getCurrentAudio() != null && (getManager().getCurrentAudio().getYoutubeId().equalsIgnoreCase(song.getYoutubeId()))) {
            if (!getManager().isPlaying()) {
                getManager().onPlay(song);
            }
        } else {

            if(song.getSongDownloadStatus() == SongDownloadStatus.REMOTE){
                for(SongCallback songCallback: instance.subcribers){
                    if(songCallback instanceof MainActivity)
                        songCallback.onSongDownloadStatus(SongDownloadStatus.REMOTE, song);
                }
            }

            getManager().onPlay(song);
        }
    }

    public static void pauseSong(){
        getManager().onPause();
    }

    /**
     * Order matters: the manager stops first, then clearPlaylist empties the list and broadcasts
     * NONE and STATE_NONE, and finally the current audio is dropped.
     */
    public static void stopPlayer(){
        getManager().onStop();
        PM.clearPlaylist();
        getManager().currentAudio = null;
    }

    /**
     * Sends a play state to subscribers without passing through SongManager, as clearPlaylist does
     * with STATE_NONE.
     */
    public static void notifyPlayState(int playState){
        for(SongCallback songCallback: instance.subcribers)
            songCallback.updatePlayState(playState);
    }

    /**
     * Every notify method below loops over subscribers in order on the calling thread. Download
     * code calls them through runOnUiThread.
     */
    public static void notifySongDownloadStatus(SongDownloadStatus status, Song song){
        for(SongCallback songCallback: instance.subcribers){
            songCallback.onSongDownloadStatus(status, song);
        }
    }

    public static void notifySongDownloadProgress(Song song, int progress){
        for(SongCallback songCallback: instance.subcribers){
            songCallback.onSongDownloadProgress(song, progress);
        }
    }

    public static void notifySongDeleted(Song song, boolean ui){
        for(SongCallback songCallback: instance.subcribers){
            songCallback.onSongDeleted(song, ui);
        }
    }

    public static void notifySongRenamed(Song song, boolean ui){
        for(SongCallback songCallback: instance.subcribers){
            songCallback.onSongRenamed(song, ui);
        }
    }

    /**
     * The third argument is the genre id or the online playlist id, depending on which setPlaylist
     * sent it.
     */
    public static void notifyPlaylistChanged(PlaylistType type, long playlistID, String onlineId){
        for(SongCallback songCallback: instance.subcribers){
            songCallback.onPlaylistChanged(type, playlistID, onlineId);
        }
    }

    public static void notifySongDeletedFromPlaylist(Song song, Playlist playlist, boolean ui){
        for(SongCallback songCallback: instance.subcribers){
            songCallback.onSongDeletedFromPlaylist(song, playlist, ui);
        }
    }

    public static void notifyPlaylistRenamed(Playlist playlist, boolean ui){
        for(SongCallback songCallback: instance.subcribers){
            songCallback.onPlaylistRenamed(playlist, ui);
        }
    }

    public static void notifyPlaylistRemoved(Playlist playlist, boolean ui){
        for(SongCallback songCallback: instance.subcribers){
            songCallback.onPlaylistRemoved(playlist, ui);
        }
    }

    /**
     * Application context of the current MainActivity, which stays valid beyond any single
     * activity.
     */
    public static Context getAppContext(){
        return instance.mainActivity.getApplicationContext();
    }

    /**
     * The active list kind. NONE means no list is set.
     */
    public enum PlaylistType {NONE, ALL_SONGS, RECENT_SONGS, PLAYLIST, ONLINE_PLAYLIST, GENRE}

    /**
     * Same flow as downloadSong(Song) but the permission request, Wi-Fi check and dialog use the
     * given activity. The flags come from MainActivity's preferences, where the Config tab sets them.
     */
    public static void downloadSong(Activity activity, Song song){
        // The permission check, the Wi-Fi check, the dialogs and the download callbacks use the
        // given activity. The preferences are still read from mainActivity, as in the other
        // overload.
        if(isPermissionsAreNotGranted(activity)) {
            askForPermissions(activity);
            instance.pendingSong = song;
        } else {
            SharedPreferences sharedPref = instance.mainActivity.getPreferences(Context.MODE_PRIVATE);

            if(sharedPref.getBoolean("PREFS_ONLY_WIFI", false)){
                if(isWifi(activity)) {
                    if(song.getSongDownloadStatus() == SongDownloadStatus.REMOTE){
                        notifySongDownloadStatus(SongDownloadStatus.DOWNLOADING, song);
                        if(instance.isDownloading)
                            instance.downloadingSongs.add(song);
                        else
                            instance.downloadSongByOrder(song, activity);
                    }
                } else {
                    AreYouSureDialog areYouSureDialog = new AreYouSureDialog(activity, () -> {
                        if(song.getSongDownloadStatus() == SongDownloadStatus.REMOTE){
                            notifySongDownloadStatus(SongDownloadStatus.DOWNLOADING, song);
                            if(instance.isDownloading)
                                instance.downloadingSongs.add(song);
                            else
                                instance.downloadSongByOrder(song, activity);
                        }
                    });
                    areYouSureDialog.setTitle("\"Sadece Wifi üzerinden kaydet\" modu açık. Ayarlar kısmından bunu değiştirebilirsiniz. Yine de kaydetmeye devam etmek istiyor musunuz?").setButton("Evet, kaydet").show();
                }

            } else {
                if(song.getSongDownloadStatus() == SongDownloadStatus.REMOTE){
                    notifySongDownloadStatus(SongDownloadStatus.DOWNLOADING, song);
                    if(instance.isDownloading)
                        instance.downloadingSongs.add(song);
                    else
                        instance.downloadSongByOrder(song, activity);
                }
            }
        }
    }

    /**
     * Starts one download and chains the next. It increments PREFS_MUSIC_COUNT, may show the
     * interstitial ad, drops the song from the queue and runs a DownloadSongTask. Each outcome,
     * whether failure, write error or database insert, broadcasts a status, clears isDownloading
     * and starts downloadingSongs.get(0) if one is waiting.
     */
    private void downloadSongByOrder(Song song, Activity activity){
        int songDownloadLimit = 0;

        SharedPreferences sharedPref = mainActivity.getPreferences(Context.MODE_PRIVATE);
        songDownloadLimit = sharedPref.getInt("PREFS_MUSIC_COUNT", 0);

        SharedPreferences.Editor editor = sharedPref.edit();
        // Counts started downloads in MainActivity's preferences despite the variable name, e.g. a
        // stored 3 becomes 4. Pre-increment makes the stored value include this download.
        editor.putInt("PREFS_MUSIC_COUNT", ++songDownloadLimit).apply();

        // The ad shows only when Config allows it and the ad has finished loading, so an ad that
        // is not ready is skipped rather than awaited.
        if(Config.isInterstitialAdVisible() && mainActivity.downloadInterstitialAd.isLoaded()){
            mainActivity.downloadInterstitialAd.show();
        }

        // The queue head passed in by a completion callback is removed here. For example, after A
        // finishes with queue [B, C], B starts and the queue becomes [C].
        if(downloadingSongs.contains(song))
            downloadingSongs.remove(song);

        new DownloadSongTask(new DownloadSongTask.DownloadProcessor() {
                    @Override
                    public Song getSong() {
                        return song;
                    }

                    @Override
                    public Activity getActivity() {
                        return activity;
                    }

                    @Override
                    public void onDownloadFinished(byte[] musicBytes, byte[] bitmapCover, byte[] bigBitmapCover) {
                        try {
                            // A null music payload counts as a failed download. The cover payloads
                            // may be null and receive defaults below.
                            if(musicBytes == null){
                                // Status broadcasts go through runOnUiThread, so subscribers
                                // update their views on the UI thread.
                                activity.runOnUiThread(() -> {
                                    PM.notifySongDownloadStatus(SongDownloadStatus.ERROR, song);
                                });

                                isDownloading = false;

                                if(downloadingSongs.size() > 0)
                                    downloadSongByOrder(
                                            downloadingSongs.get(0),
                                            activity);
                            } else {
                                // Missing covers are replaced by bytes taken from the default
                                // album art drawable, so all three files are always written.
                                if(bitmapCover == null)
                                    bitmapCover = MusicUtils.bitmapArrayFromDrawable(mainActivity,
                                            R.drawable.bg_default_album_art);

                                if(bigBitmapCover == null)
                                    bigBitmapCover = MusicUtils.bitmapArrayFromDrawable(mainActivity,
                                            R.drawable.bg_default_album_art);

                                // mkdir creates only the last level of a path. The app directory
                                // is created before the mp3 folder so that the folder has a
                                // parent.
                                File appDir = new File(Config.DIR);
                                File mp3Dir = new File(Config.DIR +  "/mp3");

                                if(!appDir.exists()){
                                    appDir.mkdir();
                                }

                                if(!mp3Dir.exists()){
                                    mp3Dir.mkdir();
                                }

                                // The stored files are named from the song id with the extensions
                                // .mpdata, .cvr and .hcvr. The optional mp3 copy is named from the
                                // URL-encoded title, so "A B" becomes "A+B.mp3".
                                File songFile = new File(Config.DIR, song.getYoutubeId() + ".mpdata");
                                File mp3File = null;
                                File coverFile =  new File(Config.DIR, song.getYoutubeId() + ".cvr");
                                File bigCoverFile = new File(Config.DIR, song.getYoutubeId() + ".hcvr");

                                // PREFS_SAVE_AS_MP3 defaults to true, so the extra mp3 copy is
                                // written unless the preference was turned off.
                                if(mainActivity.getPreferences(Context.MODE_PRIVATE).getBoolean("PREFS_SAVE_AS_MP3", true)){
                                    mp3File =  new File(Config.DIR + "/mp3",
                                            URLEncoder.encode(song.getTitle(), "utf-8") + ".mp3");
                                }

                                // Any earlier copy of each file is removed before the new bytes
                                // are written.
                                if(songFile.exists())
                                    songFile.delete();

                                if(coverFile.exists())
                                    coverFile.delete();

                                if(bigCoverFile.exists())
                                    bigCoverFile.delete();

                                if(mp3File != null && mp3File.exists())
                                    mp3File.delete();

                                // Each stream is closed by try-with-resources before the next file
                                // opens. Any IOException reports ERROR, moves on to the queue and
                                // returns before the database insert.
                                try {
                                    try (FileOutputStream outStream = new FileOutputStream(songFile.getPath())) {
                                        outStream.write(musicBytes);
                                    }

                                    try (FileOutputStream coverOutStream = new FileOutputStream(coverFile.getPath())) {
                                        coverOutStream.write(bitmapCover);
                                    }

                                    try (FileOutputStream bigCoverOutStream = new FileOutputStream(bigCoverFile.getPath())) {
                                        bigCoverOutStream.write(bigBitmapCover);
                                    }

                                    if(mp3File != null){
                                        try (FileOutputStream mp3OutStream = new FileOutputStream(mp3File.getPath())) {
                                            mp3OutStream.write(musicBytes);
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();

                                    activity.runOnUiThread(() -> {
                                        PM.notifySongDownloadStatus(SongDownloadStatus.ERROR, song);
                                    });

                                    isDownloading = false;

                                    if(downloadingSongs.size() > 0)
                                        downloadSongByOrder(
                                                downloadingSongs.get(0),
                                                activity);

                                    return;
                                }

                                // The song row is inserted only after all files are written. The
                                // id is recorded as downloaded only once the insert has completed.
                                new DatabaseTask<Void>(new DatabaseTaskListener() {
                                    @Override
                                    public void onExecution(SongDAO songDAO) {
                                        songDAO.insertSong(song);
                                    }

                                    @Override
                                    public void onResult() {
                                        addToDownloadedSongs(song.getYoutubeId());

                                        activity.runOnUiThread(() -> {
                                            PM.notifySongDownloadStatus(SongDownloadStatus.SAVED, song);
                                        });

                                        isDownloading = false;

                                        if(downloadingSongs.size() > 0)
                                            downloadSongByOrder(
                                                    downloadingSongs.get(0),
                                                    activity);

                                        // When All Songs is the active list, the new song is
                                        // marked SAVED and appended to the live media list, so the
                                        // running list shows it right away.
                                        if(PM.get().playlistType == PlaylistType.ALL_SONGS &&
                                                PM.get().currentPlaylistID == PLAYLIST_ID_ALL_SONGS){
                                            song.setSongDownloadStatus(SongDownloadStatus.SAVED);
                                            PM.getManager().getMediaList().add(song);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // Each progress value is relayed to subscribers on the UI thread.
                    @Override
                    public void onDownloadProgress(int progress) {
                        activity.runOnUiThread(() -> {
                            PM.notifySongDownloadProgress(song, progress);
                        });
                    }

                    @Override
                    public void onDownloadStarted() {
                        isDownloading = true;
                    }
                });
    }

    /**
     * Points PM at a new MainActivity and rebuilds the notification PendingIntent for it, because
     * init keeps the first activity it was given.
     */
    public static void set(MainActivity activity){
        instance.mainActivity = activity;
        getManager().setPendingIntentAct(instance.getNotificationPendingIntent(activity));
    }

    /**
     * Always false below API 23. From API 23 on, it is true if any one of the three permissions is
     * not granted.
     */
    public static boolean isPermissionsAreNotGranted(Activity activity){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Requests all three permissions together. The outcome arrives at the activity's
     * onRequestPermissionsResult with PERMISSION_REQUEST_CODE.
     */
    public static void askForPermissions(Activity activity){
        ActivityCompat.requestPermissions(activity,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.WAKE_LOCK,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * True only when the active network is of type TYPE_WIFI. No ConnectivityManager, no active
     * network or any other transport gives false.
     */
    public static boolean isWifi(Context context){
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if(cm == null)
            return false;

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        boolean isWiFi = activeNetwork != null &&
                activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;

        return isWiFi;
    }
}
