/*
 * Binds each ActionMateModel to one list row: two avatars with names, the content text, a time
 * line, a status line and an optional image. The pageType passed in by the owning
 * ActionMateFragment decides which of the status text and the action button are shown. The button
 * opens a choice dialog whose items call back into that same fragment through agree, reject,
 * updateMateInfo or exitAcMate. The fragment then sends the request and reloads the list.
 */
package com.talrivan.newaction.actionmate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrivan.newaction.actionmate.fragment.ActionMateFragment;
import com.talrivan.newaction.actionmate.model.ActionMateModel;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.widget.ViewHolder;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.ActionDialog;

import tech.selretra.action.R;

public class ActionMateListAdapter extends CommonAdapter<ActionMateModel> {
    /**
     * Holds one of the MatePageType.type values (0 to 3 are handled below). It is fixed for the
     * adapter's lifetime, so each adapter serves exactly one tab.
     */
    private final int pageType;
    /**
     * Receives every row action; the adapter itself makes no network calls.
     */
    private final ActionMateFragment fragment;

    public ActionMateListAdapter(Context context, int pageType, ActionMateFragment fragment, int layoutId) {
        super(context, layoutId);
        this.pageType = pageType;
        this.fragment = fragment;
    }

    /**
     * Every known page type sets the visibility of btn_caozuo and tv_status explicitly in its own
     * branch instead of relying on layout defaults.
     */
    @Override
    public void convert(ViewHolder holder, final ActionMateModel model) {

        //显示头像
        ClickableAvatarView user_avatar_l = holder.getView(R.id.user_avatar_l);
        // The left avatar and name always belong to user1 and the right ones to user2.
        ClickableAvatarView user_avatar_r = holder.getView(R.id.user_avatar_r);
        user_avatar_l.loadWithGlide(model.user1Avatar, model.user1Id);
        user_avatar_r.loadWithGlide(model.user2Avatar, model.user2Id);

        //显示用户名
        holder.setText(R.id.role_name_l, model.user1Name);
        holder.setText(R.id.role_name_r, model.user2Name);

        holder.setText(R.id.tv_mate_content, model.mateContent);

        TextView tv_status = holder.getView(R.id.tv_status);
        Button btn_caozuo = holder.getView(R.id.btn_caozuo);


        // On the 全部 tab a row shows only the bond time, and the status, intimacy and action button
        // are hidden.
        if (pageType == ActionMateFragment.MatePageType.全部.type) {
            tv_status.setVisibility(View.GONE);
            holder.setText(R.id.tv_time, "结缘时间:" + model.createdAt);
            holder.setText(R.id.tv_qinmidu, "亲密度:" + model.intimacy);
            holder.getView(R.id.tv_qinmidu).setVisibility(View.GONE);
            btn_caozuo.setVisibility(View.GONE);

        } else {
            if (pageType == ActionMateFragment.MatePageType.我邀请的.type) {
                btn_caozuo.setVisibility(View.GONE);
                tv_status.setVisibility(View.VISIBLE);
            } else if (pageType == ActionMateFragment.MatePageType.邀请我的.type) {
                // The button appears only for a pending invitation (status 0), and tv_status is
                // shown only otherwise, so the two never show together. For example, status 1
                // hides the button and shows the status text.
                btn_caozuo.setVisibility(pageType == ActionMateFragment.MatePageType.邀请我的.type && model.status == 0 ? View.VISIBLE : View.GONE);
                // The lambda captures the model bound in this call, so agree or reject always act
                // on this row's id.
                btn_caozuo.setOnClickListener(v -> new ActionChooseDialog(mContext)
                        .setCanceledOnTouchOutside(true).setCancelable(true).setTitle(R.string.acmate_invite)
                        .addItem(R.string.agree, v2 -> agree(model.id))
                        .addItem(R.string.reject, v1 -> reject(model.id), true));

                if (model.status == 0) {
                    tv_status.setVisibility(View.GONE);
                } else {
                    tv_status.setVisibility(View.VISIBLE);
                }

            } else if (pageType == ActionMateFragment.MatePageType.我的Mate.type) {
                btn_caozuo.setVisibility(View.VISIBLE);
                tv_status.setVisibility(View.GONE);
                // On the 我的Mate tab the button is always shown and offers editing the mate info or
                // leaving it; leaving goes through the extra confirmation in exitAcMate.
                btn_caozuo.setOnClickListener(v -> new ActionChooseDialog(mContext)
                        .setCanceledOnTouchOutside(true).setCancelable(true).setTitle(R.string.my_mate)
                        .addItem(R.string.change_mate_info, v2 -> updateMateInfo(model.id), false)
                        .addItem(R.string.exit_mate, v1 -> exitAcMate(model.id), true));
            }

            // Every tab except 全部 labels the time as the invitation time.
            holder.setText(R.id.tv_time, "邀请时间:" + model.createdAt);
            holder.getView(R.id.tv_qinmidu).setVisibility(View.GONE);
        }

        // Status codes map to text as 0 pending, 1 bonded, 2 broken off. Any other value, for
        // example 3 or -1, falls through to the text saying the other side refused.
        if (model.status == 0) {
            tv_status.setText("结缘状态:待结缘");
        } else if (model.status == 1) {
            tv_status.setText("结缘状态:已结缘");
        } else if (model.status == 2) {
            tv_status.setText("结缘状态:已断缘");
        } else {
            tv_status.setText("结缘状态:对方拒绝结缘");
        }

        ImageView img_dress = holder.getView(R.id.img_dress);
        // Only a null URL hides the image; any non-null value, even an empty one, is passed to
        // Glide.
        if (model.dressImageUrl != null) {
            //显示信物
            Glide.with(mContext).load(model.dressImageUrl).into(img_dress);
            img_dress.setVisibility(View.VISIBLE);
        } else {
            img_dress.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation first. Only the OK button calls fragment.exitAcMate, and cancel just
     * closes the dialog.
     */
    private void exitAcMate(int id) {
        new ActionDialog(mContext).
                setBigTitle(R.string.issue).
                setContentRes(mContext.getResources().getString(R.string.exit_mate_warning)).
                setCancelClickListener(R.string.cancel, v -> {
                }).
                setOkClickListener(R.string.continue_exit_mate, v -> {
                    fragment.exitAcMate(id);
                });


    }

    /**
     * 更改AC-Mate信息
     *
     * @param id
     */
    private void updateMateInfo(int id) {
        // The fragment opens ActionMateInviteActivity with this id.
        fragment.updateMateInfo(id);
    }

    /**
     * 拒绝结缘
     *
     * @param id
     */
    private void reject(int id) {
        // On success the fragment shows a toast and reloads the list; on failure nothing is shown.
        fragment.reject(id);
    }

    /**
     * 同意结缘
     *
     * @param id
     */
    private void agree(int id) {
        // As with reject, the fragment reloads on success and stays silent on failure.
        fragment.agree(id);
    }
}
