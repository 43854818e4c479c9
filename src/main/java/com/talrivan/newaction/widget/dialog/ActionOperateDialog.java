/*
 * Menu dialog of icon-and-text items that fade in one by one. Each addItem inflates a row, starts
 * its fade after the given startOffset and appends it to the container. Tapping an item or the
 * root background dismisses the dialog, and an item also forwards the tap to its listener.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivan.newaction.utils.ActionUtils;

import tech.selretra.action.R;

public class ActionOperateDialog extends ActionBaseDialog {
    /**
     * Fade duration in milliseconds for each item. Because it is static, a change applies to every
     * later addItem call.
     */
    public static long SHOW_TIME = 75;
    private LinearLayout itemContainer;
    private LinearLayout root_dialog;

    public ActionOperateDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_action_operate;
    }

    @Override
    protected void initViews(Window window) {
        itemContainer = (LinearLayout) window.findViewById(R.id.layout);
        root_dialog = (LinearLayout) window.findViewById(R.id.root_dialog);
        root_dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dissMiss();
            }
        });

    }

    @Override
    protected int setDialogStyle() {
        return R.style.dialog_new;
    }

    public void addItem(int txt, int iconRes, final View.OnClickListener onClickListener, boolean last, long startOffset) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_operate, null);
        LinearLayout item = (LinearLayout) view.findViewById(R.id.item);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView text = (TextView) view.findViewById(R.id.text);

        // Fades from invisible to opaque over SHOW_TIME and holds the end state. Offsets of 0, 75
        // and 150 make three items appear in turn.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(SHOW_TIME);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setStartOffset(startOffset);
        view.startAnimation(alphaAnimation);

        icon.setImageDrawable(new BitmapDrawable(context.getResources(),ActionUtils.readBitMap(context,iconRes)));
        text.setText(txt);
        // The cast assumes the icon's parent in item_view_operate is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
        // The last item gets no top margin; every other item gets the height_s dimension.
        if (last) {
            layoutParams.topMargin = 0;

        } else {
            layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.height_s);
        }

        item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dissMiss();
                // Called without a null check, so a listener must be given.
                onClickListener.onClick(v);
            }
        });
        itemContainer.addView(view);
    }

    @Override
    protected float setDialogDimAmount() {
        // Much darker than the 0.6 default in ActionBaseDialog.
        return 0.9f;
    }

}
