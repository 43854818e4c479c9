/*
 * Checks the drama library reached in two ways: from the hot-dramas section of the home feed and
 * from the post-recruit menu. The first test likes a drama before opening the library. It then
 * reads category tabs through tab, which clicks a tab by its label, waits for the pager to follow
 * and returns that page's list once loaded. names flattens the two-per-row list into drama names.
 * The second test opens the library in post mode and waits for the hot plots page to load.
 */
package com.talrivan.newaction.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.legacy.fragments.DramasLibraryFragment;
import com.talrivan.newaction.legacy.fragments.DramasNewFragment;
import com.talrivan.newaction.legacy.fragments.HotDramasFragment;
import com.talrivan.newaction.legacy.models.DoubleActionChooseModel;
import com.talrivan.newaction.legacy.models.MainPageModel;
import com.talrivan.newaction.widget.horizontalscrollview.MovieLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// The drama library: by category, recommended and liked; the hot plots page.
@RunWith(RobolectricTestRunner.class)
public class DramaLibraryActivityTest {

    @Test
    public void libraryListsDramasByCategoryRecommendedAndLiked() {
        MainActivity main = Screens.loggedIn("书虫");
        DramasDetailsActivity liked = DramaScreens.openDrama(main, "现代", "星港来信");
        Screens.click(liked, R.id.btn_focus);
        // The like is confirmed on screen before the library opens, so the liked tab can already
        // contain that drama.
        Screens.waitUntil(() -> "已喜欢".contentEquals(((android.widget.TextView) liked.findViewById(R.id.btn_focus)).getText()));

        DramasNewFragment feed = DramaScreens.homeFeed(main);
        int hot = 0;
        while (feed.mAdapter.getItem(hot).getType() != MainPageModel.Type.HOT_DRAMAS) hot++;
        DramaScreens.row(feed, hot).findViewById(R.id.more_datas).performClick();
        DramaLibraryActivity library = Screens.next(main, DramaLibraryActivity.class);
        Fragment lib = DramaScreens.page(library, R.id.drama_lib_viewpager, 0);
        MovieLayout tabs = lib.getView().findViewById(R.id.category_choose);
        // The tabs arrive from the server, so the test waits for at least five of them before
        // looking any up.
        Screens.waitUntil(() -> tabs.getChildCount() >= 5);

        List<String> ancient = names(tab(library, lib, "古风"));
        assertTrue(ancient.contains("长安夜话"));
        // A category tab lists only dramas of that category.
        assertFalse(ancient.contains("星港来信"));
        assertTrue(names(tab(library, lib, library.getString(R.string.recommend))).containsAll(List.of("长安夜话", "星港来信")));
        DramasLibraryFragment likedTab = tab(library, lib, library.getString(R.string.like));
        // The liked tab holds only the drama liked at the start.
        assertEquals(List.of("星港来信"), names(likedTab));

        DramaScreens.row(likedTab, 0).findViewById(R.id.layout1).performClick();
        DramasDetailsActivity details = Screens.next(library, DramasDetailsActivity.class);
        // The details model is filled in after the screen opens, so the test waits for it before
        // reading the name.
        Screens.waitUntil(() -> details.dramaDetailModel != null);
        assertEquals("星港来信", details.dramaDetailModel.getDrama_name());
    }

    @Test
    public void postingARecruitOpensTheLibraryWithTheHotPlots() {
        MainActivity main = Screens.loggedIn("书虫");
        Screens.click(main, R.id.title_right_btn);
        DramaScreens.tapInDialog(main.getString(R.string.post_action));
        DramaLibraryActivity library = Screens.next(main, DramaLibraryActivity.class);
        // The post flag is set when the library is opened from the post-recruit menu.
        assertTrue(library.post);
        HotDramasFragment plots = (HotDramasFragment) DramaScreens.page(library, R.id.drama_lib_viewpager, 1);
        DramaScreens.loaded(plots, 6);
    }

    /** Taps the library's category tab of that name and returns its list, once loaded. */
    private static DramasLibraryFragment tab(DramaLibraryActivity library, Fragment lib, String name) {
        // A tab is matched by its label anywhere inside the tab view, and the pager page is
        // assumed to have the same index as the tab's child.
        MovieLayout tabs = lib.getView().findViewById(R.id.category_choose);
        ViewPager pager = lib.getView().findViewById(R.id.category_viewpager);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (DramaScreens.find(tab, name) != null) {
                // The index is copied into a local variable so the lambda can capture it.
                int index = i;
                tab.performClick();
                Screens.waitUntil(() -> pager.getCurrentItem() == index);
                DramasLibraryFragment list = (DramasLibraryFragment) ((com.talrivan.newaction.legacy.adapters.CategoryFragmentPagerAdapter) pager.getAdapter()).getItem(i);
                return DramaScreens.loaded(list, 1);
            }
        }
        // This is reached only when no tab carries the label.
        throw new AssertionError("no tab " + name);
    }

    /**
     * Each row holds one or two dramas, and the second is null on a row with only one, so names
     * come out in row order, left to right.
     */
    private static List<String> names(DramasLibraryFragment list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.mAdapter.getCount(); i++) {
            DoubleActionChooseModel row = list.mAdapter.getItem(i);
            names.add(row.getModel1().getName());
            if (row.getModel2() != null) names.add(row.getModel2().getName());
        }
        return names;
    }
}
