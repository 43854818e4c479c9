/*
 * Builds a tabbed mall screen. update rebuilds the list of ActionMallFragment pages for the
 * requested type, hands them to a new ContentPagerAdapter on the ViewPager, and links the
 * TabLayout to that pager. The fragment list is reused and cleared on each update, so every call
 * replaces the previous set of pages.
 */
package com.talrivan.newaction.mall;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talrivan.newaction.base.BaseFragment;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.mall.ActionMallFragment.MallType;
import com.talrivan.newaction.wallet.adapter.ContentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

/**
 * 商城界面View：每个商品类型一个标签页
 */
public class ActionMallView extends BaseView {
    private final TabLayout tab_layout;
    private final ViewPager viewPager;
    private final List<BaseFragment> tabFragments = new ArrayList<>();

    public ActionMallView(Context context) {
        super(context);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
    }

    /**
     * type 为 -1（MallType.已经拥有）时显示全部标签页，否则只显示该类型的一页。
     * check 传给每一页，表示挑选结缘信物后要把它带回调用方。
     */
    public void update(int type, boolean check) {
        tabFragments.clear();
        for (MallType mallType : MallType.values()) {
            // With the 已经拥有 type every MallType gets a page, 已经拥有 included; with any other type
            // only the matching constant does, and a type that matches none leaves the pager
            // empty.
            if (type == MallType.已经拥有.type || mallType.type == type) {
                ActionMallFragment fragment = new ActionMallFragment();
                fragment.mallType = mallType.type;
                fragment.check = check;
                // Tab titles come from the enum constant's own name.
                fragment.pageTitle = mallType.name();
                tabFragments.add(fragment);
            }
        }
        viewPager.setAdapter(new ContentPagerAdapter(tabFragments, mActivity.getSupportFragmentManager()));
        tab_layout.setupWithViewPager(viewPager);
    }
}
