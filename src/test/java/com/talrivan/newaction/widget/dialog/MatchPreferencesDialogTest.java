/*
 * Opens the random match screen after a fresh login so its preference dialog appears. The test
 * clears both options and checks that OK is disabled with none chosen, then picks only
 * professional play. That choice must be saved in ActionCache and must reach the server, where
 * getPrivateInfo reads it back as quickmode 2.
 */
package com.talrivan.newaction.widget.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;

import com.talrivan.newaction.activities.MatchActorActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.cache.ActionCache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Match preferences, asked on the first visit of the random match screen.
@RunWith(RobolectricTestRunner.class)
public class MatchPreferencesDialogTest {

    @Test
    public void choosingOnlyProfessionalPlayIsKeptAndSentAsQuickMode2() {
        Screens.loggedIn("阿青");
        Robolectric.buildActivity(MatchActorActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        CheckBox normal = dialog.findViewById(R.id.check_man_woman_act);
        CheckBox professional = dialog.findViewById(R.id.check_professional_act);
        // Either box may start ticked, so each is cleared through its row only if set. That leaves
        // a known state with nothing chosen.
        if (normal.isChecked()) dialog.findViewById(R.id.man_woman_act).performClick();
        if (professional.isChecked()) dialog.findViewById(R.id.professional_act).performClick();
        assertFalse(dialog.findViewById(R.id.ok).isEnabled());

        dialog.findViewById(R.id.professional_act).performClick();
        assertTrue(dialog.findViewById(R.id.ok).isEnabled());
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(ActionCache.getInstance().getMatchPrefrence());
        assertFalse(ActionCache.getInstance().getMatchPrefrenceOfNormal());
        // Each poll calls privateInfo again, so every check reads the server afresh until
        // quickmode becomes 2.
        Screens.waitUntil(() -> privateInfo().optInt("quickmode") == 2);
    }

    private static JSONObject privateInfo() {
        // The one-element array lets the anonymous callback pass its result out, since inner
        // classes and lambdas can capture only effectively final locals.
        JSONObject[] got = new JSONObject[1];
        ActionApi.getPrivateInfo(new ActionRequestCallback() {
            @Override
            public void onCallBackOb(JSONObject obj) {
                // Only this callback stores a value. If it never comes, got[0] stays null and the
                // wait below keeps polling.
                got[0] = obj;
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code) {
            }
        });
        Screens.waitUntil(() -> got[0] != null);
        return got[0];
    }
}
