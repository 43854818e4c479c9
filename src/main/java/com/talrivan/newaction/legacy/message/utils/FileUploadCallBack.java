package com.talrivan.newaction.legacy.message.utils;

/**
 * Result of FilesUploadUtil.upload.
 */
public interface FileUploadCallBack {

    /**
     * @param filePath the uploaded file's address on the server
     */
    void onSuccess(String filePath);

    /**
     * @param resultCode the server's error status, or -1 when no answer came
     */
    void onFailure(int resultCode);
}
