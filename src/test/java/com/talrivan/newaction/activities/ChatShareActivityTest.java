/*
 * Drives the chat-sharing screen end to end under Robolectric, using accounts made with Peer. Both
 * tests start from openShare, which sets up a play with a partner, logs in, sends one line, checks
 * it for sharing and opens the share screen. Each test then picks a share mode from the title-bar
 * menu. The story test reads the result back through the user's story list and story detail calls,
 * while the image test checks the file handed to the chosen share target.
 */
package com.talrivan.newaction.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.talrivan.newaction.Peer;
import com.talrivan.newaction.PlayScreens;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.chat.ChatActivityTest;
import com.talrivan.newaction.legacy.models.AcplayModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import tech.selretra.action.R;
import tech.selretra.action.Screens;

// Share lines of a chat as a story (check them in the chat, preview, give a title, post), or as
// an image.
@RunWith(RobolectricTestRunner.class)
public class ChatShareActivityTest {

    @Test
    public void checkedLinesArePostedAsAStory() {
        Peer me = Peer.create("阿青");
        ChatShareActivity share = openShare(me);

        // The title bar's right text opens a menu dialog, and tapInDialog picks an entry by its
        // visible label.
        Screens.click(share, R.id.title_right_text);
        DramaScreens.tapInDialog("发布为故事");
        // The title prompt is the newest dialog, so it has to be fetched after the menu tap.
        Dialog title = ShadowDialog.getLatestDialog();
        ((EditText) title.findViewById(R.id.edittext)).setText("桥头之约");
        title.findViewById(R.id.send_drama).performClick();
        // Posting counts as done only once the share screen finishes, so the story list is read
        // after that.
        Screens.waitUntil(share::isFinishing);
        // When several stories carry the same title, the last one in the list supplies the id.
        int storyId = 0;
        for (JsonElement story : me.call("mystorylist").getAsJsonObject().getAsJsonArray("data")) {
            if ("桥头之约".equals(story.getAsJsonObject().get("title").getAsString())) storyId = story.getAsJsonObject().get("id").getAsInt();
        }
        JsonArray posted = me.call("storydetail", "story_id", storyId).getAsJsonObject().getAsJsonArray("messages");
        // Only the one line checked in openShare was posted, so the story holds exactly one
        // message.
        assertEquals(1, posted.size());
        assertEquals("在桥头等你。", posted.get(0).getAsJsonObject().get("msg_body").getAsString());
    }

    @Test
    public void theSharedImageIsSavedAndItsPathHandedToTheShareTarget() {
        ChatShareActivity share = openShare(Peer.create("阿青"));

        Screens.click(share, R.id.title_right_text);
        DramaScreens.tapInDialog("生成图片分享");
        GridView targets = ShadowDialog.getLatestDialog().findViewById(R.id.share_grid);
        // Clicks the first target in the share grid, with position 0 and id 0.
        targets.performItemClick(null, 0, 0);
        // The started intent wraps the share intent in EXTRA_INTENT, and the saved image's path
        // travels in that inner intent's EXTRA_TEXT.
        Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(new File(sent.getStringExtra(Intent.EXTRA_TEXT)).isFile());
    }

    /** From the app's start: a line said in a play with a partner, checked and previewed for sharing. */
    private static ChatShareActivity openShare(Peer me) {
        // The partner is connected before the line is sent, and nextFrame at the end consumes the
        // frame that line produces.
        Peer partner = Peer.create("小白").connect();
        int playId = ChatActivityTest.playBetween(me, partner);
        MainActivity main = Screens.logIn(Screens.start(), me.phone, "secret1");
        Screens.click(main, R.id.ac_play);
        ListView plays = PlayScreens.list(PlayScreens.tab(main, MainActivity.TAB_AC_PLAY));
        Screens.waitUntil(() -> PlayScreens.position(plays, AcplayModel.class, p -> p.getPlayId() == playId) >= 0);
        plays.performItemClick(null, PlayScreens.position(plays, AcplayModel.class, p -> p.getPlayId() == playId), 0);
        ChatActivity chat = Screens.next(main, ChatActivity.class);
        Screens.type(chat, R.id.edittext_lines, "在桥头等你。");
        Screens.click(chat, R.id.send_message_LinearLayout);
        // Robolectric lays out no list rows, so the new line's row is built by hand, and per
        // showNewLine that is what sends it.
        ChatActivityTest.showNewLine(chat);
        partner.nextFrame();

        // The save-and-share entry of right_btn's menu is matched by its label, read from the
        // string resource.
        Screens.click(chat, R.id.right_btn);
        DramaScreens.tapInDialog(chat.getString(R.string.save_share_act));
        ListView lines = chat.findViewById(R.id.action_listview);
        // The row index skips the list's header views, so it lands on the first chat line, the one
        // just sent.
        lines.performItemClick(null, lines.getHeaderViewsCount(), 0);
        // With a line checked, the title bar's right text moves on to the share preview.
        Screens.click(chat, R.id.title_right_text);
        return Screens.next(chat, ChatShareActivity.class);
    }
}
