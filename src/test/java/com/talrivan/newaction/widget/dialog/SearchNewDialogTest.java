/*
 * Covers the search dialog as two screens open it. From the home feed's search bar, a result opens
 * that drama's detail. From the self-act role picker, a result's use button returns that role.
 * Both tests type a query, wait for the tips list to fill, then choose a row by the text it shows.
 * searchDialog and row are shared by both tests.
 */
package com.talrivan.newaction.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talrivan.newaction.activities.DramaScreens;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.legacy.fragments.DramasNewFragment;
import com.talrivan.newaction.selfact.activity.SelfActChooseRoleActivity;
import com.talrivan.newaction.selfact.activity.SelfActPostActivity;
import com.talrivan.newaction.selfact.vo.SelfActChooseRoleVo;
import com.talrivan.newaction.userstory.StoryScreens;
import com.talrivan.newaction.userstory.activity.WorksActivity;
import com.talrivan.newaction.userstory.fragment.MomentListParentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Search dramas and roles: the home feed's search bar finds dramas; the self-act role
// picker's search finds roles.
@RunWith(RobolectricTestRunner.class)
public class SearchNewDialogTest {

    @Test
    public void searchingADramaFromTheHomeFeedOpensIt() {
        MainActivity main = Screens.loggedIn("搜索者");
        DramasNewFragment feed = DramaScreens.homeFeed(main);
        ListView list = feed.getListView();
        // The search bar sits in the first row of the feed's list, so row 0's view is built
        // through the adapter and its bar is clicked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.search_bar_layout).performClick();
        Dialog search = searchDialog();

        ((EditText) search.findViewById(R.id.search_et_input)).setText("长安");
        ListView results = search.findViewById(R.id.search_lv_tips);
        // The tips list is visible and non-empty only once results have arrived, so both
        // conditions are awaited.
        Screens.waitUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() > 0);
        int found = row(results, "长安夜话");
        // The row's own view, position and id are passed, so the item listener receives a real
        // row.
        results.performItemClick(results.getAdapter().getView(found, null, results), found, found);
        DramasDetailsActivity details = Screens.next(main, DramasDetailsActivity.class);
        // dramaDetailModel stays null until the detail has loaded, so it is awaited before its
        // name is read.
        Screens.waitUntil(() -> details.dramaDetailModel != null);
        assertEquals("长安夜话", details.dramaDetailModel.getDrama_name());
    }

    @Test
    public void searchingARoleInTheRolePickerReturnsIt() {
        MainActivity main = Screens.loggedIn("搜索者");
        // The self-act post screen (from the works' title bar) has the role picker that holds the role search.
        StoryScreens.fragment(main, MomentListParentFragment.class, f -> true).getView().findViewById(R.id.title_right_text).performClick();
        WorksActivity works = Screens.next(main, WorksActivity.class);
        Screens.click(works, R.id.title_right_text);
        SelfActPostActivity post = Screens.next(works, SelfActPostActivity.class);
        Screens.click(post, R.id.img_role);
        SelfActChooseRoleActivity choose = Screens.next(post, SelfActChooseRoleActivity.class);
        Screens.click(choose, R.id.search_bar_layout);
        Dialog search = searchDialog();

        ((EditText) search.findViewById(R.id.search_et_input)).setText("苏晚");
        ListView results = search.findViewById(R.id.search_lv_tips);
        Screens.waitUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() > 0);
        // The view comes from getView and is not the list's child, so only a listener that getView
        // sets on btn_use is triggered.
        results.getAdapter().getView(row(results, "苏晚"), null, results).findViewById(R.id.btn_use).performClick();
        // Use must finish the picker with RESULT_OK and the chosen role as a serializable result
        // extra.
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals("苏晚", ((SelfActChooseRoleVo) shadowOf(choose).getResultIntent().getSerializableExtra("result")).getRole_name());
    }

    /** Search mode slides the page away, then opens the search dialog. */
    private static Dialog searchDialog() {
        // Both conditions are needed: an earlier dialog may still be the latest one, so only a
        // dialog holding main_search_layout counts as the search.
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.main_search_layout) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Position of the result row showing that name. */
    private static int row(ListView results, String name) {
        // Each row's view is rebuilt through getView and searched for the name. The first match
        // wins, so duplicate names give the lowest position.
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            if (DramaScreens.find(results.getAdapter().getView(i, null, results), name) != null) return i;
        }
        // When no row shows the name, the test fails with that name in the message.
        throw new AssertionError("no result " + name);
    }
}
