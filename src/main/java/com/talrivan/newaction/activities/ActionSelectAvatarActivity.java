package com.talrivan.newaction.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talrivan.newaction.base.BaseActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * 裁剪头像：把"path"指向的图片裁成正方形，裁剪后的文件路径以"result_path"返回给AvatarManager
 */
public class ActionSelectAvatarActivity extends BaseActivity {

    private static final int MAX_SIZE = 640;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String path = getIntent().getStringExtra("path");
        if (path == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The album returns a content uri, the camera a plain file path.
        Uri source = path.startsWith("content:") || path.startsWith("file:") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Uri destination = Uri.fromFile(new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg"));
        UCrop.of(source, destination)
                .withAspectRatio(1, 1)
                .withMaxResultSize(MAX_SIZE, MAX_SIZE)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != UCrop.REQUEST_CROP) {
            return;
        }
        Uri output = resultCode == RESULT_OK && data != null ? UCrop.getOutput(data) : null;
        if (output != null) {
            Intent result = new Intent();
            result.putExtra("result_path", output.getPath());
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
