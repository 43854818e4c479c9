/*
 * A fan peer gives gift 2 to the logged-in user through the stub server. The test then follows
 * that gift through four screens: the box office total and its list, the box office ranking, the
 * spenders' ranking opened from the home feed, and the gift messages. Every check waits for text
 * to appear, since each screen fills in later.
 */
package com.talrivan.newaction.wallet;

import static com.talrivan.newaction.PeopleViews.withText;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.Peer;
import com.talrivan.newaction.activities.DramaScreens;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tech.selretra.action.R;
import tech.selretra.action.Screens;
import tech.selretra.action.stubserver.StubServer;

// Box office and gift messages: a gift received counts ten times its price in one's box office,
// shows there and in the ranking; its sender shows in the spenders' ranking (the home feed's 分享榜); the gift
// in the gift messages.
@RunWith(RobolectricTestRunner.class)
public class UserPiaofangActivityTest {

    @Test
    public void aGiftShowsInTheBoxOfficeTheRankingsAndTheGiftMessages() {
        Peer fan = Peer.create("送礼小白");
        // The fan's account is marked paid before it gives the gift. The gift call is made as the
        // fan, with the receiver id read after login.
        StubServer.markPaid(String.valueOf(100000 + fan.id), 1);
        MainActivity main = Screens.loggedIn("票房新星");
        // The receiver id comes from the local user store after login, so it belongs to the
        // account the app is logged in as.
        int me = ActionUserInfoDb.getInstance().getUserId();
        fan.call("givegift", "receiver_id", me, "gift_id", 2);

        Screens.mineRow(main, R.string.piaofang);
        UserPiaofangActivity piaofang = Screens.next(main, UserPiaofangActivity.class);
        // 50票房 is ten times the price of gift 2 under the stated rule, so that gift is priced at
        // 5.
        Screens.waitUntil(() -> "50票房".contentEquals(((TextView) piaofang.findViewById(R.id.tv_piaofang_count)).getText()));
        // A list row naming the sender confirms who gave the gift.
        Screens.waitUntil(() -> withText(piaofang.findViewById(R.id.listview), "送礼小白") != null);

        Screens.click(piaofang, R.id.rl_ranking);
        PiaofangRankingActivity ranking = Screens.next(piaofang, PiaofangRankingActivity.class);
        Screens.waitUntil(() -> withText(ranking.getWindow().getDecorView(), "票房新星") != null);

        // the home feed's 分享榜 entry opens the spenders' ranking
        View entry = DramaScreens.entry(main, R.id.entry_of_mall);
        // The entry must carry the share_ranking label before it is clicked, so the click goes to
        // the right entry.
        assertNotNull(withText(entry, main.getString(R.string.share_ranking)));
        entry.performClick();
        ShareRankActivity spenders = Screens.next(main, ShareRankActivity.class);
        Screens.waitUntil(() -> withText(spenders.getWindow().getDecorView(), "送礼小白") != null);

        Screens.mineRow(main, R.string.gift_message);
        GiftMessageActivity messages = Screens.next(main, GiftMessageActivity.class);
        Screens.waitUntil(() -> withText(messages.getWindow().getDecorView(), "送给你奶茶") != null);
    }
}
