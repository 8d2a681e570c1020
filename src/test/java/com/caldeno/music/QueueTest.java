/*
 * Drives the queue screen of PlayerActivity against PM's current media list. MusicsFragment's play
 * all fills that list, PlayerActivity is built on top of the main activity, and btnOpenQueue
 * switches it to the queue fragment. Every check compares the rows on screen with getMediaList()
 * and the current index, because a reorder in the queue must move the underlying list and keep the
 * index on the playing song. drag and rows work on child views, which are the rows actually laid
 * out, so each wait requires the child count to match the adapter count.
 */
package com.caldeno.music;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.SongDAO;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.databinding.FragmentQueueBinding;
import com.caldeno.music.ui.activities.PlayerActivity;
import com.caldeno.music.ui.controllers.FragmentController;
import com.caldeno.music.ui.fragments.MusicsFragment;
import com.caldeno.music.ui.fragments.PlayerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/** The player's queue screen lists, filters, reorders by drag and plays the current list. */
public class QueueTest extends AppTestCase {

    /** Open the queue from the player, filter it, drag a row (also in a filtered list), tap a song, go back. */
    @Test
    public void queueListsFiltersReordersAndPlays() {
        // Every media source reports 300000 ms with no preparation delay, so the shadow player can
        // prepare and play at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300000, 0));
        SongDAO dao = dao();
        String[] titles = {"Deniz", "Rüzgar", "Toprak", "Ateş"};
        for (int i = 0; i < titles.length; i++) {
            dao.insertSong(song(String.valueOf(101 + i), titles[i], "Kanal", "180"));
        }
        launch();
        activity.binding.Tab2.performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(activity.binding.FragmentContainer.getId())
                instanceof MusicsFragment && "4 Şarkı".contentEquals(musics().binding().txtInfo.getText()));
        musics().binding().btnPlayAll.performClick();
        waitUntil(() -> PM.getManager().isPlaying());
        // Play all loads the songs in reverse insertion order.
        assertEquals("[Ateş, Toprak, Rüzgar, Deniz]", titles(PM.getManager().getMediaList()).toString());

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(activity, PlayerActivity.class)).setup().get();
        idle(100);
        player.playerFragment.binding().btnOpenQueue.performClick();
        idle(100);
        FragmentQueueBinding q = player.queueFragment.binding();
        // Both counts must match so that every row is laid out before rows() and drag read the
        // child views.
        waitUntil(() -> q.RecyclerView.getAdapter().getItemCount() == 4 && q.RecyclerView.getChildCount() == 4);
        assertEquals("Tüm Müzikler", q.txtTitle.getText().toString());
        assertEquals("[Ateş, Toprak, Rüzgar, Deniz]", rows(q.RecyclerView).toString());

        // The filter ignores case here: "rü" finds only Rüzgar.
        q.etxtSearch.setText("rü");
        waitUntil(() -> q.RecyclerView.getAdapter().getItemCount() == 1 && q.RecyclerView.getChildCount() == 1);
        assertEquals("[Rüzgar]", rows(q.RecyclerView).toString());
        q.etxtSearch.setText("");
        waitUntil(() -> q.RecyclerView.getAdapter().getItemCount() == 4 && q.RecyclerView.getChildCount() == 4);

        Song playing = PM.getManager().getCurrentAudio();
        // Ateş, the playing song, moves from 0 to 2; the same Song object stays current and the
        // index follows it to 2.
        drag(q.RecyclerView, 0, 2);
        assertEquals("[Toprak, Rüzgar, Ateş, Deniz]", titles(PM.getManager().getMediaList()).toString());
        assertEquals("[Toprak, Rüzgar, Ateş, Deniz]", rows(q.RecyclerView).toString());
        assertSame(playing, PM.getManager().getCurrentAudio());
        assertEquals(2, PM.getManager().getCurrentIndex());

        // Tapping a row plays that song and sets the current index to its position, which puts
        // Deniz at 3.
        q.RecyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitUntil(() -> PM.getManager().isPlaying());
        assertEquals("Deniz", PM.getManager().getCurrentAudio().getTitle());
        assertEquals(3, PM.getManager().getCurrentIndex());

        // btnBack returns to the player fragment, which now shows the song picked in the queue.
        q.btnBack.performClick();
        idle(100);
        assertEquals(FragmentController.PlayerFragmentType.PLAYER_FRAGMENT, player.currentFragment);
        assertEquals("Deniz", player.playerFragment.binding().txtMusicTitle.getText().toString());

        player.playerFragment.binding().btnOpenQueue.performClick();
        idle(100);
        FragmentQueueBinding filtered = player.queueFragment.binding();
        // "e" leaves Ateş and Deniz, shown at 0 and 1 although they sit at 2 and 3 in the full
        // list.
        filtered.etxtSearch.setText("e");
        waitUntil(() -> filtered.RecyclerView.getAdapter().getItemCount() == 2 && filtered.RecyclerView.getChildCount() == 2);
        // Dragging filtered row 1 onto row 0 swaps the two in the full list: Deniz goes to 2 and
        // Ateş to 3, and the index stays on the playing Deniz, now at 2.
        drag(filtered.RecyclerView, 1, 0);
        assertEquals("[Toprak, Rüzgar, Deniz, Ateş]", titles(PM.getManager().getMediaList()).toString());
        assertEquals(2, PM.getManager().getCurrentIndex());
        // Back pressed on the queue returns to PlayerFragment instead of closing the activity.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(100);
        assertFalse(player.isFinishing());
        assertEquals(PlayerFragment.class, player.getSupportFragmentManager().findFragmentById(player.rootViewId).getClass());
    }

    /** Drags the row shown at from by its cover onto the row shown at to. */
    private static void drag(RecyclerView list, int from, int to) {
        // getChildAt counts shown rows, so while a filter is set, from and to are positions in the
        // filtered list.
        View handle = list.getChildAt(from).findViewById(R.id.img_mediaArt);
        Rect rect = new Rect();
        handle.getDrawingRect(rect);
        list.offsetDescendantRectToMyCoords(handle, rect);
        View target = list.getChildAt(to);
        float toY = (target.getTop() + target.getBottom()) / 2f;
        // A single move goes straight to the target; the fixed 100 ms steps give the events
        // increasing times without any real waiting.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, rect.centerX(), toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, rect.centerX(), toY, 0));
        idle(100);
    }

    private MusicsFragment musics() {
        return (MusicsFragment) activity.getSupportFragmentManager().findFragmentById(activity.binding.FragmentContainer.getId());
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) titles.add(song.getTitle());
        return titles;
    }

    /**
     * Reads only the laid-out children, in layout order, so it matches the adapter only when all
     * the rows fit on screen.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.text_mediaTitle)).getText().toString());
        }
        return rows;
    }
}
