/*
 * Renders task rows: name, description with the growth reward appended, and a status button whose
 * label, enabled state and click action depend on two things, whether the task carries a schema
 * link and whether status equals 1, which is shown as 已完成.
 */
package com.talrivan.newaction.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Button;

import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class ActionTasksAdapter extends CommonAdapter<TaskModel> {
    public ActionTasksAdapter(Context context, int res) {
        super(context, res);
    }

    @Override
    public void convert(ViewHolder holder, TaskModel item) {
        holder.setText(R.id.tv_task_name, item.title);
        // With addCount 5 the description ends in ，成长值+5.
        holder.setText(R.id.tv_task_desc, item.description + "，成长值+" + item.addCount);
        Button btnStatus = (Button) holder.getView(R.id.btn_status);

        // Without a schema there is nothing to open, so the listener is cleared; this keeps a
        // listener set by an earlier bind of the same button from staying active.
        if (TextUtils.isEmpty(item.schema)) {
            btnStatus.setOnClickListener(null);
            if (item.status == 1) {
                btnStatus.setText("已完成");
                btnStatus.setEnabled(true);
            } else {
                btnStatus.setText("未完成");
                btnStatus.setEnabled(false);
            }
        } else {
            if (item.status == 1) {
                btnStatus.setText("已完成");
                btnStatus.setClickable(false);
                btnStatus.setEnabled(true);
            } else {
                btnStatus.setText("去完成");
                btnStatus.setClickable(true);
                btnStatus.setEnabled(true);
            }

            // Set in both status branches, so the link is opened whatever the status; ACTION_VIEW
            // lets whichever installed activity claims the schema URI handle the task.
            btnStatus.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(item.schema));// 设置Android应用的Schema
                mContext.startActivity(intent);
            });
        }
    }
}
