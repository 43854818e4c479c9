/*
 * Holds one UserPiaofangVo for the box office page; the setter only stores the reference, and the
 * field is also public.
 */
package com.talrivan.newaction.wallet.viewmodel;

import com.talrivan.newaction.base.BaseViewModel;
import com.talrivan.newaction.wallet.vo.UserPiaofangVo;

/**
 * 用户票房页的数据
 */
public class UserPiaofangViewModel extends BaseViewModel {

    public UserPiaofangVo piaofangVo;

    public void setUserPiaofangVo(UserPiaofangVo piaofangVo) {
        this.piaofangVo = piaofangVo;
    }
}
