/*
 * Takes a story from creation to re-editing against the stub server. On the add screen, submit
 * stays disabled until two roles, a title and the content are set. A missing tag is only caught
 * when submit is pressed, through a toast. After a successful submit the story appears under my
 * submissions with the checking status. Re-editing it from there opens the same add screen filled
 * with the saved values, and the changed title reaches the list after a refresh.
 */
package com.talrivan.newaction.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.models.StoryUIModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Add or edit a story of a drama: two roles, a title, the content and a tag, from the
// drama's stories; then edited again from my submitted stories (job "my submissions").
@RunWith(RobolectricTestRunner.class)
public class AddStoryActivityTest {

    @Test
    public void aStoryWithTwoRolesATitleContentAndATagIsSubmittedThenEdited() {
        MainActivity main = Screens.loggedIn("编剧");
        DramasDetailsActivity details = DramaScreens.openDrama(main, "现代", "星港来信");
        DramasDetailsActivityTest.header(details).findViewById(R.id.all_story_item).performClick();
        AllStoryActivity stories = Screens.next(details, AllStoryActivity.class);
        Screens.click(stories, R.id.title_right_text);
        AddStoryActivity add = Screens.next(stories, AddStoryActivity.class);

        TextView submit = add.findViewById(R.id.title_right_text);
        RecyclerView roles = add.findViewById(R.id.id_MyRecyclerView);
        // With one role tapped, submit stays disabled. As the labels then show, the first tap
        // fills the user's own role and the second fills the other role.
        tapRole(roles, 0);
        assertFalse(submit.isEnabled());
        tapRole(roles, 1);
        assertEquals("林默", ((TextView) add.findViewById(R.id.me_play)).getText().toString());
        assertEquals("苏晚", ((TextView) add.findViewById(R.id.opp_play)).getText().toString());
        Screens.type(add, R.id.title_EditText, "旧信");
        Screens.type(add, R.id.content_EditText, "抽屉深处翻出一封旧信。");
        assertTrue(submit.isEnabled());
        Screens.click(add, R.id.title_right_text);
        // Submit is enabled without a tag, but pressing it only shows the tag reminder.
        assertEquals(add.getString(R.string.please_choose_tag), ShadowToast.getTextOfLatestToast());

        Screens.click(add, R.id.layout_tag);
        DramaScreens.pickTags(add, "日常");
        assertEquals("日常", ((TextView) add.findViewById(R.id.tv_tag)).getText().toString());
        Screens.click(add, R.id.title_right_text);
        // The success text is two strings joined together, and it is searched for anywhere in the
        // latest dialog's view tree.
        String done = add.getString(R.string.add_story_item) + add.getString(R.string.waiting_process);
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && DramaScreens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), done) != null);

        Screens.mineRow(main, R.string.my_commit);
        MyCommitRoleAndStoryActivity mine = Screens.next(main, MyCommitRoleAndStoryActivity.class);
        // Page 2 of the submissions pager is the one that lists stories.
        BaseSwipeRefreshFragment<StoryUIModel> mineStories = DramaScreens.loaded(
                (BaseSwipeRefreshFragment<StoryUIModel>) DramaScreens.page(mine, R.id.base_fragment_viewpager, 2), 1);
        assertEquals("旧信", mineStories.mAdapter.getItem(0).getTitle());
        assertEquals(mine.getString(R.string.checking),
                ((TextView) DramaScreens.row(mineStories, 0).findViewById(R.id.check_status)).getText().toString());
        DramaScreens.tapRow(mineStories, 0);
        DramaScreens.tapInDialog(mine.getString(R.string.re_edit));
        AddStoryActivity edit = Screens.next(mine, AddStoryActivity.class);
        TextView editSubmit = edit.findViewById(R.id.title_right_text);
        // The edit screen loads the story after it opens, so the test waits for submit to turn
        // enabled as the sign that its fields are filled in.
        Screens.waitUntil(editSubmit::isEnabled);
        assertEquals("林默", ((TextView) edit.findViewById(R.id.me_play)).getText().toString());
        assertEquals("日常", ((TextView) edit.findViewById(R.id.tv_tag)).getText().toString());
        assertEquals("抽屉深处翻出一封旧信。", ((TextView) edit.findViewById(R.id.content_EditText)).getText().toString());
        Screens.type(edit, R.id.title_EditText, "旧信重读");
        Screens.click(edit, R.id.title_right_text);
        String edited = edit.getString(R.string.edit_story_item) + edit.getString(R.string.waiting_process);
        Screens.waitUntil(() -> DramaScreens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edited) != null);
        // The list does not pick up the edit by itself, so it is refreshed and the first title is
        // polled.
        mineStories.onRefresh();
        Screens.waitUntil(() -> "旧信重读".equals(mineStories.mAdapter.getItem(0).getTitle()));
    }

    /**
     * The role list fills after the screen opens, so this waits until the row at position has a
     * view holder and then clicks its item view.
     */
    private static void tapRole(RecyclerView roles, int position) {
        Screens.waitUntil(() -> roles.findViewHolderForAdapterPosition(position) != null);
        roles.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
