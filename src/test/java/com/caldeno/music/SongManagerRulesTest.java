/*
 * Tests SongManager's rules for skipping, repeat, shuffle and the end of a track. The manager
 * comes from PM after launch, and songs() builds its lists. Each song has duration "2", so
 * idle(2100) runs one track past its end and triggers the end-of-track path. The steps share the
 * manager's index and mode flags, so their order matters.
 */
package com.caldeno.music;

import android.view.View;

import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.player.SongManager;
import com.caldeno.music.backend.utils.SongDownloadStatus;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** SongManager's skip, repeat, shuffle and end-of-track rules, as the launched app holds it. */
public class SongManagerRulesTest extends AppTestCase {

    /** Previous at 0 and next at the end do nothing, repeat restarts on next, shuffle keeps the index on the song;
     *  PM keeps its callback when another one unsubscribes, and shuffle off keeps the current list. */
    @Test
    public void skipRepeatAndShuffleRules() {
        launch();
        SongManager manager = PM.getManager();
        // Four songs, ids 1001 to 1004.
        List<Song> songs = songs(4);
        manager.setMediaList(songs);
        manager.setShuffle(false);
        // With shuffle off the list keeps its given order.
        assertEquals(songs, manager.getMediaList());
        // The activity's title still updates on play below, even after this unsubscribe.
        manager.unSubscribeCallBack(activity);
        manager.onPlay(songs.get(0));
        assertEquals("Şarkı 0", activity.binding.txtSongTitle.getText().toString());
        idle(500);
        // After 500 ms of play, previous at index 0 keeps song 0.
        manager.onSkipToPrevious();
        assertSame(songs.get(0), manager.getCurrentAudio());
        assertEquals(0, manager.getCurrentIndex());

        // The position is past 400, so the restart checked below (at most 10) can be seen.
        assertTrue(manager.lastSeekPosition() > 400);
        manager.setRepeat(true);
        // With repeat on, next restarts the current song instead of moving on.
        manager.onSkipToNext();
        idle(10);
        assertSame(songs.get(0), manager.getCurrentAudio());
        assertTrue(manager.lastSeekPosition() <= 10);
        manager.setRepeat(false);

        // Four nexts from index 0 stop at 3; the extra one at the end does nothing.
        for (int i = 0; i < 4; i++) manager.onSkipToNext();
        assertSame(songs.get(3), manager.getCurrentAudio());
        assertEquals(3, manager.getCurrentIndex());
        // Two steps back from index 3 reach index 1.
        manager.onSkipToPrevious();
        manager.onSkipToPrevious();
        assertSame(songs.get(1), manager.getCurrentAudio());

        manager.setShuffle(true);
        assertEquals(new HashSet<>(songs), new HashSet<>(manager.getMediaList()));
        // The shuffled list keeps the same songs, and the index follows song 1 to its new place.
        assertSame(songs.get(1), manager.getMediaList().get(manager.getCurrentIndex()));
        manager.setShuffle(false);
        // Turning shuffle off restores the original order and puts the index back at 1.
        assertEquals(songs, manager.getMediaList());
        assertEquals(1, manager.getCurrentIndex());

        manager.setShuffle(true);
        // The list is cleared while shuffled, so turning shuffle off must not bring back the list
        // from before the shuffle.
        PM.clearPlaylistsWithoutStop();
        manager.setShuffle(false);
        assertTrue(manager.getMediaList().isEmpty());
    }

    /** A finished track moves to the next, replays in repeat mode, rests at the list's end, stops when alone. */
    @Test
    public void endOfTrackRules() {
        launch();
        SongManager manager = PM.getManager();
        List<Song> songs = songs(3);
        manager.setMediaList(songs);
        manager.onPlay(songs.get(0));
        // 2100 ms outlasts the 2-second track, so playback moves to the next song and keeps
        // playing.
        idle(2100);
        assertSame(songs.get(1), manager.getCurrentAudio());
        assertTrue(manager.isPlaying());

        manager.setRepeat(true);
        idle(2100);
        assertSame(songs.get(1), manager.getCurrentAudio());
        assertTrue(manager.isPlaying());
        manager.setRepeat(false);

        manager.onSkipToNext();
        // Song 2 is the last one, so when it ends it stays current, stops playing and shows the
        // play button.
        idle(2100);
        assertSame(songs.get(2), manager.getCurrentAudio());
        assertFalse(manager.isPlaying());
        assertEquals(View.VISIBLE, activity.binding.btnPlay.getVisibility());

        PM.clearPlaylistsWithoutStop();
        // A lone song on a cleared list stops at its end; the playback state reads 1 and the small
        // player hides.
        PM.playSong(songs.get(0));
        idle(2100);
        assertFalse(manager.isPlaying());
        assertEquals(1, manager.audioPlayback.getState());
        assertEquals(View.GONE, activity.binding.SmallPlayer.getVisibility());
    }

    /**
     * Ids start at 1001, the data URLs build on the api.host system property, and every song
     * starts REMOTE.
     */
    private static List<Song> songs(int count) {
        List<Song> songs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Song song = new Song();
            song.setYoutubeId(String.valueOf(1001 + i));
            song.setTitle("Şarkı " + i);
            song.setDataUrl(System.getProperty("api.host") + "sc/tracks/" + (1001 + i) + "/stream?client_id=stub-client-1");
            song.setDuration("2");
            song.setSongDownloadStatus(SongDownloadStatus.REMOTE);
            songs.add(song);
        }
        return songs;
    }
}
