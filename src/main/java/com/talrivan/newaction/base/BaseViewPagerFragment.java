/*
 * Base fragment that shows subclass-supplied fragments in a ViewPager with up to four text tabs.
 * onFragmentCreated wires the pager to the fragments from setUpFragment and keeps the tab state in
 * step with swipes. initMiddleTitle binds the tabs, and a tab click calls changeToTab, which marks
 * the tab and jumps the pager. The selected tab is shown by disabling its TextView.
 */
package com.talrivan.newaction.base;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.legacy.adapters.CategoryFragmentPagerAdapter;

import tech.selretra.action.R;

/**
 * ViewPager
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

    protected ViewPager viewPager;
    protected CategoryFragmentPagerAdapter adapter;
    protected TextView[] tabTextView;

    public CategoryFragmentPagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_base_fragment;
    }

    @Override
    public void onFragmentCreated() {
        // layout_2 is the inflated layout field inherited from the base class.
        viewPager = (ViewPager) layout_2
                .findViewById(R.id.base_fragment_viewpager);
        adapter = new CategoryFragmentPagerAdapter(getChildFragmentManager(),
                setUpFragment());
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so every page stays created instead of being
        // rebuilt on each swipe.
        viewPager.setOffscreenPageLimit(setUpFragment().length);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Swipes update the tab state here; tab clicks reach the same method through
                // changeToTab.
                changeTabStatus(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    public abstract Fragment[] setUpFragment();

    public TextView[] getTabTextView() {
        return tabTextView;
    }

    protected void changeToTab(int index) {
        changeTabStatus(index);
        // Jumps without animation. If the page actually changes, onPageSelected then calls
        // changeTabStatus again with the same index.
        viewPager.setCurrentItem(index, false);
    }

    /**
     * Only the current tab is disabled. For three tabs and index 1, tabs 0 and 2 are enabled and
     * tab 1 is disabled. Nothing happens until initMiddleTitle has set tabTextView.
     */
    protected void changeTabStatus(int currentIndex) {
        if (tabTextView != null) {
            int total = tabTextView.length;
            TextView tabTextView_ = null;
            for (int i = 0; i < total; i++) {
                tabTextView_ = tabTextView[i];
                if (i != currentIndex) {
                    tabTextView_.setEnabled(true);
                } else {
                    tabTextView_.setEnabled(false);
                }
            }
        }
    }

    protected void initMiddleTitle(String[] titles) {
        layout_2.findViewById(R.id.middle_LinearLayout).setVisibility(
                View.VISIBLE);
        TextView middle_tab1 = (TextView) layout_2
                .findViewById(R.id.middle_tab1);
        TextView middle_tab2 = (TextView) layout_2
                .findViewById(R.id.middle_tab2);
        TextView middle_tab3 = (TextView) layout_2
                .findViewById(R.id.middle_tab3);
        TextView middle_tab4 = (TextView) layout_2
                .findViewById(R.id.middle_tab4);
        TextView[] views = {middle_tab1, middle_tab2, middle_tab3, middle_tab4};
        // The layout has only four tabs, so extra titles are dropped; for example, five titles
        // give four tabs. Tab i selects page i, so the titles must follow the setUpFragment order.
        final int length = titles.length > 4 ? 4 : titles.length;
        tabTextView = new TextView[length];
        for (int i = 0; i < length; i++) {
            tabTextView[i] = views[i];
            tabTextView[i].setVisibility(View.VISIBLE);
            tabTextView[i].setText(titles[i]);
            final int finalI = i;
            tabTextView[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeToTab(finalI);
                }
            });
        }
    }
}
