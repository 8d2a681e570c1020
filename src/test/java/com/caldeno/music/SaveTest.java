/*
 * Follows a save from the search results through the main activity and PM into DownloadSongTask
 * and the database. search launches the app on SearchFragment, runs a query and keeps the result
 * list and the adapter's live songList in fields. tapSave then presses a row's save button, and
 * the tests wait on each Song's SongDownloadStatus. The downloaded bytes are compared both with
 * the fixtures under data and with the files written under Config.DIR. DownloadSongTask is also
 * run on its own with a callback object, so its progress reports and returned byte arrays can be
 * checked.
 */
package com.caldeno.music;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupMenu;

import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.tasks.DownloadSongTask;
import com.caldeno.music.backend.utils.SongDownloadStatus;
import com.caldeno.music.ui.adapters.SongAdapter;
import com.caldeno.music.ui.dialogs.ProDialog;
import com.caldeno.music.ui.fragments.SearchFragment;
import com.caldeno.music.ui.utils.MusicUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Saving a song from the search results, with PM's download queue and DownloadSongTask's rules. */
public class SaveTest extends AppTestCase {
    /**
     * Granted together, either before launch or in answer to the request, so that saving can
     * proceed.
     */
    private static final String[] PERMISSIONS = {WRITE_EXTERNAL_STORAGE, WAKE_LOCK, READ_EXTERNAL_STORAGE};
    private RecyclerView list;
    /**
     * Set by search(). songs is the adapter's own list, so status changes on its Song objects are
     * visible to the waits.
     */
    private List<Song> songs;

