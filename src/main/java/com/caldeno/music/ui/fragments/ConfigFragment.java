/*
 * Builds a settings screen with two switches, a rate button and an optional pro button. When the
 * view is inflated, each switch takes its starting state from a boolean in the activity's private
 * preferences. Each switch then writes every later toggle back to the same key, so the stored
 * value follows the switch. The rate button opens the app's store listing through the market
 * scheme and falls back to the web listing when nothing handles that scheme.
 */
package com.caldeno.music.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldeno.music.Config;
import com.caldeno.music.R;
import com.caldeno.music.databinding.FragmentConfigBinding;
import com.caldeno.music.ui.activities.MainActivity;
import com.caldeno.music.ui.controllers.FragmentController;
import com.caldeno.music.ui.dialogs.ProDialog;

public class ConfigFragment extends Fragment {
    private FragmentConfigBinding binding;
    private MainActivity mainActivity;
    /**
     * Assigned through the fluent setter below; it defaults to the search fragment when the setter
     * is never called.
     */
    FragmentController.FragmentType fragmentType = FragmentController.FragmentType.SEARCH_FRAGMENT;
    private SharedPreferences sharedPref;

    private View rootView = null;

    /**
     * Returns this so the setter can be chained straight after construction.
     */
    public ConfigFragment setFragmentType(FragmentController.FragmentType type) {
        this.fragmentType = type;
        return this;
    }

    private int counter = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_config, container, false);
        rootView = binding.getRoot();
        mainActivity = (MainActivity) getActivity();
        // getPreferences opens a file tied to the hosting activity, so these keys are shared only
        // with code that opens the same activity's preferences.
        sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
        // If a key was never written, Wi-Fi-only starts off and save-as-MP3 starts on.
        binding.NetworkSwitch.setChecked(sharedPref.getBoolean("PREFS_ONLY_WIFI", false));
        binding.MP3Switch.setChecked(sharedPref.getBoolean("PREFS_SAVE_AS_MP3", true));
        // The starting states are set before the listeners are attached, so loading them does not
        // write them straight back.
        binding.NetworkSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("PREFS_ONLY_WIFI", isChecked);
            editor.apply();
        });
        binding.MP3Switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("PREFS_SAVE_AS_MP3", isChecked);
            editor.apply();
        });
        binding.btnRate.setOnClickListener(v -> {
            Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // These flags open the store screen as its own document task and keep it out of this
            // task's back history.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                mainActivity.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                mainActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
            }
        });
        // The pro button is made visible and wired to ProDialog only when pro is enabled;
        // otherwise it is left as the layout defines it.
        if (Config.isProEnabled()) {
            binding.btnPro.setVisibility(View.VISIBLE);
            binding.btnPro.setOnClickListener(v -> new ProDialog(mainActivity)
                    .show());
        }
        return rootView;
    }
}
