/*
 * Maps a numeric file type to a storage folder, optionally adds a sub folder, and hands the file
 * to a newly initialized TencentOSSFileUploadImpl. The uploader's success and failure callbacks
 * become FileUploadCallBack calls, carrying the remote address or an error code.
 */
package com.talrivan.newaction.legacy.message.utils;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.luck.picture.lib.entity.LocalMedia;
import com.qingyangkeji.lib.fileupload.IFileUpload;
import com.qingyangkeji.lib.fileupload.OneFileUploadCallBack;
import com.qingyangkeji.lib.fileupload.PhotoVO;
import com.qingyangkeji.lib.fileupload.TencentOSSFileUploadImpl;
import com.talrivan.newaction.ActionApplication;

/**
 * Uploads one local image to the file storage, into a folder chosen by its FileType.
 */
public class FilesUploadUtil {

    /**
     * What an image is for; type is the value passed around, folder the storage folder.
     */
    public enum FileType {
        /**
         * The type numbers are what callers pass to upload; each folder ends with a slash so a sub
         * folder can be appended.
         */
        用户图片(1, "user_image/"), 剧本图片(2, "drama_image/");

        public final int type;
        private final String folder;

        FileType(int type, String folder) {
            this.type = type;
            this.folder = folder;
        }
    }

    public static void upload(String filePath, int fileType, FileUploadCallBack callBack) {
        // An empty fileKey means no sub folder.
        upload(filePath, fileType, "", null, callBack);
    }

    /**
     * fileStyle is not used by the storage. A non-empty fileKey names a sub folder, so related
     * files (e.g. of one drama) end up together.
     */
    public static void upload(String filePath, int fileType, String fileStyle, String fileKey, FileUploadCallBack callBack) {
        // An unmatched fileType falls back to the folder of FileType.用户图片. Example: fileType 2
        // with fileKey "42" gives drama_image/42/, and fileType 9 with no key gives user_image/.
        String dir = FileType.用户图片.folder;
        for (FileType type : FileType.values()) {
            if (type.type == fileType) {
                dir = type.folder;
            }
        }
        if (!TextUtils.isEmpty(fileKey)) {
            dir = dir + fileKey + "/";
        }
        // A new uploader is built and initialized with the application on every call; nothing is
        // shared between uploads.
        IFileUpload fileUpload = new TencentOSSFileUploadImpl();
        fileUpload.init(ActionApplication.getInstance());
        LocalMedia media = new LocalMedia();
        media.setPath(filePath);
        media.setCompressPath(filePath);
        fileUpload.upload(new PhotoVO(false, media), dir, new OneFileUploadCallBack() {
            @Override
            public void onFilUploadSuccess(PhotoVO photoVO) {
                callBack.onSuccess(photoVO.getRemoteUrl());
            }

            @Override
            public void onFileUploadFailed(ClientException clientException, ServiceException serviceException) {
                // Only a service exception carries a status code; a client-side failure alone
                // reports -1.
                callBack.onFailure(serviceException != null ? serviceException.getStatusCode() : -1);
            }
        });
    }
}
