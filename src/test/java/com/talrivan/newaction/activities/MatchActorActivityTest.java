/*
 * Matches two users at random. The app user starts the screen and asks for a match through the
 * server, then a second connected Peer asks too, and the server pairs them. The test checks that
 * the match screen reacts to the push by showing its success layout, and that starting opens the
 * chat for the new play.
 */
package com.talrivan.newaction.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.talrivan.newaction.Peer;
import com.talrivan.newaction.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Random match with another actor; the server's match push shows the play, which opens the chat.
@RunWith(RobolectricTestRunner.class)
public class MatchActorActivityTest {

    @Test
    public void aMatchWithAnotherActorOpensTheirPlay() {
        Peer me = Peer.create("阿青");
        Screens.logIn(Screens.start(), me.phone, "secret1");
        // No screen of the app opens the match screen (its menu item id 1 is in no list); the push
        // goes to MatchActorActivity.instance, which a match screen of an earlier test may still hold.
        MatchActorActivity.instance = null;
        MatchActorActivity match = Robolectric.buildActivity(MatchActorActivity.class).setup().get();
        // The start button's search waves repeat forever, which Robolectric's looper never gets
        // past; so the wait in the queue starts with the call that button makes (quickaction).
        me.call("quickaction");

        // The second user is connected so that frames pushed to them can be read with nextFrame.
        Peer other = Peer.create("小白").connect();
        JsonObject answer = other.call("quickaction").getAsJsonObject();
        // The second quickaction pairs with the waiting first user, so matched is 1 and userid is
        // the first user's id.
        assertEquals(1, answer.get("matched").getAsInt());
        assertEquals(me.id, answer.get("userid").getAsInt());
        JsonObject push = other.nextFrame();
        assertEquals(2, push.getAsJsonObject("data").get("type").getAsInt());
        // The match screen shows its success layout once the app has handled its own match push.
        Screens.waitUntil(() -> match.findViewById(R.id.matching_success_layout).getVisibility() == View.VISIBLE);

        Screens.click(match, R.id.now_begin);
        ChatActivity chat = Screens.next(match, ChatActivity.class);
        // The chat opened by now_begin is for the play the match created.
        assertEquals(answer.get("userplayid").getAsInt(), chat.playId);
    }
}
