/*
 * Loads the thumbnail that MediaStore keeps for a local image file on a background thread and
 * shows it in an ImageView. The file path is looked up in MediaStore to get its row id. The
 * MINI_KIND thumbnail is then fetched by that id and stored in SDcardImageCache under the MD5 of
 * the path plus "thum". The view receives the bitmap only if its tag still names the same path.
 */
package com.talrivan.newaction.widget.lximage;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.talrivan.newaction.utils.MD5;

import java.io.File;

import tech.selretra.action.R;

public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {
    private ImageView iv;
    private int imageHeight;
    private Long modifyTime;

    Activity activity;

    public LoadImageTask() {
        iv = null;
    }

    public LoadImageTask(ImageView imageView) {
        iv = imageView;
    }

    String localFullSizePath = null;

    @Override
    protected Bitmap doInBackground(Object... args) {
        // Arguments are read by position: path, target view, the Activity that supplies the
        // content resolver, an Integer height and a Long modify time; any other type throws
        // ClassCastException.
        localFullSizePath = (String) args[0];
        iv = (ImageView) args[1];
        activity = (Activity) args[2];
        imageHeight = (Integer) args[3];
        modifyTime = (Long) args[4];
        // try to get thumb data from android sys database
        if (new File(localFullSizePath).exists()) {
            Bitmap bt = null;
            bt = MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(),
                    fileIdFromPath(localFullSizePath), MediaStore.Images.Thumbnails.MINI_KIND, null);
            if (bt != null) {
                // The bitmap is cached before it is returned, so it is kept even when the view no
                // longer wants it.
                SDcardImageCache.getInstance().put(MD5.getMD5(localFullSizePath + "thum"), bt);
                return bt;
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // A view can be given another path while the task runs; the tag check keeps a late result
        // out of the wrong view. The tag must be a String for the cast.
        if (((String) iv.getTag()).equals(localFullSizePath))
            iv.setImageBitmap(bitmap);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Only the ImageView constructor sets the view this early, so with the empty constructor
        // no placeholder is shown.
        if (iv != null)
            iv.setImageResource(R.drawable.icon_lets_loading);
    }

    /**
     * @param path the file need id
     * @return the id in android sys database
     */
    private long fileIdFromPath(String path) {
        long id = 0;
        Cursor cursor = null;
        String[] projection = {MediaStore.Images.Media._ID};
        // Matches the DATA column against the exact path. Returns 0 when the query gives no cursor
        // or no row, and closes the cursor on both branches.
        cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                id = cursor.getLong(idx);
                cursor.close();
                return id;
            }
            cursor.close();
        }
        return 0;
    }

}
