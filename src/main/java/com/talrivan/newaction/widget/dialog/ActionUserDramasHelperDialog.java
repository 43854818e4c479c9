/*
 * Shows a helper overlay at full screen width, anchored to the top-left, with a half dim behind it
 * and no window animation. Its initViews only disables animations and calls the base
 * clickCloseSelf.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import tech.selretra.action.R;

public class ActionUserDramasHelperDialog extends ActionBaseDialog {

    public ActionUserDramasHelperDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_action_user_dramas_helper;
    }

    @Override
    protected void initViews(Window window) {
        // no_animate makes the overlay show and hide without transition.
        window.setWindowAnimations(R.style.no_animate);
        clickCloseSelf(window);
    }

    @Override
    protected int setDialogWidth() {
        return SCREEN_WIDTH;
    }

    @Override
    protected float setDialogDimAmount() {
        return 0.5f;
    }

    @Override
    protected int setDialogGravity() {
        // The flags are OR-ed so that both apply: vertical placement at the top and horizontal
        // placement at the left.
        return Gravity.TOP | Gravity.LEFT;
    }
}
