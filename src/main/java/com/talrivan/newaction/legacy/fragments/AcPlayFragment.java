/*
 * Fills a swipe-refresh list of plays. requestCacheData feeds the stored list to mHandler and
 * requestData asks the server through the same handler; server JSON is parsed in
 * loadDataFromJsonObjectOrJsonArray and cached lists pass through getCacheData, both ending in
 * filterPlays, and sortData orders a list by time into the adapter. The same class serves
 * FriendLogFragment, where isOwnLog is false and nothing is cached, filtered or deletable.
 * refresh, refreshMessages, hasPlay and removePlay are public hooks that change or query the list
 * from outside.
 */
package com.talrivan.newaction.legacy.fragments;

import android.content.Intent;
import android.view.View;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.adapters.AcPlayAdapter;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionDetailDb;
import com.talrivan.newaction.legacy.models.AcplayModel;
import com.talrivan.newaction.utils.ActionSortByTimeUtil;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

import tech.selretra.action.R;

/**
 * 对戏列表：我参与的对戏，按最新消息时间排序
 */
public class AcPlayFragment extends BaseSwipeRefreshFragment<AcplayModel> {

    @Override
    protected void requestData() {
        ActionApi.getMyuserPlays(mHandler);
    }

    /**
     * 先显示本地缓存的对戏列表
     */
    @Override
    protected void requestCacheData() {
        List<AcplayModel> cache = ActionDetailDb.getInstance().loadAcPlays();
        // An empty or missing cache shows nothing and leaves the screen to the server request.
        if (cache != null && !cache.isEmpty()) {
            mHandler.onCallBack(cache);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<AcplayModel> getCacheData(Object object) {
        // Casts without checking, so anything reaching this method must be a list of AcplayModel;
        // filtering here also drops plays deleted or exited after they were cached.
        return filterPlays((List<AcplayModel>) object);
    }

    @Override
    protected List<AcplayModel> loadDataFromJsonObjectOrJsonArray(Object object) {
        if (!(object instanceof JSONArray)) {
            // Any response other than a JSON array, including null, yields an empty list.
            return new ArrayList<>();
        }
        List<AcplayModel> list = parseList((JSONArray) object, AcplayModel.class);
        // The list is cached before filterPlays, so locally deleted or exited plays stay in the
        // cache and are filtered again whenever it is read.
        if (isOwnLog()) {
            // 缓存自己的对戏列表，按当前账号标记
            String owner = ActionCache.getInstance().getIMUserName();
            for (AcplayModel model : list) {
                model.setOwnerId(owner);
            }
            ActionDetailDb.getInstance().saveAcPlays(list);
        }
        return filterPlays(list);
    }

    /**
     * 去掉自己删除的和已退出的对戏
     */
    private List<AcplayModel> filterPlays(List<AcplayModel> list) {
        List<AcplayModel> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        if (!isOwnLog()) {
            // A friend's log is copied whole into a new list, with no local deletions applied.
            result.addAll(list);
            return result;
        }
        List<Integer> exitList = ActionDetailDb.getInstance().getPlayIdExitList();
        for (AcplayModel model : list) {
            if (ActionHelper.getInstance().getModel().isDeletePlay(model.getPlayId())
                    || exitList.contains(model.getPlayId())) {
                continue;
            }
            result.add(model);
        }
        return result;
    }

    @Override
    protected void setupListView() {
        // Set before the base setup runs, so the flag is already true during it.
        needSort = true;
        super.setupListView();
    }

    @Override
    protected void sortData(List<AcplayModel> add) {
        // Sorted as a copy, so the list passed in keeps its order; the adapter is then cleared and
        // refilled, replacing every row.
        List<AcplayModel> list = new ArrayList<>(add);
        Collections.sort(list, new ActionSortByTimeUtil());
        mAdapter.clear();
        mAdapter.addItemList(list);
        setOkLoad();
    }

    @Override
    public CommonAdapter<AcplayModel> getAdapter() {
        return new AcPlayAdapter(getActivity(), R.layout.item_ac_play);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A friend's log never reloads here, and nothing runs before the adapter exists.
        if (!isOwnLog() || mAdapter == null) {
            return;
        }
        // 收到已删除对戏的新消息或新建了对戏时需要重新拉取列表
        if (ActionHelper.getInstance().getModel().isRefreshPlayList()) {
            // The flag is cleared before the refresh, so the next resume does not fetch again
            // unless something sets it anew.
            ActionHelper.getInstance().getModel().setRefreshPlayList(false);
            refresh();
        } else {
            // Otherwise only redraws the current rows, without a request.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重新拉取列表，视图还没创建时由onViewCreated自己请求
     */
    public void refresh() {
        if (mListView != null) {
            onRefresh();
        }
    }

    /**
     * 刷新最新消息和未读数
     */
    public void refreshMessages() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean hasPlay(int playId) {
        if (mAdapter != null && mAdapter.getData() != null) {
            // Linear scan of the rows shown now; false before the adapter or its data exists.
            for (AcplayModel model : mAdapter.getData()) {
                if (model.getPlayId() == playId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 从列表中移除已退出的对戏
     */
    public void removePlay(int playId) {
        if (mAdapter == null || mAdapter.getData() == null) {
            return;
        }
        // Iterates a copy so removeItem can change the adapter's data during the loop; every row
        // with that id is removed.
        for (AcplayModel model : new ArrayList<>(mAdapter.getData())) {
            if (model.getPlayId() == playId) {
                mAdapter.removeItem(model);
            }
        }
    }

    @Override
    public void onItemClick(int position, AcplayModel item) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("playId", item.getPlayId());
        startActivity(intent);
    }

    @Override
    protected void onItemLongClick(int position, final AcplayModel item) {
        if (!isOwnLog()) {
            return;
        }
        new ActionChooseDialog(getActivity())
                .setTitle(R.string.operate)
                .addItem(R.string.delete_ac, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 本地删除，收到该对戏的新消息时会自动恢复
                        ActionHelper.getInstance().getModel().deletePlay(item.getPlayId());
                        // The local delete mark is set first, so a later reload or cache read
                        // filters this play out as well.
                        mAdapter.removeItem(item);
                    }
                }, true);
    }

    /**
     * FriendLogFragment 展示的是别人的对戏记录，不缓存也不能删除
     */
    private boolean isOwnLog() {
        // True for every fragment of this class except FriendLogFragment instances, including any
        // subclass of that.
        return !(this instanceof FriendLogFragment);
    }

    @Override
    protected int setEmptyImage() {
        return ActionUtils.getCommonEmptyBg();
    }

    @Override
    protected String getEmptyTip() {
        return "还没有对戏记录";
    }

    @Override
    public void onClick(View v) {

    }
}
