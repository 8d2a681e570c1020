/*
 * Concrete binding for fragment_search. A single walk of the view tree fills a 14-slot array: the
 * RelativeLayout root at 0 and thirteen views at the indices registered in the static block. The
 * id-slot views go to FragmentSearchBinding, and the root is kept in mboundView0. No variable
 * drives any view. Construction marks the binding dirty and schedules a rebind, executeBindings
 * clears the flag, and every later access to mDirtyFlags is synchronized on this instance.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldeno.music.R;

public class FragmentSearchBindingImpl extends FragmentSearchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // maps view ids to their index in the bindings array
    static {
        sIncludes = null;
        // Slot 0 is left for the root, so indices run from 1 to 13. For example, R.id.ic_wifi_logo
        // is registered at 13, and bindings[13] becomes the icWifiLogo field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ActionBar, 1);
        sViewsWithIds.put(R.id.btnSearch, 2);
        sViewsWithIds.put(R.id.etxtSearch, 3);
        sViewsWithIds.put(R.id.btnDelete, 4);
        sViewsWithIds.put(R.id.RecyclerView, 5);
        sViewsWithIds.put(R.id.LoadingView, 6);
        sViewsWithIds.put(R.id.InfoView, 7);
        sViewsWithIds.put(R.id.SearchLogo, 8);
        sViewsWithIds.put(R.id.HistoryHeader, 9);
        sViewsWithIds.put(R.id.btnClearHistory, 10);
        sViewsWithIds.put(R.id.SearchHistoryListView, 11);
        sViewsWithIds.put(R.id.ConnectError, 12);
        sViewsWithIds.put(R.id.ic_wifi_logo, 13);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots cover the root plus the thirteen registered ids. The size has to exceed the
        // highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[1]
            , (RelativeLayout) bindings[12]
            , (LinearLayout) bindings[9]
            , (RelativeLayout) bindings[7]
            , (RelativeLayout) bindings[6]
            , (RecyclerView) bindings[5]
            , (ListView) bindings[11]
            , (ImageView) bindings[8]
            , (TextView) bindings[10]
            , (ImageButton) bindings[4]
            , (ImageButton) bindings[2]
            , (EditText) bindings[3]
            , (ImageView) bindings[13]
            );
        // The base class has no field for the root, so it is held here after being taken from slot
        // 0.
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's layout tag is cleared first, then setRootTag ties this binding to the root so
        // it can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer's all-ones value, sets the flag to 1, and requests the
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
