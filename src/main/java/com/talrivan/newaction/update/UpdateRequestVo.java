/*
 * Request body for the update check, carrying the installed version code, set once through the
 * constructor.
 */
package com.talrivan.newaction.update;

/**
 * Body of the update check: the installed version code.
 */
public class UpdateRequestVo {
    public int versionCode;

    public UpdateRequestVo(int versionCode) {
        this.versionCode = versionCode;
    }
}
