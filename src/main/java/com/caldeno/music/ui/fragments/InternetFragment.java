/*
 * Shows a retry screen for lost connectivity, where a tap anywhere on the root view checks the
 * network again. When connected, it shows a success message, hides the retry hint and asks
 * MainActivity to fetch config. Only when that fetch calls back does it load the banner ad and
 * switch to the stored fragment type. When not connected, it shows a failure message with an
 * attempt count.
 */
package com.caldeno.music.ui.fragments;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldeno.music.R;
import com.caldeno.music.backend.PM;
import com.caldeno.music.databinding.FragmentInternetBinding;
import com.caldeno.music.ui.activities.MainActivity;
import com.caldeno.music.ui.controllers.FragmentController;

public class InternetFragment extends Fragment {
    private FragmentInternetBinding binding;
    private MainActivity mainActivity;
    /**
     * The fragment shown once the connection is back; it defaults to search.
     */
    FragmentController.FragmentType fragmentType = FragmentController.FragmentType.SEARCH_FRAGMENT;

    private View rootView = null;

    public InternetFragment setFragmentType(FragmentController.FragmentType type) {
        this.fragmentType = type;
        return this;
    }

    /**
     * Starts at 1 and is incremented before it is shown, so the first failed tap shows (2).
     */
    private int counter = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_internet, container, false);
        rootView = binding.getRoot();
        mainActivity = (MainActivity) getActivity();
        rootView.setOnClickListener(v -> {
            if (PM.isNetworkConnected()) {
                binding.txtMsg.setTextColor(Color.parseColor("#00FF00"));
                binding.txtMsg.setText("İnternete bağlanıldı!");
                binding.txtRetry.setVisibility(View.GONE);
                // The ad load and the fragment switch wait for fetchConfig's callback, so they run
                // after the config has been fetched.
                mainActivity.fetchConfig(() -> {
                    mainActivity.loadBannerAd();
                    PM.fm().setActiveFragment(fragmentType);
                });
            } else {
                binding.txtMsg.setText("İnternete bağlanılamadı. (" + ++counter + ")");
            }
        });
        return rootView;
    }
}
