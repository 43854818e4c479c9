/*
 * Reads the app's version code from ActionApplication's package info: longVersionCode from API 28
 * (P) on, versionCode widened to Long before that.
 */
package com.talrivan.newaction.compat

import android.os.Build
import com.talrivan.newaction.ActionApplication

object VersionCodeUtils {
    fun getVersionCode(): Long {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ActionApplication.getInstance().localPackageInfo.longVersionCode
        } else {
            ActionApplication.getInstance().localPackageInfo.versionCode.toLong()
        }
    }
}
