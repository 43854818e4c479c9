/*
 * Drives a logged-in author through a self-act they seeded. The author opens it from the works
 * page, then likes it, comments on it and deletes it. Each step waits for its own signal before
 * the next click: a toast, the comment's row in the detail list, or the screen finishing. The
 * order matters because the delete ends the screen that the earlier steps use.
 */
package com.talrivan.newaction.userstory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.userstory.Seed;
import com.talrivan.newaction.userstory.StoryScreens;
import com.talrivan.newaction.userstory.fragment.UserWorksListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// A self-act's detail: like, comment, delete.
@RunWith(RobolectricTestRunner.class)
public class SelfActDetailActivityTest {

    @Test
    public void likingCommentingAndDeletingMySelfAct() {
        MainActivity main = Screens.loggedIn("自戏作者");
        int me = ActionUserInfoDb.getInstance().getUserId();
        // The newPhone suffix makes this content differ from feeds left by other tests, so rowOf
        // matches this run's feed.
        String content = "风起长安" + Screens.newPhone();
        Seed.feed(me, content);
        UserWorksListFragment page = StoryScreens.worksPage(main, content);
        StoryScreens.clickRow(page, StoryScreens.rowOf(page, content));
        SelfActDetailActivity detail = Screens.next(page.getActivity(), SelfActDetailActivity.class);
        TextView more = detail.findViewById(R.id.title_right_text);
        // Waiting until the title's right text reads 更多 makes sure the title bar is set up before
        // it is used as the menu at the end.
        Screens.waitUntil(() -> "更多".contentEquals(more.getText()));

        Screens.click(detail, R.id.btn_like_self_act);
        Screens.waitUntil(() -> "已赞".equals(ShadowToast.getTextOfLatestToast()));

        Screens.click(detail, R.id.btn_comment_self_act);
        Screens.type(detail, R.id.et_comment, "好一个长安");
        Screens.click(detail, R.id.send);
        Screens.waitUntil(() -> "已发布评论".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView rows = detail.findViewById(R.id.rv_self_act_detail);
        // rows: the content, the tippings, the comments
        Screens.waitUntil(() -> StoryScreens.showsText(StoryScreens.row(rows, 2), "好一个长安"));

        Screens.click(detail, R.id.title_right_text);
        StoryScreens.clickInDialog(detail.getString(R.string.delete));
        // Delete finishes the detail screen. The seeded feeds are read back only after that, and
        // the author must have none left.
        Screens.waitUntil(detail::isFinishing);
        assertTrue(Seed.feedsOf(me).isEmpty());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
