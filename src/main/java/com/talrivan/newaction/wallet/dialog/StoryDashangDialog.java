/*
 * Shows a tipping dialog for a story played by two users: each side shows its player name and
 * avatar plus its role name and avatar, and the user picks which side to tip. setShow fills the
 * views, applying the anonymity rule, and stores the listener. onClick treats the two role panels
 * as a single choice kept in their selected flags, mirrored by the corner check icons. Cancel
 * dismisses the dialog. Confirm requires a choice, then dismisses and reports both flags to the
 * listener.
 */
package com.talrivan.newaction.wallet.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.userstory.datavo.UserStoryDetailVo;
import com.talrivan.newaction.widget.CircleImageView;
import com.talrivan.newaction.widget.dialog.ActionBaseDialog;

import tech.selretra.action.R;

/**
 * 打赏页面
 */
public class StoryDashangDialog extends ActionBaseDialog implements View.OnClickListener {

    /**
     * Set by setShow and null before that, in which case confirm dismisses without any callback.
     */
    private OnDashangListener listener;

    private ViewGroup layout_role1, layout_role2;
    private ImageView img_checked_role1, img_checked_role2;
    private TextView tv_cancel, tv_sure;

    protected TextView usernameL, usernameR, rolenameL, rolenameR;
    // 用户头像
    protected CircleImageView usericonL, usericonR;
    // 角色头像
    protected CircleImageView roleiconL, roleiconR;


    public StoryDashangDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_story_dashang;
    }

    @Override
    protected void initViews(Window dialog_window) {
        // 用户昵称
        usernameL = (TextView) dialog_window.findViewById(R.id.user_nickname_l);
        usernameR = (TextView) dialog_window.findViewById(R.id.user_nickname_r);
        // 角色名称
        rolenameL = (TextView) dialog_window.findViewById(R.id.role_name_l);
        rolenameR = (TextView) dialog_window.findViewById(R.id.role_name_r);
        // 用户头像
        usericonL = (CircleImageView) dialog_window.findViewById(R.id.user_avatar_l);
        usericonR = (CircleImageView) dialog_window.findViewById(R.id.user_avatar_r);
        // 角色头像
        roleiconL = (CircleImageView) dialog_window.findViewById(R.id.role_avatar_l);
        roleiconR = (CircleImageView) dialog_window.findViewById(R.id.role_avatar_r);

        img_checked_role1 = (ImageView) dialog_window.findViewById(R.id.img_corner_checked);
        img_checked_role2 = (ImageView) dialog_window.findViewById(R.id.img_corner2_checked);
        layout_role1 = (ViewGroup) dialog_window.findViewById(R.id.layout_role1);
        layout_role2 = (ViewGroup) dialog_window.findViewById(R.id.layout_role2);
        tv_cancel = (TextView) dialog_window.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) dialog_window.findViewById(R.id.tv_sure);

        layout_role1.setOnClickListener(this);
        layout_role2.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    /**
     * When ishide_name is 1, only the author's side keeps the real name and avatar, and the other
     * side gets the anonymous label and the hidden-avatar icon. The author is found by comparing
     * player1_id with author_id: with player1_id 7 and author_id 7 the left side stays real. With
     * any other player1_id the right side is treated as the author, without player2_id being
     * checked.
     */
    public void setShow(UserStoryDetailVo vo, OnDashangListener listener) {
        this.listener = listener;
        if (vo.ishide_name == 1) {
            if (vo.player1_id == vo.author_id) {
                // 发故事的是左边的，左边的名字不变，右边匿名
                loadText(vo.player1_name, usernameL);
                usernameR.setText("匿名戏友");

                loadIcon(vo.player1_avatar, usericonL, vo.player1_id);
                usericonR.setImageResource(R.drawable.icon_hide_avatar);
            } else {
                // 发故事的是右边的
                usericonL.setImageResource(R.drawable.icon_hide_avatar);
                loadIcon(vo.player2_avatar, usericonR, vo.player2_id);

                usernameL.setText("匿名戏友");
                loadText(vo.player2_name, usernameR);
            }
        } else {
            // 没有匿名
            loadText(vo.player1_name, usernameL);
            loadText(vo.player2_name, usernameR);

            loadIcon(vo.player1_avatar, usericonL, vo.player1_id);
            loadIcon(vo.player2_avatar, usericonR, vo.player2_id);
        }

        // Role names and role avatars are shown the same way whether or not the players are
        // anonymous.
        rolenameL.setText(vo.role1_name);
        rolenameR.setText(vo.role2_name);

        // Role avatars go straight to Glide without the empty-URL check that loadIcon applies to
        // user avatars.
        Glide.with(context).load(vo.getRole1_avatar())
                .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                .into(roleiconL);


        Glide.with(context).load(vo.getRole2_avatar())
                .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                .into(roleiconR);
    }

    /**
     * A null or empty name writes an empty string, so a reused dialog does not keep the previous
     * story's name.
     */
    private void loadText(String text, TextView tv) {
        if (TextUtils.isEmpty(text)) {
            tv.setText("");
        } else {
            tv.setText(text);
        }
    }

    /**
     * An empty or null URL shows the recruiting-wait drawable without starting a Glide request.
     * Otherwise icon_default is shown until the image loads.
     */
    private void loadIcon(String url, CircleImageView iv, int userid) {
        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(R.drawable.icon_recuiting_wait);
        } else {
            Glide.with(context).load(url)
                    .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                    .into(iv);
        }
    }

    @Override
    protected int setDialogWidth() {
        // The dialog is nine tenths of the screen width, so 1080 gives 972.
        return SCREEN_WIDTH * 9 / 10;
    }

    @Override
    public void onClick(View v) {
        // Tapping a panel first clears both panels, so at most one side is ever selected. Tapping
        // the already chosen panel leaves it selected rather than toggling it off.
        if (v == layout_role1) {
            resetChecked();
            layout_role1.setSelected(true);
            img_checked_role1.setVisibility(View.VISIBLE);
        } else if (v == layout_role2) {
            resetChecked();
            layout_role2.setSelected(true);
            img_checked_role2.setVisibility(View.VISIBLE);
        } else if (v == tv_cancel) {
            dissMiss();
        } else if (v == tv_sure) {
            // Confirm is blocked with a toast until one side has been chosen.
            if (!layout_role1.isSelected() && !layout_role2.isSelected()) {
                Toast.makeText(context, "点击框框选择你要打赏的戏友", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog is dismissed before the callback. The panels' selected flags are still
            // read afterwards and still hold the choice.
            dissMiss();
            if (listener != null) {
                listener.onDashangUserChecked(layout_role1.isSelected(), layout_role2.isSelected());
            }
        }
    }

    /**
     * Clears both check icons and both selected flags. Every panel tap calls this before marking
     * the new choice.
     */
    private void resetChecked() {
        img_checked_role1.setVisibility(View.GONE);
        img_checked_role2.setVisibility(View.GONE);
        layout_role2.setSelected(false);
        layout_role1.setSelected(false);
    }

    /**
     * Because confirm needs a choice and onClick keeps at most one panel selected, exactly one of
     * the two flags is true when this is called.
     */
    public interface OnDashangListener {
        void onDashangUserChecked(boolean isRole1Checked, boolean isRole2Checked);
    }
}
