/*
 * Hosts the mate lists as pages of a ViewPager tied to a TabLayout. onFragmentCreated finds both
 * widgets in layout_2 and builds four ActionMateFragment pages, one per MatePageType from 全部 to
 * 我的Mate, plus an AvailableMateDressFragment. It then selects the page whose index is held in
 * type, so type has to be set before onFragmentCreated runs.
 */
package com.talrivan.newaction.actionmate.fragment;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talrivan.newaction.base.BaseFragment;
import com.talrivan.newaction.wallet.adapter.ContentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

/**
 * Aciton-Mate 父列表
 */

public class ActionMateParentFragment extends BaseFragment {
    private ViewPager vp_work_list_found;
    private TabLayout tabLayout;

    @Override
    protected int setContentView() {
        return R.layout.fragment_action_mate_list_parent;
    }

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        tabLayout = layout_2.findViewById(R.id.tab_layout);
        vp_work_list_found = layout_2.findViewById(R.id.vp_work_list_found);
        updateUI();
    }

    private void updateUI() {
        tabLayout.addTab(tabLayout.newTab().setText("AC-Mate"));
        tabLayout.addTab(tabLayout.newTab().setText("邀请我的"));
        tabLayout.addTab(tabLayout.newTab().setText("我邀请的"));
        ContentPagerAdapter adapter = new ContentPagerAdapter(setUpFragment(), getChildFragmentManager());
        this.adapter = adapter;
        vp_work_list_found.setAdapter(adapter);
        // Keeps up to three pages alive on each side of the current one. From page 0, pages 1 to 3
        // stay alive and page 4 is the only one released.
        vp_work_list_found.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(vp_work_list_found);
        // type is a page index into the order built by setUpFragment (0 to 4); the default 0 opens
        // the first list.
        vp_work_list_found.setCurrentItem(type);
    }

    /**
     * The order of this list fixes the page indexes that type refers to.
     */
    private List<BaseFragment> setUpFragment() {
        List<BaseFragment> fragmentList = new ArrayList<>();
        ActionMateFragment fragment = new ActionMateFragment();
        fragment.pageTitle = "AC-Mate";
        // pageType is assigned before the page is attached, because ActionMateFragment reads it
        // when creating its adapter and requesting data.
        fragment.pageType = ActionMateFragment.MatePageType.全部.type;
        fragmentList.add(fragment);

        ActionMateFragment fragment2 = new ActionMateFragment();
        fragment2.pageTitle = "邀请我的";
        fragment2.pageType = ActionMateFragment.MatePageType.邀请我的.type;
        fragmentList.add(fragment2);

        ActionMateFragment fragment3 = new ActionMateFragment();
        fragment3.pageTitle = "我邀请的";
        fragment3.pageType = ActionMateFragment.MatePageType.我邀请的.type;
        fragmentList.add(fragment3);

        ActionMateFragment myMate = new ActionMateFragment();
        myMate.pageTitle = "我的AC-Mate";
        myMate.pageType = ActionMateFragment.MatePageType.我的Mate.type;
        fragmentList.add(myMate);

        // No page type is set here, because this fragment always loads the same endpoint.
        AvailableMateDressFragment availableMateDress = new AvailableMateDressFragment();
        availableMateDress.pageTitle = "可用信物";
        fragmentList.add(availableMateDress);
        return fragmentList;
    }

    private ContentPagerAdapter adapter;

    /**
     * This is the index of the page to open first. The creator sets it before the view is built,
     * and it is read only once, in updateUI.
     */
    public int type;

}
