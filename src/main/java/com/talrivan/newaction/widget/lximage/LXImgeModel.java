/*
 * A plain mutable record of one folder entry; it has no equality of its own, so two instances are
 * equal only when they are the same object.
 */
package com.talrivan.newaction.widget.lximage;

/**
 * One image folder in the picker's folder list: the folder path, its display name, the path of the
 * image used as cover, how many images it holds and whether it is the folder being shown.
 */
public class LXImgeModel {

    /**
     * Nothing here derives the name or count from the path, so callers set each field separately.
     */
    private String path;
    private String name;
    private String latestPath;
    private int count;
    private boolean checked;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLatestPath() {
        return latestPath;
    }

    public void setLatestPath(String latestPath) {
        this.latestPath = latestPath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
