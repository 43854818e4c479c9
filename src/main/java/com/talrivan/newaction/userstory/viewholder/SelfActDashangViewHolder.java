/*
 * Shows the tipping section: a count line, a divider and a grid of tippers. setShow copies the
 * given tippings into mTippings, the list its UserDaShangListAdapter was built on, then notifies
 * the adapter so the grid redraws.
 */
package com.talrivan.newaction.userstory.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.userstory.SelfActTippings;
import com.talrivan.newaction.userstory.adapter.UserDaShangListAdapter;
import com.talrivan.newaction.widget.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

public class SelfActDashangViewHolder extends RecyclerView.ViewHolder {

    private final TextView tvDashangCount;
    private final ExpandGridView gridDashang;
    private final View view_divider_self_act_ds;

    private final List<SelfActTippings> mTippings = new ArrayList<>();
    private final UserDaShangListAdapter daShangListAdapter;

    public SelfActDashangViewHolder(View itemView) {
        super(itemView);

        tvDashangCount = itemView.findViewById(R.id.tv_dashang_count);
        gridDashang = itemView.findViewById(R.id.grid_dashang);
        view_divider_self_act_ds = itemView.findViewById(R.id.view_divider_self_act_ds);

        daShangListAdapter = new UserDaShangListAdapter(itemView.getContext(),mTippings);

        gridDashang.setAdapter(daShangListAdapter);
    }

    public void setShow(List<SelfActTippings> tippings){
        // Null and empty are treated alike, and 5 tippings give "5人打赏".
        tvDashangCount.setText(tippings == null || tippings.isEmpty() ? "还没有人打赏" : tippings.size() + "人打赏");

        // In the empty case the grid, count and divider are all set to GONE, so the section takes
        // no space.
        gridDashang.setVisibility(tippings == null || tippings.isEmpty() ? View.GONE:View.VISIBLE);
        tvDashangCount.setVisibility(tippings == null || tippings.isEmpty() ? View.GONE:View.VISIBLE);
        view_divider_self_act_ds.setVisibility(tippings == null || tippings.isEmpty() ? View.GONE:View.VISIBLE);


        // Refilled in place rather than replaced, because the adapter was constructed with this
        // list object.
        mTippings.clear();
        if (tippings != null) {
            mTippings.addAll(tippings);
        }
        daShangListAdapter.notifyDataSetChanged();
    }

}
