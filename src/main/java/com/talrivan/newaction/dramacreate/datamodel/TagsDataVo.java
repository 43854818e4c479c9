/*
 * Groups tag categories by kind into four TagVo lists and offers a helper that flattens categories
 * into their individual ActionTagVo entries.
 */
package com.talrivan.newaction.dramacreate.datamodel;

import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.actiontags.datamodel.TagVo;
import com.talrivan.newaction.base.BaseVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:标签VO
 */

public class TagsDataVo extends BaseVo {
    public List<TagVo> actiontags;
    public List<TagVo> playtags;
    public List<TagVo> plottags;
    public List<TagVo> membertags;

    public static List<ActionTagVo> getActionTagVoList(List<TagVo> tagVoList) {
        List<ActionTagVo> actionTagVoList = new ArrayList<>();
        // Appends each group's tags in order, so the result holds the same ActionTagVo objects,
        // not copies; setting checked on a returned item changes it inside its group. Neither
        // tagVoList nor any group's tags may be null.
        for (TagVo tagVo : tagVoList) {
            actionTagVoList.addAll(tagVo.tags);
        }

        return actionTagVoList;
    }

    @Override
    public String toString() {
        return "TagsDataVo{" +
                "actiontags=" + actiontags +
                ", playtags=" + playtags +
                ", plottags=" + plottags +
                ", membertags=" + membertags +
                '}';
    }
}
