/*
 * Shows songs as selectable rows with a checked or unchecked mark, a highlight colour and cover
 * art, and offers filtering through SelectableSongFilter. It keeps two lists: songList drives what
 * is counted, shown and tapped, while filterList is handed to the filter and is the list the get,
 * add and remove helpers work on. refreshSongs(List) fills both lists, and the no-argument
 * refreshSongs copies filterList back into songList. Selection lives in selectList, keyed by song
 * ID and read on every bind, and covers load through glideRequests, which must be set first.
 */
package com.caldeno.music.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caldeno.music.Config;
import com.caldeno.music.R;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.ui.GlideRequests;
import com.caldeno.music.ui.adapters.filters.SelectableSongFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectableSongAdapter extends RecyclerView.Adapter<SelectableSongAdapter.MusicViewHolder>
    implements Filterable {

  public Context context;
  /**
   * Maps a song ID to whether its row is checked; bind unboxes the value directly, so the ID of
   * every bound song must have an entry.
   */
  public HashMap<Long, Boolean> selectList = new HashMap<>();
  /**
   * songList is what the rows show; filterList is the list the filter and the helper methods read
   * and change.
   */
  public ArrayList<Song> songList;
  public ArrayList<Song> filterList;
  BitmapDrawable mPlaceholder;
  private Song song;
  private Bitmap bitmap;
  private Drawable playIcon, pauseIcon, addIcon, addedIcon, errorIcon;
  private int colorHighlighted, colorDefault, colorDefaultLight;
  private Drawable defaultArt;
  private Drawable drawableChecked;
  private Drawable drawableUnChecked;
  private SongListener songListener;
  private GlideRequests glideRequests;
  private SelectableSongFilter filter;
  private LoadListener loadListener = null;

  public SelectableSongAdapter(Context context, SongListener songListener) {
    songList = new ArrayList<>();
    filterList = new ArrayList<>();

    this.songListener = songListener;
    this.context = context;

    mPlaceholder = (BitmapDrawable) context.getResources().getDrawable(R.drawable.bg_default_album_art);

    playIcon = context.getResources().getDrawable(R.drawable.ic_play);
    pauseIcon = context.getResources().getDrawable(R.drawable.ic_pause);
    addIcon = context.getResources().getDrawable(R.drawable.ic_add);
    addedIcon = context.getResources().getDrawable(R.drawable.ic_added);
    errorIcon = context.getResources().getDrawable(R.drawable.ic_add_error);

    colorHighlighted = context.getResources().getColor(R.color.colorAccent);
    colorDefault = Color.parseColor("#FFFFFF");
    // #30FFFFFF is white at alpha 0x30 (48 of 255, about 19% opacity), used behind the covers of
    // unselected rows.
    colorDefaultLight = Color.parseColor("#30FFFFFF");
    defaultArt = context.getResources().getDrawable(R.drawable.bg_default_album_art);

    drawableChecked = context.getResources().getDrawable(R.drawable.ic_checked);
    drawableUnChecked = context.getResources().getDrawable(R.drawable.ic_checked_not);
  }

  public SelectableSongAdapter setGlideRequests(GlideRequests glideRequests) {
    this.glideRequests = glideRequests;
    return this;
  }

  /**
   * Returns the adapter so it can be chained with setGlideRequests.
   */
  public SelectableSongAdapter setLoadListener(LoadListener loadListener) {
    this.loadListener = loadListener;
    return this;
  }

  @NonNull @Override
  public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.item_song, parent, false);
    return new MusicViewHolder(view, songListener);
  }

  @Override public void onBindViewHolder(@NonNull MusicViewHolder holder, int position) {

    song = songList.get(position);

    // The options button is hidden on every row this adapter binds.
    holder.optionsView.setVisibility(View.GONE);

    // Both branches set the mark, the title colour and the cover background, so a recycled row
    // loses the previous song's selection look.
    if (selectList.get(song.getId())) {
      holder.downloadView.setImageDrawable(drawableChecked);
      holder.titleView.setTextColor(colorHighlighted);
      holder.coverView.setBackgroundColor(colorHighlighted);
    } else {
      holder.downloadView.setImageDrawable(drawableUnChecked);
      holder.titleView.setTextColor(colorDefault);
      holder.coverView.setBackgroundColor(colorDefaultLight);
    }

      // Remote songs load their high-res cover URL, while local songs read a file in Config.DIR
      // named by the YouTube ID plus .cvr. Both paths store the transformed image in the disk
      // cache, encoded as JPEG at quality 50, and show defaultArt until it loads.
      if (song.isRemote()) {
        glideRequests
            .load(song.getHighResCoverUrl())
            .encodeFormat(Bitmap.CompressFormat.JPEG)
            .encodeQuality(50)
            .placeholder(defaultArt)
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .format(DecodeFormat.PREFER_ARGB_8888)
            .into(holder.coverView);
      } else {
        glideRequests
            .load(new File(Config.DIR, song.getYoutubeId() + ".cvr"))
            .encodeFormat(Bitmap.CompressFormat.JPEG)
            .encodeQuality(50)
            .placeholder(defaultArt)
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .format(DecodeFormat.PREFER_ARGB_8888)
            .into(holder.coverView);
      }

    holder.titleView.setText(song.getTitle());
    holder.subtitleView.setText(song.getChannel());
  }

  /**
   * Indexes filterList, not the displayed songList; the two differ once the add or remove helpers
   * have changed filterList and the no-argument refreshSongs has not yet run.
   */
  public Song getSongAt(int position) {
    return filterList.get(position);
  }

  /**
   * Changes filterList only and sends no notification; call refreshSongs() to copy the change into
   * the displayed list.
   */
  public void addSongTo(int position, Song song) {
    filterList.add(position, song);
  }

  public void removeSongAt(int position) {
    filterList.remove(position);
  }

  /**
   * Looks up the row by equality first, then by case-insensitive YouTube ID. Example: with [a, b,
   * c] and a newSong equal to none of them but sharing c's ID, index becomes 2 and c is replaced.
   * A miss leaves the list unchanged but still redraws every row.
   */
  public void notifySong(Song newSong) {
    int index = 0;
    if (songList != null && newSong != null) {
      index = songList.indexOf(newSong);
      if (index == -1) {
        for (int i = 0; i < songList.size(); i++) {
          if (songList.get(i).getYoutubeId().equalsIgnoreCase(newSong.getYoutubeId())) {
            index = i;
            break;
          }
        }
      }
      if (index >= 0 && index < songList.size()) {
        songList.set(index, newSong);
      }
    }
    notifyDataSetChanged();
  }

  public void refreshSongs(List<Song> songList) {
    this.songList.clear();
    this.songList.addAll(songList);
    this.filterList.clear();
    this.filterList.addAll(songList);
    notifyDataSetChanged();
  }

  public void clearSongs() {
    this.songList.clear();
    this.filterList.clear();
    notifyDataSetChanged();
  }

  /**
   * Appends to filterList only; even with refresh true, the redraw shows songList until
   * refreshSongs() copies filterList over.
   */
  public void addSong(Song song, boolean refresh) {
    filterList.add(song);
    if (refresh)
      notifyDataSetChanged();
  }

  /**
   * Makes the displayed list match filterList, for example after addSong or removeSongAt.
   */
  public void refreshSongs() {
    this.songList.clear();
    this.songList.addAll(filterList);
    notifyDataSetChanged();
  }

  @Override
  public long getItemId(int i) {
    // Reads filterList, while getItemCount and binding read songList, so IDs line up with rows
    // only while the two lists hold the same songs in the same order.
    return filterList.get(i).getId();
  }

  /**
   * Returns the total number of items in the data set hold by the adapter.
   *
   * @return The total number of items in this adapter.
   */
  @Override public int getItemCount() {
    return songList.size();
  }

  @Override
  public Filter getFilter() {
    // Built on first request with filterList and this adapter, then reused for later calls.
    if (filter == null) {
      filter = new SelectableSongFilter(filterList, this);
    }
    return filter;
  }

  class MusicViewHolder extends RecyclerView.ViewHolder {

    ImageView coverView;
    TextView titleView;
    TextView subtitleView;
    ImageView optionsView;
    public ImageView downloadView;
    SongListener songListener;

    MusicViewHolder(View itemView, SongListener songListener) {
      super(itemView);
      this.songListener = songListener;

      coverView = itemView.findViewById(R.id.img_mediaArt);
      titleView = itemView.findViewById(R.id.text_mediaTitle);
      subtitleView = itemView.findViewById(R.id.text_mediaDesc);
      optionsView = itemView.findViewById(R.id.btn_options);
      downloadView = itemView.findViewById(R.id.btn_add);

      // Each tap looks up the song in songList at the holder's current adapter position, the same
      // list that onBindViewHolder drew the row from.
      itemView.setOnClickListener(view ->
          songListener.onSongClicked(songList.get(getAdapterPosition())));

      optionsView.setOnClickListener(view ->
          songListener.onSongOptionsRequest(songList.get(getAdapterPosition()), optionsView));

      downloadView.setOnClickListener(v ->
          songListener.onSongDownloadRequest(songList.get(getAdapterPosition()), downloadView));
    }
  }

  public interface SongListener {
    void onSongClicked(Song song);

    void onSongDownloadRequest(Song song, View view);

    void onSongOptionsRequest(Song song, View view);
  }

  public interface LoadListener {
    void onMoreRequest();
  }
}
