/*
 * Seeds a self-act feed for the logged-in user, finds it on a category page of the works feed and
 * clicks it. It then checks only the intent that was started: it must target SelfActDetailActivity
 * and carry the seeded feed's id under PARAM_FEED_ID.
 */
package com.talrivan.newaction.userstory.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.userstory.Seed;
import com.talrivan.newaction.userstory.StoryScreens;
import com.talrivan.newaction.userstory.activity.SelfActDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import tech.selretra.action.Screens;

// The works feed, by category, opening a self-act.
@RunWith(RobolectricTestRunner.class)
public class UserWorksListFragmentTest {

    @Test
    public void aCategoryPageOfTheWorksFeedListsASelfActAndOpensIt() {
        MainActivity main = Screens.loggedIn("写作品的人");
        String content = "独自登楼" + Screens.newPhone();
        int feedId = Seed.feed(ActionUserInfoDb.getInstance().getUserId(), content);

        UserWorksListFragment page = StoryScreens.worksPage(main, content);
        StoryScreens.clickRow(page, StoryScreens.rowOf(page, content));
        // Only the recorded intent is read here. The detail activity itself is not created in this
        // test.
        Intent opened = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(SelfActDetailActivity.class.getName(), opened.getComponent().getClassName());
        // A missing extra gives the default 0, which fails the comparison unless the feed id is 0.
        assertEquals(feedId, opened.getIntExtra(SelfActDetailActivity.PARAM_FEED_ID, 0));
    }
}
