/*
 * Holds the register and reset form, and sets its device fields at construction so that every
 * instance carries them, whichever constructor made it.
 */
package com.talrivan.newaction.appstart.viewmodel;

import android.content.Context;

import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.base.BaseViewModel;
import com.talrivan.newaction.config.ActionConstant;

/**
 * What the register and password reset forms hold. The device identifier and type are filled in
 * when the model is made, for the register request.
 */
public class RegisterViewModel extends BaseViewModel {
    public String phone_num;
    public String password;
    public String validate_code;
    public String invite_code;
    public String imei;
    /**
     * Fixed to the Android type; neither constructor changes it.
     */
    public int device_type = ActionConstant.DeviceType.ANDROID.type;

    public RegisterViewModel(Context context) {
        // The application object must be an ActionApplication or this cast throws; the identifier
        // is read once, when the model is made.
        imei = ((ActionApplication) context.getApplicationContext()).getDeviceIdentifier();
    }

    public RegisterViewModel(String phone_num, Context context) {
        this(context);
        this.phone_num = phone_num;
    }
}
