/*
 * Exposes eighteen views of the fragment_player layout as typed final fields: the Slider, the
 * transport and option buttons, two progress bars, the artwork ImageView and the text views for
 * title, channel, status and times. Static factories inflate that layout or wrap a view built from
 * it. The overloads without a component fill in DataBindingUtil's default one, then call
 * DataBindingUtil.inflate or the inherited bind with R.layout.fragment_player. The library picks
 * the binding from that id and the result is cast to this type.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldeno.music.R;
import com.caldeno.music.ui.views.Slider;

/**
 * Typed view handles for R.layout.fragment_player, one final field per view with an id.
 */
public abstract class FragmentPlayerBinding extends ViewDataBinding {
  /**
   * Typed as the app's own Slider from com.caldeno.music.ui.views, so the layout must declare that
   * class for this view.
   */
  @NonNull
  public final Slider barProgress;

  @NonNull
  public final ImageButton btnClosePlayer;

  /**
   * Declared as a ProgressBar, not an ImageButton, despite sharing the btn prefix with the
   * buttons.
   */
  @NonNull
  public final ProgressBar btnDownloadProgress;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnOpenQueue;

  @NonNull
  public final ImageButton btnOptions;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnPrevious;

  /**
   * Also a ProgressBar, separate from btnDownloadProgress.
   */
  @NonNull
  public final ProgressBar btnProgress;

  @NonNull
  public final ImageButton btnRepeat;

  @NonNull
  public final ImageButton btnSave;

  @NonNull
  public final ImageButton btnShuffle;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView txtMaxTime;

  @NonNull
  public final TextView txtMusicChannel;

  @NonNull
  public final TextView txtMusicTitle;

  @NonNull
  public final TextView txtSongStatus;

  @NonNull
  public final TextView txtTimer;

  /**
   * Eighteen views in field-name order. Runs of same-typed neighbours, such as the ImageButtons
   * and the TextViews, mean a swapped argument still compiles, so subclasses must match this order
   * exactly.
   */
  protected FragmentPlayerBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Slider barProgress, ImageButton btnClosePlayer,
      ProgressBar btnDownloadProgress, ImageButton btnNext, ImageButton btnOpenQueue,
      ImageButton btnOptions, ImageButton btnPlayPause, ImageButton btnPrevious,
      ProgressBar btnProgress, ImageButton btnRepeat, ImageButton btnSave, ImageButton btnShuffle,
      ImageView imageView, TextView txtMaxTime, TextView txtMusicChannel, TextView txtMusicTitle,
      TextView txtSongStatus, TextView txtTimer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barProgress = barProgress;
    this.btnClosePlayer = btnClosePlayer;
    this.btnDownloadProgress = btnDownloadProgress;
    this.btnNext = btnNext;
    this.btnOpenQueue = btnOpenQueue;
    this.btnOptions = btnOptions;
    this.btnPlayPause = btnPlayPause;
    this.btnPrevious = btnPrevious;
    this.btnProgress = btnProgress;
    this.btnRepeat = btnRepeat;
    this.btnSave = btnSave;
    this.btnShuffle = btnShuffle;
    this.imageView = imageView;
    this.txtMaxTime = txtMaxTime;
    this.txtMusicChannel = txtMusicChannel;
    this.txtMusicTitle = txtMusicTitle;
    this.txtSongStatus = txtSongStatus;
    this.txtTimer = txtTimer;
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot true adds the new root to root at once. False leaves it detached and only uses
    // root for layout params.
    return DataBindingUtil.<FragmentPlayerBinding>inflate(inflater, R.layout.fragment_player, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Null parent and no attach: the caller receives a detached root without XML layout params.
    return DataBindingUtil.<FragmentPlayerBinding>inflate(inflater, R.layout.fragment_player, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // view must be the root of an inflated fragment_player layout; the layout id selects the
    // binding the library returns, which is then cast to this type.
    return (FragmentPlayerBinding)bind(bindingComponent, view, R.layout.fragment_player);
  }
}
