/*
 * Keeps the emoji panel's page dots and category tabs in step with the ViewPager. All categories'
 * pages sit in one list, each an EmojiModels whose type gives its category, and
 * ActionInitManger.pageSize holds the page count per category. On each page change, onPageSelected
 * rebuilds the dots for the selected category and highlights the dot for the page within it. It
 * also styles the tab at index type as selected and resets the rest. The first tab is an ImageView
 * and the others are TextViews.
 */
package com.talrivan.newaction.legacy.listener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.legacy.manager.ActionInitManger;
import com.talrivan.newaction.legacy.models.EmojiModels;

import java.util.List;

import tech.selretra.action.R;

public class OnExPressionChangeListener implements ViewPager.OnPageChangeListener {
    private final Context context;
    private final List list;
    private final LinearLayout[] linearLayouts;
    private final View[] views;
    private final LinearLayout expression_point;
    /**
     * Rebuilt by initPoints on every page selection, so it holds nothing until the first
     * onPageSelected.
     */
    protected ImageView[] pointImages;
    public OnExPressionChangeListener(Context context, List list, LinearLayout[] linearLayouts, View[] views, LinearLayout expression_point) {
        this.context = context;
        this.list = list;
        this.linearLayouts = linearLayouts;
        this.views = views;
        this.expression_point = expression_point;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int index) {
        int type = ((EmojiModels) list.get(index)).getType();

        // One fewer dot is drawn than pageSize lists for the category.
        initPoints(ActionInitManger.getInstance().pageSize[type] - 1, expression_point);

        // totalPage sums the page counts of all earlier categories, so index - totalPage is the
        // page's offset within its own category.
        int totalPage = 0;
        for (int i = 0; i < type; i++) {
            totalPage = totalPage + ActionInitManger.getInstance().pageSize[i];
        }
        for (int j = 0; j < pointImages.length; j++) {
            // Example: with pageSize[0] = 3 and index 4 of type 1, totalPage is 3 and self_select
            // is 4 - 3 + 1 = 2, the third dot.
            int self_select = index - totalPage + type;
            if (j == self_select) {
                pointImages[j].setBackgroundResource(R.drawable.page_indicator_focused);
            } else if (j != self_select) {
                pointImages[j].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }

        // linearLayouts and views are both indexed by category type; views[0] must be an ImageView
        // and the rest TextViews, or the casts fail.
        for (int k = 0; k < linearLayouts.length; k++) {
            if (k == type) {
                if (k == 0) {
                    ((ImageView) views[k]).setImageResource(R.drawable.icon_expression);
                } else {
                    ((TextView) views[k]).setTextColor(context.getResources().getColor(R.color.font_color_theme));
                }
                linearLayouts[k].setBackgroundResource(R.drawable.xml_background);
            } else {
                linearLayouts[k].setBackgroundResource(R.drawable.bg_tab_line);
                if (k == 0) {
                    ((ImageView) views[k]).setImageResource(R.drawable.icon_expression_disabled);
                } else {
                    //tabs after the first one are text views
                    ((TextView) views[k]).setTextColor(context.getResources().getColor(R.color.font_color_gray_dark));
                }
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    private void initPoints(int pointCount, ViewGroup layout_pointsView) {
        pointImages = new ImageView[pointCount];

        // Old dots are removed first so a change of category does not stack new dots onto the old
        // ones.
        layout_pointsView.removeAllViews();
        for (int i = 0; i < pointCount; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(20, 0, 0, 0);

            // The params passed to addView set each dot's size from space_xs with a 20 px left
            // margin, and addView applies them in place of the ViewGroup params set on the view.
            params.height = (int) context.getResources().getDimension(R.dimen.space_xs);
            params.width = (int) context.getResources().getDimension(R.dimen.space_xs);
            ImageView iv_point = new ImageView(context);
            iv_point.setLayoutParams(new ViewGroup.LayoutParams(5, 5));

            pointImages[i] = iv_point;

            // The first dot starts focused; onPageSelected then moves the focus to the real page
            // right after.
            if (i == 0)
                pointImages[i].setBackgroundResource(R.drawable.page_indicator_focused);
            else
                pointImages[i].setBackgroundResource(R.drawable.page_indicator_unfocused);

            layout_pointsView.addView(pointImages[i], params);
        }
    }
}
