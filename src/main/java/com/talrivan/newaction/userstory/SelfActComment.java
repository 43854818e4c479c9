/*
 * A flat comment record carrying the commenter's display data, so a row needs nothing else. The
 * same object is passed to the API to reply to or delete the comment.
 */
package com.talrivan.newaction.userstory;

import com.talrivan.newaction.base.BaseVo;

/**
 * 动态下的一条评论或回复
 */
public class SelfActComment extends BaseVo {

    public int id;
    /** 评论人 */
    public int member_id;
    public String member_nickname;
    public String member_avatar;
    public boolean isVip;
    public String comment;
    public String create_time;
    /** 被回复的人，0 表示不是回复 */
    public int reply_id;
    public String reply_name;
}
