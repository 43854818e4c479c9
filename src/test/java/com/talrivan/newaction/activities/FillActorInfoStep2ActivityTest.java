/*
 * Runs a first launch from SplashActivity through the gender and name screens to MainActivity,
 * checking the rules for the actor name on the way and that the device ends up logged in.
 */
package com.talrivan.newaction.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.talrivan.newaction.appstart.activity.SplashActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// First run from the old splash: device login, gender, actor name, then the main screen.
@RunWith(RobolectricTestRunner.class)
public class FillActorInfoStep2ActivityTest {

    @Test
    public void choosingGenderAndNameLogsTheDeviceInAndOpensTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog policy = ShadowDialog.getLatestDialog();
        // The policy dialog is accepted only when one is showing, so the flow also works when it
        // is absent.
        if (policy != null && policy.isShowing()) policy.findViewById(R.id.ok).performClick();
        FillActorInfoActivity gender = Screens.next(splash, FillActorInfoActivity.class);
        Screens.click(gender, R.id.layout_female);

        FillActorInfoStep2Activity name = Screens.next(gender, FillActorInfoStep2Activity.class);
        Screens.click(name, R.id.random_name);
        assertFalse(((EditText) name.findViewById(R.id.actor_nickname)).getText().toString().contains("的的"));
        Screens.type(name, R.id.actor_nickname, "");
        // An empty name is refused with the input_actor_name toast.
        Screens.click(name, R.id.begin_act);
        assertEquals(name.getString(R.string.input_actor_name), ShadowToast.getTextOfLatestToast());
        Screens.type(name, R.id.actor_nickname, "小演员");
        Screens.click(name, R.id.begin_act);
        // With a name set, MainActivity follows, and login state is then read from ActionCache.
        Screens.next(name, MainActivity.class);
        assertTrue(ActionCache.getInstance().isLogin());
    }
}
