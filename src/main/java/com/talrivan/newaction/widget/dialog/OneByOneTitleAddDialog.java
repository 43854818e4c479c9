/*
 * Collects a short title with the keyboard raised and hands it to the hosting
 * InputOneByOneActivity. The constructor adjusts the dialog's window, which already exists by
 * then, so the text field can take keyboard focus. initViews limits the input, shows the keyboard
 * and wires up send and cancel. Send rejects blank input; otherwise it clears the field, closes
 * the dialog and posts the trimmed text.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.userstory.activity.InputOneByOneActivity;

import tech.selretra.action.R;

public class OneByOneTitleAddDialog extends ActionBaseDialog {

    public OneByOneTitleAddDialog(Context context) {
        super(context);

        // Clearing these flags lets the window take input-method focus, so the EditText can
        // receive the keyboard.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_add_drama;
    }

    public EditText editText;
    public TextView title;
    public TextView sub_title;
    public TextView cancel_send;
    public TextView send_drama;

    @Override
    protected void initViews(Window window) {
        editText = (EditText) window.findViewById(R.id.edittext);
        // Caps input at 36 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(36)});
        showKeyBoard(editText);
        title = (TextView) window.findViewById(R.id.title);
        sub_title = (TextView) window.findViewById(R.id.sub_title);
        title.setText(R.string.one_by_one_title);
        sub_title.setText(R.string.one_by_one_sub_title);
        sub_title.setHint(R.string.one_by_one_sub_title);

        cancel_send = (TextView) window.findViewById(R.id.cancel_send);
        send_drama = (TextView) window.findViewById(R.id.send_drama);
        send_drama.setOnClickListener(v -> {
                    String s = editText.getText().toString().trim();


                    // Input that is empty after trimming keeps the dialog open and shows the
                    // sub-title text as a toast.
                    if (s.length() == 0) {
                        ActionApplication.getInstance().showToast(context.getString(R.string.one_by_one_sub_title));
                        return;
                    }

                    editText.getEditableText().clear();
                    // Closes before posting. The context cast below means the dialog only works
                    // inside InputOneByOneActivity; any other host throws ClassCastException.
                    dissMiss();
                    ((InputOneByOneActivity) context).post(s);
                }
        );
        cancel_send.setOnClickListener(v -> dissMiss());

    }


    public void showKeyBoard(View view) {
        // Focus is requested first so the keyboard calls that follow attach to this view.
        view.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);

    }

    @Override
    public void show() {
        dlg.show();
    }


    public void setShow(String string) {
        editText.setHint("\u8f93\u5165\u63a5\u9f99\u6807\u9898");
        if (editText != null) {
            // Fills in the given text, then moves the cursor to its end so typing continues from
            // there.
            editText.setText(string);
            ((EditText) editText).setSelection(editText.getText().toString().length());
        }
    }
}
