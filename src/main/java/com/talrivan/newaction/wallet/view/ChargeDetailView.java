/*
 * Builds the charge-history screen as two tabs, consumption records and recharge records. Each tab
 * is a ChargeDetailFragment given a type and a title from PayDetailType. The fragments are
 * collected in a list, wrapped by ContentPagerAdapter for the ViewPager, and the TabLayout is then
 * bound to the pager.
 */
package com.talrivan.newaction.wallet.view;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talrivan.newaction.base.BaseFragment;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.wallet.ChargeDetailFragment;
import com.talrivan.newaction.wallet.adapter.ContentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

/**
 * 充值记录界面View
 */
public class ChargeDetailView extends BaseView {
    private final TabLayout tab_layout;
    private final ViewPager viewPager;
    private final ContentPagerAdapter contentAdapter;
    /**
     * The order of this list is the page order, so index 0 is consumption and index 1 is recharge.
     */
    private final List<BaseFragment> tabFragments = new ArrayList<>();

    public ChargeDetailView(Context context) {
        super(context);

        tab_layout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_content);

        ChargeDetailFragment consumeFragment = new ChargeDetailFragment();
        // detailType and pageTitle are plain fields set before the fragment is added; the title is
        // the enum constant's name.
        consumeFragment.detailType = ChargeDetailFragment.PayDetailType.消费记录.type;
        consumeFragment.pageTitle = ChargeDetailFragment.PayDetailType.消费记录.name();
        ChargeDetailFragment rechargeFragment = new ChargeDetailFragment();
        rechargeFragment.detailType = ChargeDetailFragment.PayDetailType.充值记录.type;
        rechargeFragment.pageTitle = ChargeDetailFragment.PayDetailType.充值记录.name();
        tabFragments.add(consumeFragment);
        tabFragments.add(rechargeFragment);

        contentAdapter = new ContentPagerAdapter(tabFragments, mActivity.getSupportFragmentManager());
        // The adapter must be set before setupWithViewPager below, which builds its tabs from the
        // pager's adapter.
        viewPager.setAdapter(contentAdapter);

        //Tablayout与ViewPager相关联
        tab_layout.setupWithViewPager(viewPager);
    }
}
