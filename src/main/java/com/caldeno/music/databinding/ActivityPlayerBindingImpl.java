/*
 * Builds the binding once per inflated player layout. The constructor collects the views in one
 * pass, hands them to the typed fields, tags the root and marks the binding dirty. With no
 * variables and no observed fields, a binding pass only clears the dirty flag.
 */
package com.caldeno.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldeno.music.R;

/**
 * Concrete binding for activity_player. With no variables, it only finds views and tracks whether a
 * pass is pending.
 */
public class ActivityPlayerBindingImpl extends ActivityPlayerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // maps view ids to their index in the bindings array
    static {
        // There are no included layouts. Each view with an id gets a fixed slot, and slot 0 is
        // left for the root.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.FragmentArea, 1);
        sViewsWithIds.put(R.id.DownloadProgress, 2);
        sViewsWithIds.put(R.id.txtDownloadInfo, 3);
        sViewsWithIds.put(R.id.txtDownloadProgress, 4);
    }

    public ActivityPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Scans the view tree once, filling 5 slots: the four ids above plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (RelativeLayout) bindings[2]
            , (FrameLayout) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        // Clears the layout's binding tag from the root once the scan has used it. setRootTag then
        // records this binding on the root view.
        this.BackgroundCover.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so the first pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the field's all-ones start value. One bit is enough, because no
                // variables are tracked separately.
                mDirtyFlags = 0x1L;
        }
        // Schedules the pass instead of running it at once.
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
        // No observable fields are bound, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock, so a concurrent invalidateAll is not lost.
        // The pass has no views to update.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
