/*
 * Holds the activity that a presenter works for, given when it is built.
 */
package com.talrivan.newaction.base;

public class BasePresenter {
    public BaseActivity mActivity;

    public BasePresenter(BaseActivity activity){
        mActivity = activity;
    }

}
