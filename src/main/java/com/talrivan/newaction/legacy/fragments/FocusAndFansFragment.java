/*
 * Shows one paged list of either followed users or fans, chosen by type, and keeps the two tab
 * labels showing each list's count. requestData passes the current page and type to ActionApi, and
 * the response fills count and the user list. refreshUI then writes "label(count)" into the host
 * activity's tabs. A long press opens an action dialog whose last item follows or unfollows the
 * user. On the followed list, unfollowing removes the row at once; otherwise a progress indicator
 * is shown and callBackHandler is told when the request finishes.
 */
package com.talrivan.newaction.legacy.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.activities.FriendsLogActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.adapters.FriendAdapter;
import com.talrivan.newaction.legacy.interfaces.CallBackHandler;
import com.talrivan.newaction.legacy.models.FriendModel;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.selretra.action.R;

public class FocusAndFansFragment extends BaseSwipeRefreshFragment<FriendModel> {

	/**
	 * A value of 1 selects the followed list and any other value selects the fans list. It decides
	 * the request, the empty image and which follow action the dialog offers.
	 */
	public int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// The type is restored before super.onCreate so the base class already sees the saved
			// list type. Without a saved state the field keeps whatever was assigned before.
			type = savedInstanceState.getInt("type", type);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type", type);
	}
	/**
	 * count[0] holds the followed count and count[1] the fan count, matching the tab order used in
	 * refreshUI.
	 */
	public int[] count = new int[2];
	public CallBackHandler callBackHandler;

	@Override
	protected List<FriendModel> loadDataFromJsonObjectOrJsonArray(Object obj) {
		JSONObject data = (JSONObject) obj;
		// Each count is updated only when its key is present, so a page without counts leaves the
		// previous values in place.
		if (data.has("focus_count")) {
			try {
				count[0] = data.getInt("focus_count");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (data.has("fan_count")) {
			try {
				count[1] = data.getInt("fan_count");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONArray array = null;
		try {
			array = data.getJSONArray("users");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parseList(array, FriendModel.class);
	}

	@Override
	protected void refreshUI() {
		if (isAdded()) {
			BaseActivity mActivity= (BaseActivity) getActivity();
			TextView tabs[] = mActivity.getTabTextView();
			String[] typeString=new String[]{mActivity.getString(R.string.focus),mActivity.getString(R.string.fans)};
			for (int i = 0; i < tabs.length; i++) {
				// Labels pair with count by index, so a fans tab with count[1] = 12 reads
				// fans(12). More than two tabs would run past both arrays.
				tabs[i].setText(typeString[i]+"("+count[i]+")");	
			}
		}
	}

	@Override
	protected int getMaxDataSize() {
		return ActionConstant.COMMON_PAGE_SIZE;
	}

	@Override
	public CommonAdapter<FriendModel> getAdapter() {
		return new FriendAdapter(getActivity(), R.layout.item_friends);
	}

	@Override
	public void onItemClick(int position, FriendModel item) {
		Intent intent = new Intent(getContext(), UserHomepageActivity.class);
		intent.putExtra("userid", item.getUid());
		getContext().startActivity(intent);
	}

	@Override
	protected void onItemLongClick(int position, final FriendModel item) {
		// Users on the focus list are followed; the fan list doesn't say, so it offers 关注.
		showDialog(type, type == 1 ? 1 : 0, item);
	}

	// focusState == 1 means the user is already followed, so the dialog offers to cancel it
	private void showDialog(final int type, int focusState, final FriendModel item) {
		if (isAdded()) {
			// The activity is captured as final so the click listeners can show progress and
			// toasts after the dialog closes.
			final BaseActivity activity = (BaseActivity) getActivity();
			ActionChooseDialog dialog = new ActionChooseDialog(getActivity())
					.setTitle(R.string.operate)
					.addItem(R.string.invite_acplay, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getActivity().startActivity(
										new Intent(getActivity(), DramaLibraryActivity.class)
												.putExtra("userid", item.getUid())
												.putExtra("post", true));
						}
					})
					.addItem(R.string.see_action_log, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getActivity().startActivity(
									new Intent(getActivity(),
											FriendsLogActivity.class)
											.putExtra("userid", item.getUid())
											.putExtra("username", item.getName()));
						}
					})
					.addItem(R.string.view_person_info, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getActivity().startActivity(
									new Intent(getActivity(),
											UserHomepageActivity.class)
											.putExtra("userid", item.getUid())
					);
						}
					});
			if (focusState == 1) {
				dialog.addItem(R.string.cancel_focus, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// On the followed list the row is dropped and count[0] lowered at once,
						// without waiting for the server, and refreshUI then updates the tab
						// label.
						if (type == 1) {
							activity.makeToast(R.string.cancel_focus_succeeded);
							ActionApi.joinOrCancelFocus(-1, item.getUid());
							mAdapter.removeItem(item);
							count[0]--;
							refreshUI();
						} else {
							// Off the followed list the progress indicator stays up until the
							// request finishes, after which callBackHandler receives 1.
							activity.showProgress();
							ActionApi.joinOrCancelFocus(-1, item.getUid(),
									new ActionRequestCallback() {

										@Override
										public void onSuccess() {
											activity.hideProgress();
										}

										@Override
										public void onFailure(int errorCode) {
											activity.hideProgress();
										}

										@Override
										public void onFinish() {
											activity.hideProgress();
											activity.makeToast(R.string.cancel_focus_succeeded);
											if (callBackHandler != null) {
												callBackHandler
														.onCallBack(1);
											}
										}
									});

						}
					}
				}, true);
			} else {
				dialog.addItem(R.string.focus, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.showProgress();
						ActionApi.joinOrCancelFocus(1, item.getUid(), new ActionRequestCallback() {

							@Override
							public void onSuccess() {
								activity.hideProgress();
							}

							@Override
							public void onFailure(int errorCode) {
								activity.hideProgress();
							}

							@Override
							public void onFinish() {
								activity.hideProgress();
								activity.makeToast(R.string.join_focus_succeeded);
								if (callBackHandler != null) {
									callBackHandler.onCallBack(1);
								}
							}
						});
					}
				}, true);
			}
		}
	}

	@Override
	protected void requestData() {
		// mCurrentPage comes from the base class, so paging is driven from there, while type picks
		// which list is fetched.
		ActionApi.getFansOrFocus(mCurrentPage, type, mHandler);
	}

	@Override
	protected void setupListView() {
		// The flag is set before super.setupListView so the base setup already sees it when it
		// builds the list.
		needFootView = true;
		super.setupListView();
	}

	@Override
	protected int setEmptyImage() {
		if (type == 1) {
			return R.drawable.focus_empty;
		} else {
			return R.drawable.fans_empty;
		}
	}

	@Override
	protected boolean setTextVisible() {
		return false;
	}

	@Override
	public void onClick(View v) {

	}
}
