/*
 * Static checks for login, registration, role and drama forms. Each method tests its inputs in a
 * fixed order and stops at the first rule that fails, showing a toast from a string resource and
 * returning false; it returns true only when every rule passes. Because checking stops early, the
 * order inside a method decides which message the user sees: an empty phone with an empty password
 * reports only the phone message. None of the methods keep state, and only validatePhoneOk reads
 * anything besides its arguments, namely the current user from ActionUserInfoDb.
 */
package com.talrivan.newaction.commons.tools;

import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;

import tech.selretra.action.R;

public class ValidateStringUtils {
    /**
     * 验证只有空字符是否ok
     */
    public static boolean validateOnlyEmptyOk(String phone,String pwd){
        if(StringUtils.isEmpty(phone)){
            ToastUtils.makeToast(R.string.phone_input_need);
            return false;
        }

        if(StringUtils.isEmpty(pwd)){
            ToastUtils.makeToast(R.string.password_input_need);
            return false;
        }

        return true;
    }
    /**
     * 验证空字符是否ok
     */
    public static boolean validateEmptyOk(String phone,String pwd){
        if(StringUtils.isEmpty(phone)){
            ToastUtils.makeToast(R.string.phone_input_need);
            return false;
        }

        // The format check runs only after the empty check, so an empty phone never reaches
        // RegexUtils.isMobile.
        if(!RegexUtils.isMobile(phone)){
            ToastUtils.makeToast(R.string.right_phone_input_need);
            return false;
        }

        if(StringUtils.isEmpty(pwd)){
            ToastUtils.makeToast(R.string.password_input_need);
            return false;
        }

        return true;
    }

    public static boolean validatePhoneOk(String phone){
        if(StringUtils.isEmpty(phone)){
            ToastUtils.makeToast(R.string.phone_input_need);
            return false;
        }

        // When the cached user model exists and its getNewAdmin() is 1, any non-empty phone is
        // accepted without the mobile format check; a null model falls through to the regex.
        if (ActionUserInfoDb.getInstance().getMineModel() != null && ActionUserInfoDb.getInstance().getMineModel().getNewAdmin() == 1) {
            return true;
        }

        if(!RegexUtils.isMobile(phone)){
            ToastUtils.makeToast(R.string.right_phone_input_need);
            return false;
        }
        return true;
    }
    /**
     * 验证空字符是否ok
     */
    public static boolean validateCodeAndPassWordOk(String code,String pwd){
        if(StringUtils.isEmpty(code)){
            ToastUtils.makeToast(R.string.code_input_need);
            return false;
        }

        if(StringUtils.isEmpty(pwd)){
            ToastUtils.makeToast(R.string.password_input_need);
            return false;
        }

        // The format rule runs only on a non-empty password, after the code has passed its own
        // empty check.
        if(!RegexUtils.isPassWord(pwd)){
            ToastUtils.makeToast(R.string.password_not_right_format);
            return false;
        }

        return true;
    }
    /**
     * 填写角色信息检查ok
     */
    public static boolean validateInfoCompleteOk(String name,int gender){
        if(StringUtils.isEmpty(name)){
            ToastUtils.makeToast(R.string.actor_name_input_need);
            return false;
        }

        // Rejects the unset gender value, which is also what
        // ActionInputEditTextWithLabel.getGender() returns before a gender icon is tapped.
        if(gender == BaseEnums.Gender.未选择.gender){
            ToastUtils.makeToast(R.string.gender_input_need);
            return false;
        }

        return true;
    }
    /**
     * 约戏名字
     */
    public static boolean validateDramaNameOk(String name) {
        if (StringUtils.isEmpty(name)) {
            ToastUtils.makeToast(R.string.drama_name_input_need);
            return false;
        }
        return true;
    }

    /**
     * 剧情梗概
     */
    public static boolean validateDramaDescEmptyOk(String desc) {
        if (StringUtils.isEmpty(desc)) {
            ToastUtils.makeToast(R.string.drama_desc_input_need);
            return false;
        }
        return true;
    }
    /**
     * 标签
     */
    public static boolean validateDramaTagsEmptyOk(String tags) {
        if (StringUtils.isEmpty(tags)) {
            ToastUtils.makeToast(R.string.drama_tags_input_need);
            return false;
        }
        return true;
    }
}
