/*
 * Vertical action list dialog. Callers chain setTitle and addItem, and each call inflates a row
 * into the dialog_choose container in call order. Clicking an item dismisses the dialog before
 * forwarding to the caller's listener.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import tech.selretra.action.R;

public class ActionChooseDialog extends ActionBaseDialog {
    private LinearLayout dialog_choose;

    public ActionChooseDialog(Context context) {
        super(context);

    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_action_choose;
    }

    @Override
    protected void initViews(Window window) {
        dialog_choose = (LinearLayout) window.findViewById(R.id.dialog_choose);
    }

    @Override
    protected int setDialogWidth() {
        // 75% of the screen width, e.g. 1080 px gives 810.
        return SCREEN_WIDTH * 3 / 4;
    }

    public ActionChooseDialog setTitle(int id) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_title, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(id);
        dialog_choose.addView(view);
        return this;
    }

    public ActionChooseDialog addItem(int res, View.OnClickListener onClickListener) {
        return addItem(res, onClickListener, false);

    }

    public ActionChooseDialog addItem(int res, View.OnClickListener onClickListener, boolean lastItem) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_item, null);
        TextView it = (TextView) view.findViewById(R.id.item_text);
        it.setText(res);
        // Dismisses before running the listener. The listener is called without a null check, so
        // it must be non-null.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dissMiss();
                onClickListener.onClick(v);
            }
        });
        dialog_choose.addView(view);
        // Only the row flagged lastItem loses its text background; the two-argument overload
        // always passes false.
        if (lastItem) {
            it.setBackground(null);
        }
        return this;
    }

    public ActionChooseDialog setCancelable(boolean canCancel) {
        // Overrides the cancel settings the base constructor applied from setCanceled and
        // setCanceledOnTouchOutside, so call it after construction.
        dlg.setCancelable(canCancel);
        return this;
    }

    public ActionChooseDialog setCanceledOnTouchOutside(boolean canCancel) {
        dlg.setCanceledOnTouchOutside(canCancel);
        return this;
    }

    @Override
    protected float setDialogDimAmount() {
        return 0.4f;
    }

}
