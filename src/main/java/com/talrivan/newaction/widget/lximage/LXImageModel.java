/*
 * Holds one picture's data for the picker list; equals and hashCode use only the path, so
 * collections match models by file path alone.
 */
package com.talrivan.newaction.widget.lximage;

import java.io.Serializable;

/**
 * One local image in the picker: its file path, last-modified time in milliseconds and whether it
 * is selected. Two models are equal when they point at the same path, so a selection survives a
 * rescan that creates new model objects.
 */
public class LXImageModel implements Serializable {

    private String path;
    /**
     * Takes no part in equality, so two models of one path with different times are equal.
     */
    private long lastModify;
    /**
     * Also left out of equals and hashCode: toggling it never changes the hash, so a checked model
     * can still be found in a HashSet.
     */
    private boolean checked;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LXImageModel)) return false;
        LXImageModel that = (LXImageModel) o;
        // Two models whose paths are both null also count as equal.
        return path != null ? path.equals(that.path) : that.path == null;
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
