/*
 * Covers the Explore tab end to end against the stub server. openExplore taps the tab and waits
 * for the loading view to go, then returns the adapter's list of rows: charts, header, playlists,
 * header, genres. row and rowAt scroll a position into view and lay it out so its view holder
 * exists. openedList waits for the song list fragment that a tap opens. loadMore hides the list
 * while the adapter's worker fills a page. Some tests bring failures back between steps, because
 * restoreServer also rewrites the config and restarts the server.
 */
package com.caldeno.music;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.models.Genre;
import com.caldeno.music.backend.models.Header;
import com.caldeno.music.backend.models.Playlist;
import com.caldeno.music.backend.utils.Showable;
import com.caldeno.music.ui.adapters.HomeGeneralAdapter;
import com.caldeno.music.ui.adapters.SongAdapter;
import com.caldeno.music.ui.fragments.ExploreFragment;
import com.caldeno.music.ui.fragments.MusicsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Explore lists charts, online playlists and genres; a genre or playlist opens its songs. */
public class ExploreTest extends AppTestCase {

    /** Explore shows Top 50 and Trend 50 with their songs, then the config's playlists, then the genres. */
    @Test
    public void exploreShowsChartsPlaylistsAndGenres() {
        launch();
        List<Showable> items = openExplore();
        // Six rows come before the genres: two charts, the playlists header, two playlists and the
        // categories header.
        assertEquals(6 + Config.GENRES.length, items.size());
        assertEquals("Gece Devresi", chart(items, "Top 50").getSongs().get(0).getTitle());
        assertEquals("Gece Nefesi", chart(items, "Trend 50").getSongs().get(0).getTitle());
        assertEquals(20, chart(items, "Trend 50").getSongs().size());
        assertEquals("Çalma Listeleri", ((Header) items.get(2)).getTitle());
        assertEquals("Gece Yolculuğu", ((Playlist) items.get(3)).getName());
        assertEquals("Hafta Sonu", ((Playlist) items.get(4)).getName());
        assertEquals("Kategoriler", ((Header) items.get(5)).getTitle());
        assertEquals("Alternatif Rock", ((Genre) items.get(6)).getName());
        assertEquals("World", ((Genre) items.get(items.size() - 1)).getName());

        // The title is read from the row, so the check holds whichever chart comes first.
        View row = row(0);
        String title = ((TextView) row.findViewById(R.id.HomePlaylistWrapperTitle)).getText().toString();
        RecyclerView songs = row.findViewById(R.id.HomePlaylistWrapperRecyclerView);
        View song = songs.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(chart(items, title).getSongs().get(0).getTitle(),
                ((TextView) song.findViewById(R.id.HomePlaylistInnerTitle)).getText().toString());
    }

    /** Refused replies switch to the next client id (two in a row stay on the last); a new config starts at the first id. */
    @Test
    public void aRefusedClientIdSwitchesToTheNextAndTheChartsStillShow() throws Exception {
        launch();
        // The served config changes after the app has started, so the next chart requests meet the
        // new client id list.
        setConfig("client-ids", "stub-client-2");
        List<Showable> items = openExplore();
        // The toast shows that a reply was refused. The app then uses stub-client-2, and the
        // stream URLs of the charts carry it.
        assertEquals("Sunucuya ulaşılamadı. Tekrar deneniyor...", ShadowToast.getTextOfLatestToast());
        assertEquals("stub-client-2", Config.getClientID());
        assertTrue(chart(items, "Top 50").getSongs().get(0).getDataUrl().endsWith("/stream?client_id=stub-client-2"));

        setConfig("client-ids", "stub-client-2,stub-client-1");
        // A new launch reads the new list and starts at its first entry, stub-client-2.
        launch();
        assertEquals("stub-client-2", Config.getClientID());
    }

