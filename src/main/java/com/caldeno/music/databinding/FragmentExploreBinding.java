/*
 * Gives typed access to the fragment_explore layout's RecyclerView and loading RelativeLayout,
 * plus static factories that inflate the layout or wrap a view built from it. The two inflate
 * overloads without a component add DataBindingUtil's default one and forward to overloads that
 * pass R.layout.fragment_explore to DataBindingUtil.inflate. bind goes through the inherited bind
 * with the same id and casts what the library returns.
 */
package com.caldeno.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.caldeno.music.R;

/**
 * Typed view handles for R.layout.fragment_explore, one final field per view with an id.
 */
public abstract class FragmentExploreBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView HomePlaylistRecyclerView;

  @NonNull
  public final RelativeLayout LoadingView;

  /**
   * Called by subclasses with the views already found. _localFieldCount tells the base class how
   * many observable fields it must track.
   */
  protected FragmentExploreBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView HomePlaylistRecyclerView, RelativeLayout LoadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.HomePlaylistRecyclerView = HomePlaylistRecyclerView;
    this.LoadingView = LoadingView;
  }

  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is true the inflated root is added to root right away. When it is false,
    // root only supplies layout params.
    return DataBindingUtil.<FragmentExploreBinding>inflate(inflater, R.layout.fragment_explore, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Null parent and no attach: the caller gets a detached view and must add it to a parent
    // itself.
    return DataBindingUtil.<FragmentExploreBinding>inflate(inflater, R.layout.fragment_explore, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentExploreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentExploreBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // view must be the root of an inflated fragment_explore layout, or the library has no matching
    // binding to return.
    return (FragmentExploreBinding)bind(bindingComponent, view, R.layout.fragment_explore);
  }
}
