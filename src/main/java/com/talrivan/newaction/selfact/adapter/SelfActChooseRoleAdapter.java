/*
 * Binds a caller-owned role list to RecyclerView rows: each row inflates item_self_act_choose_role
 * into a SelfActChooseRoleViewHolder, which receives the current selection listener and the
 * SelfActChooseRoleVo at its position.
 */
package com.talrivan.newaction.selfact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.selfact.view.SelfActChooseRoleView;
import com.talrivan.newaction.selfact.viewholder.SelfActChooseRoleViewHolder;
import com.talrivan.newaction.selfact.vo.SelfActChooseRoleVo;

import java.util.List;

import tech.selretra.action.R;

public class SelfActChooseRoleAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Kept by reference rather than copied, because the owning view clears and refills this same
     * list before calling notifyDataSetChanged, so the row count follows it.
     */
    private final List<SelfActChooseRoleVo> roleVoList;
    private SelfActChooseRoleView.OnSelfActChooseListener listener;

    public SelfActChooseRoleAdapter(Context context, List<SelfActChooseRoleVo> roleVoList) {
        this.context = context;
        this.roleVoList = roleVoList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelfActChooseRoleViewHolder(inflater.inflate(R.layout.item_self_act_choose_role,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelfActChooseRoleViewHolder viewHolder = (SelfActChooseRoleViewHolder) holder;
        // Handed over on every bind, so a listener set later reaches a row only once that row is
        // bound again.
        viewHolder.setListener(listener);
        SelfActChooseRoleVo vo = roleVoList.get(position);

        viewHolder.setShow(vo);
    }

    @Override
    public int getItemCount() {
        return roleVoList.size();
    }

    public void setListener(SelfActChooseRoleView.OnSelfActChooseListener listener) {
        this.listener = listener;
    }
}
