/*
 * Holds one home page row: type says which of the other fields that row uses, and every other
 * field starts null until a setter or builder fills it. Adapters switch on getType and read the
 * matching getter, so a row with a given type must have that type's data set before it is shown.
 * Rows are built by other code through the setters.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseVo;
import com.talrivan.newaction.userinfo.vo.RecommendUsersVO;
import com.talrivan.newaction.userstory.UserWorksVo;
import java.util.List;

/**
 * One row of the home page; type says which of the other fields it shows.
 */
public class MainPageModel extends BaseVo {
    /**
     * Null until setType is called; a row without a type matches no case of the enum.
     */
    private Type type;
    private List<BannerModel> bannerList;
    /**
     * Has no setter here, so it stays null unless filled by other means.
     */
    private BannerModel bannerModel;
    private List<ActionChooseModel> hot_dramas;
    private List<DramaModel> hot_actors;
    private DramaCataGoryModel dramaCataGoryModel;
    private String noticeText;
    private List<UserWorksVo> works;
    private List<RecommendUsersVO> users;

    /**
     * Constant order matters for any code using ordinal, such as an adapter's view type count or
     * index.
     */
    public enum Type {
        BANNER_VIEW_PAGER, BANNER, HOT_DRAMAS, HOT_ACTORS, RECOMMEND_CATAGORY, ENTRIES, RECOMMEND_WORKS, RECOMMEND_USERS
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public List<BannerModel> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerModel> bannerList) {
        this.bannerList = bannerList;
    }

    public BannerModel getBannerModel() {
        return bannerModel;
    }

    public List<ActionChooseModel> getHot_dramas() {
        return hot_dramas;
    }

    /**
     * The setter name differs from the getter name getHot_dramas, so reflection tools pairing them
     * by name will not match them.
     */
    public void setHotDramas(List<ActionChooseModel> hot_dramas) {
        this.hot_dramas = hot_dramas;
    }

    /**
     * Holds DramaModel stories, each carrying two roles, rather than ActorModel items.
     */
    public List<DramaModel> getHot_actors() {
        return hot_actors;
    }

    public void setHot_actors(List<DramaModel> hot_actors) {
        this.hot_actors = hot_actors;
    }

    public DramaCataGoryModel getDramaCataGoryModel() {
        return dramaCataGoryModel;
    }

    public void setDramaCataGoryModel(DramaCataGoryModel dramaCataGoryModel) {
        this.dramaCataGoryModel = dramaCataGoryModel;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    public List<UserWorksVo> getWorks() {
        return works;
    }

    public void setWorks(List<UserWorksVo> works) {
        this.works = works;
    }

    public List<RecommendUsersVO> getUsers() {
        return users;
    }
}
