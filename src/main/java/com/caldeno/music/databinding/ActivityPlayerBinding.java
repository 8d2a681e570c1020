/*
 * Gives typed access to the five views with ids in the player layout. The inflate methods create
 * the layout and its binding in one step, while bind attaches a binding to a view that is already
 * inflated. Overloads without a DataBindingComponent use DataBindingUtil's default one. All of
 * them go through DataBindingUtil, which picks the concrete class by layout id.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldeno.music.R;

/**
 * Typed view handles for R.layout.activity_player, one final field per view with an id.
 */
public abstract class ActivityPlayerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout BackgroundCover;

  @NonNull
  public final RelativeLayout DownloadProgress;

  @NonNull
  public final FrameLayout FragmentArea;

  @NonNull
  public final TextView txtDownloadInfo;

  @NonNull
  public final TextView txtDownloadProgress;

  /**
   * Called by the concrete binding with the views it found in the layout.
   */
  protected ActivityPlayerBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout BackgroundCover, RelativeLayout DownloadProgress,
      FrameLayout FragmentArea, TextView txtDownloadInfo, TextView txtDownloadProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.BackgroundCover = BackgroundCover;
    this.DownloadProgress = DownloadProgress;
    this.FragmentArea = FragmentArea;
    this.txtDownloadInfo = txtDownloadInfo;
    this.txtDownloadProgress = txtDownloadProgress;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true the layout is added to root; when root is given, it also supplies the
    // layout parameters.
    return DataBindingUtil.<ActivityPlayerBinding>inflate(inflater, R.layout.activity_player, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller adds the root view itself.
    return DataBindingUtil.<ActivityPlayerBinding>inflate(inflater, R.layout.activity_player, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Looks the binding up by layout id through the data binder mapper and casts it to this type.
    return (ActivityPlayerBinding)bind(bindingComponent, view, R.layout.activity_player);
  }
}
