/*
 * Base list fragment that fills a pull-to-refresh ListView page by page from network callbacks.
 * Subclasses supply the adapter, the request and the JSON parsing. Responses arrive through
 * mHandler, which parses them and passes the list to addDataToAdapter. That method decides whether
 * more pages exist, clears the rows on page 1 or appends to them, and shows the empty tip when
 * nothing came back. Scrolling to the footer increments mCurrentPage and calls requestData again,
 * while onRefresh resets the page to 1. mState and dataState together decide whether another page
 * may load, and onFailure rolls the page back.
 */
package com.talrivan.newaction.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.models.DramaModel;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.ActionHorizontalScrollView;
import com.talrivan.newaction.widget.TipInfoLayout;
import com.talrivan.newaction.widget.horizontalscrollview.MovieLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import org.json.JSONArray;
import org.json.JSONObject;

import tech.selretra.action.R;

public abstract class BaseSwipeRefreshFragment<T extends BaseModel> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener, View.OnClickListener {
    public static final int LISTVIEW_ACTION_NONE = -1;
    public static final int LISTVIEW_ACTION_INIT = 1;
    public static final int LISTVIEW_ACTION_REFRESH = 2;
    public static final int LISTVIEW_ACTION_SCROLL = 3;

    /**
     * dataState values: FULL is 2 and EMPTY is 0, and either one stops scroll paging. The -1 that
     * addDataToAdapter sets (also the start value) allows it.
     */
    public static final int MESSAGE_STATE_EMPTY = 0;
    public static final int MESSAGE_STATE_FULL = MESSAGE_STATE_EMPTY + 2;
    public boolean hasHeader = false;
    protected ObservableListView mListView;
    protected View mFooterView;
    private TextView mFooterTextView;
    private View mFooterProgressBar;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected int dataState = -1;

    /**
     * Page index starting at 1. On page 1, addDataToAdapter replaces the adapter contents instead
     * of appending.
     */
    protected int mCurrentPage = 1;
    public CommonAdapter<T> mAdapter;
    protected T t;
    protected boolean needSort = false;
    protected boolean needFootView = false;
    public boolean needToTop;
    protected int select_postion = 0;

    /**
     * -1 means no category filter. Any other value makes an empty result call
     * addEmptyFooterForMine instead of showing the full-screen tip.
     */
    protected int currentCategory = -1;
    /**
     * Paging state: -1 NONE, 0 LOADING, 1 LOADED. Only the scroll-triggered load sets LOADING,
     * which blocks another load until setOkLoad or onFailure resets it.
     */
    private int mState = STATE_NONE;
    static final int STATE_NONE = LISTVIEW_ACTION_NONE;
    static final int STATE_LOADING = STATE_NONE + 1;
    static final int STATE_LOADED = STATE_LOADING + 1;

    protected LinearLayout floadUi;
    protected int header_height;    //头部高度
    private final int mListViewAction = LISTVIEW_ACTION_NONE;
    protected MovieLayout category_choose;
    protected LinearLayout rootView;
    protected ActionHorizontalScrollView scrollView;

    @Override
    protected int setContentView() {
        return R.layout.base_swipe_list_fragment;
    }

