/*
 * Feeds one RecyclerView with a mixed list of Showable items, each shown as one of four row kinds.
 * getItemViewType sorts an entry by its runtime class and, for a Playlist, by whether it has a
 * genre. onCreateViewHolder maps that type to a holder and layout, and onBindViewHolder casts both
 * the holder and the item back using the same type. Highlighting of the current genre or online
 * playlist is read from the shared PM singleton at bind time, so a row reflects PM's state only
 * after it is rebound.
 */
package com.caldeno.music.ui.adapters;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caldeno.music.R;
import com.caldeno.music.backend.PM;
import com.caldeno.music.backend.models.Genre;
import com.caldeno.music.backend.models.Header;
import com.caldeno.music.backend.models.Playlist;
import com.caldeno.music.backend.utils.Showable;
import com.caldeno.music.ui.activities.MainActivity;
import com.caldeno.music.ui.adapters.holders.HomeGenreViewHolder;
import com.caldeno.music.ui.adapters.holders.HomeHeaderViewHolder;
import com.caldeno.music.ui.adapters.holders.HomePlaylistViewHolder;
import com.caldeno.music.ui.fragments.ExploreFragment;

import java.util.List;

public class HomeGeneralAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * View-type codes returned by getItemViewType; the switch statements in onCreateViewHolder and
   * onBindViewHolder must stay in step with them.
   */
  public static final int TYPE_CHART = 0;
  public static final int TYPE_GENRE = 1;
  public static final int TYPE_PLAYLIST = 2;
  public static final int TYPE_HEADER = 3;

  /**
   * Stored by reference, so a caller that changes this list must notify the adapter itself; of the
   * methods here, only getItemCount tolerates it being null.
   */
  public List<Showable> playlistResponseList;

  private HomeItemClickListener homeItemClickListener;

  private MainActivity activity;

  private ExploreFragment exploreFragment;

  public HomeGeneralAdapter(MainActivity activity, ExploreFragment exploreFragment,
      List<Showable> playlistResponseList, HomeItemClickListener homeItemClickListener) {
    this.activity = activity;
    this.exploreFragment = exploreFragment;
    this.playlistResponseList = playlistResponseList;
    this.homeItemClickListener = homeItemClickListener;
  }

  /**
   * Example: a Playlist whose getGenre() is null gives TYPE_PLAYLIST (2), and one with a genre
   * gives TYPE_CHART (0). Any other Showable class gives -1, which onCreateViewHolder turns into a
   * header row and onBindViewHolder leaves unbound.
   */
  @Override public int getItemViewType(int i) {

    Showable item = playlistResponseList.get(i);

    if (item instanceof Playlist) {
      if (((Playlist) item).getGenre() == null) {
        return TYPE_PLAYLIST;
      } else {
        return TYPE_CHART;
      }
    } else if (item instanceof Genre) {
      return TYPE_GENRE;
    } else if (item instanceof Header) {
      return TYPE_HEADER;
    }

    return -1;
  }

  @NonNull @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    // Genre rows and plain playlist rows share the genre holder and layout, so onBindViewHolder
    // must cast both to HomeGenreViewHolder. Chart rows get the playlist holder, which receives
    // the fragment instead of the click listener.
    switch (viewType) {
      case TYPE_CHART:
        return new HomePlaylistViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_playlist, null),
            activity, exploreFragment);
      case TYPE_GENRE:
      case TYPE_PLAYLIST:
        return new HomeGenreViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_genre, null),
            activity, homeItemClickListener);
      case TYPE_HEADER:
        return new HomeHeaderViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_header, null));
    }

    // Reached for any type not listed above, such as the -1 from getItemViewType.
    return new HomeHeaderViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_header, null));
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // Switches on the holder's own view type, which was set from getItemViewType for this
    // position, so the casts of the holder and the list item below agree.
    switch (holder.getItemViewType()) {
      case TYPE_PLAYLIST: {

        HomeGenreViewHolder genreHolder = (HomeGenreViewHolder) holder;

        genreHolder.setTitle(
            ((Playlist) playlistResponseList.get(position)).getName());

        // A row is highlighted only when PM is in online-playlist mode and its ID equals
        // currentOnlinePlaylistID, ignoring case. Every other path resets both the colour and the
        // selection, because a recycled holder may still carry the accent state from an earlier
        // row.
        if (PM.get().playlistType == PM.PlaylistType.ONLINE_PLAYLIST) {
          if (PM.get().currentOnlinePlaylistID.equalsIgnoreCase(
              ((Playlist) playlistResponseList.get(position)).getPlaylistID())) {
            genreHolder.titleView.setTextColor(
                activity.getResources().getColor(R.color.colorAccent));
            genreHolder.titleView.getRootView().setSelected(true);
          } else {
            genreHolder.titleView.setTextColor(Color.parseColor("#FFFFFF"));
            genreHolder.titleView.getRootView().setSelected(false);
          }
        } else {
          genreHolder.titleView.setTextColor(Color.parseColor("#FFFFFF"));
          genreHolder.titleView.getRootView().setSelected(false);
        }

        break;
      }
      case TYPE_GENRE: {

        HomeGenreViewHolder genreHolder = (HomeGenreViewHolder) holder;

        genreHolder.setTitle(
            ((Genre) playlistResponseList.get(position)).getName());

        // Same rule as the playlist case, but keyed on GENRE mode and on currentGenreID compared
        // with the genre's getId().
        if (PM.get().playlistType == PM.PlaylistType.GENRE) {
          if (PM.get().currentGenreID.equalsIgnoreCase(
              ((Genre) playlistResponseList.get(position)).getId())) {
            genreHolder.titleView.setTextColor(
                activity.getResources().getColor(R.color.colorAccent));
            genreHolder.titleView.getRootView().setSelected(true);
          } else {
            genreHolder.titleView.setTextColor(Color.parseColor("#FFFFFF"));
            genreHolder.titleView.getRootView().setSelected(false);
          }
        } else {
          genreHolder.titleView.setTextColor(Color.parseColor("#FFFFFF"));
          genreHolder.titleView.getRootView().setSelected(false);
        }

        break;
      }
      // Chart rows hand the playlist's name, its songs and the playlist object itself to the
      // holder.
      case TYPE_CHART: {

        HomePlaylistViewHolder playlistViewHolder = (HomePlaylistViewHolder) holder;

        playlistViewHolder.setTitle(
            ((Playlist) playlistResponseList.get(position)).getName());
        playlistViewHolder.setItems(
            ((Playlist) playlistResponseList.get(position)).getSongs());
        playlistViewHolder.setPlaylist((Playlist) playlistResponseList.get(position));

        break;
      }
        case TYPE_HEADER: {

          HomeHeaderViewHolder headerViewHolder = (HomeHeaderViewHolder) holder;

          headerViewHolder.setTitle(((Header) playlistResponseList.get(position)).getTitle());

          break;
        }
     }

   }

  @Override public int getItemCount() {
    return playlistResponseList == null ? 0 : playlistResponseList.size();
  }

  /**
   * Passed to every HomeGenreViewHolder created here, for both genre rows and plain playlist rows.
   */
  public interface HomeItemClickListener {
    void onItemClicked(int position);
  }
}
