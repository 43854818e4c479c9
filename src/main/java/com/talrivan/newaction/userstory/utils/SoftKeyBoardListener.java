/*
 * Each global layout of the decor view measures the visible frame. A change of more than
 * KEYBOARD_MIN_HEIGHT pixels against the stored height is reported as show or hide, and that
 * height then becomes the new baseline.
 */
package com.talrivan.newaction.userstory.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出和收起：比较窗口可见区域高度的变化
 */
public class SoftKeyBoardListener {

    /** 可见高度变化超过这个值才算键盘弹出或收起 */
    private static final int KEYBOARD_MIN_HEIGHT = 200;

    private final View rootView;
    /**
     * Last visible height counted as settled; it stays 0 until the first layout.
     */
    private int rootViewVisibleHeight;
    private final OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // 第一次只记下高度
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // For example, with a baseline of 1800, a keyboard that leaves 1000 visible gives
                // keyBoardShow(800) and a new baseline of 1000. Closing back to 1800 gives
                // keyBoardHide(800). A change of 150 is ignored and the baseline is kept.
                if (rootViewVisibleHeight - visibleHeight > KEYBOARD_MIN_HEIGHT) {
                    if (SoftKeyBoardListener.this.listener != null) {
                        SoftKeyBoardListener.this.listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > KEYBOARD_MIN_HEIGHT) {
                    if (SoftKeyBoardListener.this.listener != null) {
                        SoftKeyBoardListener.this.listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * 给 activity 的窗口加上软键盘监听
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The instance is reachable only through the layout listener it registered, so nothing is
        // kept here.
        new SoftKeyBoardListener(activity, listener);
    }

    public interface OnSoftKeyBoardChangeListener {
        /** @param height 键盘高度 */
        void keyBoardShow(int height);

        /** @param height 键盘高度 */
        void keyBoardHide(int height);
    }
}
