/*
 * Fills ActivityMainBinding's fields for the activity_main layout and carries no bound variables.
 * sViewsWithIds maps each view id in the layout to a slot in the array that mapBindings fills by
 * walking the view tree. The private constructor then casts each slot to its field's type. Dirty
 * flags follow the binding library's scheme, but since nothing is declared to bind or observe,
 * executeBindings only clears them.
 */
package com.caldeno.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.caldeno.music.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.FragmentContainer, 1);
        sViewsWithIds.put(R.id.DownloadProgress, 2);
        sViewsWithIds.put(R.id.txtDownloadInfo, 3);
        sViewsWithIds.put(R.id.txtDownloadProgress, 4);
        sViewsWithIds.put(R.id.SmallPlayer, 5);
        sViewsWithIds.put(R.id.SongProgressView, 6);
        sViewsWithIds.put(R.id.txtSongTitle, 7);
        sViewsWithIds.put(R.id.txtSongCurrentTime, 8);
        sViewsWithIds.put(R.id.txtSongTotalTime, 9);
        sViewsWithIds.put(R.id.btnPlay, 10);
        sViewsWithIds.put(R.id.btnPause, 11);
        sViewsWithIds.put(R.id.btnError, 12);
        sViewsWithIds.put(R.id.btnBuffer, 13);
        sViewsWithIds.put(R.id.AdDivider, 14);
        sViewsWithIds.put(R.id.BannerAd, 15);
        sViewsWithIds.put(R.id.TabsDivider, 16);
        sViewsWithIds.put(R.id.Tabs, 17);
        sViewsWithIds.put(R.id.Tab1, 18);
        sViewsWithIds.put(R.id.Tab2, 19);
        sViewsWithIds.put(R.id.newMusicCounter, 20);
        sViewsWithIds.put(R.id.Tab3, 21);
        sViewsWithIds.put(R.id.Tab4, 22);
        sViewsWithIds.put(R.id.Tab5, 23);
        sViewsWithIds.put(R.id.Notification, 24);
        sViewsWithIds.put(R.id.NotificationIcon, 25);
        sViewsWithIds.put(R.id.NotificationText, 26);
        sViewsWithIds.put(R.id.NotificationClose, 27);
        sViewsWithIds.put(R.id.LoadingView, 28);
        sViewsWithIds.put(R.id.Logo, 29);
    }

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 is the slot count: slot 0 plus the 29 ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view class in the layout and the slot its id received above;
        // for example, R.id.AdDivider maps to 14, so bindings[14] is cast to TextView for
        // AdDivider. The argument order follows the parent constructor, not the slot numbers, and
        // 0 means no observed fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (com.google.android.gms.ads.AdView) bindings[15]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.caldeno.music.ui.views.WindowInsetsFrameLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.caldeno.music.ui.views.LineProgress) bindings[6]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            );
        this.Container.setTag(null);
        // setRootTag stores this binding on the root view, so a later lookup or bind on the same
        // view finds this instance.
        setRootTag(root);
        // Marks everything dirty and schedules a pass, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the lowest bit is set, which stands for a full rebind.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules the pass instead of running it now.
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
        // Returns true for any id and stores nothing; there are no variable fields to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields registered, no field change ever requests a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        // The flags are read and cleared under the lock so that a concurrent invalidateAll is not
        // lost; the copy is not used for any binding work.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
