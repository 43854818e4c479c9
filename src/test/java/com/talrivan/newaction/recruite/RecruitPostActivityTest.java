/*
 * Posts a recruit from the recruit tab's operate grid and checks the stored result from another
 * account's view. The post screen refuses to send without a drama. It then gets the drama from a
 * library result the test builds, both roles from RoleSelectActivity and a story from
 * SelectStoryActivity, each handed back through returnResult. Once sending returns to the main
 * screen, the server's plays are searched for the one whose player1 is the logged-in user.
 */
package com.talrivan.newaction.recruite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talrivan.newaction.Peer;
import com.talrivan.newaction.PlayScreens;
import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.legacy.fragments.RecruitFragment;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.recruite.activity.RoleSelectActivity;
import com.talrivan.newaction.recruite.activity.SelectStoryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Post a recruitment (drama, both roles, a story) from the recruit tab.
@RunWith(RobolectricTestRunner.class)
public class RecruitPostActivityTest {

    @Test
    public void aRecruitWithBothRolesAndAStoryIsPosted() throws Exception {
        MainActivity main = Screens.loggedIn("阿青");
        int me = ActionUserInfoDb.getInstance().getUserId();
        Screens.click(main, R.id.recruit);
        RecruitFragment feed = PlayScreens.tab(main, MainActivity.TAB_RECRUITE);
        // The operate grid belongs to the fragment's view, which exists only once the tab is
        // shown, hence the wait.
        Screens.waitUntil(() -> feed.getView().findViewById(R.id.operate_grid) != null);
        GridView operate = feed.getView().findViewById(R.id.operate_grid);
        operate.performItemClick(null, 0, 0);
        RecruitPostActivity post = Screens.next(main, RecruitPostActivity.class);

        Screens.click(post, R.id.title_right_text);
        assertEquals("请选择剧本", ShadowToast.getTextOfLatestToast());

        // The drama library (another area's screen) answers with the chosen drama.
        Screens.click(post, R.id.layout_drama);
        Intent library = shadowOf(post).getNextStartedActivity();
        assertEquals(DramaLibraryActivity.class.getName(), library.getComponent().getClassName());
        Peer other = Peer.create("小白");
        JsonObject drama = other.drama(2);
        // The peer's drama JSON becomes an ActionChooseModel, delivered under key_choose_drama as
        // an OK result of the library request.
        ActionChooseModel chosen = new ActionChooseModel();
        chosen.initWithJsonObject(new JSONObject(drama.toString()));
        shadowOf(post).receiveResult(library, Activity.RESULT_OK, new Intent().putExtra("key_choose_drama", chosen));

        Screens.click(post, R.id.me_icon);
        // Each icon opens its own role picker, and both picks take the first listed role.
        pickRole(post);
        Screens.click(post, R.id.opp_icon);
        pickRole(post);
        Screens.click(post, R.id.layout_story);
        SelectStoryActivity stories = Screens.next(post, SelectStoryActivity.class);
        ListView list = stories.findViewById(R.id.lv_story);
        Screens.waitUntil(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        returnResult(post, stories);

        Screens.click(post, R.id.title_right_text);
        Screens.next(post, MainActivity.class);
        JsonObject recruit = null;
        for (JsonElement play : other.call("getalluserplays").getAsJsonArray()) {
            // Every play of this user matches, and the last one in the server's order is kept.
            if (play.getAsJsonObject().get("player1").getAsInt() == me) recruit = play.getAsJsonObject();
        }
        assertEquals(drama.get("id").getAsInt(), recruit.get("actionid").getAsInt());
        // A positive role2 shows the opposite role was chosen here rather than left to a partner.
        assertTrue(recruit.get("role2").getAsInt() > 0);
        assertTrue(recruit.get("actionplay_title").getAsString().length() > 0);
    }

    private static void pickRole(RecruitPostActivity post) {
        RoleSelectActivity roles = Screens.next(post, RoleSelectActivity.class);
        GridView grid = roles.findViewById(R.id.grid_roles);
        Screens.waitUntil(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        returnResult(post, roles);
    }

    /** Hands the picker's result back to the screen that started it for a result. */
    private static void returnResult(Activity caller, Activity picker) {
        // Asserting isFinishing first ensures the picker has ended before its result is passed on.
        assertTrue(picker.isFinishing());
        // The picker's own starting intent lets Robolectric match the request code the caller
        // used.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
