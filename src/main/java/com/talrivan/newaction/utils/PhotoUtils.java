/*
 * Starts a camera capture into a file in the app's image folder and remembers that file in the
 * static tempFile for the result handler.
 */
package com.talrivan.newaction.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class PhotoUtils {

    /**
     * The file the last camera request writes to; the caller reads it in onActivityResult.
     */
    public static File tempFile;

    /**
     * Opens the camera app to take one photo into a new file in the image folder; the result comes
     * back to the activity under requestCode.
     */
    public static void getPicFromCamera(Activity activity, int requestCode) {
        // The name is the current time in milliseconds. Each call replaces tempFile, so only the
        // latest request's file is remembered.
        tempFile = new File(PathUtil.getFolderPathOfImage(), System.currentTimeMillis() + ".jpg");
        // The camera app gets the file through the app's FileProvider, like AvatarManager does.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", tempFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Without these grants the camera app could not write through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
