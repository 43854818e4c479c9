/*
 * Reports the start, success or failure of a data request, and passes the results as varargs.
 */
package com.talrivan.newaction.legacy.interfaces;

/**
 * Callback of a data request: start, success or failure with a code, and the produced data as
 * arguments of onCallBack.
 */
public interface DataRequestHandler {
    void onStart();

    void onSuccess();

    void onFailure(int code);

    void onCallBack(Object... data);
}
