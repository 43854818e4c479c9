/*
 * Builds a tabbed screen from the fragments a subclass returns. onCreate keeps a fixed order:
 * content view, pager lookup, setUpFragment, adapter, off-screen limit, then the page listener.
 * Page changes flow both ways: a swipe reaches changeTabStatus through the listener, while a title
 * tap comes in through changeToTab, which also moves the pager.
 */
package com.talrivan.newaction.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.legacy.adapters.CategoryFragmentPagerAdapter;

import tech.selretra.action.R;

/**
 * A title bar over a pager of the fragments given by setUpFragment. With more than one fragment,
 * initMiddleTitle puts tab titles in the title bar; tapping a title or swiping changes the page.
 */
public abstract class ActionBaseFragmentActivity extends BaseActivity {
    protected ViewPager viewPager;
    protected CategoryFragmentPagerAdapter adapter;

    /**
     * The content view is set before setUpFragment runs, so setUpFragment may already fill in the
     * title bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        // This is null when an overriding layout lacks base_fragment_viewpager, and setAdapter
        // below would then throw.
        viewPager = (ViewPager) findViewById(R.id.base_fragment_viewpager);
        Fragment[] fragments = setUpFragment();
        adapter = new CategoryFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Every page stays alive, so switching tabs never recreates a fragment.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The pager has already moved here, so only the tab state is updated; calling
                // changeToTab would set the current item a second time.
                changeTabStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The layout must hold the common title bar and a ViewPager with id base_fragment_viewpager.
     */
    protected int getContentView() {
        return R.layout.activity_action_base_fragment;
    }

    /**
     * Called once from onCreate, after setContentView; the returned array goes straight into the
     * pager adapter.
     */
    public abstract Fragment[] setUpFragment();

    /**
     * Also moves the pager, without animation, so the tab titles and the page stay in step.
     */
    @Override
    protected void changeToTab(int position) {
        super.changeToTab(position);
        viewPager.setCurrentItem(position, false);
    }
}
