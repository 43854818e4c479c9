/*
 * Drives a detail screen for a self-act post: a RecyclerView of the post and its comments, a
 * toolbar with like, tip and comment buttons, and a comment bar with an emoji panel and a send
 * button. Button clicks go out through OnSelfActDetailViewListener. Taps on the root, the feed
 * content, the tip row or a comment close the emoji panel and the keyboard. setShowAndHideAnimate
 * swaps the toolbar for the comment bar and opens the keyboard, and updateUIWhenKeyBoardHide swaps
 * them back. updateShow must run before scrollToBottom, because updateShow creates the adapter.
 */
package com.talrivan.newaction.userstory.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.selfact.view.CommonEmojiView;
import com.talrivan.newaction.userstory.SelfActComment;
import com.talrivan.newaction.userstory.SelfActDetailVo;
import com.talrivan.newaction.userstory.adapter.SelfActDetailAdapter;
import com.talrivan.newaction.userstory.viewmodel.SelfActDetailViewModel;

import tech.selretra.action.R;

public class SelfActDetailView extends BaseView implements SelfActDetailAdapter.OnSelfActDetailAdapterListener {

    private final RecyclerView rv_self_act_detail;

    private final ViewGroup toolbar_layout;
    private final ViewGroup btn_like_self_act;
    private final TextView likes_text;
    private final ImageView likes_icon;
    private final ViewGroup btn_dashang;
    private final ViewGroup btn_comment;


    private final ViewGroup comment_layout;
    private final EditText et_comment;
    private final CommonEmojiView emojiView;
    private final ImageView ic_expression_or_keyboard;
    private final ImageView send;

    /**
     * Set by updateShow and null until then, as is adapter.
     */
    private SelfActDetailViewModel viewModel;
    private SelfActDetailAdapter adapter;

    private final Context context;

    private OnSelfActDetailViewListener listener;

