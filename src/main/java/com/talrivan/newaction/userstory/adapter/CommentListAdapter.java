/*
 * Binds SelfActComment entries into CommentListViewHolder rows, with the holder's setShow drawing
 * each comment. A tap anywhere on a row passes that comment to the SelfActDetailAdapter listener
 * set through setListener, and is ignored while no listener is set.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.userstory.SelfActComment;
import com.talrivan.newaction.userstory.viewholder.CommentListViewHolder;

import java.util.List;

import tech.selretra.action.R;

public class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final List<SelfActComment> commentList;
    private final Context context;
    private SelfActDetailAdapter.OnSelfActDetailAdapterListener listener;

    public CommentListAdapter(Context context, List<SelfActComment> commentList) {
        this.commentList = commentList;
        this.context = context;
        // Built once from the context and reused for every row this adapter inflates.
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new CommentListViewHolder(inflater.inflate(R.layout.item_comment_list, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates CommentListViewHolder.
        CommentListViewHolder viewHolder = (CommentListViewHolder) holder;

        SelfActComment comment = commentList.get(position);
        viewHolder.setShow(comment);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The comment is fetched again by the position captured at bind time when the
                    // tap happens, rather than by reusing the local comment variable.
                    listener.onCommentContentClick(commentList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    public void setListener(SelfActDetailAdapter.OnSelfActDetailAdapterListener listener) {
        this.listener = listener;
    }
}
