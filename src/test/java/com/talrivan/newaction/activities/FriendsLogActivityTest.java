/*
 * Covers the friends screen's long-press actions and another user's play log. longPress switches
 * the pager to a page and waits until that page's fragment shows the named user. It then fires the
 * long-click listener directly and drains the main looper so the dialog appears. The test makes a
 * user a fan, follows them from the fans page and opens their play log from the follow page.
 * Finally it checks that the log's invite button starts the drama library aimed at that user.
 */
package com.talrivan.newaction.activities;

import static com.talrivan.newaction.PeopleViews.clickText;
import static com.talrivan.newaction.PeopleViews.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.Peer;
import com.talrivan.newaction.PlayScreens;
import com.talrivan.newaction.chat.ChatActivityTest;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.AcplayModel;
import com.talrivan.newaction.legacy.models.FriendModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// The friends lists' long press (关注 on the 粉丝 list, 查看对戏记录 on the 关注 list), another
// user's play log, and inviting that user from it.
@RunWith(RobolectricTestRunner.class)
public class FriendsLogActivityTest {

    /** Long-presses the user's row on the page of FriendsActivity (0 关注, 1 粉丝) and lets the dialog show. */
    private static void longPress(FriendsActivity friends, int page, String name) {
        friends.getTabTextView()[page].performClick();
        // This is the tag format that FragmentPagerAdapter gives its page fragments, and it is how
        // the page's list fragment is looked up.
        String tag = "android:switcher:" + R.id.drama_lib_viewpager + ":" + page;
        // The fragment, its view and the loaded row all appear asynchronously after the tab click,
        // so each is checked before the list is read.
        Screens.waitUntil(() -> {
            Fragment list = friends.getSupportFragmentManager().findFragmentByTag(tag);
            return list != null && list.getView() != null
                    && PlayScreens.position(PlayScreens.list(list), FriendModel.class, f -> name.equals(f.getName())) >= 0;
        });
        ListView list = PlayScreens.list(friends.getSupportFragmentManager().findFragmentByTag(tag));
        int position = PlayScreens.position(list, FriendModel.class, f -> name.equals(f.getName()));
        // The listener is called directly, with the adapter position passed as both position and
        // id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        // Runs pending main-thread work so the long-press dialog is showing before the caller
        // reads it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aFanIsFollowedFromTheFriendsListsAndTheirPlayLogInvitesThem() {
        MainActivity main = Screens.loggedIn("阿青");
        Peer friend = Peer.create("小白");
        Peer partner = Peer.create("小黑");
        // The play involves the friend but not the logged-in user, and the friend's log must still
        // list it.
        int playId = ChatActivityTest.playBetween(partner, friend);
        // The friend's fanu call with the logged-in user's id is what puts the friend on the fans
        // page, index 1.
        friend.call("fanu", "action", 1, "userid", ActionUserInfoDb.getInstance().getUserId());

        Screens.mineRow(main, R.string.act_friends);
        FriendsActivity friends = Screens.next(main, FriendsActivity.class);
        longPress(friends, 1, "小白");
        clickText(dialog(), friends.getString(R.string.focus));
        // Following updates the 关注 tab's count to 1, which is awaited before the friend is looked
        // for on page 0.
        Screens.waitUntil(() -> "关注(1)".contentEquals(friends.getTabTextView()[0].getText()));
        longPress(friends, 0, "小白");
        clickText(dialog(), friends.getString(R.string.see_action_log));

        FriendsLogActivity log = Screens.next(friends, FriendsLogActivity.class);
        // The log's list view may not exist yet when the screen starts, so the test waits for it
        // before looking it up.
        Screens.waitUntil(() -> log.findViewById(R.id.listview) != null);
        ListView list = log.findViewById(R.id.listview);
        Screens.waitUntil(() -> PlayScreens.position(list, AcplayModel.class, p -> p.getPlayId() == playId) >= 0);

        Screens.click(log, R.id.title_right_text);
        Intent invite = org.robolectric.Shadows.shadowOf(log).getNextStartedActivity();
        assertEquals(DramaLibraryActivity.class.getName(), invite.getComponent().getClassName());
        // The invite carries the friend's id as "userid", read with 0 as the default, and "post"
        // set to true.
        assertEquals(friend.id, invite.getIntExtra("userid", 0));
        assertTrue(invite.getBooleanExtra("post", false));
    }
}
