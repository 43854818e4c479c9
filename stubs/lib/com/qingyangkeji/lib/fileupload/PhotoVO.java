// Stand-in for the qingyangkeji file-upload library's PhotoVO (a vendor library no registry
// serves; not the library). Written from the app's calls.
package com.qingyangkeji.lib.fileupload;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * A local file to upload and, once uploaded, the address it has on the server.
 */
public class PhotoVO {
    private final LocalMedia localMedia;
    private volatile String remoteUrl;

    /**
     * @param flag every caller passes false; the stand-in does not use it
     */
    public PhotoVO(boolean flag, LocalMedia localMedia) {
        this.localMedia = localMedia;
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    /** The URL the server answered for the upload; null until uploaded. */
    public String getRemoteUrl() {
        return remoteUrl;
    }

    void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
