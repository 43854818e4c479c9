/*
 * Hosts the tag-picking list: it restores earlier choices onto freshly supplied tags, feeds the
 * groups to an ActionTagAdapter with a check limit, and collects the checked tags back out. The
 * adapter shares tagVoList with this view, so new groups appear by appending to that list and
 * notifying the adapter.
 */
package com.talrivan.newaction.dramacreate.view;

import android.content.Context;
import android.widget.ListView;

import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.actiontags.datamodel.TagVo;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.commons.widgets.TagViewGroup;
import com.talrivan.newaction.dramacreate.datamodel.TagsDataVo;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

public class ActionTagView extends BaseView {

    public TagViewGroup tag;
    public ListView lv_tags;
    /**
     * Shared by reference with tagAdapter, so it must be changed in place and never reassigned.
     */
    private final List<TagVo> tagVoList = new ArrayList<>();
    public ActionTagAdapter tagAdapter;

    public ActionTagView(Context cxt) {
        super(cxt);
        lv_tags = (ListView) mActivity.findViewById(R.id.lv_tags);
        tagAdapter = new ActionTagAdapter(cxt, tagVoList);
        lv_tags.setAdapter(tagAdapter);
    }

    public void setShow(List<ActionTagVo> tag_value, List<ActionTagVo> cdTag, int maxNum) {
        // Copies the checked flag from each previously chosen tag onto the tag with the same id;
        // tags with no match keep their own flag.
        if (cdTag != null && cdTag.size() > 0) {
            for (ActionTagVo category : tag_value) {
                for (ActionTagVo checkedTag : cdTag) {
                    if (category.id == checkedTag.id) {
                        category.checked = checkedTag.checked;
                    }
                }
            }
        }

        tag.setShow(tag_value, maxNum);
    }

    public void setShowRV(List<TagVo> tag_value, List<ActionTagVo> cdTag, int maxNum) {
        if (cdTag != null && !cdTag.isEmpty()) {
            // The flattened items are the groups' own objects, so setting checked here updates the
            // groups that are then handed to the adapter.
            for (ActionTagVo category : TagsDataVo.getActionTagVoList(tag_value)) {
                for (ActionTagVo checkedTag : cdTag) {
                    if (category.id == checkedTag.id) {
                        category.checked = checkedTag.checked;
                    }
                }
            }
        }


        // Appends rather than replaces, so these groups are added to whatever the list already
        // holds.
        tagVoList.addAll(tag_value);
        tagAdapter.setMaxCheckCount(maxNum);
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the checked tags in group order; they are the same objects the grid adapters toggle.
     */
    public ArrayList<ActionTagVo> getCheckedTag() {
        ArrayList<ActionTagVo> actionTagVoArrayList = new ArrayList<>();
        List<ActionTagVo> actionTagVoList = TagsDataVo.getActionTagVoList(tagVoList);
        for (ActionTagVo actionTagVo : actionTagVoList) {
            if (actionTagVo.checked) {
                actionTagVoArrayList.add(actionTagVo);
            }
        }
        return actionTagVoArrayList;
    }
}
