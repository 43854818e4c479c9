/*
 * Single-method callback that hands one int back to its caller.
 */
package com.talrivan.newaction.legacy.interfaces;

/**
 * A plain callback carrying one int, e.g. the clicked position or a refresh request.
 */
public interface CallBackHandler {
    void onCallBack(int position);
}
