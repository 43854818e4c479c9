/*
 * Base for dialogs that build and show themselves in the constructor. It reads the screen width,
 * creates an AlertDialog with the style from setDialogStyle and shows it. It then installs the
 * layout from setContentView, applies the size, gravity, cancel and dim hooks to the window, and
 * calls initViews last. Subclasses change behaviour by overriding these hooks, and their chained
 * setters work on views found in initViews; dissMiss and show wrap the dialog and catch
 * exceptions.
 */
package com.talrivan.newaction.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import tech.selretra.action.R;

public abstract class ActionBaseDialog {
    /**
     * Filled with the default display's widthPixels by getDimension before the dialog is built, so
     * width hooks can use it.
     */
    protected int SCREEN_WIDTH;//屏幕的宽
    protected float density;
    public AlertDialog dlg;
    protected Context context;

    /**
     * The hooks run from this super constructor, before subclass field initializers. A subclass
     * field that has an explicit initializer would be reset after initViews assigns it.
     */
    public ActionBaseDialog(Context context) {
        this.context = context;
        getDimension();
        try {
            dlg = new AlertDialog.Builder(context, setDialogStyle()).create();
            // Shown before setContentView so the window content is replaced after the AlertDialog
            // has set up its own. If show throws BadTokenException, the remaining steps are
            // skipped, initViews included.
            dlg.show();
            Window window = dlg.getWindow();
            window.setContentView(setContentView());
            window.setGravity(setDialogGravity());
            Window window1 = dlg.getWindow();
            WindowManager.LayoutParams lp = window1.getAttributes();
            lp.width = setDialogWidth();
            dlg.setCancelable(setCanceled());
            dlg.setCanceledOnTouchOutside(setCanceledOnTouchOutside());
            lp.height = setDialogHeight();
            lp.dimAmount = setDialogDimAmount();
            window1.setAttributes(lp);
            initViews(window1);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置dialog的style
     */
    protected int setDialogStyle() {
        return R.style.dialog;
    }

    /**
     * 初始化各个控件
     */
    protected abstract void initViews(Window window);

    /**
     *
     * @return 设置contentView
     */
    protected abstract int setContentView();

    /**
     *
     * @return 设置dialog是否可以用返回键取消，默认为true
     */
    protected boolean setCanceled() {
        return true;
    }

    /**
     *
     * @return 设置是否在dialog之外触摸使其消失，默认为true
     */
    protected boolean setCanceledOnTouchOutside() {
        return true;
    }

    /**
     *
     * @return 设置dialog的宽度，默认为屏幕宽度的85%
     */
    protected int setDialogWidth() {
        // Multiplies before dividing to keep integer precision: a 1080 px screen gives 1080*17/20
        // = 918.
        return SCREEN_WIDTH * 17 / 20;
    }

    /**
     * 设置dialog的高度
     * @return 默认为wrap_content
     */
    protected int setDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 设置遮罩层亮度
     * @return 默认为0.6f
     */
    protected float setDialogDimAmount() {
        return 0.6f;
    }

    /**
     * 设置gravity
     * @return 默认为居中
     */
    protected int setDialogGravity() {
        return Gravity.CENTER;
    }

    /**
     * 获取屏幕的宽度和密度
     */
    private void getDimension() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH = dm.widthPixels;
        density = dm.density;
    }

    public void dissMiss() {
        try {
            if (dlg != null) {
                dlg.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击根布局关闭弹框
     */
    protected void clickCloseSelf(Window window) {
        // Needs a view with id rootLay in the content layout; tapping it dismisses the dialog.
        window.findViewById(R.id.rootLay).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dissMiss();
            }
        });
    }

    public void show() {
        try {
            if (dlg != null) {
                dlg.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
