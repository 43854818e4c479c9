// Stand-in for the qingyangkeji file-upload library's IFileUpload (a vendor library no registry
// serves; not the library). Written from the app's calls.
package com.qingyangkeji.lib.fileupload;

import android.content.Context;

import java.util.List;

/**
 * Uploads local files and tells the addresses they get on the server.
 */
public interface IFileUpload {

    void init(Context context);

    /**
     * Uploads the entry's file (its compress path, else its path) into the folder dir (null: the
     * server's default folder).
     */
    void upload(PhotoVO photoVO, String dir, OneFileUploadCallBack callBack);

    /** Uploads the entries one after another into the folder dir. */
    void uploadFileList(List<PhotoVO> photoVOList, String dir, FileListUploadCallBack callBack);
}
