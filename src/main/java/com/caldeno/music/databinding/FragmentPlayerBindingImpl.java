/*
 * Connects the player screen's inflated views to the typed fields of FragmentPlayerBinding. The
 * public constructor has mapBindings walk the root once and fill a 19-slot array, using
 * sViewsWithIds to place each view that has an id. The private constructor then casts each slot
 * into the base-class field it belongs to. No variables or observed fields exist, so a binding
 * pass only clears mDirtyFlags, and hasPendingBindings reports whether such a pass is still due.
 */
package com.caldeno.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldeno.music.R;
import com.caldeno.music.ui.views.Slider;

/**
 * Concrete binding for fragment_player. With no variables, it only finds views and tracks whether a
 * pass is pending.
 */
public class FragmentPlayerBindingImpl extends FragmentPlayerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // maps view ids to their index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnClosePlayer, 1);
        sViewsWithIds.put(R.id.txtSongStatus, 2);
        sViewsWithIds.put(R.id.btnOptions, 3);
        sViewsWithIds.put(R.id.imageView, 4);
        sViewsWithIds.put(R.id.txtMusicTitle, 5);
        sViewsWithIds.put(R.id.txtMusicChannel, 6);
        sViewsWithIds.put(R.id.btnOpenQueue, 7);
        sViewsWithIds.put(R.id.btnSave, 8);
        sViewsWithIds.put(R.id.btnDownloadProgress, 9);
        sViewsWithIds.put(R.id.barProgress, 10);
        sViewsWithIds.put(R.id.txtTimer, 11);
        sViewsWithIds.put(R.id.txtMaxTime, 12);
        sViewsWithIds.put(R.id.btnShuffle, 13);
        sViewsWithIds.put(R.id.btnPrevious, 14);
        sViewsWithIds.put(R.id.btnPlayPause, 15);
        sViewsWithIds.put(R.id.btnProgress, 16);
        sViewsWithIds.put(R.id.btnNext, 17);
        sViewsWithIds.put(R.id.btnRepeat, 18);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: slot 0 for the root, and 1 to 18 for the ids registered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which is why onFieldChange has nothing to
        // react to. The casts follow the base constructor's parameter order, not slot order:
        // barProgress, in slot 10, comes first because it is the first parameter.
        super(bindingComponent, root, 0
            , (Slider) bindings[10]
            , (ImageButton) bindings[1]
            , (ProgressBar) bindings[9]
            , (ImageButton) bindings[17]
            , (ImageButton) bindings[7]
            , (ImageButton) bindings[3]
            , (ImageButton) bindings[15]
            , (ImageButton) bindings[14]
            , (ProgressBar) bindings[16]
            , (ImageButton) bindings[18]
            , (ImageButton) bindings[8]
            , (ImageButton) bindings[13]
            , (ImageView) bindings[4]
            , (TextView) bindings[12]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[11]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Slot 0 has no id of its own; after its tag is cleared, setRootTag records this binding
        // on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer set mDirtyFlags to all ones before this body ran; invalidateAll
        // replaces that with 1 and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the layout has no variables; any non-zero value marks
                // a pass as due.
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
            // Reading and clearing happen under the same lock as invalidateAll. An invalidation
            // that arrives after this block therefore sets the flag again and asks for another
            // pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
