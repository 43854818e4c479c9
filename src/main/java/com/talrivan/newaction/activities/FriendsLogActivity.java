/*
 * Shows one FriendLogFragment for the friend whose user id and name come from the intent, with the
 * name in the title. A right-title button opens DramaLibraryActivity for that same friend with
 * post set to true.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.base.ActionBaseFragmentActivity;
import com.talrivan.newaction.legacy.fragments.FriendLogFragment;

import tech.selretra.action.R;

public class FriendsLogActivity extends ActionBaseFragmentActivity {

    private int friendUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRightTitle(R.string.invite_acplay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FriendsLogActivity.this, DramaLibraryActivity.class)
                        .putExtra("userid", friendUid)
                        .putExtra("post", true));
            }
        });
    }

    @Override
    public Fragment[] setUpFragment() {
        // The id is also kept for the right-title button and is 0 when the extra is missing.
        friendUid = getIntent().getIntExtra("userid", 0);
        String username = getIntent().getStringExtra("username");
        // Without a username, this method sets no title.
        if (username != null)
            initTitlebar(username + getString(R.string.friend_action_log));
        FriendLogFragment log = new FriendLogFragment();
        log.friendUid = friendUid;
        return new Fragment[]{log};
    }
}
