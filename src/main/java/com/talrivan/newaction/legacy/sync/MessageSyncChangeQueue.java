/*
 * Records local message changes as single-line JSON objects appended to one file in the app's
 * private files directory, so they can be picked up later. Each public enqueue method builds an
 * object tagged with a "type", the current IM user name as owner_id and the play_id, then adds the
 * fields for that kind of change and hands the object to append. Every method catches Throwable
 * and ignores it, so callers never see an exception and a change that fails to serialize or write
 * is simply dropped.
 */
package com.talrivan.newaction.legacy.sync;

import android.content.Context;

import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.message.core.AMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class MessageSyncChangeQueue {
    /**
     * All enqueue methods resolve to this same fixed file name under getFilesDir(), so every kind
     * of change shares one log.
     */
    private static File getLogFile(Context context) {
        File dir = context.getFilesDir();
        return new File(dir, "msg_changes.jsonl");
    }

    /**
     * Writes one record per line (JSON Lines); any failure while opening or writing is swallowed
     * and the record is lost.
     */
    private static void append(Context context, JSONObject obj) {
        try {
            File f = getLogFile(context);
            // The true flag opens the file in append mode, so earlier records are kept and each
            // call adds to the end.
            FileOutputStream fos = new FileOutputStream(f, true);
            String line = obj.toString() + "\n";
            fos.write(line.getBytes(StandardCharsets.UTF_8));
            fos.flush();
            fos.close();
        } catch (Throwable t) {
        }
    }

    /**
     * Snapshots every listed field of the message, so this record alone is enough to rebuild the
     * row, unlike the partial records below.
     */
    public static void enqueueUpsert(Context context, AMessage msg) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "upsert");
            obj.put("owner_id", ActionCache.getInstance().getIMUserName());
            obj.put("play_id", msg.getPlayId());
            obj.put("msg_id", msg.getMsgId());
            obj.put("msg_time", msg.getMsgTime());
            obj.put("from_id", msg.getFromId());
            obj.put("to_id", msg.getToId());
            obj.put("direct", msg.getDirect());
            obj.put("chat_type", msg.getType());
            obj.put("msg_type", msg.getMsgtype());
            obj.put("msg_body", msg.getMsgbody());
            obj.put("size", msg.getSize());
            obj.put("length", msg.getLength());
            obj.put("original_image", msg.getOrignalImage());
            obj.put("who_say", msg.getWhoSay());
            obj.put("status", msg.getStatus());
            append(context, obj);
        } catch (Throwable t) {
        }
    }

    /**
     * Carries only the new status for the message identified by msgId and playId.
     */
    public static void enqueueStatus(Context context, String msgId, int playId, int status) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "status");
            obj.put("owner_id", ActionCache.getInstance().getIMUserName());
            obj.put("play_id", playId);
            obj.put("msg_id", msgId);
            obj.put("status", status);
            append(context, obj);
        } catch (Throwable t) {
        }
    }

    /**
     * A retract record has no payload beyond the identifying fields.
     */
    public static void enqueueRetract(Context context, String msgId, int playId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "retract");
            obj.put("owner_id", ActionCache.getInstance().getIMUserName());
            obj.put("play_id", playId);
            obj.put("msg_id", msgId);
            append(context, obj);
        } catch (Throwable t) {
        }
    }

    /**
     * Shares the "edit" type with enqueueWhoSay; a reader tells them apart by whether is_listened
     * or who_say is present.
     */
    public static void enqueueEditIsListened(Context context, String msgId, int playId, int isListened) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "edit");
            obj.put("owner_id", ActionCache.getInstance().getIMUserName());
            obj.put("play_id", playId);
            obj.put("msg_id", msgId);
            obj.put("is_listened", isListened);
            append(context, obj);
        } catch (Throwable t) {
        }
    }

    /**
     * Also typed "edit", but carries who_say instead of is_listened.
     */
    public static void enqueueWhoSay(Context context, String msgId, int playId, int whoSay) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "edit");
            obj.put("owner_id", ActionCache.getInstance().getIMUserName());
            obj.put("play_id", playId);
            obj.put("msg_id", msgId);
            obj.put("who_say", whoSay);
            append(context, obj);
        } catch (Throwable t) {
        }
    }

    /**
     * Uses original_msg_id and new_msg_id instead of msg_id, so a reader must handle this record's
     * keys separately.
     */
    public static void enqueueMsgIdRemap(Context context, String oldMsgId, String newMsgId, int playId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "remap");
            obj.put("owner_id", ActionCache.getInstance().getIMUserName());
            obj.put("play_id", playId);
            obj.put("original_msg_id", oldMsgId);
            obj.put("new_msg_id", newMsgId);
            append(context, obj);
        } catch (Throwable t) {
        }
    }
}
