/*
 * Stateless static helpers that work straight from a path, Uri or size string. Bounds and EXIF
 * rotation are read from the file, and a chat picture's box is sized from the screen width. A
 * picked Uri is turned into a file path through the content resolver. Nothing is kept between
 * calls.
 */
package com.talrivan.newaction.widget.lximage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import java.io.IOException;

/**
 * Helpers for local photos: size and rotation of a file, the on-screen size of a chat picture, and
 * the file path behind a picked Uri.
 */
public class PhotoManager {

    /**
     * Reads only the bounds of the image file (outWidth / outHeight, -1 when it is not an image);
     * no bitmap is decoded.
     */
    public static BitmapFactory.Options getImageOpinions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns null and only fills the size fields, so
        // the returned options carry the size and mime type.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * Rotation stored in the file's EXIF data: 0, 90, 180 or 270. A file without EXIF data, or one
     * that cannot be read, counts as 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing orientation tag reads as ORIENTATION_NORMAL, which falls to default and
            // stays 0; flipped and transposed orientations also give 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // The exception is only printed; callers get 0 and draw the picture unrotated.
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Sizes a chat picture from its stored size "width*height" (e.g. "1080*1920"): the longer side
     * becomes two fifths of the screen width and the other keeps the aspect ratio, but is never
     * shorter than a quarter of that. A missing or unreadable size gives a square.
     */
    public static RelativeLayout.LayoutParams getImageLayoutParam(Context context, RelativeLayout.LayoutParams layoutParams, String size) {
        // Example: a 1080px-wide screen gives maxSide 432 and minSide 108; size "1080*1920" is
        // portrait, so the height is 432 and the width is max(108, 432*1080/1920 = 243) = 243.
        int maxSide = context.getResources().getDisplayMetrics().widthPixels * 2 / 5;
        int minSide = maxSide / 4;
        int width = 0;
        int height = 0;
        if (!TextUtils.isEmpty(size)) {
            // The asterisk is escaped because split takes a regex; a string with more or fewer
            // than one '*' leaves the size at 0.
            String[] parts = size.split("\\*");
            if (parts.length == 2) {
                try {
                    width = Integer.parseInt(parts[0].trim());
                    height = Integer.parseInt(parts[1].trim());
                } catch (NumberFormatException e) {
                    width = 0;
                    height = 0;
                }
            }
        }
        if (width <= 0 || height <= 0) {
            layoutParams.width = maxSide;
            layoutParams.height = maxSide;
        } else if (width >= height) {
            layoutParams.width = maxSide;
            // Integer math with the product taken before division: 1000*50 gives 432*50/1000 = 21,
            // which is raised to the floor of 108.
            layoutParams.height = Math.max(minSide, maxSide * height / width);
        } else {
            layoutParams.height = maxSide;
            layoutParams.width = Math.max(minSide, maxSide * width / height);
        }
        return layoutParams;
    }

    /**
     * File path of a file:// or content:// Uri; null when the content provider has no file path
     * for it.
     */
    public static String getRealFilePath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        // A Uri without a scheme is taken as a plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Reads the DATA column of the first row; a cursor with no rows or no such column
            // leaves the result null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }
}
