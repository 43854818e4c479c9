/*
 * Shows a fixed message dialog that cannot be cancelled, with one button whose text and click
 * handling the caller supplies. onCreate inflates the layout and looks up the views, and it runs
 * only when the dialog is first shown. So setMsgTxt and setButtonOnClickListener must be called
 * after show, or they hit null fields.
 */
package com.talrivan.newaction.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import tech.selretra.action.R;

public class NewCompleteDialog extends AlertDialog {


    private TextView msgTextView;
    private Button submitButton;

    public NewCompleteDialog(Context context) {
        super(context);
    }

    protected NewCompleteDialog(Context context, int theme) {
        super(context, theme);
    }

    protected NewCompleteDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_complete);

        msgTextView = (TextView) findViewById(R.id.msg_TextView);
        submitButton = (Button) findViewById(R.id.submit_Button);

        // Back cannot close it, so the button listener is the caller's only way to dismiss it.
        setCancelable(false);
    }


    public void setMsgTxt(String msg) {
        msgTextView.setText(msg);
    }

    public void setButtonOnClickListener(View.OnClickListener listener) {
        submitButton.setOnClickListener(listener);
    }

}
