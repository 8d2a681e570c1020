/*
 * Declares typed handles for the fragment_search layout, thirteen views ranging from containers to
 * buttons and images, together with static factories that inflate the layout or bind an existing
 * view to it. Inflation goes through DataBindingUtil.inflate with R.layout.fragment_search, and
 * binding passes that layout id to the base class. The protected constructor is the only place the
 * final fields are set. Overloads that omit a DataBindingComponent use
 * DataBindingUtil.getDefaultComponent().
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldeno.music.R;

public abstract class FragmentSearchBinding extends ViewDataBinding {
  /**
   * The handles are final and non-null, so a subclass must deliver every view at construction and
   * cannot swap one later.
   */
  @NonNull
  public final RelativeLayout ActionBar;

  @NonNull
  public final RelativeLayout ConnectError;

  @NonNull
  public final LinearLayout HistoryHeader;

  @NonNull
  public final RelativeLayout InfoView;

  @NonNull
  public final RelativeLayout LoadingView;

  @NonNull
  public final RecyclerView RecyclerView;

  @NonNull
  public final ListView SearchHistoryListView;

  @NonNull
  public final ImageView SearchLogo;

  @NonNull
  public final TextView btnClearHistory;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final EditText etxtSearch;

  @NonNull
  public final ImageView icWifiLogo;

  /**
   * The argument order is fixed. FragmentSearchBindingImpl relies on it when it passes casts from
   * id slots 1 to 13 and gives 0 for _localFieldCount.
   */
  protected FragmentSearchBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout ActionBar, RelativeLayout ConnectError,
      LinearLayout HistoryHeader, RelativeLayout InfoView, RelativeLayout LoadingView,
      RecyclerView RecyclerView, ListView SearchHistoryListView, ImageView SearchLogo,
      TextView btnClearHistory, ImageButton btnDelete, ImageButton btnSearch, EditText etxtSearch,
      ImageView icWifiLogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ActionBar = ActionBar;
    this.ConnectError = ConnectError;
    this.HistoryHeader = HistoryHeader;
    this.InfoView = InfoView;
    this.LoadingView = LoadingView;
    this.RecyclerView = RecyclerView;
    this.SearchHistoryListView = SearchHistoryListView;
    this.SearchLogo = SearchLogo;
    this.btnClearHistory = btnClearHistory;
    this.btnDelete = btnDelete;
    this.btnSearch = btnSearch;
    this.etxtSearch = etxtSearch;
    this.icWifiLogo = icWifiLogo;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A true attachToRoot adds the new hierarchy to root, which must then be non-null. A false
    // attachToRoot uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentSearchBinding>inflate(inflater, R.layout.fragment_search, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and no attachment, the returned root view is detached and has no
    // container layout parameters.
    return DataBindingUtil.<FragmentSearchBinding>inflate(inflater, R.layout.fragment_search, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view is expected to be the root of a fragment_search hierarchy. The binding is resolved
    // by that layout id and cast to this type.
    return (FragmentSearchBinding)bind(bindingComponent, view, R.layout.fragment_search);
  }
}
