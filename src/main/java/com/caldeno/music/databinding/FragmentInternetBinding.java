/*
 * Exposes the fragment_internet layout's two text views, txtMsg and txtRetry, as typed fields,
 * with static entry points to inflate the layout or wrap a view built from it. The overloads that
 * take no component fill in DataBindingUtil's default component and forward. The component-taking
 * overloads call DataBindingUtil.inflate or the inherited bind with R.layout.fragment_internet, so
 * the layout id picks the concrete binding.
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
import android.widget.TextView;

import com.caldeno.music.R;

/**
 * Typed view handles for R.layout.fragment_internet, one final field per view with an id.
 */
public abstract class FragmentInternetBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtMsg;

  @NonNull
  public final TextView txtRetry;

  /**
   * Subclasses pass txtMsg and txtRetry in that order, after the base arguments.
   */
  protected FragmentInternetBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView txtMsg, TextView txtRetry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtMsg = txtMsg;
    this.txtRetry = txtRetry;
  }

  @NonNull
  public static FragmentInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot true adds the view to root. False only borrows root's layout params.
    return DataBindingUtil.<FragmentInternetBinding>inflate(inflater, R.layout.fragment_internet, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static FragmentInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent and no attach, so the caller gets a detached root and must add it somewhere.
    return DataBindingUtil.<FragmentInternetBinding>inflate(inflater, R.layout.fragment_internet, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentInternetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInternetBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // view must be the root of an inflated fragment_internet layout; the result is cast to this
    // type.
    return (FragmentInternetBinding)bind(bindingComponent, view, R.layout.fragment_internet);
  }
}