    /** Permission request, progress strip, files, database row, SAVED banner, badge. */
    @Test
    public void savingAsksForPermissionThenWritesTheFilesAndTheRow() throws Exception {
        search("Gece Treni", false);
        Song song = songs.get(0);
        tapSave(0);
        // Without the permissions, the tap asks for them and parks the song in PM.pendingSong.
        assertEquals(PM.PERMISSION_REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertSame(song, PM.get().pendingSong);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // A new int[3] holds zeros, which is PERMISSION_GRANTED for all three; the answer resumes
        // the parked save at once.
        activity.onRequestPermissionsResult(PM.PERMISSION_REQUEST_CODE, PERMISSIONS, new int[3]);
        assertNull(PM.get().pendingSong);
        assertEquals(View.VISIBLE, activity.binding.DownloadProgress.getVisibility());
        assertEquals("Gece Treni indiriliyor...", activity.binding.txtDownloadInfo.getText().toString());
        // The progress strip appears before any bytes arrive and reads "%0".
        assertEquals("%0", activity.binding.txtDownloadProgress.getText().toString());

        waitUntil(() -> song.getSongDownloadStatus() == SongDownloadStatus.SAVED);
        assertEquals("Gece Treni kaydedildi!", activity.binding.NotificationText.getText().toString());
        assertEquals(View.GONE, activity.binding.DownloadProgress.getVisibility());
        assertEquals("1", activity.binding.newMusicCounter.getText().toString());
        // The audio is stored twice, as 1001.mpdata and as an mp3 named from the title with the
        // space encoded as "+", and the cover is stored twice, as .cvr and .hcvr.
        byte[] tone = served("tone.wav"), art = served("artwork.png");
        assertArrayEquals(tone, stored("1001.mpdata"));
        assertArrayEquals(art, stored("1001.cvr"));
        assertArrayEquals(art, stored("1001.hcvr"));
        assertArrayEquals(tone, stored("mp3/Gece+Treni.mp3"));
        assertEquals(Arrays.asList("1001 Gece Treni"), savedIds());
    }

    /** With pro on, the 20th save shows the pro dialog; a remote song's menu saves too. */
    @Test
    public void everyTwentiethSaveShowsTheProDialog() throws Exception {
        setConfig("pro-notification", "enabled");
        search("Gece", true);
        // With 18 saves already counted, this save is the 19th and the next one is the 20th, which
        // is when the pro dialog must appear.
        activity.getPreferences(Context.MODE_PRIVATE).edit().putInt(Config.PREFS_MUSIC_COUNT, 18).commit();
        tapSave(0);
        waitUntil(() -> songs.get(0).getSongDownloadStatus() == SongDownloadStatus.SAVED);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProDialog);

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_options).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu of a song not yet saved hides remove and offers save.
        assertFalse(menu.getMenu().findItem(R.id.item_song_remove).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_song_save));
        waitUntil(() -> songs.get(1).getSongDownloadStatus() == SongDownloadStatus.SAVED);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProDialog);
        assertEquals(20, activity.getPreferences(Context.MODE_PRIVATE).getInt(Config.PREFS_MUSIC_COUNT, 0));
    }

    /** PM: saves asked for during a download wait in turn; a refused stream reports ERROR and the next starts. */
    @Test
    public void queuedDownloadsRunInTurnAndAFailedOneLetsTheNextStart() throws Exception {
        search("Gece", true);
        Song refused = songs.get(1), last = songs.get(2);
        tapSave(0);
        // awaitOffLooper keeps the main looper still, so the first download is still active when
        // the next two taps queue behind it.
        awaitOffLooper(() -> PM.get().isDownloading);
        tapSave(1);
        tapSave(2);
        // Saves tapped while a download runs wait in downloadingSongs in the order they were
        // tapped.
        assertEquals(Arrays.asList(refused, last), PM.get().downloadingSongs);

        // Waits until the first song's files are written before editing tracks.csv; dropping the
        // line that starts with 1003 makes that song's stream refused.
        awaitOffLooper(() -> new File(Config.DIR, "1001.hcvr").exists());
        File tracks = new File(data, "tracks.csv");
        byte[] csv = Files.readAllBytes(tracks.toPath());
        try {
            Files.write(tracks.toPath(), new String(csv, StandardCharsets.UTF_8)
                    .replaceAll("(?m)^1003,.*\n", "").getBytes(StandardCharsets.UTF_8));
            waitUntil(() -> last.getSongDownloadStatus() == SongDownloadStatus.SAVED);
        } finally {
            // The original bytes are written back even if the wait fails, so later tests see the
            // full tracks.csv.
            Files.write(tracks.toPath(), csv);
        }
        assertEquals(SongDownloadStatus.ERROR, refused.getSongDownloadStatus());
        assertTrue(PM.get().downloadingSongs.isEmpty());
        assertFalse(PM.get().isDownloading);
        // Only the first and third songs are stored, and the later one is listed first.
        assertEquals(Arrays.asList("1006 Gece Kuşu", "1001 Gece Treni"), savedIds());
        assertEquals("Gece Treni kaydedildi!", activity.binding.NotificationText.getText().toString());
        // The failure goes to inAppNotifications, while NotificationText keeps the success message
        // of the first save.
        assertEquals("Gece Yarısı Mektubu kaydedilemedi!", activity.inAppNotifications.get(0).getText());
    }

    /** DownloadSongTask: progress rises to 100 over the three lengths; a failed cover is null, so the default art is saved. */
    @Test
    public void progressRisesTo100AndAFailedCoverFallsBackToTheDefaultArt() throws Exception {
        search("Gece Treni", true);
        Song song = songs.get(0);
        byte[] tone = served("tone.wav"), art = served("artwork.png");
        // Callbacks arrive on the task's thread, so a thread-safe list collects the percentages.
        List<Integer> progress = new CopyOnWriteArrayList<>();
        byte[][] bytes = download(song, progress);
        assertArrayEquals(tone, bytes[0]);
        assertArrayEquals(art, bytes[1]);
        assertArrayEquals(art, bytes[2]);
        List<Integer> sorted = new ArrayList<>(progress);
        // Comparing the list with a sorted copy of itself checks that progress never goes down.
        sorted.sort(null);
        assertEquals(sorted, progress);
        // The audio counts as its share of the audio plus two covers. For example, 6000 bytes of
        // audio and 2000 of art give 6000*100/10000 = 60 once the audio is done.
        assertTrue(progress.contains(tone.length * 100 / (tone.length + 2 * art.length)));
        assertEquals(100, (int) progress.get(progress.size() - 1));

        // Pointing the high-res cover at id 1 instead of 1001 makes that fetch fail; both cover
        // arrays then come back null, while progress still ends at 100.
        song.setHighResCoverUrl(song.getHighResCoverUrl().replace("/1001-", "/1-"));
        progress.clear();
        bytes = download(song, progress);
        assertArrayEquals(tone, bytes[0]);
        assertNull(bytes[1]);
        assertNull(bytes[2]);
        assertEquals(100, (int) progress.get(progress.size() - 1));

        // The song still carries the altered cover URL, so the saved covers fall back to the
        // default album art.
        tapSave(0);
        waitUntil(() -> song.getSongDownloadStatus() == SongDownloadStatus.SAVED);
        byte[] defaultArt = MusicUtils.bitmapArrayFromDrawable(activity, R.drawable.bg_default_album_art);
        assertArrayEquals(defaultArt, stored("1001.cvr"));
        assertArrayEquals(defaultArt, stored("1001.hcvr"));
    }

    /**
     * Permissions must be granted before launch to affect the first save. The container starts on
     * SearchFragment, the IME search action runs the query, and the wait ends once a first result
     * is bound.
     */
    private void search(String query, boolean granted) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        launch();
        SearchFragment search = (SearchFragment) activity.getSupportFragmentManager()
                .findFragmentById(activity.binding.FragmentContainer.getId());
        search.binding().etxtSearch.setText(query);
        search.binding().etxtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        list = search.binding().RecyclerView;
        songs = ((SongAdapter) list.getAdapter()).songList;
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null && songs.size() > 0);
    }

    /** Taps a row's save button, laying the list out first as the next frame would. */
    private void tapSave(int row) {
        // Measuring and laying out at the current size binds rows added since the last pass, so
        // findViewHolderForAdapterPosition can find the row.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btn_add).performClick();
    }

    /**
     * Runs the task, and join() blocks until its thread ends. The finished callback stores the
     * data, cover and big cover in that order; if it never runs, the result is null.
     */
    private static byte[][] download(Song song, List<Integer> progress) throws InterruptedException {
        AtomicReference<byte[][]> result = new AtomicReference<>();
        new DownloadSongTask(new DownloadSongTask.DownloadProcessor() {
            public void onDownloadStarted() {}
            public void onDownloadProgress(int percent) { progress.add(percent); }
            public void onDownloadFinished(byte[] data, byte[] cover, byte[] bigCover) { result.set(new byte[][]{data, cover, bigCover}); }
            public Activity getActivity() { return null; }
            public Song getSong() { return song; }
        }).join();
        return result.get();
    }

    /** Waits for the app's worker threads without running the main looper. */
    private static void awaitOffLooper(BooleanSupplier condition) throws InterruptedException {
        // Polls every 5 ms up to 1000 times, about five seconds, then asserts the condition once
        // more so that a timeout fails the test.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) Thread.sleep(5);
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Lists the youtube id and title of every stored song, in the DAO's order.
     */
    private List<String> savedIds() {
        List<String> ids = new ArrayList<>();
        for (Song song : dao().getAll()) ids.add(song.getYoutubeId() + " " + song.getTitle());
        return ids;
    }

    private static byte[] served(String name) throws Exception {
        // Reads a fixture from the data directory, the source the downloaded bytes are compared
        // with.
        return Files.readAllBytes(new File(data, name).toPath());
    }

    private static byte[] stored(String name) throws Exception {
        // Reads a file the app wrote under Config.DIR.
        return Files.readAllBytes(new File(Config.DIR, name).toPath());
    }
}
