/*
 * A dialog for typing a story title of up to 36 characters, which opens with the keyboard already
 * showing. Send trims the text, rejects empty input with a toast and otherwise hands the title to
 * the host ChatShareActivity. Cancel only closes the dialog, and setShow can prefill the field
 * once the views are bound.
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
import com.talrivan.newaction.activities.ChatShareActivity;

import tech.selretra.action.R;

public class StoryTitleAddDialog extends ActionBaseDialog {
    public EditText editText;
    public TextView title;
    public TextView sub_title;
    public TextView cancel_send;
    public TextView send_drama;

    public StoryTitleAddDialog(Context context) {
        super(context);
        // Clearing the not-focusable flags lets the dialog's edit text receive keyboard input.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_add_drama;
    }

    @Override
    protected void initViews(Window window) {
        editText = window.findViewById(R.id.edittext);
        // Input is capped at 36 characters; typing or pasting beyond that is cut off by the
        // filter.
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(36)};
        editText.setFilters(inputFilters);

        this.showKeyBoard(editText);
        title = window.findViewById(R.id.title);
        sub_title = window.findViewById(R.id.sub_title);
        title.setText(R.string.story_title);
        sub_title.setText(R.string.story_sub_title);
        sub_title.setHint(R.string.story_sub_title);
        cancel_send = window.findViewById(R.id.cancel_send);
        send_drama = window.findViewById(R.id.send_drama);
        send_drama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString().trim();
                // Whitespace-only input trims to length 0, so the hint text is shown as a toast
                // and the dialog stays open.
                if (content.length() == 0) {
                    ActionApplication.getInstance().showToast(context.getString(R.string.story_sub_title));
                    return;
                }
                editText.getEditableText().clear();
                // The field is cleared before dismissing so the next show starts empty. The
                // context must be a ChatShareActivity, or the cast on the next line throws
                // ClassCastException.
                dissMiss();
                ((ChatShareActivity) context).postStory(content);
            }
        });
        cancel_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissMiss();
            }
        });
    }

    public void showKeyBoard(View editText) {
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The toggle followed by showSoftInput asks for the keyboard twice, so it opens even if
        // the first request is ignored while the view is still gaining focus.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        inputManager.showSoftInput(editText, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    public void show() {
        dlg.show();

    }

    public void setShow(String theater) {
        // editText is assigned in initViews, so before that this call does nothing. The cursor is
        // then placed after the last character.
        if (editText != null) {
            editText.setText(theater);
            editText.setSelection(editText.getText().toString().length());
        }

    }
}
