/*
 * Shows the comment section of a detail screen: a count line and a nested vertical list of
 * comments. The holder owns commentList, which its CommentListAdapter was built on. setShow
 * refills that same list in place and notifies the adapter instead of creating a new adapter.
 * setListener passes the detail-screen listener down to the nested adapter.
 */
package com.talrivan.newaction.userstory.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.userstory.SelfActComment;
import com.talrivan.newaction.userstory.adapter.CommentListAdapter;
import com.talrivan.newaction.userstory.adapter.SelfActDetailAdapter;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

public class SelfActCommentViewHolder extends RecyclerView.ViewHolder {

    private final TextView tv_comment_count;
    private final RecyclerView rv_comment_list;
    private SelfActDetailAdapter.OnSelfActDetailAdapterListener listener;

    /**
     * Handed to the adapter in the constructor, so setShow clears and refills it rather than
     * assigning a new list.
     */
    private final List<SelfActComment> commentList = new ArrayList<>();
    private final CommentListAdapter adapter;

    public SelfActCommentViewHolder(View itemView) {
        super(itemView);

        tv_comment_count = itemView.findViewById(R.id.tv_comment_count);
        rv_comment_list = itemView.findViewById(R.id.rv_comment_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        rv_comment_list.setLayoutManager(layoutManager);
        adapter = new CommentListAdapter(itemView.getContext(),commentList);
        rv_comment_list.setAdapter(adapter);
    }

    public void setShow(List<SelfActComment> comments){
        // Null and empty both count as no comments, and with 3 comments the label reads "3条评论". In
        // the empty case the label and the list are both set to GONE.
        tv_comment_count.setText(comments == null || comments.isEmpty() ? "还没有评论" : comments.size() + "条评论");

        rv_comment_list.setVisibility(comments == null || comments.isEmpty() ? View.GONE:View.VISIBLE);
        tv_comment_count.setVisibility(comments == null || comments.isEmpty() ? View.GONE:View.VISIBLE);


        commentList.clear();
        if (comments != null) {
            commentList.addAll(comments);
        }
        // notifyDataSetChanged redraws the whole nested list, which fits a full clear-and-refill.
        adapter.notifyDataSetChanged();
    }

    public void setListener(SelfActDetailAdapter.OnSelfActDetailAdapterListener listener){
        this.listener = listener;
        adapter.setListener(listener);
    }


}
