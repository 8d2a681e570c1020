/*
 * Checks two hooks of MainActivity. The first is OneSignal.notificationOpened, which must start
 * MainActivity with the push's launch URL as the intent data. The second is loadBannerAd, whose
 * result is read from the visibility of the banner and its divider. setConfig changes the remote
 * config before the second launch, so the two halves of the banner test run under different
 * settings.
 */
package com.caldeno.music;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.caldeno.music.ui.activities.MainActivity;
import com.onesignal.OneSignal;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An opened push opens MainActivity with its URL; the banner ad and its config switch. */
public class PushAndAdsTest extends AppTestCase {

    /** A push opened with a launch URL starts MainActivity with that URL. */
    @Test
    public void anOpenedPushOpensMainActivityWithItsUrl() {
        launch();
        OneSignal.notificationOpened("http://127.0.0.1/kampanya?id=7");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The URL must arrive unchanged as the intent's data.
        assertEquals(Uri.parse("http://127.0.0.1/kampanya?id=7"), started.getData());
    }

    /** A banner request that loads no ad hides the banner and its divider; banner-ad=disabled requests nothing. */
    @Test
    public void theBannerHidesWhenNoAdLoadsAndTheConfigSwitchesItOff() throws Exception {
        launch();
        assertEquals(View.GONE, bannerAfterLoad());
        assertEquals(View.GONE, activity.binding.BannerAd.getVisibility());

        // With the banner disabled no request is made, so both views keep the VISIBLE state that
        // bannerAfterLoad gave them.
        setConfig("banner-ad", "disabled");
        launch();
        assertEquals(View.VISIBLE, bannerAfterLoad());
        assertEquals(View.VISIBLE, activity.binding.BannerAd.getVisibility());
    }

    /** Shows the banner as a loaded ad would, asks for a new one and returns the divider's visibility. */
    private int bannerAfterLoad() {
        // Both views are made visible first, so a GONE afterwards can only come from the load
        // attempt; idle(50) lets that attempt finish.
        activity.binding.BannerAd.setVisibility(View.VISIBLE);
        activity.binding.AdDivider.setVisibility(View.VISIBLE);
        activity.loadBannerAd();
        idle(50);
        return activity.binding.AdDivider.getVisibility();
    }
}
