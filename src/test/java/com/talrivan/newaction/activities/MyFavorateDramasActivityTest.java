/*
 * Likes a drama on its detail page and then reads the favourites screen's first pager page through
 * its adapter. names flattens the rows into drama names.
 */
package com.talrivan.newaction.activities;

import static org.junit.Assert.assertEquals;

import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.models.DoubleActionChooseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Followed dramas: a drama liked on its page is listed among my favourite dramas.
@RunWith(RobolectricTestRunner.class)
public class MyFavorateDramasActivityTest {

    @Test
    public void aLikedDramaIsListedAmongMyFavourites() {
        MainActivity main = Screens.loggedIn("追剧人");
        DramasDetailsActivity details = DramaScreens.openDrama(main, "古风", "长安夜话");
        // The wait for 已喜欢 makes sure the like has gone through before the favourites list loads.
        Screens.click(details, R.id.btn_focus);
        Screens.waitUntil(() -> "已喜欢".contentEquals(((android.widget.TextView) details.findViewById(R.id.btn_focus)).getText()));

        Screens.mineRow(main, R.string.my_favorite_dramas);
        MyFavorateDramasActivity favourites = Screens.next(main, MyFavorateDramasActivity.class);
        assertEquals(List.of("长安夜话"), names(favourites));
    }

    static List<String> names(MyFavorateDramasActivity favourites) {
        // The list is page 0 of base_fragment_viewpager, and at least one row must have loaded.
        BaseSwipeRefreshFragment<DoubleActionChooseModel> list = DramaScreens.loaded(
                (BaseSwipeRefreshFragment<DoubleActionChooseModel>) DramaScreens.page(favourites, R.id.base_fragment_viewpager, 0), 1);
        List<String> names = new ArrayList<>();
        // Each row holds up to two dramas side by side, and model2 is null when the row has only
        // one.
        for (int i = 0; i < list.mAdapter.getCount(); i++) {
            DoubleActionChooseModel row = list.mAdapter.getItem(i);
            names.add(row.getModel1().getName());
            if (row.getModel2() != null) names.add(row.getModel2().getName());
        }
        return names;
    }
}
