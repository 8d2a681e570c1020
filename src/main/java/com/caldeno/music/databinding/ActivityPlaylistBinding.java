/*
 * Holds typed references to the two views with ids in the activity_playlist layout, and gives
 * static ways to inflate that layout or to wrap a view already built from it. Every inflate
 * overload ends in DataBindingUtil.inflate with R.layout.activity_playlist. Both bind overloads
 * end in the inherited bind with the same layout id. So the object returned is whichever binding
 * the library maps to that id, cast to this type.
 */
package com.caldeno.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.caldeno.music.R;

/**
 * Typed view handles for R.layout.activity_playlist, one final field per view with an id.
 */
public abstract class ActivityPlaylistBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout BackgroundCover;

  @NonNull
  public final FrameLayout FragmentArea;

  /**
   * Only subclasses call this. They pass views already pulled out of the inflated layout, and the
   * base class keeps the root and the component.
   */
  protected ActivityPlaylistBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout BackgroundCover, FrameLayout FragmentArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.BackgroundCover = BackgroundCover;
    this.FragmentArea = FragmentArea;
  }

  @NonNull
  public static ActivityPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component, so custom adapters set through
    // setDefaultComponent apply here too.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot follows LayoutInflater. True adds the new root to root. False only uses root
    // for layout params and leaves the view unattached.
    return DataBindingUtil.<ActivityPlaylistBinding>inflate(inflater, R.layout.activity_playlist, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static ActivityPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent with no attach returns a detached root. The layout_ attributes on its XML root
    // are not turned into layout params until a caller adds it to a parent.
    return DataBindingUtil.<ActivityPlaylistBinding>inflate(inflater, R.layout.activity_playlist, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityPlaylistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPlaylistBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // view must be the root of an inflated activity_playlist layout; the library picks the binding
    // from the layout id, and the result is cast to this type.
    return (ActivityPlaylistBinding)bind(bindingComponent, view, R.layout.activity_playlist);
  }
}
