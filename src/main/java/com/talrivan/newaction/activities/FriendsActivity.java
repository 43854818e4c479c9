/*
 * Shows two FocusAndFansFragment pages in a ViewPager: type 1 under the focus title and type 2
 * under the fans title. The starting page comes from the tabType extra, and swipes keep the title
 * tabs in step through changeTabStatus. A callback from the fans page refreshes the focus page.
 */
package com.talrivan.newaction.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.adapters.CommonFragmentPagerAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.fragments.FocusAndFansFragment;
import com.talrivan.newaction.legacy.interfaces.CallBackHandler;

import tech.selretra.action.R;

public class FriendsActivity extends BaseActivity {

    private int currentIndex;
    private ViewPager viewPager;
    private CommonFragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drama_library);

        initTitlebar("");
        initMiddleTitle(new String[]{getString(R.string.focus), getString(R.string.fans)});
        initData();
        initViews();

    }

    private void initData() {
        ActionCache.getInstance().haveFocus(false);
        // Defaults to page 0, the focus list, when tabType is absent.
        currentIndex = getIntent().getIntExtra("tabType",0);
    }

    /**
     * Always refreshes page 0, whatever position the callback passed; the cast holds because both
     * pages are FocusAndFansFragment.
     */
    private void onRefresh() {
        FocusAndFansFragment fragment = (FocusAndFansFragment) adapter.getItem(0);
        fragment.onRefresh();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.drama_lib_viewpager);
        FocusAndFansFragment focus = new FocusAndFansFragment();
        focus.type =1;
        // With no callback on the focus page, only the fans page can trigger onRefresh.
        focus.callBackHandler =null;

        FocusAndFansFragment fan = new FocusAndFansFragment();
        fan.type = 2;
        fan.callBackHandler = new CallBackHandler() {
            @Override
            public void onCallBack(int position) {
                onRefresh();
            }
        };
        adapter = new CommonFragmentPagerAdapter(this.getSupportFragmentManager(), new Fragment[]{focus, fan});
        viewPager.setAdapter(adapter);
        changeToTab(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTabStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void changeToTab(int index) {
        super.changeToTab(index);
        // Passing false jumps without animation, so the requested page shows at once.
        viewPager.setCurrentItem(index, false);
    }

    /**
     * Writes nothing and does not call the superclass, so no view or fragment state is put into
     * outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }
}
