/*
 * Tests the bottom tabs. open() clicks a tab, waits for its fragment type in the container and
 * checks that the tab is highlighted with alpha 1. Offline is simulated by setting the active
 * network to null through Robolectric's ShadowConnectivityManager, and online by restoring the
 * saved NetworkInfo. A config change set before going back online shows that the retry fetches the
 * config again.
 */
package com.caldeno.music;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.utils.SongDownloadStatus;
import com.caldeno.music.ui.fragments.ConfigFragment;
import com.caldeno.music.ui.fragments.ExploreFragment;
import com.caldeno.music.ui.fragments.InternetFragment;
import com.caldeno.music.ui.fragments.MusicsFragment;
import com.caldeno.music.ui.fragments.PlaylistsFragment;
import com.caldeno.music.ui.fragments.SearchFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The tabs switch fragments; without network the InternetFragment shows and a tap retries. */
public class TabsTest extends AppTestCase {

    /** Each tab opens its fragment and is highlighted; the Musics tab clears the new-download badge. */
    @Test
    public void tabsSwitchFragmentsAndMusicsClearsTheBadge() {
        launch();
        waitUntil(() -> current() instanceof SearchFragment);
        Song song = new Song();
        song.setTitle("Gece Treni");
        // Reporting a SAVED download raises the new-download badge to "1".
        activity.onSongDownloadStatus(SongDownloadStatus.SAVED, song);
        assertEquals("1", activity.binding.newMusicCounter.getText().toString());

        open(activity.binding.Tab1, ExploreFragment.class);
        open(activity.binding.Tab2, MusicsFragment.class);
        waitUntil(() -> ((MusicsFragment) current()).binding().LoadingView.getVisibility() == View.GONE);
        assertEquals("", activity.binding.newMusicCounter.getText().toString());
        // The -1 default shows that opening Musics wrote 0 for the unvisited count.
        assertEquals(0, activity.getPreferences(Context.MODE_PRIVATE).getInt(Config.PREFS_UNVISITED_DOWNLOAD_COUNT, -1));
        open(activity.binding.Tab4, PlaylistsFragment.class);
        open(activity.binding.Tab5, ConfigFragment.class);
        open(activity.binding.Tab3, SearchFragment.class);
        // A tab that is not selected dims to 0.4.
        assertEquals(0.4f, activity.binding.Tab5.getAlpha(), 0);
    }

    /** Leaving the Musics tab before its list has loaded is no crash; opened again, it loads. */
    @Test
    public void leavingMusicsBeforeItsListLoads() {
        launch();
        waitUntil(() -> current() instanceof SearchFragment);
        // Clicks without waiting, so Musics is left before its list loads.
        activity.binding.Tab2.performClick();
        open(activity.binding.Tab4, PlaylistsFragment.class);
        open(activity.binding.Tab2, MusicsFragment.class);
        waitUntil(() -> ((MusicsFragment) current()).binding().LoadingView.getVisibility() == View.GONE);
    }

    /** Offline, a tab shows the InternetFragment; a tap retries, and once online fetches the config and opens the tab. */
    @Test
    public void withoutNetworkTheInternetFragmentShowsAndATapRetries() throws Exception {
        launch();
        waitUntil(() -> current() instanceof SearchFragment);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        // Kept so the network can be restored later; a null active network means offline.
        NetworkInfo online = manager.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);

        activity.binding.Tab1.performClick();
        waitUntil(() -> current() instanceof InternetFragment);
        View screen = current().getView();
        screen.performClick();
        // The tap while offline keeps the InternetFragment, whose message now shows (2).
        assertEquals("İnternete bağlanılamadı. (2)", ((TextView) screen.findViewById(R.id.txtMsg)).getText().toString());

        // Changed before going online, so a single playlist below proves the tap fetched the
        // config again.
        setConfig("playlists", "9002,Hafta Sonu");
        network.setActiveNetworkInfo(online);
        screen.performClick();
        waitUntil(() -> current() instanceof ExploreFragment);
        assertEquals(1, Config.getPlaylists().size());
        assertEquals("Hafta Sonu", Config.getPlaylists().get(0).getName());
    }

    private void open(View tab, Class<?> type) {
        tab.performClick();
        waitUntil(() -> type.isInstance(current()));
        assertEquals(1f, tab.getAlpha(), 0);
    }

    /**
     * Null until a fragment is in the container.
     */
    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(activity.binding.FragmentContainer.getId());
    }
}
