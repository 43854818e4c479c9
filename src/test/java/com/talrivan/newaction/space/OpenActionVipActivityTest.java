/*
 * Opens the VIP screen from the 我的 page and buys the listed option twice, using the same button
 * and confirmation dialog. After the first attempt the end date must still read 尚未开通. After a
 * second StubServer.markPaid call, the same purchase sets a date and shows the success toast.
 */
package com.talrivan.newaction.space;

import static com.talrivan.newaction.PeopleViews.clickText;
import static com.talrivan.newaction.PeopleViews.dialog;
import static com.talrivan.newaction.PeopleViews.withText;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.talrivan.newaction.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tech.selretra.action.R;
import tech.selretra.action.Screens;
import tech.selretra.action.stubserver.StubServer;

// VIP bought with the diamond balance; too small a balance buys nothing.
@RunWith(RobolectricTestRunner.class)
public class OpenActionVipActivityTest {

    @Test
    public void buyingVipWithTheBalanceSetsItsEndDateOnlyWhenTheBalanceCoversIt() {
        String phone = Screens.newPhone();
        String userno = StubServer.createAccount(phone, "secret1", "阿青");
        StubServer.markPaid(userno, 1);
        MainActivity main = Screens.logIn(Screens.start(), phone, "secret1");

        Screens.mineRow(main, R.string.open_vip);
        OpenActionVipActivity vip = Screens.next(main, OpenActionVipActivity.class);
        TextView endAt = vip.findViewById(R.id.tv_end_at);
        Screens.waitUntil(() -> "尚未开通".contentEquals(endAt.getText()));
        Screens.waitUntil(() -> withText(vip.findViewById(R.id.lv_buy_list), "月度VIP") != null);

        Screens.click(vip, R.id.tv_buy);
        clickText(dialog(), vip.getString(R.string.sure));
        // A refused purchase leaves nothing to wait for, so the test lets 1.5 seconds of
        // wall-clock time pass before checking that the date is unchanged.
        long answered = System.currentTimeMillis() + 1500;
        Screens.waitUntil(() -> System.currentTimeMillis() > answered);
        assertEquals("尚未开通", endAt.getText().toString());

        StubServer.markPaid(userno, 2);
        Screens.click(vip, R.id.tv_buy);
        clickText(dialog(), vip.getString(R.string.sure));
        // The end date is polled, since it changes only after the purchase's answer is handled.
        Screens.waitUntil(() -> endAt.getText().toString().startsWith("有效期至 "));
        assertEquals(vip.getString(R.string.success), ShadowToast.getTextOfLatestToast());
    }
}
