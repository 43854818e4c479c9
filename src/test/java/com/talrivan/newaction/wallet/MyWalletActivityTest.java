/*
 * Checks the wallet for an account with one paid package seeded on the stub server. The balance
 * shows 330. Buying opens a 60-diamond dialog, and its 微信支付 option starts nothing. A forced reload
 * still shows 330, and the charge detail lists a +330A钻 entry.
 */
package com.talrivan.newaction.wallet;

import static com.talrivan.newaction.PeopleViews.clickText;
import static com.talrivan.newaction.PeopleViews.dialog;
import static com.talrivan.newaction.PeopleViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.talrivan.newaction.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import tech.selretra.action.R;
import tech.selretra.action.Screens;
import tech.selretra.action.stubserver.StubServer;

// The wallet: balance, buying diamonds (no payment can be had: nothing is credited), the detail.
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Test
    public void theWalletShowsTheBalanceBuyingCreditsNothingAndTheDetailListsThePaidPackage() {
        String phone = Screens.newPhone();
        // createAccount returns the user number that markPaid takes. The package is recorded
        // before login, so the first balance already includes it.
        String userno = StubServer.createAccount(phone, "secret1", "阿青");
        StubServer.markPaid(userno, 2);
        MainActivity main = Screens.logIn(Screens.start(), phone, "secret1");

        Screens.mineRow(main, R.string.my_wallet);
        MyWalletActivity wallet = Screens.next(main, MyWalletActivity.class);
        TextView balance = wallet.findViewById(R.id.tv_my_demon_count);
        // The balance view is fetched once, outside the wait, and only its text is polled.
        Screens.waitUntil(() -> balance != null && "330".contentEquals(balance.getText()));
        Screens.waitUntil(() -> wallet.findViewById(R.id.tv_buy) != null);

        Screens.click(wallet, R.id.tv_buy);
        assertEquals("购买60个A钻", ((TextView) dialog().findViewById(R.id.tv_demon_count_dialog)).getText().toString());
        clickText(dialog(), "微信支付");
        // Idling the main looper for a second lets work posted by the pay click run before the
        // test asserts that no activity was started.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(wallet).getNextStartedActivity());
        // onNeedReload is called directly to make the wallet fetch again. The check below then
        // reads the balance after that reload, from a freshly looked-up view.
        wallet.onNeedReload();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screens.waitUntil(() -> "330".contentEquals(((TextView) wallet.findViewById(R.id.tv_my_demon_count)).getText()));

        Screens.click(wallet, R.id.title_right_text);
        ChargeDetailActivity detail = Screens.next(wallet, ChargeDetailActivity.class);
        Screens.waitUntil(() -> withText(detail.getWindow().getDecorView(), "+330A钻") != null);
    }
}
