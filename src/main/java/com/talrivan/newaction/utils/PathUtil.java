/*
 * Builds the app's storage paths. getSdcardPath picks the base folder on each call, and getFolder
 * appends a subfolder name, creates the folder if needed and returns it with a trailing slash.
 */
package com.talrivan.newaction.utils;

import android.content.Context;
import android.os.Environment;

import com.talrivan.newaction.ActionApplication;

import java.io.File;

/**
 * Folders for downloaded and recorded files, all under the app's own external files folder (the
 * internal files folder when no external storage is mounted). The folder getters end in "/" so a
 * file name can be appended directly, and they create the folder when it is missing.
 */
public class PathUtil {

    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The base folder, without a trailing "/".
     */
    public static String getSdcardPath() {
        // The storage state is read again on every call, so the base can switch to the internal
        // folder if storage is unmounted.
        Context context = ActionApplication.getInstance();
        File base = isSdcardExist() ? context.getExternalFilesDir(null) : null;
        // getExternalFilesDir can return null even while storage is mounted, so the internal
        // folder covers both cases.
        if (base == null) {
            base = context.getFilesDir();
        }
        return base.getAbsolutePath();
    }

    public static String getFolderPathOfTemp() {
        return getFolder("temp");
    }

    public static String getFolderPathOfImage() {
        return getFolder("image");
    }

    public static String getFolderPathOfVoice() {
        return getFolder("voice");
    }

    private static String getFolder(String name) {
        File folder = new File(getSdcardPath(), name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // For example, getFolderPathOfVoice gives "<base>/voice/", ready for a file name.
        return folder.getAbsolutePath() + "/";
    }
}
