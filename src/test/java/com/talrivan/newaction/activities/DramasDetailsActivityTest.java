/*
 * Checks the drama detail page against the server that the Peer helper talks to. One test prepares
 * data as another user, opens the drama through the home feed, and inspects the header list, the
 * pager tabs, the recruit list, the story page and the like button. The other test goes through
 * the report dialog. header and emptyShown read views inside the pager's fragments, found with
 * DramaScreens.page.
 */
package com.talrivan.newaction.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrivan.newaction.Peer;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.models.RecruitModel;
import com.talrivan.newaction.legacy.models.StoryUIModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// A drama's detail: description, roles, stories, recruiting plays, the works and story pages,
// liking it; reporting it.
@RunWith(RobolectricTestRunner.class)
public class DramasDetailsActivityTest {

    @Test
    public void detailShowsDescriptionRolesStoriesRecruitsAndTheOtherPages() {
        // Another user recruits a partner for this drama.
        Peer recruiter = Peer.create("招募者");
        JsonObject drama = recruiter.drama(1);
        JsonArray roles = drama.getAsJsonArray("roles");
        // createsole is sent with the drama id and its first two role ids, so the recruit list
        // gets a row by this user. That row is later found by its player1 id.
        recruiter.call("createsole", "actionid", drama.get("id").getAsInt(), "role1", roles.get(0).getAsJsonObject().get("id").getAsInt(),
                "role2", roles.get(1).getAsJsonObject().get("id").getAsInt(), "force", 1);

        DramasDetailsActivity details = DramaScreens.openDrama(Screens.loggedIn("看戏人"), "古风", "长安夜话");
        View header = header(details);
        Screens.waitUntil(() -> ((TextView) header.findViewById(R.id.drama_desc)).length() > 0);
        assertEquals("长安城中，一段江湖与庙堂交织的故事。", ((TextView) header.findViewById(R.id.drama_desc)).getText().toString());
        // The actor string formatted with 2 must match the role count shown for the drama.
        assertEquals(details.getString(R.string.actor, "2"), ((TextView) header.findViewById(R.id.role_count)).getText().toString());
        // The role strip ends with the "add a role" entry.
        assertEquals(3, ((RecyclerView) header.findViewById(R.id.roleList)).getAdapter().getItemCount());
        ListView stories = header.findViewById(R.id.story_list);
        // Waits for at least four story entries, then checks the title of the one at position 1.
        Screens.waitUntil(() -> stories.getAdapter().getCount() >= 4);
        assertEquals("初遇", ((StoryUIModel) stories.getAdapter().getItem(1)).getTitle());

        // The header (cover and tab row) leaves room for the cover above the tabs.
        assertTrue(details.findViewById(R.id.header_layout).getLayoutParams().height
                > details.findViewById(R.id.tab_layout).getLayoutParams().height);

        ViewPager pager = details.findViewById(R.id.dramas_details_viewpager);
        int[] tabs = {R.id.tab_recruit, R.id.tab_works, R.id.tab_story};
        // Tabs map in order to pages 1 to 3, because page 0 is the detail page. Each click should
        // move the pager to i + 1 and give that page a view.
        for (int i = 0; i < tabs.length; i++) {
            Screens.click(details, tabs[i]);
            assertEquals(i + 1, pager.getCurrentItem());
            assertNotNull(DramaScreens.page(details, R.id.dramas_details_viewpager, i + 1).getView());
        }
        BaseSwipeRefreshFragment<RecruitModel> recruits = DramaScreens.loaded(
                (BaseSwipeRefreshFragment<RecruitModel>) DramaScreens.page(details, R.id.dramas_details_viewpager, 1), 1);
        // mine stays -1 if no recruit row has the recruiter as player 1, which fails the assertion
        // after the loop.
        int mine = -1;
        for (int i = 0; i < recruits.mAdapter.getCount(); i++) {
            if (recruits.mAdapter.getItem(i).getPlayer1Id() == recruiter.id) mine = i;
        }
        assertTrue(mine >= 0);
        assertNotNull(DramaScreens.row(recruits, mine));
        // The story page loads this drama's shared stories (or shows that there are none).
        BaseSwipeRefreshFragment<?> told = (BaseSwipeRefreshFragment<?>) DramaScreens.page(details, R.id.dramas_details_viewpager, 3);
        // Either outcome ends the wait: the empty view added as a header, or at least one loaded
        // story.
        Screens.waitUntil(() -> emptyShown(told) || told.mAdapter.getCount() > 0);

        // Liking changes the button text to 已喜欢 and shows the join_focus_succeeded toast.
        Screens.click(details, R.id.btn_focus);
        Screens.waitUntil(() -> "已喜欢".contentEquals(((TextView) details.findViewById(R.id.btn_focus)).getText()));
        assertEquals(details.getString(R.string.join_focus_succeeded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDramaIsReportedWithADescriptionOnly() {
        DramasDetailsActivity details = DramaScreens.openDrama(Screens.loggedIn("看戏人"), "现代", "星港来信");
        // title_right_text opens the dialog that holds the report choice.
        Screens.click(details, R.id.title_right_text);
        DramaScreens.tapInDialog(details.getString(R.string.bad_report));
        TextView sure = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure);
        // With an empty description the sure button only toasts a prompt. The same sure view is
        // clicked again after text is entered.
        sure.performClick();
        assertEquals("为帮助我们改进，请填写问题描述哦~", ShadowToast.getTextOfLatestToast());
        ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.et_report_content)).setText("内容抄袭");
        sure.performClick();
        // The wait ends only when the submission toast appears, after the round trip to the
        // server.
        Screens.waitUntil(() -> "举报已提交，Action与你共同成长".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The header view (description, roles, stories) of the detail page's list. */
    static View header(DramasDetailsActivity details) {
        Fragment detailPage = DramaScreens.page(details, R.id.dramas_details_viewpager, 0);
        ListView list = detailPage.getView().findViewById(R.id.listview);
        // Item 1 of the detail page's list adapter is built fresh as the header, rather than taken
        // from the screen.
        return list.getAdapter().getView(1, null, list);
    }

    /** An empty list here shows the empty view as a second header, under the spacer. */
    private static boolean emptyShown(Fragment page) {
        // Any other count, such as 1 with only the spacer, counts as not empty.
        return ((ListView) page.getView().findViewById(R.id.listview)).getHeaderViewsCount() == 2;
    }
}
