/*
 * Lists tag groups, one row per TagVo, each row showing the group name above a grid of that
 * group's tags.
 */
package com.talrivan.newaction.dramacreate.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.talrivan.newaction.actiontags.datamodel.TagVo;
import com.talrivan.newaction.base.BasicAdapter;

import java.util.List;

import tech.selretra.action.R;

public class ActionTagAdapter extends BasicAdapter {
    /**
     * Zero until setMaxCheckCount is called; each grid adapter built afterwards receives the
     * current value.
     */
    private int maxCheckCount;

    public ActionTagAdapter(Context cxt, List<?> list) {
        super(cxt, list);
    }

    public void setMaxCheckCount(int maxCheckCount) {
        this.maxCheckCount = maxCheckCount;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_action_tag, null);
        }

        TextView tv_tag_p_name = (TextView) convertView.findViewById(R.id.tv_tag_p_name);
        GridView gv_tags = (GridView) convertView.findViewById(R.id.gv_tags);

        TagVo tagVo = (TagVo) list.get(position);
        tv_tag_p_name.setText(tagVo.name);
        // A new grid adapter is built on every bind. It receives the whole group list, not just
        // this row's group, so its checked-count limit spans all groups.
        gv_tags.setAdapter(new ActionTagItemAdapter(cxt, tagVo.tags, (List<TagVo>) list, maxCheckCount));
        return convertView;
    }
}
