/*
 * Downloads remote files to local storage and reports progress through ActionRequestCallback.
 * Voice clips go to the voice folder under a name built from an MD5 of the URL, and general files
 * are handed to FileDownloader. A private helper downloads to one path and renames the file to
 * another on success. Each path signals onStart before the transfer. Where it handles the result
 * itself, it then calls onSuccess or onFailure(-1013), followed by onFinish.
 */
package com.talrivan.newaction.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.apiv2.FileDownloader;
import com.talrivan.newaction.im.ContextUtilsKt;

import java.io.File;

public class ActionDiskCacheSaver {
    private static ActionDiskCacheSaver instance;

    /**
     * Lazily created shared instance; the second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static ActionDiskCacheSaver getInstance() {
        if (instance == null) {
            synchronized (ActionDiskCacheSaver.class) {
                if (instance == null)
                    instance = new ActionDiskCacheSaver();
            }
        }
        return instance;
    }

    public void downloadVoiceDescription(String url, final ActionRequestCallback callback) {
        // The same URL always maps to the same file name, so a repeat download targets the same
        // path.
        String suffix = MD5.getMD5(url);
        String path = PathUtil.getFolderPathOfVoice()
                + suffix;
        HttpUtils httpUtils = new HttpUtils();
        if (callback != null) {
            callback.onStart();
        }
        httpUtils.download(url, path, true, false, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                if (callback != null) {
                    callback.onSuccess();
                    callback.onFinish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (callback != null) {
                    callback.onFailure(-1013);
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Hands the download over to {@link FileDownloader}.
     */
    public void downloadFile(String url, final ActionRequestCallback callback, String sourceType,String parentPath){
        HttpUtils httpUtils = new HttpUtils();

        // Only onStart is signalled here; the callback itself is passed on to FileDownloader along
        // with the URL, source type and parent path.
        if (callback != null) {
            callback.onStart();
        }

        new FileDownloader(ContextUtilsKt.getAppContext()).downloadFile(url,callback,sourceType,parentPath);
    }

    private void download(HttpUtils httpUtils, String url, final String path, final String newPath,
                          final ActionRequestCallback callback) {
        httpUtils.download(url, path, true, false, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The file is moved to newPath only after the download succeeds; on failure no
                // rename happens.
                File file = new File(path);
                file.renameTo(new File(newPath));

                if (callback != null) {
                    callback.onSuccess();
                    callback.onFinish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (callback != null) {
                    callback.onFailure(-1013);
                    callback.onFinish();
                }
            }
        });
    }
}
