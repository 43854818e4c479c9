/*
 * Describes one emoji panel page: the list of entries and the type telling how to draw them.
 */
package com.talrivan.newaction.legacy.models;

import java.util.List;

/**
 * One page of the emoji panel: type 0 emoji images, 1 plain texts, 2 mood texts, 3 action texts.
 */
public class EmojiModels {
    private List<String> smileList;
    /**
     * Selects how smileList entries are used, for example as image codes when 0, as text
     * otherwise.
     */
    private int type;

    public List<String> getSmileList() {
        return smileList;
    }

    public void setSmileList(List<String> smileList) {
        this.smileList = smileList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
