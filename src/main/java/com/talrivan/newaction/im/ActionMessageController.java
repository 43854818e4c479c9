/*
 * A lazy singleton made on the first getInstance. init creates the ActionNotifier once and returns
 * at once afterwards. Activities register with pushActivity and leave with popActivity, and the
 * list is kept newest first, so the top activity is at index 0.
 */
package com.talrivan.newaction.im;

import android.app.Activity;
import android.content.Context;

import com.talrivan.newaction.legacy.ActionNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the message notifier and the chat-related activities in the foreground, newest first, so
 * incoming messages go to the screen on top or, with none, to the notification bar.
 */
public class ActionMessageController {
    private static ActionMessageController instance;
    private ActionNotifier notifier;
    private final List<Activity> activityList = new ArrayList<>();
    /**
     * Read and set only inside the synchronized init; getNotifier returns null until init has run.
     */
    private boolean inited;

    public static synchronized ActionMessageController getInstance() {
        if (instance == null) {
            instance = new ActionMessageController();
        }
        return instance;
    }

    /**
     * Sets up the notifier once; later calls keep it. Returns true when the controller is ready.
     */
    public synchronized boolean init(Context context) {
        if (inited) {
            return true;
        }
        notifier = new ActionNotifier().init(context);
        inited = true;
        return true;
    }

    public ActionNotifier getNotifier() {
        return notifier;
    }

    public boolean hasForegroundActivities() {
        return activityList.size() != 0;
    }

    public void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            // Inserting at 0 keeps the newest first; a repeat push keeps its place, so pushing A,
            // B, then A leaves B on top.
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        // Removing an activity that isn't in the list does nothing.
        activityList.remove(activity);
    }

    /**
     * The activity pushed last that is still there, or null.
     */
    public Activity getTopActivity() {
        return activityList.isEmpty() ? null : activityList.get(0);
    }
}
