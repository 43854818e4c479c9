/*
 * Shows one user story and turns the detail view's callbacks into API calls. The story arrives as
 * a serialized UserStoryDataVo extra; its id is kept in storyId and sent with every request.
 * loadStoryDetail refetches the whole detail after each change (anonymity, comment, reply, comment
 * deletion, gift) instead of patching the view, while likes and follow changes update the view
 * directly on success. Gifting takes two steps: onDashangStory writes the receiver into
 * dashangUserId, then the gift dialog calls onGiftSent, which reads it.
 */
package com.talrivan.newaction.userstory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.activities.ActionChooseActivity;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.dialog.ReportDramaDialog;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.userstory.SelfActComment;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;
import com.talrivan.newaction.userstory.datavo.UserStoryDetailVo;
import com.talrivan.newaction.userstory.utils.SoftKeyBoardListener;
import com.talrivan.newaction.userstory.view.UserStoryDetailView;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.wallet.dialog.SendGiftDialog;
import com.talrivan.newaction.wallet.dialog.StoryDashangDialog;
import com.talrivan.newaction.wallet.presenter.GiftPresenter;
import com.talrivan.newaction.wallet.vo.GiftItemVo;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.ActionDialog;
import com.talrivan.newaction.widget.dialog.LXMoreDialog;

import java.util.List;

import tech.selretra.action.R;

/**
 * <p>
 * 故事详情界面：台词、点赞、打赏、评论
 * </p>
 * 故事删除后以RESULT_OK返回，"storyId"为被删除的故事
 */
