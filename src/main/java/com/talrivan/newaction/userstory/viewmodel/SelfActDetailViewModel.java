/*
 * Keeps the loaded self-act detail and the comment currently chosen for a reply in one place. Both
 * are null until set, and each setter simply replaces the previous value.
 */
package com.talrivan.newaction.userstory.viewmodel;

import com.talrivan.newaction.base.BaseViewModel;
import com.talrivan.newaction.userstory.SelfActComment;
import com.talrivan.newaction.userstory.SelfActDetailVo;

/**
 * 自戏详情页的数据：详情和当前要回复的评论
 */
public class SelfActDetailViewModel extends BaseViewModel {

    private SelfActDetailVo selfActDetailVo;
    private SelfActComment currentCheckedComment;

    public SelfActDetailVo getSelfActDetailVo() {
        return selfActDetailVo;
    }

    public void setSelfActDetailVo(SelfActDetailVo selfActDetailVo) {
        this.selfActDetailVo = selfActDetailVo;
    }

    public SelfActComment getCurrentCheckedComment() {
        return currentCheckedComment;
    }

    public void setCurrentCheckedComment(SelfActComment currentCheckedComment) {
        // Passing null clears the chosen comment.
        this.currentCheckedComment = currentCheckedComment;
    }
}
