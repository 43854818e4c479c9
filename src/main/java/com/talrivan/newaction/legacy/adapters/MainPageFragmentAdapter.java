/*
 * Holds the five main-page fragments in an array indexed by the tab constants, creating all of
 * them once in the constructor and handing back the same instance each time the pager asks for
 * that page.
 */
package com.talrivan.newaction.legacy.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talrivan.newaction.base.BaseFragmentActivity;
import com.talrivan.newaction.legacy.fragments.AcPlayFragment;
import com.talrivan.newaction.legacy.fragments.DramasLibFragment;
import com.talrivan.newaction.legacy.fragments.MineFragment;
import com.talrivan.newaction.legacy.fragments.RecruitFragment;
import com.talrivan.newaction.userstory.fragment.UserStoryListParentFragment;

/**
 * 主页的五个tab，页码与BaseFragmentActivity的TAB_*常量一致
 */
public class MainPageFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Fixed at five slots; each TAB_* constant must be a distinct index from 0 to 4, or a slot
     * stays null or the constructor throws ArrayIndexOutOfBoundsException.
     */
    private final Fragment[] fragments = new Fragment[5];

    public MainPageFragmentAdapter(FragmentManager fm) {
        super(fm);
        fragments[BaseFragmentActivity.TAB_STORY] = new UserStoryListParentFragment();
        fragments[BaseFragmentActivity.TAB_RECRUITE] = new RecruitFragment();
        fragments[BaseFragmentActivity.TAB_DRAMAS] = new DramasLibFragment();
        fragments[BaseFragmentActivity.TAB_AC_PLAY] = new AcPlayFragment();
        fragments[BaseFragmentActivity.TAB_MINE] = new MineFragment();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
