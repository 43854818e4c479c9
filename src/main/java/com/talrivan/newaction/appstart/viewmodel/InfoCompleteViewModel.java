/*
 * Extends the registration model with nickname, avatar and gender for the profile-completion step;
 * the second constructor also carries the password forward from registration.
 */
package com.talrivan.newaction.appstart.viewmodel;

import android.content.Context;

import com.talrivan.newaction.base.BaseEnums;

public class InfoCompleteViewModel extends RegisterViewModel {

    public String nickname;
    public String avatar;
    /**
     * Starts as BaseEnums.Gender.未选择, which InfoCompleteView's random-name action rejects until a
     * gender is chosen.
     */
    public int gender = BaseEnums.Gender.未选择.gender;

    public InfoCompleteViewModel(Context context) {
        super(context);
    }

    public InfoCompleteViewModel(String phone_num, String password, Context context) {
        super(phone_num, context);
        this.password = password;
    }
}
