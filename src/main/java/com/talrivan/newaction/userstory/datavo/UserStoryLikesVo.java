/*
 * Holds one like on a story: the member who liked it, the story id, the like time and the member's
 * avatar. Two likes count as equal when they come from the same member.
 */
package com.talrivan.newaction.userstory.datavo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 点赞
 */

public class UserStoryLikesVo extends BaseVo {

    public int member_id;
    public int story_id;
    public String like_time;
    public int id;
    public String avatar;

    @Override
    public String toString() {
        return "UserStoryLikesVo{" +
                "member_id=" + member_id +
                ", story_id=" + story_id +
                ", like_time='" + like_time + '\'' +
                ", id=" + id +
                ", avatar='" + avatar + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        UserStoryLikesVo that = (UserStoryLikesVo) obj;
        // Compares members only, so one member's likes on different stories are equal; obj must be
        // a UserStoryLikesVo, otherwise BaseVo's equals decides when members differ.
        if (that.member_id == this.member_id) {
            return true;
        } else {
            return super.equals(obj);
        }
    }


}
