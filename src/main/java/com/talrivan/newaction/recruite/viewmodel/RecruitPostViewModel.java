/*
 * Holds what the user has chosen while composing a recruit post: the drama, their own and the
 * opponent's roles, an ordinary or VIP story, VIP images and avatars, tags and a reward amount.
 * The getFinalStory methods resolve the two story fields into one id, title and content,
 * preferring the VIP story whenever it is set. When no VIP story is set they expect the ordinary
 * story to be set. Tags are stored already filtered to the checked ones and are read back as a
 * JSON array of ids.
 */
package com.talrivan.newaction.recruite.viewmodel;

import com.talrivan.newaction.actiontags.datamodel.TagVo;
import com.talrivan.newaction.base.BaseViewModel;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.RecruitRequirementModel;
import com.talrivan.newaction.legacy.models.StoryUIModel;
import com.talrivan.newaction.vip.vo.MyVipImageListVo;
import com.talrivan.newaction.vip.vo.MyVipRoleListVo;
import com.talrivan.newaction.vip.vo.VipStoryVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RecruitPostViewModel extends BaseViewModel {

    private ActionChooseModel drama;
    private ActorModel meRole, oppRole;
    private StoryUIModel story;
    private VipStoryVo vipStory;
    /**
     * Null until setCheckedTagList runs; getCheckedTags returns an empty array in that case.
     */
    private List<RecruitRequirementModel> checkedTagList;//选中的标签
    private int rewardAmount;//悬赏楼币数
    private MyVipImageListVo actionImage;
    private MyVipRoleListVo myVipRoleAvatar;//我的vip角色图片
    private MyVipRoleListVo oppVipRoleAvatar;//对手vip角色图片
    private List<TagVo> tagList;

    public ActionChooseModel getDrama() {
        return drama;
    }

    public void setDrama(ActionChooseModel drama) {
        this.drama = drama;
    }

    public ActorModel getMeRole() {
        return meRole;
    }

    public void setMeRole(ActorModel meRole) {
        this.meRole = meRole;
    }

    public ActorModel getOppRole() {
        return oppRole;
    }

    public void setOppRole(ActorModel oppRole) {
        this.oppRole = oppRole;
    }

    public StoryUIModel getStory() {
        return story;
    }

    public void setStory(StoryUIModel story) {
        this.story = story;
    }

    public VipStoryVo getVipStory() {
        return vipStory;
    }

    public void setVipStory(VipStoryVo vipStory) {
        this.vipStory = vipStory;
    }

    public MyVipImageListVo getActionImage() {
        return actionImage;
    }

    public void setActionImage(MyVipImageListVo actionImage) {
        this.actionImage = actionImage;
    }

    public MyVipRoleListVo getMyVipRoleAvatar() {
        return myVipRoleAvatar;
    }

    public void setMyVipRoleAvatar(MyVipRoleListVo myVipRoleAvatar) {
        this.myVipRoleAvatar = myVipRoleAvatar;
    }

    public MyVipRoleListVo getOppVipRoleAvatar() {
        return oppVipRoleAvatar;
    }

    public void setOppVipRoleAvatar(MyVipRoleListVo oppVipRoleAvatar) {
        this.oppVipRoleAvatar = oppVipRoleAvatar;
    }

    public List<TagVo> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagVo> tagList) {
        this.tagList = tagList;
    }

    public List<RecruitRequirementModel> getCheckedTagList() {
        return checkedTagList;
    }

    /**
     * Replaces the stored list with a new ArrayList holding only the models whose isChecked is
     * true, in input order. For example, three models with only the second checked leave a
     * one-item list. mTagList must not be null, since it is iterated directly.
     */
    public void setCheckedTagList(List<RecruitRequirementModel> mTagList) {
        checkedTagList = new ArrayList<>();
        for(RecruitRequirementModel model : mTagList){
            if(model.isChecked()) checkedTagList.add(model);
        }
    }

    /**
     * Tests isChecked again on each stored model, so a model whose flag was cleared after
     * setCheckedTagList is left out. Only the ids go into the array.
     */
    public JSONArray getCheckedTags(){
        if(checkedTagList == null) return new JSONArray();
        JSONArray checkedTags = new JSONArray();
        for(RecruitRequirementModel model : checkedTagList){
            if (model.isChecked()) checkedTags.put(model.getId());
        }
        return checkedTags;
    }

    /**
     * A VIP story wins and gives its ugcactionplayid. Otherwise the ordinary story's actionplayid
     * is used, with any value at or below zero turned into 0: -1 gives 0, 42 gives 42.
     */
    public int getFinalStoryId(){
        return getVipStory() == null
                ? (getStory().getActionplayid() <= 0 ? 0 : getStory().getActionplayid())
                : getVipStory().getUgcactionplayid();
    }

    /**
     * Uses the same choice as getFinalStoryId: an ordinary story whose play id is not positive
     * counts as no story and gives an empty title.
     */
    public String getFinalStoryTitle(){
        return getVipStory() == null
                ? (getStory().getActionplayid() <= 0 ? "" : getStory().getTitle())
                : getVipStory().getTitle();
    }

    /**
     * Mirrors getFinalStoryTitle, taking the VIP story's text from actionplay_content.
     */
    public String getFinalStoryContent(){
        return getVipStory() == null
                ? (getStory().getActionplayid() <= 0 ? "" : getStory().getContent())
                : getVipStory().getActionplay_content();
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }
}
