/*
 * Shows one self-act feed item, chosen by the PARAM_FEED_ID extra, and handles liking, gifting,
 * commenting, replying, deleting and reporting it. onCreate builds SelfActDetailView and
 * SelfActDetailViewModel, then loadSelfActDetail fetches the item, stores it in viewModel, redraws
 * the view and builds the "more" menu from the author's id. The activity is the view's listener,
 * so taps come back here as callbacks that read viewModel and call ActionApi. Most successful
 * calls reload the whole detail through loadSelfActDetail; a like is the exception and is applied
 * to the local model. Soft-keyboard show and hide events are passed to the view.
 */
package com.talrivan.newaction.userstory.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.dialog.ReportDramaDialog;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.userstory.SelfActComment;
import com.talrivan.newaction.userstory.SelfActDetailVo;
import com.talrivan.newaction.userstory.utils.SoftKeyBoardListener;
import com.talrivan.newaction.userstory.view.SelfActDetailView;
import com.talrivan.newaction.userstory.viewmodel.SelfActDetailViewModel;
import com.talrivan.newaction.wallet.dialog.SendGiftDialog;
import com.talrivan.newaction.wallet.presenter.GiftPresenter;
import com.talrivan.newaction.wallet.vo.GiftItemVo;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.LXMoreDialog;

import tech.selretra.action.R;

/**
 * <p>
 * 自戏详情界面
 * </p>
 */

