/*
 * Binds each story's title, content and two role avatars, and forwards delete and edit taps to a
 * listener. Stories whose role pair does not match the pair given to setRoleId are dimmed. The ids
 * are read from fields during binding, so setRoleId should be called before binding or be followed
 * by a refresh. Until it is called, both ids are 0.
 */
package com.talrivan.newaction.vip.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.vip.vo.VipStoryVo;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class MyVipStoryListAdapter extends CommonAdapter<VipStoryVo> {

    public MyVipStoryListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    private OnVipStoryListener listener;

    @Override
    public void convert(ViewHolder holder, final VipStoryVo item) {
        holder.setText(R.id.story_title, item.getTitle());
        holder.setText(R.id.story_content, item.getActionplay_content());
        holder.setImageForUrlWithPandaAvatar(R.id.story_role1, item.getRole1_avatar());
        holder.setImageForUrlWithPandaAvatar(R.id.story_role2, item.getRole2_avatar());

        //删除
        TextView tv_delete = holder.getView(R.id.tv_delete);
        TextView tv_edit = holder.getView(R.id.tv_edit);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteStoryClick(item);
                }
            }
        });
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditStoryClick(item);
                }
            }
        });

        // The pair is compared in either order: with ids 3 and 7 set, a story with roles 7 and 3
        // still matches and is shown at full opacity.
        if ((role1_id == item.getRole1() && role2_id == item.getRole2()) || (role1_id == item.getRole2() && role2_id == item.getRole1())) {
            //角色相同
            holder.getView(R.id.story_title).setAlpha(1f);
            holder.getView(R.id.story_content).setAlpha(1f);
            holder.getView(R.id.story_role1).setAlpha(1f);
            holder.getView(R.id.story_role2).setAlpha(1f);
        } else {
            //角色错乱
            holder.getView(R.id.story_title).setAlpha(0.5f);
            holder.getView(R.id.story_content).setAlpha(0.5f);
            holder.getView(R.id.story_role1).setAlpha(0.5f);
            holder.getView(R.id.story_role2).setAlpha(0.5f);
        }
    }

    private int role1_id;
    private int role2_id;

    /**
     * Takes effect only for rows bound after this call, because nothing here triggers a redraw.
     */
    public void setRoleId(int role1_id, int role2_id) {
        this.role1_id = role1_id;
        this.role2_id = role2_id;
    }

    public void setListener(OnVipStoryListener listener) {
        this.listener = listener;
    }

    public interface OnVipStoryListener {
        void onDeleteStoryClick(VipStoryVo item);

        void onEditStoryClick(VipStoryVo item);
    }
}
