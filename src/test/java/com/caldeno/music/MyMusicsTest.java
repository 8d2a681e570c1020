/*
 * Covers the Musics tab over three songs that are saved in the database before launch. It checks
 * the count, the search filter, play all and its stop, and that the app's reads leave no database
 * open. It then uses the song menu to play, add to a playlist, rename and remove. The last test
 * checks how removing the song that is playing moves playback to another song. menu opens a row's
 * popup and fires one item through the shadow's listener. confirm accepts the delete dialog, and
 * titles reads the rows as they are laid out.
 */
package com.caldeno.music;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.SongDAO;
import com.caldeno.music.backend.models.Playlist;
import com.caldeno.music.ui.dialogs.AreYouSureDialog;
import com.caldeno.music.ui.fragments.MusicsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Musics tab's saved songs and their menu, with PM's delete-while-playing rule. */
public class MyMusicsTest extends AppTestCase {
    /**
     * The test's own handle on the app's database, used both to seed songs and to check rows.
     */
    private SongDAO dao;
    private MusicsFragment musics;
    /**
     * The Musics fragment's song list, read by titles and menu.
     */
    private RecyclerView list;

    @Before
    public void saveThreeSongsAndOpenMusics() {
        // This runs after the base class's @Before, so every stream lasts 60 seconds instead of 2.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        dao = dao();
        for (String[] row : new String[][]{{"1001", "Gece Treni"}, {"1002", "Sabah Kahvesi"}, {"1006", "Gece Kuşu"}}) {
            // Row ids follow insert order, so "Sabah Kahvesi" gets id 2. The list shows the songs
            // in reverse order.
            dao.insertSong(song(row[0], row[1], "Pamuk Bulut", "201"));
        }
        launch();
        activity.binding.Tab2.performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.FragmentContainer) instanceof MusicsFragment);
        musics = (MusicsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.FragmentContainer);
        list = musics.binding().RecyclerView;
        // The test waits until all three rows are laid out before any test starts.
        waitUntil(() -> titles().size() == 3);
    }

    /** Lists the saved songs with their count, filters them by the search bar, plays all and stops; the app's reads leave no database open. */
    @Test
    public void musicsTabListsFiltersAndPlaysTheSavedSongs() throws Exception {
        assertEquals("3 Şarkı", musics.binding().txtInfo.getText().toString());
        // Exactly one handle is open, and it is the test's own dao(), so the app closed its reads.
        assertEquals(1, openDatabases());
        assertEquals(Arrays.asList("Gece Kuşu", "Sabah Kahvesi", "Gece Treni"), titles());

        musics.binding().btnSearch.performClick();
        // Search mode hides the play-all button.
        assertEquals(View.GONE, musics.binding().btnPlayAll.getVisibility());
        // "GECE" matches both titles that start with "Gece", so the match ignores case.
        musics.binding().etxtSearch.setText("GECE");
        waitUntil(() -> titles().equals(Arrays.asList("Gece Kuşu", "Gece Treni")));
        // The clear button ends the filter and all three songs return.
        musics.binding().btnDelete.performClick();
        waitUntil(() -> titles().size() == 3);

        musics.binding().btnPlayAll.performClick();
        assertEquals(PM.PlaylistType.ALL_SONGS, PM.get().playlistType);
        // Play all queues the whole list and starts at its top row.
        assertEquals(3, PM.getManager().getMediaList().size());
        waitUntil(() -> PM.getManager().isPlaying());
        assertEquals("Gece Kuşu", activity.binding.txtSongTitle.getText().toString());
        assertEquals("OYNATILIYOR", musics.binding().btnPlayAll.getText().toString());

        musics.binding().btnPlayAll.performClick();
        // A second press stops playback: no current audio, and the playlist type goes back to
        // NONE.
        assertNull(PM.getManager().getCurrentAudio());
        assertEquals(PM.PlaylistType.NONE, PM.get().playlistType);
        assertEquals("BU LİSTEYİ OYNAT", musics.binding().btnPlayAll.getText().toString());
    }

    /** Play, add to a playlist (twice), rename and remove a saved song from its menu. */
    @Test
    public void songMenuPlaysAddsRenamesAndRemoves() throws Exception {
        dao.insertPlaylist(new Playlist().setPlaylistName("Yol"));
        long playlistId = dao.getPlaylists().get(0).getId();
        new File(Config.DIR).mkdirs();
        // Dummy data and cover files for song 1002, so that the removal can be seen to delete
        // them.
        Files.write(new File(Config.DIR, "1002.mpdata").toPath(), new byte[]{1});
        Files.write(new File(Config.DIR, "1002.cvr").toPath(), new byte[]{2});

        // The save item is hidden because the song is already saved. Choosing play puts the song
        // in the mini player.
        assertFalse(menu(1, R.id.item_song_play).getMenu().findItem(R.id.item_song_save).isVisible());
        assertEquals("Sabah Kahvesi", activity.binding.txtSongTitle.getText().toString());

        // The same song is added twice. The second time gives the already-in-list toast and stores
        // no second row.
        for (String toast : new String[]{"Şarkı çalma listesine eklendi", "Bu şarkı zaten listede"}) {
            menu(1, R.id.item_song_add_playlist);
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView playlists = dialog.findViewById(R.id.RecyclerView);
            waitUntil(() -> playlists.findViewHolderForAdapterPosition(0) != null);
            playlists.findViewHolderForAdapterPosition(0).itemView.performClick();
            waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(1, dao.getSongsForPlaylist(playlistId).size());
        // Id 2 is "Sabah Kahvesi", the second song inserted.
        assertEquals(2, dao.getSongsForPlaylist(playlistId).get(0).getId());

        menu(1, R.id.item_song_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.etxtName);
        // The rename dialog opens with the current title filled in.
        assertEquals("Sabah Kahvesi", name.getText().toString());
        name.setText("Sabah Yürüyüşü");
        rename.findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> titles().get(1).equals("Sabah Yürüyüşü"));
        // The new title shows in the playlist's copy, in the list and in the mini player.
        assertEquals("Sabah Yürüyüşü", dao.getSongsForPlaylist(playlistId).get(0).getTitle());
        assertEquals("Sabah Yürüyüşü", activity.binding.txtSongTitle.getText().toString());

        menu(1, R.id.item_song_remove);
        confirm("Sabah Yürüyüşü");
        waitUntil(() -> titles().equals(Arrays.asList("Gece Kuşu", "Gece Treni")));
        assertEquals(2, dao.getAll().size());
        assertNull(dao.getSongRelation(playlistId, 2));
        // Removing the song deletes its files as well as its row and its playlist link.
        assertFalse(new File(Config.DIR, "1002.mpdata").exists());
        assertFalse(new File(Config.DIR, "1002.cvr").exists());
        // The removed song was the one playing, so no audio remains current.
        assertNull(PM.getManager().getCurrentAudio());
    }

    /** PM: removing the playing song plays the next one, else the previous one, else stops. */
    @Test
    public void removingThePlayingSongMovesOn() {
        musics.binding().btnPlayAll.performClick();
        assertEquals("Gece Kuşu", PM.getManager().getCurrentAudio().getTitle());
        // Removing row 0 while it plays moves to the next song, which becomes index 0 of a list of
        // two.
        menu(0, R.id.item_song_remove);
        confirm("Gece Kuşu");
        waitUntil(() -> titles().equals(Arrays.asList("Sabah Kahvesi", "Gece Treni")));
        assertEquals("Sabah Kahvesi", PM.getManager().getCurrentAudio().getTitle());
        assertEquals(2, PM.getManager().getMediaList().size());
        assertEquals(0, PM.getManager().getCurrentIndex());

        // Row 1 is now the last song, so removing it has no next song and falls back to the
        // previous one.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Gece Treni", PM.getManager().getCurrentAudio().getTitle());
        menu(1, R.id.item_song_remove);
        confirm("Gece Treni");
        waitUntil(() -> titles().equals(Arrays.asList("Sabah Kahvesi")));
        assertEquals("Sabah Kahvesi", PM.getManager().getCurrentAudio().getTitle());
        assertEquals(1, PM.getManager().getMediaList().size());
        waitUntil(() -> PM.getManager().isPlaying());

        // Removing the only song left stops playback and clears the playlist type.
        menu(0, R.id.item_song_remove);
        confirm("Sabah Kahvesi");
        waitUntil(() -> titles().isEmpty());
        assertNull(PM.getManager().getCurrentAudio());
        assertFalse(PM.getManager().isPlaying());
        assertEquals(PM.PlaylistType.NONE, PM.get().playlistType);
    }

    private PopupMenu menu(int row, int item) {
        // The test waits for the row to be laid out, since the holder is null until then.
        waitUntil(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btn_options).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The shadow's click listener is called with the menu item, which stands in for tapping
        // the item in the popup.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        return menu;
    }

    private static void confirm(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog quotes the song's title in its question.
        assertTrue(dialog instanceof AreYouSureDialog);
        assertEquals("\"" + title + "\" isimli şarkıyı silmek istediğinize emin misiniz?",
                ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        dialog.findViewById(R.id.btnConfirm).performClick();
    }

    /** Open handles on this test's database file, the test's own dao() among them. */
    @SuppressWarnings("unchecked")
    private static long openDatabases() throws Exception {
        // getActiveDatabases is a hidden static method, so it is reached by reflection. Only
        // handles that are open on the app's database file are counted.
        Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        String path = RuntimeEnvironment.getApplication().getDatabasePath(Config.DB_NAME).getPath();
        return ((List<SQLiteDatabase>) active.invoke(null)).stream()
                .filter(db -> db.isOpen() && path.equals(db.getPath())).count();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Only rows that are attached are read, in the order they are shown. All three songs fit
        // on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.text_mediaTitle)).getText().toString());
        }
        return titles;
    }
}
