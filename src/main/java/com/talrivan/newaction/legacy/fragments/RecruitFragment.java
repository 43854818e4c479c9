/*
 * Shows a paged, pull-to-refresh list of recruit posts with two list headers: a grid of operation
 * entries and a horizontal category strip. A second copy of the strip lives in the root layout and
 * is shown by beginFloatUI and hidden by endFloatUI. One category adapter feeds both strips. It
 * starts with three fixed entries (-99, -1, 0) and then takes cached and fetched categories.
 * Picking a category resets to page 1 and calls getLatestData, which chooses the ActionApi request
 * by category id and reports to mHandler. loadDataFromJsonObjectOrJsonArray parses array responses
 * into models, and addDataToAdapter adds them and sets the footer state. Both strips write their
 * offset into scrollX so the other copy can be moved to the same place, and the first load waits
 * until the page first becomes visible.
 */
package com.talrivan.newaction.legacy.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrivan.newaction.activities.ActionDetailActivity;
import com.talrivan.newaction.activities.ActorMeChooseActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.adapters.ActionOperateAdapter;
import com.talrivan.newaction.legacy.adapters.CateGoryTextItemAdapter;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.adapters.RecruitAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.listener.OnOperateItemClickListener;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.legacy.models.RecruitModel;
import com.talrivan.newaction.legacy.models.ShareModel;
import com.talrivan.newaction.widget.ActionHorizontalScrollView;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.horizontalscrollview.MovieLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tech.selretra.action.R;

public class RecruitFragment extends BaseSwipeRefreshFragment<RecruitModel> {

    public RecruitFragment() {
    }
    @Override
    protected List<RecruitModel> loadDataFromJsonObjectOrJsonArray(Object response) {
        List<RecruitModel> list = new ArrayList<>();
        // Non-array responses give an empty list. Each array element becomes one model, and an
        // element whose parsing throws is still added with whatever fields were set before the
        // exception.
        if (response instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) response;
            for (int i = 0; i < jsonArray.length(); i++) {
                RecruitModel model = new RecruitModel();
                try {
                    model.initWithJsonObject(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                list.add(model);
            }
            t = new RecruitModel();
        }
        return list;
    }

    @Override
    protected int setContentView() {
        return R.layout.test_fragment_xml;
    }

    @Override
    protected int setEmptyImage() {
        return R.mipmap.bg_empty_recruit;
    }

    @Override
    public CommonAdapter<RecruitModel> getAdapter() {
        return new RecruitAdapter(getActivity(), R.layout.recruit_item);
    }

    @Override
    public void requestData() {
        // Reloads the current category only after setUserVisibleHint has made the first request;
        // before that, calls do nothing.
        if (mHasLoadedOnce) {
            getLatestData(currentCategory);
        }
    }

    // 首次对用户可见时才加载数据
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs once: the first time the page is visible it loads category -99, matching the entry
        // checked by default in addHeaderView, then sets the flag that lets requestData() reload.
        if (isVisibleToUser && !mHasLoadedOnce) {
            currentCategory = -99;
            getLatestData(currentCategory);
            mHasLoadedOnce = true;
        }
    }

    /**
     * Resets to page 1 and category -1, checks only the -1 entry, scrolls both strips back to the
     * start, rebinds both layouts and reloads. scrollToTop is stored in needToTop.
     */
    public void requestData(boolean scrollToTop) {
        needToTop = scrollToTop;
        mCurrentPage = 1;
        currentCategory = -1;
        // If the header has not built adapter1 yet, the page and category fields are already
        // changed but nothing is loaded.
        if (adapter1 == null) return;
        for (CateGoryModel categorymodel : adapter1.getData()) {
            categorymodel.setChecked(categorymodel.getCatagoryid() == -1);
        }
        // Both strips go back to offset 0 together so the header and floating copies agree.
        if (hor_scroll_view != null && scrollView != null) {
            hor_scroll_view.scrollTo(0, 0);
            scrollView.scrollTo(0, 0);
        }

        select_postion = 0;
        // Rebinds both layouts to the same adapter. Each layout is passed the other one, with a
        // MoveHandler that scrolls both scroll views; this path passes 1 where getCateGory passes
        // 0.
        cate_layout.setCateGoryAdapter(adapter1, null, category_choose, 1, new MoveHandler(scrollView, hor_scroll_view));
        category_choose.setCateGoryAdapter(adapter1, null, cate_layout, 1, new MoveHandler(scrollView, hor_scroll_view));
        getLatestData(currentCategory);
    }

