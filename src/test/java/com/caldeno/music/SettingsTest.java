/*
 * Tests the Config tab and what its settings change elsewhere. Each switch click writes to the
 * activity's private preferences. Those values then decide how a track is saved from the search
 * list and from the player screen, including whether a confirmation dialog appears, which files
 * are written and the save counter. The rate test checks the started intents, first with no
 * handler registered for the store link and then with a browser registered only for the web
 * listing.
 */
package com.caldeno.music;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.utils.SongDownloadStatus;
import com.caldeno.music.ui.activities.PlayerActivity;
import com.caldeno.music.ui.adapters.SongAdapter;
import com.caldeno.music.ui.dialogs.AreYouSureDialog;
import com.caldeno.music.ui.dialogs.ProDialog;
import com.caldeno.music.ui.fragments.SearchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.List;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Config tab. */
public class SettingsTest extends AppTestCase {

    /** The Wi-Fi-only and mp3 switches are stored and used by saving, also from the player screen; the pro button shows when pro is on. */
    @Test
    public void switchesAreStoredAndUsedBySaving() throws Exception {
        // With pro-notification enabled the pro button is visible; rateOpensTheStoreListing checks
        // that it is GONE without this setting.
        setConfig("pro-notification", "enabled");
        // Granted before launch so the saves below can write the files checked in Config.DIR.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, WAKE_LOCK, READ_EXTERNAL_STORAGE);
        launch();
        openConfig();
        CompoundButton wifiOnly = activity.findViewById(R.id.NetworkSwitch);
        CompoundButton mp3 = activity.findViewById(R.id.MP3Switch);
        // Defaults: Wi-Fi-only is off and mp3 is on.
        assertFalse(wifiOnly.isChecked());
        assertTrue(mp3.isChecked());
        wifiOnly.performClick();
        mp3.performClick();
        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        // The getBoolean defaults are the opposite of the expected values, so these checks pass
        // only if the clicks wrote the preferences.
        assertTrue(prefs.getBoolean(Config.PREFS_ONLY_WIFI, false));
        assertFalse(prefs.getBoolean(Config.PREFS_SAVE_AS_MP3, true));
        View pro = activity.findViewById(R.id.btnPro);
        assertEquals(View.VISIBLE, pro.getVisibility());
        pro.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProDialog);

        activity.binding.Tab3.performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.FragmentContainer) instanceof SearchFragment);
        SearchFragment search = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.FragmentContainer);
        search.binding().etxtSearch.setText("Gece");
        search.binding().etxtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.binding().RecyclerView;
        List<Song> songs = ((SongAdapter) list.getAdapter()).songList;
        // Row 1 is tapped later, so the wait needs two laid-out rows and more than one song.
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null && songs.size() > 1);

        // Wi-Fi-only is on and no Wi-Fi network is set yet, so adding asks first, and the song
        // stays REMOTE until confirmed.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_add).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof AreYouSureDialog);
        assertTrue(((TextView) ask.findViewById(R.id.txtTitle)).getText().toString().startsWith("\"Sadece Wifi üzerinden kaydet\" modu açık."));
        assertEquals(SongDownloadStatus.REMOTE, songs.get(0).getSongDownloadStatus());
        ask.findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> songs.get(0).getSongDownloadStatus() == SongDownloadStatus.SAVED);
        // The mp3 switch is off, so the data file is written and no mp3 copy exists; spaces in the
        // title become '+' in that file name.
        assertTrue(new File(Config.DIR, "1001.mpdata").exists());
        assertFalse(new File(Config.DIR, "mp3/Gece+Treni.mp3").exists());

        // Recorded so the player save below can be shown to add exactly one.
        int saves = prefs.getInt(Config.PREFS_MUSIC_COUNT, 0);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> PM.getManager().isPlaying());
        // The player is built directly; its save button must open a new dialog (assertNotSame),
        // not reuse the list's one.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, new Intent(activity, PlayerActivity.class)).setup().get();
        idle(100);
        player.playerFragment.binding().btnSave.performClick();
        Dialog playerAsk = ShadowDialog.getLatestDialog();
        assertNotSame(ask, playerAsk);
        assertTrue(playerAsk instanceof AreYouSureDialog);
        playerAsk.findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> "KAYITLI".contentEquals(player.playerFragment.binding().txtSongStatus.getText()));
        // The player plays row 1, and the file saved for it is 1003.mpdata.
        assertTrue(new File(Config.DIR, "1003.mpdata").exists());
        // File.list() returns null for a missing directory, so this needs the mp3 directory to
        // exist and be empty.
        assertEquals(0, new File(Config.DIR, "mp3").list().length);
        assertEquals(saves + 1, prefs.getInt(Config.PREFS_MUSIC_COUNT, 0));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Simulates a connected Wi-Fi network, so Wi-Fi-only no longer asks.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        waitUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_add).performClick();
        // No new dialog appeared; the latest is still the player's.
        assertSame(playerAsk, ShadowDialog.getLatestDialog());
        // The status is DOWNLOADING right after the click, before any wait.
        assertEquals(SongDownloadStatus.DOWNLOADING, songs.get(2).getSongDownloadStatus());
        waitUntil(() -> songs.get(2).getSongDownloadStatus() == SongDownloadStatus.SAVED);
    }

    /** Rate opens the store app's listing; with no store app, the web listing; no pro button when pro is off. */
    @Test
    public void rateOpensTheStoreListing() {
        launch();
        openConfig();
        assertEquals(View.GONE, activity.findViewById(R.id.btnPro).getVisibility());
        activity.findViewById(R.id.btnRate).performClick();
        // The first click starts only the market intent; the null that follows shows no web
        // fallback ran.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.caldeno.music", market.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Application app = RuntimeEnvironment.getApplication();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.caldeno.music"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Only the web listing resolves, to a fake browser entry.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities on, Robolectric throws for an intent no activity resolves, so the
        // market intent fails and the web listing is started instead.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.btnRate).performClick();
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Tab5 opens the Config tab, and btnRate existing shows its view is in place.
     */
    private void openConfig() {
        activity.binding.Tab5.performClick();
        waitUntil(() -> activity.findViewById(R.id.btnRate) != null);
    }
}
