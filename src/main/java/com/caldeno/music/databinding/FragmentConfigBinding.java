/*
 * Exposes the fragment_config layout's two switches and two text views as typed final fields, and
 * gives static ways to inflate that layout or wrap a view built from it. The three-argument and
 * one-argument inflate overloads fill in DataBindingUtil's default component and forward to
 * overloads that call DataBindingUtil.inflate with R.layout.fragment_config. Both bind overloads
 * go through the inherited bind with the same layout id and cast the result.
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
import android.widget.Switch;
import android.widget.TextView;

import com.caldeno.music.R;

/**
 * Typed view handles for R.layout.fragment_config, one final field per view with an id.
 */
public abstract class FragmentConfigBinding extends ViewDataBinding {
  @NonNull
  public final Switch MP3Switch;

  @NonNull
  public final Switch NetworkSwitch;

  @NonNull
  public final TextView btnPro;

  @NonNull
  public final TextView btnRate;

  /**
   * Subclasses pass the views in field-name order. _localFieldCount sizes the base class's table
   * of observed fields.
   */
  protected FragmentConfigBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Switch MP3Switch, Switch NetworkSwitch, TextView btnPro,
      TextView btnRate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.MP3Switch = MP3Switch;
    this.NetworkSwitch = NetworkSwitch;
    this.btnPro = btnPro;
    this.btnRate = btnRate;
  }

  @NonNull
  public static FragmentConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component, then delegates to the four-argument overload; callers that need
    // custom adapters call that overload with their own component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only supplies layout params and the returned view stays
    // unattached. With true it is added to root at once.
    return DataBindingUtil.<FragmentConfigBinding>inflate(inflater, R.layout.fragment_config, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static FragmentConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With no parent, the view comes back with no layout params from its XML root until a caller
    // adds it somewhere.
    return DataBindingUtil.<FragmentConfigBinding>inflate(inflater, R.layout.fragment_config, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentConfigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentConfigBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // view must be the root of an inflated fragment_config layout; the layout id tells the library
    // which binding to build before the cast.
    return (FragmentConfigBinding)bind(bindingComponent, view, R.layout.fragment_config);
  }
}
