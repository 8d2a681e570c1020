/*
 * Searches SoundCloud through Retrofit and lists the results page by page. Submitting the search
 * box stores the query, resets the offset and calls searchSongs, which clears the list and shows
 * the loading view before search enqueues the request. When the adapter calls loadListener in
 * STATE_LOAD_MORE, offset grows by limit and appendMore asks for the next page of the same query.
 * Both response paths turn results into Songs on a background thread, then add them on the UI
 * thread. The load state becomes all loaded when a page has fewer than limit results. offset,
 * query and lastCall are shared by these methods, and lastCall lets every callback drop replies to
 * requests that a newer one has replaced.
 */
package com.caldeno.music.ui.fragments;

import android.content.Context;
import android.os.Handler;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.caldeno.music.Config;
import com.caldeno.music.R;
import com.caldeno.music.api.responses.SoundCloudSearchResponse;
import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.player.Logger;
import com.caldeno.music.backend.utils.SongDownloadStatus;
import com.caldeno.music.databinding.FragmentSearchBinding;
import com.caldeno.music.ui.GlideApp;
import com.caldeno.music.ui.activities.MainActivity;
import com.caldeno.music.ui.adapters.SongAdapter;
import com.caldeno.music.ui.core.BaseMusicFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends BaseMusicFragment<FragmentSearchBinding, MainActivity> {

    /**
     * Set to null in onDestroyView. Every network callback checks for null before touching it, so
     * late replies do nothing.
     */
    SongAdapter songAdapter;
    SongAdapter.SongListener songListener = new SongAdapter.SongListener() {
        @Override
        public void onSongClicked(Song song) {
            // The playlists are cleared without stopping playback. When an explore fragment
            // exists, its refresh flag is set, and then the tapped result is played.
            PM.clearPlaylistsWithoutStop();
            if (PM.fm().exploreFragment != null) {
                PM.fm().exploreFragment.refresh = true;
            }
            PM.playSong(song);

        }

        @Override
        public void onSongOptionsRequest(Song song, View view) {
            PM.showMenuForSong(activity(), view, song);


        }

        @Override
        public void onSongDownloadRequest(Song song, View view) {
            PM.downloadSong(song);
        }
    };

    /**
     * The index of the first result in the last requested page. It is reset to 0 for each new
     * query, grows by limit for each further page, and is stepped back when appendMore fails.
     */
    private int offset = 0;
    /**
     * Also the threshold for the end of results: a page shorter than this marks the list as all
     * loaded.
     */
    private int limit = 10; // default num of results
    /** The text of the last submitted search; further pages ask for this query. */
    private String query = "";
    /**
     * The last search or page request. A reply to an earlier one is left unread, so the results of
     * two queries don't mix.
     */
    private Call<List<SoundCloudSearchResponse>> lastCall;

    @Override
    public boolean init() {
        songAdapter = new SongAdapter(activity().getApplicationContext(), songListener)
                .setGlideRequests(GlideApp.with(this));

        // With loadListener set, the adapter can ask this fragment for the next page.
        songAdapter.setLoadListener(loadListener);
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public boolean ready() {
        binding().RecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecor = new DividerItemDecoration(binding().RecyclerView.getContext(),
                ((LinearLayoutManager) binding().RecyclerView.getLayoutManager()).getOrientation());
        itemDecor.setDrawable(getResources().getDrawable(R.drawable.divider_recycler_view_light));
        binding().RecyclerView.addItemDecoration(itemDecor);

        binding().RecyclerView.setHasFixedSize(true);
        binding().RecyclerView.setNestedScrollingEnabled(false);
        binding().RecyclerView.setItemViewCacheSize(20);
        binding().RecyclerView.setDrawingCacheEnabled(true);
        binding().RecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // RecyclerView refuses to change stable ids once the adapter has observers, so this must
        // come before setAdapter.
        songAdapter.setHasStableIds(true);
        binding().RecyclerView.setAdapter(songAdapter);

        //init search box
        binding().etxtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard is hidden on every editor action, even ones not handled below.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(binding().etxtSearch.getWindowToken(), 0);
            }
            boolean handled = false;
            // A search or done action, or an Enter key press, submits the box. For any other
            // action false is returned, so the default handling still runs.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                    || (actionId == EditorInfo.IME_ACTION_DONE)
                    || (event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                // A new query starts again from the first page.
                offset = 0;
                query = binding().etxtSearch.getText().toString();
                searchSongs(offset, limit, query, true);
                binding().etxtSearch.clearFocus();
                handled = true;
            }
            return handled;
        });
        binding().etxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text brings back the info view and hides the delete button. Non-empty text
                // only shows the delete button and leaves the info view as it was.
                if (editable.toString().length() <= 0) {
                    binding().InfoView.setVisibility(View.VISIBLE);
                    binding().btnDelete.setVisibility(View.GONE);
                } else {
                    binding().btnDelete.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        binding().btnDelete.setOnClickListener(view -> {
            // Setting empty text goes through afterTextChanged above, which shows the info view
            // and hides the delete button.
            binding().etxtSearch.setText("");
            binding().etxtSearch.clearFocus();
        });
        binding().btnSearch.setOnClickListener(v -> {
            binding().InfoView.setVisibility(View.GONE);
            binding().LoadingView.setVisibility(View.GONE);
            // The Handler is made on the click's thread, the UI thread. Focus and a forced
            // keyboard follow 100 ms after the two views are hidden.
            new Handler().postDelayed(() -> {
                binding().etxtSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(binding().etxtSearch, InputMethodManager.SHOW_FORCED);
                }
            }, 100);
        });

        // Registering a click listener makes the view clickable, so it takes the taps itself even
        // though the listener does nothing.
        binding().LoadingView.setOnClickListener(v -> {

        });
        binding().InfoView.setOnClickListener(v -> {

        });

        return super.ready();
    }

    private void searchSongs(int offset, int limit, String query, boolean refresh) {
        // Old results are removed and the adapter notified right away, so they vanish before the
        // new page arrives. Pages added by appendMore pass no refresh and keep the list.
        if (refresh) {
            songAdapter.clearSongs();
            songAdapter.notifyDataSetChanged();
            binding().LoadingView.setVisibility(View.VISIBLE);
        }

        binding().InfoView.setVisibility(View.GONE);
        // The request starts with the client ID Config currently holds; search keeps that ID for
        // the retry check and for the stream URLs.
        search(offset, limit, query, refresh, Config.getClientID());


    }

    private void search(int offset, int limit, String query, boolean refresh, String clientId) {
        // The clientId passed in is compared against Config after a refused request, to tell
        // whether switching gave a new ID.
        lastCall = getSoundCloudApiRoutes().getSearchResults(clientId, query, limit, offset);
        lastCall.enqueue(new Callback<List<SoundCloudSearchResponse>>() {
                    @Override
                    public void onResponse(Call<List<SoundCloudSearchResponse>> call, Response<List<SoundCloudSearchResponse>> response) {
                        // A reply that comes after the fragment is gone, or after a newer request,
                        // has no list to fill.
                        if (songAdapter == null || call != lastCall) {
                            return;
                        }
                        // Retrofit gives a null body for non-success responses. The client ID is
                        // switched and the same page is requested again with the new one. When
                        // the last ID was refused too, the search ends as a failure.
                        if (response.body() == null) {
                            Config.changeClientID();
                            if (Config.getClientID().equals(clientId)) {
                                // A failure is reported through onFailure with no throwable, which
                                // runs the same stale check and shows the same toast.
                                onFailure(call, null);
                                return;
                            }

                            Toast.makeText(activity(), "Sunucuya ulaşılamadı. Tekrar deneniyor...", Toast.LENGTH_SHORT).show();
                            search(offset, limit, query, refresh, Config.getClientID());

                            return;
                        }
                        // An empty page ends paging. With refresh, only the loading view is
                        // hidden, so a query with no hits leaves an empty list.
                        if (response.body().size() == 0) {
                            songAdapter.setLoadMoreState(SongAdapter.LoadMoreState.STATE_ALL_LOADED);
                            if (refresh) {
                                binding().LoadingView.setVisibility(View.GONE);
                            }
                            return;
                        }

                        // Songs are built off the UI thread, and added to the adapter on it along
                        // with the load state, the refresh and the loading view.
                        new Thread(() -> {
                            List<Song> songs = new ArrayList<>();

                            for (SoundCloudSearchResponse item : response.body()) {
                                Song song = new Song();
                                song.setTitle(item.getTitle());
                                // The SoundCloud numeric id is kept as the song's YouTube id, and
                                // PM's download and focus checks then use that string.
                                song.setYoutubeId(String.valueOf(item.getId()));
                                song.setHighResCoverUrl(item.getArtworkUrl());
                                song.setSongSource(0);
                                song.setChannel(item.getUser().getUsername());
                                if (PM.isSongDownloaded(song.getYoutubeId())) {
                                    song.setSongDownloadStatus(SongDownloadStatus.SAVED);
                                } else {
                                    song.setSongDownloadStatus(SongDownloadStatus.REMOTE);
                                }
                                if (PM.isSongFocused(song)) {
                                    // This runs on the background thread. The focused result
                                    // becomes the current song, so later play state updates reach
                                    // it.
                                    setCurrentSong(song);
                                    song.setPlayState(PlaybackStateCompat.STATE_PLAYING);
                                } else {
                                    song.setPlayState(PlaybackStateCompat.STATE_NONE);
                                }
                                // The stream URL carries the client ID of the request that
                                // succeeded, which may be a switched one after a retry.
                                song.setDataUrl(item.getStreamUrl() + "?client_id=" + clientId);
                                // The duration in milliseconds becomes whole seconds as text. For
                                // example, 215999 gives 215.999f, which truncates to "215".
                                song.setDuration(String.valueOf((int) (item.getDuration().intValue() / 1000f)));

                                songs.add(song);
                            }
                            activity().runOnUiThread(() -> {
                                // A newer request can start, or the view can be destroyed, while
                                // songs are being built, so the check is made again before adding.
                                if (songAdapter == null || call != lastCall) {
                                    return;
                                }
                                for (Song song : songs) {
                                    songAdapter.addSong(song, false);
                                }
                                // With limit 10, a page of 7 results marks the list as all loaded.
                                // A full page of 10 leaves STATE_LOAD_MORE, so the adapter can ask
                                // again.
                                if (response.body().size() < limit) {
                                    songAdapter.setLoadMoreState(SongAdapter.LoadMoreState.STATE_ALL_LOADED);
                                } else {
                                    songAdapter.setLoadMoreState(SongAdapter.LoadMoreState.STATE_LOAD_MORE);
                                }

                                songAdapter.refreshSongs();
                                if (refresh) {
                                    binding().LoadingView.setVisibility(View.GONE);
                                }
                            });


                        }).start();
                    }

                    @Override
                    public void onFailure(Call<List<SoundCloudSearchResponse>> call, Throwable t) {
                        if (songAdapter == null || call != lastCall) {
                            return;
                        }
                        // The load state is left unchanged here. Only a refresh hides the loading
                        // view.
                        Toast.makeText(getContext(), "Başarısız :(", Toast.LENGTH_SHORT).show();
                        if (refresh) {
                            binding().LoadingView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Unlike search, this path does not switch client IDs. A null or empty body simply ends paging
     * as all loaded.
     */
    private void appendMore(int offset, int limit, String query) {
        lastCall = getSoundCloudApiRoutes().getSearchResults(Config.getClientID(), query, limit, offset);
        lastCall.enqueue(new Callback<List<SoundCloudSearchResponse>>() {
                    @Override
                    public void onResponse(Call<List<SoundCloudSearchResponse>> call, Response<List<SoundCloudSearchResponse>> response) {
                        if (songAdapter == null || call != lastCall) {
                            return;
                        }
                        if (response.body() == null || response.body().size() == 0) {
                            songAdapter.setLoadMoreState(SongAdapter.LoadMoreState.STATE_ALL_LOADED);
                            return;
                        }

                        new Thread(() -> {
                            List<Song> songs = new ArrayList<>();
                            for (SoundCloudSearchResponse item : response.body()) {
                                Song song = new Song();
                                song.setTitle(item.getTitle());
                                song.setYoutubeId(String.valueOf(item.getId()));
                                song.setHighResCoverUrl(item.getArtworkUrl());
                                song.setSongSource(0);
                                song.setChannel(item.getUser().getUsername());
                                if (PM.isSongDownloaded(song.getYoutubeId())) {
                                    song.setSongDownloadStatus(SongDownloadStatus.SAVED);
                                } else {
                                    song.setSongDownloadStatus(SongDownloadStatus.REMOTE);
                                }
                                if (PM.isSongFocused(song)) {
                                    setCurrentSong(song);
                                    song.setPlayState(PlaybackStateCompat.STATE_PLAYING);
                                } else {
                                    song.setPlayState(PlaybackStateCompat.STATE_NONE);
                                }
                                // The client ID is read from Config again while songs are built,
                                // not taken from the ID the request used.
                                song.setDataUrl(item.getStreamUrl() + "?client_id=" + Config.getClientID());
                                song.setDuration(String.valueOf((int) (item.getDuration().intValue() / 1000f)));

                                songs.add(song);
                            }
                            activity().runOnUiThread(() -> {
                                if (songAdapter == null || call != lastCall) {
                                    return;
                                }
                                for (Song song : songs) {
                                    songAdapter.addSong(song, false);
                                }
                                // The same rule as in search decides whether more pages can be
                                // asked for.
                                if (response.body().size() < limit) {
                                    songAdapter.setLoadMoreState(SongAdapter.LoadMoreState.STATE_ALL_LOADED);

                                } else {
                                    songAdapter.setLoadMoreState(SongAdapter.LoadMoreState.STATE_LOAD_MORE);


                                }

                                songAdapter.refreshSongs();
                            });


                        }).start();
                    }

                    @Override
                    public void onFailure(Call<List<SoundCloudSearchResponse>> call, Throwable t) {
                        if (songAdapter == null || call != lastCall) {
                            return;
                        }
                        Toast.makeText(getContext(), "Başarısız :(", Toast.LENGTH_SHORT).show();
                        // The page did not come, so the next request asks for the same one.
                        SearchFragment.this.offset = offset - limit;
                        // With limit 10, a failed request for offset 20 puts offset back to 10.
                        // Restoring STATE_LOAD_MORE lets the next loadListener call pass its
                        // check, add 10 and ask for offset 20 again. The field is named through
                        // SearchFragment.this because the parameter offset shadows it.
                        songAdapter.setLoadMoreState(SongAdapter.LoadMoreState.STATE_LOAD_MORE);
                    }
                });
    }

    @Override
    public void updatePlayState(int newState) {
        // Each state is logged. STATE_PLAYING, STATE_PAUSED and STATE_ERROR are copied to the
        // current song, while STATE_BUFFERING, STATE_STOPPED and STATE_NONE show as STATE_NONE.
        Logger.e("updatePlaybackState: ", "" + newState);
        switch (newState) {
            case PlaybackStateCompat.STATE_PLAYING:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_PLAYING);
                    songAdapter.notifySong(getCurrentSong());
                }

                break;
            case PlaybackStateCompat.STATE_PAUSED:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_PAUSED);
                    songAdapter.notifySong(getCurrentSong());
                }

                break;
            case PlaybackStateCompat.STATE_BUFFERING:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_NONE);
                    songAdapter.notifySong(getCurrentSong());
                }
                break;
            case PlaybackStateCompat.STATE_STOPPED:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_NONE);
                    songAdapter.notifySong(getCurrentSong());
                }
                break;
            case PlaybackStateCompat.STATE_ERROR:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_ERROR);
                    songAdapter.notifySong(getCurrentSong());
                }
                break;

            case PlaybackStateCompat.STATE_NONE:
                if (getCurrentSong() != null) {
                    getCurrentSong().setPlayState(PlaybackStateCompat.STATE_NONE);
                    songAdapter.notifySong(getCurrentSong());
                }

                break;
        }

    }

    @Override
    public void playCurrent(int position, Song currentSong) {
        // The position is not used. The previously current song is not notified, so its row keeps
        // its old play state.
        setCurrentSong(currentSong);
        songAdapter.notifySong(getCurrentSong());
    }

    @Override
    public void playNext(int position, Song currentSong) {
        setCurrentSong(currentSong);
        songAdapter.notifySong(getCurrentSong());
    }

    @Override
    public void playPrevious(int position, Song currentSong) {
        setCurrentSong(currentSong);
        songAdapter.notifySong(getCurrentSong());
    }

    @Override
    public void onSongDownloadStatus(SongDownloadStatus songDownloadStatus, Song downloadedSong) {
        // The status is stored on the song object. Only SAVED is printed, and each status triggers
        // a notify.
        downloadedSong.setSongDownloadStatus(songDownloadStatus);
        switch (songDownloadStatus) {
            case SAVED:
                System.out.println("\t" + downloadedSong.getTitle() + " \t\t\t SAVED");

                break;
            default:
                break;
        }
        songAdapter.notifySong(downloadedSong);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, pending request callbacks see a null adapter and drop their results.
        songAdapter = null;
        songListener = null;

    }

    SongAdapter.LoadListener loadListener = () -> {
        // Acting only in STATE_LOAD_MORE, and switching to STATE_LOADING before the request, makes
        // repeated calls during a request do nothing. offset is advanced before the request is
        // made.
        if (songAdapter.getLoadMoreState() == SongAdapter.LoadMoreState.STATE_LOAD_MORE) {
            songAdapter.setLoadMoreState(SongAdapter.LoadMoreState.STATE_LOADING);
            offset += limit;
            // The next page is of the last submitted query, even if the text was edited since.
            appendMore(offset, limit, query);

        }

    };
}
