/*
 * Backs a pager with a fixed list of fragments for tabs. A position indexes straight into the
 * list, both for the fragment and for its tab title, which is read from the fragment's pageTitle
 * field.
 */
package com.talrivan.newaction.wallet.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talrivan.newaction.base.BaseFragment;

import java.util.List;

/**
 * Pager over a list of fragments for a TabLayout; each tab's title is the fragment's pageTitle.
 */
public class ContentPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;

    public ContentPagerAdapter(List<BaseFragment> fragments, FragmentManager fm) {
        super(fm);
        // Keeps the caller's list by reference.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).pageTitle;
    }
}
