/*
 * Binds one-by-one list items: title, last-updated time, action name, and a nested horizontal
 * RecyclerView of role avatars and names. A tap on the role list opens OneByOneDetailActivity for
 * the item, while a drag does not. The touch listener tells the two apart by storing the
 * ACTION_DOWN position in fields shared by all rows and comparing it on ACTION_UP.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.adapters.RecyclerAdapter;
import com.talrivan.newaction.userstory.activity.OneByOneDetailActivity;
import com.talrivan.newaction.userstory.datavo.OneByOneListVO;
import com.talrivan.newaction.userstory.datavo.TempRoleVO;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class OneByOneListAdapter extends CommonAdapter<OneByOneListVO> {
    public OneByOneListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, OneByOneListVO value) {
        RecyclerView rcsRoles = (RecyclerView) holder.getView(R.id.roleList);
        // A fresh inner adapter is made on each bind and reads the roles from the bound value,
        // casting each role to TempRoleVO.
        rcsRoles.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_one_by_one_role, parent, false);
                return new RecyclerAdapter.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView ivAvatar = holder.itemView.findViewById(R.id.user_avatar_l);
                Glide.with(mContext).load(((TempRoleVO) value.getRoles().get(position)).getRoleAvatar()).apply(new RequestOptions().dontAnimate()).into(ivAvatar);
                TextView tvRoleName = holder.itemView.findViewById(R.id.role_name_l);
                tvRoleName.setText(((TempRoleVO) value.getRoles().get(position)).getRoleName());
            }

            @Override
            public int getItemCount() {
                return value.getRoles().size();
            }
        });
        holder.setText(R.id.tv_content, value.getTitle());
        holder.setText(R.id.tv_time, value.getLastUpdatedTime());
        holder.setText(R.id.tv_action_name, value.getActionName());
        // Returns false, so the RecyclerView still gets the events and can scroll.
        rcsRoles.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                //保存ACTION_DOWN时的坐标
                scrollX = motionEvent.getX();
                scrollY = motionEvent.getY();
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                float mX = motionEvent.getX();
                float mY = motionEvent.getY();
                //当ACTION_DOWN和ACTION_UP时的坐标差大于5或小于-5时，视为移动，不允许跳转
                if (view.getId() != 0 && (Math.abs(scrollX - mX) <= 5 && Math.abs(scrollY - mY) <= 5)) {
                    Intent intent = new Intent(mContext, OneByOneDetailActivity.class);
                    intent.putExtra("oneByOneId", value.getId());
                    mContext.startActivity(intent);
                }
            }
            return false;
        });
    }

    //对scrollView滑动与item的点击冲突判断的模拟坐标
    float scrollX = 0;
    /**
     * Shared by every row's listener: each ACTION_DOWN overwrites them and the next ACTION_UP
     * reads them.
     */
    float scrollY = 0;
}
