/*
 * Shows a helper overlay that spans the full screen width, is pinned to the top and fills the
 * window height. A half dim sits behind it and it has no open or close animation. initViews only
 * switches off window animations and passes the window to the base clickCloseSelf.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import tech.selretra.action.R;

public class ActionUserChatHelperDialog extends ActionBaseDialog {

    public ActionUserChatHelperDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_action_user_chat_helper;
    }

    @Override
    protected void initViews(Window window) {
        // no_animate replaces the window's enter and exit animations, so the overlay appears and
        // disappears instantly.
        window.setWindowAnimations(R.style.no_animate);
        clickCloseSelf(window);
    }

    @Override
    protected int setDialogWidth() {
        return SCREEN_WIDTH;
    }

    @Override
    protected float setDialogDimAmount() {
        // Half of full dimming on the 0 to 1 scale that dim amounts use.
        return 0.5f;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.TOP;
    }

    @Override
    protected int setDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
