package com.talrivan.newaction.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrivan.newaction.Peer;
import com.talrivan.newaction.PlayScreens;
import com.talrivan.newaction.legacy.models.AcplayModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Job A4: another user's play log, and inviting that user from it.
@RunWith(RobolectricTestRunner.class)
public class FriendsLogActivityTest {

    @Test
    public void theLogListsTheUsersPlaysAndInvitesThem() {
        Screens.loggedIn("阿青");
        Peer friend = Peer.create("小白");
        Peer partner = Peer.create("小黑");
        JsonObject drama = friend.drama(1);
        JsonArray roles = drama.getAsJsonArray("roles");
        int playId = friend.call("createcp", "actionid", drama.get("id").getAsInt(),
                "role1", roles.get(0).getAsJsonObject().get("id").getAsInt(),
                "role2", roles.get(1).getAsJsonObject().get("id").getAsInt(), "position", 1, "playerid", partner.id)
                .getAsJsonObject().get("userplayid").getAsInt();

        // Opened as the follow list's "see play log" and the homepage's history open it; neither
        // of those has a caller in the app.
        FriendsLogActivity log = Robolectric.buildActivity(FriendsLogActivity.class, new Intent()
                .putExtra("userid", friend.id).putExtra("username", "小白")).setup().get();
        Screens.waitUntil(() -> log.findViewById(R.id.listview) != null);
        ListView list = log.findViewById(R.id.listview);
        Screens.waitUntil(() -> PlayScreens.position(list, AcplayModel.class, p -> p.getPlayId() == playId) >= 0);

        Screens.click(log, R.id.title_right_text);
        Intent invite = org.robolectric.Shadows.shadowOf(log).getNextStartedActivity();
        assertEquals(DramaLibraryActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(friend.id, invite.getIntExtra("userid", 0));
        assertTrue(invite.getBooleanExtra("post", false));
    }
}
