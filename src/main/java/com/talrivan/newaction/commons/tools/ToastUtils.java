/*
 * Static forwarders to ActionApplication.showToast.
 */
package com.talrivan.newaction.commons.tools;

import com.talrivan.newaction.ActionApplication;

/**
 * Toasts shown through the application context, so they work from views, presenters and request
 * callbacks that hold no activity.
 */
public class ToastUtils {

    public static void makeToast(String text) {
        ActionApplication.getInstance().showToast(text);
    }

    public static void makeToast(int resId) {
        // The resource is resolved to text first, so both overloads show through one path.
        makeToast(ActionApplication.getInstance().getString(resId));
    }
}
