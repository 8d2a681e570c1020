/*
 * Declares typed handles for the views of the fragment_queue layout, plus static factories that
 * inflate that layout or bind an existing view to it. Every inflate overload ends in
 * DataBindingUtil.inflate with R.layout.fragment_queue. The bind overloads pass the same layout id
 * to the base class. The twelve final fields, MainView among them, are filled once through the
 * protected constructor. Overloads without a DataBindingComponent use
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldeno.music.R;

public abstract class FragmentQueueBinding extends ViewDataBinding {
  /**
   * None of the handles can be reassigned after construction. A subclass must provide a non-null
   * view for each one.
   */
  @NonNull
  public final RelativeLayout ActionBar;

  @NonNull
  public final LinearLayout MainView;

  @NonNull
  public final RecyclerView RecyclerView;

  @NonNull
  public final ImageButton btnAdd;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnBackOval;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnDone;

  @NonNull
  public final TextView btnPlayAll;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final EditText etxtSearch;

  @NonNull
  public final TextView txtTitle;

  /**
   * The parameter order here must match the order in which FragmentQueueBindingImpl passes its
   * casts, which pass 0 as _localFieldCount. For example, MainView is taken from the root slot
   * rather than from an id slot.
   */
  protected FragmentQueueBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout ActionBar, LinearLayout MainView,
      RecyclerView RecyclerView, ImageButton btnAdd, ImageButton btnBack, ImageButton btnBackOval,
      ImageButton btnDelete, ImageButton btnDone, TextView btnPlayAll, ImageButton btnSearch,
      EditText etxtSearch, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ActionBar = ActionBar;
    this.MainView = MainView;
    this.RecyclerView = RecyclerView;
    this.btnAdd = btnAdd;
    this.btnBack = btnBack;
    this.btnBackOval = btnBackOval;
    this.btnDelete = btnDelete;
    this.btnDone = btnDone;
    this.btnPlayAll = btnPlayAll;
    this.btnSearch = btnSearch;
    this.etxtSearch = etxtSearch;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static FragmentQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true, root must be non-null because the inflated views are added to it.
    // If it is false, root only provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentQueueBinding>inflate(inflater, R.layout.fragment_queue, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static FragmentQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passing a null parent with false means the new hierarchy is detached and carries no
    // container layout parameters.
    return DataBindingUtil.<FragmentQueueBinding>inflate(inflater, R.layout.fragment_queue, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentQueueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentQueueBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view should be the root of a fragment_queue hierarchy. The binding is resolved through
    // that layout id and cast to this type.
    return (FragmentQueueBinding)bind(bindingComponent, view, R.layout.fragment_queue);
  }
}
