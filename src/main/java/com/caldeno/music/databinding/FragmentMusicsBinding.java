/*
 * Exposes thirteen views of the fragment_musics layout as typed final fields: header, action bar
 * controls, search field, list and loading view. Static factories inflate that layout or wrap a
 * view built from it. The inflate overloads without a component add DataBindingUtil's default one,
 * and the rest pass R.layout.fragment_musics to DataBindingUtil.inflate. bind sends the same id to
 * the inherited bind and casts the result.
 */
package com.caldeno.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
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

/**
 * Typed view handles for R.layout.fragment_musics, one final field per view with an id.
 */
public abstract class FragmentMusicsBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout ActionBar;

  /**
   * The field has the same name as its type. By Java's rule that a variable wins when a simple
   * name could be a variable or a type, AppBarLayout written as a qualifier inside this class
   * means the field, not the class.
   */
  @NonNull
  public final AppBarLayout AppBarLayout;

  @NonNull
  public final ImageView HeaderImageView;

  @NonNull
  public final RelativeLayout LoadingView;

  /**
   * Same name clash as AppBarLayout: inside this class, RecyclerView as a qualifier resolves to
   * this field, so nested types such as the adapter class need a fully qualified name here.
   */
  @NonNull
  public final RecyclerView RecyclerView;

  @NonNull
  public final ImageButton btnBack;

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

  /**
   * Views arrive in field-name order, uppercase names first. A subclass must keep this exact
   * parameter order, since adjacent parameters often share a type and the compiler won't catch a
   * swap.
   */
  protected FragmentMusicsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout ActionBar, AppBarLayout AppBarLayout,
      ImageView HeaderImageView, RelativeLayout LoadingView, RecyclerView RecyclerView,
      ImageButton btnBack, ImageButton btnDelete, ImageButton btnOptions, TextView btnPlayAll,
      ImageButton btnSearch, EditText etxtSearch, TextView txtInfo, TextView txtLargeTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ActionBar = ActionBar;
    this.AppBarLayout = AppBarLayout;
    this.HeaderImageView = HeaderImageView;
    this.LoadingView = LoadingView;
    this.RecyclerView = RecyclerView;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.btnOptions = btnOptions;
    this.btnPlayAll = btnPlayAll;
    this.btnSearch = btnSearch;
    this.etxtSearch = etxtSearch;
    this.txtInfo = txtInfo;
    this.txtLargeTitle = txtLargeTitle;
  }

  @NonNull
  public static FragmentMusicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default component, then the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMusicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot true adds the inflated CoordinatorLayout root to root. False only uses root for
    // layout params.
    return DataBindingUtil.<FragmentMusicsBinding>inflate(inflater, R.layout.fragment_musics, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static FragmentMusicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMusicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent, so the returned view has no layout params from its XML root until it is added to
    // one.
    return DataBindingUtil.<FragmentMusicsBinding>inflate(inflater, R.layout.fragment_musics, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentMusicsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMusicsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // view must be the root of an inflated fragment_musics layout; the library chooses the binding
    // from the layout id and the result is cast.
    return (FragmentMusicsBinding)bind(bindingComponent, view, R.layout.fragment_musics);
  }
}
