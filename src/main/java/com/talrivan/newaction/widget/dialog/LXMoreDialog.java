/*
 * Builds a small pop-up menu pinned near a screen corner and fills it with tappable rows. Each
 * show variant creates a fresh AlertDialog, shows it, swaps in the menu layout, then sizes and
 * offsets the window from the inherited SCREEN_WIDTH and density; initViews then captures the row
 * container. addItem inflates rows into that container, so rows can only be added after a show
 * call, and each new show starts with an empty menu. Tapping an enabled row closes the menu before
 * its listener runs.
 */
package com.talrivan.newaction.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivan.newaction.base.BaseDialog;
import com.talrivan.newaction.utils.DisplayUtil;

import tech.selretra.action.R;

public class LXMoreDialog extends BaseDialog {


    /**
     * Row container found by initViews; it stays null until the first show, so calling addItem
     * earlier throws a NullPointerException.
     */
    private LinearLayout content_ll;

    public LXMoreDialog(Context context) {
        super(context);
    }

    public void show() {
        // Every call builds a new dialog and replaces the one held in dlg, so listeners set on the
        // previous instance do not carry over.
        dlg = new AlertDialog.Builder(context, R.style.dialog).create();
        // The dialog is shown before its window content is set, so the custom layout takes the
        // place of the default AlertDialog content.
        dlg.show();

        Window window = dlg.getWindow();
        window.setContentView(R.layout.more_dialog);

        // With RIGHT|TOP gravity, params.x and params.y count inward from the right and top edges
        // rather than from the left.
        window.setGravity(Gravity.RIGHT | Gravity.TOP);

        //获得dialog的window窗口
        Window dialogWindow = dlg.getWindow();

        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Width is 9/20 of the screen; multiplying before dividing keeps integer precision, e.g.
        // 1080 * 9 / 20 = 486 px.
        params.width = SCREEN_WIDTH * 9 / 20;
        // Places the menu 48 dp below the top edge, converted to pixels for the current density.
        params.y = DisplayUtil.dip2px(48f, density);
        dlg.setCanceledOnTouchOutside(true);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.2f;
        dialogWindow.setAttributes(params);
        initViews(dialogWindow);
    }

    public void show(int x, int y) {
        dlg = new AlertDialog.Builder(context, R.style.dialog).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.more_dialog);
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        Window dialogWindow = dlg.getWindow();

        // Unlike the other variants, this one keeps 10 dp of right padding inside the window and
        // dims the background more heavily (0.4).
        dialogWindow.getDecorView().setPadding(0, 0, DisplayUtil.dip2px(10f, density), 0);

        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = SCREEN_WIDTH * 9 / 20;
        // x and y are taken in dp and converted to pixels, so callers pass density-independent
        // offsets.
        params.y = DisplayUtil.dip2px(y, density);
        params.x = DisplayUtil.dip2px(x, density);
        dlg.setCanceledOnTouchOutside(true);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.4f;
        dialogWindow.setAttributes(params);
        initViews(dialogWindow);
    }

    public void show(int x, int y, int left,int right) {
        dlg = new AlertDialog.Builder(context, R.style.dialog).create();
        dlg.show();

        Window window = dlg.getWindow();
        window.setContentView(R.layout.more_dialog);

        window.setGravity(Gravity.RIGHT | Gravity.TOP);

        //获得dialog的window窗口
        Window dialogWindow = dlg.getWindow();

        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        // 宽度为屏幕宽度的 left/right
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Width is the fraction left/right of the screen, e.g. left 1 and right 3 on a 1080 px
        // screen give 360 px; right must be non-zero, or the integer division throws
        // ArithmeticException.
        params.width = SCREEN_WIDTH * left / right;
        params.y = DisplayUtil.dip2px(y, density);
        params.x = DisplayUtil.dip2px(x, density);
        dlg.setCanceledOnTouchOutside(true);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.2f;
        dialogWindow.setAttributes(params);
        initViews(dialogWindow);
    }

    public void show(int x, int y, int left,int right,int gravity) {
        dlg = new AlertDialog.Builder(context, R.style.dialog).create();
        dlg.show();

        Window window = dlg.getWindow();
        window.setContentView(R.layout.more_dialog);

        // The caller's gravity decides which edges the x and y offsets are measured from.
        window.setGravity(gravity);

        //获得dialog的window窗口
        Window dialogWindow = dlg.getWindow();

        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        // 宽度为屏幕宽度的 left/right
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = SCREEN_WIDTH * left / right;
        params.y = DisplayUtil.dip2px(y, density);
        params.x = DisplayUtil.dip2px(x, density);
        dlg.setCanceledOnTouchOutside(true);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.2f;
        dialogWindow.setAttributes(params);
        initViews(dialogWindow);
    }

    private void initViews(Window window) {
        content_ll = (LinearLayout) window.findViewById(R.id.more_content);
    }

    public void addItem(String buttonName, final boolean eneable, View.OnClickListener onClickListener, boolean showLine) {
        // -1 is the no-icon value that the overload below checks for.
        addItem(buttonName, eneable, -1, onClickListener, showLine);
    }

    //新增item
    public void addItem(String buttonName, final boolean eneable, int img, final View.OnClickListener onClickListener, boolean showLine) {
        View v = LayoutInflater.from(context).inflate(R.layout.more_content_item, null);

        TextView more_text = (TextView) v.findViewById(R.id.more_text);
        ImageView more_icon = (ImageView) v.findViewById(R.id.more_icon);
        // Any value other than -1 is used as a drawable resource id.
        if (img != -1) {
            more_icon.setVisibility(View.VISIBLE);
            more_icon.setImageResource(img);
        } else {
            more_icon.setVisibility(View.GONE);
        }

        more_text.setText(buttonName);
        // A disabled row keeps the menu open and only shows a short toast. An enabled row
        // dismisses the menu first, so the listener runs while the menu is already closing.
        v.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     if (eneable) {
                                         dismiss();
                                         onClickListener.onClick(v);
                                     } else {
                                         Toast.makeText(context, "\u656c\u8bf7\u671f\u5f85", Toast.LENGTH_SHORT).show();
                                     }
                                 }
                             }
        );
        if (showLine) {
            v.findViewById(R.id.line).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.line).setVisibility(View.GONE);
        }

        // Rows are stacked in call order, each below the ones added before it.
        content_ll.addView(v);
    }


    private void dismiss() {
        if (dlg != null) {
            dlg.dismiss();
        }
    }


    /**
     * Only reaches the dialog built by the latest show. Before any show it does nothing, and it
     * must be called again after each new show.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dlg != null) {
            dlg.setOnDismissListener(listener);
        }
    }


}
