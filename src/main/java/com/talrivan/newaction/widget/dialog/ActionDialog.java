/*
 * Two-button confirm dialog. After construction, callers chain setters to fill the big title,
 * content text and button labels. Each button dismisses the dialog before forwarding to its
 * optional listener.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import tech.selretra.action.R;

public class ActionDialog extends ActionBaseDialog {
    private TextView cancel, ok, big_title;
    private TextView title;

    public ActionDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_action_dialog;
    }

    @Override
    protected void initViews(Window window) {
        cancel = (TextView) window.findViewById(R.id.cancel);
        ok = (TextView) window.findViewById(R.id.ok);
        big_title = (TextView) window.findViewById(R.id.big_title);
        // The view with id title holds the body text set by setContentRes; the heading is
        // big_title.
        title = (TextView) window.findViewById(R.id.title);
    }

    /**
     * Precondition: call after the constructor, since cancel is found in initViews. A null
     * listener makes the button only dismiss the dialog.
     */
    public ActionDialog setCancelClickListener(int resId, final View.OnClickListener onClickListener) {
        cancel.setText(resId);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dissMiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        return this;
    }

    public ActionDialog setOkClickListener(int resId, final View.OnClickListener onClickListener) {
        ok.setText(resId);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dissMiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * 设置大标题
     */
    public ActionDialog setBigTitle(int bigTitel) {
        // TextView reads the int overload as a string resource id and the String overload as
        // literal text.
        big_title.setText(bigTitel);
        return this;
    }

    public ActionDialog setBigTitle(String bigTitel) {
        big_title.setText(bigTitel);
        return this;
    }

    public ActionDialog setContentRes(String res) {
        title.setText(res);

        return this;
    }

    public ActionDialog setContentRes(int res) {
        title.setText(res);
        return this;
    }
}
