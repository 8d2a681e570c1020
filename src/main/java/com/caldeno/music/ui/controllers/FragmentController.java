/*
 * Swaps the fragment shown in one container view of MainActivity and records the current screen in
 * currentFragment. setRootViewId, setFragmentManager and setActivity should be called first.
 * setActiveFragment returns silently without a manager or root id, while showGenre uses those
 * fields directly. Screen switches are committed 100 ms later through a Handler. When
 * PM.isNetworkConnected() is false, network screens are replaced by an InternetFragment.
 * currentFragment lets repeated requests for the same tab be skipped. The Explore fragment is
 * created once and reused.
 */
package com.caldeno.music.ui.controllers;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.caldeno.music.Config;
import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.models.Genre;
import com.caldeno.music.backend.models.Playlist;
import com.caldeno.music.ui.activities.MainActivity;
import com.caldeno.music.ui.fragments.ConfigFragment;
import com.caldeno.music.ui.fragments.ExploreFragment;
import com.caldeno.music.ui.fragments.InternetFragment;
import com.caldeno.music.ui.fragments.MusicsFragment;
import com.caldeno.music.ui.fragments.PlaylistsFragment;
import com.caldeno.music.ui.fragments.SearchFragment;

public class FragmentController {

    /**
     * These are the values currentFragment can take. setActiveFragment builds a screen for
     * EXPLORE, SEARCH, MUSICS, PLAYLIST and CONFIG. GENRE_LIST and INTERNET are set by showGenre
     * and by the offline branches.
     */
    public enum FragmentType {
        EXPLORE_FRAGMENT,
        SEARCH_FRAGMENT,
        MUSICS_FRAGMENT,
        PLAYLIST_FRAGMENT,
        CONFIG_FRAGMENT,
        PLAYLIST_DETAILS_FRAGMENT,
        GENRE_LIST_FRAGMENT,
        INTERNET_FRAGMENT

    }

    public enum PlaylistFragmentType {
        PLAYLIST_FRAGMENT,
        EDIT_PLAYLIST_FRAGMENT
    }

    public enum PlayerFragmentType {
        PLAYER_FRAGMENT,
        QUEUE_FRAGMENT
    }


    private MainActivity activity = null;
    /**
     * -1 marks the id as not yet set, and setActiveFragment checks for it.
     */
    private int rootViewId = -1;
    private FragmentManager fragmentManager = null;
    /**
     * This is null until the first switch, so the first setActiveFragment call is never skipped as
     * a same-tab tap.
     */
    public FragmentType currentFragment;
    /**
     * Kept across switches, so returning to Explore shows the same instance with its state.
     */
    public ExploreFragment exploreFragment;

