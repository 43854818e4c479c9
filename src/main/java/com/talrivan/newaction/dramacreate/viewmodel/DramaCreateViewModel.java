/*
 * Form state shared by the create and edit screens. Category choices live on the CateGoryModel
 * objects themselves, and setTags keeps the tag list and its display text in step.
 */
package com.talrivan.newaction.dramacreate.viewmodel;

import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.base.BaseViewModel;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.legacy.models.CateGoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建/编辑剧本时两个页面共用的表单数据，dramaId 大于 0 时为编辑已有剧本
 */
public class DramaCreateViewModel extends BaseViewModel {

    /** 编辑时传入的原剧本，创建时为 null */
    public DramaVo dramaBefore;
    public int dramaId;
    public String dramaName;
    public String dramaAvatar;
    public String dramaDesc;
    /** 已选标签的展示文字 */
    public String dramaTags;
    /** 全部分类，选中状态记在各 CateGoryModel 上 */
    public List<CateGoryModel> dramaCategory;
    public ArrayList<ActionTagVo> tagVoList;

    /**
     * 选中的分类，按 dramaCategory 的顺序
     */
    public List<CateGoryModel> getCheckedCategorys() {
        List<CateGoryModel> checkedCategorys = new ArrayList<>();
        // Requires dramaCategory to be set; the result follows list order, so the first checked
        // entry is the one nearest the top.
        for (CateGoryModel cateGoryModel : dramaCategory) {
            if (cateGoryModel.isChecked()) {
                checkedCategorys.add(cateGoryModel);
            }
        }
        return checkedCategorys;
    }

    /**
     * 第一个选中分类的 id，没有选中时为 0
     */
    public int getCheckedCategoryId() {
        List<CateGoryModel> checkedCategorys = getCheckedCategorys();
        // Only the first checked category counts: checked ids 5 then 8 give 5, and none checked
        // gives 0.
        return checkedCategorys.isEmpty() ? 0 : checkedCategorys.get(0).getCatagoryid();
    }

    /**
     * 保存选中的标签，并生成展示用的标签文字
     */
    public void setTags(ArrayList<ActionTagVo> tags) {
        // The list is stored as passed, not copied; a null list gives dramaTags the value "".
        this.tagVoList = tags;
        this.dramaTags = StringUtils.getTagsStr(tags);
    }
}
