/*
 * Shows a popup in the bottom-right corner offering image, voice or cancel, and reports the choice
 * to MainActivity through postAction: 0 for image, 1 for voice and -1 for cancel or dismissal.
 * Each call to show() builds a new AlertDialog, and initViews wires its three buttons to onClick,
 * which reports the choice and then closes the dialog. isShowing tracks the dialog from show()
 * until its dismiss listener runs.
 */
package com.talrivan.newaction.moment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.base.BaseDialog;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;

import tech.selretra.action.R;

public class MomentPostDialog extends BaseDialog implements View.OnClickListener {

    private MainActivity activity;

    private boolean isShowing;

    private AlertDialog dlg;

    private BaseSwipeRefreshFragment fragment;

    /**
     * Only this constructor sets activity, and the context must be a MainActivity or the cast
     * throws.
     */
    public MomentPostDialog(Context context) {
        super(context);
        this.activity = (MainActivity) context;
    }

    /**
     * With this constructor activity stays null, so button presses and dismissal close the dialog
     * without reporting anything.
     */
    public MomentPostDialog(Context context, BaseSwipeRefreshFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    public void show() {

        dlg = new AlertDialog.Builder(context, R.style.dialog)
                .create();
        dlg.show();
        isShowing = true;
        Window window = dlg.getWindow();
        window.setContentView(R.layout.moment_post_dialog);
        window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        Window dialogWindow = dlg.getWindow();
        View rootView = dialogWindow.getDecorView();
        // Clearing the decor view's padding lets the layout reach the window edges in its
        // bottom-right corner.
        rootView.setPadding(0, 0, 0, 0);
        dlg.setCanceledOnTouchOutside(true);
        // Runs on every dismissal, whether from a button, disMiss() or a touch outside, so the
        // flag is reset and -1 is reported in each case.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
                if (activity != null) {
                    activity.postAction(-1);
                }
            }
        });
        initViews(dialogWindow);

    }

    protected void initViews(Window window) {

        Button postImage = (Button) window.findViewById(R.id.post_image);
        Button postVoice = (Button) window.findViewById(R.id.post_voice);
        Button postCancel = (Button) window.findViewById(R.id.post_cancel);

        postImage.setOnClickListener(this);
        postVoice.setOnClickListener(this);
        postCancel.setOnClickListener(this);

    }

    /**
     * Does nothing before show(), since dlg is still null then.
     */
    public void disMiss() {

        if (dlg != null) {
            dlg.dismiss();
        }

    }

    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.post_image) {
            if (activity != null) {
                activity.postAction(0);
            }
        } else if (viewId == R.id.post_voice) {
            if (activity != null) {
                activity.postAction(1);
            }
        }else if (v.getId() == R.id.post_cancel) {
            if (activity != null) {
                activity.postAction(-1);
            }
        }
        // Any choice closes the popup (its dismissal reports -1 once more, which changes nothing).
        disMiss();

    }
}
