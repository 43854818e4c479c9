/*
 * Holds a friend's user info for a view; setFriendUserInfo replaces the public field with whatever
 * object it is given.
 */
package com.talrivan.newaction.userinfo.viewmodel;

import com.talrivan.newaction.base.BaseViewModel;
import com.talrivan.newaction.userinfo.datamodel.FriendUserInfoVo;

public class UserInfoViewModel extends BaseViewModel {
    public FriendUserInfoVo userinfo ;

    public UserInfoViewModel(){
    }

    public void setFriendUserInfo(FriendUserInfoVo userinfo){
        this.userinfo = userinfo;
    }


}
