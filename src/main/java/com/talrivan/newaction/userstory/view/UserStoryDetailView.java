/*
 * Builds a story detail screen around one ListView: a divider and the cast header go in as list
 * headers, the story's messages are the list items, and a likes block plus a tipping-and-comments
 * block follow as footers. A comment bar with an emoji panel sits below the list. setShow fills
 * every part from a UserStoryDetailVo and keeps it in mDetailVo, which later clicks and refresh
 * calls read. Taps are routed through onClick to a single OnUserStoryDetailViewOnClickListener,
 * which does the actual work. The host then reports results back through refreshUIWhenLikeUpdate,
 * setShowFocusStatus and the comment-bar methods. Lists handed to adapters are cleared and
 * refilled in place and never replaced, so each adapter keeps seeing the same instance.
 */
package com.talrivan.newaction.userstory.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.widgets.BadgeLayout;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.commons.widgets.GenderImageView;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.selfact.view.CommonEmojiView;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.userinfo.datamodel.BadgeVo;
import com.talrivan.newaction.userstory.SelfActComment;
import com.talrivan.newaction.userstory.SelfActTippings;
import com.talrivan.newaction.userstory.adapter.CommentListAdapter;
import com.talrivan.newaction.userstory.adapter.SelfActDetailAdapter;
import com.talrivan.newaction.userstory.adapter.UserDaShangListAdapter;
import com.talrivan.newaction.userstory.adapter.UserStoryLikeListAdapter;
import com.talrivan.newaction.userstory.adapter.UserStoryMessageListAdapter;
import com.talrivan.newaction.userstory.datavo.DramaStoryDevoterVo;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;
import com.talrivan.newaction.userstory.datavo.UserStoryDetailVo;
import com.talrivan.newaction.userstory.datavo.UserStoryLikesVo;
import com.talrivan.newaction.widget.ExpandGridView;
import com.talrivan.newaction.widget.lximage.photoview.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

/**
 * 剧情详情
 */
public class UserStoryDetailView extends BaseView {


    /**
     * Holds the messages parsed in setShow. The same instance goes to the message adapter and to
     * onShareStory, so it is refilled rather than reassigned.
     */
    private final List<ActionMessage> actionMessageList = new ArrayList<>();
    /**
     * Backing list of daShangListAdapter. updateDSAndCommentUI changes it in place and then
     * notifies the adapter.
     */
    private final List<SelfActTippings> mTippings = new ArrayList<>();
    /**
     * Reassigned in the constructor before CommentListAdapter is built. From then on the adapter
     * and updateDSAndCommentUI share that instance.
     */
    private List<SelfActComment> commentList = new ArrayList<>();
    /**
     * Stays null until setShow runs. updateHideStatus returns early while it is null, and onClick,
     * setShowFocusStatus and the avatar listeners read it.
     */
    public UserStoryDetailVo mDetailVo;

    /**
     * Local like flag seeded from storyVo.like. onClick flips it between 0 and 1 before telling
     * the listener, so two quick taps send 1 and then 0.
     */
    private int mLike;
    private UserStoryDataVo storyDataVo;

