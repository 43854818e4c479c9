/*
 * Builds the pages of an emoji picker pager, where each page inflates emoji_item and shows one
 * EmojiModels entry from the list as a grid. Taps on any grid cell go to an
 * OnETextItemClickListener that is given the page's model and the target EditText, which the
 * adapter holds for its whole life. The model's type decides the grid's look and adapter. Types 1,
 * 2 and 3 get a three-column lined grid with no padding, one-pixel spacing, the divider shown and
 * an ETextAdapter. Type 0 gets a seven-column grid spaced by dimension resources and an
 * ExpressionAdapter.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talrivan.newaction.base.BasicPagerAdapter;
import com.talrivan.newaction.legacy.listener.OnETextItemClickListener;
import com.talrivan.newaction.legacy.models.EmojiModels;
import com.talrivan.newaction.widget.ExpandGridView;

import java.util.List;

import tech.selretra.action.R;

/**
 * 软键盘表情适配器
 */
public class EmojiAdapter extends BasicPagerAdapter {
    private final EditText editText;

    public EmojiAdapter(Context mContent, List list, EditText editText) {
        super(mContent, list);
        this.editText = editText;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = inflater.inflate(R.layout.emoji_item, null);
        ExpandGridView gv = (ExpandGridView) v.findViewById(R.id.emoji_grid);
        View view = v.findViewById(R.id.final_divider);
        EmojiModels models = (EmojiModels) list.get(position);
        gv.setOnItemClickListener(new OnETextItemClickListener(mContext, models, editText));
        switch (models.getType()) {
            // 表情包图片
            case 1:
            case 2:
            case 3:
                view.setVisibility(View.VISIBLE);
                gv.setPadding(0, 0, 0, 0);
                gv.setNeedLine(true);
                gv.setNumColumns(3);
                gv.setHorizontalSpacing(1);
                gv.setVerticalSpacing(1);
                ETextAdapter eTextAdapter = new ETextAdapter(mContext, models.getSmileList());
                gv.setAdapter(eTextAdapter);
                break;
            // 表情
            case 0:
                gv.setNeedLine(false);
                gv.setNumColumns(7);
                // getDimension returns pixels as a float, and the cast drops the fraction before
                // the spacing is set.
                gv.setHorizontalSpacing((int) (mContext.getResources().getDimension(R.dimen.space_l)));
                gv.setVerticalSpacing((int) (mContext.getResources().getDimension(R.dimen.space_m)));
                ExpressionAdapter expressionAdapter = new ExpressionAdapter(mContext, 1, models.getSmileList());
                gv.setAdapter(expressionAdapter);
                break;

        }
        // The page view is both added to the container and returned as the key object for that
        // page.
        container.addView(v);
        return v;
    }
}
