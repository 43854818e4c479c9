package com.talrivan.newaction.actionmate;

import static com.talrivan.newaction.PeopleViews.clickText;
import static com.talrivan.newaction.PeopleViews.dialog;
import static com.talrivan.newaction.PeopleViews.shown;
import static com.talrivan.newaction.PeopleViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.Peer;
import com.talrivan.newaction.activities.DramaScreens;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.utils.ActionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Action mate: invite another user by id; once they accept the mate shows (list, homepage); exit it.
@RunWith(RobolectricTestRunner.class)
public class ActionMateActivityTest {

    @Test
    public void anAcceptedInvitationMakesMatesUntilOneExits() {
        Peer other = Peer.create("小白");
        MainActivity main = Screens.loggedIn("阿青");

        // opened from the home feed's 我的戏搭 entry
        DramaScreens.entry(main, R.id.entry_of_acmate).performClick();
        ActionMateActivity mates = Screens.next(main, ActionMateActivity.class);
        Screens.click(mates, R.id.title_right_text);
        ActionMateInviteActivity invite = Screens.next(mates, ActionMateInviteActivity.class);
        Screens.type(invite, R.id.et_content, "一起演戏吧");
        Screens.click(invite, R.id.title_right_text);
        assertEquals("请输入对方的ID", ShadowToast.getTextOfLatestToast());
        Screens.type(invite, R.id.et_user_no, String.valueOf(100000 + other.id));
        Screens.click(invite, R.id.title_right_text);
        Screens.waitUntil(() -> "邀请已发出，等待对方同意".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(invite.isFinishing());

        int mateId = other.call("invite_me_list", "pindex", 1, "pcount", 10).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt();
        other.call("agreeMate", "id", mateId);

        ActionUtils.showUserInfoDialog(mates, null, other.id, null, null);
        UserHomepageActivity home = Screens.next(mates, UserHomepageActivity.class);
        Screens.waitUntil(() -> home.findViewById(R.id.layout_mate) != null && home.findViewById(R.id.layout_mate).isShown());
        assertEquals("一起演戏吧", ((TextView) home.findViewById(R.id.tv_mate_content)).getText().toString());

        DramaScreens.entry(main, R.id.entry_of_acmate).performClick();
        ActionMateActivity again = Screens.next(main, ActionMateActivity.class);
        View root = again.getWindow().getDecorView();
        Screens.waitUntil(() -> withText(root, "一起演戏吧") != null && shown(root, R.id.btn_caozuo) != null);
        shown(root, R.id.btn_caozuo).performClick();
        clickText(dialog(), again.getString(R.string.exit_mate));
        clickText(dialog(), again.getString(R.string.continue_exit_mate));
        Screens.waitUntil(() -> "AC-Mate解除成功，具体惩罚金额请前往收支记录查看".equals(ShadowToast.getTextOfLatestToast()));
    }
}
