/*
 * Shows a list of songs plus an optional trailing "load more" row in a RecyclerView, and supports
 * filtering. Two lists back it: songList drives bound rows, the item count and click callbacks,
 * while filterList drives view types, item ids, positional edits and the SongFilter. The trailing
 * row appears only when both lists have the same size, a LoadListener is set and isLoadMoreVisible
 * is true. setGlideRequests must be called before any song row is bound, because binding loads
 * cover art through it.
 */
package com.caldeno.music.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caldeno.music.Config;
import com.caldeno.music.R;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.utils.SongDownloadStatus;
import com.caldeno.music.ui.GlideRequests;
import com.caldeno.music.ui.adapters.filters.SongFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * View type ids from getItemViewType; VIEW_LOAD marks any position at or past the end of
     * filterList.
     */
    public static final int VIEW_MUSIC = 0;
    public static final int VIEW_LOAD = 1;

    /**
     * Read by getItemCount; false hides the trailing row even when a LoadListener is set.
     */
    public boolean isLoadMoreVisible = true;

    private GlideRequests glideRequests;

    private SongListener songListener;

    private Drawable addIcon, addedIcon, errorIcon, downloadingIcon;
    /**
     * colorDefaultLight is white at alpha 0x30 (48 of 255, about 19% opacity), used behind the
     * cover of unfocused songs.
     */
    private int colorHighlighted, colorDefault, colorDefaultLight;
    private Drawable defaultArt;

    private LoadListener loadListener = null;

    /**
     * Rendered by LoadViewHolder.handleState whenever the trailing row is bound.
     */
    private LoadMoreState loadMoreState = LoadMoreState.STATE_LOAD_MORE;

    public enum LoadMoreState {
        STATE_LOAD_MORE,
        STATE_LOADING,
        STATE_ALL_LOADED
    }

    /**
     * Source for bound song rows, the item count and the songs passed to click callbacks.
     */
    public ArrayList<Song> songList = new ArrayList<>();

    /**
     * Source for view types, item ids and getSongAt/addSongTo/removeSongAt, and the list handed to
     * SongFilter.
     */
    public ArrayList<Song> filterList = new ArrayList<>();
    public Context context;
    private SongFilter filter;
    /**
     * Scratch fields overwritten on every bind; they only hold the holder and song bound last.
     */
    private MusicViewHolder musicViewHolder;
    private Song song;

    public SongAdapter(Context context, SongListener songListener) {
        this.songListener = songListener;
        this.context = context;

        addIcon = context.getResources().getDrawable(R.drawable.ic_add);
        addedIcon = context.getResources().getDrawable(R.drawable.ic_added);
        errorIcon = context.getResources().getDrawable(R.drawable.ic_add_error);
        downloadingIcon = context.getResources()
                .getDrawable(R.drawable.ic_downloading);

        colorHighlighted = context.getResources().getColor(R.color.colorAccent);
        colorDefault = Color.parseColor("#FFFFFF");
        colorDefaultLight = Color.parseColor("#30FFFFFF");

        defaultArt = context.getResources().getDrawable(R.drawable.bg_default_album_art);
    }

    public SongAdapter setGlideRequests(GlideRequests glideRequests) {
        this.glideRequests = glideRequests;
        return this;
    }

    public LoadMoreState getLoadMoreState() {
        return loadMoreState;
    }

    /**
     * Rebinds everything so the trailing row shows the new state at once.
     */
    public void setLoadMoreState(LoadMoreState loadMoreState) {
        this.loadMoreState = loadMoreState;
        notifyDataSetChanged();
    }

    public SongAdapter setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 songs in filterList, positions 0 to 2 are songs and position 3 is the load row.
        if (position < filterList.size()) {
            return VIEW_MUSIC;
        }
        return VIEW_LOAD;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (type) {
            case VIEW_MUSIC:
                return new MusicViewHolder(inflater.inflate(R.layout.item_song, parent, false), songListener);
            case VIEW_LOAD:
                return new LoadViewHolder(inflater.inflate(R.layout.item_load_more, parent, false), loadListener);
        }
        // Reached only for a type other than the two constants; it falls back to a song row.
        return new MusicViewHolder(inflater.inflate(R.layout.item_song, parent, false), songListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Song rows are chosen by songList size; later positions are treated as the load row.
        if (position < songList.size()) {
            musicViewHolder = (MusicViewHolder) holder;

            song = songList.get(position);

            // Remote songs load cover art from the high-res URL. Local songs read
            // "<youtubeId>.cvr" from Config.DIR. Both cache the transformed image on disk as JPEG
            // at quality 50.
            if (song.isRemote()) {
                glideRequests.load(song.getHighResCoverUrl())
                        .encodeFormat(Bitmap.CompressFormat.JPEG).encodeQuality(50)
                        .placeholder(defaultArt)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .into(musicViewHolder.coverView);
            } else {
                glideRequests.load(new File(Config.DIR, String.format("%s.cvr", song.getYoutubeId())))
                        .encodeFormat(Bitmap.CompressFormat.JPEG).encodeQuality(50)
                        .placeholder(defaultArt)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .into(musicViewHolder.coverView);
            }

            musicViewHolder.titleView.setText(song.getTitle());
            musicViewHolder.subtitleView.setText(song.getChannel());

            // A focused song gets the accent color on its title and behind its cover; any other
            // gets white text and the faint white background.
            if (song.isFocused()) {
                musicViewHolder.titleView.setTextColor(colorHighlighted);
                musicViewHolder.coverView.setBackgroundColor(colorHighlighted);
            } else {
                musicViewHolder.titleView.setTextColor(colorDefault);
                musicViewHolder.coverView.setBackgroundColor(colorDefaultLight);
            }
            musicViewHolder.handleDownloadState(song.getSongDownloadStatus());

        } else {
            ((LoadViewHolder) holder).handleState(loadMoreState);
        }

    }

    /**
     * Positional accessors act on filterList only and send no notification; songList is unchanged
     * until refreshSongs() copies filterList over it.
     */
    public Song getSongAt(int index) {
        return filterList.get(index);
    }

    public void addSongTo(int index, Song song) {
        filterList.add(index, song);
    }

    public void removeSongAt(int index) {
        filterList.remove(index);
    }

    /**
     * Finds the song by equals first, then falls back to the first case-insensitive YouTube id
     * match, and replaces it in songList only. Null input or no match changes nothing, but every
     * call still rebinds all rows.
     */
    public void notifySong(Song song) {
        if (songList != null && song != null) {
            int index = songList.indexOf(song);
            if (index == -1) {
                for (int i = 0; i < songList.size(); i++) {
                    if (songList.get(i).getYoutubeId().equalsIgnoreCase(song.getYoutubeId())) {
                        index = i;
                        break;
                    }
                }
            }
            if (index >= 0 && index < songList.size()) {
                songList.set(index, song);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Each list is scanned on its own, and the last matching id is removed from it, so at most one
     * entry leaves each list.
     */
    public void removeSongById(String songId) {
        int index = -1;
        for (int i = 0; i < filterList.size(); i++) {
            if (filterList.get(i).getYoutubeId().equalsIgnoreCase(songId)) {
                index = i;
            }
        }
        if (index != -1) {
            filterList.remove(index);
        }

        index = -1;
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getYoutubeId().equalsIgnoreCase(songId)) {
                index = i;
            }
        }
        if (index != -1) {
            songList.remove(index);
        }
        notifyDataSetChanged();
    }

    /**
     * Both lists get the same contents, so their sizes match and the trailing row can show.
     */
    public void refreshSongs(List<Song> allSongs) {
        songList.clear();
        songList.addAll(allSongs);
        filterList.clear();
        filterList.addAll(allSongs);
        notifyDataSetChanged();
    }

    /**
     * No notification is sent; the caller must refresh the view.
     */
    public void clearSongs() {
        songList.clear();
        filterList.clear();
    }

    /**
     * Appends to filterList only, so songList and the item count stay the same until
     * refreshSongs() runs.
     */
    public void addSong(Song song, boolean refresh) {
        filterList.add(song);
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * Copies filterList into songList, making edits to filterList visible as bound rows.
     */
    public void refreshSongs() {
        songList.clear();
        songList.addAll(filterList);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The trailing row gets id -1; song rows use each song's unique long id.
        if (position < filterList.size()) {
            return filterList.get(position).getUniqueLongID();
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // For example, 10 and 10 songs with a listener set and isLoadMoreVisible true gives 11
        // rows. With 10 and 4 songs it gives 10 rows and no load row.
        if (songList.size() == filterList.size()) {
            return (loadListener != null && isLoadMoreVisible) ? songList.size() + 1 : songList.size();
        } else {
            return songList.size();
        }
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so it keeps the filterList reference from its first call.
        if (filter == null) {
            filter = new SongFilter(filterList, this);
        }
        return filter;
    }

    class MusicViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView, optionsView, downloadView;
        TextView titleView, subtitleView;

        SongListener songListener;

        MusicViewHolder(View view, SongListener onItemInteractionListener) {
            super(view);

            this.songListener = onItemInteractionListener;

            coverView = view.findViewById(R.id.img_mediaArt);
            titleView = view.findViewById(R.id.text_mediaTitle);
            subtitleView = view.findViewById(R.id.text_mediaDesc);
            optionsView = view.findViewById(R.id.btn_options);
            downloadView = view.findViewById(R.id.btn_add);

            // Each click reads the holder's current adapter position and looks the song up in
            // songList.
            view.setOnClickListener(v ->
                    songListener.onSongClicked(songList.get(getAdapterPosition())));

            optionsView.setOnClickListener(v ->
                    songListener.onSongOptionsRequest(songList.get(getAdapterPosition()), optionsView));

            downloadView.setOnClickListener(v ->
                    songListener.onSongDownloadRequest(songList.get(getAdapterPosition()), downloadView));
        }

        /**
         * Maps the song's download status to the add, downloading, added or error icon on the add
         * button.
         */
        void handleDownloadState(SongDownloadStatus songDownloadStatus) {
            switch (songDownloadStatus) {
                case REMOTE:
                    downloadView.setImageDrawable(addIcon);
                    break;
                case DOWNLOADING:
                    downloadView.setImageDrawable(downloadingIcon);
                    break;
                case SAVED:
                    downloadView.setImageDrawable(addedIcon);
                    break;
                case ERROR:
                    downloadView.setImageDrawable(errorIcon);
                    break;
            }
        }
    }

    class LoadViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView text;
        private ProgressBar loader;

        LoadViewHolder(View v, LoadListener listener) {
            super(v);
            icon = v.findViewById(R.id.img_mediaArt);
            text = v.findViewById(R.id.text_mediaTitle);
            loader = v.findViewById(R.id.loader);

            // The whole row, its icon and its label all call onMoreRequest on the listener given
            // when the holder was created.
            v.setOnClickListener(e -> listener.onMoreRequest());
            icon.setOnClickListener(e -> listener.onMoreRequest());
            text.setOnClickListener(e -> listener.onMoreRequest());
        }

        /**
         * Loading shows the spinner in place of the icon, STATE_ALL_LOADED hides both and leaves
         * only the label, and STATE_LOAD_MORE shows the icon.
         */
        public void handleState(LoadMoreState state) {
            switch (state) {
                case STATE_LOAD_MORE:
                    loader.setVisibility(View.GONE);
                    icon.setVisibility(View.VISIBLE);
                    text.setText("Daha fazla göster");
                    break;
                case STATE_LOADING:
                    loader.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.GONE);
                    text.setText("Yükleniyor");
                    break;
                case STATE_ALL_LOADED:
                    loader.setVisibility(View.GONE);
                    icon.setVisibility(View.GONE);
                    text.setText("Tamamı yüklendi");
                    break;
            }
        }

    }

    public interface LoadListener {
        void onMoreRequest();
    }

    /**
     * Callbacks get the song and, for options and download, the button view that was tapped.
     */
    public interface SongListener {
        void onSongClicked(Song song);

        void onSongOptionsRequest(Song song, View v);

        void onSongDownloadRequest(Song song, View view);
    }
}
