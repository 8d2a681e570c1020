/*
 * Lists playlists by name and marks the one PM is currently playing. refreshPlaylists replaces the
 * contents of the adapter's own list. Each bind compares the row's playlist ID with PM's
 * currentPlaylistID when PM is in PLAYLIST mode, showing the accent colour and icon on a match and
 * resetting both otherwise. The view holder turns taps on the row and on its options button into
 * PlaylistClickListener calls, each carrying the playlist at the holder's current adapter
 * position.
 */
package com.caldeno.music.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldeno.music.R;
import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.models.Playlist;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.MusicViewHolder> {

  /**
   * Created once in the constructor and then only cleared and refilled, so getItemCount can read
   * its size without a null check unless a caller replaces this public field.
   */
  public ArrayList<Playlist> playlistList;
  private PlaylistClickListener playlistClickListener;
  private Context context;

  public PlaylistAdapter(Context context, PlaylistClickListener playlistClickListener) {
    this.playlistClickListener = playlistClickListener;
    playlistList = new ArrayList<>();
    this.context = context;
  }

  /**
   * Clears and refills the existing list rather than replacing it, so a null argument throws only
   * after the old contents are gone.
   */
  public void refreshPlaylists(List<Playlist> playlistList) {
    this.playlistList.clear();
    this.playlistList.addAll(playlistList);
    notifyDataSetChanged();
  }

  @Override
  public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    // Inflating against the parent with attachToRoot false gives the row the RecyclerView's layout
    // params without adding it to the parent here.
    View view = inflater.inflate(R.layout.item_playlist, parent, false);
    return new MusicViewHolder(view, playlistClickListener);
  }

  @Override
  public void onBindViewHolder(final MusicViewHolder holder, int position) {

    Playlist playlist = playlistList.get(position);

    holder.title.setText(playlist.getName());

    // Every branch sets both the title colour and the icon, so a recycled holder drops the
    // highlight of the playlist it showed before.
    if (PM.get().playlistType == PM.PlaylistType.PLAYLIST) {
      if (PM.get().currentPlaylistID == playlist.getId()) {
        holder.title.setTextColor(context.getResources().getColor(R.color.colorAccent));
        holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_added_accent));
      } else {
        holder.title.setTextColor(Color.parseColor("#FFFFFF"));
        holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_added));
      }
    } else {
      holder.title.setTextColor(Color.parseColor("#FFFFFF"));
      holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_added));
    }
  }

  @Override
  public long getItemId(int i) {
    return playlistList.get(i).getId();
  }

  @Override
  public int getItemCount() {
    return playlistList.size();
  }

  public class MusicViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    ImageView icon;
    ImageView playState;

    public MusicViewHolder(View itemView, PlaylistClickListener playlistClickListener) {
      super(itemView);
      icon = itemView.findViewById(R.id.img_mediaArt);
      title = itemView.findViewById(R.id.text_mediaTitle);
      playState = itemView.findViewById(R.id.img_playState);
      // getAdapterPosition is read at tap time, so the listener receives the playlist now at that
      // row even if earlier inserts or removals moved it.
      itemView.setOnClickListener(view -> playlistClickListener.onPlaylistClicked(playlistList.get(getAdapterPosition())));
      playState.setOnClickListener(view -> playlistClickListener.onPlaylistOptionsClicked(playlistList.get(getAdapterPosition()), playState));
    }
  }

  public interface PlaylistClickListener {
    void onPlaylistClicked(Playlist playlist);
    void onPlaylistPlayed(Playlist playlist);
    void onPlaylistOptionsClicked(Playlist playlist, View view);
  }
}
