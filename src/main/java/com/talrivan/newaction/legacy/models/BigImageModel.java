/*
 * Passes an image address, plus an optional source message id, between screens; being Serializable
 * lets it go into an Intent or Bundle extra.
 */
package com.talrivan.newaction.legacy.models;

import java.io.Serializable;

/**
 * One image for the big image viewer; msgId is the chat message it comes from, if any.
 */
public class BigImageModel implements Serializable {
    private String msgId;
    private String url;

    /**
     * Has no getter here, so in this code the value only travels with the object.
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
