/*
 * Binds the user's created dramas to list rows, showing cover, name, description and category
 * name. Each row also gets a review-status badge whose text, colour, enabled state and width
 * depend on the status code.
 */
package com.talrivan.newaction.dramacreate.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class MyCreateDramaListAdapter extends CommonAdapter<DramaVo> {

    public MyCreateDramaListAdapter(Context context, int layoutId) {
        super(context, layoutId);

    }

    @Override
    public void convert(ViewHolder viewHolder, DramaVo dramaVo) {
        viewHolder.setImageForUrl(R.id.img_drama, dramaVo.getBg_icon());
        viewHolder.setText(R.id.tv_drama_name, dramaVo.getName());
        viewHolder.setText(R.id.tv_drama_desc, dramaVo.getDesc());
        viewHolder.setText(R.id.tv_drama_category, dramaVo.getCatagory_name());
        TextView tv_check_status = (TextView) viewHolder.getView(R.id.check_status);
        // Status 0 and 1 share the grey disabled badge and 2 gets the red enabled failure badge.
        // Every other value, including unknown codes, falls through to the green success badge.
        if (dramaVo.getStatus() == 0||dramaVo.getStatus() == 1) { //待审核；审核中
            tv_check_status.setEnabled(false);
            tv_check_status.setText(R.string.checking);
            tv_check_status.setBackgroundResource(R.drawable.xml_btn_gray);
            // Minimum and maximum are set to the same dimension to pin the badge width.
            tv_check_status.setMinimumWidth((int) mContext.getResources().getDimension(R.dimen.btn_height_m));
            tv_check_status.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.btn_height_m));
        } else if (dramaVo.getStatus() == 2) {
            // Only the failed state leaves the badge enabled.
            tv_check_status.setEnabled(true);
            tv_check_status.setMinimumWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
            tv_check_status.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
            tv_check_status.setText(R.string.check_failed);
            tv_check_status.setBackgroundResource(R.drawable.xml_btn_red);
        } else {
            tv_check_status.setEnabled(false);
            tv_check_status.setMinimumWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
            tv_check_status.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
            tv_check_status.setText(R.string.check_success);
            tv_check_status.setBackgroundResource(R.drawable.xml_btn_green);
        }
    }

    @Override
    public void handlerPositionUi(int position, ViewHolder viewHolder) {
        View view = viewHolder.getView(R.id.view_bottom_line);
        // The bottom line shows only on the last row: with 5 items, position 4 shows it and
        // positions 0 to 3 hide it.
        if (position == getData().size() - 1) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
