/*
 * Builds the fragment_explore binding: one walk of the view tree yields an array, two entries feed
 * the base constructor's public fields, and the id-less root RelativeLayout is kept privately. A
 * single dirty-flag word, guarded by the object's lock, records whether a pass is pending. Because
 * the layout has no variables or observable fields, executeBindings only resets that word, and
 * setVariable and onFieldChange leave the views untouched.
 */
package com.caldeno.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.caldeno.music.R;

/**
 * Concrete binding for fragment_explore. With no variables, it only finds views and tracks whether a
 * pass is pending.
 */
public class FragmentExploreBindingImpl extends FragmentExploreBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // maps view ids to their index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // RecyclerView at 1, LoadingView at 2. The root takes index 0, so the array has 3 slots.
        sViewsWithIds.put(R.id.HomePlaylistRecyclerView, 1);
        sViewsWithIds.put(R.id.LoadingView, 2);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentExploreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds each id'd view once and places it at its mapped index, which lets the
        // private constructor cast by position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentExploreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields. Base parameters are in field-name order, which here
        // matches the indices 1 then 2.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            , (RelativeLayout) bindings[2]
            );
        // The root RelativeLayout has no id, so it lives only here. Its layout tag is cleared and
        // setRootTag stores this binding on root.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, after all fields are assigned, so the pass it schedules sees a complete
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single pending bit; requestRebind then schedules the pass outside the
                // lock.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero, including the initial all-ones value, reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Takes any id and value and stores nothing; the result is always true.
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
            // Reset under the lock, so after this pass hasPendingBindings returns false until the
            // next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
