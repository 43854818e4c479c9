/*
 * Drives a relay's text entry screen into the user search screen and back again. It opens another
 * user's relay and continues it through the relay test's helpers, creates a second account whose
 * nickname is the search keyword, and types an at sign to launch the search. It then searches,
 * picks the single hit and hands the search screen's result back to the entry screen, and checks
 * the mention text and the notify view.
 */
package com.talrivan.newaction.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.talrivan.newaction.userstory.StoryScreens;
import com.talrivan.newaction.userstory.activity.InputOneByOneActivity;
import com.talrivan.newaction.userstory.activity.OneByOneDetailActivity;
import com.talrivan.newaction.userstory.activity.OneByOneDetailActivityTest;
import com.talrivan.newaction.userstory.activity.PostOneByOneActivity;
import com.talrivan.newaction.appstart.datamodel.UserInfoVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tech.selretra.action.R;
import tech.selretra.action.Screens;
import tech.selretra.action.stubserver.StubServer;

// Find users by keyword (to mention them in a relay line).
@RunWith(RobolectricTestRunner.class)
public class AllUsersActivityTest {

    @Test
    public void typingAtFindsAUserByKeywordAndMentionsThem() {
        OneByOneDetailActivity detail = OneByOneDetailActivityTest.openRelay("找人的人", new int[1]);
        InputOneByOneActivity input = OneByOneDetailActivityTest.continueRelay(detail, new PostOneByOneActivity[1]);
        // The fresh phone number makes the nickname unique among accounts in the stub server, so
        // the search below can expect exactly one row.
        String friend = "知音" + Screens.newPhone();
        StubServer.createAccount(Screens.newPhone(), "secret1", friend);

        Screens.type(input, R.id.et_content, "有请@");
        AllUsersActivity users = Screens.next(input, AllUsersActivity.class);
        AllUsersFragment found = StoryScreens.fragment(users, AllUsersFragment.class, f -> true);
        Screens.type(users, R.id.et_keyword, friend);
        Screens.click(users, R.id.tv_search);
        // The adapter is null until the first search result arrives, so it is checked before
        // counting.
        Screens.waitUntil(() -> found.mAdapter != null && found.mAdapter.getCount() == 1
                && friend.equals(((UserInfoVo) found.mAdapter.getItem(0)).nickname));
        StoryScreens.clickRow(found, 0);
        assertTrue(users.isFinishing());

        // The search screen's result is passed to the entry screen explicitly with receiveResult,
        // keyed by the intent that started the search screen.
        shadowOf(input).receiveResult(users.getIntent(), Activity.RESULT_OK, shadowOf(users).getResultIntent());
        assertEquals("有请@" + friend, StoryScreens.text(input, R.id.et_content));
        assertEquals(View.VISIBLE, input.findViewById(R.id.tv_notify_who).getVisibility());
    }
}
