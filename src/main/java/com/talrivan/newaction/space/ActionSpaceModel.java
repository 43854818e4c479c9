/*
 * A flat record of one post with the poster's details copied alongside, so a row needs no extra
 * lookup.
 */
package com.talrivan.newaction.space;

import com.talrivan.newaction.base.BaseVo;

/**
 * 空间里的一条动态及其发布人
 */
public class ActionSpaceModel extends BaseVo {

    public int userId;
    public String userNickName;
    public String userAvatar;
    /** BaseEnums.Gender 的 gender */
    public int userGender;
    public boolean userIsVip;
    public String content;
    public String createAt;
}
