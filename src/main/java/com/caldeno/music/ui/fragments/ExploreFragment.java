/*
 * Builds the explore grid. One chart request per row of Config.LISTS fetches songs, and each
 * answer becomes a genre-tagged Playlist added to showables. Every request reports back once
 * through checkCounter, and counter gates the final step, which adds the static playlists and
 * genres and hides the loading view. A playlist change that arrives while the fragment is stopped
 * is recorded in refresh and applied on the next onStart. Tapping a genre, or a playlist with no
 * genre, opens it through the fragment manager.
 */
package com.caldeno.music.ui.fragments;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.caldeno.music.Config;
import com.caldeno.music.R;
import com.caldeno.music.api.responses.SoundCloudChartResponse;
import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.models.Genre;
import com.caldeno.music.backend.models.Header;
import com.caldeno.music.backend.models.Playlist;
import com.caldeno.music.backend.utils.Showable;
import com.caldeno.music.backend.utils.SongDownloadStatus;
import com.caldeno.music.databinding.FragmentExploreBinding;
import com.caldeno.music.ui.activities.MainActivity;
import com.caldeno.music.ui.adapters.HomeGeneralAdapter;
import com.caldeno.music.ui.core.BaseMusicFragment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExploreFragment extends BaseMusicFragment<FragmentExploreBinding, MainActivity> {
    private HomeGeneralAdapter recyclerAdapter;
    private ArrayList<Showable> showables;
    /**
     * Set when a playlist change arrives while the fragment is not visible; onStart applies it
     * once and clears it.
     */
    public boolean refresh = false;
    private boolean isVisible = false;

    private int counter = 0;

    @Override
    public void onPlaylistChanged(PM.PlaylistType type, long activePlaylistID, String activePlaylistName) {
        if (isVisible)
            recyclerAdapter.notifyDataSetChanged();
        else
            refresh = true;
    }

    @Override
    public boolean unSubscribeWhenDestroyed() {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isVisible = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        isVisible = true;
        if (refresh) {
            recyclerAdapter.notifyDataSetChanged();
            refresh = false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_explore;
    }

    @Override
    public boolean init() {
        initRecyclerView();
        return true;
    }

    private void initRecyclerView() {
        showables = new ArrayList<>();
        recyclerAdapter = new HomeGeneralAdapter(activity(), this, showables,
                (index) -> {
                    // The tapped index is looked up in the adapter's playlistResponseList. A
                    // playlist that carries a genre does nothing on tap.
                    Showable showable = recyclerAdapter.playlistResponseList.get(index);
                    if (showable instanceof Genre)
                        PM.fm().showGenre((Genre) showable);
                    else if (showable instanceof Playlist) {
                        Playlist playlist = (Playlist) showable;
                        if (playlist.getGenre() == null)
                            PM.fm().showGenre(playlist);
                    }
                });
        binding().HomePlaylistRecyclerView.setAdapter(recyclerAdapter);
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The grid has 2 columns. Charts and headers, and any unknown type, span the full
                // row. Genres and playlists sit two to a row.
                switch (recyclerAdapter.getItemViewType(position)) {
                    case HomeGeneralAdapter.TYPE_CHART:
                    case HomeGeneralAdapter.TYPE_HEADER:
                        return 2;
                    case HomeGeneralAdapter.TYPE_GENRE:
                    case HomeGeneralAdapter.TYPE_PLAYLIST:
                        return 1;
                    default:
                        return 2;
                }
            }
        });
        binding().HomePlaylistRecyclerView.setLayoutManager(manager);
    }

    /**
     * Each Config.LISTS request ends here once: with its songs, refused on every client ID, or
     * failed. The list is built and the loading view hidden only after every index has returned.
     */
    private void checkCounter() {
        counter++;
        // Charts sit in showables in the order their responses arrived, not in LISTS order; with
        // three LISTS rows, the list is built on the third completion.
        if (counter == Config.LISTS.length) {
            showables.add(new Header().setTitle("Çalma Listeleri"));
            showables.addAll(Config.getPlaylists());
            showables.add(new Header().setTitle("Kategoriler"));
            for (int i = 0; i < Config.GENRES.length; i++) {
                showables.add(new Genre(Config.GENRES[i][0], Config.GENRES[i][1]));
            }
            // Nothing was announced as each chart arrived, so the whole list is announced at once
            // as an insertion starting at position 0.
            recyclerAdapter.notifyItemRangeInserted(0, showables.size());
            binding().LoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void execution() {
        // Every chart request starts at once, each with the client ID that is current at that
        // moment.
        for (int i = 0; i < Config.LISTS.length; i++) {
            getChart(i, Config.getClientID());
        }
    }

    public void getChart(final int index, final String newToken) {
        // The genre argument is the LISTS column-1 value with "soundcloud:genres:" in front of it.
        getSoundCloudApiv2Routes().getChart(newToken, Config.LISTS[index][0], "soundcloud:genres:" + Config.LISTS[index][1], 20).enqueue(new Callback<SoundCloudChartResponse>() {
            @Override
            public void onResponse(Call<SoundCloudChartResponse> call, final Response<SoundCloudChartResponse> response) {
                // An empty body switches to another client ID and requests the same index again
                // with it. Once the last ID is refused too, the chart counts as done, without
                // songs.
                if (response.body() == null) {
                    Config.changeClientID();
                    // Config holds one current ID for every request, so a switch made here also
                    // changes the ID that other requests read when they retry.
                    if (Config.getClientID().equals(newToken)) {
                        checkCounter();
                        return;
                    }
                    Toast.makeText(activity(), "Sunucuya ulaşılamadı. Tekrar deneniyor...", Toast.LENGTH_SHORT).show();
                    getChart(index, Config.getClientID());
                    return;
                }
                Playlist responseList = new Playlist()
                        .setGenre(new Genre(Config.LISTS[index][2], Config.LISTS[index][1])
                                .setType(Config.LISTS[index][0]));
                for (SoundCloudChartResponse.SoundCloudPlaylistTrackResponse songResponse : response.body().getPlaylistSongsList()) {
                    Song song = new Song();
                    song.setTitle(songResponse.track.getTitle());
                    // The numeric track id is stored as a string in the youtubeId field, which is
                    // also the key checked for an existing download.
                    song.setYoutubeId(String.valueOf(songResponse.track.getId()));
                    if (songResponse.track.getArtworkUrl() != null)
                        song.setHighResCoverUrl(songResponse.track.getArtworkUrl().replace("large", "t300x300"));
                    song.setLowResCoverUrl(songResponse.track.getArtworkUrl());
                    // The stream URL carries the client ID that succeeded for this request.
                    song.setDataUrl(songResponse.track.getUri() + "/stream?client_id=" + newToken);
                    if (PM.isSongDownloaded(song.getYoutubeId()))
                        song.setSongDownloadStatus(SongDownloadStatus.SAVED);
                    else
                        song.setSongDownloadStatus(SongDownloadStatus.REMOTE);
                    song.setChannel(songResponse.track.getUser().getUsername());
                    // The duration is divided by 1000 and truncated, so 215999 becomes "215".
                    song.setDuration(String.valueOf((int) (songResponse.track.getDuration() / 1000f)));
                    responseList.addSong(song);
                }
                // The playlist is named from the LISTS column-2 value, the same one its genre
                // uses.
                showables.add(responseList.setPlaylistName(Config.LISTS[index][2]));
                checkCounter();
            }

            @Override
            public void onFailure(Call<SoundCloudChartResponse> call, Throwable t) {
                // A failed call is counted as finished, with no retry.
                checkCounter();
            }
        });
    }
}
