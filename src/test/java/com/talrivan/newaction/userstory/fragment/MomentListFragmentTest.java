/*
 * Checks the moments feed against moments seeded for a second account made on the stub server.
 * Liking from a row must raise both the stored like count and the row's counter. The avatar leads
 * through the homepage to a list holding only that user's moments. Rows are found by their unique
 * text, not by position, since the feed may hold moments from other tests.
 */
package com.talrivan.newaction.userstory.fragment;

import static org.junit.Assert.assertEquals;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.userinfo.UserMomentActivity;
import com.talrivan.newaction.userstory.Seed;
import com.talrivan.newaction.userstory.StoryScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tech.selretra.action.R;
import tech.selretra.action.Screens;
import tech.selretra.action.stubserver.StubServer;

// The moments feed (all, or one user's) and liking a moment.
@RunWith(RobolectricTestRunner.class)
public class MomentListFragmentTest {

    @Test
    public void theMomentsPageListsAMomentAndLikingItCountsTheLike() {
        MainActivity main = Screens.loggedIn("看动态的人");
        String other = "发动态的人" + Screens.newPhone();
        // The account uses a new phone and a suffixed nickname, so Seed.userId can find it by
        // name.
        StubServer.createAccount(Screens.newPhone(), "secret1", other);
        String text = "今天下雪了" + Screens.newPhone();
        int momentId = Seed.moment(Seed.userId(other), text);

        MomentListFragment page = StoryScreens.momentsPage(main, text);
        int row = StoryScreens.rowOf(page, text);
        StoryScreens.rowView(page, row).findViewById(R.id.zan_LinearLayout).performClick();
        // The stored count is awaited first, so the row's counter is read only after the like was
        // kept. A fresh moment with one like gives exactly 1.
        Screens.waitUntil(() -> Seed.zans(momentId) == 1);
        assertEquals("1", StoryScreens.text(StoryScreens.rowView(page, row), R.id.zan_count_moment));
    }

    @Test
    public void aUsersHomepageShowsOnlyThatUsersMoments() {
        MainActivity main = Screens.loggedIn("翻主页的人");
        String other = "写日记的人" + Screens.newPhone();
        StubServer.createAccount(Screens.newPhone(), "secret1", other);
        String text = "第一篇日记" + Screens.newPhone();
        Seed.moment(Seed.userId(other), text);
        // The viewer's own moment must not appear in the other user's list, which is why the count
        // below is 1 and the match is at position 0.
        Seed.moment(Seed.userId("翻主页的人"), "别人的动态");

        MomentListFragment page = StoryScreens.momentsPage(main, text);
        StoryScreens.rowView(page, StoryScreens.rowOf(page, text)).findViewById(R.id.avatar_ImageView).performClick();
        UserHomepageActivity home = Screens.next(main, UserHomepageActivity.class);
        // view_more may be absent until the homepage has filled in, so both its presence and its
        // visibility are awaited before the click.
        Screens.waitUntil(() -> home.findViewById(R.id.view_more) != null && home.findViewById(R.id.view_more).isShown());
        Screens.click(home, R.id.view_more);
        UserMomentActivity moments = Screens.next(home, UserMomentActivity.class);
        // The predicate accepts any fragment, so whichever MomentListFragment the helper finds on
        // the user moments screen is used.
        MomentListFragment mine = StoryScreens.fragment(moments, MomentListFragment.class, f -> true);
        StoryScreens.waitForRows(mine);
        assertEquals(1, mine.mAdapter.getCount());
        assertEquals(0, StoryScreens.rowOf(mine, text));
    }
}
