/*
 * Concrete binding for fragment_queue. One walk of the view tree fills a 12-slot array: the
 * LinearLayout root and eleven views found by id. The root goes straight into the inherited
 * MainView field, so this class keeps no extra view reference. Apart from moving the dirty flag,
 * nothing is bound. invalidateAll sets the flag and schedules a rebind, and executeBindings clears
 * it under the same lock.
 */
package com.caldeno.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldeno.music.R;

public class FragmentQueueBindingImpl extends FragmentQueueBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // maps view ids to their index in the bindings array
    static {
        sIncludes = null;
        // Ids start at 1 because slot 0 holds the root. For example, R.id.btnDone is registered at
        // 9, and bindings[9] becomes btnDone.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ActionBar, 1);
        sViewsWithIds.put(R.id.btnSearch, 2);
        sViewsWithIds.put(R.id.btnBack, 3);
        sViewsWithIds.put(R.id.btnBackOval, 4);
        sViewsWithIds.put(R.id.txtTitle, 5);
        sViewsWithIds.put(R.id.etxtSearch, 6);
        sViewsWithIds.put(R.id.btnAdd, 7);
        sViewsWithIds.put(R.id.btnDelete, 8);
        sViewsWithIds.put(R.id.btnDone, 9);
        sViewsWithIds.put(R.id.RecyclerView, 10);
        sViewsWithIds.put(R.id.btnPlayAll, 11);
    }

    public FragmentQueueBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots are the root plus the eleven ids above. The size must stay above the largest
        // registered index, which is 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentQueueBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root LinearLayout and is passed as MainView. Every other argument
        // comes from the id slot registered in the static block.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[1]
            , (LinearLayout) bindings[0]
            , (RecyclerView) bindings[10]
            , (ImageButton) bindings[7]
            , (ImageButton) bindings[3]
            , (ImageButton) bindings[4]
            , (ImageButton) bindings[8]
            , (ImageButton) bindings[9]
            , (TextView) bindings[11]
            , (ImageButton) bindings[2]
            , (EditText) bindings[6]
            , (TextView) bindings[5]
            );
        // Because MainView is the root, this clears the root's layout tag. setRootTag then
        // attaches this binding to the root.
        this.MainView.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones value left by the field initializer with 1 and schedules the
        // first rebind.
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
