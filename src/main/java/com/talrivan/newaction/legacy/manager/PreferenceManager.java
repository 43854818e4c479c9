/*
 * Static holder over the SharedPreferences file "ling_xi_action". It holds notification, sound,
 * vibrate, night mode, playlist refresh and message sync switches, plus the current username.
 * init(Context) has to run before getInstance, which throws otherwise, and later init calls keep
 * the first instance. Setters write through one shared Editor and call apply.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
	public static final String PREFERENCE_NAME = "ling_xi_action";
	private static SharedPreferences mSharedPreferences;
	private static PreferenceManager mPreferencemManager;
	/**
	 * One editor shared by all setters; each setter puts its value and applies it at once.
	 */
	private static SharedPreferences.Editor editor;

	private final String SHARED_KEY_SETTING_NOTIFICATION = "shared_key_setting_notification";
	private final String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";
	private final String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";

	/**
	 * 设置夜间模式的开关
	 */
	private final String SHARED_KEY_SETTING_NIGHT_MODE = "shared_key_setting_night_mode";

	private static final String SHARED_KEY_CURRENTUSER_USERNAME = "SHARED_KEY_CURRENTUSER_USERNAME";


	private final String SHARED_KEY_SETTING_REFRESH_PLAYLIST = "shared_key_setting_refresh_playlist";

	private final String SHARED_KEY_SETTING_MESSAGE_SYNC = "shared_key_msg_sync";


	/**
	 * Reached only through init, so the preferences and editor are created once.
	 */
	private PreferenceManager(Context cxt) {
		mSharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
	}

	public synchronized static void init(Context cxt) {
		if (mPreferencemManager == null) {
			mPreferencemManager = new PreferenceManager(cxt);
		}
	}

	public synchronized static PreferenceManager getInstance() {
		if (mPreferencemManager == null) {
			// Thrown when init has not run yet.
			throw new RuntimeException("please init first!");
		}
		return mPreferencemManager;
	}

	public void setCurrentUserName(String username) {
		editor.putString(SHARED_KEY_CURRENTUSER_USERNAME, username);
		editor.apply();
	}

	public String getCurrentUsername() {
		// Null when no username has ever been stored.
		return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_USERNAME, null);
	}

	public boolean getSettingMsgNotification() {
		// Notification, vibrate and sound default to true when unset; night mode, playlist refresh
		// and sync default to false.
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_NOTIFICATION, true);
	}

	public void setSettingMsgNotification(boolean paramBoolean) {
		editor.putBoolean(SHARED_KEY_SETTING_NOTIFICATION, paramBoolean);
		editor.apply();
	}

	public boolean getSettingMsgVibrate() {
		return ((this.mSharedPreferences.getBoolean(SHARED_KEY_SETTING_VIBRATE, true)));
	}

	public void setSettingMsgVibrate(boolean paramBoolean) {
		editor.putBoolean(SHARED_KEY_SETTING_VIBRATE, paramBoolean);
		editor.apply();
	}

	public boolean getSettingMsgSound() {
		return (this.mSharedPreferences.getBoolean(SHARED_KEY_SETTING_SOUND, true));
	}

	public void setSettingMsgSound(boolean paramBoolean) {
		editor.putBoolean(SHARED_KEY_SETTING_SOUND, paramBoolean);
		editor.apply();
	}

	public boolean getNightModeSwitch() {
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_NIGHT_MODE, false);
	}

	public void setNightModeSwitch(boolean paramBoolean) {
		editor.putBoolean(SHARED_KEY_SETTING_NIGHT_MODE, paramBoolean);
		editor.apply();
	}

	public boolean getRefreshPlayList() {
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_REFRESH_PLAYLIST, false);
	}

	public void setRefreshPlayList(boolean paramBoolean) {
		editor.putBoolean(SHARED_KEY_SETTING_REFRESH_PLAYLIST, paramBoolean);
		editor.apply();
	}

	public void setMessageSync(boolean b) {
		editor.putBoolean(SHARED_KEY_SETTING_MESSAGE_SYNC, b);
		editor.apply();
	}

	public boolean getSettingMsgSync() {
		return this.mSharedPreferences.getBoolean(SHARED_KEY_SETTING_MESSAGE_SYNC, false);
	}

}
