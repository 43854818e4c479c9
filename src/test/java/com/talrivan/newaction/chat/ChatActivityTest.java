/*
 * Exercises the role-play chat opened from the plays tab. playBetween makes the partner create a
 * play with both roles filled and returns its id, and openChat logs in and taps that play's row.
 * showNewLine builds the newest row by hand. playBetween and showNewLine are public so the share
 * and friends-log tests reuse them. One test sends a line, reads it from the partner's frame
 * stream and has the partner answer. Another leaves the second role empty so the chat's role
 * dialog must be answered, and the third checks the camera intent's output URI.
 */
package com.talrivan.newaction.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrivan.newaction.Peer;
import com.talrivan.newaction.PlayScreens;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.models.AcplayModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Role-play chat with a partner, reached from the plays tab; lines go both ways over /ws. An
// invite that leaves my role open asks for it in the chat. A photo is taken through the camera app.
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void linesReachThePartnerAndThePartnersLinesShow() {
        Peer me = Peer.create("阿青");
        Peer partner = Peer.create("小白").connect();
        int playId = playBetween(me, partner);
        ChatActivity chat = openChat(me, playId);

        // The line is typed after me_speak is selected, and the frame below is expected to mark it
        // WhoSpeak.ME.
        Screens.click(chat, R.id.me_speak);
        Screens.type(chat, R.id.edittext_lines, "在桥头等你。");
        Screens.click(chat, R.id.send_message_LinearLayout);
        showNewLine(chat);
        // The frame's content field is a string holding the line as ActionMessage JSON, so it is
        // parsed a second time with Gson.
        JsonObject frame = partner.nextFrame();
        // conversationId carries the play id as a string.
        assertEquals(String.valueOf(playId), frame.get("conversationId").getAsString());
        ActionMessage line = new Gson().fromJson(frame.get("content").getAsString(), ActionMessage.class);
        assertEquals("在桥头等你。", line.getMsgbody());
        assertEquals(ActionMessage.WhoSpeak.ME, line.getWhoSpeak());
        // The input box clears once the send has gone through.
        Screens.waitUntil(() -> chat.edittext.getText().length() == 0);

        // The reply is addressed using the sender id read from my own frame.
        partner.say(playId, line.getFromId(), "这就来。");
        // My line is item 0, so the reply must arrive as item 1 and be marked as received.
        Screens.waitUntil(() -> chat.adapter.getCount() == 2 && "这就来。".equals(chat.adapter.getItem(1).getMsgbody()));
        assertEquals(ActionMessage.Direct.RECEIVE, chat.adapter.getItem(1).getDirect());
    }

    @Test
    public void anInviteLeavingMyRoleOpenAsksForItBeforeThePlayBegins() {
        Peer me = Peer.create("阿青");
        Peer partner = Peer.create("小白");
        JsonObject drama = partner.drama(1);
        JsonArray roles = drama.getAsJsonArray("roles");
        // Unlike playBetween, no role2 is passed here, so the second role stays open for me.
        int playId = partner.call("createcp", "actionid", drama.get("id").getAsInt(),
                "role1", roles.get(0).getAsJsonObject().get("id").getAsInt(), "position", 1, "playerid", me.id)
                .getAsJsonObject().get("userplayid").getAsInt();
        openChat(me, playId);

        Dialog ask = ShadowDialog.getLatestDialog();
        ViewGroup choices = ask.findViewById(R.id.actor_choose);
        // Waits until both role choices are built, and the confirm button must stay disabled until
        // one is picked.
        Screens.waitUntil(() -> choices.getChildCount() == 2);
        assertFalse(ask.findViewById(R.id.ok).isEnabled());
        // Picks index 1, the drama's second role, whose id is then checked on the server.
        choices.getChildAt(1).performClick();
        assertTrue(ask.findViewById(R.id.ok).isEnabled());
        ask.findViewById(R.id.ok).performClick();
        int myRole = roles.get(1).getAsJsonObject().get("id").getAsInt();
        // Polls the play on the server until role2 equals the chosen role's id.
        Screens.waitUntil(() -> partner.call("getuserplay", "userplayid", playId).getAsJsonObject().get("role2").getAsInt() == myRole);
    }

    @Test
    public void theCameraAppWritesThePhotoThroughTheAppsFileProvider() {
        Peer me = Peer.create("阿青");
        Peer partner = Peer.create("小白");
        int playId = playBetween(me, partner);
        ChatActivity chat = openChat(me, playId);
        // External storage is marked mounted and the camera and media permissions are granted
        // before the tap, and the capture intent is expected as the next started activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);

        Screens.click(chat, R.id.take_photo);
        Intent capture = shadowOf(chat).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A content scheme means the output URI comes from a content provider rather than a raw
        // file path.
        assertEquals("content", output.getScheme());
    }

    /** A play the partner starts with me, each of us in one of the drama's two roles; its id. */
    public static int playBetween(Peer me, Peer partner) {
        // The drama's roles array must hold at least two entries, since indexes 0 and 1 are both
        // read.
        JsonObject drama = partner.drama(1);
        JsonArray roles = drama.getAsJsonArray("roles");
        // The userplayid in the createcp response is the play id that openChat's row lookup and
        // the frames' conversationId use.
        return partner.call("createcp", "actionid", drama.get("id").getAsInt(),
                "role1", roles.get(0).getAsJsonObject().get("id").getAsInt(),
                "role2", roles.get(1).getAsJsonObject().get("id").getAsInt(), "position", 1, "playerid", me.id)
                .getAsJsonObject().get("userplayid").getAsInt();
    }

    /** Logs in as me from the app's start and opens the play's chat from the plays tab. */
    private static ChatActivity openChat(Peer me, int playId) {
        MainActivity main = Screens.logIn(Screens.start(), me.phone, "secret1");
        Screens.click(main, R.id.ac_play);
        ListView plays = PlayScreens.list(PlayScreens.tab(main, MainActivity.TAB_AC_PLAY));
        // The plays list loads asynchronously, so the row is searched for until it appears, and a
        // second lookup gets the position to click.
        Screens.waitUntil(() -> row(plays, playId) >= 0);
        plays.performItemClick(null, row(plays, playId), 0);
        return Screens.next(main, ChatActivity.class);
    }

    /**
     * Builds the row of the chat's last line as the list shows it; showing a new line sends it
     * (Robolectric lays out none of the list's rows).
     */
    public static void showNewLine(ChatActivity chat) {
        ListView lines = chat.findViewById(R.id.action_listview);
        // Waits for the adapter and at least one item, so that count minus one is a valid index.
        Screens.waitUntil(() -> lines.getAdapter() != null && chat.adapter.getCount() > 0);
        // Passing a null convertView makes the adapter build a fresh row.
        chat.adapter.getView(chat.adapter.getCount() - 1, null, lines);
    }

    static int row(ListView plays, int playId) {
        // Callers treat any negative result as the play not being in the list.
        return PlayScreens.position(plays, AcplayModel.class, p -> p.getPlayId() == playId);
    }
}
