/*
 * Builds the fragment_musics binding by walking the CoordinatorLayout tree once into a
 * fourteen-slot array. It then hands thirteen id'd views to the base constructor in that class's
 * field-name order, which differs from their index order. The id-less root stays private. A
 * dirty-flag word under the object's lock records whether a pass is pending. With no variables or
 * observable fields, executeBindings only resets it.
 */
package com.caldeno.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldeno.music.R;

/**
 * Concrete binding for fragment_musics. With no variables, it only finds views and tracks whether a
 * pass is pending.
 */
public class FragmentMusicsBindingImpl extends FragmentMusicsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // maps view ids to their index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indices 1 to 13 follow this put order. Index 0 is the root, so mapBindings needs 14
        // slots.
        sViewsWithIds.put(R.id.AppBarLayout, 1);
        sViewsWithIds.put(R.id.HeaderImageView, 2);
        sViewsWithIds.put(R.id.txtLargeTitle, 3);
        sViewsWithIds.put(R.id.txtInfo, 4);
        sViewsWithIds.put(R.id.ActionBar, 5);
        sViewsWithIds.put(R.id.btnBack, 6);
        sViewsWithIds.put(R.id.etxtSearch, 7);
        sViewsWithIds.put(R.id.btnSearch, 8);
        sViewsWithIds.put(R.id.btnDelete, 9);
        sViewsWithIds.put(R.id.btnOptions, 10);
        sViewsWithIds.put(R.id.RecyclerView, 11);
        sViewsWithIds.put(R.id.btnPlayAll, 12);
        sViewsWithIds.put(R.id.LoadingView, 13);
    }
    @NonNull
    private final CoordinatorLayout mboundView0;

    public FragmentMusicsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds each id'd view once and leaves it at its mapped index for the casts
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentMusicsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Field-name order differs from index order, so every position is looked up. For example,
        // ActionBar, first by name, is index 5, and txtLargeTitle, last, is index 3. Adding a view
        // means updating the map, the count and this list together.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[5]
            , (AppBarLayout) bindings[1]
            , (ImageView) bindings[2]
            , (RelativeLayout) bindings[13]
            , (RecyclerView) bindings[11]
            , (ImageButton) bindings[6]
            , (ImageButton) bindings[9]
            , (ImageButton) bindings[10]
            , (TextView) bindings[12]
            , (ImageButton) bindings[8]
            , (EditText) bindings[7]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        // The root has no id, so only this private field holds it. Its layout tag is cleared and
        // setRootTag attaches this binding to root.
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every field is set, so the scheduled pass works on a complete object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is ever set. requestRebind is called outside the lock.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Nonzero, including the all-ones start, means a pass is still due.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Takes any id and value, keeps nothing, and always returns true.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taken and zeroed under the same lock as invalidateAll, so an invalidation made
            // during a pass is not lost.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
