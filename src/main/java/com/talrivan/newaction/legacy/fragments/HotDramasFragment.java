/*
 * Lists hot dramas parsed from the JSON array that ActionApi.getHotPlays returns, and lets admins
 * take a drama off the hot list with a long press. A tap forwards the item together with the host
 * DramaLibraryActivity's userid. A successful removal shows a toast and requests the list again.
 */
package com.talrivan.newaction.legacy.fragments;

import android.view.View;

import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.adapters.DramaAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.models.DramaModel;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;

import java.util.List;

import org.json.JSONArray;

import tech.selretra.action.R;

public class HotDramasFragment extends BaseSwipeRefreshFragment<DramaModel> {
	
	private ActionChooseDialog actionDialog;
	
	@Override
	protected List<DramaModel> loadDataFromJsonObjectOrJsonArray(Object data) {
		return parseList((JSONArray) data, DramaModel.class);
	}

	@Override
	public CommonAdapter<DramaModel> getAdapter() {
		return new DramaAdapter(getActivity(), R.layout.dramas_item);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void requestData() {
		ActionApi.getHotPlays(mHandler);
	}

	@Override
	public void onItemClick(int position, DramaModel item) {
		// This casts the host to DramaLibraryActivity, so the fragment must live in that activity.
		onHotDramasItemClick(item,
				((DramaLibraryActivity) getActivity()).userid);
	}

	@Override
	protected void onItemLongClick(int position, final DramaModel item) {
		if (ActionCache.getInstance().isAdmin()) {
			adminStory(item);
		}
	}

	@Override
	protected void setupListView() {
		needFootView = true;
		super.setupListView();
	}
	
	private void adminStory(final DramaModel item) {
		// cancelStoryToHot casts the context to BaseActivity for its callback, so with any other
		// host this returns before the dialog is built.
		if (!(getContext() instanceof BaseActivity)) {
			return;
		}
		actionDialog = new ActionChooseDialog(
				getContext()).setTitle(R.string.operate);
		actionDialog.addItem(R.string.cancel_to_hot,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancelStoryToHot(item.getActionplayid());
					}
				}, true);
	}
	
	private void cancelStoryToHot(int actionplayid) {
		// On success the toast is shown and requestData fetches the hot list again.
		ActionApi.setStoryToHot(actionplayid, 0, new SingleModelCallback(
				(BaseActivity) getContext()) {
			@Override
			public void onSuccess() {
				ToastUtils.makeToast(R.string.set_success);
				HotDramasFragment.this.requestData();
			}
		});
	}
}
