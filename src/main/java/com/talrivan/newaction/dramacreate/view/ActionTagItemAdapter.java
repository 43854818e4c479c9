/*
 * Shows one tag group's tags as toggleable text cells and enforces a shared cap on how many tags
 * may be checked across all groups. A click changes the checked flag on the ActionTagVo itself,
 * then redraws this grid from that flag.
 */
package com.talrivan.newaction.dramacreate.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.actiontags.datamodel.TagVo;
import com.talrivan.newaction.base.BasicAdapter;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.dramacreate.datamodel.TagsDataVo;

import java.util.List;

import tech.selretra.action.R;

public class ActionTagItemAdapter extends BasicAdapter {
    private final int maxCount;
    /**
     * Every group on the screen, used only to count checked tags across the whole set.
     */
    private final List<TagVo> tagVoList;

    public ActionTagItemAdapter(Context cxt, List<?> list, List<TagVo> tagVoList, int maxCount) {
        super(cxt, list);
        this.maxCount = maxCount;
        this.tagVoList = tagVoList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_action_tag_item, null);
        }
        final ActionTagVo tagVo = (ActionTagVo) list.get(position);
        // The inflated layout's root is cast to TextView, so the item layout must be a single
        // TextView.
        TextView tv = (TextView) convertView;
        tv.setText(tagVo.tag);
        tv.setSelected(tagVo.checked);
        tv.setBackgroundResource(tagVo.checked ? R.drawable.bg_btn_yellow_enable : R.drawable.bg_btn_disabled);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the cap, a click can only uncheck. With maxCount 10 and 10 checked, tapping a
                // checked tag clears it (leaving 9), while tapping an unchecked one shows the
                // limit toast and leaves it unchecked.
                if (getCheckedSize() >= maxCount) {
                    if (!tagVo.checked) {
                        ToastUtils.makeToast(cxt.getString(R.string.can_choose_max_tag_size, maxCount + ""));
                    }

                    tagVo.checked = false;

                } else {
                    tagVo.checked = !tagVo.checked;
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Recounts on each click by flattening all groups, so the cost grows with the total number of
     * tags.
     */
    private int getCheckedSize() {
        int checkedSize = 0;
        List<ActionTagVo> actionTagVoList = TagsDataVo.getActionTagVoList(tagVoList);
        for (ActionTagVo actionTagVo : actionTagVoList) {
            if (actionTagVo.checked) {
                checkedSize++;
            }
        }
        return checkedSize;
    }
}
