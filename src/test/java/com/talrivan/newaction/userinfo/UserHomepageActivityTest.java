/*
 * Tests a user's homepage opened from the main screen: following, reporting, blacklisting and an
 * admin's diamond charge. Each test logs in, creates the other account in the stub server and
 * opens its homepage through homepage(), which waits until the nickname has loaded so later clicks
 * hit a filled page. Each action is checked first by its toast and then through a second screen
 * reached from the main screen. toast() waits for the latest toast to match instead of asserting
 * at once, since the answer may arrive only after the click returns.
 */
package com.talrivan.newaction.userinfo;

import static com.talrivan.newaction.PeopleViews.clickText;
import static com.talrivan.newaction.PeopleViews.dialog;
import static com.talrivan.newaction.PeopleViews.userId;
import static com.talrivan.newaction.PeopleViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.talrivan.newaction.activities.ActionSettingsActivity;
import com.talrivan.newaction.activities.FriendsActivity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.vip.activity.BlackListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tech.selretra.action.R;
import tech.selretra.action.Screens;
import tech.selretra.action.stubserver.StubServer;

// A user's homepage (follow, report, black list, an admin's diamond charge) and the follow list.
@RunWith(RobolectricTestRunner.class)
public class UserHomepageActivityTest {

    /**
     * Opens the homepage through the app's user info dialog helper with only the user id given. It
     * then waits until the nickname view shows the expected name and returns the loaded page.
     */
    private static UserHomepageActivity homepage(Activity from, int userId, String nickname) {
        ActionUtils.showUserInfoDialog(from, null, userId, null, null);
        UserHomepageActivity home = Screens.next(from, UserHomepageActivity.class);
        Screens.waitUntil(() -> nickname.contentEquals(((TextView) home.findViewById(R.id.tv_nickname)).getText()));
        return home;
    }

    /**
     * Waits until the latest toast carries exactly this text; while a toast with other text is the
     * latest, the wait keeps going.
     */
    private static void toast(String text) {
        Screens.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void followingAUserFromTheirHomepageAddsThemToMyFollows() {
        MainActivity main = Screens.loggedIn("阿青");
        // userId turns what createAccount returns into the int id that homepage() needs.
        int other = userId(StubServer.createAccount(Screens.newPhone(), "secret1", "小白"));
        UserHomepageActivity home = homepage(main, other, "小白");

        Screens.click(home, R.id.btn_focus);
        toast(home.getString(R.string.alreadyFocused));

        Screens.mineRow(main, R.string.act_friends);
        FriendsActivity friends = Screens.next(main, FriendsActivity.class);
        // The first tab's title carries the follow count, which must read 1 after the single
        // follow above.
        Screens.waitUntil(() -> "关注(1)".contentEquals(friends.getTabTextView()[0].getText()));
        Screens.waitUntil(() -> withText(friends.getWindow().getDecorView(), "小白") != null);
    }

    @Test
    public void reportingAndBlockingAUserFromTheMoreMenu() {
        MainActivity main = Screens.loggedIn("阿青");
        int other = userId(StubServer.createAccount(Screens.newPhone(), "secret1", "小黑"));
        UserHomepageActivity home = homepage(main, other, "小黑");

        // The title's right text opens the more menu; the report option is then clicked by its
        // text in the dialog.
        Screens.click(home, R.id.title_right_text);
        clickText(dialog(), home.getString(R.string.bad_report));
        UserBadReportActivity report = Screens.next(home, UserBadReportActivity.class);
        // Sending with an empty reason is refused with a toast.
        Screens.click(report, R.id.title_right_text);
        assertEquals("请填写举报理由", ShadowToast.getTextOfLatestToast());
        Screens.type(report, R.id.et_report_reason, "骂人");
        Screens.click(report, R.id.title_right_text);
        toast("举报成功，我们会及时处理");
        assertTrue(report.isFinishing());

        // Back on the homepage, the same menu now adds the user to the black list.
        Screens.click(home, R.id.title_right_text);
        clickText(dialog(), home.getString(R.string.add_to_black_list));
        toast("已拉黑，可以前往“我的-设置-黑名单”解除");

        Screens.mineRow(main, R.string.settings);
        ActionSettingsActivity settings = Screens.next(main, ActionSettingsActivity.class);
        Screens.click(settings, R.id.rl_black_list);
        BlackListActivity blackList = Screens.next(settings, BlackListActivity.class);
        // The blocked nickname must appear in the black list's list view; removing it leaves the
        // empty view shown.
        Screens.waitUntil(() -> withText(blackList.findViewById(R.id.lv_black_list), "小黑") != null);
        Screens.click(blackList, R.id.btn_remove_from_black_list);
        toast("已移出黑名单");
        Screens.waitUntil(() -> blackList.findViewById(R.id.tv_empty).isShown());
    }

    @Test
    public void anAdminChargesDiamondsToAUser() {
        String phone = Screens.newPhone();
        StubServer.createAccount(phone, "secret1", "管理员");
        StubServer.grantAdmin(phone);
        // The account is made admin before logging in with it. The homepage menu below then offers
        // it the charge option.
        MainActivity main = Screens.logIn(Screens.start(), phone, "secret1");
        int other = userId(StubServer.createAccount(Screens.newPhone(), "secret1", "小红"));
        UserHomepageActivity home = homepage(main, other, "小红");

        Screens.click(home, R.id.title_right_text);
        clickText(dialog(), home.getString(R.string.charge_diamond));
        // The charge options load into the dialog, so the test waits for the 300-plus-30 one
        // before clicking it.
        Screens.waitUntil(() -> withText(dialog(), "充300送30") != null);
        clickText(dialog(), "充300送30");
        clickText(dialog(), home.getString(R.string.sure));
        toast("充值成功");

        // Reopens the homepage to read the wallet anew. The expected 330 is the 300 charged plus
        // the 30 bonus the option names, on an account created in this test.
        UserHomepageActivity again = homepage(main, other, "小红");
        assertEquals("330", ((TextView) again.findViewById(R.id.tv_walletcount)).getText().toString());
    }
}
