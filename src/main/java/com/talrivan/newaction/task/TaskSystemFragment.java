/*
 * Shows the task list with swipe refresh: requestData asks ActionApi for tasks through the base
 * class's mHandler, loadDataFromJsonObjectOrJsonArray turns the reply into TaskModel objects, and
 * ActionTasksAdapter draws the rows. A header above the list shows the total count, which both the
 * parser and addHeaderView write to the header's text view.
 */
package com.talrivan.newaction.task;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.selretra.action.R;

public class TaskSystemFragment extends BaseSwipeRefreshFragment<TaskModel> {

    /**
     * Kept in a field because the header may be inflated before or after the first reply;
     * whichever comes second still shows the stored value.
     */
    private int totalCount;
    TextView tvCount;

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(int position, TaskModel item) {

    }

    @Override
    protected List<TaskModel> loadDataFromJsonObjectOrJsonArray(Object object) {
        // Expects a JSONObject with an int totalCount and a tasks array; a non-JSONObject argument
        // throws ClassCastException here, outside the try.
        JSONObject jsonObject = (JSONObject) object;
        List<TaskModel> result = new ArrayList<>();
        try {
            totalCount = jsonObject.getInt("totalCount");
            // Null until addHeaderView runs, in which case the value waits in totalCount.
            if (tvCount != null) {
                tvCount.setText(String.valueOf(totalCount));
            }
            JSONArray tasks = jsonObject.getJSONArray("tasks");
            Gson gson = new Gson();
            TypeToken<List<TaskModel>> typeToken = new TypeToken<List<TaskModel>>() {
            };
            // The array is serialised back to a string so Gson can map each element onto TaskModel
            // fields by name; result is replaced only if this line is reached.
            result = gson.fromJson(String.valueOf(tasks), typeToken.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public CommonAdapter<TaskModel> getAdapter() {
        return new ActionTasksAdapter(getContext(), R.layout.item_action_tasks);
    }

    @Override
    protected void requestData() {
        ActionApi.getTasks(mHandler);
    }

    @Override
    protected void addHeaderView() {
        // Inflated with no parent, so the header's root layout parameters come from the list when
        // it is added.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_of_task_system, null);
        tvCount = (TextView) headerView.findViewById(R.id.tvCount);
        tvCount.setText(String.valueOf(totalCount));
        getListView().addHeaderView(headerView);
    }
}
