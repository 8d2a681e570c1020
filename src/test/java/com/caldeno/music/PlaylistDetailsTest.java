/*
 * Drives PlaylistActivity end to end under Robolectric. It seeds the database through SongDAO,
 * opens the Playlists tab of the launched main activity, taps the first playlist and builds
 * PlaylistActivity from the intent that tap started. Checks then compare three places that must
 * agree: the rows on screen, the stored SongRelation orders and PM's media list. The helpers list,
 * rows, titles and ticks read whichever fragment the activity currently shows, so the same calls
 * serve both the playlist view and the edit view; drag and touch feed synthetic touch events into
 * that list.
 */
package com.caldeno.music;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.SongDAO;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.database.models.SongRelation;
import com.caldeno.music.backend.models.Playlist;
import com.caldeno.music.ui.activities.PlaylistActivity;
import com.caldeno.music.ui.controllers.FragmentController;
import com.caldeno.music.ui.fragments.PlaylistsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PlaylistActivity lists, reorders, plays and edits one playlist. */
public class PlaylistDetailsTest extends AppTestCase {
    /**
     * Assigned by each test after building PlaylistActivity; list() reads it, so the row helpers
     * only work once it is set.
     */
    private PlaylistActivity details;

    /** Stored order shown, drag saves the new order, play all / stop, edit stores the ticks (a stop meanwhile is
     * no fault), and a tapped song of a list not yet playing is the one played. */
    @Test
    public void playlistIsShownReorderedPlayedAndEdited() {
        SongDAO dao = dao();
        for (String[] s : new String[][]{{"201", "Ay"}, {"202", "Bulut"}, {"203", "Cemre"}, {"204", "Dördüncü"}}) {
            dao.insertSong(song(s[0], s[1], "Kanal " + s[0], "2"));
        }
        dao.insertPlaylist(new Playlist().setPlaylistName("Yolculuk"));
        long p = dao.getPlaylists().get(0).getId();
        // Indexed by youtube id minus 200, so ids[1] to ids[4] hold the row ids of 201 (Ay) to 204
        // (Dördüncü) and slot 0 stays unused.
        long[] ids = new long[5];
        for (Song s : dao.getAll()) ids[(int) (Long.parseLong(s.getYoutubeId()) - 200)] = s.getId();
        // The stored orders put Cemre first, then Ay, then Bulut, and leave Dördüncü out, so the
        // shown order must follow these orders rather than insertion order.
        dao.insertSongToPlaylist(new SongRelation().setPlaylist(p).setSong(ids[3]).orderTo(0));
        dao.insertSongToPlaylist(new SongRelation().setPlaylist(p).setSong(ids[1]).orderTo(1));
        dao.insertSongToPlaylist(new SongRelation().setPlaylist(p).setSong(ids[2]).orderTo(2));

        launch();
        activity.binding.Tab4.performClick();
        // fragment() is null until the tab's fragment is attached, and the row needs a bound view
        // holder before it can be clicked.
        waitUntil(() -> fragment() != null && fragment().binding().RecyclerView.findViewHolderForAdapterPosition(0) != null);
        fragment().binding().RecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row tap starts PlaylistActivity; building it from that same started intent gives it
        // the launch the app itself made.
        Intent started = shadowOf(activity).getNextStartedActivity();
        details = Robolectric.buildActivity(PlaylistActivity.class, started).setup().get();
        waitUntil(() -> titles().size() == 3);
        assertEquals("[Cemre, Ay, Bulut]", titles().toString());
        assertEquals("Yolculuk", details.playlistFragment.binding().txtTitle.getText().toString());

        // Play all starts from the first row, Cemre, and relabels the button while playing.
        details.playlistFragment.binding().btnPlayAll.performClick();
        waitUntil(() -> PM.getManager().isPlaying());
        assertEquals("Cemre", PM.getManager().getCurrentAudio().getTitle());
        assertEquals("Oynatılıyor", details.playlistFragment.binding().btnPlayAll.getText().toString());

        // Moves Cemre from the top to the last row; the wait is on Cemre's stored order because
        // saving follows the drop.
        drag(0, 2);
        waitUntil(() -> dao.getSongRelation(p, ids[3]).getOrder() == 2);
        assertEquals("[Ay, Bulut, Cemre]", titles().toString());
        // The other two each move up one place (Ay to 0, Bulut to 1), and the DAO query and the
        // player's list follow the same new order.
        assertEquals(0, dao.getSongRelation(p, ids[1]).getOrder());
        assertEquals(1, dao.getSongRelation(p, ids[2]).getOrder());
        assertEquals("[Ay, Bulut, Cemre]", names(dao.getSongsForPlaylist(p)).toString());
        assertEquals("[Ay, Bulut, Cemre]", names(PM.getManager().getMediaList()).toString());

        // With this list already playing, a second press stops playback instead of restarting it.
        details.playlistFragment.binding().btnPlayAll.performClick();
        assertNull(PM.getManager().getCurrentAudio());
        assertEquals(PM.PlaylistType.NONE, PM.get().playlistType);
        assertEquals("Bu Listeyi Oynat", details.playlistFragment.binding().btnPlayAll.getText().toString());

        // btnAdd opens the edit view, which lists all four stored songs and marks the playlist's
        // members.
        details.playlistFragment.binding().btnAdd.performClick();
        waitUntil(() -> details.currentFragment == FragmentController.PlaylistFragmentType.EDIT_PLAYLIST_FRAGMENT
                && details.editPlaylistFragment.binding() != null && titles().size() == 4);
        PM.stopPlayer();
        // The edit view shows every song, here in reverse insertion order, and only Dördüncü,
        // which is not in the playlist, is unticked.
        assertEquals("[Dördüncü, Cemre, Bulut, Ay]", titles().toString());
        assertEquals("[false, true, true, true]", ticks().toString());
        // Filtering by "dörd" leaves one row, and tapping it ticks Dördüncü; after btnDelete the
        // full list of four rows returns.
        details.editPlaylistFragment.binding().btnSearch.performClick();
        details.editPlaylistFragment.binding().etxtSearch.setText("dörd");
        waitUntil(() -> titles().size() == 1);
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        details.editPlaylistFragment.binding().btnDelete.performClick();
        waitUntil(() -> titles().size() == 4);
        // Row 3 is Ay, so this tap unticks it.
        list().findViewHolderForAdapterPosition(3).itemView.performClick();
        waitUntil(() -> "[true, true, true, false]".equals(ticks().toString()));
        // Done stores the ticks: Ay's relation is deleted and Dördüncü is appended after Bulut and
        // Cemre with order 2.
        details.editPlaylistFragment.binding().btnDone.performClick();
        waitUntil(() -> details.currentFragment == FragmentController.PlaylistFragmentType.PLAYLIST_FRAGMENT && titles().size() == 3);
        assertEquals("[Bulut, Cemre, Dördüncü]", titles().toString());
        assertEquals("[Bulut, Cemre, Dördüncü]", names(dao.getSongsForPlaylist(p)).toString());
        assertNull(dao.getSongRelation(p, ids[1]));
        assertEquals(2, dao.getSongRelation(p, ids[4]).getOrder());

        // Row 1 is Cemre; tapping it while no list is playing loads this playlist and starts at
        // the tapped song instead of the first, and idle(200) lets playback settle before the
        // title is checked.
        list().findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> PM.get().playlistType == PM.PlaylistType.PLAYLIST);
        idle(200);
        assertEquals("Cemre", PM.getManager().getCurrentAudio().getTitle());
    }

    /** Started with no playlist to show, the screen closes at once. */
    @Test
    public void withoutAVisiblePlaylistTheScreenCloses() {
        launch();
        // A bare intent, with no playlist picked first, leaves the activity nothing to show, so
        // setup alone must end in finishing.
        details = Robolectric.buildActivity(PlaylistActivity.class, new Intent(activity, PlaylistActivity.class)).setup().get();
        assertTrue(details.isFinishing());
    }

    /**
     * Presses the cover image (img_mediaArt) of row from, which acts as the drag handle, and
     * releases it over the vertical center of row to. The handle's rect is converted into the
     * list's coordinates because events dispatched to the list are read in those coordinates. A
     * move to the midpoint comes before the move onto the target.
     */
    private void drag(int from, int to) {
        RecyclerView rv = list();
        View handle = rv.findViewHolderForAdapterPosition(from).itemView.findViewById(R.id.img_mediaArt);
        Rect rect = new Rect();
        handle.getDrawingRect(rect);
        rv.offsetDescendantRectToMyCoords(handle, rect);
        View target = rv.findViewHolderForAdapterPosition(to).itemView;
        float y = (target.getTop() + target.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        touch(rv, t, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY());
        touch(rv, t, MotionEvent.ACTION_MOVE, rect.centerX(), (rect.centerY() + y) / 2);
        touch(rv, t, MotionEvent.ACTION_MOVE, rect.centerX(), y);
        touch(rv, t, MotionEvent.ACTION_UP, rect.centerX(), y);
    }

    /**
     * Every event of one gesture shares downTime, while each event gets the current uptime as its
     * event time. The event is recycled after dispatch because obtain takes it from a pool, and
     * idle(20) follows each event so the list can react before the next one.
     */
    private static void touch(RecyclerView rv, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        rv.dispatchTouchEvent(event);
        event.recycle();
        idle(20);
    }

    /**
     * Follows the activity's current fragment, so after btnAdd the helpers read the edit list and
     * after btnDone the playlist list again.
     */
    private RecyclerView list() {
        return details.currentFragment == FragmentController.PlaylistFragmentType.EDIT_PLAYLIST_FRAGMENT
                ? details.editPlaylistFragment.binding().RecyclerView : details.playlistFragment.binding().RecyclerView;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (TextView t : rows()) titles.add(t.getText().toString());
        return titles;
    }

    /**
     * A row counts as ticked when its title is drawn in colorAccent; the color is resolved once
     * and then compared with each row's current text color.
     */
    private List<Boolean> ticks() {
        int accent = RuntimeEnvironment.getApplication().getResources().getColor(R.color.colorAccent);
        List<Boolean> ticks = new ArrayList<>();
        for (TextView t : rows()) ticks.add(t.getCurrentTextColor() == accent);
        return ticks;
    }

    /**
     * Only positions with a bound view holder are included, so the result can be shorter than the
     * adapter count; this is why the waits compare sizes.
     */
    private List<TextView> rows() {
        RecyclerView rv = list();
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            if (holder != null) rows.add(holder.itemView.findViewById(R.id.text_mediaTitle));
        }
        return rows;
    }

    private static List<String> names(List<Song> songs) {
        List<String> names = new ArrayList<>();
        for (Song s : songs) names.add(s.getTitle());
        return names;
    }

    /**
     * Returns null instead of throwing while the container holds another fragment or none, so
     * waitUntil can poll it.
     */
    private PlaylistsFragment fragment() {
        Object f = activity.getSupportFragmentManager().findFragmentById(activity.binding.FragmentContainer.getId());
        return f instanceof PlaylistsFragment ? (PlaylistsFragment) f : null;
    }
}
