/*
 * Takes a new user from the recommended-dramas screen to their favourites. The recommendation list
 * is loaded, and every row named 星港来信 is clicked to untick it. btn_begin_act then returns to the
 * main screen. The favourites must hold 长安夜话, which was left as it was, and must not hold 星港来信.
 */
package com.talrivan.newaction.userzone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talrivan.newaction.activities.DramaScreens;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.activities.MyFavorateDramasActivity;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.models.DoubleActionChooseModel;
import com.talrivan.newaction.userzone.fragment.DramaRecommendListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Recommended dramas for a new user, batch follow.
@RunWith(RobolectricTestRunner.class)
public class DramaRecommendListActivityTest {

    @Test
    public void theDramasLeftTickedAreFollowedTogether() {
        MainActivity main = Screens.loggedIn("新人");
        Screens.mineRow(main, R.string.recommend_dramas_for_you);
        DramaRecommendListActivity recommend = Screens.next(main, DramaRecommendListActivity.class);
        // The page at index 0 of the view pager is cast to its concrete fragment type before the
        // helper waits for it to load.
        DramaRecommendListFragment list = DramaScreens.loaded(
                (DramaRecommendListFragment) DramaScreens.page(recommend, R.id.base_fragment_viewpager, 0), 2);
        Screens.click(recommend, R.id.title_right_text);
        // Matching by name, not by position, keeps the test independent of the recommendation
        // order. Each matching row's like area is clicked once.
        for (int i = 0; i < list.recommendListAdapter.getCount(); i++) {
            if ("星港来信".equals(list.recommendListAdapter.getItem(i).getName())) {
                DramaScreens.row(list, i).findViewById(R.id.layout_like_drama).performClick();
            }
        }
        Screens.click(recommend, R.id.btn_begin_act);
        MainActivity home = Screens.next(recommend, MainActivity.class);

        Screens.mineRow(home, R.string.my_favorite_dramas);
        MyFavorateDramasActivity favourites = Screens.next(home, MyFavorateDramasActivity.class);
        BaseSwipeRefreshFragment<DoubleActionChooseModel> liked = DramaScreens.loaded(
                (BaseSwipeRefreshFragment<DoubleActionChooseModel>) DramaScreens.page(favourites, R.id.base_fragment_viewpager, 0), 1);
        // Each favourites item holds one or two dramas. getModel1 is always read and getModel2
        // only when present, so a final half-filled item is handled.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < liked.mAdapter.getCount(); i++) {
            names.add(liked.mAdapter.getItem(i).getModel1().getName());
            if (liked.mAdapter.getItem(i).getModel2() != null) names.add(liked.mAdapter.getItem(i).getModel2().getName());
        }
        assertTrue(names.contains("长安夜话"));
        assertFalse(names.contains("星港来信"));
    }
}
