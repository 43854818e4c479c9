// Stand-in for the qingyangkeji file-upload library's list-upload callback (a vendor library no
// registry serves; not the library). The app passes it as a lambda to IFileUpload.uploadFileList,
// so only its shape is known: one method with one argument.
package com.qingyangkeji.lib.fileupload;

import java.util.List;

public interface FileListUploadCallBack {

    /**
     * Called once on the main thread after every file was tried, with the entries that were
     * uploaded (each with its remote URL), in the order given.
     */
    void onFileListUploaded(List<PhotoVO> uploaded);
}