    public SelfActDetailView(Context context) {
        super(context);

        this.context = context;
        rv_self_act_detail = (RecyclerView) findViewById(R.id.rv_self_act_detail);
        rv_self_act_detail.setLayoutManager(new LinearLayoutManager(context));

        btn_like_self_act = (ViewGroup) findViewById(R.id.btn_like_self_act);
        likes_text = (TextView) findViewById(R.id.like_text);
        likes_icon = (ImageView) findViewById(R.id.likes_icon);

        btn_dashang = (ViewGroup) findViewById(R.id.btn_dashang_self_act);
        btn_comment = (ViewGroup) findViewById(R.id.btn_comment_self_act);

        btn_like_self_act.setOnClickListener(this);
        btn_dashang.setOnClickListener(this);
        btn_comment.setOnClickListener(this);

        toolbar_layout = (ViewGroup) findViewById(R.id.toolbar_layout);
        comment_layout = (ViewGroup) findViewById(R.id.comment_layout);
        et_comment = (EditText) findViewById(R.id.et_comment);
        et_comment.setOnClickListener(this);
        emojiView = new CommonEmojiView(context);
        ic_expression_or_keyboard = (ImageView) findViewById(R.id.expression_or_keyboard);
        ic_expression_or_keyboard.setOnClickListener(this);

        // Ties the emoji panel to the comment box and to the toggle icon.
        emojiView.initExPressionLayout(et_comment, ic_expression_or_keyboard);
        // A tap on empty space closes both the emoji panel and the soft keyboard.
        findViewById(R.id.view_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideExpression();
                hideKeyboard(et_comment);
            }
        });
        send = (ImageView) findViewById(R.id.send);
        send.setOnClickListener(this);
    }

    public void updateShow(SelfActDetailViewModel viewModel) {
        this.viewModel = viewModel;
        SelfActDetailVo selfActDetailVo = viewModel.getSelfActDetailVo();
        // A new adapter is built on every call from the current detail object, and this view
        // becomes its listener for content, tip and comment taps.
        adapter = new SelfActDetailAdapter(context, selfActDetailVo);
        rv_self_act_detail.setAdapter(adapter);
        adapter.setListener(this);
        updateLikeUI(this.viewModel);
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() guards the call, so nothing happens when no view holds the input method.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }

    }

    public void setListener(OnSelfActDetailViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // With no listener set, every branch below is skipped, including the emoji toggle and the
        // focus handling of the text box.
        if (listener == null) {
            return;
        }

        if (v == btn_like_self_act) {
            listener.onLikeClick();
            return;
        }

        if (v == btn_dashang) {
            listener.onDaShangClick();
            return;
        }

        if (v == btn_comment) {
            listener.onCommentClick();
            return;
        }

        if (v == ic_expression_or_keyboard) {
            expressionAndKeyBoard();
            return;
        }

        // Tapping the text box only closes the emoji panel, and nothing is sent to the listener.
        if (v == et_comment) {
            hideExpression();
            return;
        }

        if (v == send) {
            listener.onPostComment();
            return;
        }
    }

    public void updateLikeUI(SelfActDetailViewModel viewModel) {
        // Concatenating with "" turns the count into text, so 12 likes shows "12"; islike picks
        // the checked or the normal icon.
        likes_text.setText("" + viewModel.getSelfActDetailVo().feedLikeCount);
        likes_icon.setImageResource(viewModel.getSelfActDetailVo().islike ? R.drawable.icon_like_checked : R.drawable.icon_like_normal);
    }

    public interface OnSelfActDetailViewListener {

        void onLikeClick();

        void onDaShangClick();

        void onCommentClick(); //评论按钮

        void onPostComment(); //发布评论

        void onCommentContentClick(SelfActComment comment);  //评论内容

    }

    private void hideExpression() {
        emojiView.hide();
    }

    private void expressionAndKeyBoard() {
        emojiView.showExpression();
    }

    public void setShowAndHideAnimate() {
        // The toolbar leaves with the exit animation while the comment bar enters with the enter
        // animation.
        toolbar_layout.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.animate_exit);
        toolbar_layout.setAnimation(animation);

        comment_layout.setVisibility(View.VISIBLE);
        animation = AnimationUtils.loadAnimation(context, R.anim.animate_enter);
        comment_layout.setAnimation(animation);

        // Focus and the forced keyboard wait 450 ms, so they come after the layout swap has
        // started animating.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_comment.requestFocus();
                et_comment.setFocusableInTouchMode(true);
                showKeyBoard();
            }
        }, 450);
    }

    public void showKeyBoard() {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
    }

    public void updateUIWhenKeyBoardHide() {
        // The toolbar returns only when the emoji panel is gone, so the comment bar stays in place
        // while the panel is open.
        if (emojiView.emoji_layout.getVisibility() == View.GONE) {
            toolbar_layout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.animate_enter);
            toolbar_layout.setAnimation(animation);

            comment_layout.setVisibility(View.GONE);
            animation = AnimationUtils.loadAnimation(context, R.anim.animate_exit);
            comment_layout.setAnimation(animation);
        }
    }

    public void updateUIWhenKeyBoardShow() {

    }

    @Override
    public void onFeedContentClick() {
        hideExpression();
        hideKeyboard(et_comment);
    }

    @Override
    public void onDashangClick() {
        hideExpression();
        hideKeyboard(et_comment);
    }

    @Override
    public void onCommentContentClick(SelfActComment comment) {
        hideExpression();
        hideKeyboard(et_comment);
        if (listener != null) {
            listener.onCommentContentClick(comment);
        }
    }

    public String getComment() {
        return et_comment.getText().toString();
    }

    public void hideKeyboardAndExpression() {
        // Also clears the typed text, so getComment returns an empty string afterwards.
        et_comment.setText(null);
        hideExpression();
        hideKeyboard(et_comment);
    }

    public void scrollToBottom() {
        // After 200 ms, scrolls smoothly to the last item at index getItemCount() - 1, so with 10
        // items that is position 9.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rv_self_act_detail.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        }, 200);
    }

    public void showKeyBoardForReply(SelfActComment comment) {
        // The hint reads "回复 " followed by the commenter's nickname, and then the comment bar
        // slides in with the keyboard.
        et_comment.setHint("回复 " + comment.member_nickname);
        setShowAndHideAnimate();
    }

    public String getEditTextHint() {
        // Returns whatever setHint last stored, such as the reply hint from showKeyBoardForReply.
        return et_comment.getHint().toString();
    }

    public void setEditTextHint(String hint) {
        et_comment.setHint(hint);
    }
}