    /**
     * Swaps the tip view for the list and ends both the refresh and paging states. It is called
     * from mHandler's onSuccess.
     */
    public void setOkLoad() {
        if (mTipInfo != null) mTipInfo.setHiden();
        if (swipeRefreshLayout != null) swipeRefreshLayout.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.VISIBLE);
        setSwipeRefreshLoadedState();
        mState = STATE_LOADED;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = getAdapter();
        // The footer is inflated once with no parent, so the ListView supplies its layout params
        // when it is added. It is attached only when needFootView is set, but the footer state
        // methods can update it either way.
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_footer, null);
        mFooterProgressBar = mFooterView.findViewById(R.id.listview_foot_progress);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.listview_foot_more);
    }

    protected TipInfoLayout mTipInfo;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: setupListView needs the views found by initView, and data is requested
        // only after the list is wired to its listeners and adapter.
        initView(view);
        setupListView();
        requestData();
        requestCacheData();
    }

    protected void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swiperefreshlayout);
        mListView = view.findViewById(R.id.listview);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                    R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        }
        mTipInfo = (TipInfoLayout) view.findViewById(R.id.tip_info);
        // Tapping the tip layout retries the request, for example after onFailure has shown the
        // load error.
        mTipInfo.setOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }


    public ListView getListView() {
        return mListView;
    }

    protected void setupListView() {
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        // Header and footer are added before setAdapter, which older ListView versions require.
        if (needFootView) {
            mListView.addFooterView(mFooterView);
        }
        addHeaderView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemLongClickListener(this);
    }

    protected boolean hasSearch() {
        return false;
    }

    protected void addHeaderView() {
        if (hasSearch())
            showSearchView();
    }

    private void showSearchView() {
        final ActionUtils actionUtils = new ActionUtils();
        // rootView is looked up in the host activity, not in this fragment's view, so the activity
        // layout must contain R.id.root_view.
        rootView = (LinearLayout) getActivity().findViewById(R.id.root_view);

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View searchBar = layoutInflater.inflate(R.layout.search_bar, null, false);

        LinearLayout layout = (LinearLayout) searchBar.findViewById(R.id.search_bar_layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getUserId returns 0 unless a subclass overrides it.
                actionUtils.enterSearchMode(rootView, getActivity(), getUserId(), null);
            }
        });

        mListView.addHeaderView(searchBar);
    }

    protected int getUserId() {
        return 0;
    }

    @Override
    public void onRefresh() {
        // Resets to page 1, so the next addDataToAdapter clears the old rows before adding the new
        // ones.
        mCurrentPage = 1;
        requestData();
    }

    protected abstract void requestData();

    protected void requestCacheData() {
    }

    /**
     * Shows the spinner and disables pulling, so no new pull gesture can start while the spinner
     * runs.
     */
    void setSwipeRefreshLoadingState() {
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.setEnabled(false);
        }
    }

    public void setSwipeRefreshLoadedState() {
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(true);
        }
    }

    public void setFooterFullState(boolean showFullHint) {
        if (mFooterView == null) return;
        // Full state hides the spinner. The text shows load_full only when asked; otherwise it is
        // GONE too, collapsing the footer's content.
        mFooterProgressBar.setVisibility(View.GONE);
        if (showFullHint) {
            mFooterTextView.setVisibility(View.VISIBLE);
            mFooterTextView.setText(R.string.load_full);
            return;
        }
        mFooterTextView.setVisibility(View.GONE);
    }

    public void setFooterLoadingState(boolean loading) {
        if (mFooterView == null) return;
        if (loading) {
            mFooterProgressBar.setVisibility(View.VISIBLE);
            mFooterTextView.setVisibility(View.VISIBLE);
            mFooterTextView.setText(R.string.load_ing);
        } else {
            // INVISIBLE rather than GONE keeps the footer's height, unlike setFooterFullState.
            mFooterProgressBar.setVisibility(View.INVISIBLE);
            mFooterTextView.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the footer are ignored. Header rows added without data return a null item and
        // are dropped too. position counts header rows, so subclasses receive the list position,
        // not the data index.
        if (view == mFooterView) {
            return;
        }
        T item = (T) parent.getAdapter().getItem(position);
        if (null == item) {
            return;
        }
        onItemClick(position, item);
    }

    public abstract void onItemClick(int position, T item);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Tells the adapter whether the list is moving. Idle and touch-scroll also redraw the
        // rows; fling does not.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:// 停止滚动
                mAdapter.setScrollState(false);
                mAdapter.notifyDataSetChanged();
                break;

            case SCROLL_STATE_TOUCH_SCROLL:// 手指滚动
                mAdapter.setScrollState(true);
                mAdapter.notifyDataSetChanged();
                break;

            case SCROLL_STATE_FLING:// 飞滚动
                mAdapter.setScrollState(true);
                break;
        }
        // No next page while the list is empty, the last reply was short (FULL), the state is
        // EMPTY, or a page load is already running.
        if (null == mAdapter || mAdapter.getCount() == 0
                || dataState == MESSAGE_STATE_FULL
                || dataState == MESSAGE_STATE_EMPTY
                || mState == STATE_LOADING) {
            return;
        }
        try {
            // Loads only when the footer is the last visible row, that is, when the user has
            // reached the bottom. Any exception from the lookup skips loading.
            if (view.getPositionForView(mFooterView) != view.getLastVisiblePosition()) {
                return;
            }
        } catch (Exception ex) {
            return;
        }
        // The page is incremented before the request and onFailure undoes it. For example, a
        // failed page 3 falls back to 2, so the next scroll asks for page 3 again.
        mCurrentPage++;
        mState = STATE_LOADING;
        setFooterLoadingState(true);
        requestData();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem counts header rows too, so with a search header the float UI starts
        // once that header has scrolled off.
        if (firstVisibleItem >= 1) {   //滚动超过1
            beginFloatUI();
        } else {
            endFloatUI();
        }
        floatUI(getScrollY());
    }

    public int getScrollY() {
        View c = mListView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int top = c.getTop();
        // Offset estimate that assumes every row is as tall as the first visible one. With first
        // position 2, row height 100 and top -30, it returns 30 + 200 = 230.
        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * Empty hooks for subclasses that float UI while scrolling; floatUI receives the getScrollY
     * offset on every scroll event.
     */
    protected void beginFloatUI() {
    }

    protected void endFloatUI() {
    }

    public void floatUI(int offest) {
    }

    public void addDataToAdapter(List<T> datas) {
        if (datas == null) return;
        // A batch shorter than getMaxDataSize is taken as the last page. With the default 1000, a
        // 20-item reply sets FULL and stops scroll paging, while 1000 or more items set -1 and
        // keep paging on.
        if (datas.size() < getMaxDataSize()) {
            dataState = MESSAGE_STATE_FULL;
            setFooterFullState(false);
        } else {
            dataState = LISTVIEW_ACTION_NONE;
            setFooterLoadingState(false);
        }
        // If the adapter is null it is fetched again from getAdapter. If that also returns null,
        // the batch is dropped after the footer state has already changed.
        if (mAdapter == null) {
            mAdapter = getAdapter();
            if (mAdapter == null) return;
        }
        int count;
        // With needSort, sortData places the batch itself, and count is the batch size rather than
        // the adapter's row count.
        if (needSort) {
            sortData(datas);
            count = datas.size();
        } else {
            // Page 1 replaces the rows and later pages append. For example, page 2 with 20 items
            // on top of 20 gives a count of 40.
            if (mCurrentPage == 1) {
                mAdapter.clear();
            }
            mAdapter.addItemList(datas);
            count = mAdapter.getCount();
        }

        // Count 0 with a category filter calls addEmptyFooterForMine, and any rows call
        // removeEmptyHeader. Count 0 without a filter hides the list behind the tip, unless
        // hasHeader keeps the list showing.
        if (count != 0 || currentCategory != -1) {  //补充数据或者数据清空跳出
            if (count == 0 && currentCategory != -1) {  //筛选过后人物为空
                addEmptyFooterForMine();
            } else {
                removeEmptyHeader();   //去掉空提示头部view
            }
        } else {
            if (!hasHeader) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
                mListView.setVisibility(View.GONE);
                mTipInfo.setVisibility(View.VISIBLE);
                mTipInfo.setEmptyData(getEmptyTip()); //没有数据显示空提示
                mTipInfo.setTextVisible(setTextVisible());
                mTipInfo.setEmptyImageLayoutParams(getTopMargin());
                mTipInfo.setProgressBgWhite(needBgWhite());
                mTipInfo.setEmptyImage(setEmptyImage());
            }
        }
    }

    protected int setEmptyImage() {
        return 0;
    }

    protected boolean setTextVisible() {
        return true;
    }

    protected String getEmptyTip() {
        return "暂无数据";
    }

    protected int getTopMargin() {
        return 0;
    }

    protected boolean needBgWhite() {
        return false;
    }

    protected void addEmptyFooterForMine() {

    }

    protected abstract List<T> loadDataFromJsonObjectOrJsonArray(Object object);

    protected void removeEmptyHeader() {

    }

    protected int getMaxDataSize() {
        return 1000;
    }

    public abstract CommonAdapter<T> getAdapter();

    @SuppressWarnings("unchecked")
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Always returns true, consuming the long press so no click follows. This includes the
        // footer and null items.
        if (view == mFooterView) {
            return true;
        }
        T item = (T) parent.getAdapter().getItem(position);
        if (null == item) {
            return true;
        }
        onItemLongClick(position, item);
        return true;
    }

    protected void onItemLongClick(int position, T officialPostModel) {

    }

    /**
     * Logs an analytics event through MobclickAgent, then delegates to onStoryItemClick.
     */
    public void onHotDramasItemClick(DramaModel item, int position) {
        MobclickAgent.onEvent(getActivity(), "click_hotrole");
        onStoryItemClick(item, position);
    }

    /**
     * Disables pull-to-refresh while a finger is on the horizontal scroller, so sideways drags are
     * not taken as pulls. It is re-enabled on up, cancel or outside. Returning false leaves the
     * scroll view's own touch handling intact.
     */
    public void handlerPullConfict(HorizontalScrollView horizontalScrollView) {
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_SCROLL:
                    case MotionEvent.ACTION_MOVE:
                        if (swipeRefreshLayout != null)
                            swipeRefreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (swipeRefreshLayout != null)
                            swipeRefreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Stays true until the first onSuccess. onStart uses it to show the loading tip only for the
     * first request or when the list is empty, so later page loads do not cover the list.
     */
    private boolean isFirst = true;
    protected ActionRequestCallback mHandler = new ActionRequestCallback() {
        @Override
        public void onCallBack(Object object) {
            // Cached data goes through getCacheData, which returns null by default, so
            // addDataToAdapter ignores it unless a subclass overrides that method.
            addDataToAdapter(getCacheData(object));
        }

        @Override
        public void onCallBackOb(JSONObject jsonObject) {
            addDataToAdapter(loadDataFromJsonObjectOrJsonArray(jsonObject));
            refreshUI();
        }

        @Override
        public void onCallBackArray(JSONArray jsonArray) {
            addDataToAdapter(loadDataFromJsonObjectOrJsonArray(jsonArray));
            refreshUI();
        }

        @Override
        public void onDataNull() {
            // An empty list takes the normal empty path: FULL state, rows cleared on page 1, and
            // the tip or empty footer when no rows remain.
            addDataToAdapter(new ArrayList<T>());
            refreshUI();
        }

        @Override
        public void onStart() {
            if (mAdapter == null) {
                mAdapter = getAdapter();
            }
            if (null != mAdapter && (isFirst || mAdapter.getCount() == 0) && null != mTipInfo) {
                mTipInfo.setLoading();
            }
        }

        @Override
        public void onSuccess() {
            if (needToTop && mListView != null) {
                // Delayed 100 ms on the list's message queue, giving it time to lay out the new
                // rows before setSelection. needToTop is cleared, so this happens once per request
                // that sets it.
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setSelection(select_postion);
                    }
                }, 100);

                needToTop = false;
            }
            isFirst = false;

            // When needSort is set, success leaves the tip and refresh state as they are.
            if (!needSort) {
                if (mAdapter != null && mAdapter.getCount() != 0) {
                    setOkLoad();
                } else {
                    setOkLoad();
                    onDataNull();
                }
            }
        }

        @Override
        public void onFinish() {   //回调结束指针
            // isAdded guards getActivity, which returns null once the fragment is detached. Inside
            // DramasDetailsActivity, the activity's own refresh spinner is also stopped.
            if (isAdded()) {
                final FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity instanceof DramasDetailsActivity) {
                    DramasDetailsActivity dramasDetailsActivity = (DramasDetailsActivity) fragmentActivity;
                    if (dramasDetailsActivity.refreshLayout != null) {
                        dramasDetailsActivity.refreshLayout.setRefreshing(false);
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode) {
            setSwipeRefreshLoadedState();  // 隐藏刷新
            // Only a scroll-triggered page load is rolled back, and the page never drops below 1.
            if (mState == STATE_LOADING && mCurrentPage > 1) {
                mCurrentPage--;
            }
            mState = STATE_NONE;
            setFooterLoadingState(false);
            if (null != mTipInfo) {
                mTipInfo.setLoadError();
            }
        }
    };

    protected List<T> getCacheData(Object object) {
        return null;
    }

    protected void refreshUI() {
    }

    protected void sortData(List<T> add) {
    }
}
