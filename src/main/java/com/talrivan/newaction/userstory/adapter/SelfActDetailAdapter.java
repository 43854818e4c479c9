/*
 * Shows a detail screen as a RecyclerView with exactly three rows taken from one SelfActDetailVo:
 * position 0 is the feed content, 1 the tipping list and 2 the comment list. getItemViewType maps
 * each position to a SelfActViewType value. onCreateViewHolder picks the matching holder and
 * layout, and onBindViewHolder hands each holder its part of the detail object. Clicks go to one
 * OnSelfActDetailAdapterListener, set through setListener.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.userstory.SelfActComment;
import com.talrivan.newaction.userstory.SelfActDetailVo;
import com.talrivan.newaction.userstory.viewholder.SelfActCommentViewHolder;
import com.talrivan.newaction.userstory.viewholder.SelfActDashangViewHolder;
import com.talrivan.newaction.userstory.viewholder.SelfActFeedContentViewHolder;

import tech.selretra.action.R;

/**
 * 自戏详情
 */
public class SelfActDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final SelfActDetailVo detailVo;
    private final LayoutInflater inflater;

    private OnSelfActDetailAdapterListener listener;

    public SelfActDetailAdapter(Context context, SelfActDetailVo selfActDetailVo) {
        this.context = context;
        this.detailVo = selfActDetailVo;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than those of 自戏内容 and 打赏列表 falls through to a comment holder.
        if (viewType == SelfActViewType.自戏内容.viewType) {
            return new SelfActFeedContentViewHolder(inflater.inflate(R.layout.item_self_act_feed_content, parent, false));
        } else if (viewType == SelfActViewType.打赏列表.viewType) {
            return new SelfActDashangViewHolder(inflater.inflate(R.layout.item_self_dashang, parent, false));
        } else {
            return new SelfActCommentViewHolder(inflater.inflate(R.layout.item_self_act_comment, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == SelfActViewType.自戏内容.viewType) {
            SelfActFeedContentViewHolder holder1 = (SelfActFeedContentViewHolder) holder;
            holder1.setShow(detailVo.feed);
            // The click handler reads the listener field when tapped, so a listener set after
            // binding still receives onFeedContentClick.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFeedContentClick();
                    }
                }
            });
        } else if (viewType == SelfActViewType.打赏列表.viewType) {
            SelfActDashangViewHolder holder1 = (SelfActDashangViewHolder) holder;
            holder1.setShow(detailVo.tippings);
            // The tipping row reports onDashangClick.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDashangClick();
                    }
                }
            });
        } else if (viewType == SelfActViewType.评论列表.viewType){
            SelfActCommentViewHolder holder1 = (SelfActCommentViewHolder) holder;
            // The comment holder gets the listener value current at bind time, so a listener set
            // later reaches it only after this row is bound again. The feed and tipping rows read
            // the listener at tap time instead.
            holder1.setListener(listener);
            holder1.setShow(detailVo.comments);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions beyond 1 all map to the comment type, which with the fixed count of three
        // means only position 2.
        if (position == 0) {
            return SelfActViewType.自戏内容.viewType;
        } else if (position == 1){
            return SelfActViewType.打赏列表.viewType;
        } else {
            return SelfActViewType.评论列表.viewType;
        }
    }

    public enum SelfActViewType {
        自戏内容(0), 打赏列表(1), 评论列表(2);
        /**
         * getItemViewType returns these values and the create and bind methods compare against
         * them, so they must stay distinct.
         */
        public int viewType;

        SelfActViewType(int viewType) {
            this.viewType = viewType;
        }
    }

    public void setListener(OnSelfActDetailAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at three whatever the detail object holds, so each of the three
        // sections always gets a row.
        return 3;
    }

    public interface OnSelfActDetailAdapterListener {
        void onFeedContentClick();
        void onCommentContentClick(SelfActComment selfActComment);
        void onDashangClick();
    }
}
