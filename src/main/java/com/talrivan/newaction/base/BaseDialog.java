/*
 * Reads the display metrics once, at construction; subclasses size their windows from these stored
 * values, which are not refreshed later.
 */
package com.talrivan.newaction.base;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Base of the dialogs that build their own AlertDialog when shown: it holds the context, the
 * dialog once built, and the screen width and density for sizing the window.
 */
public class BaseDialog {
    protected Context context;
    protected AlertDialog dlg;
    protected int SCREEN_WIDTH;//屏幕的宽
    protected float density;

    public BaseDialog(Context context) {
        this.context = context;
        // These are pixels and a scale factor: a screen 1080 px wide at density 3.0 is 360dp wide.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH = dm.widthPixels;
        density = dm.density;
    }
}
