/*
 * Loads all work categories and builds one tab and one UserWorksListFragment page for each
 * category, plus an extra "全部" entry placed first. onFragmentCreated shows progress, finds the tab
 * layout and the pager, then starts the request. onCallBackArray parses the categories, prepends
 * the extra entry and calls updateUI, which fills the tabs and the pager. Progress is hidden when
 * the request fails, or two seconds after the pages have been built.
 */
package com.talrivan.newaction.userstory.fragment;

import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseFragment;
import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.wallet.adapter.ContentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tech.selretra.action.R;

public class UserFoundWorksListFragment extends BaseFragment {


    private TabLayout tabLayout;
    private ViewPager vp_work_list_found;
    private ContentPagerAdapter adapter;

    @Override
    protected int setContentView() {
        return R.layout.fragment_user_found_work_list;
    }

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        // Progress is hidden by the delayed runnable in setUpFragment, or when loading fails.
        showProgress("");
        tabLayout = (TabLayout) layout_2.findViewById(R.id.tab_layout);
        vp_work_list_found = (ViewPager) layout_2.findViewById(R.id.vp_work_list_found);
        // Views must be found before this call, because the success path uses tabLayout and
        // vp_work_list_found.
        loadCategoryList();
    }

    public void loadCategoryList() {

        ActionApi.getAllCategories(new ActionRequestCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int errorEvent) {
                // The reply can arrive after the fragment has been detached, so progress is
                // touched only while it is still attached to an activity.
                if (isAdded() && getActivity() != null) {
                    hideProgress();
                }
            }

            @Override
            public void onCallBackArray(JSONArray jsonArray) {
                List<CateGoryModel> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    CateGoryModel cateGoryModel = new CateGoryModel();
                    try {
                        // An entry that fails to parse is logged and still added with its default
                        // fields, so the list always has one model per array element.
                        cateGoryModel.initWithJsonObject(jsonArray.getJSONObject(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    list.add(cateGoryModel);
                }
                CateGoryModel all = new CateGoryModel();
                // The sentinel id -99997 marks the "all" entry, and its page receives that value
                // as its categoryId.
                all.setCatagoryid(-99997);
                all.setName("全部");
                // Inserting at index 0 makes "all" the first tab and the first page. For example,
                // 4 categories from the server give 5 tabs.
                list.add(0, all);

                updateUI(list);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    private void updateUI(List<CateGoryModel> categoryList) {
        for (CateGoryModel cate : categoryList) {
            tabLayout.addTab(tabLayout.newTab().setText(cate.getName()));
        }
        // The pages are built from the same list as the tabs and in the same order, so tab i and
        // page i refer to the same category.
        adapter = new ContentPagerAdapter(setUpFragment(categoryList),getChildFragmentManager());
        vp_work_list_found.setAdapter(adapter);
        // The limit equals the category count, so every page stays alive once it is created. For
        // example, 5 entries keep all 5 pages in memory.
        vp_work_list_found.setOffscreenPageLimit(categoryList.size());
        tabLayout.setupWithViewPager(vp_work_list_found);
    }

    private List<BaseFragment> setUpFragment(List<CateGoryModel> categoryList) {
        List<BaseFragment> fragments = new ArrayList<>();

        for (CateGoryModel cate : categoryList) {
            UserWorksListFragment fragment = new UserWorksListFragment();
            fragment.pageTitle = cate.getName();
            // Each page is put in category mode and filtered by its category's id and name.
            fragment.tabType = UserWorksListFragment.TabType.分类作品;
            fragment.categoryId = cate.getCatagoryid();
            fragments.add(fragment);
        }

        // The handler runs on the looper of the calling thread, and hides progress after 2000 ms
        // only if the fragment is still attached.
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getActivity() != null) {
                    hideProgress();
                }
            }
        }, 2000);

        return fragments;


    }
}
