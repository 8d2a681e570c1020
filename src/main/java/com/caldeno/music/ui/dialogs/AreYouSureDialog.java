/*
 * Confirmation dialog that shows a caller-set title and confirm-button label. When the user
 * confirms, it calls the listener and then closes. Cancelling closes it without any callback.
 */
package com.caldeno.music.ui.dialogs;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldeno.music.R;

public class AreYouSureDialog extends BaseDialog
{
    private AreYouSureDialogListener listener;
    private ImageView btnCancel;

    private LinearLayout btnConfirm;

    private String title;
    private TextView txtTitle;
    private String text;

    public AreYouSureDialog(@NonNull Activity activity, AreYouSureDialogListener listener)
    {
        super(activity);
        this.listener = listener;
    }

    /**
     * Setters return this so they can be chained. They must be called before show(), because
     * onDialogCreated reads the values only at show time. An unset value shows as null text.
     */
    public AreYouSureDialog setTitle(String _title) {
        this.title = _title;
        return this;
    }

    public AreYouSureDialog setButton(String _text) {
        this.text = _text;
        return this;
    }

    @Override
    void onDialogCreated() {
        this.btnCancel = findViewById(R.id.btnCancel);
        this.btnConfirm = findViewById(R.id.btnConfirm);
        this.txtTitle = findViewById(R.id.txtTitle);

        TextView txtText = findViewById(R.id.txtButton);

        txtText.setText(text);
        this.txtTitle.setText(title);

        // The listener runs before dismiss, so it still sees the dialog as showing. Cancel does
        // not notify the listener.
        btnConfirm.setOnClickListener(v -> {
            listener.onConfirmed();
            dismiss();
        });

        btnCancel.setOnClickListener(v-> this.dismiss());
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_are_you_sure;
    }

    public interface AreYouSureDialogListener
    {
        void onConfirmed();
    }
}
