/*
 * Dialog with a single text field, used to collect one string. Setters fill in the title, the hint
 * and, optionally, prefilled text. Confirm (the button or the Enter key) passes the text to the
 * listener, hides the keyboard and closes. Cancel only hides the keyboard and closes. After
 * show(), a short delay focuses the field, opens the keyboard and selects all the text.
 */
package com.caldeno.music.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldeno.music.R;

public class SingleInputDialog extends BaseDialog
{
    private SingleInputDialogListener singleInputDialogListener;
    private EditText eTxt;
    private String hint;
    private TextView txtTitle;
    private String title;
    private boolean setHintAsText = false;

    private ImageView btnCancel;
    private ImageView btnConfirm;

    public SingleInputDialog(@NonNull Activity activity, SingleInputDialogListener listener)
    {
        super(activity);
        this.singleInputDialogListener = listener;
    }

    /**
     * Copies the hint into the field as its initial text, so the user edits an existing value
     * instead of typing from scratch.
     */
    public SingleInputDialog setSetHintAsText()
    {
        //Set Property Of Hint To Text
        setHintAsText = true;
        return this;
    }

    public SingleInputDialog setHint(String _hint) {
        this.hint = _hint;
        return this;
    }

    public SingleInputDialog setTitle(String _title) {
        this.title = _title;
        return this;
    }

    @Override
    void onDialogCreated() {
        this.btnCancel = findViewById(R.id.btnCancel);
        this.btnConfirm = findViewById(R.id.btnConfirm);
        this.eTxt = findViewById(R.id.etxtName);
        this.txtTitle = findViewById(R.id.txtTitle);

        eTxt.setHint(hint);

        //If Set Text As Hint
        if(setHintAsText){
            eTxt.setText(hint);
        }

        txtTitle.setText(title);

        btnConfirm.setOnClickListener(v -> {
            // The listener receives the raw field text, which may be empty. Hiding the keyboard
            // before dismiss uses the field's window token while the window still exists.
            singleInputDialogListener.onInputConfirmed(eTxt.getText().toString());
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(eTxt.getWindowToken(), 0);
            }
            dismiss();
        });

        btnCancel.setOnClickListener(v-> {
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(eTxt.getWindowToken(), 0);
            }
            this.dismiss();
        });

        eTxt.setOnKeyListener((v, keyCode, event) -> {
            // Acts only on ACTION_DOWN, so one Enter press confirms once. The event is consumed,
            // so no newline is added to the field.
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_ENTER) {
                btnConfirm.performClick();
                return true;
            }
            return false;
        });
    }

    @Override
    public void show()
    {
        // super.show() runs onDialogCreated first, so eTxt is bound before the delayed task below
        // uses it.
        super.show();

        Handler handler = new Handler();
        // The 100 ms delay runs after the dialog has started showing. selectAll means the first
        // keystroke replaces any prefilled text. The Handler posts to the looper of the thread
        // that called show().
        handler.postDelayed(() -> {
            eTxt.requestFocus();
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(eTxt, InputMethodManager.SHOW_FORCED);
            }
            eTxt.selectAll();
        }, 100);
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_single_input;
    }

    public interface SingleInputDialogListener
    {
        void onInputConfirmed(String inputData);
    }
}
