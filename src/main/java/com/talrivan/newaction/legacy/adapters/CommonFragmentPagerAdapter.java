/*
 * Serves fragments from an array the caller owns; the array is kept by reference, not copied.
 */
package com.talrivan.newaction.legacy.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager over a fixed array of fragments, in array order; getItem returns the same instance every
 * time, so a caller can reach a page's fragment through it.
 */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;

    /**
     * A null array is kept as an empty one, so getCount is 0.
     */
    public CommonFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments == null ? new Fragment[0] : fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // There is no bounds check here; FragmentPagerAdapter asks for a position only when its
        // fragment manager holds no fragment for it yet.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
