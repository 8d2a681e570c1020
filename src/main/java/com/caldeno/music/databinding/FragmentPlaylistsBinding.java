/*
 * Declares typed handles for the views of the fragment_playlists layout, plus the static entry
 * points that create a binding for it or attach one to an existing view. Each inflate overload
 * ends in DataBindingUtil.inflate with R.layout.fragment_playlists. Each bind overload passes
 * R.layout.fragment_playlists to the base class. A concrete subclass then fills the thirteen final
 * view fields through the protected constructor. Overloads that take no DataBindingComponent use
 * DataBindingUtil.getDefaultComponent() instead.
 */
package com.caldeno.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldeno.music.R;

public abstract class FragmentPlaylistsBinding extends ViewDataBinding {
  /**
   * Each handle is assigned once in the constructor and never reassigned. Because every field is
   * marked non-null, a subclass must supply a view for each one.
   */
  @NonNull
  public final RelativeLayout ActionBar;

  @NonNull
  public final AppBarLayout AppBarLayout;

  @NonNull
  public final ImageView HeaderImageView;

  @NonNull
  public final NestedScrollView NestedScrollView;

  @NonNull
  public final RecyclerView RecyclerView;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnOptions;

  @NonNull
  public final TextView btnPlayAll;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final EditText etxtSearch;

  @NonNull
  public final TextView txtInfo;

  @NonNull
  public final TextView txtLargeTitle;

  @NonNull
  public final TextView txtTitle;

  /**
   * Subclasses must pass the views in exactly this parameter order. _localFieldCount tells the
   * base class how many observed fields to track, and FragmentPlaylistsBindingImpl passes 0.
   */
  protected FragmentPlaylistsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout ActionBar, AppBarLayout AppBarLayout,
      ImageView HeaderImageView, NestedScrollView NestedScrollView, RecyclerView RecyclerView,
      ImageButton btnDelete, ImageButton btnOptions, TextView btnPlayAll, ImageButton btnSearch,
      EditText etxtSearch, TextView txtInfo, TextView txtLargeTitle, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ActionBar = ActionBar;
    this.AppBarLayout = AppBarLayout;
    this.HeaderImageView = HeaderImageView;
    this.NestedScrollView = NestedScrollView;
    this.RecyclerView = RecyclerView;
    this.btnDelete = btnDelete;
    this.btnOptions = btnOptions;
    this.btnPlayAll = btnPlayAll;
    this.btnSearch = btnSearch;
    this.etxtSearch = etxtSearch;
    this.txtInfo = txtInfo;
    this.txtLargeTitle = txtLargeTitle;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static FragmentPlaylistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated hierarchy is added to root, so root must not be
    // null. When it is false, root only supplies the layout parameters for the new root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPlaylistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentPlaylistsBinding>inflate(inflater, R.layout.fragment_playlists, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static FragmentPlaylistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPlaylistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and no attachment. The returned root view has no container layout
    // parameters until the caller adds it to a parent.
    return DataBindingUtil.<FragmentPlaylistsBinding>inflate(inflater, R.layout.fragment_playlists, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentPlaylistsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPlaylistsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view is expected to be the root of a fragment_playlists hierarchy. The base class
    // resolves the binding using that layout id, and the result is cast to this type.
    return (FragmentPlaylistsBinding)bind(bindingComponent, view, R.layout.fragment_playlists);
  }
}
