/*
 * Seeds a shared story between the logged-in user and a partner, opens it from the mine page, and
 * drives the tip dialog. The dialog shows both players. Confirming with nobody picked, or with
 * oneself picked, only yields a toast, and picking the partner reaches the gift step's toast.
 * tap() clicks views inside the dialog and runs the main looper so toasts are posted before the
 * asserts.
 */
package com.talrivan.newaction.userstory;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.legacy.fragments.MineFragment;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.userstory.activity.UserStoryDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import tech.selretra.action.R;
import tech.selretra.action.Screens;
import tech.selretra.action.stubserver.StubServer;

// Tipping a shared story from its detail: pick the partner to tip, then the gift sheet
// (which the app still answers with "not open yet").
@RunWith(RobolectricTestRunner.class)
public class StoryDashangDialogTest {

    @Test
    public void tippingAStoryAsksForAPartnerOtherThanOneself() {
        // The fresh phone number makes the title, and so both nicknames, unique, which Seed.userId
        // relies on to find the partner.
        String title = "赏月" + Screens.newPhone();
        MainActivity main = Screens.loggedIn("讲述者" + title);
        StubServer.createAccount(Screens.newPhone(), "secret1", "搭档" + title);
        Seed.story(ActionUserInfoDb.getInstance().getUserId(), Seed.userId("搭档" + title), title, "月色正好", "那就出发吧");
        Screens.click(main, R.id.mine);
        MineFragment mine = StoryScreens.fragment(main, MineFragment.class, f -> true);
        // The mine page is refreshed by hand so that the story seeded after login is fetched.
        mine.onRefresh();
        StoryScreens.waitForRows(mine);
        StoryScreens.clickRow(mine, 0);
        UserStoryDetailActivity detail = Screens.next(main, UserStoryDetailActivity.class);
        // Waiting for the fans line ensures the detail's data has loaded before the tip button is
        // pressed.
        Screens.waitUntil(() -> StoryScreens.text(detail, R.id.tv_fans_count).equals("粉丝:0人"));

        Screens.click(detail, R.id.btn_dashang_story);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("讲述者" + title, StoryScreens.text(dialog, R.id.user_nickname_l));
        assertEquals("搭档" + title, StoryScreens.text(dialog, R.id.user_nickname_r));
        tap(dialog, R.id.tv_sure);
        assertEquals("点击框框选择你要打赏的戏友", ShadowToast.getTextOfLatestToast());
        // layout_role1 shows the left player, the logged-in author, so confirming with it picked
        // gives the self-tip toast.
        tap(dialog, R.id.layout_role1);
        tap(dialog, R.id.tv_sure);
        assertEquals(detail.getString(R.string.dont_send_to_yourself), ShadowToast.getTextOfLatestToast());

        // The tip dialog is opened a second time, and this time the partner on the right is
        // picked.
        Screens.click(detail, R.id.btn_dashang_story);
        View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(again, R.id.layout_role2);
        tap(again, R.id.tv_sure);
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
    }

    /**
     * performClick runs the view's listener at once; idling the main looper then runs anything it
     * posted, such as a toast.
     */
    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
