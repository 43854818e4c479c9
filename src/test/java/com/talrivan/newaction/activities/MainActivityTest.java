/*
 * Checks the legacy main screen: each of the five bottom tabs opens its page and sets the title
 * bar, and the home feed's rows lead on to other screens. The second test reads the feed through
 * its adapter, finds the banner among the list's children on screen, and follows the banner, a
 * category's more button and a drama, checking the intents and screens they open.
 */
package com.talrivan.newaction.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.talrivan.newaction.legacy.fragments.AcPlayFragment;
import com.talrivan.newaction.legacy.fragments.DramasLibFragment;
import com.talrivan.newaction.legacy.fragments.DramasNewFragment;
import com.talrivan.newaction.legacy.fragments.MineFragment;
import com.talrivan.newaction.legacy.fragments.RecruitFragment;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.MainPageModel;
import com.talrivan.newaction.userstory.fragment.UserStoryListParentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// The legacy main screen (its five tabs) and job A3 "home feed".
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachBottomTabOpensItsPage() {
        MainActivity main = Screens.loggedIn("剧迷");
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        int[] tabs = {R.id.story, R.id.dramas, R.id.recruit, R.id.ac_play, R.id.mine};
        Class<?>[] pages = {UserStoryListParentFragment.class, DramasLibFragment.class, RecruitFragment.class,
                AcPlayFragment.class, MineFragment.class};
        // Tab i must move the pager to page i, and that page must be an instance of pages[i] with
        // a created view.
        for (int i = 0; i < tabs.length; i++) {
            Screens.click(main, tabs[i]);
            assertEquals(i, pager.getCurrentItem());
            Fragment page = DramaScreens.page(main, R.id.main_viewpager, i);
            assertTrue(pages[i].isInstance(page));
            assertNotNull(page.getView());
        }
        // The title bar follows the tab: the dramas tab hides it, the recruit tab shows its title.
        Screens.click(main, R.id.dramas);
        assertEquals(View.GONE, main.findViewById(R.id.titlebar).getVisibility());
        Screens.click(main, R.id.recruit);
        assertEquals(View.VISIBLE, main.findViewById(R.id.titlebar).getVisibility());
        assertEquals(main.getString(R.string.recruit), main.title_middle_text.getText().toString());
    }

    @Test
    public void homeFeedShowsHotDramasAndCategoriesLeadingToTheLibraryAndADrama() {
        MainActivity main = Screens.loggedIn("剧迷");
        DramasNewFragment feed = DramaScreens.homeFeed(main);
        List<String> hot = new ArrayList<>();
        boolean entries = false;
        // Collects the names from every HOT_DRAMAS row and notes whether any ENTRIES row exists.
        for (int i = 0; i < feed.mAdapter.getCount(); i++) {
            MainPageModel row = feed.mAdapter.getItem(i);
            if (row.getType() == MainPageModel.Type.HOT_DRAMAS) {
                for (ActionChooseModel drama : row.getHot_dramas()) hot.add(drama.getName());
            }
            entries |= row.getType() == MainPageModel.Type.ENTRIES;
        }
        assertTrue(entries);
        assertTrue(hot.contains("长安夜话") && hot.contains("星港来信"));
        // Row 0 of the feed is the banner.
        assertEquals(MainPageModel.Type.BANNER_VIEW_PAGER, feed.mAdapter.getItem(0).getType());

        // The banner on screen leads to its drama.
        ListView list = feed.getListView();
        // A one-element array lets the lambda hand the found banner out of the wait.
        RollPagerView[] banner = new RollPagerView[1];
        Screens.waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                banner[0] = list.getChildAt(i).findViewById(R.id.vp_banners);
                // The first child holding vp_banners decides the result, which becomes true once
                // its inner pager has an adapter.
                if (banner[0] != null) return banner[0].getViewPager().getAdapter() != null;
            }
            return false;
        });
        ViewPager pages = banner[0].getViewPager();
        ((LoopPagerAdapter) pages.getAdapter()).getView(pages, 0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ActionChooseActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent's actionId must equal param_id of the first banner in row 0.
        assertEquals(feed.mAdapter.getItem(0).getBannerList().get(0).getParam_id(), opened.getIntExtra("actionId", 0));
        int ancient = DramaScreens.categoryRow(feed, "古风");
        assertTrue(ancient >= 0);

        // more_datas on the 古风 row opens the library, whose title must show that category.
        DramaScreens.row(feed, ancient).findViewById(R.id.more_datas).performClick();
        DramaLibraryActivity library = Screens.next(main, DramaLibraryActivity.class);
        assertEquals("古风", ((android.widget.TextView) library.findViewById(R.id.title_text)).getText().toString());

        // openDrama starts again from main's home feed.
        DramasDetailsActivity details = DramaScreens.openDrama(main, "古风", "长安夜话");
        assertEquals("长安夜话", ((android.widget.TextView) details.findViewById(R.id.drama_name)).getText().toString());
    }
}