public class UserStoryDetailActivity extends BaseActivity implements UserStoryDetailView.OnUserStoryDetailViewOnClickListener,
        SendGiftDialog.OnGiftDialogListener, GiftPresenter.OnGiftSentListener, SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    /**
     * Intent extra key for the UserStoryDataVo to display; without it the screen loads story id 0.
     */
    public static final String PARAMS_STORY_VO = "params_story_vo";

    /**
     * 正在播放的语音消息，由VoicePlayClickListener维护
     */
    public String playMsgId;

    private UserStoryDetailView view;
    private UserStoryDataVo storyVo;
    /**
     * This is 0 when the extra is missing, and requests still send it.
     */
    private int storyId;
    /**
     * 被打赏的戏友
     */
    private int dashangUserId;
    /**
     * Set by replyComment and not cleared after a reply is sent, which is why onPostComment also
     * checks the input hint before replying.
     */
    private SelfActComment currentCheckedComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_story_detail);

        // The cast assumes the extra, when present, is a UserStoryDataVo; a missing extra gives
        // null, which is handled below.
        storyVo = (UserStoryDataVo) getIntent().getSerializableExtra(PARAMS_STORY_VO);
        storyId = storyVo == null ? 0 : storyVo.id;
        initTitlebar(storyVo == null || storyVo.author_name == null ? "" : storyVo.author_name);

        view = new UserStoryDetailView(this);
        view.setListener(this);
        if (storyVo != null) {
            // The author avatar is drawn from the extra right away, before the detail request
            // returns.
            view.user_avatar.load(storyVo.getMeAvatar(), storyVo.author_id);
        }

        loadStoryDetail();
        // Keyboard show and hide events from here go to keyBoardShow and keyBoardHide, which
        // forward them to the view.
        SoftKeyBoardListener.setListener(this, this);
    }

    /**
     * 加载故事详情
     */
    private void loadStoryDetail() {
        // ModelCallback is given the view as well. On success the view is filled and the menu is
        // built for the loaded author, so initRightBar runs again on every reload.
        ActionApi.getUserStoryDetail(storyId, new ModelCallback<UserStoryDetailVo>(this,
                new TypeToken<UserStoryDetailVo>() {
                }.getType(), view) {
            @Override
            public void onResponse(UserStoryDetailVo model) {
                view.setShow(model);
                initRightBar(model.author_id);
            }
        });
    }

    /**
     * 右上角菜单：作者可以删除，其他人可以举报
     */
    private void initRightBar(final int authorId) {
        initRightTitle(R.string.more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LXMoreDialog dialog = new LXMoreDialog(UserStoryDetailActivity.this);
                dialog.show();
                // The author check runs at tap time: the user id from ActionUserInfoDb is compared
                // with the author id captured when the detail loaded.
                boolean isAuthor = authorId == ActionUserInfoDb.getInstance().getUserId();
                // Report is always offered; delete is added only for the author.
                dialog.addItem(getString(R.string.bad_report), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReportDramaDialog reportDialog = new ReportDramaDialog(UserStoryDetailActivity.this);
                        // The report dialog gets the user-story report type and this story's id.
                        reportDialog.setShow(ActionConstant.ReportType.举报用户故事.type, storyId);
                    }
                }, isAuthor);
                if (isAuthor) {
                    dialog.addItem(getString(R.string.delete), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteStory();
                        }
                    }, false);
                }
            }
        });
    }

    private void deleteStory() {
        new ActionDialog(this)
                .setBigTitle(R.string.issue)
                .setContentRes(R.string.are_u_sure_to_delete_this_user_story)
                .setCancelClickListener(R.string.cancel, null)
                .setOkClickListener(R.string.sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs only after the OK button of the confirm dialog; Cancel does
                        // nothing.
                        ActionApi.deleteUserStory(storyId, new SingleModelCallback(UserStoryDetailActivity.this) {
                            @Override
                            public void onSuccess() {
                                Toast.makeText(UserStoryDetailActivity.this, R.string.delete_success, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.putExtra("storyId", storyId);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    }
                });
    }

    public void setSelection(int position) {
        view.setSelection(position);
    }

    @Override
    public void onLikeClick(final int like) {
        // like is passed through unchanged and, on success, handed to the view to redraw; a failed
        // request leaves the view as it was.
        ActionApi.likeStory(like, storyId, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                view.refreshUIWhenLikeUpdate(like);
            }
        });
    }

    /**
     * 我也来演这个剧本
     */
    @Override
    public void onPlayClick(UserStoryDetailVo storyVo) {
        if (storyVo == null) {
            return;
        }
        Intent intent = new Intent(this, ActionChooseActivity.class);
        // Opens the role chooser for the same drama, identified by actionid from the loaded
        // detail.
        intent.putExtra("actionId", storyVo.actionid);
        startActivity(intent);
    }

    /**
     * 匿名 / 取消匿名自己在故事中的名字
     */
    @Override
    public void hidePlayer(UserStoryDetailVo storyVo) {
        if (storyVo == null) {
            return;
        }
        // The message depends on ishide_name: 1 means the name is currently hidden, so confirming
        // shows it again; any other value means confirming hides it. The same hidePlayer request
        // is sent in both cases, and the detail is reloaded to pick up the new state.
        new ActionDialog(this)
                .setBigTitle(R.string.issue)
                .setContentRes(storyVo.ishide_name == 1 ? "取消匿名后，故事中将显示你的名字" : "匿名后，故事中将不显示你的名字")
                .setCancelClickListener(R.string.cancel, null)
                .setOkClickListener(R.string.sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionApi.hidePlayer(storyId, new SingleModelCallback(UserStoryDetailActivity.this) {
                            @Override
                            public void onSuccess() {
                                loadStoryDetail();
                            }
                        });
                    }
                });
    }

    @Override
    public void onShareStory(UserStoryDetailVo detailVo, ActionDetailModel actionDetailModel, List<ActionMessage> list) {
        ActionUtils.showShare(this);
    }

    @Override
    public void onDashangStory(UserStoryDetailVo storyVo) {
        if (storyVo == null) {
            return;
        }
        // 先选择打赏哪一位戏友，再选礼物
        new StoryDashangDialog(this).setShow(storyVo, new StoryDashangDialog.OnDashangListener() {
            @Override
            public void onDashangUserChecked(boolean isRole1Checked, boolean isRole2Checked) {
                // Uses the view's loaded detail, not the storyVo argument. Role 1 checked picks
                // player1_id; anything else, including neither checked, picks player2_id.
                UserStoryDetailVo vo = view.mDetailVo;
                dashangUserId = isRole1Checked ? vo.player1_id : vo.player2_id;
                // Gifting yourself is refused here, before the gift dialog opens.
                if (dashangUserId == ActionUserInfoDb.getInstance().getUserId()) {
                    Toast.makeText(UserStoryDetailActivity.this, R.string.dont_send_to_yourself, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The gift dialog reports back through onGiftSent, which reads the dashangUserId
                // set just above.
                new SendGiftDialog(UserStoryDetailActivity.this).setShow(UserStoryDetailActivity.this);
            }
        });
    }

    @Override
    public void onFocusClick(final boolean focused, int meId) {
        // focused is the current state, so the opposite status is sent. For example, focused true
        // sends 未关注 and on success the view shows 互相不关注的; focused false sends 已关注 and shows 我关注的.
        ActionApi.joinOrCancelFocus(focused ? BaseEnums.FocusStatus.未关注.status : BaseEnums.FocusStatus.已关注.status, meId,
                new SingleModelCallback(this) {
                    @Override
                    public void onSuccess() {
                        view.setShowFocusStatus(focused ? BaseEnums.FocusState.互相不关注的.state : BaseEnums.FocusState.我关注的.state);
                    }
                });
    }

    @Override
    public void onCommentClick() {
        // Resetting the hint matters: onPostComment replies only while the hint starts with 回复, so
        // this switches the next post back to a plain comment.
        view.setEditTextHint("说点什么吧");
        view.setShowAndHideAnimate();
    }

    @Override
    public void onPostComment() {
        if (StringUtils.isEmpty(view.getComment())) {
            Toast.makeText(this, "说点什么吧", Toast.LENGTH_SHORT).show();
            return;
        }
        // Type 1 is a story, the same type that gifts for a story use.
        if (view.getEditTextHint().startsWith("回复") && currentCheckedComment != null) {
            // Both the hint and a picked comment are required; a hint starting with 回复 but no
            // picked comment falls through to a plain comment.
            ActionApi.replyComment(storyId, currentCheckedComment, view.getComment(), new SingleModelCallback(this) {
                @Override
                public void onSuccess() {
                    Toast.makeText(UserStoryDetailActivity.this, "已发布回复", Toast.LENGTH_SHORT).show();
                    onCommentPosted();
                }
            });
        } else {
            ActionApi.postComment(storyId, 1, view.getComment(), new SingleModelCallback(this) {
                @Override
                public void onSuccess() {
                    Toast.makeText(UserStoryDetailActivity.this, "已发布评论", Toast.LENGTH_SHORT).show();
                    onCommentPosted();
                }
            });
        }
    }

    private void onCommentPosted() {
        // Shared by both posting paths, so comments and replies end the same way.
        loadStoryDetail();
        view.hideKeyboardAndExpression();
        view.scrollToBottom();
    }

    @Override
    public void toActionDetail(int actionid) {
        Intent intent = new Intent(this, DramasDetailsActivity.class);
        intent.putExtra("actionId", actionid);
        startActivity(intent);
    }

    @Override
    public void onFeedContentClick() {
    }

    @Override
    public void onCommentContentClick(final SelfActComment comment) {
        // 评论者本人和故事作者可以删除评论，所有人都可以回复
        int meId = ActionUserInfoDb.getInstance().getUserId();
        // This is 0 before the detail has loaded, so at that point only the commenter can delete.
        int authorId = view.mDetailVo == null ? 0 : view.mDetailVo.author_id;
        ActionChooseDialog dialog = new ActionChooseDialog(this).setTitle(R.string.operate);
        if (meId == comment.member_id || meId == authorId) {
            dialog.addItem(R.string.reply, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyComment(comment);
                }
            }).addItem(R.string.delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteComment(comment);
                }
            }, true);
        } else {
            dialog.addItem(R.string.reply, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyComment(comment);
                }
            }, true);
        }
    }

    private void replyComment(SelfActComment comment) {
        // Stored before the keyboard opens so that onPostComment can find the target when the
        // reply is sent.
        currentCheckedComment = comment;
        view.showKeyBoardForReply(comment);
    }

    private void deleteComment(SelfActComment comment) {
        // There is no confirm step: deletion runs as soon as the menu item is tapped, and the
        // detail reloads on success.
        ActionApi.deleteComment(comment, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                Toast.makeText(UserStoryDetailActivity.this, "已删除回复", Toast.LENGTH_SHORT).show();
                loadStoryDetail();
            }
        });
    }

    @Override
    public void onDashangClick() {
        // Takes the same path as the story's own tip action, using the view's loaded detail; if
        // there is none yet, onDashangStory returns at its null check.
        onDashangStory(view.mDetailVo);
    }

    @Override
    public void onGiftSent(GiftItemVo gift) {
        // Relies on dashangUserId having been set in onDashangStory; this activity also receives
        // the success or failure result.
        new GiftPresenter(this).sendGiftInStory(gift, dashangUserId, storyId, this);
    }

    @Override
    public void onSentGiftSuccess(GiftItemVo item) {
        // Reloads so the detail shows the effect of the gift.
        loadStoryDetail();
    }

    @Override
    public void onSentGiftFailed(GiftItemVo item, int errorCode) {

    }

    @Override
    public void keyBoardShow(int height) {
        // Only the show or hide state is forwarded to the view.
        view.updateUIWhenKeyBoardShow();
    }

    @Override
    public void keyBoardHide(int height) {
        view.updateUIWhenKeyBoardHide();
    }
}
