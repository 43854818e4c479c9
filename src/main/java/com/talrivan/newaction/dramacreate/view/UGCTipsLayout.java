/*
 * Builds its row in code: a tip text taking the spare width and a "知道了" button. setShow picks the
 * text by type and attaches the view at the bottom only if the context is an Activity, the
 * "ugc_tips" file holds no "shown_<type>" flag, the content root is a FrameLayout and the view has
 * no parent. dismiss detaches the view and writes that flag.
 */
package com.talrivan.newaction.dramacreate.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import tech.selretra.action.R;

/**
 * Content-rules tip for user-created scripts and stories. setShow puts it over the bottom of the
 * activity's content the first time a screen of that type is opened; "知道了" removes it and it is
 * not shown again for that type.
 */
public class UGCTipsLayout extends LinearLayout {

    public enum TipsType {
        剧本(0), 剧情(1);

        public final int type;

        TipsType(int type) {
            this.type = type;
        }
    }

    private static final String PREFS = "ugc_tips";

    private final TextView tipText;

    public UGCTipsLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xE6333333);
        float density = context.getResources().getDisplayMetrics().density;
        // 12dp converted to pixels and truncated: density 3.0 gives 36 px, and density 1.5 gives
        // 18.
        int padding = (int) (12 * density);
        setPadding(padding, padding, padding, padding);

        tipText = new TextView(context);
        tipText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // A width of 0 with weight 1 gives the text whatever width the button leaves, so long tips
        // wrap rather than push the button out.
        addView(tipText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView known = new TextView(context);
        known.setText("知道了");
        known.setTextColor(ContextCompat.getColor(context, R.color.font_color_theme));
        known.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        known.setPadding(padding, 0, 0, 0);
        addView(known, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Also swallows touches on the tip, so the form underneath is not tapped through it.
        setClickable(true);
        known.setOnClickListener(v -> dismiss());
    }

    /**
     * @param type TipsType.剧本.type or TipsType.剧情.type; other values show nothing.
     */
    public void setShow(int type) {
        String text;
        if (type == TipsType.剧本.type) {
            text = "剧本须为原创或已获授权的内容，不得含有违法、色情、暴力等信息，提交后经审核通过才会公开。";
        } else if (type == TipsType.剧情.type) {
            text = "剧情须符合所选剧本与角色设定，不得含有违法、色情、暴力等信息，提交后经审核通过才会公开。";
        } else {
            return;
        }
        // An application context, or any other non-Activity context, shows nothing.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // There is one flag per type, e.g. "shown_0" for 剧本, so dismissing one tip still leaves
        // the other to show.
        String key = "shown_" + type;
        if (prefs.getBoolean(key, false)) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        // The parent check stops a second setShow on the same view from adding it again, which
        // addView would refuse with an exception.
        if (!(content instanceof FrameLayout) || getParent() != null) {
            return;
        }
        tipText.setText(text);
        setTag(key);
        ((FrameLayout) content).addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        Object key = getTag();
        // Only setShow sets the tag, so a view that was never shown stores no flag.
        if (key instanceof String) {
            // apply updates the in-memory preferences at once, so the next setShow in this process
            // already sees the flag.
            getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean((String) key, true).apply();
        }
    }
}
