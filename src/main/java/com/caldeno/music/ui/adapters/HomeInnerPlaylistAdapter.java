/*
 * Shows songs as rows with a title, channel, cover and download state, and keeps those rows in
 * step with download events from PM. The constructor subscribes the adapter to PM as a
 * SongCallback, and of those callbacks only onSongDownloadStatus acts here. That callback writes
 * the status onto the song and passes it to notifyPlayState, which finds the matching row by
 * equality or by YouTube ID and refreshes it. setGlideRequests must be called before any row is
 * bound, and setItems copies the given list into a new one.
 */
package com.caldeno.music.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caldeno.music.R;
import com.caldeno.music.api.ApiClient;
import com.caldeno.music.api.routes.ConverterApiRoutes;
import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.database.models.Song;
import com.caldeno.music.backend.models.Playlist;
import com.caldeno.music.backend.player.SongCallback;
import com.caldeno.music.backend.utils.SongDownloadStatus;
import com.caldeno.music.backend.utils.SongLoadingStatus;
import com.caldeno.music.ui.GlideRequests;
import com.caldeno.music.ui.activities.MainActivity;
import com.caldeno.music.ui.adapters.holders.HomeSongViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeInnerPlaylistAdapter extends RecyclerView.Adapter<HomeSongViewHolder>
    implements SongCallback {

  private ConverterApiRoutes converterApiRoutes;
  private GlideRequests glideRequests;
  private List<Song> onlineSongList;
  private MainActivity activity;

  public HomeInnerPlaylistAdapter(MainActivity activity) {
    converterApiRoutes = ApiClient.getConverterClient().create(ConverterApiRoutes.class);
    this.activity = activity;
    // Registers this adapter with PM so that download status events reach onSongDownloadStatus.
    PM.subscribe(this);
  }

  public HomeInnerPlaylistAdapter setGlideRequests(GlideRequests glideRequests) {
    this.glideRequests = glideRequests;
    return this;
  }

  /**
   * Parses the song's YouTube ID as a long, so the ID text must be numeric or parseLong throws
   * NumberFormatException.
   */
  @Override
  public long getItemId(int i) {
    return Long.parseLong(onlineSongList.get(i).getYoutubeId());
  }

  @Override
  public HomeSongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new HomeSongViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_song, null),
        activity, new HomeSongViewHolder.SongClickListener() {
      @Override
      public void onClick(int position) {
        PM.clearPlaylist();
        PM.playSong(onlineSongList.get(position));
      }

      @Override
      public void onSave(int position) {
        PM.downloadSong(onlineSongList.get(position));
      } });
  }

  /**
   * Holds the song bound most recently; it is reassigned on every bind.
   */
  Song song;
  @Override
  public void onBindViewHolder(HomeSongViewHolder holder, int position) {

    song = onlineSongList.get(position);

    holder.setTitle(song.getTitle());
    holder.setSubtitle(song.getChannel());

    // Relies on glideRequests having been set through setGlideRequests.
    glideRequests.load(song.getHighResCoverUrl()).into(holder.coverView);
    holder.handleDownloadState(song.getSongDownloadStatus());
  }

  @Override public int getItemCount() {
    return onlineSongList == null ? 0 : onlineSongList.size();
  }

  /**
   * Copies into a fresh list, so later changes to the caller's list do not reach the adapter; a
   * null argument makes addAll throw.
   */
  public void setItems(List<Song> onlineSongList) {
    this.onlineSongList = new ArrayList<>();
    this.onlineSongList.addAll(onlineSongList);
    notifyDataSetChanged();
  }

  /**
   * The status goes onto the incoming Song object before the lookup, so when notifyPlayState swaps
   * that object into the list, the rebound row passes the new status to handleDownloadState.
   */
  @Override public void onSongDownloadStatus(SongDownloadStatus status, Song song) {
    song.setSongDownloadStatus(status);
    notifyPlayState(song);
  }

  /**
   * index is overwritten by indexOf, so a miss by both indexOf and the ID scan leaves -1 and
   * nothing changes. Example: with list [a, b] and an incoming b2 that is not equal to b but has
   * b's YouTube ID in another case, indexOf gives -1, the scan sets index to 1, b2 replaces b and
   * row 1 is rebound.
   */
  public void notifyPlayState(Song song) {
    int index = 0;
    if (onlineSongList != null && song != null) {
      index = onlineSongList.indexOf(song);
      if (index == -1) {
        for (int i = 0; i < onlineSongList.size(); i++) {
          if (onlineSongList.get(i).getYoutubeId().equalsIgnoreCase(song.getYoutubeId())) {
            index = i;
            break;
          }
        }
      }
      if (index >= 0 && index < onlineSongList.size()) {
        onlineSongList.set(index, song);
        notifyItemChanged(index);
      }
    }
  }

  public List<Song> getOnlineSongList() {
    return onlineSongList;
  }

  /**
   * This and the SongCallback methods below are required by the interface and do nothing here.
   */
  @Override public void playCurrent(int index, Song song) {

  }

  @Override public void playPrevious(int index, Song currentSong) {

  }

  @Override public void playNext(int index, Song song) {

  }

  @Override public void publishProgress(SongLoadingStatus songLoadingStatus,
      Song currentSong) {

  }

  @Override public void playSongComplete() {

  }

  @Override public void updatePlayState(int playState) {

  }

  @Override public void currentSeekBarPosition(int progress) {

  }

  @Override public void onPlayerStop() {

  }

  @Override public void onPlaylistChanged(PM.PlaylistType playlistType, long id, String name) {

  }

  @Override public void onSongAddedToPlaylist(Song inSong, Playlist inPlaylist, boolean success) {

  }

  @Override public void onSongDeletedFromPlaylist(Song song, Playlist playlist, boolean isSuccess) {

  }

  @Override public void onPlaylistRemoved(Playlist playlist, boolean isSuccess) {

  }

  @Override public void onPlaylistRenamed(Playlist playlist, boolean isSuccess) {

  }

  @Override public void onSongRenamed(Song song, boolean isSuccess) {

  }

  @Override public void onSongDeleted(Song song, boolean isSuccess) {

  }

  @Override public void onSongDownloadProgress(Song song, int progress) {

  }

}
