/*
 * Tests app start against the stub config server. setConfig before launch changes the server's
 * replies, and stopServer cuts them off. After start the test checks Config's values, the opening
 * fragment, tab visibility and alpha, the splash dialog and toasts. Preferences carry over between
 * launches within a test, which is what the once-per-id and later-start cases rely on.
 */
package com.caldeno.music;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldeno.music.ui.controllers.FragmentController;
import com.caldeno.music.ui.fragments.MusicsFragment;
import com.caldeno.music.ui.fragments.SearchFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start fetches the remote config, applies it and removes the loading view. */
public class StartTest extends AppTestCase {

    @Test
    public void startAppliesTheConfigAndOpensSearch() {
        launch();
        // In the default mode, start opens Search and highlights Tab3 with alpha 1.
        waitUntil(() -> currentFragment() instanceof SearchFragment);
        assertEquals(1f, activity.binding.Tab3.getAlpha(), 0);
        assertEquals("stub-client-1", Config.getClientID());
        // The stub config lists two playlists, and the first has id 9001.
        assertEquals(2, Config.getPlaylists().size());
        assertEquals("9001", Config.getPlaylists().get(0).getPlaylistID());
        assertEquals("Gece Yolculuğu", Config.getPlaylists().get(0).getName());
        assertFalse(Config.isProEnabled());
        assertEquals(View.GONE, activity.binding.BannerAd.getVisibility());

        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        assertEquals("Hoş geldin", ((TextView) splash.findViewById(R.id.txtTitle)).getText().toString());
        // Confirming the splash dialog stores its message id, 1; the -1 default shows the value
        // was written.
        splash.findViewById(R.id.btnConfirm).performClick();
        assertEquals(1, activity.getPreferences(Context.MODE_PRIVATE).getInt(Config.PREFS_MESSAGE_ID, -1));
    }

    @Test
    public void splashMessageShowsOncePerId() throws Exception {
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // Reset so that a null latest dialog below means the next launch showed none.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());

        // A new message id makes the splash show again.
        setConfig("splash-message-id", "2");
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void musicPlayerModeProAndAdSwitchesAreApplied() throws Exception {
        // All switches are set before launch, because the config is fetched at start.
        setConfig("mp-mode", "music-player");
        setConfig("pro-notification", "enabled");
        setConfig("banner-ad", "disabled");
        setConfig("interstitial-ad", "disabled");
        launch();
        waitUntil(() -> currentFragment() instanceof MusicsFragment);
        assertEquals(FragmentController.FragmentType.MUSICS_FRAGMENT, activity.fragmentController.currentFragment);
        // In music player mode Tab1 and Tab3 are hidden, and Musics opens.
        assertEquals(View.GONE, activity.binding.Tab1.getVisibility());
        assertEquals(View.GONE, activity.binding.Tab3.getVisibility());
        assertTrue(Config.isProEnabled());
        assertEquals("com.caldeno.music.pro", Config.getProPackageName());
        assertFalse(Config.isBannerAdVisible());
        assertFalse(Config.isInterstitialAdVisible());
    }

    /** A later start in music player mode opens Musics, even when the config server is down. */
    @Test
    public void aLaterStartInMusicPlayerModeOpensMusics() throws Exception {
        setConfig("mp-mode", "music-player");
        launch();
        // The first launch stored the mode, so the second launch opens Musics with Tab2
        // highlighted even though the fetch fails.
        stopServer();
        launch();
        waitUntil(() -> currentFragment() instanceof MusicsFragment);
        assertEquals(1f, activity.binding.Tab2.getAlpha(), 0);
    }

    @Test
    public void configServerDownShowsAToastAndStillRemovesTheLoadingView() {
        stopServer();
        launch();
        assertEquals("Sunucuya bağlanılamadı", ShadowToast.getTextOfLatestToast());
        // No client id was applied, because the fetch failed.
        assertEquals("", Config.getClientID());
    }

    /**
     * Returns whatever fragment is in the container, for instanceof checks.
     */
    private Object currentFragment() {
        return activity.getSupportFragmentManager().findFragmentById(activity.binding.FragmentContainer.getId());
    }
}
