/*
 * Buys a decoration in the mall and then wears it, checking the screen's state between steps. The
 * first visit picks the item, sees its preview on the avatar and its price on the buy button, and
 * buys it. The second visit, opened again from the 我的 page, finds the same item owned, so the same
 * button now offers to wear it.
 */
package com.talrivan.newaction.mall;

import static com.talrivan.newaction.PeopleViews.clickText;
import static com.talrivan.newaction.PeopleViews.withText;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;

import com.talrivan.newaction.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tech.selretra.action.R;
import tech.selretra.action.Screens;
import tech.selretra.action.stubserver.StubServer;

// The mall: pick a decoration (previewed on the avatar), buy it, then wear it from what one owns.
@RunWith(RobolectricTestRunner.class)
public class ActionMallActivityTest {

    @Test
    public void aBoughtDecorationCanBeWorn() {
        String phone = Screens.newPhone();
        String userno = StubServer.createAccount(phone, "secret1", "阿青");
        StubServer.markPaid(userno, 1);
        MainActivity main = Screens.logIn(Screens.start(), phone, "secret1");

        Screens.mineRow(main, R.string.action_mall);
        ActionMallActivity mall = Screens.next(main, ActionMallActivity.class);
        View root = mall.getWindow().getDecorView();
        Button buy = mall.findViewById(R.id.btn_buy);
        Screens.waitUntil(() -> withText(root, "小花挂件") != null);
        clickText(root, "小花挂件");
        assertEquals(View.VISIBLE, mall.findViewById(R.id.guajian).getVisibility());
        // The button's text carries the selected item's price, here 10 diamonds.
        assertEquals("购买商品(共计10钻)", buy.getText().toString());
        buy.performClick();
        // The purchase answer arrives asynchronously, so the latest toast is polled until it reads
        // 购买成功.
        Screens.waitUntil(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));

        Screens.mineRow(main, R.string.action_mall);
        ActionMallActivity again = Screens.next(main, ActionMallActivity.class);
        View owned = again.getWindow().getDecorView();
        // The same btn_buy view serves both actions; for an owned item its text switches from
        // buying to wearing.
        Button wear = again.findViewById(R.id.btn_buy);
        Screens.waitUntil(() -> withText(owned, "小花挂件") != null);
        clickText(owned, "小花挂件");
        assertEquals("穿戴装饰品", wear.getText().toString());
        wear.performClick();
        Screens.waitUntil(() -> "穿戴成功，重启APP即可查看您穿戴的特效".equals(ShadowToast.getTextOfLatestToast()));
    }
}
