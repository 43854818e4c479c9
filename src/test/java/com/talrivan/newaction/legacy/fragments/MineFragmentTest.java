/*
 * Logs in with a chosen nickname, opens the 我的 tab and checks that nickname there, then taps the
 * user row and follows the next screen to the homepage. That homepage must be started for the
 * logged-in user's own id and must come to show the same nickname.
 */
package com.talrivan.newaction.legacy.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.userinfo.UserHomepageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// The 我的 tab's page: the user's nickname and avatar, a tap on them opens the user's own homepage.
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void theMinePageShowsTheUserAndOpensTheOwnHomepage() {
        MainActivity main = Screens.loggedIn("我的新人");
        Screens.click(main, R.id.mine);
        assertEquals("我的新人", ((TextView) main.findViewById(R.id.mine_nickname)).getText().toString());

        Screens.click(main, R.id.mine_user);
        UserHomepageActivity home = Screens.next(main, UserHomepageActivity.class);
        // The expected id comes from the local user store, so the homepage has to open for exactly
        // the account that logged in.
        assertEquals(ActionUserInfoDb.getInstance().getUserId(), home.getIntent().getIntExtra(UserHomepageActivity.PARAM_USER_ID, 0));
        Screens.waitUntil(() -> "我的新人".contentEquals(((TextView) home.findViewById(R.id.tv_nickname)).getText()));
    }
}
