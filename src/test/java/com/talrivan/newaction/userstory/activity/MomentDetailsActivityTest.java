/*
 * Seeds a moment for the logged-in user, opens it from the moments page, and walks through
 * comment, like and delete on its detail screen. Results are checked both on screen and in the
 * stub server via Seed, whose like count and list of live moments change once the app's requests
 * are handled.
 */
package com.talrivan.newaction.userstory.activity;

import static org.junit.Assert.assertTrue;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.userstory.Seed;
import com.talrivan.newaction.userstory.StoryScreens;
import com.talrivan.newaction.userstory.fragment.MomentListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// A moment's detail: comment, like, delete.
@RunWith(RobolectricTestRunner.class)
public class MomentDetailsActivityTest {

    @Test
    public void commentingLikingAndDeletingMyMoment() {
        MainActivity main = Screens.loggedIn("晒动态的人");
        int me = ActionUserInfoDb.getInstance().getUserId();
        // The phone suffix keeps the text unique, so rowOf finds this moment alone.
        String text = "晚霞很美" + Screens.newPhone();
        int momentId = Seed.moment(me, text);
        MomentListFragment page = StoryScreens.momentsPage(main, text);
        // rowOf gives a data position, and clickRow shifts it by the list's header count.
        StoryScreens.clickRow(page, StoryScreens.rowOf(page, text));
        MomentDetailsActivity detail = Screens.next(main, MomentDetailsActivity.class);
        Screens.waitUntil(() -> text.equals(StoryScreens.text(detail, R.id.content_text_moment)));

        Screens.type(detail, R.id.label_editText, "沙发");
        Screens.click(detail, R.id.addLabel_button);
        // The comment count reads 1 once the single comment is counted.
        Screens.waitUntil(() -> "1".equals(StoryScreens.text(detail, R.id.comment_count_moment)));

        Screens.click(detail, R.id.zan_LinearLayout);
        Screens.waitUntil(() -> Seed.zans(momentId) == 1);

        Screens.click(detail, R.id.title_right_text);
        StoryScreens.clickInDialog("删除动态");
        Screens.waitUntil(detail::isFinishing);
        // The seeded moment was the user's only one, so none remain live after the delete.
        assertTrue(Seed.momentsOf(me).isEmpty());
    }
}
