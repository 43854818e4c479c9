/*
 * Follows drama creation from the home feed's search through to my submitted list. A search with
 * no result offers a create button. The first screen checks the name, then a category, then
 * whether the name is already taken on the server. The detail screen checks the cover, tags and
 * description in that order, one message per click. After submitting, the new drama must appear
 * first in my submitted dramas with the checking status.
 */
package com.talrivan.newaction.dramacreate.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.newaction.activities.DramaScreens;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.activities.MyCommitRoleAndStoryActivity;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.legacy.fragments.DramasNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Create a drama: a search that finds nothing offers to create it; name and category,
// then cover, tags and description; it then shows among my submitted dramas, under review.
@RunWith(RobolectricTestRunner.class)
public class DramaCreateActivityTest {

    @Test
    public void aDramaNeedsANewNameACategoryACoverTagsAndADescription() {
        // The suffix keeps up to five digits of nanoTime. For example, 123456789 gives "雾港56789",
        // so repeated runs are unlikely to hit a name already taken.
        String name = "雾港" + (System.nanoTime() % 100000);
        MainActivity main = Screens.loggedIn("新编剧");
        DramasNewFragment feed = DramaScreens.homeFeed(main);
        ListView list = feed.getListView();
        // Row 0 of the feed holds the search bar. Its view is built from the adapter because
        // Robolectric lays out no list rows.
        list.getAdapter().getView(0, null, list).findViewById(R.id.search_bar_layout).performClick();
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.main_search_layout) != null);
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.search_et_input)).setText(name);
        // The submit layout shows only once the search has found nothing for the name.
        Screens.waitUntil(() -> search.findViewById(R.id.submit_LinearLayout).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.submit_Button).performClick();
        DramaCreateActivity create = Screens.next(main, DramaCreateActivity.class);

        View categories = create.findViewById(R.id.view_drama_tags);
        // Categories arrive from the server, so the test waits until "古风" can be found before
        // clicking next.
        Screens.waitUntil(() -> DramaScreens.find(categories, "古风") != null);
        Screens.click(create, R.id.btn_next);
        assertEquals(create.getString(R.string.drama_name_input_need), ShadowToast.getTextOfLatestToast());
        Screens.type(create, R.id.et_drama_name, "长安夜话");
        Screens.click(create, R.id.btn_next);
        assertEquals(create.getString(R.string.please_check_at_least_one_categoty), ShadowToast.getTextOfLatestToast());
        DramaScreens.tap(categories, "古风");
        Screens.click(create, R.id.btn_next);
        // "长安夜话" is expected to exist already, so the server refuses it with alreadyHasThisAction.
        // The test then switches to the unique name.
        String exists = create.getString(R.string.alreadyHasThisAction);
        Screens.waitUntil(() -> exists.equals(ShadowToast.getTextOfLatestToast()));
        Screens.type(create, R.id.et_drama_name, name);
        Screens.click(create, R.id.btn_next);
        DramaCreateDetailActivity detail = Screens.next(create, DramaCreateDetailActivity.class);
        // The detail screen shows the chosen name and category, carried over from the first
        // screen.
        assertEquals(name, text(detail, R.id.tv_drama_name));
        assertEquals("古风", text(detail, R.id.tv_drama_category));

        Screens.click(detail, R.id.btn_finish_create);
        assertEquals(detail.getString(R.string.drama_avatar_need), ShadowToast.getTextOfLatestToast());
        // What the cover picker hands back once the picture is uploaded.
        detail.onAvatarUpLoadSuccess("http://127.0.0.1/files/cover.png");
        // With a cover set, the next missing item reported is the tags.
        Screens.click(detail, R.id.btn_finish_create);
        assertEquals(detail.getString(R.string.drama_tags_input_need), ShadowToast.getTextOfLatestToast());
        Screens.click(detail, R.id.layout_check_tags);
        DramaScreens.pickTags(detail, "江湖", "宫廷");
        // The picked tags are shown joined by a single space.
        assertEquals("江湖 宫廷", text(detail, R.id.tv_drama_tags));
        Screens.click(detail, R.id.btn_finish_create);
        assertEquals(detail.getString(R.string.drama_desc_input_need), ShadowToast.getTextOfLatestToast());
        Screens.type(detail, R.id.et_drama_desc, "雾中的港口，一桩旧案。");
        Screens.click(detail, R.id.btn_finish_create);
        String done = detail.getString(R.string.add_drama_item) + detail.getString(R.string.waiting_process);
        // The success message is the two strings joined together and is searched for inside the
        // latest dialog's window.
        Screens.waitUntil(() -> DramaScreens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), done) != null);

        Screens.mineRow(main, R.string.my_commit);
        MyCommitRoleAndStoryActivity mine = Screens.next(main, MyCommitRoleAndStoryActivity.class);
        // This takes the first page of the submitted-items pager and waits through
        // DramaScreens.loaded before reading the adapter.
        BaseSwipeRefreshFragment<DramaVo> dramas = DramaScreens.loaded(
                (BaseSwipeRefreshFragment<DramaVo>) DramaScreens.page(mine, R.id.base_fragment_viewpager, 0), 1);
        // Item 0 is expected to be the drama just submitted.
        assertEquals(name, dramas.mAdapter.getItem(0).getName());
        assertEquals(mine.getString(R.string.checking),
                ((TextView) DramaScreens.row(dramas, 0).findViewById(R.id.check_status)).getText().toString());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
