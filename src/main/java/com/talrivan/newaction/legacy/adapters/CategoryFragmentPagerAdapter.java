/*
 * Pages over a fixed array of fragments, and a null array becomes an empty one so the count is 0.
 */
package com.talrivan.newaction.legacy.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class CategoryFragmentPagerAdapter extends FragmentPagerAdapter {

    Fragment [] fragmentArray;

    /**
     * There is no bounds check, so a position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public Fragment fragmentAt(int pos){
        return fragmentArray[pos];
    }

    public CategoryFragmentPagerAdapter(FragmentManager fm, Fragment [] fragments) {
        super(fm);
        // The array is stored as given, not copied, so later changes to its slots show up here.
        if(fragments == null)
            fragmentArray = new Fragment[0];
        else
            fragmentArray = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentArray[position];
    }

    @Override
    public int getCount() {
        return fragmentArray.length;
    }

}
