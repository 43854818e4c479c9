/*
 * Reuses AcPlayFragment's list to show another user's play log. requestData asks ActionApi for the
 * plays of friendUid, which must be set before loading, and cached data is never loaded.
 */
package com.talrivan.newaction.legacy.fragments;

import com.talrivan.newaction.api.ActionApi;

import tech.selretra.action.R;

public class FriendLogFragment extends AcPlayFragment {

	public int friendUid;

	@Override
	public void requestData() {
		ActionApi.getMyuserPlays(-1, friendUid, mHandler);
	}

	@Override
	protected void requestCacheData() {
	}

	@Override
	protected int setEmptyImage() {
		return R.drawable.log_empty;
	}

	 @Override
	 protected boolean setTextVisible() {
	 return false;
	 }
}
