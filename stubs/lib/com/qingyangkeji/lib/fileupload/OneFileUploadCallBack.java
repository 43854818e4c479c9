// Stand-in for the qingyangkeji file-upload library's OneFileUploadCallBack (a vendor library no
// registry serves; not the library). Written from the app's calls.
package com.qingyangkeji.lib.fileupload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

/**
 * Result of {@link IFileUpload#upload}; called once, on the main thread.
 */
public interface OneFileUploadCallBack {

    /** The upload succeeded; {@link PhotoVO#getRemoteUrl()} now holds the file's address. */
    void onFilUploadSuccess(PhotoVO photoVO);

    /**
     * The upload failed: clientException when the request could not be made or read (no answer,
     * no URL in the answer), serviceException when the server answered with an error status. The
     * other one is null.
     */
    void onFileUploadFailed(ClientException clientException, ServiceException serviceException);
}
