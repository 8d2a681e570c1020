/*
 * Maps generated layout resource ids to their data-binding classes. getDataBinder first turns a
 * layout id into a small local index through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root
 * view's tag against the tag string expected for that layout before it builds the matching
 * binding. getLayoutId does the reverse step, from tag to resource id. convertBrIdToString turns
 * binding property ids back into their names.
 */
package com.caldeno.music;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.caldeno.music.databinding.ActivityMainBindingImpl;
import com.caldeno.music.databinding.ActivityPlayerBindingImpl;
import com.caldeno.music.databinding.ActivityPlaylistBindingImpl;
import com.caldeno.music.databinding.FragmentConfigBindingImpl;
import com.caldeno.music.databinding.FragmentExploreBindingImpl;
import com.caldeno.music.databinding.FragmentInternetBindingImpl;
import com.caldeno.music.databinding.FragmentMusicsBindingImpl;
import com.caldeno.music.databinding.FragmentPlayerBindingImpl;
import com.caldeno.music.databinding.FragmentPlaylistBindingImpl;
import com.caldeno.music.databinding.FragmentPlaylistsBindingImpl;
import com.caldeno.music.databinding.FragmentQueueBindingImpl;
import com.caldeno.music.databinding.FragmentSearchBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can only
   * mean an unregistered layout.
   */
  private static final int LAYOUT_ACTIVITYPLAYLIST = 1;

  private static final int LAYOUT_FRAGMENTCONFIG = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final int LAYOUT_FRAGMENTPLAYLISTS = 4;

  private static final int LAYOUT_FRAGMENTQUEUE = 5;

  private static final int LAYOUT_FRAGMENTSEARCH = 6;

  private static final int LAYOUT_FRAGMENTPLAYER = 7;

  private static final int LAYOUT_FRAGMENTEXPLORE = 8;

  private static final int LAYOUT_FRAGMENTINTERNET = 9;

  private static final int LAYOUT_FRAGMENTMUSICS = 10;

  private static final int LAYOUT_ACTIVITYPLAYER = 11;

  private static final int LAYOUT_FRAGMENTPLAYLIST = 12;

  /**
   * Capacity 12 matches the twelve layouts registered in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_playlist, LAYOUT_ACTIVITYPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_config, LAYOUT_FRAGMENTCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_playlists, LAYOUT_FRAGMENTPLAYLISTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_queue, LAYOUT_FRAGMENTQUEUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player, LAYOUT_FRAGMENTPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_explore, LAYOUT_FRAGMENTEXPLORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_internet, LAYOUT_FRAGMENTINTERNET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_musics, LAYOUT_FRAGMENTMUSICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_player, LAYOUT_ACTIVITYPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_playlist, LAYOUT_FRAGMENTPLAYLIST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layout id gives 0, skips the switch and ends in the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag names the inflated layout; a view with no tag is rejected before any
      // case is tried.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case requires an exact tag match, for example layout/activity_main_0. Any other tag
      // throws IllegalArgumentException, and the message quotes the tag that was received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPLAYLIST: {
          if ("layout/activity_playlist_0".equals(tag)) {
            return new ActivityPlaylistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_playlist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONFIG: {
          if ("layout/fragment_config_0".equals(tag)) {
            return new FragmentConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_config is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYLISTS: {
          if ("layout/fragment_playlists_0".equals(tag)) {
            return new FragmentPlaylistsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_playlists is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQUEUE: {
          if ("layout/fragment_queue_0".equals(tag)) {
            return new FragmentQueueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_queue is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCH: {
          if ("layout/fragment_search_0".equals(tag)) {
            return new FragmentSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYER: {
          if ("layout/fragment_player_0".equals(tag)) {
            return new FragmentPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXPLORE: {
          if ("layout/fragment_explore_0".equals(tag)) {
            return new FragmentExploreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_explore is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTERNET: {
          if ("layout/fragment_internet_0".equals(tag)) {
            return new FragmentInternetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_internet is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMUSICS: {
          if ("layout/fragment_musics_0".equals(tag)) {
            return new FragmentMusicsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_musics is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLAYER: {
          if ("layout/activity_player_0".equals(tag)) {
            return new ActivityPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYLIST: {
          if ("layout/fragment_playlist_0".equals(tag)) {
            return new FragmentPlaylistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_playlist is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id has no local index.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/fragment_musics_0":
        return R.layout.fragment_musics;
      case "layout/fragment_search_0":
        return R.layout.fragment_search;
      case "layout/fragment_playlists_0":
        return R.layout.fragment_playlists;
      case "layout/fragment_explore_0":
        return R.layout.fragment_explore;
      case "layout/fragment_playlist_0":
        return R.layout.fragment_playlist;
      case "layout/fragment_queue_0":
        return R.layout.fragment_queue;
      case "layout/fragment_player_0":
        return R.layout.fragment_player;
      case "layout/fragment_internet_0":
        return R.layout.fragment_internet;
      case "layout/activity_main_0":
        return R.layout.activity_main;
      case "layout/activity_player_0":
        return R.layout.activity_player;
      case "layout/fragment_config_0":
        return R.layout.fragment_config;
      case "layout/activity_playlist_0":
        return R.layout.activity_playlist;
      default:
        break;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0, the only key registered.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holder class: sKeys is filled when the class is first used, on the first convertBrIdToString
   * call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }
}