    /** An online playlist opens its songs paged, with header art, count, play toggle and back. */
    @Test
    public void anOnlinePlaylistOpensItsSongsPaged() {
        launch();
        openExplore();
        // Position 3 is the first online playlist, as the first test shows.
        row(3).performClick();
        MusicsFragment list = openedList();
        assertEquals("Gece Yolculuğu", list.binding().txtLargeTitle.getText().toString());
        assertEquals("10 Şarkı", list.binding().txtInfo.getText().toString());
        Bitmap placeholder = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.bg_default_album_art)).getBitmap();
        // The test waits until the header's bitmap is no longer the default album art, which means
        // the playlist's cover has loaded.
        waitUntil(() -> !placeholder.sameAs(((BitmapDrawable) list.binding().HeaderImageView.getDrawable()).getBitmap()));

        RecyclerView rows = list.binding().RecyclerView;
        SongAdapter adapter = (SongAdapter) rows.getAdapter();
        assertEquals("Gece Treni", adapter.songList.get(0).getTitle());
        // The first page holds 10 songs, so position 10 is the load-more row.
        View more = rowAt(rows, 10);
        assertEquals("Daha fazla göster", ((TextView) more.findViewById(R.id.text_mediaTitle)).getText().toString());
        // The second page adds 3 songs, for 13 in all, and the row after them shows that
        // everything is loaded.
        loadMore(rows, more, adapter, 13);
        assertEquals("13 Şarkı", list.binding().txtInfo.getText().toString());
        assertEquals("Tamamı yüklendi", ((TextView) rowAt(rows, 13).findViewById(R.id.text_mediaTitle)).getText().toString());

        list.binding().btnPlayAll.performClick();
        assertEquals("OYNATILIYOR", list.binding().btnPlayAll.getText().toString());
        // Playing the list records the id of the playlist it came from.
        assertEquals("9001", PM.get().currentOnlinePlaylistID);
        list.binding().btnPlayAll.performClick();
        assertEquals("BU LİSTEYİ OYNAT", list.binding().btnPlayAll.getText().toString());

        list.binding().btnBack.performClick();
        waitUntil(() -> current() instanceof ExploreFragment);
    }

    /** A genre opens its trending songs, newest first. */
    @Test
    public void aGenreOpensItsTrendingSongs() {
        launch();
        List<Showable> items = openExplore();
        // items.size() - GENRES.length is the index of the first genre, so +19 is the 20th genre.
        // With 6 rows before the genres this is index 25.
        int pop = items.size() - Config.GENRES.length + 19;
        assertEquals("Pop", ((Genre) items.get(pop)).getName());
        row(pop).performClick();
        MusicsFragment list = openedList();
        assertEquals("Pop", list.binding().txtLargeTitle.getText().toString());
        assertEquals("10 Şarkı", list.binding().txtInfo.getText().toString());
        Song first = ((SongAdapter) list.binding().RecyclerView.getAdapter()).songList.get(0);
        assertEquals("Gece Lambası", first.getTitle());
    }

    /** With the server down the charts fail, yet the playlists and genres show and the loading view goes. */
    @Test
    public void failedChartsStillLetExploreShowTheRest() {
        launch();
        stopServer();
        List<Showable> items = openExplore();
        // Without the two chart rows only four rows come before the genres, so the playlists
        // header moves to index 0.
        assertEquals(4 + Config.GENRES.length, items.size());
        assertEquals("Çalma Listeleri", ((Header) items.get(0)).getTitle());
    }

    /**
     * A genre or playlist page refused (no body) or failed hides the loading view, and load more
     * asks for the same page again; an empty genre hides it too.
     */
    @Test
    public void aFailedPageIsAskedForAgainByLoadMore() throws Exception {
        launch();
        List<Showable> items = openExplore();
        // Index of the first genre row.
        int genres = items.size() - Config.GENRES.length;
        // Each call to loadsAfterFailure ends with restoreServer, which restores the config and
        // restarts the server. So the refusal, and later the outage, has to be set up again before
        // every call.
        setConfig("client-ids", "none");
        loadsAfterFailure(row(genres + 19), "Gece Lambası");
        setConfig("client-ids", "none");
        loadsAfterFailure(row(3), "Gece Treni");
        stopServer();
        loadsAfterFailure(row(genres + 19), "Gece Lambası");
        stopServer();
        loadsAfterFailure(row(3), "Gece Treni");

        // The first genre has no songs, so its list shows only the final row.
        row(genres).performClick();
        assertEquals("Tamamı yüklendi", text(rowAt(openedList().binding().RecyclerView, 0)));
    }

    /** Opens the list, whose page has failed; once the server answers, load more shows that page. */
    private void loadsAfterFailure(View entry, String first) throws Exception {
        entry.performClick();
        MusicsFragment list = openedList();
        RecyclerView rows = list.binding().RecyclerView;
        SongAdapter adapter = (SongAdapter) rows.getAdapter();
        // The failed page left no songs, so position 0 is the load-more row.
        View more = rowAt(rows, 0);
        assertEquals("Daha fazla göster", text(more));
        // The @After method is called here to restore the config and restart the server, so that
        // load more can succeed.
        restoreServer();
        // The retried request fetches the same first page of 10 songs.
        loadMore(rows, more, adapter, 10);
        assertEquals(first, adapter.songList.get(0).getTitle());
        list.binding().btnBack.performClick();
        waitUntil(() -> current() instanceof ExploreFragment);
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.text_mediaTitle)).getText().toString();
    }

    private List<Showable> openExplore() {
        activity.binding.Tab1.performClick();
        waitUntil(() -> current() instanceof ExploreFragment
                && ((ExploreFragment) current()).binding().LoadingView.getVisibility() == View.GONE);
        return ((HomeGeneralAdapter) explore().getAdapter()).playlistResponseList;
    }

    private MusicsFragment openedList() {
        waitUntil(() -> current() instanceof MusicsFragment
                && ((MusicsFragment) current()).binding().LoadingView.getVisibility() == View.GONE);
        return (MusicsFragment) current();
    }

    /**
     * Taps the load-more row and waits for the page. The adapter's worker thread changes its item
     * count before it notifies, so the list is kept out of layout (hidden) until the page is shown.
     */
    static void loadMore(RecyclerView list, View row, SongAdapter adapter, int total) {
        list.setVisibility(View.GONE);
        row.performClick();
        waitUntil(() -> adapter.songList.size() == total);
        list.setVisibility(View.VISIBLE);
        // Gives the list, now visible again, one layout pass so that the new rows get view
        // holders.
        idle(50);
    }

    private static Playlist chart(List<Showable> items, String name) {
        for (Showable item : items) {
            if (item instanceof Playlist && name.equals(((Playlist) item).getName())) return (Playlist) item;
        }
        // Names the missing chart in the failure.
        throw new AssertionError(name);
    }

    private View row(int position) {
        return rowAt(explore(), position);
    }

    private static View rowAt(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only finds rows that have been laid out, so the list
        // scrolls first and the looper is idled.
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private RecyclerView explore() {
        return ((ExploreFragment) current()).binding().HomePlaylistRecyclerView;
    }

    private Fragment current() {
        // The fragment now shown in the activity's container.
        return activity.getSupportFragmentManager().findFragmentById(activity.binding.FragmentContainer.getId());
    }
}
