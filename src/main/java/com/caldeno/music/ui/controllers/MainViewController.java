/*
 * Drives the bottom tab bar of five LinearLayout tabs: 0 Explore, 1 Musics, 2 Search, 3 Playlists,
 * 4 Config. A tap makes the chosen tab fully opaque, dims the others, and asks the
 * FragmentController for the matching screen. setFragmentController must be called before setTabs,
 * or setTabs stores nothing. The tabs array needs at least five entries because setupClicks reads
 * indices 0 to 4.
 */
package com.caldeno.music.ui.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

import com.caldeno.music.Config;
import com.caldeno.music.databinding.ActivityMainBinding;
import com.caldeno.music.ui.activities.MainActivity;

public class MainViewController {
    public LinearLayout[] tabs;
    private FragmentController fragmentController;

    public MainViewController setTabs(
            LinearLayout[] tabs,
            ActivityMainBinding binding,
            MainActivity activity) {
        // If tabs is null or there is no controller, this returns early and leaves this.tabs null.
        if (tabs == null) {
            return this;
        }

        if (this.fragmentController == null) {
            return this;
        }

        this.tabs = tabs;
        setupClicks(binding, activity);


        // Starts on tab 2, Search, or in music player mode, which refuses Search, on tab 1, Musics.
        boolean musicPlayerMode = Config.isMusicPlayerMode();
        this.setActiveTab(musicPlayerMode ? 1 : 2);
        this.fragmentController.setActiveFragment(musicPlayerMode
                ? FragmentController.FragmentType.MUSICS_FRAGMENT : FragmentController.FragmentType.SEARCH_FRAGMENT);

        return this;
    }

    public MainViewController setFragmentController(FragmentController fragmentController) {
        this.fragmentController = fragmentController;
        return this;
    }

    /**
     * The selected tab gets alpha 1 and every other tab gets 0.4. Example: setActiveTab(2) on five
     * tabs leaves tabs 0, 1, 3 and 4 at 0.4. An index outside the array dims them all.
     */
    public void setActiveTab(int selectedIndex) {
        for (int index = 0; index < this.tabs.length; index++) {
            if (index == selectedIndex) {
                this.tabs[index].setAlpha(1);
            } else {
                this.tabs[index].setAlpha(0.4f);
            }
        }
    }

    private void setupClicks(ActivityMainBinding binding, MainActivity activity) {
        // The highlight changes at once, and the screen follows after the controller's 100 ms
        // delay.
        this.tabs[0].setOnClickListener(view -> {
            this.setActiveTab(0);
            this.fragmentController.setActiveFragment(FragmentController.FragmentType.EXPLORE_FRAGMENT);
        });

        this.tabs[1].setOnClickListener(view -> {
            this.setActiveTab(1);
            this.fragmentController.setActiveFragment(FragmentController.FragmentType.MUSICS_FRAGMENT);

            // Opening Musics clears the new-music badge text and sets the stored count to 0, so
            // the badge starts from zero.
            binding.newMusicCounter.setText("");

            // getPreferences returns the preferences file private to this activity. apply writes
            // it in the background without blocking the tap.
            SharedPreferences sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("PREFS_UNVISITED_DOWNLOAD_COUNT", 0);
            editor.apply();
        });

        this.tabs[2].setOnClickListener(view -> {
            this.setActiveTab(2);
            this.fragmentController.setActiveFragment(FragmentController.FragmentType.SEARCH_FRAGMENT);
        });

        this.tabs[3].setOnClickListener(view -> {
            this.setActiveTab(3);
            this.fragmentController.setActiveFragment(FragmentController.FragmentType.PLAYLIST_FRAGMENT);
        });

        this.tabs[4].setOnClickListener(view -> {
            this.setActiveTab(4);
            this.fragmentController.setActiveFragment(FragmentController.FragmentType.CONFIG_FRAGMENT);
        });

    }
}
