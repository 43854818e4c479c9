/*
 * Detail reply that bundles the feed with like state, like count, tippers and comments; the lists
 * are null if absent.
 */
package com.talrivan.newaction.userstory;

import com.talrivan.newaction.base.BaseVo;

import java.util.List;

/**
 * 自戏详情（feed.Feed/feedDetail）
 */
public class SelfActDetailVo extends BaseVo {

    public SelfActFeed feed;
    /** 我是否点过赞 */
    public boolean islike;
    public int feedLikeCount;
    public List<SelfActTippings> tippings;
    public List<SelfActComment> comments;
}
