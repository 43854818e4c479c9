/*
 * Shows category rows from a caller-owned list and lets one be chosen at a time. A row click
 * clears the checked flag on every model, sets it on the tapped one, redraws all rows and then
 * reports the chosen CateGoryModel to the listener.
 */
package com.talrivan.newaction.selfact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.selfact.view.SelfActChooseRoleView;
import com.talrivan.newaction.selfact.viewholder.SelfActChooseRoleCategoryViewHolder;

import java.util.List;

import tech.selretra.action.R;

public class SelfActChooseRoleCategoryAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<CateGoryModel> roleCategoryVoList;
    private SelfActChooseRoleView.OnSelfActChooseListener listener;

    public SelfActChooseRoleCategoryAdapter(Context context, List<CateGoryModel> roleCategoryVoList) {
        this.context = context;
        this.roleCategoryVoList = roleCategoryVoList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelfActChooseRoleCategoryViewHolder(inflater.inflate(R.layout.item_self_act_choose_category,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CateGoryModel cateGoryModel = roleCategoryVoList.get(position);

        SelfActChooseRoleCategoryViewHolder viewHolder = (SelfActChooseRoleCategoryViewHolder) holder;
        viewHolder.setShow(cateGoryModel);
        // The click handler is re-attached at each bind and captures the model at that position,
        // so a recycled row always acts on the model it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already checked does nothing, so the listener fires only
                // when the choice actually changes.
                if (!cateGoryModel.isChecked()) {

                    for (CateGoryModel model : roleCategoryVoList) {
                        model.setChecked(false);
                    }
                    cateGoryModel.setChecked(true);
                    // A full refresh is needed because the previously checked row, wherever it
                    // sits, must be redrawn unchecked; e.g. with row 0 checked, tapping row 3
                    // changes both rows.
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onCategoryChanged(cateGoryModel);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return roleCategoryVoList.size();
    }

    public void setListener(SelfActChooseRoleView.OnSelfActChooseListener listener) {
        this.listener = listener;
    }
}
