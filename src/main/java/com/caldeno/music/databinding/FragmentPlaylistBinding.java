/*
 * Base type for the playlist screen's binding: it holds the four views that have ids as final
 * fields, set once by the subclass constructor, and offers static entry points. Each inflate and
 * bind overload either adds the default DataBindingComponent or passes the given one on. The call
 * goes to DataBindingUtil or ViewDataBinding.bind, which build the concrete binding for
 * R.layout.fragment_playlist.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.caldeno.music.R;

/**
 * Typed view handles for R.layout.fragment_playlist, one final field per view with an id.
 */
public abstract class FragmentPlaylistBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView RecyclerView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final TextView btnPlayAll;

  @NonNull
  public final TextView txtTitle;

  protected FragmentPlaylistBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView RecyclerView, ImageButton btnBack, TextView btnPlayAll,
      TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.RecyclerView = RecyclerView;
    this.btnBack = btnBack;
    this.btnPlayAll = btnPlayAll;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent() may be null when none was set; the component parameter
    // is @Nullable, so that is accepted.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true the inflated layout is added to root; otherwise root only supplies
    // layout parameters.
    return DataBindingUtil.<FragmentPlaylistBinding>inflate(inflater, R.layout.fragment_playlist, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given, so the layout's root is not attached and its layout_ attributes have no
    // parent to be resolved against.
    return DataBindingUtil.<FragmentPlaylistBinding>inflate(inflater, R.layout.fragment_playlist, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentPlaylistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPlaylistBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must have been inflated from fragment_playlist, since the result is cast to this
    // type.
    return (FragmentPlaylistBinding)bind(bindingComponent, view, R.layout.fragment_playlist);
  }
}