    private OnUserStoryDetailViewOnClickListener listener;
    /**
     * Field initializers run after super(context) returns and before the constructor body. This
     * lookup therefore relies on BaseView's constructor having already set up a layout that
     * contains share_listview.
     */
    public ListView share_listview= findViewById(R.id.share_listview);
    public ClickableAvatarView user_avatar;
    protected TextView actionTrueName;
    protected TextView usernameL, usernameR, rolenameL, rolenameR;
    protected ClickableAvatarView usericonL, usericonR, roleiconL, roleiconR;
    protected TextView actionName;
    private final TextView tv_cancel_anonymous_l;
    private final TextView tv_cancel_anonymous_r;
    private final ViewGroup btn_play_story;
    private final ViewGroup btn_dashang_story;
    private final ViewGroup btn_share_story;
    public TextView tv_id;
    public Button btn_focus;
    public TextView tv_fans_count;
    protected TextView actionDesc;
    protected TextView tv_drama_adder;
    private final GenderImageView icon_gender;
    private final BadgeLayout layout_badges;
    private final ViewGroup btn_like_story;
    private final TextView like_text;
    private final ImageView likes_icon;
    private final GridView grid_likes;
    private final TextView tv_likes_count;
    private final TextView tv_likes_empty;
    /**
     * Backing list of likeListAdapter, shared with updateLikeViewStatus and
     * updateLikesShowAndGone, which read its size for the count text.
     */
    private final List<UserStoryLikesVo> likesVoList;
    private final UserStoryLikeListAdapter likeListAdapter;
    private final TextView tvDashangCount;
    private final TextView tvCommentCount;
    private final View view_divider_story_ds;
    private final ExpandGridView gridDashang;
    private final RecyclerView rvCommentList;
    private final UserDaShangListAdapter daShangListAdapter;
    private final CommentListAdapter commentAdpter;
    private final UserStoryMessageListAdapter adapter;
    private final ViewGroup btn_comment;
    private final ViewGroup toolbar_layout;
    private final ViewGroup comment_layout;
    private final EditText et_comment;
    private final CommonEmojiView emojiView;
    private final ImageView ic_expression_or_keyboard;
    private final ImageView send;

