/*
 * Reads "me_love" and "actionId" from the launching Intent, both with a default of 0. It keeps
 * them in public fields and copies them into the single SameLovePersonFragment it hosts under the
 * save_love_person title.
 */
package com.talrivan.newaction.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.base.ActionBaseFragmentActivity;
import com.talrivan.newaction.legacy.fragments.SameLovePersonFragment;

import tech.selretra.action.R;

public class SameLovePersonActivity extends ActionBaseFragmentActivity{

    public int me_love;
    public int actionId;

    @Override
    public Fragment[] setUpFragment() {
        // The extras are read here rather than in onCreate because the fragment is built from them
        // in this method.
        me_love = getIntent().getIntExtra("me_love",0);
        actionId = getIntent().getIntExtra("actionId",0);
        SameLovePersonFragment sameLovePersonFragment = new SameLovePersonFragment();
        sameLovePersonFragment.actionId = actionId;
        sameLovePersonFragment.me_love = me_love;
        return new Fragment[]{sameLovePersonFragment};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar(R.string.save_love_person);
    }
}
