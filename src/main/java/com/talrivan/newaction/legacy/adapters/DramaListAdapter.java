/*
 * Shows drama items two per row, where each row holds a DoubleActionChooseModel whose second model
 * may be absent. convert sizes both cells from the screen width, loads each cover image and name,
 * and hides the right cell when there is no second model. A tap on a cell is routed by the hosting
 * context. Inside DramaLibraryActivity, that activity's flags decide whether it opens role
 * selection, returns the chosen drama as a result, or opens the detail page. Elsewhere it always
 * opens the detail page. handlerPositionUi then sets row padding so the last row also gets bottom
 * spacing.
 */
package com.talrivan.newaction.legacy.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.newaction.activities.ActionChooseActivity;
import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.DoubleActionChooseModel;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class DramaListAdapter extends CommonAdapter<DoubleActionChooseModel> {
    public DramaListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final DoubleActionChooseModel item) {
        final RelativeLayout layout1 = (RelativeLayout) holder.getView(R.id.layout1);
        RelativeLayout layout2 = (RelativeLayout) holder.getView(R.id.layout2);

        ImageView imageView1 = (ImageView) holder.getView(R.id.image_1);
        ImageView imageView2 = (ImageView) holder.getView(R.id.image_2);

        LinearLayout frameLayout1 = (LinearLayout) holder.getView(R.id.frame1);
        LinearLayout frameLayout2 = (LinearLayout) holder.getView(R.id.frame2);

        TextView textView1 = (TextView) holder.getView(R.id.text_1);
        TextView textView2 = (TextView) holder.getView(R.id.text_2);

        // Each cell takes half of what is left after two space_m side margins and one space_xs gap
        // between the cells; a 1080 px screen with space_m 30 and space_xs 10 gives (1080 - 60 -
        // 10) / 2 = 505 px.
        int realImageWidth = (int) ((ActionCache.getInstance().getScreenWidth()
                - mContext.getResources().getDimension(R.dimen.space_m) * 2
                - mContext.getResources().getDimension(R.dimen.space_xs)) / 2);
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) imageView1.getLayoutParams();
        RelativeLayout.LayoutParams frameLayoutParams = (RelativeLayout.LayoutParams) frameLayout1.getLayoutParams();
        // The image is square at that width, and the frame is half as tall: 252 px in the example,
        // because integer division drops the remainder.
        imageLayoutParams.width = realImageWidth;
        imageLayoutParams.height = realImageWidth;
        frameLayoutParams.width = realImageWidth;
        frameLayoutParams.height = realImageWidth / 2;

        // The second cell gets the same params objects as the first, so both columns match in
        // size.
        imageView1.setLayoutParams(imageLayoutParams);
        imageView2.setLayoutParams(imageLayoutParams);
        frameLayout1.setLayoutParams(frameLayoutParams);
        frameLayout2.setLayoutParams(frameLayoutParams);

        holder.setImageForUrl(R.id.image_1, item.getModel1().getBg_icon_small());

        // Rows are recycled, so the right cell must be set back to VISIBLE whenever a second model
        // is present, not only hidden with GONE when it is absent.
        if (item.getModel2() != null) {
            layout2.setVisibility(View.VISIBLE);
            textView2.setText(item.getModel2().getName());
            holder.setImageForUrl(R.id.image_2, item.getModel2().getBg_icon_small());
        } else {
            layout2.setVisibility(View.GONE);
        }

        textView1.setText(item.getModel1().getName());

        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActorChooseActivity(item.getModel1());
            }
        });

        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActorChooseActivity(item.getModel2());
            }
        });
    }

    /**
     * 根据来源进入选角页、返回所选剧本或进入剧本详情页
     */
    private void startActorChooseActivity(ActionChooseModel model) {
        if (mContext instanceof DramaLibraryActivity) {
            DramaLibraryActivity dramaLibrary = (DramaLibraryActivity) mContext;
            // post is checked first, so it wins if isChooseDrama is also set.
            if (dramaLibrary.post) {
                Intent intent = new Intent(mContext, ActionChooseActivity.class);
                intent.putExtra("userid", dramaLibrary.userid);
                intent.putExtra("actionId", model.getId());
                mContext.startActivity(intent);
            } else if (dramaLibrary.isChooseDrama) {
                Intent intent = new Intent();
                // The chosen model goes into the result under key_choose_drama, and the library
                // activity is finished so the activity that started it receives the result.
                intent.putExtra("key_choose_drama", model);
                dramaLibrary.setResult(Activity.RESULT_OK, intent);
                dramaLibrary.finish();
            } else {
                Intent intent = new Intent(mContext, DramasDetailsActivity.class);
                intent.putExtra("actionId", model.getId());
                mContext.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(mContext, DramasDetailsActivity.class);
            intent.putExtra("actionId", model.getId());
            mContext.startActivity(intent);
        }
    }


    @Override
    public void handlerPositionUi(int position, ViewHolder holder) {
        LinearLayout layout = (LinearLayout) holder.getView(R.id.list_root);
        int marginPadding = (int)mContext.getResources().getDimension(R.dimen.space_m);
        // Both branches read space_xs, so every row gets the same top padding.
        int vMaginPadding = (int) (position == 0
                ? mContext.getResources().getDimension(R.dimen.space_xs)
                : mContext.getResources().getDimension(R.dimen.space_xs));
        // Only the last row gets bottom padding, which leaves space after the end of the list;
        // inner rows rely on the next row's top padding for spacing.
        if (position != getData().size() - 1) {
            layout.setPadding(marginPadding, vMaginPadding, marginPadding, 0);
        } else {
            layout.setPadding(marginPadding, vMaginPadding, marginPadding, vMaginPadding);
        }
    }
}
