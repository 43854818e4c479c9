/*
 * Hosts a share ranking screen: after base setup it sets the share_ranking title, and
 * setUpFragment returns one ShareRankFragment as its only page.
 */
package com.talrivan.newaction.wallet;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.base.ActionBaseFragmentActivity;

import tech.selretra.action.R;

public class ShareRankActivity extends ActionBaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar(R.string.share_ranking);
    }

    @Override
    public Fragment[] setUpFragment() {
        return new Fragment[]{
                new ShareRankFragment()
        };
    }

}
