/*
 * Public fields with no logic: the form writes them and the presenter reads them directly.
 */
package com.talrivan.newaction.appstart.viewmodel;

import com.talrivan.newaction.base.BaseViewModel;

/**
 * What the login form holds: the phone number (sent as username) and the plain password, which
 * LoginPresenter hashes before sending.
 */
public class LoginViewModel extends BaseViewModel {
    public String phone_num;
    public String password;
}
