/*
 * Hosts the gift message list: after base setup it titles the screen, and setUpFragment returns a
 * single GiftMessageFragment as its only page.
 */
package com.talrivan.newaction.wallet;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.base.ActionBaseFragmentActivity;

import tech.selretra.action.R;

public class GiftMessageActivity extends ActionBaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar(R.string.gift_message);

    }

    @Override
    public Fragment[] setUpFragment() {
        return new Fragment[]{
                new GiftMessageFragment()
        };
    }

}
