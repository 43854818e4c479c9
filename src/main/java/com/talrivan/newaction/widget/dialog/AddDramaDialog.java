/*
 * Collects a line of text and sends it to the hosting chat screen. The constructor makes the
 * dialog window focusable for text input, and initViews focuses the field, raises the keyboard and
 * wires the two buttons. Sending requires non-blank text and a context that is a BaseChatActivity.
 * The trimmed text goes to that activity's sendDramaMessage after the dialog has been dismissed.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.chat.BaseChatActivity;

import tech.selretra.action.R;

public class AddDramaDialog extends ActionBaseDialog {

    public TextView cancel_send;
    public TextView send_drama;

    public AddDramaDialog(Context context) {
        super(context);
        //允许弹窗获取焦点并弹出软键盘
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard to be shown when the window gains focus.
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_add_drama;
    }

    @Override
    protected void initViews(Window window) {
        final EditText editText = (EditText) window.findViewById(R.id.edittext);

        showKeyBoard(editText);

        cancel_send = (TextView) window.findViewById(R.id.cancel_send);
        send_drama = (TextView) window.findViewById(R.id.send_drama);

        send_drama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so input of only spaces counts as empty; that case shows a toast and
                // leaves the dialog open.
                String content = editText.getText().toString().trim();
                if (content.length() == 0) {
                    ActionApplication.getInstance().showToast(context.getString(R.string.please_input_drama));
                    return;
                }

                // Cleared before dismissing so a reused instance opens empty; content already
                // holds the text to send.
                editText.getEditableText().clear();

                // The dialog closes before the cast, so a context that is not a BaseChatActivity
                // throws ClassCastException after it is gone.
                dissMiss();

                ((BaseChatActivity) context).sendDramaMessage(content);
            }
        });

        cancel_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dissMiss();
            }
        });

    }

    /**
     * Focus comes first so showSoftInput has a target; the toggle call and then a forced show are
     * both issued to raise the keyboard.
     */
    public void showKeyBoard(View focusView) {
        focusView.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInput(focusView, InputMethodManager.SHOW_FORCED);
    }
    @Override
    public void show() {
        // Shows dlg directly instead of going through the base class's show.
        dlg.show();
    }
}
