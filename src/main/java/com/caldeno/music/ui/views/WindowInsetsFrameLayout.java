/*
 * A child added after the first insets dispatch, such as a fragment's view, would otherwise get
 * none. The hierarchy listener triggers a fresh dispatch that reaches it.
 */
package com.caldeno.music.ui.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * FrameLayout that hands the window insets to every child, not only to the first one that
 * consumes them, and asks for them again when a fragment's view is added.
 */
public class WindowInsetsFrameLayout extends FrameLayout {

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                ViewCompat.requestApplyInsets(WindowInsetsFrameLayout.this);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child gets the same insets. WindowInsets is immutable, so a child's consuming
            // returns a new object rather than changing this one.
            getChildAt(i).dispatchApplyWindowInsets(insets);
        }
        // The insets go back to the parent unconsumed.
        return insets;
    }
}
