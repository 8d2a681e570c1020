/*
 * Base for full-content dialogs. The main constructor prepares the window: no title bar,
 * transparent background, strong dim behind. It then sets the subclass layout. show() calls
 * onDialogCreated() just before showing, so subclasses bind views and apply values from their
 * setters at that point. The two other constructors only pass through to Dialog and skip all of
 * this setup.
 */
package com.caldeno.music.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Window;
import android.view.WindowManager;

import java.util.Objects;

public abstract class BaseDialog extends Dialog
{
    protected Activity activity;

    public BaseDialog(@NonNull Activity activity)
    {
        super(activity);
        this.activity = activity;
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // getLayoutId() is called from this superclass constructor, before the subclass's fields
        // are assigned, so it must return a constant and must not depend on instance state.
        this.setContentView(getLayoutId());

        //Darken The Background
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        WindowManager.LayoutParams wmlp = this.getWindow().getAttributes();
        // 0.9 darkens what is behind the dialog almost completely. It only works because
        // FLAG_DIM_BEHIND was added above.
        wmlp.dimAmount = 0.9f;
        this.getWindow().setAttributes(wmlp);
    }

    //Used To Add Manipulation Before Dialog Is Showned.
    abstract void onDialogCreated();
    abstract int getLayoutId();

    @Override
    public void show()
    {
        // This runs on every show(), so a dialog shown again rebinds its views and reattaches its
        // listeners.
        onDialogCreated();
        super.show();
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
