/*
 * Builds each cell in code instead of inflating a layout, and reuses any TextView the grid hands
 * back, so only the text changes per position.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talrivan.newaction.base.BasicAdapter;

import java.util.List;

import tech.selretra.action.R;

/**
 * Cells of a text-emoticon page in the keyboard panel (3 columns): each cell shows one phrase of
 * the page's list, on one line.
 */
public class ETextAdapter extends BasicAdapter {

    public ETextAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // instanceof also rejects null, so cells are built fresh until the grid starts recycling.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            // 44dp converted to pixels and truncated: density 2.0 gives 88 px, and 2.75 gives 121.
            int height = (int) (44 * cxt.getResources().getDisplayMetrics().density);
            textView = new TextView(cxt);
            // AbsListView.LayoutParams is the type that a list or grid parent expects for its
            // children.
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(ContextCompat.getColor(cxt, R.color.font_color_gray_dark));
        }
        // The constructor takes only a List<String>, so this cast holds for any list given there.
        textView.setText((String) list.get(position));
        return textView;
    }
}
