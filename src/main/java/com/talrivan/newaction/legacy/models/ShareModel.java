/*
 * Plain mutable bean pairing an id, a display name and an int icon, each with a getter and setter;
 * nothing here checks the id or icon values.
 */
package com.talrivan.newaction.legacy.models;

/**
 * An entry of a share or operate grid: icon is a drawable resource, id says what it does.
 */
public class ShareModel {
    private int id;
    private String name;
    private int icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
