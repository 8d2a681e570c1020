/*
 * Concrete binding for fragment_playlists. It finds the thirteen views that carry ids, plus the
 * CoordinatorLayout root, in a single walk of the tree and hands them to FragmentPlaylistsBinding.
 * No view is updated from variables or expressions, so a rebind only moves a dirty flag.
 * Construction calls invalidateAll, which sets the flag and schedules a rebind, and
 * executeBindings later clears it. After the field initializer runs, every read and write of
 * mDirtyFlags happens while holding the instance lock.
 */
package com.caldeno.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldeno.music.R;

public class FragmentPlaylistsBindingImpl extends FragmentPlaylistsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // maps view ids to their index in the bindings array
    static {
        sIncludes = null;
        // Slot 0 of the bindings array is reserved for the root, so ids are numbered from 1. For
        // example, R.id.btnSearch maps to 6, and the private constructor casts bindings[6] to
        // ImageButton for btnSearch.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.AppBarLayout, 1);
        sViewsWithIds.put(R.id.HeaderImageView, 2);
        sViewsWithIds.put(R.id.txtLargeTitle, 3);
        sViewsWithIds.put(R.id.txtInfo, 4);
        sViewsWithIds.put(R.id.ActionBar, 5);
        sViewsWithIds.put(R.id.btnSearch, 6);
        sViewsWithIds.put(R.id.txtTitle, 7);
        sViewsWithIds.put(R.id.etxtSearch, 8);
        sViewsWithIds.put(R.id.btnDelete, 9);
        sViewsWithIds.put(R.id.btnOptions, 10);
        sViewsWithIds.put(R.id.NestedScrollView, 11);
        sViewsWithIds.put(R.id.RecyclerView, 12);
        sViewsWithIds.put(R.id.btnPlayAll, 13);
    }
    @NonNull
    private final CoordinatorLayout mboundView0;

    public FragmentPlaylistsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns an array of 14 slots: the root at 0 and the 13
        // registered ids at 1 to 13. The size must stay above the largest index put into
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentPlaylistsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[5]
            , (AppBarLayout) bindings[1]
            , (ImageView) bindings[2]
            , (NestedScrollView) bindings[11]
            , (RecyclerView) bindings[12]
            , (ImageButton) bindings[9]
            , (ImageButton) bindings[10]
            , (TextView) bindings[13]
            , (ImageButton) bindings[6]
            , (EditText) bindings[8]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[7]
            );
        // The root is not listed in sViewsWithIds and the base class has no field for it, so it is
        // kept here from slot 0.
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Clearing the root's layout tag and then calling setRootTag leaves the root tagged with
        // this binding, so the binding can later be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // By this point the field initializer has set mDirtyFlags to all ones. This call replaces
        // that value with 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
