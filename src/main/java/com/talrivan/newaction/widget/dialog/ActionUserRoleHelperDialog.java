/*
 * Shows a helper overlay at full screen width, anchored to the bottom, with a half dim and no
 * window animation. Beyond calling the base clickCloseSelf, initViews wires the click_empty view
 * to dismiss the dialog, so tapping that area closes it.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import tech.selretra.action.R;

public class ActionUserRoleHelperDialog extends ActionBaseDialog {

    public ActionUserRoleHelperDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_action_user_role_helper;
    }

    @Override
    protected void initViews(Window window) {
        window.setWindowAnimations(R.style.no_animate);
        // Called before the click_empty listener is set; the extra listener below only adds a
        // dismiss on that one view.
        clickCloseSelf(window);

        // The layout must contain a click_empty view, or the listener call below throws a
        // NullPointerException.
        TextView clickEmtpy = (TextView) window.findViewById(R.id.click_empty);

        clickEmtpy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dissMiss();
            }
        });
    }

    @Override
    protected int setDialogWidth() {
        return SCREEN_WIDTH;
    }

    @Override
    protected float setDialogDimAmount() {
        // Half of full dimming on the 0 to 1 scale.
        return 0.5f;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.BOTTOM;
    }
}