    @Override
    public void onItemClick(int position, RecruitModel recruitModel) {
        int user_id;
        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
        // A missing user profile counts as user id 0.
        if (mineModel != null) {
            user_id = mineModel.getUserId();
        } else {
            user_id = 0;
        }
        // A post with no second role and not posted by the current user opens the role-choosing
        // screen with the first player's role, name, avatar, gender and VIP flags. Every other
        // case, including the user's own post, opens the detail screen.
        if (recruitModel.getRole2Id() == 0 && user_id != recruitModel.getPlayer1Id()) {
            Intent intent_actor_choose = new Intent(getActivity(), ActorMeChooseActivity.class);
            intent_actor_choose.putExtra("actionId", (recruitModel).getActionId());
            intent_actor_choose.putExtra("oppRoleId", (recruitModel).getRole1Id());
            intent_actor_choose.putExtra("oppRoleName", (recruitModel).getActorL());
            intent_actor_choose.putExtra("opPlayerId", (recruitModel).getPlayer1Id());
            intent_actor_choose.putExtra("oppRoleAvatar", (recruitModel).getAvatorL());
            intent_actor_choose.putExtra("oppPlayerName", (recruitModel).getNicknameL());
            intent_actor_choose.putExtra("oppPlayerAvatar", (recruitModel).getPlayer1Avatar());
            intent_actor_choose.putExtra("oppPlayerGender", (recruitModel).getPlayer1_gender());
            intent_actor_choose.putExtra("userplayid", (recruitModel).getPlayId());

            intent_actor_choose.putExtra("player1_isvip", (recruitModel).isPlayer1_isvip()); //是否为會員
            intent_actor_choose.putExtra("player2_isvip", (recruitModel).isPlayer2_isvip());//是否为會員
            intent_actor_choose.putExtra("recruit", recruitModel);
            startActivity(intent_actor_choose);
        } else {
            Intent intent_action_detail = new Intent(getActivity(), ActionDetailActivity.class);
            // me_post is added only when the current user is the first player; otherwise the extra
            // is absent.
            if (user_id == recruitModel.getPlayer1Id()){
                intent_action_detail.putExtra("me_post",true);
            }
            intent_action_detail.putExtra("data", recruitModel);
            intent_action_detail.putExtra("playId", (recruitModel).getPlayId());
            startActivity(intent_action_detail);

        }
    }

    /**
     * Last horizontal offset reported by either category strip. beginFloatUI and endFloatUI scroll
     * the other strip to it.
     */
    private int scrollX = 0;
    /**
     * Set once on first visibility. It gates requestData() so no reload happens before the first
     * request.
     */
    private boolean mHasLoadedOnce = false;

