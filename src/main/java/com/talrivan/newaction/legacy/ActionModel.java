/*
 * Keeps user settings in memory on top of PreferenceManager and tracks which play ids are deleted,
 * backed by ActionDetailDb. Each setting getter reads valueCache first, loads from preferences on
 * a miss and caches the value, while each setter writes preferences before updating the cache, so
 * reads after the first avoid the preference store. The deleted-play list loads once on first use,
 * then every delete or recover updates both the in-memory list and the database.
 */
package com.talrivan.newaction.legacy;

import android.content.Context;

import com.talrivan.newaction.legacy.manager.ActionDetailDb;
import com.talrivan.newaction.legacy.manager.PreferenceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionModel {

	protected Context context = null;

	/**
	 * Keys that index valueCache, one per cached setting.
	 */
	enum Key{
		VibrateAndPlayToneOn, VibrateOn, PlayToneOn, SpakerOn, DisabledGroups, DisabledIds, NightMode, RefreshPlayList, Message_Sync
	}

	/**
	 * Holds boxed Boolean values; a key missing from the map means the preference has not been
	 * read yet.
	 */
	protected Map<Key, Object> valueCache = new HashMap<Key, Object>();
	protected List<Integer> deleteList;

	public ActionModel(Context ctx) {
		context = ctx;
		// Initialises preferences so the PreferenceManager.getInstance calls below can be used.
		PreferenceManager.init(context);
	}

    //设置当前的用户名
    public void setCurrentUserName(String username) {
        PreferenceManager.getInstance().setCurrentUserName(username);
    }

    //返回当前的用户名
    public String getCurrentUsernName() {
        return PreferenceManager.getInstance().getCurrentUsername();
    }

	/**
	 * First call reads preferences and caches the value; later calls return the cached Boolean
	 * until the setter replaces it.
	 */
	public boolean getSettingMsgNotification(){
		Object val = valueCache.get(Key.VibrateAndPlayToneOn);

		if(val == null){
			val = PreferenceManager.getInstance().getSettingMsgNotification();
			valueCache.put(Key.VibrateAndPlayToneOn, val);
		}
		
		return (Boolean) val;
	}

	
	/**
	 * Preferences are written first and the cache second, so the cached value always matches what
	 * was just stored.
	 */
	public void setSettingMsgNotification(boolean paramBoolean) {
		PreferenceManager.getInstance().setSettingMsgNotification(paramBoolean);
		valueCache.put(Key.VibrateAndPlayToneOn, paramBoolean);
	}

	public boolean getSettingMsgVibrate() {
		Object val = valueCache.get(Key.VibrateOn);
		
		if(val == null){
			val = PreferenceManager.getInstance().getSettingMsgVibrate();
			valueCache.put(Key.VibrateOn, val);
		}

		return (Boolean) val;
	}

	public void setSettingMsgVibrate(boolean paramBoolean) {
		PreferenceManager.getInstance().setSettingMsgVibrate(paramBoolean);
		valueCache.put(Key.VibrateOn, paramBoolean);
	}

    public boolean getSettingMsgSync() {
        Object val = valueCache.get(Key.Message_Sync);

        if(val == null){
            val = PreferenceManager.getInstance().getSettingMsgSync();
            valueCache.put(Key.Message_Sync, val);
        }

        return (Boolean) val;
    }

    public void setSettingMsgSync(boolean paramBoolean) {
        PreferenceManager.getInstance().setMessageSync(paramBoolean);
        valueCache.put(Key.Message_Sync, paramBoolean);
    }
	
	public boolean getSettingMsgSound() {
		Object val = valueCache.get(Key.PlayToneOn);

		if(val == null){
			val = PreferenceManager.getInstance().getSettingMsgSound();
			valueCache.put(Key.PlayToneOn, val);
		}
		
		return (Boolean) val;
	}

	public void setSettingMsgSound(boolean paramBoolean) {
		PreferenceManager.getInstance().setSettingMsgSound(paramBoolean);
		valueCache.put(Key.PlayToneOn, paramBoolean);
	}
	
	public boolean getNightModeSwitch() {
		Object val = valueCache.get(Key.NightMode);

		if(val == null){
			val = PreferenceManager.getInstance().getNightModeSwitch();
			valueCache.put(Key.NightMode, val);
		}
		
		return (Boolean) val;
	}

	public void setNightModeSwitch(boolean paramBoolean) {
		PreferenceManager.getInstance().setNightModeSwitch(paramBoolean);
		valueCache.put(Key.NightMode, paramBoolean);
	}

	/**
	 * Same cache-then-preferences pattern; ActionHelper sets this flag to true when a deleted play
	 * is restored.
	 */
	public boolean isRefreshPlayList() {
		Object val = valueCache.get(Key.RefreshPlayList);
		if (val == null) {
			val = PreferenceManager.getInstance().getRefreshPlayList();
			valueCache.put(Key.RefreshPlayList, val);
		}
		return (Boolean) val;
	}

	public void setRefreshPlayList(boolean refreshPlayList) {
		PreferenceManager.getInstance().setRefreshPlayList(refreshPlayList);
		valueCache.put(Key.RefreshPlayList, refreshPlayList);
	}

	// 删除项目列表
	public List<Integer> getDeleteList() {
		// Loaded from the database once and kept; deletePlay and recoverPlay change this list in
		// place, so it needs to be modifiable.
		if (this.deleteList == null) {
			this.deleteList = ActionDetailDb.getInstance().getPlayIdDeleteList();
		}
		return deleteList;
	}

	// 项目是否是已删除的项目
	public boolean isDeletePlay(int playId) {
		return getDeleteList().contains(playId);
	}

	// 删除项目
	public void deletePlay(int playId) {
		// The memory list and the database are updated together, so isDeletePlay sees the change
		// without reloading.
		getDeleteList().add(playId);
		ActionDetailDb.getInstance().addPlayIdToDeleteList(playId);
	}

	// 恢复项目
	public void recoverPlay(int playId) {
		// The cast selects remove(Object): for playId 3 it removes the value 3, not the entry at
		// index 3.
		getDeleteList().remove((Integer)playId);
		ActionDetailDb.getInstance().removePlayIdFromDeleteList(playId);
	}
}
