/*
 * Fetches a list of category models, then builds a ViewPager of child fragments with a matching
 * horizontally scrolling tab strip. onViewCreated binds the views, optionally adds a search bar,
 * and calls requestData. Subclass requests report back through mHandler, whose response callbacks
 * convert the data with getData or getCacheDatas and hand the list to loadDataSuccess.
 * loadDataSuccess rebuilds both adapters and keeps currenIndex, the selected tab, in step with the
 * pager as pages change. Pull-to-refresh calls requestData again, which runs the same path.
 */
package com.talrivan.newaction.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.adapters.CateGoryTextItemAdapter;
import com.talrivan.newaction.legacy.adapters.CategoryFragmentPagerAdapter;
import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.dialog.SearchNewDialog;
import com.talrivan.newaction.widget.horizontalscrollview.MovieLayout;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tech.selretra.action.R;

public abstract  class BaseViewpagerSwipeRefreshFragment<T extends BaseModel> extends
        BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    public static final int LISTVIEW_ACTION_NONE = -1;
    public static final int LISTVIEW_ACTION_REFRESH = 2;

    protected ViewPager viewPager;
    protected MovieLayout cateGory_tab;
    protected HorizontalScrollView horizontalScrollView;
    protected CategoryFragmentPagerAdapter pagerAdapter;
    protected CateGoryTextItemAdapter cateGoryTextItemAdapter;
    protected LinearLayout scrollview_root;
    /**
     * Selected page and tab. It is kept across reloads, so a refreshed list reopens on the same
     * page. onPageSelected compares it with the new page to choose a scroll direction.
     */
    protected int currenIndex = 0;

    private final int mListViewAction;

    /**
     * Callback that subclasses pass to their requests; every response variant ends in
     * loadDataSuccess with whatever list the conversion returned.
     */
    protected ActionRequestCallback mHandler = new ActionRequestCallback() {

        @Override
        public void onStart() {}

        @Override
        public void onFailure(int i) {}

        @Override
        public void onSuccess() {
            setSwipeRefreshLoadedState();
        }

        @Override
        public void onCallBack(Object response) {
            // getCacheDatas returns null unless overridden, and that null goes straight into
            // loadDataSuccess.
            List<T> list = getCacheDatas(response);
            loadDataSuccess(list);
        }

        @Override
        public void onFinish() {}

        @Override
        public void onCallBackOb(JSONObject response) {
            List<T> list = getData(response);
            loadDataSuccess(list);

        }

        @Override
        public void onCallBackArray(JSONArray response) {
            List<T> list = getData(response);
            loadDataSuccess(list);

        }
    };

    /**
     * Read when the search bar is tapped, so it can be assigned after the bar is added.
     */
    public SearchNewDialog.OnSearchItemClickListener onSearchItemClickListener;

    {
        mListViewAction = LISTVIEW_ACTION_NONE;
    }

    public BaseViewpagerSwipeRefreshFragment() {}

    protected abstract Fragment[] getFragmentArray(List<T> list);

    protected abstract void requestData();


    protected List<T> getCacheDatas(Object response) {
        return null;
    }

    protected abstract List<T> getData(Object response);


    @Override
    protected int setContentView() {
        return R.layout.base_viewpager_fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: views must be bound before the search bar is added to scrollview_root and
        // before any response reaches loadDataSuccess.
        initView(view);
        setupListView();
        requestData();
    }


    protected void initView(View view) {
        scrollview_root = (LinearLayout) view.findViewById(R.id.scrollview_root);
        viewPager = (ViewPager) view.findViewById(R.id.category_viewpager);
        cateGory_tab = (MovieLayout) view.findViewById(R.id.category_choose);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.hor_scroll_view);
    }


    protected void setupListView() {
        addHeaderView();
    }

    protected void addHeaderView() {
        if (hasSearch()) {
            showSearchView();
        }
    }


    protected boolean hasSearch() {
        return false;
    }

    /**
     * Inflates the search bar and inserts it as the first child of scrollview_root. Tapping it
     * enters search mode over the activity's root_view, using getUserId and the current listener.
     */
    private void showSearchView() {
        ActionUtils actionUtils = new ActionUtils();
        LinearLayout rootView = getActivity().findViewById(R.id.root_view);
        View searchView = LayoutInflater.from(getActivity())
                .inflate(R.layout.search_bar, null, false);
        LinearLayout ll_searchbar = (LinearLayout) searchView.findViewById(R.id.search_bar_layout);
        ll_searchbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionUtils
                        .enterSearchMode(rootView, getActivity(), getUserId(), onSearchItemClickListener);
            }
        });
        scrollview_root.addView(searchView, 0);
    }

    protected int getUserId() {
        return 0;
    }

    public void loadDataSuccess(List<T> result) {
        // Responses that arrive after the fragment detaches are dropped, because building the
        // adapters needs the activity and the child fragment manager.
        if (getActivity() == null) {
            return;
        }
        // Each call builds fresh adapters from the whole list, so a refresh replaces every page
        // and tab.
        pagerAdapter = new CategoryFragmentPagerAdapter(getChildFragmentManager(),
                getFragmentArray(result));

        viewPager.setAdapter(pagerAdapter);
        cateGoryTextItemAdapter = new CateGoryTextItemAdapter(getActivity(),
                R.layout.item_category_text);
        cateGoryTextItemAdapter.addItemList((List) result);
        cateGory_tab.setCateGoryAdapter(cateGoryTextItemAdapter, viewPager, null, currenIndex,null);
        viewPager.setCurrentItem(currenIndex);
        // From the fourth tab on, the strip scrolls right by the selected tab's width. Posting
        // defers this until after layout, so getWidth returns a measured value.
        if (currenIndex >= 3) {
            horizontalScrollView.post(new Runnable() {
                @Override
                public void run() {
                    //滚动当前选中标签的宽度
                    horizontalScrollView
                            .smoothScrollBy(cateGory_tab.getChildAt(currenIndex).getWidth(), 0);
                }
            });
        }
        // onPageScrolled stops ancestor views from intercepting touches while the pager is being
        // dragged.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                //禁止ViewPager的父View拦截触摸事件
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onPageSelected(int index) {
                // Direction comes from comparing the old currenIndex with the new index, and the
                // step is the old tab's width. Example: 4 to 5 scrolls right by tab 4's width; 2
                // to 1 scrolls left by tab 2's width; 1 to 2 and 5 to 4 do not scroll.
                if (currenIndex <= index) {
                    if (currenIndex >= 3) {
                        //向右滑动
                        horizontalScrollView.smoothScrollBy(cateGory_tab.getChildAt(currenIndex).getWidth(),
                                0);
                    }
                } else {
                    if (currenIndex <= 3) {
                        //向左滑动
                        horizontalScrollView
                                .smoothScrollBy(-(cateGory_tab.getChildAt(currenIndex).getWidth()), 0);
                    }
                }
                // Updated before updateCateText so the strip is rebound with the new selection.
                currenIndex = index;
                updateCateText(index);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Checks only the given index, clears every other entry, then rebinds the strip.
     */
    private void updateCateText(int index) {
        List<CateGoryModel> data = cateGoryTextItemAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (i == index) {
                data.get(i).setChecked(true);
            } else {
                data.get(i).setChecked(false);
            }
        }
        cateGory_tab.setCateGoryAdapter(cateGoryTextItemAdapter, viewPager, null, currenIndex,null);
    }



    @Override
    public void onRefresh() {
        // The response to this request runs the same path again and rebuilds the pager and tabs.
        requestData();
    }

    void setSwipeRefreshLoadingState() {

    }

    void setSwipeRefreshLoadedState() {}


}
