/*
 * Lists one-by-one entries page by page on the swipe-refresh base, with a grid of operations as
 * the list header. requestData asks for mCurrentPage and gets the reply through mHandler. Gson
 * then turns the reply's JSON array into OneByOneListVO items. Tapping a row opens
 * OneByOneDetailActivity with that item's id.
 */
package com.talrivan.newaction.userstory.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.adapters.ActionOperateAdapter;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.listener.OnOperateItemClickListener;
import com.talrivan.newaction.legacy.models.ShareModel;
import com.talrivan.newaction.userstory.activity.OneByOneDetailActivity;
import com.talrivan.newaction.userstory.adapter.OneByOneListAdapter;
import com.talrivan.newaction.userstory.datavo.OneByOneListVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import tech.selretra.action.R;

public class OneByOneListFragment extends BaseSwipeRefreshFragment<OneByOneListVO> {

    @Override
    protected void addHeaderView() {
        // The header is inflated with no parent, and the list later adopts it through
        // addHeaderView.
        View headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.header_item_operate, null);
        GridView operateGrid = (GridView) headerView.findViewById(R.id.operate_grid);
        // The grid adapter and the click listener receive the same list, so a tapped grid position
        // always maps to the entry that the grid shows.
        List<ShareModel> shareModels = setUpGridList();
        operateGrid.setAdapter(new ActionOperateAdapter(getActivity(), shareModels));
        operateGrid.setOnItemClickListener(new OnOperateItemClickListener(shareModels,getActivity()));
        mListView.addHeaderView(headerView);
    }

    @Override
    protected List<OneByOneListVO> loadDataFromJsonObjectOrJsonArray(Object obj) {
        JSONArray jsonArray = (JSONArray) obj;
        Gson gson = new Gson();
        return gson.fromJson(jsonArray.toString(), new TypeToken<List<OneByOneListVO>>() {
        }.getType());
    }

    @Override
    public CommonAdapter<OneByOneListVO> getAdapter() {
        // The adapter is recreated on every call.
        return new OneByOneListAdapter(getContext(), R.layout.item_one_by_one_list);
    }

    @Override
    protected void requestData() {
        // Only the page number is sent; the reply goes to mHandler for parsing.
        ActionApi.getOneByOneList(mCurrentPage, mHandler);
    }

    @Override
    public void onItemClick(int position, OneByOneListVO model) {
        Intent intent = new Intent(getContext(), OneByOneDetailActivity.class);
        intent.putExtra("oneByOneId", model.getId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds the grid entries: a single item with id 3, a posting icon and the post_onebyone
     * label. OnOperateItemClickListener receives this list.
     */
    private List<ShareModel> setUpGridList() {
        List<ShareModel> operateList = new ArrayList<>();

        ShareModel shareModel2 = new ShareModel();
        shareModel2.setIcon(R.drawable.icon_post_recruite);
        shareModel2.setId(3);
        shareModel2.setName(getString(R.string.post_onebyone));
        operateList.add(shareModel2);
        return operateList;
    }


    @Override
    protected void setupListView() {
        // needFootView must be set before super.setupListView() so that the base class sees it
        // while it sets up the list.
        needFootView = true;
        super.setupListView();

    }

    @Override
    protected int getMaxDataSize() {
        // The page size is shared with the other common paged lists.
        return ActionConstant.COMMON_PAGE_SIZE;
    }
}
