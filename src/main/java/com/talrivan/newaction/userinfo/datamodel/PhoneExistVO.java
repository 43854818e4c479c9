/*
 * A read-only flag; it stays false when the field is missing, since a boolean defaults to false.
 */
package com.talrivan.newaction.userinfo.datamodel;

import com.talrivan.newaction.base.BaseVo;

/**
 * 手机号是否已注册（istelexist）
 */
public class PhoneExistVO extends BaseVo {

    private boolean exist;

    public boolean getExist() {
        return exist;
    }
}
