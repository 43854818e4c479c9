/*
 * Posts a recruit from a drama's detail page by picking an actor and then a story, and checks it
 * from a second user's view of the server. It then finds the recruit under the mine category of
 * the recruit tab, cancels it from its detail screen, and checks it is gone. recruitOf reads the
 * server's play list as another user.
 */
package com.talrivan.newaction.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.talrivan.newaction.Peer;
import com.talrivan.newaction.PlayScreens;
import com.talrivan.newaction.legacy.fragments.RecruitFragment;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.RecruitModel;
import com.talrivan.newaction.widget.horizontalscrollview.MovieLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Pick a drama's actor and a story, post the recruit, then cancel it from its detail page.
@RunWith(RobolectricTestRunner.class)
public class StoryChooseActivityTest {

    @Test
    public void aRecruitPostedFromTheDramaCanBeCancelled() {
        MainActivity main = Screens.loggedIn("阿青");
        // The user id is used to find this user's recruit both in the feed and in another user's
        // view.
        int me = ActionUserInfoDb.getInstance().getUserId();
        DramasDetailsActivity drama = DramaScreens.openDrama(main, "古风", "长安夜话");
        Screens.click(drama, R.id.btn_begin_act);
        ActionChooseActivity actors = Screens.next(drama, ActionChooseActivity.class);

        RecyclerView list = actors.findViewById(R.id.actor_choose);
        // Waits for two actor entries and picks the first; create_action then becomes enabled.
        Screens.waitUntil(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        Screens.waitUntil(() -> actors.findViewById(R.id.create_action).isEnabled());
        Screens.click(actors, R.id.create_action);
        StoryChooseActivity story = Screens.next(actors, StoryChooseActivity.class);

        // Waits until the story count no longer reads 0, that is, until stories have loaded.
        Screens.waitUntil(() -> !story.getString(R.string.story_count, "0").contentEquals(((TextView) story.findViewById(R.id.story_count)).getText()));
        Screens.click(story, R.id.create_action);
        // Posting returns to MainActivity with the create_success toast.
        MainActivity back = Screens.next(story, MainActivity.class);
        assertEquals(story.getString(R.string.create_success), ShadowToast.getTextOfLatestToast());
        Peer other = Peer.create("小白");
        // A different user must see an open recruit whose player1 is this user.
        assertTrue(recruitOf(other, me) > 0);

        RecruitFragment recruits = PlayScreens.tab(back, MainActivity.TAB_RECRUITE);
        ListView feed = PlayScreens.list(recruits);
        String mine = back.getString(R.string.mine);
        Screens.waitUntil(() -> PlayScreens.withText(recruits.getView(), mine) != null);
        View category = PlayScreens.withText(recruits.getView(), mine);
        while (!(category.getParent() instanceof MovieLayout)) category = (View) category.getParent();
        category.performClick();
        Screens.waitUntil(() -> PlayScreens.position(feed, RecruitModel.class, r -> r.getPlayer1Id() == me) >= 0);
        // performItemClick gets a null view and the position of this user's recruit, which opens
        // its detail screen.
        feed.performItemClick(null, PlayScreens.position(feed, RecruitModel.class, r -> r.getPlayer1Id() == me), 0);
        ActionDetailActivity detail = Screens.next(back, ActionDetailActivity.class);
        // The action button reads cancel_recruit once the detail screen has loaded this user's
        // recruit.
        Screens.waitUntil(() -> detail.getString(R.string.cancel_recruit).contentEquals(((Button) detail.findViewById(R.id.btn_action)).getText()));
        Screens.click(detail, R.id.btn_action);
        // Cancelling finishes the detail screen, and afterwards the other user sees no recruit by
        // this user.
        Screens.waitUntil(detail::isFinishing);
        assertEquals(0, recruitOf(other, me));
    }

    /** The open recruit of the user another user sees in the feed, 0 if none. */
    private static int recruitOf(Peer viewer, int userId) {
        for (JsonElement play : viewer.call("getalluserplays").getAsJsonArray()) {
            // Returns the userplayid of the first play whose player1 is userId.
            if (play.getAsJsonObject().get("player1").getAsInt() == userId) return play.getAsJsonObject().get("userplayid").getAsInt();
        }
        return 0;
    }
}
