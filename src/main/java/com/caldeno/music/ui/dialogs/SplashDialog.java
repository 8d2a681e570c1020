/*
 * Announcement dialog that shows a title and body and records, on confirm, which message id was
 * seen. The id goes into the activity's private preferences under "PREFS_MESSAGE_ID" and the
 * dialog then closes. Tapping outside does not close it. The setters chain and must be called
 * before show().
 */
package com.caldeno.music.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.caldeno.music.R;

public class SplashDialog extends BaseDialog
{
    /**
     * Defaults to 0 if setId is never called, and 0 is then what confirm stores.
     */
    private int id;

    private String title;
    private String content;

    public SplashDialog(@NonNull Activity activity)
    {
        super(activity);
    }

    @Override
    void onDialogCreated()
    {
        ((TextView)findViewById(R.id.txtTitle)).setText(title);
        ((TextView)findViewById(R.id.txtContent)).setText(content);

        this.setCanceledOnTouchOutside(false);

        findViewById(R.id.btnConfirm).setOnClickListener(v ->
        {
            // getPreferences uses a preferences file that belongs to this activity. apply() writes
            // in the background, so the value can be read right away but reaches disk later.
            SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("PREFS_MESSAGE_ID", id);
            editor.apply();

            this.dismiss();
        });
    }

    public SplashDialog setTitle(String title)
    {
        this.title = title;
        return this;
    }
    public SplashDialog setContent(String content)
    {
        this.content = content;
        return this;
    }
    public SplashDialog setId(int id)
    {
        this.id = id;
        return this;
    }

    @Override
    int getLayoutId()
    {
        return R.layout.dialog_splash;
    }
}
