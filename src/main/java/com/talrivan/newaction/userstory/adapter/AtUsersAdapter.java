/*
 * Shows a RecyclerView list of users from the caller's UserInfoVo list, each row filled with
 * avatar, nickname, user number and a word-count label. Every row shows its delete-mention
 * control, and a tap on it hands that row's user to the InputOneByOneListener given through
 * setInputOneByOneListener. With no listener set, the tap does nothing.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.appstart.datamodel.UserInfoVo;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.userstory.view.InputOneByOneView;

import java.util.List;

import tech.selretra.action.R;

public class AtUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Kept as the caller passed it, so edits the caller makes to this list appear on the next bind
     * once the adapter is notified.
     */
    private final List<UserInfoVo> dataList;
    private InputOneByOneView.InputOneByOneListener listener;

    public AtUsersAdapter(Context context, List<UserInfoVo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_all_user, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used; views are
        // looked up again with findViewById on every bind instead of being cached.
        return new RecyclerView.ViewHolder(view) {

        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserInfoVo userInfo = dataList.get(position);

        ClickableAvatarView avatarView = holder.itemView.findViewById(R.id.avatar);
        avatarView.loadWithGlide(userInfo.avatar,(int)userInfo.id);

        TextView tvNickname = holder.itemView.findViewById(R.id.tv_nickname);
        TextView tvUserno = holder.itemView.findViewById(R.id.tv_userno);
        TextView tvPlaywordcount = holder.itemView.findViewById(R.id.tv_playwordcount);
        tvNickname.setText(userInfo.nickname);
        tvUserno.setText(userInfo.userno);
        tvPlaywordcount.setText("对戏字数:" + userInfo.playwordcount + "字");
        ViewGroup atView = holder.itemView.findViewById(R.id.layout_delete_at);
        // Set visible on every bind so a recycled row always shows the control, whatever state it
        // held before.
        atView.setVisibility(View.VISIBLE);
        // The listener field is read when the tap happens, so a listener set after binding still
        // gets the call.
        atView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteAt(userInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setInputOneByOneListener(InputOneByOneView.InputOneByOneListener listener) {
        this.listener = listener;
    }
}
