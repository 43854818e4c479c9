/*
 * Builds its view in code rather than from a layout: a default, indeterminate ProgressBar inside a
 * FrameLayout, with the window's look left to the theme passed in.
 */
package com.talrivan.newaction.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The loading dialog of BaseActivity and BaseFragment: a spinning progress bar in the given
 * dialog theme.
 */
public class ActionProgressDialog extends Dialog {

    public ActionProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog.onCreate runs on the first show, so this view is built only then.
        FrameLayout root = new FrameLayout(getContext());
        ProgressBar progressBar = new ProgressBar(getContext());
        root.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
