/*
 * Hosts one MyFavorateDramasFragment, which takes no values from the Intent, in the base fragment
 * activity, and titles the screen with the my_favorite_dramas string.
 */
package com.talrivan.newaction.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.base.ActionBaseFragmentActivity;
import com.talrivan.newaction.legacy.fragments.MyFavorateDramasFragment;

import tech.selretra.action.R;

public class MyFavorateDramasActivity extends ActionBaseFragmentActivity{

    @Override
    public Fragment[] setUpFragment() {
        MyFavorateDramasFragment myFavorateDramasFragment = new MyFavorateDramasFragment();
        return new Fragment[]{myFavorateDramasFragment};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitlebar(R.string.my_favorite_dramas);
    }
}
