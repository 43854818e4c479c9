/*
 * Record of one self-act post. Its getter chooses which of the two role avatars to show, while the
 * public role_avatar field keeps the raw value.
 */
package com.talrivan.newaction.userstory;

import com.talrivan.newaction.base.BaseVo;
import com.talrivan.newaction.commons.tools.StringUtils;

/**
 * 自戏动态本身
 */
public class SelfActFeed extends BaseVo {

    public int id;
    /** 发布人 */
    public int member_id;
    public String member_name;
    public String member_avatar;
    /** 扮演的角色，小于等于 0 表示没有扮演角色 */
    public int role_id;
    public String role_name;
    /** 公开的头像 */
    public String role_avatar;
    /** 私密头像 */
    public String role_private_avatar;
    public int action_id;
    public String action_name;
    public String feed_content;
    public String create_time;

    /**
     * 有私密头像时用私密头像，否则用公开头像
     */
    public String getRole_avatar() {
        // Reading the field directly skips this choice; code that wants the displayed avatar must
        // use the getter.
        if (StringUtils.isEmpty(role_private_avatar)) {
            return role_avatar;
        }
        return role_private_avatar;
    }
}
