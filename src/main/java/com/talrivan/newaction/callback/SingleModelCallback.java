/*
 * Shows the activity's progress indicator when a request starts and hides it when the request
 * finishes, skipping both when the activity is null; failure and success do nothing.
 */
package com.talrivan.newaction.callback;

import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;

public class SingleModelCallback  extends ActionRequestCallback{
    private final BaseActivity activity;

    public SingleModelCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (activity != null) {
            activity.showProgress();
        }
    }

    @Override
    public void onFinish() {
        if (activity != null) {
            activity.hideProgress();
        }
    }

    @Override
    public void onFailure(int i) {

    }

    @Override
    public void onSuccess() {

    }

}
