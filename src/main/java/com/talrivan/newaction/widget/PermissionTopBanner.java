/*
 * Static helper that adds one TextView to the top of an activity's decor view and finds it again
 * by its TAG. show and update both post to the UI thread, fetch or create the banner, cancel any
 * pending removal, and rebind the text and colour. update then posts a removal after the delay.
 * Once the banner is removed, the next call builds a fresh one with its own removal task.
 */
package com.talrivan.newaction.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Banner at the top of the current activity's window that explains why a permission is asked and
 * then shows the outcome. show keeps the banner up; update changes it and removes it after a delay.
 * At most one banner exists per activity; later calls reuse it.
 */
public final class PermissionTopBanner {

    public enum Status {
        /**
         * Each status carries the banner background colour; bind falls back to INFO when the
         * status is null.
         */
        INFO(0xE6333333), SUCCESS(0xE62E7D32), ERROR(0xE6C62828);

        final int color;

        Status(int color) {
            this.color = color;
        }
    }

    /**
     * The class object serves as the tag, so findViewWithTag finds only this banner.
     */
    private static final Object TAG = PermissionTopBanner.class;

    /**
     * Keyed by the banner view, so an entry can go away with it. The map is only touched inside
     * runOnUiThread blocks, and so only from the UI thread.
     */
    private static final Map<TextView, Runnable> REMOVE_TASKS = new WeakHashMap<>();

    private PermissionTopBanner() {
    }

    /**
     * Shows (or replaces the text of) the banner and keeps it until the next update.
     */
    public static void show(Activity activity, String text, Status status) {
        // Finishing or destroyed activities are skipped before anything is posted.
        if (!isAlive(activity)) {
            return;
        }
        activity.runOnUiThread(() -> {
            TextView banner = obtainBanner(activity);
            if (banner == null) {
                return;
            }
            // Cancelling the pending removal keeps a banner shown by show from disappearing
            // because of an earlier update.
            banner.removeCallbacks(removeTask(banner));
            bind(banner, text, status);
        });
    }

    /**
     * Shows the text like show, then removes the banner after dismissDelayMillis.
     */
    public static void update(Activity activity, String text, Status status, long dismissDelayMillis) {
        if (!isAlive(activity)) {
            return;
        }
        activity.runOnUiThread(() -> {
            TextView banner = obtainBanner(activity);
            if (banner == null) {
                return;
            }
            Runnable remove = removeTask(banner);
            banner.removeCallbacks(remove);
            bind(banner, text, status);
            // Negative delays are clamped to 0, so the removal is posted right away.
            banner.postDelayed(remove, Math.max(0L, dismissDelayMillis));
        });
    }

    private static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static void bind(TextView banner, String text, Status status) {
        banner.setText(text);
        banner.setBackgroundColor(status == null ? Status.INFO.color : status.color);
        banner.setVisibility(View.VISIBLE);
    }

    /**
     * One removal task per banner, kept in a weak map so a pending removal can be cancelled.
     */
    private static Runnable removeTask(TextView banner) {
        Object task = REMOVE_TASKS.get(banner);
        if (task instanceof Runnable) {
            return (Runnable) task;
        }
        WeakReference<TextView> ref = new WeakReference<>(banner);
        // The task holds only a weak reference, so the map value does not keep its key alive; a
        // banner that is already detached is left alone.
        Runnable remove = () -> {
            TextView view = ref.get();
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        };
        REMOVE_TASKS.put(banner, remove);
        return remove;
    }

    private static TextView obtainBanner(Activity activity) {
        // Without a window or a ViewGroup decor there is nowhere to attach, so callers get null
        // and do nothing.
        if (activity.getWindow() == null || !(activity.getWindow().getDecorView() instanceof ViewGroup)) {
            return null;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View existing = decor.findViewWithTag(TAG);
        if (existing instanceof TextView) {
            return (TextView) existing;
        }
        Context context = activity;
        float density = context.getResources().getDisplayMetrics().density;
        TextView banner = new TextView(context);
        banner.setTag(TAG);
        banner.setTextColor(Color.WHITE);
        banner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * density);
        // The status bar height is added to the top padding so the text starts below it. For
        // example, a 24 px bar plus 12 dp at density 2 gives 48 px of top padding.
        banner.setPadding(padding, statusBarHeight(context) + padding, padding, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        decor.addView(banner, params);
        return banner;
    }

    private static int statusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and then no extra
        // padding is added.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
