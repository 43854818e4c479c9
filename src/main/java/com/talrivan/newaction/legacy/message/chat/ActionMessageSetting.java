/*
 * Stores three notification switches (voice, shock and new message) as booleans in the application
 * context's default SharedPreferences, through a lazily created singleton. Each setter writes with
 * apply, and each getter returns true when its key has never been written.
 */
package com.talrivan.newaction.legacy.message.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talrivan.newaction.ActionApplication;

/**
 * 消息的一些设置
 */
public class ActionMessageSetting {

    /**
     * The context is read from ActionApplication when the singleton is constructed. getInstance
     * therefore needs that application instance and its context to exist first.
     */
    private final Context context = ActionApplication.getInstance().context;
    private static ActionMessageSetting instance;

    public static ActionMessageSetting getInstance() {
        // Double-checked creation: the class lock is taken only while instance is still null.
        if (instance == null) {
            synchronized (ActionMessageSetting.class) {
                if (instance == null)
                    instance = new ActionMessageSetting();
            }
        }
        return instance;
    }

    public void setVoiceNotify(boolean isVoiceNotify) {
        SharedPreferences settings;
        settings = PreferenceManager.getDefaultSharedPreferences(context);
        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // following isVoiceNotifyOpen already sees the new value.
        settings.edit().putBoolean("voice_notify", isVoiceNotify).apply();
    }

    public boolean isVoiceNotifyOpen() {
        SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so voice notification is on until someone switches it off.
        return prefs.getBoolean("voice_notify", true);
    }


    public void setShockNotify(boolean isShockNotify) {
        SharedPreferences settings;
        settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().putBoolean("shock_notify", isShockNotify).apply();
    }

    public boolean isShockNotifyOpen() {
        SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("shock_notify", true);
    }

    public void setNewMessageNotify(boolean isNewMsgNotify) {
        SharedPreferences settings;
        settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().putBoolean("new_notify", isNewMsgNotify).apply();
    }

    public boolean isNewMessageNotifyOpen() {
        SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("new_notify", true);
    }


}
