/*
 * Dialog offering the pro app. Confirm opens its store page: first through the market: scheme, and
 * if no app handles that, through a web URL. Cancel closes the dialog. Tapping outside does not
 * close it.
 */
package com.caldeno.music.ui.dialogs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldeno.music.Config;
import com.caldeno.music.R;

public class ProDialog extends BaseDialog
{

    private ImageView btnCancel;
    private LinearLayout btnConfirm;

    public ProDialog(@NonNull Activity activity)
    {
        super(activity);
    }


    //RENDER FUNCTION
    @Override
    void onDialogCreated() {
        this.btnCancel = findViewById(R.id.btnCancel);
        this.btnConfirm = findViewById(R.id.btnConfirm);

        // With this, tapping outside does nothing. The cancel button is the way to close the
        // dialog from its own UI.
        this.setCanceledOnTouchOutside(false);

        btnConfirm.setOnClickListener(v ->
        {
            //LAUNCH PRO APP
            Uri uri = Uri.parse("market://details?id=" + Config.getProPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Opens the store as a separate task that is not kept in history. The dialog is not
            // dismissed, so it is still showing when the user returns.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            try
            {
                //Launch Pro App
                activity.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                //In case Android_Market isn't installed
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + Config.getProPackageName())));
            }
        });

        btnCancel.setOnClickListener(v-> this.dismiss());
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_pro;
    }
}
