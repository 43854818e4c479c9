/*
 * Seeds a shared story between the logged-in teller and a new partner, then opens it from the list
 * on the 我的 tab. The first test checks the detail's lines. The second likes the story and comments
 * on it, including an empty send. openMyStory does all the setup, and both tests then wait for the
 * fan count as the sign that the detail has loaded.
 */
package com.talrivan.newaction.userstory.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.legacy.fragments.MineFragment;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.userstory.Seed;
import com.talrivan.newaction.userstory.StoryScreens;
import com.talrivan.newaction.userstory.activity.UserStoryDetailActivity;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tech.selretra.action.R;
import tech.selretra.action.Screens;
import tech.selretra.action.stubserver.StubServer;

// The story tabs, and a shared story's detail (likes and comments).
@RunWith(RobolectricTestRunner.class)
public class UserStoryListFragmentTest {

    /** Logs in, shares a story with a new partner and opens it from the list on the "mine" tab's page. */
    private static UserStoryDetailActivity openMyStory(String title) {
        // The unique title is added to both nicknames, so Seed.userId finds this test's partner
        // and not one from another run.
        MainActivity main = Screens.loggedIn("讲述者" + title);
        StubServer.createAccount(Screens.newPhone(), "secret1", "搭档" + title);
        Seed.story(ActionUserInfoDb.getInstance().getUserId(), Seed.userId("搭档" + title), title, "月色正好", "那就出发吧");
        Screens.click(main, R.id.mine);
        MineFragment mine = StoryScreens.fragment(main, MineFragment.class, f -> true);
        // The refresh makes the list fetch after the story was seeded, and waitForRows blocks
        // until rows are there.
        mine.onRefresh();
        StoryScreens.waitForRows(mine);
        // Item 0 must be the new story. A different top story fails here instead of opening the
        // wrong detail.
        assertEquals(title, ((UserStoryDataVo) mine.mAdapter.getItem(0)).title);
        StoryScreens.clickRow(mine, 0);
        return Screens.next(main, UserStoryDetailActivity.class);
    }

    @Test
    public void theMineTabListsMySharedStoryAndOpensItWithItsLines() {
        UserStoryDetailActivity detail = openMyStory("夜渡" + Screens.newPhone());
        ListView lines = detail.findViewById(R.id.share_listview);
        // The new teller has no fans, so 粉丝:0人 marks that the detail has loaded. The seeded story
        // has two lines, hence at least 2 rows.
        Screens.waitUntil(() -> StoryScreens.text(detail, R.id.tv_fans_count).equals("粉丝:0人"));
        assertTrue(lines.getAdapter().getCount() >= 2);
    }

    @Test
    public void likingAndCommentingAStoryShowOnItsDetail() {
        UserStoryDetailActivity detail = openMyStory("初雪" + Screens.newPhone());
        Screens.waitUntil(() -> StoryScreens.text(detail, R.id.tv_fans_count).equals("粉丝:0人"));

        Screens.click(detail, R.id.btn_like_story);
        Screens.waitUntil(() -> StoryScreens.text(detail, R.id.like_text).equals("1"));

        Screens.click(detail, R.id.btn_comment_story);
        // An empty send is refused with the 说点什么吧 toast. This is checked at once, before any text
        // is typed.
        Screens.click(detail, R.id.send);
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        Screens.type(detail, R.id.et_comment, "写得真好");
        Screens.click(detail, R.id.send);
        // The count turns to 1条评论 only after the comment has been accepted and the detail updated.
        Screens.waitUntil(() -> "1条评论".equals(StoryScreens.text(detail, R.id.tv_comment_count)));
    }
}
