/*
 * Network callback for BaseRefreshActivity screens that parses array or object responses with Gson
 * into the given type. It drives the activity's refresh view: loading starts on onStart, and
 * failure shows an error. A single model stops loading, and a null or empty list shows the empty
 * state. Subclasses override the onResponse overloads to use the data.
 */
package com.talrivan.newaction.appstart.callback;

import com.google.gson.Gson;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseRefreshActivity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelCallBackForRefresh<T> extends ActionRequestCallback {
    private final Gson gson = new Gson();
    private final BaseRefreshActivity activity;
    private final Type typeOfData;

    public ModelCallBackForRefresh(BaseRefreshActivity activity, Type typeOfData) {
        this.activity = activity;
        this.typeOfData = typeOfData;
    }

    @Override
    public void onCallBackArray(JSONArray jsonArray) {
        // typeOfData must be a list type here; the List<T> cast selects the list overload at
        // compile time, and a null or empty result reaches setEmptyLoad.
        onResponse((List<T>) gson.fromJson(jsonArray.toString(), typeOfData));
    }

    @Override
    public void onCallBackOb(JSONObject jsonObject) {
        onResponse((T) gson.fromJson(jsonObject.toString(), typeOfData));
    }

    public void onResponse(T model) {
        activity.view.stopLoading();
    }

    public void onResponse(List<T> modelList) {
        if (modelList == null || modelList.isEmpty()) {
            activity.view.setEmptyLoad();
        }
    }

    @Override
    public void onStart() {
        activity.view.startLoading();
    }

    @Override
    public void onFailure(int errorCode) {
        activity.view.loadError();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailureRefresh() {

    }
}
