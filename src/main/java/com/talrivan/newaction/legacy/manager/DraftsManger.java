/*
 * Stores per-group chat drafts in the MMKV store "chat-draft", keyed by the group id as a decimal
 * string. An empty draft removes the key, so reads of that group give "".
 */
package com.talrivan.newaction.legacy.manager;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

/**
 * 草稿管理器
 */
public class DraftsManger {

    private volatile static DraftsManger INSTANCE;
    private final MMKV mmkv = MMKV.mmkvWithID("chat-draft", 2);

    private DraftsManger() {

    }

    /**
     * 实例对象
     */
    public static DraftsManger getInstance() {
        if (INSTANCE == null) {
            synchronized (DraftsManger.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DraftsManger();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Reads before clearing, so a read-and-clear call still returns the saved text; an absent key
     * gives "".
     */
    public String getTxt(int groupId, boolean isClear) {
        boolean isClearText = isClear;
        String draft = mmkv.decodeString(String.valueOf(groupId), "");
        if (isClearText) {
            clearTxt(groupId);
        }
        return draft == null ? "" : draft;
    }


    public String getTxt(int groupId) {
        return getTxt(groupId, false);
    }


    public void setTxt(int groupId, String draft) {
        // Null or empty text removes the key instead of storing an empty string.
        if (TextUtils.isEmpty(draft)) {
            clearTxt(groupId);
            return;
        }
        mmkv.encode(String.valueOf(groupId), draft);
    }


    public void clearTxt(int groupId) {
        mmkv.remove(String.valueOf(groupId));
    }


    /**
     * Only drops the singleton reference; the stored drafts stay, and the next getInstance builds
     * a new instance over the same store.
     */
    public void clearAll() {
        INSTANCE = null;
    }


    public void saveTxt(int id, String txt) {
        setTxt(id, txt);
    }
}
