/*
 * Generic request callback that parses JSON arrays and objects with Gson into typeOfData. It hands
 * the result to onResponse overloads, which are empty so subclasses can override them. Loading
 * state goes to an optional BaseView when one is given, and otherwise to the activity's progress
 * indicator.
 */
package com.talrivan.newaction.appstart.callback;

import com.google.gson.Gson;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelCallback<T> extends ActionRequestCallback {
    private final Gson gson = new Gson();
    private final BaseActivity activity;
    private final Type typeOfData;
    /**
     * 网络请求状态显示的view，可以置空
     */
    private BaseView view;


    public ModelCallback(BaseActivity activity, Type typeOfData) {
        this.activity = activity;
        this.typeOfData = typeOfData;
    }

    public ModelCallback(BaseActivity activity, Type typeOfData, BaseView view) {
        this.activity = activity;
        this.typeOfData = typeOfData;
        this.view = view;
    }

    @Override
    public void onCallBackArray(JSONArray jsonArray) {
        onResponse((List<T>) gson.fromJson(jsonArray.toString(), typeOfData));
    }

    @Override
    public void onCallBackOb(JSONObject jsonObject) {
        // The cast is unchecked, so typeOfData must describe an object; an array response needs a
        // List type instead.
        onResponse((T) gson.fromJson(jsonObject.toString(), typeOfData));
    }

    public void onResponse(T model) {
    }

    public void onResponse(List<T> modelList) {
    }

    @Override
    public void onStart() {
        if (view != null) {
            view.setLoading();
        } else {
            activity.showProgress();
        }
    }

    @Override
    public void onSuccess() {
        if (view != null) {
            view.setLoadOK();
        }

    }

    @Override
    public void onFailure(int errorCode) {
        if (view != null) {
            view.setLoadError(errorCode);
        }
    }

    @Override
    public void onFinish() {
        // Called whether or not a view was given, so the activity progress is hidden even when the
        // view handled loading.
        activity.hideProgress();
    }

    @Override
    public void onFailureRefresh() {

    }
}