    @Override
    protected void initView(View root) {
        super.initView(root);
        // The root copy of the strip starts hidden, and beginFloatUI shows it.
        floadUi = (LinearLayout) root.findViewById(R.id.float_ui);
        floadUi.setVisibility(View.GONE);
        category_choose = (MovieLayout) root.findViewById(R.id.category_choose);

        // Looked up on every view creation so the field always holds the shown scroll view.
        scrollView = (ActionHorizontalScrollView) root.findViewById(R.id.hor_scroll_view);
        // Records the floating strip's offset so endFloatUI can move the header strip to match.
        // For example, x = 240 here later becomes hor_scroll_view.scrollTo(240, 0).
        scrollView.setScrollViewListener(new ActionHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ActionHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                scrollX = x;
            }
        });
        handlerPullConfict(scrollView);
    }


    /**
     * Category adapter shared by both strips: the fixed entries -99, -1 and 0, then the categories
     * from cache or network.
     */
    private CateGoryTextItemAdapter adapter1;
    private MovieLayout cate_layout;
    /**
     * Strip inside the list header, as opposed to scrollView from the root layout.
     */
    private ActionHorizontalScrollView hor_scroll_view;
    private LinearLayout float_ui2;


    @Override
    protected int getMaxDataSize() {
        // Page size. addDataToAdapter treats a shorter page as the last one.
        return ActionConstant.COMMON_PAGE_SIZE;
    }

    @Override
    protected void setupListView() {
        // Set before super.setupListView() so the base setup reads true.
        needFootView = true;
        super.setupListView();
    }

    //添加头布局（操作入口和分类选择）
    @Override
    protected void addHeaderView() {

        View headerOperate = LayoutInflater.from(getActivity()).inflate(R.layout.header_item_operate, null);
        //组装数据，为gridview设置适配器
        GridView gridView_fabu = (GridView) headerOperate.findViewById(R.id.operate_grid);
        // Two operation entries. The same list goes to the grid adapter and to the click listener,
        // so positions map to the same entries.
        List list = setUpGridList();
        ActionOperateAdapter adapter_grid = new ActionOperateAdapter(getActivity(), list);
        gridView_fabu.setAdapter(adapter_grid);
        // 注册点击事件
        gridView_fabu.setOnItemClickListener(new OnOperateItemClickListener(list, getActivity()));

        mListView.addHeaderView(headerOperate);

        View headerFloat = LayoutInflater.from(getActivity()).inflate(R.layout.header_item_float, null);
        hor_scroll_view = (ActionHorizontalScrollView) headerFloat.findViewById(R.id.hor_scroll_view);
        cate_layout = (MovieLayout) headerFloat.findViewById(R.id.category_choose);
        float_ui2 = (LinearLayout) headerFloat.findViewById(R.id.float_ui);
        // The header copy of the strip is always visible, unlike the root copy.
        float_ui2.setVisibility(View.VISIBLE);

        adapter1 = new CateGoryTextItemAdapter(getActivity(), R.layout.item_category_text);
        CateGoryModel categorymodel_like = new CateGoryModel();
        // getString needs an attached fragment, so literal labels are used when isAdded() is
        // false.
        if (isAdded()){
            categorymodel_like.setName(getString(R.string.like));
        }else{
            categorymodel_like.setName("喜欢");
        }
        // -99 starts checked to match the first load made in setUserVisibleHint.
        categorymodel_like.setChecked(true);
        categorymodel_like.setCatagoryid(-99);
        adapter1.addItem(categorymodel_like);


        CateGoryModel categorymodel_all = new CateGoryModel();
        if (isAdded()){
            categorymodel_all.setName(getString(R.string.all));
        }else{
            categorymodel_all.setName("全部");
        }
        categorymodel_all.setCatagoryid(-1);
        adapter1.addItem(categorymodel_all);

        CateGoryModel categoryModel_mine = new CateGoryModel();
        if (isAdded()){
            categoryModel_mine.setName(getString(R.string.mine));
        }else{
            categoryModel_mine.setName("我的");
        }
        categoryModel_mine.setCatagoryid(0);
        adapter1.addItem(categoryModel_mine);

        // Cached categories are shown at once; the network result then replaces them.
        getCateGory(adapter1);//获取行动分类列表
        hor_scroll_view.setScrollViewListener(new ActionHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ActionHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The header strip records its offset only after scrollView from the root layout
                // has been found.
                if (RecruitFragment.this.scrollView != null)
                    scrollX = x;
            }
        });
        handlerPullConfict(hor_scroll_view);
        mListView.addHeaderView(headerFloat);

        // measure(0, 0) passes an UNSPECIFIED spec and gives each header its natural height. Their
        // sum sizes the empty footer in addEmptyFooterForMine.
        headerOperate.measure(0, 0);
        headerFloat.measure(0,0);
        header_height = headerOperate.getMeasuredHeight()+headerFloat.getMeasuredHeight();
    }


    private void getCateGory(final CateGoryTextItemAdapter adapter) {
        // Number of entries added before this call (3 from addHeaderView); only entries past this
        // index are replaced by the network result. For example, 3 fixed + 5 cached = 8 entries,
        // and a response of 6 clears indices 3..7 and appends 6, giving 9.
        final int fixedCount = adapter.getData().size();
        if (ActionUserInfoDb.getInstance().getCategory() != null) {
            adapter.addItemList(ActionUserInfoDb.getInstance().getCategory());
            cate_layout.setCateGoryAdapter(adapter, null, category_choose, 0, new MoveHandler(scrollView, hor_scroll_view));
            category_choose.setCateGoryAdapter(adapter, null, cate_layout, 0, new MoveHandler(scrollView, hor_scroll_view));
        }
        // Only onCallBackArray acts. onSuccess and onFailure do nothing, so after a failed request
        // the cached entries stay shown.
        ActionApi.getAllCategories(new ActionRequestCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int errorCode) {
            }

            @Override
            public void onCallBackArray(JSONArray data) {
                List<CateGoryModel> list = new ArrayList<>();
                CateGoryModel cateGoryModel;
                for (int i = 0; i < data.length(); i++) {

                    cateGoryModel = new CateGoryModel();
                    try {
                        // An element that fails to parse is still added, partly filled.
                        cateGoryModel.initWithJsonObject(data.getJSONObject(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    list.add(cateGoryModel);

                }
                // The fresh list is stored in the cache before it is shown, so the next header
                // build starts from it.
                ActionUserInfoDb.getInstance().saveCategory(list);
                adapter.getData().subList(fixedCount, adapter.getData().size()).clear();
                adapter.addItemList(list);
                cate_layout.setCateGoryAdapter(adapter, null, category_choose, 0, new MoveHandler(scrollView, hor_scroll_view));
                category_choose.setCateGoryAdapter(adapter, null, cate_layout, 0, new MoveHandler(scrollView, hor_scroll_view));
            }
        });
    }


    /**
     * Operation entries with ids 0 and 2; names come from getString, so this needs an attached
     * fragment.
     */
    private List setUpGridList() {
        List<ShareModel> list = new ArrayList<>();
        ShareModel model = new ShareModel();
        model.setIcon(R.drawable.icon_post_recruite);
        model.setId(0);
        model.setName(getString(R.string.post_action));
        list.add(model);
        ShareModel model3 = new ShareModel();
        model3.setIcon(R.drawable.icon_play_with_friends);
        model3.setId(2);
        model3.setName(getString(R.string.play_with_friends));
        list.add(model3);
        return list;
    }


    @Override
    protected void beginFloatUI() {
        // Moves the root strip to the header strip's last offset before showing it, so the
        // category row keeps its position.
        scrollView.scrollTo(scrollX, 0);
        floadUi.setVisibility(View.VISIBLE);


    }

    @Override
    protected void endFloatUI() {
        if (floadUi != null) {
            if (hor_scroll_view != null) {
                // Copies the offset back to the header strip before hiding the floating copy. It
                // is skipped while the views do not exist yet.
                hor_scroll_view.scrollTo(scrollX, 0);
            }
            floadUi.setVisibility(View.GONE);

        }
    }


    /**
     * Callback given to both layouts: onCallBack scrolls both strips by one delta, and
     * onCallBackData loads the chosen category. It reads and writes the fragment's fields, so it
     * is an inner class.
     */
    public class MoveHandler extends ActionRequestCallback {
        private final ActionHorizontalScrollView scrollView;
        private final ActionHorizontalScrollView hor_scroll_view;

        public MoveHandler(ActionHorizontalScrollView scrollView, ActionHorizontalScrollView hor_scroll_view) {
            this.scrollView = scrollView;
            this.hor_scroll_view = hor_scroll_view;
        }


        @Override
        public void onCallBack(Object data){
            // The data must be an Integer, unboxed here; any other type throws ClassCastException.
            // Using the same delta keeps the strips aligned: move = 120 shifts each strip 120
            // pixels.
            int move = (int) data;
            scrollView.smoothScrollBy(move, 0);
            hor_scroll_view.smoothScrollBy(move, 0);
        }

        @Override
        public void onCallBackData(Object data) {
            // The data must be a CateGoryModel. A choice always restarts at page 1 and sets
            // needToTop.
            CateGoryModel cateGoryModel = (CateGoryModel) data;
            currentCategory = cateGoryModel.getCatagoryid();
            mCurrentPage = 1;
            needToTop = true;
            // select_postion records whether the floating copy was showing: 1 if VISIBLE, 0 if
            // GONE. INVISIBLE leaves it unchanged.
            if (floadUi.getVisibility() == View.VISIBLE) {
                select_postion = 1;
            } else if (floadUi.getVisibility() == View.GONE) {
                select_postion = 0;
            }
            getLatestData(currentCategory);
        }


        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailure(int errorCode) {

        }
    }

    /**
     * Picks the request by category id and always reports to mHandler; the parameter shadows the
     * currentCategory field. Every branch first hides and detaches the empty footer so a reload
     * starts without it.
     */
    private void getLatestData(int currentCategory) {


        switch (currentCategory) {
            case -1://全部
                if (emptyview!=null){
                    emptyview.setVisibility(View.GONE);
                    mListView.removeFooterView(emptyview);
                }
                addFootView();
                ActionApi.getAlluserPlays(mCurrentPage, mHandler);
                break;
            // This category always asks for page 1 whatever mCurrentPage holds, and drops the
            // loading footer. That is why addEmptyFooterForMine expects no footers here.
            case 0://我的
                if (mFooterView!=null)
                    mListView.removeFooterView(mFooterView);
                if (emptyview!=null){
                    emptyview.setVisibility(View.GONE);
                    mListView.removeFooterView(emptyview);
                }
                ActionApi.getMyuserPlays(1, mHandler);
                break;
            case -99://推荐
                if (emptyview!=null){
                    emptyview.setVisibility(View.GONE);
                    mListView.removeFooterView(emptyview);
                }
                addFootView();
                ActionApi.recommenduserplays(mCurrentPage, mHandler);
                break;
            case 99://我喜欢的
                if (emptyview!=null){
                    emptyview.setVisibility(View.GONE);
                    mListView.removeFooterView(emptyview);
                }
                addFootView();
                ActionApi.getmylikeuserplays(mCurrentPage, mHandler);
                break;
            // Any other id, such as a fetched category id, goes to the per-category request with
            // the current page.
            default:
                if (emptyview!=null){
                    emptyview.setVisibility(View.GONE);
                    mListView.removeFooterView(emptyview);
                }
                addFootView();
                ActionApi.getCatagoryUserplays(
                        currentCategory,
                        mCurrentPage,
                        mHandler);
                break;

        }
    }


    /**
     * Adds the loading footer only when the list has no footer at all, so repeated calls never
     * stack it.
     */
    private void addFootView(){
        if (mFooterView!=null){
            if (mListView!=null){
                if (mListView.getFooterViewsCount()==0)
                    mListView.addFooterView(mFooterView);
            }
        }
    }

    @Override
    protected void onItemLongClick(final int position, final RecruitModel data) {
        // Only the first player's own posts react. Status 0 offers cancelling the recruit and any
        // other status offers deleting. Both remove the row locally before the request returns.
        if (data.getPlayer1Id() == ActionUserInfoDb.getInstance().getUserId()) {
            if (data.getStatus() == 0) {
                new ActionChooseDialog(getActivity())
                        .setTitle(R.string.operate)
                        .addItem(R.string.cancel_recruit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAdapter.removeItem(data);
                                ActionApi.quitCreateSole(data.getPlayId(), mHandler);
                            }
                        }, true);

            } else {
                new ActionChooseDialog(getActivity())
                        .setTitle(R.string.operate)
                        .addItem(R.string.delete_ac, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mAdapter.removeItem(data);
                                ActionApi.hidemeuserplay(data.getPlayId(), mHandler);
                            }
                        }, true);
            }
        }

    }

    /**
     * Most recently inflated empty footer. Each addEmptyFooterForMine call inflates a new one, and
     * getLatestData detaches it on every reload.
     */
    private View emptyview;
    @Override
    protected void addEmptyFooterForMine() {
            if (getActivity() != null) {
                emptyview = LayoutInflater.from(getActivity()).inflate(R.layout.empty_footer, null);
                ImageView img_empty = (ImageView) emptyview.findViewById(R.id.img_empty);
                // Category -99 gets its own empty image.
                if (currentCategory==-99){
                    img_empty.setImageResource(R.drawable.icon_no_like_recuite);
                }else{
                    img_empty.setImageResource(R.drawable.bg_empty_recuite);
                }
                int screenHeight = ActionCache.getInstance().getScreenHeight();
                int heightL = (int) getResources().getDimension(R.dimen.height_l);
                // The minimum height fills the screen below the headers, less one and a half
                // height_l. For example, 1920 - 600 - (int)(100 * 1.5) = 1170.
                emptyview.setMinimumHeight(screenHeight - header_height - (int) (heightL * 1.5));
                // Attaches only when the expected footers are present: none for category 0, or
                // exactly one, the loading footer, otherwise. The loading footer is then swapped
                // for the empty view.
                if ((currentCategory==0&&mListView.getFooterViewsCount()==0)||(currentCategory!=0&&mListView.getFooterViewsCount()==1)){
                    emptyview.setVisibility(View.VISIBLE);
                    if (mFooterView!=null)
                        mListView.removeFooterView(mFooterView);
                    mListView.addFooterView(emptyview);
                }
            }

    }

    @Override
    public void addDataToAdapter(List<RecruitModel> dataList) {
        // A null list changes nothing.
        if (dataList != null) {
            // A page shorter than getMaxDataSize() marks the end. With page size 20, 15 rows set
            // dataState 2 and the full footer, while 20 rows keep the loading state.
            if (dataList.size() < getMaxDataSize()) {
                dataState = 2;
                setFooterFullState(false);
            } else {
                dataState = -1;
                setFooterLoadingState(false);
            }
            if (mAdapter != null) {
                int size;
                // With needSort, size is the batch size. Otherwise page 1 replaces the rows and
                // size is the adapter total, so an empty later page keeps existing rows and adds
                // no empty footer.
                if (needSort) {
                    sortData(dataList);
                    size = dataList.size();
                } else {
                    if (mCurrentPage == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addItemList(dataList);
                    size = mAdapter.getCount();
                }
                if (size == 0) {
                    addEmptyFooterForMine();
                } else {
                    removeEmptyHeader();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
    }
}
