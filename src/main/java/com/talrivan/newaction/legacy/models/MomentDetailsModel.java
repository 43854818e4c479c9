/*
 * Groups a moment with its like and reply lists, read together by Gson and then passed to detail
 * and list views.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseVo;
import java.util.ArrayList;
import java.util.List;

/**
 * A moment with its likes and replies, read by Gson (getMomentList, getMomentDetail).
 */
public class MomentDetailsModel extends BaseVo {
    private MomentModel momentModel;
    /**
     * Both lists start empty, so a model built with the no-arg constructor and given no data
     * yields empty lists rather than null.
     */
    private List<ZansModels> zansList = new ArrayList<>();
    private List<ReplyModel> replysList = new ArrayList<>();

    public MomentModel getMomentModel() {
        return momentModel;
    }

    public List<ZansModels> getZansList() {
        return zansList;
    }

    public List<ReplyModel> getReplysList() {
        return replysList;
    }
}
