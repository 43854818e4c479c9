/*
 * Opens the preference screen from the 我的 page and checks its favourite-dramas link. It then picks
 * one role gender and one partner gender, tears the screen down and opens it again to see the
 * picks restored. A chosen option is read by its alpha: 1.0 when chosen, 0.2 when not.
 */
package com.talrivan.newaction.userzone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.talrivan.newaction.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Role and partner gender preferences, opened from the 我的 page.
@RunWith(RobolectricTestRunner.class)
public class UserPreferencesSettingActivityTest {

    @Test
    public void chosenGendersAreKeptForTheNextVisit() {
        MainActivity main = Screens.loggedIn("阿青");
        Screens.mineRow(main, R.string.preference_setting);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(UserPreferencesSettingActivity.class.getName(), opened.getComponent().getClassName());
        // The screen is built by hand from the recorded intent, so the test holds its controller
        // and can end its life cycle below.
        ActivityController<UserPreferencesSettingActivity> controller = Robolectric.buildActivity(UserPreferencesSettingActivity.class, opened).setup();
        UserPreferencesSettingActivity prefs = controller.get();
        // The new account likes no dramas, so the count reads 0 once the screen has loaded.
        Screens.waitUntil(() -> "0".equals(((TextView) prefs.findViewById(R.id.tv_like_drama_count)).getText().toString()));
        Screens.click(prefs, R.id.my_like_dramas);
        Intent liked = shadowOf(prefs).getNextStartedActivity();
        // The target is named by its class name string, and category_id must be 99. The library
        // screen is never created.
        assertEquals("com.talrivan.newaction.activities.DramaLibraryActivity", liked.getComponent().getClassName());
        assertEquals(99, liked.getIntExtra("category_id", 0));

        Screens.click(prefs, R.id.tv_role_fm);
        Screens.click(prefs, R.id.tv_player_random);
        // The full teardown means the second visit gets a new activity, which must read the
        // choices back from wherever they were kept.
        controller.pause().stop().destroy();

        Screens.mineRow(main, R.string.preference_setting);
        UserPreferencesSettingActivity again = Screens.next(main, UserPreferencesSettingActivity.class);
        assertEquals(1.0f, again.findViewById(R.id.tv_role_fm).getAlpha(), 0f);
        assertEquals(0.2f, again.findViewById(R.id.tv_role_m).getAlpha(), 0f);
        assertEquals(1.0f, again.findViewById(R.id.tv_player_random).getAlpha(), 0f);
        assertEquals(0.2f, again.findViewById(R.id.tv_player_fm).getAlpha(), 0f);
    }
}
