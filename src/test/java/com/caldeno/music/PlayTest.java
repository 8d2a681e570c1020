/*
 * Plays songs from search and from an online playlist and follows them through the mini player,
 * the service notification and the player screen. Every media player the app creates is recorded,
 * and last() gives the newest one, whose state and data source the asserts read. swipe and raw
 * touch events drive the gestures. Intents the app starts are recorded, not run, so the test
 * builds AudioStreamingService and PlayerActivity itself from the recorded intents.
 */
package com.caldeno.music;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.player.AudioStreamingService;
import com.caldeno.music.ui.activities.MainActivity;
import com.caldeno.music.ui.activities.PlayerActivity;
import com.caldeno.music.databinding.FragmentPlayerBinding;
import com.caldeno.music.ui.fragments.ExploreFragment;
import com.caldeno.music.ui.fragments.MusicsFragment;
import com.caldeno.music.ui.fragments.SearchFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tapping a song plays it in the mini player, the player screen and the notification. */
public class PlayTest extends AppTestCase {
    /**
     * Shadows of the media players in the order they were created. A new one appears each time a
     * song is loaded.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** Streams last five minutes here, so no track ends while the network is awaited. */
    @Before
    public void longStreams() {
        // This runs after the base class's @Before and so replaces its 2-second streams.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** A search result streams; the mini player shows it, pauses, notifies, opens the player, stops. */
    @Test
    public void tappingASearchResultStreamsItInTheMiniPlayer() throws Exception {
        launch();
        // The newest dialog, shown at launch, is dismissed so that taps reach the screen behind
        // it.
        ShadowDialog.getLatestDialog().dismiss();
        waitUntil(() -> fragment() instanceof SearchFragment);
        SearchFragment search = (SearchFragment) fragment();
        search.binding().etxtSearch.setText("treni");
        // The editor action stands in for the keyboard's search key.
        search.binding().etxtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> findText(search.binding().RecyclerView, "Gece Treni") != null);
        search.binding().RecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(() -> activity.binding.btnPause.getVisibility() == View.VISIBLE);

        assertEquals("Gece Treni", activity.binding.txtSongTitle.getText().toString());
        // "03:21" is 201 seconds: 3 × 60 + 21.
        assertEquals("03:21", activity.binding.txtSongTotalTime.getText().toString());
        // The stream URL is built from the stub server's base URL, the track id and the first
        // client id.
        assertEquals(DataSource.toDataSource(System.getProperty("api.host") + "sc/tracks/1001/stream?client_id=stub-client-1"),
                last().getDataSource());
        // progress is a private field of the progress view, so it is read by reflection. It only
        // rises once looper time passes during playback.
        waitUntil(() -> ReflectionHelpers.<Integer>getField(activity.binding.SongProgressView, "progress") > 0);
        assertFalse("00:00".equals(activity.binding.txtSongCurrentTime.getText().toString()));

        activity.binding.btnPause.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, last().getState());
        assertEquals(View.VISIBLE, activity.binding.btnPlay.getVisibility());
        activity.binding.btnPlay.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, last().getState());

        // The app asked for AudioStreamingService. Robolectric only records the request, so the
        // test starts the service with that intent, using flags 0 and start id 1.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AudioStreamingService.class.getName(), started.getComponent().getClassName());
        ServiceController<AudioStreamingService> service =
                Robolectric.buildService(AudioStreamingService.class, started).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Gece Treni", shadowOf(notification).getContentTitle().toString());
        assertEquals("Çalıyor", notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        // Sending the notification's content intent opens MainActivity.
        notification.contentIntent.send();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        service.destroy();

        // Swiping the mini player up opens the player screen, and swiping it down hides the mini
        // player and stops playback.
        swipe(activity.binding.SmallPlayer, 0, -300);
        assertEquals(PlayerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        swipe(activity.binding.SmallPlayer, 0, 300);
        assertEquals(View.GONE, activity.binding.SmallPlayer.getVisibility());
        assertNull(PM.getManager().getCurrentAudio());
        assertFalse(PM.getManager().isPlaying());
    }

    /** A song of an online playlist: mini player skips, the player screen's controls, save, cover colour. */
    @Test
    public void playerScreenControlsTheListAndPlaysTheSavedFile() {
        launch();
        ShadowDialog.getLatestDialog().dismiss();
        activity.binding.Tab1.performClick();
        waitUntil(() -> fragment() instanceof ExploreFragment
                && ((ExploreFragment) fragment()).binding().LoadingView.getVisibility() == View.GONE);
        RecyclerView explore = ((ExploreFragment) fragment()).binding().HomePlaylistRecyclerView;
        explore.scrollToPosition(3);
        idle(100);
        explore.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitUntil(() -> fragment() instanceof MusicsFragment
                && "10 Şarkı".contentEquals(((MusicsFragment) fragment()).binding().txtInfo.getText()));
        RecyclerView list = ((MusicsFragment) fragment()).binding().RecyclerView;
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(() -> PM.getManager().isPlaying());
        assertEquals("Gece Treni", activity.binding.txtSongTitle.getText().toString());

        // A swipe to the right moves to the next song and a swipe to the left moves back to the
        // previous one.
        swipe(activity.binding.SmallPlayer, 300, 0);
        assertEquals("Gece Yarısı Mektubu", activity.binding.txtSongTitle.getText().toString());
        swipe(activity.binding.SmallPlayer, -300, 0);
        assertEquals("Gece Treni", activity.binding.txtSongTitle.getText().toString());
        waitUntil(() -> PM.getManager().isPlaying());
        long t = SystemClock.uptimeMillis();
        // A press and a release at the same point within 50 ms make a tap. The 400 ms idle lets
        // the tap be handled before the started activity is checked.
        activity.binding.SmallPlayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 20, 0));
        activity.binding.SmallPlayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 20, 0));
        idle(400);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), open.getComponent().getClassName());

        // The player screen is built from the intent the mini player recorded.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, open).setup().get();
        idle(100);
        FragmentPlayerBinding p = player.playerFragment.binding();
        assertEquals("Gece Treni", p.txtMusicTitle.getText().toString());
        assertEquals("03:21", p.txtMaxTime.getText().toString());
        // The background becomes a TransitionDrawable once the cover's colour has been applied.
        waitUntil(() -> player.binding.BackgroundCover.getBackground() instanceof TransitionDrawable);

        p.btnNext.performClick();
        assertEquals("Gece Yarısı Mektubu", p.txtMusicTitle.getText().toString());
        assertEquals("Gece Yarısı Mektubu", activity.binding.txtSongTitle.getText().toString());
        p.btnPrevious.performClick();
        assertEquals("Gece Treni", p.txtMusicTitle.getText().toString());
        waitUntil(() -> PM.getManager().isPlaying());
        p.btnPlayPause.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, last().getState());
        p.btnPlayPause.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, last().getState());

        t = SystemClock.uptimeMillis();
        float middle = p.barProgress.getWidth() / 2f;
        p.barProgress.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, middle, 5, 0));
        p.barProgress.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, middle, 5, 0));
        idle(50);
        // A tap at the middle of the bar seeks to half of the song's 201 seconds, which is 100500
        // ms, within 1000 ms. So the seek follows the listed duration, not the 300-second stream.
        assertEquals(100500, PM.getManager().lastSeekPosition(), 1000);

        p.btnShuffle.performClick();
        assertTrue(PM.getManager().isShuffleMode);
        p.btnShuffle.performClick();
        assertFalse(PM.getManager().isShuffleMode);
        // A mode that is switched off shows its button at half alpha.
        assertEquals(0.5f, p.btnShuffle.getAlpha(), 0);
        p.btnRepeat.performClick();
        assertTrue(PM.getManager().isRepeatMode);
        p.btnRepeat.performClick();
        assertFalse(PM.getManager().isRepeatMode);
        assertEquals(0.5f, p.btnRepeat.getAlpha(), 0);

        p.btnOptions.performClick();
        // The save item is shown because this online song is not saved yet.
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.item_song_save).isVisible());
        ShadowPopupMenu.getLatestPopupMenu().dismiss();

        // Granting the storage permissions lets save go ahead without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK);
        p.btnSave.performClick();
        waitUntil(() -> "KAYITLI".contentEquals(p.txtSongStatus.getText()));
        assertTrue(new File(Config.DIR, "1001.mpdata").isFile());
        // Moving away and back reloads song 1001, and the new player now reads the saved file
        // instead of the stream.
        p.btnNext.performClick();
        p.btnPrevious.performClick();
        assertEquals(DataSource.toDataSource(Config.DIR + "/1001.mpdata"), last().getDataSource());
        waitUntil(() -> PM.getManager().isPlaying());

        // The back key finishes the player screen.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
    }

    private Object fragment() {
        return activity.getSupportFragmentManager().findFragmentById(activity.binding.FragmentContainer.getId());
    }

    private ShadowMediaPlayer last() {
        return players.get(players.size() - 1);
    }

    private static void swipe(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 20, 0));
        // The move goes halfway at 20 ms and the release lands at the full offset at 40 ms. All
        // points are relative to (200, 20).
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200 + dx / 2, 20 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200 + dx, 20 + dy, 0));
    }
}