    /**
     * Online, after 100 ms this replaces the container with a MusicsFragment fed by the genre and
     * adds a back-stack entry. Offline, it commits an InternetFragment at once with no back-stack
     * entry. The no-argument Handler needs a Looper on the calling thread, so callers must use a
     * looper thread such as the UI thread.
     */
    public void showGenre(Genre genre) {
        if(PM.isNetworkConnected()) {
            new Handler().postDelayed(() -> {
                // The activity may start finishing during the 100 ms delay, and then no
                // transaction is built.
                if (!activity.isFinishing()) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    currentFragment = FragmentType.GENRE_LIST_FRAGMENT;
                    // Back then returns to the screen that was shown before the genre list.
                    fragmentTransaction.addToBackStack(null);

                    fragmentTransaction.replace(rootViewId, new MusicsFragment()
                            .source(MusicsFragment.MusicsFragmentSource.GENRE)
                            .genre(genre));
                    fragmentTransaction.commit();
                }

            }, 100);
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // The InternetFragment is told it stands in for Explore. currentFragment becomes
            // INTERNET_FRAGMENT, so a later Explore tap passes the same-tab check.
            fragmentTransaction.replace(rootViewId, new InternetFragment().setFragmentType(FragmentType.EXPLORE_FRAGMENT));
            fragmentTransaction.commit();
            currentFragment = FragmentType.INTERNET_FRAGMENT;
        }
    }

    /**
     * Follows the same flow as the Genre overload, but the MusicsFragment is fed by the playlist.
     * currentFragment is still set to GENRE_LIST_FRAGMENT.
     */
    public void showGenre(Playlist playlist) {
        if(PM.isNetworkConnected()) {
            new Handler().postDelayed(() -> {
                if (!activity.isFinishing()) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                                currentFragment = FragmentType.GENRE_LIST_FRAGMENT;
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.replace(rootViewId, new MusicsFragment()
                                        .source(MusicsFragment.MusicsFragmentSource.PLAYLIST)
                                        .playlist(playlist));
                                fragmentTransaction.commit();

                }

            }, 100);
        }  else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.replace(rootViewId, new InternetFragment().setFragmentType(FragmentType.EXPLORE_FRAGMENT));
            fragmentTransaction.commit();
            currentFragment = FragmentType.INTERNET_FRAGMENT;
        }
    }

    /**
     * After showGenre, currentFragment is GENRE_LIST_FRAGMENT or INTERNET_FRAGMENT, so this switch
     * to Explore is not skipped.
     */
    public void closeGenre() {
       setActiveFragment(FragmentType.EXPLORE_FRAGMENT);
    }

    /**
     * Setters return this so the three can be chained.
     */
    public FragmentController setRootViewId(int rootViewId) {
        this.rootViewId = rootViewId;
        return this;
    }

    public FragmentController setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public FragmentController setActivity(MainActivity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * The guards run in order: missing manager, unset root id, same tab, then player mode. Each
     * returns with currentFragment unchanged. Example: tapping Search twice within 100 ms, the
     * second call meets currentFragment == SEARCH_FRAGMENT and returns.
     */
    public void setActiveFragment(FragmentType clickedTab) {
        if (this.fragmentManager == null) {
            return;
        }

        if (this.rootViewId == -1) {
            return;
        }

        if (this.currentFragment == clickedTab) {
            return;
        }

        // In music player mode, Explore and Search requests are dropped and the current screen
        // stays.
        if(Config.isMusicPlayerMode() && (clickedTab == FragmentType.EXPLORE_FRAGMENT || clickedTab == FragmentType.SEARCH_FRAGMENT)){
            return;
        }


        // Set at once, so a second tap on the same tab within the delay below is skipped.
        this.currentFragment = clickedTab;

        // Uses the main looper, so this works from any calling thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(()->{
            FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            switch (clickedTab) {
                case EXPLORE_FRAGMENT:
                    if(PM.isNetworkConnected()) {
                        // Created on the first online Explore switch only.
                        if(this.exploreFragment == null) {
                            this.exploreFragment = new ExploreFragment();
                        }
                        fragmentTransaction.replace(this.rootViewId, this.exploreFragment);
                    } else {
                        // Offline, this commits and returns early, skipping the assignment below
                        // that would reset currentFragment to the requested tab.
                        fragmentTransaction.replace(this.rootViewId, new InternetFragment().setFragmentType(clickedTab));
                        fragmentTransaction.commit();
                        this.currentFragment = FragmentType.INTERNET_FRAGMENT;
                        return;
                    }
                    break;
                case SEARCH_FRAGMENT:
                    if(PM.isNetworkConnected()) {
                        fragmentTransaction.replace(this.rootViewId, new SearchFragment());
                    } else {
                        fragmentTransaction.replace(this.rootViewId, new InternetFragment().setFragmentType(clickedTab));
                        fragmentTransaction.commit();
                        this.currentFragment = FragmentType.INTERNET_FRAGMENT;
                        return;
                    }
                    break;
                case MUSICS_FRAGMENT:
                    fragmentTransaction.replace(this.rootViewId, new MusicsFragment());
                    break;
                case PLAYLIST_FRAGMENT:
                    fragmentTransaction.replace(this.rootViewId, new PlaylistsFragment());
                    break;
                case CONFIG_FRAGMENT:
                    fragmentTransaction.replace(this.rootViewId, new ConfigFragment());
                    break;
            }
            // Reached only when a real screen for clickedTab was placed; the offline branches have
            // already left with INTERNET_FRAGMENT.
            this.currentFragment = clickedTab;
            fragmentTransaction.commit();
        }, 100);
    }
}
