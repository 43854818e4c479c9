/*
 * Inflates one layout for every item and hands each position's data to its holder for display.
 * addDatas replaces the whole list and redraws all rows, so it serves full refreshes rather than
 * appends.
 */
package com.talrivan.newaction.vip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.vip.view.ItemVipSpecialHolder;
import com.talrivan.newaction.vip.vo.VipSpecialVo;

import java.util.ArrayList;
import java.util.List;

public class VipSpecialListAdapter extends RecyclerView.Adapter<ItemVipSpecialHolder> {
    private final int layout;
    private final Context context;
    private final List<VipSpecialVo> dataList;

    public VipSpecialListAdapter(Context context, int layout) {
        this.layout = layout;
        this.context = context;
        dataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public ItemVipSpecialHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The trailing braces create an anonymous subclass of the holder. Inflating with a null
        // parent means the layout parameters on the layout's root are not applied.
        return new ItemVipSpecialHolder(LayoutInflater.from(context).inflate(layout,null)){};
    }

    @Override
    public void onBindViewHolder(@NonNull ItemVipSpecialHolder holder, int position) {
        holder.setShow(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void addDatas(List<VipSpecialVo> datas) {
        // Clearing before adding makes each call replace the previous contents instead of
        // appending to them.
        dataList.clear();
        dataList.addAll(datas);
        notifyDataSetChanged();
    }

}