    /**
     * Views looked up on this view come from BaseView's layout; views looked up on mHeadView2,
     * mHeadView3 and mHeadView4 come from the separately inflated pieces. All headers and footers
     * are attached before share_listview.setAdapter, which ListView requires on older Android
     * versions.
     */
    public UserStoryDetailView(Context context) {
        super(context);

        // Reuses the message-item layout as a text block: its actor row, text row and timestamp
        // are hidden, leaving only drama_content and drama_adder in use.
        View mHeadView = LayoutInflater.from(context).inflate(R.layout.item_drama_message, null);
        RelativeLayout drama_actor_layout = mHeadView.findViewById(R.id.drama_actor_layout);
        LinearLayout drama_actor_text = mHeadView.findViewById(R.id.drama_actor_text);
        drama_actor_layout.setVisibility(View.GONE);
        drama_actor_text.setVisibility(View.GONE);
        TextView timestamp = mHeadView.findViewById(R.id.timestamp);
        timestamp.setVisibility(View.GONE);


        View mHeadView2 = LayoutInflater.from(context).inflate(R.layout.item_drama_top_new, null);
        View divider = LayoutInflater.from(context).inflate(R.layout.view_chat_divider, null);

        user_avatar = findViewById(R.id.title_image);

        actionTrueName = mHeadView2.findViewById(R.id.action_name_true);
        actionTrueName.setVisibility(View.VISIBLE);
        actionTrueName.setOnClickListener(this);
        usernameL = mHeadView2.findViewById(R.id.user_nickname_l);
        usernameR = mHeadView2.findViewById(R.id.user_nickname_r);
        rolenameL = mHeadView2.findViewById(R.id.role_name_l);
        rolenameR = mHeadView2.findViewById(R.id.role_name_r);
        usericonL = mHeadView2.findViewById(R.id.user_avatar_l);
        usericonR = mHeadView2.findViewById(R.id.user_avatar_r);
        roleiconL = mHeadView2.findViewById(R.id.role_avatar_l);
        roleiconR = mHeadView2.findViewById(R.id.role_avatar_r);
        actionName = mHeadView2.findViewById(R.id.action_name);


        // Both cancel-anonymous labels go through onClick, which forwards mDetailVo to hidePlayer.
        // updateHideStatus decides which label is visible.
        tv_cancel_anonymous_l = mHeadView2.findViewById(R.id.tv_cancel_anonymous_l);
        tv_cancel_anonymous_l.setOnClickListener(this);
        tv_cancel_anonymous_r = mHeadView2.findViewById(R.id.tv_cancel_anonymous_r);
        tv_cancel_anonymous_r.setOnClickListener(this);

        btn_play_story = findViewById(R.id.btn_play_story);
        btn_play_story.setOnClickListener(this);
        btn_dashang_story = findViewById(R.id.btn_dashang_story);
        btn_dashang_story.setOnClickListener(this);
        btn_share_story = findViewById(R.id.btn_share_story);
        btn_share_story.setOnClickListener(this);

        tv_id = findViewById(R.id.tv_id);
        btn_focus = findViewById(R.id.btn_focus);
        btn_focus.setOnClickListener(this);
        tv_fans_count = findViewById(R.id.tv_fans_count);

        actionDesc = mHeadView.findViewById(R.id.drama_content);
        tv_drama_adder = mHeadView.findViewById(R.id.drama_adder);
        icon_gender = findViewById(R.id.icon_gender);
        layout_badges = findViewById(R.id.layout_badges);

        btn_like_story = findViewById(R.id.btn_like_story);
        like_text = findViewById(R.id.like_text);
        likes_icon = findViewById(R.id.likes_icon);
        btn_like_story.setOnClickListener(this);

        View mHeadView3 = LayoutInflater.from(context).inflate(R.layout.user_story_likes_item, null);
        grid_likes = mHeadView3.findViewById(R.id.grid_likes);
        tv_likes_count = mHeadView3.findViewById(R.id.tv_likes_count);
        tv_likes_empty = mHeadView3.findViewById(R.id.tv_likes_empty);
        likesVoList = new ArrayList<>();
        likeListAdapter = new UserStoryLikeListAdapter(context, likesVoList);
        grid_likes.setAdapter(likeListAdapter);


        // ListView shows headers in the order they are added, then the adapter items, then footers
        // in order. The result is divider, cast header, messages, likes block,
        // tipping-and-comments block.
        mHeadView.setBackgroundColor(context.getResources().getColor(R.color.color_background));
        share_listview.addHeaderView(divider);
        share_listview.addHeaderView(mHeadView2);
        share_listview.addFooterView(mHeadView3);

        View mHeadView4 = LayoutInflater.from(context).inflate(R.layout.user_story_ds_and_comment_item, null);
        tvDashangCount = mHeadView4.findViewById(R.id.tv_dashang_count);
        tvCommentCount = mHeadView4.findViewById(R.id.tv_comment_count);
        view_divider_story_ds = mHeadView4.findViewById(R.id.view_divider_story_ds);
        gridDashang = mHeadView4.findViewById(R.id.grid_dashang);
        rvCommentList = mHeadView4.findViewById(R.id.rv_comment_list);
        daShangListAdapter = new UserDaShangListAdapter(context, mTippings);
        gridDashang.setAdapter(daShangListAdapter);
        rvCommentList.setLayoutManager(new LinearLayoutManager(context));
        // The comment adapter is built on this fresh list, so this is the instance that is later
        // cleared and refilled.
        commentList = new ArrayList<>();
        commentAdpter = new CommentListAdapter(context, commentList);
        rvCommentList.setAdapter(commentAdpter);

        share_listview.addFooterView(mHeadView4);


        // The message adapter starts empty. refreshDramaUi hands it actionMessageList once setShow
        // has data.
        adapter = new UserStoryMessageListAdapter(context, new ArrayList<>(), 0, null);

        share_listview.setAdapter(adapter);

        btn_comment = findViewById(R.id.btn_comment_story);
        btn_comment.setOnClickListener(this);

        toolbar_layout = findViewById(R.id.toolbar_layout);
        comment_layout = findViewById(R.id.comment_layout);
        et_comment = findViewById(R.id.et_comment);
        et_comment.setOnClickListener(this);
        // The emoji panel is bound to the edit text and the toggle icon; expressionAndKeyBoard and
        // hideExpression only delegate to it.
        emojiView = new CommonEmojiView(context);
        ic_expression_or_keyboard = findViewById(R.id.expression_or_keyboard);
        ic_expression_or_keyboard.setOnClickListener(this);
        emojiView.initExPressionLayout(et_comment, ic_expression_or_keyboard);

        // Tapping the root area closes both the emoji panel and the soft keyboard.
        findViewById(R.id.view_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideExpression();
                hideKeyboard(et_comment);
            }
        });

        send = findViewById(R.id.send);
        send.setOnClickListener(this);

    }

    /**
     * mDetailVo must already be set, because updateHideStatus does nothing while it is null;
     * setShow assigns it first. The method fills the player slots, role names and avatars and the
     * titles, then passes the message list to the adapter.
     */
    private void refreshDramaUi(UserStoryDetailVo storyVo) {

        updateHideStatus(storyVo.ishide_name);

            rolenameL.setText(storyVo.role1_name);
            rolenameR.setText(storyVo.role2_name);

            // Glide.with throws when given a destroyed activity, so avatar loads are skipped once
            // the screen is gone.
            if (!ImageUtils.isDestroy(mActivity)) {
                Glide.with(mActivity)
                        .load(storyVo.getRole1_avatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(roleiconL);
                Glide.with(mActivity)
                        .load(storyVo.getRole2_avatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(roleiconR);
            }

        actionName.setText(storyVo.title);
        actionTrueName.setText(storyVo.action_name);
        // The content block shows the story title, not a separate description field.
        actionDesc.setText(storyVo.title);

        adapter.refreshShareList(actionMessageList);
    }


    /**
     * Used as the click action on a player's own avatar in updateHideStatus. Nothing happens when
     * no listener is set.
     */
    private void showHideDialog(UserStoryDetailVo storyVo) {
        if (listener != null) {
            listener.hidePlayer(storyVo);
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "". Either case clears the view instead of
     * leaving the text from an earlier story.
     */
    private void loadText(String text, TextView tv) {
        if (TextUtils.isEmpty(text)) {
            tv.setText("");
            return;
        }
        tv.setText(text);
    }

    /**
     * A null or empty URL shows a placeholder drawable. Otherwise the avatar view loads the URL
     * together with the player's user id.
     */
    private void loadIcon(String url, ClickableAvatarView iv, int user_id) {
        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(R.drawable.icon_recuiting_wait);
            return;
        }
        iv.load(url, user_id);
    }

    /**
     * Posted so it runs after the pending layout pass. ListView positions count header views, so
     * position 0 is the divider header.
     */
    public void setSelection(int position) {
        share_listview.post(new Runnable() {
            @Override
            public void run() {
                share_listview.setSelection(position);
            }
        });
    }

    /**
     * Main entry point for filling the screen. The order matters: mDetailVo is set before
     * refreshDramaUi reads it, and likesVoList is filled before updateLikeViewStatus and
     * updateLikesShowAndGone read its size. The ActionDetailModel built here goes to the message
     * adapter and is later passed to onShareStory.
     */
    public void setShow(UserStoryDetailVo storyVo) {
        mDetailVo = storyVo;
        ActionDetailModel actionDetailModel = new ActionDetailModel();
        actionDetailModel.setOppRolename(storyVo.getOppRoleName());
        actionDetailModel.setOppRoleAvatar(storyVo.getOppRoleAvatar());
        actionDetailModel.setOppUserId(storyVo.getOppUserId());
        actionDetailModel.setMeRoleAvatar(storyVo.getMeRoleAvatar());
        actionDetailModel.setMeRolename(storyVo.getMeRoleName());
        actionDetailModel.setActionName(storyVo.action_name);
        actionDetailModel.setMeUserName(storyVo.getMeUserName());
        actionDetailModel.setOppUserName(storyVo.getOppUserName());

        adapter.setAdder(storyVo.getAdder(), storyVo.getAdderId());
        adapter.setMeId(storyVo.getMeUserId());
        adapter.setActionDetailModel(actionDetailModel);
        mLike = storyVo.like;
        // For example, userno 1024 shows as "ID:1024". The fans line is built the same way, with a
        // prefix and a suffix around fanscount.
        tv_id.setText("ID:" + storyVo.userno);
        tv_fans_count.setText("粉丝:" + storyVo.fanscount + "人");
        // Clearing and refilling keeps the instance the message adapter and share callback already
        // hold.
        actionMessageList.clear();
        List<ActionMessage> messages = ActionMessage.parseFromUserStoryVo(storyVo.messages);
        actionMessageList.addAll(messages);

        refreshDramaUi(storyVo);

        //头部下边的内容
        likesVoList.clear();
        icon_gender.setShow(storyVo.usergender);
        // Badges are shown only when the list is non-null and non-empty, and the whole list is
        // passed to the badge layout.
        if (storyVo.userbadge != null && !storyVo.userbadge.isEmpty()) {
            List<BadgeVo> badgeList = new ArrayList<>();
            badgeList.add(storyVo.userbadge.get(0));
            if (!ImageUtils.isDestroy(mActivity)) {
                layout_badges.setShowForHori(storyVo.userbadge);
            }
        }

        // A null likes list counts as empty, so the like label and the likes block show their zero
        // state.
        List<UserStoryLikesVo> likeList = storyVo.likes == null ? new ArrayList<>() : storyVo.likes;
        likesVoList.addAll(likeList);
        updateLikeViewStatus(storyVo.hasLiked());

        updateDSAndCommentUI(storyVo);

        updateLikesShowAndGone();


        updateDramaStoryDevoterUi(storyVo.devoter);
        updateFocusBtnStatus(storyVo.hasFocused());
    }

    /**
     * Null and empty tipping lists are treated alike: the count label, grid and divider are all
     * hidden. With three tippings, the label reads "3" plus the suffix and all three views are
     * visible. The comment label and list hide the same way when there are no comments. Both lists
     * are refilled in place and their adapters notified.
     */
    private void updateDSAndCommentUI(UserStoryDetailVo storyVo) {
        tvDashangCount.setVisibility(storyVo.tippings == null || storyVo.tippings.isEmpty() ? View.GONE : View.VISIBLE);
        tvDashangCount.setText(storyVo.tippings == null || storyVo.tippings.isEmpty() ? "还没有人打赏" : storyVo.tippings.size() + "人打赏");
        tvCommentCount.setText(storyVo.comments == null || storyVo.comments.size() == 0 ? "还没有人评论" : storyVo.comments.size() + "条评论");
        gridDashang.setVisibility(storyVo.tippings == null || storyVo.tippings.isEmpty() ? View.GONE : View.VISIBLE);
        tvCommentCount.setVisibility(storyVo.comments == null || storyVo.comments.isEmpty() ? View.GONE : View.VISIBLE);
        view_divider_story_ds.setVisibility(storyVo.tippings == null || storyVo.tippings.isEmpty() ? View.GONE : View.VISIBLE);
        mTippings.clear();
        if (storyVo.tippings != null) {
            mTippings.addAll(storyVo.tippings);
        }
        daShangListAdapter.notifyDataSetChanged();
        rvCommentList.setVisibility(storyVo.comments == null || storyVo.comments.isEmpty() ? View.GONE : View.VISIBLE);
        commentList.clear();
        if (storyVo.comments != null) {
            commentList.addAll(storyVo.comments);
        }
        commentAdpter.notifyDataSetChanged();
    }

    /**
     * The like button shows the like count only when the user has liked the story; otherwise it
     * shows a fixed prompt. For example, liked with five entries in likesVoList gives "5" in the
     * theme color and the checked icon.
     */
    private void updateLikeViewStatus(boolean hasLiked) {
        like_text.setText(likesVoList.size() + "");
        like_text.setText(hasLiked ? likesVoList.size() + "" : "点赞");
        like_text.setTextColor(ContextCompat.getColor(mContext, hasLiked ? R.color.color_theme :
                R.color.font_color_gray_dark));
        likes_icon.setImageResource(hasLiked ? R.drawable.icon_like_checked :
                R.drawable.icon_like_normal);
    }
    /**
     * A missing devoter, or a devoter_id of 0, shows a fixed text and clears the click listener so
     * the link from an earlier call no longer applies. Otherwise, tapping the line opens
     * UserHomepageActivity with the devoter id under the "userid" extra.
     */
    private void updateDramaStoryDevoterUi(final DramaStoryDevoterVo devoter) {
        if (devoter == null || devoter.devoter_id == 0) {
            tv_drama_adder.setOnClickListener(null);
            tv_drama_adder.setText("Action!");
            return;
        }
        tv_drama_adder.setText("该剧情由戏友   " + devoter.devoter_name + "   提供");
        tv_drama_adder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, UserHomepageActivity.class);
                intent.putExtra("userid", devoter.devoter_id);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * With no likes, the empty hint replaces the grid and the header falls back to a string
     * resource. With two likes, the grid shows and the header reads "2" plus the suffix.
     */
    private void updateLikesShowAndGone() {
        if (likesVoList.isEmpty()) {
            tv_likes_empty.setVisibility(View.VISIBLE);
            grid_likes.setVisibility(View.GONE);
            tv_likes_count.setText(R.string.likes_ranking);
        } else {
            tv_likes_empty.setVisibility(View.GONE);
            grid_likes.setVisibility(View.VISIBLE);
            tv_likes_count.setText(likesVoList.size() + "人点赞");
        }
    }

    /**
     * BaseView handles the tap first, then views are matched by identity. Each listener-guarded
     * branch returns only when a listener exists. Without one, the tap falls through to later
     * checks that cannot match it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btn_like_story) {
            if (listener != null) {
                // 0 becomes 1, a like request, and 1 becomes 0, an unlike. The like UI changes
                // only when the host calls refreshUIWhenLikeUpdate.
                mLike = mLike == 0 ? 1 : 0;
                listener.onLikeClick(mLike);
                return;
            }
        }
        if (v == btn_focus) {
            if (listener != null && mDetailVo != null) {
                // Passes the follow state before the tap together with getMeUserId.
                // setShowFocusStatus later stores the new state.
                listener.onFocusClick(mDetailVo.hasFocused(), mDetailVo.getMeUserId());
                return;
            }
        }
        if (v == btn_play_story) {
            if (listener != null) {
                listener.onPlayClick(mDetailVo);
                return;
            }
        }
        if (v == btn_share_story) {
            if (listener != null) {
                listener.onShareStory(mDetailVo,adapter.getActionDetailModel(),actionMessageList);
                return;
            }
        }
        if (v == btn_dashang_story) {
            if (listener != null) {
                listener.onDashangStory(mDetailVo);
                return;
            }
        }
        if (v == tv_cancel_anonymous_l) {
            if (listener != null) {
                listener.hidePlayer(mDetailVo);
                return;
            }
        }
        if (v == tv_cancel_anonymous_r) {
            if (listener != null) {
                listener.hidePlayer(mDetailVo);
                return;
            }
        }
        // These branches call the listener without a null check, so setListener must have been
        // called before these views can be tapped.
        if (v == btn_comment) {
            listener.onCommentClick();
            return;
        }
        if (v == ic_expression_or_keyboard) {
            expressionAndKeyBoard();
            return;
        }
        // Tapping the input field closes the emoji panel so the panel and the keyboard are not
        // open at the same time.
        if (v == et_comment) {
            hideExpression();
            return;
        }
        if (v == send) {
            listener.onPostComment();
            return;
        }

        if (v == actionTrueName) {
            // Opens the detail of the action this story belongs to, using the actionid from
            // mDetailVo.
            listener.toActionDetail(mDetailVo.actionid);
        }

    }

    /**
     * Extends the comment adapter's listener type, which lets setListener give the same object to
     * CommentListAdapter.
     */
    public interface OnUserStoryDetailViewOnClickListener extends SelfActDetailAdapter.OnSelfActDetailAdapterListener {
        void onLikeClick(int like);

        void onPlayClick(UserStoryDetailVo storyVo);

        void hidePlayer(UserStoryDetailVo storyVo);

        void onShareStory(UserStoryDetailVo detailVo, ActionDetailModel actionDetailModel, List<ActionMessage> list);

        void onDashangStory(UserStoryDetailVo storyVo);

        void onFocusClick(boolean focused, int meId);

        void onCommentClick();

        void onPostComment();

        void toActionDetail(int actionid);
    }

    public void setListener(OnUserStoryDetailViewOnClickListener listener) {
        this.listener = listener;
        // The comment adapter's own callbacks reach the same listener.
        commentAdpter.setListener(listener);
    }


    /**
     * Builds a likes entry for the logged-in user from the local user store and does nothing when
     * no user is stored. like == 1 appends the entry, so four likes become five and the label
     * reads "5". Any other value removes an element only if the list holds one equal to this new
     * object under UserStoryLikesVo's equality. The label, the block visibility and the grid
     * adapter are then refreshed.
     */
    public void refreshUIWhenLikeUpdate(int like) {
        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
        if (mineModel == null) return;
        UserStoryLikesVo likesVo = new UserStoryLikesVo();
        likesVo.member_id = mineModel.getUserId();
        likesVo.avatar = mineModel.getAvatar();
        if (like == 1) {
            likesVoList.add(likesVo);
        } else {
            likesVoList.remove(likesVo);
        }
        updateLikeViewStatus(like == 1 ? true : false);
        updateLikesShowAndGone();
        likeListAdapter.notifyDataSetChanged();
    }

    public void setShowFocusStatus(int focus) {
        // Stores the new state in mDetailVo so the next follow tap reports it. setShow must have
        // run first. A toast confirms the result, then the button is restyled.
        mDetailVo.focus = focus;
        ToastUtils.makeToast(mDetailVo.hasFocused() ? R.string.alreadyFocused : R.string.alreadyUnfocused);
        updateFocusBtnStatus(mDetailVo.hasFocused());
    }


    /**
     * hide == 1 means one player slot is anonymous. When player1 is not the author, the left slot
     * gets the anonymous avatar and label; otherwise the right slot does. Only the player who owns
     * the hidden slot sees its cancel label and gets an avatar click that opens the hide dialog.
     * When not anonymous, both slots show real names and avatars. Each player other than the
     * author can tap their own avatar to open the same dialog.
     */
    public void updateHideStatus(int hide) {

        // Does nothing until setShow has stored a story.
        if (mDetailVo == null || adapter == null) return;
        adapter.setHideName(hide);

        if (hide == 1) { //已匿名：展示匿名头像，本人可见取消匿名按钮
            // The anonymous side is chosen by comparing player1 with the author, not by the
            // current user.
            if (mDetailVo.player1_id != mDetailVo.author_id) {
                usericonL.setImageResource(R.drawable.icon_hide_avatar);
                if (ActionUserInfoDb.getInstance().getUserId() == mDetailVo.player1_id) {
                    tv_cancel_anonymous_l.setVisibility(View.VISIBLE);
                    tv_cancel_anonymous_r.setVisibility(View.GONE);
                    usericonL.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showHideDialog(mDetailVo);
                        }
                    });
                }

                loadIcon(mDetailVo.player2_avatar, usericonR, mDetailVo.player2_id);

                usernameL.setText("匿名戏友");
                loadText(mDetailVo.player2_name, usernameR);
            } else {
                loadText(mDetailVo.player1_name, usernameL);
                usernameR.setText("匿名戏友");

                loadIcon(mDetailVo.player1_avatar, usericonL, mDetailVo.player1_id);

                usericonR.setImageResource(R.drawable.icon_hide_avatar);

                if (ActionUserInfoDb.getInstance().getUserId() == mDetailVo.player2_id) {
                    tv_cancel_anonymous_l.setVisibility(View.GONE);
                    tv_cancel_anonymous_r.setVisibility(View.VISIBLE);
                    usericonR.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showHideDialog(mDetailVo);
                        }
                    });
                }
            }
        } else { //未匿名：不显示取消匿名按钮
            tv_cancel_anonymous_l.setVisibility(View.GONE);
            tv_cancel_anonymous_r.setVisibility(View.GONE);

            loadText(mDetailVo.player1_name, usernameL);
            loadText(mDetailVo.player2_name, usernameR);

            loadIcon(mDetailVo.player1_avatar, usericonL, mDetailVo.player1_id);
            loadIcon(mDetailVo.player2_avatar, usericonR, mDetailVo.player2_id);

            // The avatar click is added only when the current user is player1 and is not the
            // author. The right-side check below mirrors this for player2.
            if (ActionUserInfoDb.getInstance().getUserId() == mDetailVo.player1_id &&
                    ActionUserInfoDb.getInstance().getUserId() != mDetailVo.author_id) {
                usericonL.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showHideDialog(mDetailVo);
                    }
                });
            }

            if (ActionUserInfoDb.getInstance().getUserId() == mDetailVo.player2_id &&
                    ActionUserInfoDb.getInstance().getUserId() != mDetailVo.author_id) {
                usericonR.setOnClickListener(v -> showHideDialog(mDetailVo));
            }
        }


    }


    /**
     * Runs after a 200 ms delay. It passes the list's bottom pixel coordinate as the position to
     * select.
     */
    public void scrollListToBottom() {
        new Handler().postDelayed(() -> {
            share_listview.setSelection(share_listview.getBottom());
        }, 200);
    }

    /**
     * Followed shows the already-followed text on a gray frame with light gray text. Not followed
     * shows the follow text on the normal button with white text.
     */
    private void updateFocusBtnStatus(boolean hasFocused) {
        btn_focus.setText(hasFocused ? R.string.alreadyFocused : R.string.focus);
        if (hasFocused) {
            btn_focus.setBackgroundResource(R.drawable.xml_gray_btn_frame);
            btn_focus.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_gray_light));
        } else {
            btn_focus.setBackgroundResource(R.drawable.xml_btn);
            btn_focus.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
        }
    }

    /**
     * Swaps the toolbar for the comment bar with exit and enter animations. After 450 ms it
     * focuses the input and opens the keyboard.
     */
    public void setShowAndHideAnimate() {
        toolbar_layout.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.animate_exit);
        toolbar_layout.setAnimation(animation);
        comment_layout.setVisibility(View.VISIBLE);
        comment_layout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.animate_enter));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_comment.requestFocus();
                et_comment.setFocusableInTouchMode(true);
                showKeyBoard();
            }
        }, 450);
    }

    //表情与键盘图标切换显示
    private void expressionAndKeyBoard() {
        emojiView.showExpression();
    }

    //弹出键盘
    public void showKeyBoard() {
        // SHOW_FORCED asks the input method to show even when the request did not come from the
        // user touching the field.
        InputMethodManager inputManager = (InputMethodManager)
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
    }

    //隐藏表情
    private void hideExpression() {
        emojiView.hide();
    }

    //隐藏键盘
    public void hideKeyboard(View v) {
        // Hides only while the input method is active, using the view's application window token.
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    //滚动到底部
    public void scrollToBottom() {
        // After 200 ms, scrolls the comment list to its last item; three comments scroll to index
        // 2. An empty list scrolls to 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (commentAdpter.getItemCount() == 0) {
                    rvCommentList.smoothScrollToPosition(0);
                } else {
                    rvCommentList.smoothScrollToPosition(commentAdpter.getItemCount() - 1);
                }
            }
        }, 200);
    }


    /**
     * Sets the hint to a reply prefix plus the nickname, for example "回复 Ann", then opens the
     * comment bar and keyboard.
     */
    public void showKeyBoardForReply(SelfActComment selfActComment) {
        et_comment.setHint("回复 " + selfActComment.member_nickname);
        setShowAndHideAnimate();
    }

    //输入框hint
    public String getEditTextHint() {
        // Returns whatever hint is currently set, such as the reply hint set by
        // showKeyBoardForReply.
        return et_comment.getHint().toString();
    }

    public void setEditTextHint(String hint) {
        et_comment.setHint(hint);
    }

    /**
     * The toolbar comes back only when the emoji panel is hidden. Closing the keyboard to show
     * emojis therefore keeps the comment bar open.
     */
    public void updateUIWhenKeyBoardHide() {
        if (emojiView.emoji_layout.getVisibility() == View.GONE) {
            toolbar_layout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.animate_enter);
            toolbar_layout.setAnimation(animation);
            comment_layout.setVisibility(View.GONE);
            comment_layout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.animate_exit));
        }
    }

    //获取编辑框内的内容
    public String getComment() {
        return et_comment.getText().toString();
    }

    //清空内容并收起表情和键盘
    public void hideKeyboardAndExpression() {
        // Clearing the text first leaves the bar empty for the next comment. The emoji panel and
        // keyboard are then closed.
        et_comment.setText(null);
        hideExpression();
        hideKeyboard(et_comment);
    }

    /**
     * Empty hook; the host may call it, but it changes nothing.
     */
    public void updateUIWhenKeyBoardShow() {
    }

}
