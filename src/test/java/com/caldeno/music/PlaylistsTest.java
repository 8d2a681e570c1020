/*
 * Exercises the Playlists tab of the main activity against a database seeded through SongDAO. Each
 * action goes through the UI: the header button opens the create dialog, and each row's
 * img_playState view opens a popup menu whose items play, rename, open or remove that playlist.
 * Dialogs are answered through their confirm buttons. After each step the test checks that the
 * shown titles, the stored playlists and PM's playback state agree. titles() reports null for rows
 * without a bound view holder, which lets the waits avoid reading an unbound row.
 */
package com.caldeno.music;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.SongDAO;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.database.models.SongRelation;
import com.caldeno.music.backend.models.Playlist;
import com.caldeno.music.ui.activities.PlaylistActivity;
import com.caldeno.music.ui.fragments.PlaylistsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Playlists tab lists, creates, plays, renames, opens and removes local playlists. */
public class PlaylistsTest extends AppTestCase {

    /** Create by name, play, rename, details, and remove (the playing one stops). */
    @Test
    public void playlistsAreCreatedPlayedRenamedOpenedAndRemoved() {
        SongDAO dao = dao();
        dao.insertSong(song("101", "Sabah Rüzgarı", "Kanal 101", "2"));
        dao.insertSong(song("102", "Deniz Feneri", "Kanal 102", "2"));
        dao.insertPlaylist(new Playlist().setPlaylistName("Sabah"));
        long sabah = dao.getPlaylists().get(0).getId();
        // Each song's order is its own row id, so Sabah keeps insertion order and Sabah Rüzgarı
        // comes first.
        for (Song s : dao.getAll()) dao.insertSongToPlaylist(new SongRelation().setPlaylist(sabah).setSong(s.getId()).orderTo(s.getId()));

        launch();
        activity.binding.Tab4.performClick();
        // The info text counts the playlists, for example "1 Liste" for one.
        waitUntil(() -> fragment() != null && "1 Liste".contentEquals(fragment().binding().txtInfo.getText())
                && "[Sabah]".equals(titles().toString()));

        // On this tab, btnPlayAll opens the create dialog instead of playing.
        fragment().binding().btnPlayAll.performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        assertEquals("Yeni bir çalma listesi oluşturun", ((TextView) create.findViewById(R.id.txtTitle)).getText().toString());
        ((EditText) create.findViewById(R.id.etxtName)).setText("Yol");
        create.findViewById(R.id.btnConfirm).performClick();
        // The new playlist is listed first on screen and is also first in getPlaylists().
        waitUntil(() -> "2 Liste".contentEquals(fragment().binding().txtInfo.getText())
                && "[Yol, Sabah]".equals(titles().toString()));
        assertEquals("Yol", dao.getPlaylists().get(0).getName());

        // Plays Sabah (row 1): it becomes PM's current playlist, its title turns colorAccent and
        // both of its songs are loaded.
        menu(1, R.id.item_playlist_play);
        // The titles().get(1) != null check makes sure row 1 is bound before row(1) reads its
        // color.
        waitUntil(() -> PM.get().playlistType == PM.PlaylistType.PLAYLIST && PM.get().currentPlaylistID == sabah
                && titles().get(1) != null && row(1).getCurrentTextColor() == getColor(R.color.colorAccent));
        assertEquals(2, PM.getManager().getMediaList().size());
        waitUntil(() -> PM.getManager().isPlaying());
        assertEquals("Sabah Rüzgarı", PM.getManager().getCurrentAudio().getTitle());

        // Rename opens the name dialog prefilled with the playlist's current name.
        menu(0, R.id.item_playlist_rename);
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.etxtName);
        assertEquals("Yol", name.getText().toString());
        name.setText("Akşam");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> "[Akşam, Sabah]".equals(titles().toString()));
        assertEquals("Akşam", dao.getPlaylists().get(0).getName());

        // Details records Sabah as PM.visiblePlaylist and starts PlaylistActivity.
        menu(1, R.id.item_playlist_details);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(sabah, PM.get().visiblePlaylist.getId());

        // Removing Akşam, which is not playing, leaves Sabah's playback as it was.
        menu(0, R.id.item_playlist_remove);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> "[Sabah]".equals(titles().toString()));
        assertEquals(PM.PlaylistType.PLAYLIST, PM.get().playlistType);

        // Removing the playing Sabah stops playback, empties the player's list and also deletes
        // its song relations.
        menu(0, R.id.item_playlist_remove);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> titles().isEmpty());
        assertEquals("Çalma listesi kaldırıldı", ShadowToast.getTextOfLatestToast());
        assertEquals(PM.PlaylistType.NONE, PM.get().playlistType);
        assertTrue(PM.getManager().getMediaList().isEmpty());
        assertNull(PM.getManager().getCurrentAudio());
        assertTrue(dao.getPlaylists().isEmpty());
        assertTrue(dao.getSongsForPlaylist(sabah).isEmpty());
    }

    /**
     * Opens the popup of the given row through its img_playState view and fires the item by id on
     * the latest popup; idle(50) lets the resulting work run before the checks.
     */
    private void menu(int row, int item) {
        fragment().binding().RecyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.img_playState).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(item, 0);
        idle(50);
    }

    private PlaylistsFragment fragment() {
        Object f = activity.getSupportFragmentManager().findFragmentById(activity.binding.FragmentContainer.getId());
        return f instanceof PlaylistsFragment ? (PlaylistsFragment) f : null;
    }

    /**
     * Throws if the position has no bound view holder, so callers check titles() for null first.
     */
    private TextView row(int i) {
        RecyclerView list = fragment().binding().RecyclerView;
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.text_mediaTitle);
    }

    /**
     * Null marks a position without a bound view holder, so the list length always equals the
     * adapter count.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        RecyclerView list = fragment().binding().RecyclerView;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(list.findViewHolderForAdapterPosition(i) == null ? null : row(i).getText().toString());
        }
        return titles;
    }

    private static int getColor(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }
}
