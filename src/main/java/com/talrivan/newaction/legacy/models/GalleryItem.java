/*
 * Describes one photo tile, either from the server or picked locally, and is Serializable so lists
 * of it can be passed between screens.
 */
package com.talrivan.newaction.legacy.models;

import java.io.Serializable;

/**
 * A photo of a moment (url, width, height from the server) or a photo picked for a new moment;
 * plus marks the "add photo" tile.
 */
public class GalleryItem implements Serializable {
    private String url;
    private int width;
    /**
     * Width and height have no setters here, so in this code they get values only when the object
     * is built from server data.
     */
    private int height;
    /**
     * True only for the add-photo tile; such an item carries no url.
     */
    private boolean plus;
    /**
     * index, lastModify and size are set when a local photo is picked and have no getters here.
     */
    private int index;
    private long lastModify;
    private String size;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isPlus() {
        return plus;
    }

    public void setPlus(boolean plus) {
        this.plus = plus;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