public class SelfActDetailActivity extends BaseActivity implements SelfActDetailView.OnSelfActDetailViewListener, SendGiftDialog.OnGiftDialogListener, GiftPresenter.OnGiftSentListener,SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    private SelfActDetailView view;
    private SelfActDetailViewModel viewModel;
    /**
     * Falls back to 0 when the launching intent has no PARAM_FEED_ID extra.
     */
    private int feedId;
    /**
     * Intent extra key that callers use to pass the feed id.
     */
    public static final String PARAM_FEED_ID = "param_feed_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_act_detail);

        initTitlebar(R.string.self_act_detail);
        this.view = new SelfActDetailView(this);
        this.feedId = getIntent().getIntExtra(SelfActDetailActivity.PARAM_FEED_ID, 0);

        // The view and its listener are set up before loadSelfActDetail, which hands the view to
        // its callback.
        view.setListener(this);
        // Must exist before loadSelfActDetail runs, because onResponse writes the fetched model
        // into it.
        viewModel = new SelfActDetailViewModel();

        loadSelfActDetail();

        //添加软键盘变化监听
        SoftKeyBoardListener.setListener(this,this);
    }

    /**
     * On success it refreshes the main screen's story page if the main activity instance is set,
     * returns RESULT_OK and closes this screen.
     */
    private void deleteSelfAct(int feedId) {
        ActionApi.deleteFeed(feedId, new SingleModelCallback(SelfActDetailActivity.this) {
            @Override
            public void onSuccess() {
                Toast.makeText(SelfActDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();

                if (MainActivity.mainActivity != null) {
                    MainActivity.mainActivity.refreshStoryPage();
                }

                setResult(RESULT_OK);
                finish();
            }
        });
    }


    /**
     * 加载自戏详情
     */
    public void loadSelfActDetail() {
        // Each call replaces the whole model in viewModel, redraws everything and rebuilds the
        // right-bar menu, so comment, reply, delete and gift handlers use it as their refresh.
        ActionApi.loadSelfActDetail(feedId, new ModelCallback<SelfActDetailVo>(SelfActDetailActivity.this,
                new TypeToken<SelfActDetailVo>() {
                }.getType(), view) {
            @Override
            public void onResponse(SelfActDetailVo model) {
                viewModel.setSelfActDetailVo(model);
                view.updateShow(viewModel);
                //更新右上角更多菜单
                initRightBar(model.feed.member_id);
            }

        });
    }

    /**
     * 初始化右上角,删除/举报
     *
     * @param member_id 广播作者的ID
     */
    private void initRightBar(final int member_id) {
        // The current user's id is read once when the bar is built and compared with the author's
        // id each time the menu opens.
        final int meId = ActionUserInfoDb.getInstance().getUserId();
        initRightTitle("更多", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LXMoreDialog dialog = new LXMoreDialog(SelfActDetailActivity.this);
                dialog.show();
                // The author gets report and delete items; any other user gets only report.
                if (member_id == meId) {
                    dialog.addItem(getString(R.string.bad_report), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            badReport(feedId);
                        }
                    }, true);
                    dialog.addItem(getString(R.string.delete), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteSelfAct(feedId);
                        }
                    }, false);
                } else {
                    dialog.addItem(getString(R.string.bad_report), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            badReport(feedId);
                        }
                    }, false);
                }
            }
        });
    }

    private void badReport(int feedId){
        ReportDramaDialog dialog = new ReportDramaDialog(this);
        dialog.setReportHint(R.string.hint_for_report_user_self_act);
        // Opens the report dialog with the self-act report type and this feed's id.
        dialog.setShow(ActionConstant.ReportType.举报自戏.type, feedId);
    }

    @Override
    public void onLikeClick() {
        ActionApi.likeUserWorks(viewModel, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                // The like is toggled locally only after the server accepts it. Example: 4 likes
                // and not liked becomes liked with 5; unliking from 5 gives 4.
                viewModel.getSelfActDetailVo().islike = !viewModel.getSelfActDetailVo().islike;
                viewModel.getSelfActDetailVo().feedLikeCount = (viewModel.getSelfActDetailVo().islike ?
                                                            viewModel.getSelfActDetailVo().feedLikeCount+1 :
                                                            viewModel.getSelfActDetailVo().feedLikeCount - 1);
                view.updateLikeUI(viewModel);
                Toast.makeText(SelfActDetailActivity.this, viewModel.getSelfActDetailVo().islike ? "已赞" : "已取消赞", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDaShangClick() {
        //点击大赏,弹出发布大赏的对话框
        SendGiftDialog giftDialog = new SendGiftDialog(this);
        // Passes this activity as the dialog listener, so picking a gift ends up in onGiftSent.
        giftDialog.setShow(this);
    }

    @Override
    public void onCommentClick() {
        // Resetting the hint to non-reply text makes onPostComment take the plain-comment path.
        view.setEditTextHint("说点什么吧");
        view.setShowAndHideAnimate();
    }

    @Override
    public void onPostComment() {
        // An empty input only shows a toast; nothing is sent.
        if (StringUtils.isEmpty(view.getComment())) {
            Toast.makeText(this, "说点什么吧", Toast.LENGTH_SHORT).show();
        } else {

            // The reply path needs two things: a hint starting with "回复" and a comment selected
            // through replyComment; otherwise a top-level comment is posted with type 2.
            if (view.getEditTextHint().startsWith("回复") && viewModel.getCurrentCheckedComment() != null) {
                ActionApi.replyComment(viewModel, viewModel.getCurrentCheckedComment(), view.getComment(), new SingleModelCallback(this) {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(SelfActDetailActivity.this, "已发布回复", Toast.LENGTH_SHORT).show();
                        // After success the detail is reloaded to show the new entry, then the
                        // keyboard and expression panel are closed and the list scrolls to the
                        // end.
                        loadSelfActDetail();
                        view.hideKeyboardAndExpression();
                        view.scrollToBottom();
                    }
                });
            } else {
                ActionApi.postComment(viewModel, 2, view.getComment(), new SingleModelCallback(this) {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(SelfActDetailActivity.this, "已发布评论", Toast.LENGTH_SHORT).show();
                        loadSelfActDetail();
                        view.hideKeyboardAndExpression();
                        view.scrollToBottom();
                    }
                });
            }
        }
    }

    @Override
    public void onCommentContentClick(final SelfActComment comment) {
        int meId = ActionUserInfoDb.getInstance().getUserId();

        int memberId = viewModel.getSelfActDetailVo().feed.member_id;

        // Delete is offered when the current user wrote the comment or owns the feed; everyone
        // else can only reply.
        if (meId == comment.member_id || meId == memberId) {
            new ActionChooseDialog(SelfActDetailActivity.this).setTitle(R.string.operate).addItem(R.string.reply, new View.OnClickListener() {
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
            new ActionChooseDialog(SelfActDetailActivity.this).setTitle(R.string.operate).addItem(R.string.reply, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyComment(comment);
                }
            }, true);
        }
    }

    private void deleteComment(SelfActComment comment) {
        // On success it reloads the detail so the removed comment disappears.
        ActionApi.deleteComment(comment, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                Toast.makeText(SelfActDetailActivity.this, "已删除回复", Toast.LENGTH_SHORT).show();
                loadSelfActDetail();
            }
        });
    }

    private void replyComment(SelfActComment comment) {
        // Stores the target comment that onPostComment's reply path reads; it is only replaced by
        // a later selection.
        viewModel.setCurrentCheckedComment(comment);
        view.showKeyBoardForReply(comment);
    }

    @Override
    public void onGiftSent(GiftItemVo item) {
        GiftPresenter presenter = new GiftPresenter(this);
        // Sends the gift to the feed's author for this feed id with type 2, with this activity as
        // the listener so a success reloads the detail.
        presenter.sendGiftInUserWorks(item, viewModel.getSelfActDetailVo().feed.member_id, viewModel.getSelfActDetailVo().feed.id, 2, this);
    }

    @Override
    public void onSentGiftSuccess(GiftItemVo item) {
        // Reloads so the shown data reflects the gift just sent.
        loadSelfActDetail();
    }

    @Override
    public void onSentGiftFailed(GiftItemVo item, int errorCode) {

    }

    @Override
    public void keyBoardShow(int height) {
        // The keyboard height is not used; the view only switches between its two keyboard
        // layouts.
        view.updateUIWhenKeyBoardShow();
    }

    @Override
    public void keyBoardHide(int height) {
        view.updateUIWhenKeyBoardHide();
    }
}
