/*
 * Makes another user a fan of a drama, opens that drama's detail page directly, and checks that
 * the fan count leads to a screen listing that fan.
 */
package com.talrivan.newaction.activities;

import static com.talrivan.newaction.PeopleViews.withText;

import android.content.Intent;

import com.talrivan.newaction.Peer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// People who like the same drama, from the drama's fan count.
@RunWith(RobolectricTestRunner.class)
public class SameLovePersonActivityTest {

    @Test
    public void aDramasFansAreListedFromItsFanCount() {
        Peer fan = Peer.create("同好小白");
        int dramaId = fan.drama(0).get("id").getAsInt();
        // fana with action 1 makes the fan follow the drama before the detail page loads.
        fan.call("fana", "actionid", dramaId, "action", 1);
        MainActivity main = Screens.loggedIn("阿青");

        Intent intent = new Intent(main, DramasDetailsActivity.class).putExtra("actionId", dramaId);
        // The detail screen is built directly with actionId instead of going through the home
        // feed.
        DramasDetailsActivity drama = Robolectric.buildActivity(DramasDetailsActivity.class, intent).setup().get();
        Screens.click(drama, R.id.tv_fans_count);
        SameLovePersonActivity same = Screens.next(drama, SameLovePersonActivity.class);
        // Done once a view with the fan's name appears anywhere in the window.
        Screens.waitUntil(() -> withText(same.getWindow().getDecorView(), "同好小白") != null);
    }
}
