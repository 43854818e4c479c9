/*
 * Checks the chat database's backup and restore through the settings screen, and the per-account
 * scoping of a play's latest message. message builds an AMessage in play 1 with a unique id. The
 * backup test reads the uploaded file from the stub server's storage as SQLite. It then adds a
 * newer message and restores, expecting the local database file to equal the backup byte for byte.
 * The second test saves a latest time for a play and shows that switching the IM user name hides
 * it.
 */
package com.talrivan.newaction.legacy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talrivan.newaction.activities.ActionSettingsActivity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.message.core.AMessage;
import com.talrivan.newaction.legacy.message.db.ActionChatDb;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import tech.selretra.action.R;
import tech.selretra.action.Screens;
import tech.selretra.action.stubserver.Store;
import tech.selretra.action.stubserver.StubServer;
import tech.selretra.action.stubserver.User;

// The chat database's backup (upload) and restore (download), from the settings' message
// sync entry (the settings opened from the 我的 page); a play's latest message per account.
@RunWith(RobolectricTestRunner.class)
public class ActionChatDbTest {

    private static AMessage message(String body) {
        AMessage message = new AMessage();
        // The nanoTime suffix keeps ids distinct even when the same body is inserted twice.
        message.setMsgId(body + System.nanoTime());
        message.setMsgbody(body);
        message.setPlayId(1);
        message.setMsgTime(System.currentTimeMillis());
        return message;
    }

    @Test
    public void backingUpTheChatsThenRestoringPutsTheBackupBackInPlace() throws Exception {
        MainActivity main = Screens.loggedIn("阿备");
        ActionChatDb.getInstance().insertAMessage(message("备份前的一句"));
        Screens.mineRow(main, R.string.settings);
        ActionSettingsActivity settings = Screens.next(main, ActionSettingsActivity.class);
        Screens.click(settings, R.id.rl_message_sync);
        // The sync dialog's ok button uploads, and its cancel button, used later, downloads.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The stub store finds the account by the cached login token, and its chat file URL is set
        // once the upload has finished.
        User me = Store.INSTANCE.userByToken(ActionCache.getInstance().getToken());
        Screens.waitUntil(() -> me.getChatFileUrl() != null);
        byte[] backup = StubServer.storedFile(me.getChatFileUrl());
        File copy = File.createTempFile("backup", ".db");
        Files.write(copy.toPath(), backup);
        // A temp copy of the backup is opened read-only, so the app's own database file is left
        // alone.
        SQLiteDatabase stored = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor rows = stored.rawQuery("SELECT msgbody FROM action_chat", null)) {
            rows.moveToFirst();
            // Exactly one row is expected, the message inserted before the backup.
            assertEquals(1, rows.getCount());
            assertEquals("备份前的一句", rows.getString(0));
        }
        stored.close();

        // This message is written after the backup, so restoring the backup file must drop it.
        ActionChatDb.getInstance().insertAMessage(message("备份后的一句"));
        Screens.click(settings, R.id.rl_message_sync);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        Screens.waitUntil(() -> "同步成功，重启APP后可以查看".equals(ShadowToast.getTextOfLatestToast()));
        // The restored action_chat.db must equal the uploaded bytes exactly, which also shows the
        // later message is gone.
        assertArrayEquals(backup, Files.readAllBytes(settings.getDatabasePath("action_chat.db").toPath()));
    }

    @Test
    public void aPlaysLatestMessageIsOnlyTheAccountsThatWroteIt() {
        Screens.loggedIn("阿甲");
        // Play 990001 gets a latest time of 1000 under the current account.
        ActionConversationManager.getInstance().getActionConversation(990001).saveLastMessage(1000L);
        assertEquals(1000L, ActionChatDb.getInstance().getLatestMessage(990001).getLatestTime());

        // another account on the same device, in the same play
        ActionCache.getInstance().saveIMUserName("second_account");
        // The same play id now yields null, since the stored row belongs to the earlier account.
        assertNull(ActionChatDb.getInstance().getLatestMessage(990001));
    }
}
