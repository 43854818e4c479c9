/*
 * Runs with no layout: onCreate crops and returns a result in one pass, then finishes. crop reads
 * the picture twice, once for its size and once scaled by a power of two, and then cuts a centred
 * square. If needed it scales the square down to MAX_SIZE and rotates a camera file upright. It
 * then writes a JPEG to the cache folder, and any failure becomes RESULT_CANCELED.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;

import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.widget.lximage.PhotoManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪头像：把"path"指向的图片从中间裁成正方形（边长最多MAX_SIZE），裁剪后的文件路径以"result_path"返回给AvatarManager
 */
public class ActionSelectAvatarActivity extends BaseActivity {

    /**
     * The cropped square is at most this many pixels on a side.
     */
    private static final int MAX_SIZE = 640;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        // A missing "path" skips cropping and returns RESULT_CANCELED.
        File cropped = path == null ? null : crop(path);
        if (cropped != null) {
            setResult(RESULT_OK, new Intent().putExtra("result_path", cropped.getPath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * The square cut from the middle of the picture, upright, saved as a JPEG in the cache folder;
     * null when the picture can't be read or the file written.
     */
    private File crop(String path) {
        // The album returns a content uri, the camera a plain file path.
        boolean isUri = path.startsWith("content:") || path.startsWith("file:");
        Uri source = isUri ? Uri.parse(path) : Uri.fromFile(new File(path));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, so a large photo is never fully loaded
        // just to measure it.
        options.inJustDecodeBounds = true;
        decode(source, options);
        int side = Math.min(options.outWidth, options.outHeight);
        // When the bounds pass cannot read the picture, no positive size comes back and the crop
        // stops here.
        if (side <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the decoded side would still be at least MAX_SIZE. For
        // side 3000: 1500 ≥ 640 gives 2, 750 ≥ 640 gives 4, 375 < 640 stops, so the bitmap decodes
        // at 750.
        while (side / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap picture = decode(source, options);
        if (picture == null) {
            return null;
        }
        int cut = Math.min(picture.getWidth(), picture.getHeight());
        Matrix matrix = new Matrix();
        // Continuing the example, a 750 px cut gets scaled by 640/750, giving exactly 640. A cut
        // already at or below MAX_SIZE is kept at its size.
        if (cut > MAX_SIZE) {
            matrix.postScale((float) MAX_SIZE / cut, (float) MAX_SIZE / cut);
        }
        // A camera file keeps its rotation in its EXIF data.
        matrix.postRotate(isUri ? 0 : PhotoManager.readPictureDegree(path));
        // The offsets centre the square. A 750x1000 decode cuts at (0, 125). The matrix scales and
        // rotates the cut, and filtering smooths the scaling.
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - cut) / 2,
                (picture.getHeight() - cut) / 2, cut, cut, matrix, true);
        // The time in the name makes each crop a new cache file rather than overwriting the last
        // one.
        File file = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // A failed compress returns null just like a write error does.
            return square.compress(Bitmap.CompressFormat.JPEG, 90, out) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
