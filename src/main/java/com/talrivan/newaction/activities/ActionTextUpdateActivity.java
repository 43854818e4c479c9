/*
 * A generic single-field editor: the caller passes old_text, title, singleLine, maxLength and hint
 * extras and gets the trimmed text back as "newText" with RESULT_OK. Save is enabled only while
 * the trimmed text is non-empty and differs from the old text. Back, either from the title bar or
 * the system, asks for confirmation only when the text has changed.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.widget.dialog.ActionDialog;

import tech.selretra.action.R;

public class ActionTextUpdateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Protected, along with newText, so that subclasses can read the edit and override save.
     */
    protected EditText action_text_edit;
    private String oldText;
    protected String newText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must pass old_text, because updateRightBtnStatus calls oldText.equals and would
        // throw on null.
        oldText = getIntent().getStringExtra("old_text");
        String titleText = getIntent().getStringExtra("title");
        boolean singleLine = getIntent().getBooleanExtra("singleLine", false);
		// Callers need to pass a positive maxLength; with the default 0, the LengthFilter accepts
		// no typed characters.
		int maxLength = getIntent().getIntExtra("maxLength", 0);
        String hint = getIntent().getStringExtra("hint");
        setContentView(R.layout.activity_action_text_update);
        initTitlebar(titleText);
        btn_back.setOnClickListener(this);
        initRightTitle(R.string.save, this);
        action_text_edit = findViewById(R.id.action_text_edit);
        action_text_edit.setSingleLine(singleLine);
        action_text_edit.setText(oldText);
        action_text_edit.setHint(hint);
		action_text_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		action_text_edit.requestFocus();
        showKeyBoard(action_text_edit);
        // Puts the cursor after the prefilled text.
        action_text_edit.setSelection(action_text_edit.getText().length());
        action_text_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRightBtnStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sets the initial state; the prefilled text equals oldText, so save starts out disabled.
        updateRightBtnStatus();
    }

    private void updateRightBtnStatus() {
        newText = action_text_edit.getText().toString().trim();
        // Compares trimmed text with the untrimmed old text: with old "abc", typing "abc " trims
        // to "abc" and keeps save disabled.
        rightText.setEnabled(!oldText.equals(newText) && newText.length() != 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_right_text) {
            save();
        } else if (id == R.id.btn_back) {
            showConfirmDialog();
        }
    }

    public void showKeyBoard(View editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is closed explicitly.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    private void showConfirmDialog() {
        newText = action_text_edit.getText().toString().trim();
        // An old text with trailing spaces never equals the trimmed new text, so backing out
        // unchanged still shows the dialog.
        if (newText.equals(oldText)) {
            finish();
        } else {
            // "Give up" closes without a result; "continue editing" only closes the dialog.
            new ActionDialog(ActionTextUpdateActivity.this)
                    .setCancelClickListener(R.string.give_up_update, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).setOkClickListener(R.string.continue_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // do nothing
                }
            });
        }
    }

    protected void save() {
        newText = action_text_edit.getText().toString().trim();
        // Empty text finishes without setResult, so the caller receives the default
        // RESULT_CANCELED.
        if (!TextUtils.isEmpty(newText)) {
            Intent intent = new Intent();
            intent.putExtra("newText", newText);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Sends system back through the same unsaved-changes check as the title bar back button.
        showConfirmDialog();
    }

}
