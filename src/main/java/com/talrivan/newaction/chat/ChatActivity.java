/*
 * Runs the chat screen for one two-person play. It shows a one-time swipe guide in a right-hand
 * drawer, then loads the play's details, first from the local ActionDetailDb cache and then from
 * the server, and redraws the header, the more menu and the message list from that model through
 * refreshDramaUi. Within this class, refreshDramaUi is what starts the conversation, so the
 * message list is set up only once details are known. The lifecycle methods keep a text draft per
 * play, a static instance, the helper's activity stack and the word count sent to the server. A
 * check mode hides the input toolbar while messages are picked for sharing.
 */
package com.talrivan.newaction.chat;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lazy.library.logging.Logcat;
import com.talrivan.newaction.actionguide.ActionGuideViewPagerAdapter;
import com.talrivan.newaction.actionguide.SideViewPager;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.im.ActionMessageController;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionDetailDb;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.manager.DraftsManger;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.recruite.RecruitPostActivity;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.utils.SmileUtils;
import com.talrivan.newaction.wallet.presenter.GiftPresenter;
import com.talrivan.newaction.wallet.vo.GiftItemVo;
import com.talrivan.newaction.widget.dialog.ActionCustomRoleDialog;
import com.talrivan.newaction.widget.dialog.ActionDialog;
import com.talrivan.newaction.widget.dialog.LXMoreDialog;
import com.talrivan.newaction.widget.lximage.photoview.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tech.selretra.action.R;

/**
 * Play chat screen built on BaseChatActivity; the views and fields it uses without declaring them
 * (edittext, adapter, toId, playId, wordCount, the toolbars and check boxes) come from that base
 * class.
 */
@SuppressWarnings("FieldCanBeLocal")
public class ChatActivity extends BaseChatActivity {
    /**
     * Points at the most recently created screen so other code can reach it; onDestroy clears it
     * only when it still points at the screen being destroyed.
     */
    public static ChatActivity instance;
    /**
     * Row of dot indicators for the guide pager; it holds one dot fewer than there are guide
     * pages, because page 0 gets no dot.
     */
    private LinearLayout points;
    private SideViewPager vp_action_guide;
    private LinearLayout layout_right_guide;
    private DrawerLayout drawerlayout;
    /**
     * Follow state toward the opponent; 1 means followed, and the more menu shows "follow" for any
     * other value.
     */
    private int focus;
    /**
     * Latest play details, taken from the cache or the server reply; it stays null until the first
     * of those arrives, so code reached before that must check it.
     */
    private ActionDetailModel mdetailModel;
    private TextView float_tips;
    /**
     * Created lazily the first time the opponent's role avatar is found empty, then reused on
     * later refreshes.
     */
    private ActionCustomRoleDialog actionCustomRoleDialog;
    private boolean isMessageListInited;// 消息listview是否初始化
    /**
     * Set to the single-chat type at the end of onCreate; refreshDramaUi skips conversation setup
     * only when this is the room type.
     */
    protected ActionConstant.ChatType chatType;
    private SensorManager mSensorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        points = findViewById(R.id.points);
        drawerlayout = findViewById(R.id.drawerlayout);
        //设定透明   取默认底色
        drawerlayout.setScrimColor(0);
        layout_right_guide = findViewById(R.id.layout_right_guide);
        vp_action_guide = findViewById(R.id.vp_action_guide);
        ViewGroup.LayoutParams layoutParams = layout_right_guide.getLayoutParams();
        //设定滑动区域全屏
        layoutParams.width = dm.widthPixels;
        layout_right_guide.setLayoutParams(layoutParams);
        // Six guide pages in total. Page 0 is a blank lead-in that the close listener and the back
        // button use to park the pager, so only pages 1 to 5 count as guide pages.
        List<Integer> images = new ArrayList<>();
        //测试功能，不显示第一页面
        images.add(R.drawable.bg_new_test1);
        images.add(R.drawable.bg_vp_guide1);
        images.add(R.drawable.bg_vp_guide2);
        images.add(R.drawable.bg_vp_guide3);
        images.add(R.drawable.bg_vp_guide4);
        images.add(R.drawable.bg_vp_guide5);
        //点模块
        for (int i = 0; i < images.size() - 1; i++) {
            ImageView imageView = new ImageView(this);
            if (i == 0) {
                imageView.setImageResource(R.drawable.point_theme);
            } else {
                imageView.setImageResource(R.drawable.point_normal);
            }
            LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pointParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.space_10);
            points.addView(imageView, pointParams);
        }
        points.setVisibility(View.GONE);
        // The adapter's callback closes the drawer, letting a guide page end the guide itself.
        vp_action_guide.setAdapter(new ActionGuideViewPagerAdapter(this, images, () -> drawerlayout.closeDrawer(layout_right_guide)));
        // The guide opens by itself only the first time the screen is ever shown; the flag is set
        // right after, so later visits start with the drawer closed.
        if (ActionCache.getInstance().hasShowNewGide()) {
            drawerlayout.closeDrawer(layout_right_guide);
        } else {
            drawerlayout.openDrawer(layout_right_guide);//打开侧拉
        }
        ActionCache.getInstance().setHasShowNewGide(true);
        drawerlayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                //当前滑动到什么位置
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                //打开的时候
                layout_right_guide.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                //关闭的时候
                drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                layout_right_guide.setVisibility(View.GONE);
                // After a close, the pager rests on page 1, the first real guide page, so a new
                // swipe-open starts the guide from its beginning.
                vp_action_guide.setCurrentItem(1);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                //当前的滑动的状态
            }
        });
        //设置改变的监听
        vp_action_guide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionoffset, int positiononoffesetpixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the blank lead-in, so the dots are hidden there and the drawer is
                // unlocked so it can be swiped shut.
                if (position == 0) {
                    points.setVisibility(View.GONE);
                    // 可以切换位置了
                    drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    return;
                } else {
                    points.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < points.getChildCount(); i++) {
                    ImageView View = (ImageView) points.getChildAt(i);
                    // Dots are offset by one from pages: on page 3, dot index 2 gets the theme
                    // image and all others the normal one.
                    if (i == position - 1) {
                        View.setImageResource(R.drawable.point_theme);
                    } else {
                        View.setImageResource(R.drawable.point_normal);
                    }
                }
                // From page 2 onward the drawer is locked open, so a swipe moves between guide
                // pages instead of closing the drawer; pages 0 and 1 leave the lock as it was.
                if (position != 1) {
                    // 不是第一张 第2头部分不允许移动
                    drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        vp_action_guide.setOnSideListener(new SideViewPager.onSideListener() {
            @Override
            public void onLeftSide() {
            }

            @Override
            public void onRightSide() {
                // Swiping past the last page on the right ends the guide.
                drawerlayout.closeDrawers();
            }
        });

        float_tips = findViewById(R.id.float_tips);

        /* 获取对方资料信息 */
        loadActionDetails(playId);

        // If this play was flagged as deleted, opening it takes it off that list and asks the main
        // screen, when it exists, to reload its data so the play shows again.
        if (ActionDetailDb.getInstance().getPlayIdDeleteList().contains(playId)) {
            ActionDetailDb.getInstance().removePlayIdFromDeleteList(playId);
            if (MainActivity.mainActivity != null) {
                MainActivity.mainActivity.refreshPageData();
            }
        }

        // The word count starts at zero for each screen, and onStop reports it to the server.
        wordCount = 0;

        // 获取现场草稿信息
        String draft = DraftsManger.getInstance().getTxt(playId, true);
        if (!TextUtils.isEmpty(draft)) {
            edittext.setText(SmileUtils.getSmiledText(this, draft));
            edittext.requestFocus();
        }
        chatType = ActionConstant.ChatType.CHAT_TYPE_SINGLE;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Opening a chat clears every notification posted by this app, not only those for this
        // play.
        notificationManager.cancelAll();
    }

    /**
     * May redraw twice: once at once from the local cache when it holds the play, and again when
     * the server reply arrives, which also refreshes the cache. Only onCallBackOb acts on the
     * server's result; success and failure callbacks do nothing.
     */
    public void loadActionDetails(int playId) {
        if (ActionDetailDb.getInstance().getActionDetail(playId) != null) {
            mdetailModel = ActionDetailDb.getInstance().getActionDetail(playId);
            refreshDramaUi(mdetailModel);

        }
        ActionApi.getUserPlay(playId, new ActionRequestCallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int statusCode) {
            }

            @Override
            public void onCallBackOb(JSONObject obj) {
                ActionDetailModel dramaModel = new ActionDetailModel();
                dramaModel.initWithJsonObject(obj);
                ActionDetailDb.getInstance().save(dramaModel);
                mdetailModel = dramaModel;
                refreshDramaUi(dramaModel);
                getDevoterInfo(obj);
            }

        });
    }

    private void getDevoterInfo(JSONObject obj) {
    }

    /**
     * A nonzero devoter_id shows who supplied the story and makes the label open that user's home
     * page; id 0 removes the click handler and shows the default label.
     */
    private void updateDramaContentDevoterInfo(final int devoter_id, String devoterName){
        if (devoter_id !=0) {
            tv_drama_adder.setText("该剧情由戏友   " + devoterName + "   提供");
            tv_drama_adder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatActivity.this, UserHomepageActivity.class);
                    intent.putExtra("userid",devoter_id);
                    startActivity(intent);
                }
            });
        }else{
            tv_drama_adder.setOnClickListener(null);
            tv_drama_adder.setText("Action!");
        }
    }

    public String getToChatUsername() {
        return toId;
    }

    /**
     * Redraws the screen from one play model and rebuilds the more-menu handler. A status of 1
     * counts as a play in progress: it shows the invite and gift buttons, and every menu action
     * except sharing checks it first. The call ends with conversation setup, so each redraw also
     * reloads the conversation and resets the list adapter.
     */
    public void refreshDramaUi(final ActionDetailModel actionDetail) {
        // The opponent's IM id becomes toId, which getToChatUsername returns and which
        // exitActionPlay uses as the target of its system message.
        this.toId = actionDetail.getOppImId();
        this.focus = actionDetail.getFocus();

        String current_role = this.getString(R.string.current_role, actionDetail.getMeRolename());
        edittext.setHint(current_role);

        if (StringUtils.isEmpty(actionDetail.getOppRolename())){
            initTitlebar(R.string.opp_self_choose);
        }else {
            initTitlebar(actionDetail.getOppRolename());
        }

        if (actionDetail.getStatus() != 1) {
            invite_to_action.setVisibility(View.GONE);
            send_gift.setVisibility(View.GONE);
        } else {
            invite_to_action.setVisibility(View.VISIBLE);
            send_gift.setVisibility(View.VISIBLE);
        }

        // 设置标题栏右侧按钮的点击事件
        initRightBtn(R.drawable.test_icon_more);
        // The menu is built again on every tap, so the items it shows follow the model's state at
        // that moment, such as whether someone has exited or whether the opponent is followed.
        initMoreClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LXMoreDialog dialog = new LXMoreDialog(ChatActivity.this);
                dialog.show();
                // 分享功能
                dialog.addItem(getString(R.string.save_share_act), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareAct();
                    }
                }, true);

                // 邀约切换同事
                dialog.addItem(getString(R.string.invite_change_action), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionDetail.getStatus() != 1) {
                            makeToast(R.string.not_begin_action);
                            return;
                        }
                        changeToAnotherAction(actionDetail.getOppUserId());
                    }
                }, true);

                // 提醒回复
                if (!actionDetail.someOneExit()) {
                    dialog.addItem(getString(R.string.remind_reply), true, view1 -> {
                        if (actionDetail.getStatus() != 1) {
                            makeToast(R.string.not_begin_action);
                            return;
                        }
                        makeToast("短信提醒功能暂不可用");
                    }, true);
                }

                // 退出对戏
                dialog.addItem(getString(R.string.exit_action_play), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionDetail.getStatus() != 1) {
                            makeToast(R.string.not_begin_action);
                            return;
                        }
                        exitActionPlay();
                    }
                }, true);

                // 确认悬赏
                if (mdetailModel.getRewardAmount() > 0) {
                    dialog.addItem(
                        "确认悬赏",
                        true,
                        view1 -> {
                            if (actionDetail.getStatus() != 1) {
                                makeToast(R.string.not_begin_action);
                                return;
                            }
                            sureToGiveReward();
                        },
                        true
                    );
                }

                // 关注对方
                if (focus != 1) {
                    dialog.addItem(getString(R.string.focus_to_her), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionDetail.getStatus() != 1) {
                                makeToast(R.string.not_begin_action);
                                return;
                            }

                            // joinOrCancelFocus gets no callback here, so the success toast and
                            // the local focus change happen as soon as the request is issued,
                            // whatever the server answers.
                            ActionApi.joinOrCancelFocus(1, mdetailModel.getOppUserId());
                            makeToast(R.string.join_focus_succeeded);
                            focus = 1;
                            actionDetail.setFocus(focus);

                        }
                    }, false);
                } else {
                    dialog.addItem(getString(R.string.cancel_focus), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionDetail.getStatus() != 1) {
                                makeToast(R.string.not_begin_action);
                                return;
                            }

                            // -1 asks to unfollow, matching the 1 used to follow above; focus then
                            // goes to 0 so the next menu offers follow again.
                            ActionApi.joinOrCancelFocus(-1, mdetailModel.getOppUserId());
                            makeToast(R.string.cancel_focus_succeeded);
                            focus = 0;
                            actionDetail.setFocus(focus);

                        }
                    }, false);
                }
            }
        });

        // The adapter gets the model before the list is refreshed, so message rows can use the
        // play's roles and avatars.
        adapter.setActionDetailModel(actionDetail);
        adapter.notifyDataSetChanged();

        // 设置对戏的副标题
        if (!TextUtils.isEmpty(actionDetail.getOppUserName())) {
            initSubTitle("- " + actionDetail.getOppUserName());
        } else {
            initSubTitle("- " + getString(R.string.recruiting));
        }

        // 设置用户1的信息
        loadText(actionDetail.getNicknameL(), usernameL);
        if(TextUtils.isEmpty(actionDetail.getNicknameL())){
            usernameL.setTextColor(ContextCompat.getColor(this, R.color.font_color_gray_dark));
            usernameL.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            usernameL.setShow(actionDetail.getNicknameL(), actionDetail.isPlayer1_isvip());
        }
        
        // 设置用户2的信息
        loadText(actionDetail.getNicknameR(), usernameR);
        if(TextUtils.isEmpty(actionDetail.getNicknameR())){
            usernameR.setTextColor(ContextCompat.getColor(this, R.color.font_color_gray_dark));
            usernameR.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            usernameR.setShow(actionDetail.getNicknameR(), actionDetail.isPlayer2_isvip());
        }
        
        // 载入用户1的角色昵称
        rolenameL.setText(actionDetail.getActorL());
        // 载入用户2的角色昵称
        if (actionDetail.getActorR().isEmpty()) {
            rolenameR.setText(R.string.opp_self_choose);
        } else {
            rolenameR.setText(actionDetail.getActorR());
        }

        loadIcon(actionDetail.getUserAvatorL(), usericonL, actionDetail.getUser1Id());
        loadIcon(actionDetail.getUserAvatorR(), usericonR, actionDetail.getUser2Id());
        // Glide is called only while the activity is not destroyed, since the server reply that
        // triggers this redraw may arrive after the screen has closed.
        if (!ImageUtils.isDestroy(this)) {
            Glide.with(this).load(actionDetail.getAvatorL())
                .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                .into(roleiconL);
        }
        // An empty opponent role avatar means that role is not set yet. When user 1 is not the
        // logged-in user, the dialog that lets the opponent's role be customised requests its
        // data; either way the self-choose icon is shown.
        if (actionDetail.getAvatorR().isEmpty()) {
            if (actionDetail.getUser1Id() != ActionUserInfoDb.getInstance().getUserId()) {
                // 弹出自定义对方角色的dialog
                if (actionCustomRoleDialog == null) {
                    actionCustomRoleDialog = new ActionCustomRoleDialog(this);
                }

                actionCustomRoleDialog.requestData(actionDetail);
            }
            roleiconR.setImageResource(R.drawable.icon_self_choose);
        } else {
            if (!ImageUtils.isDestroy(this)) {
                Glide.with(this).load(actionDetail.getAvatorR())
                    .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                    .into(roleiconR);
            }
        }

        // A play-specific title, when present, replaces the action's default name and description.
        if (actionDetail.getActionplay_title().isEmpty()) {
            actionName.setText(actionDetail.getActionName());
            actionDesc.setText(actionDetail.getActionDesc());
        } else {
            actionName.setText(actionDetail.getActionplay_title());
            actionDesc.setText(actionDetail.getActionplay_content());
        }
        // 聊天页面初始化
        // 获取戏剧
        if (chatType != ActionConstant.ChatType.CHAT_TYPE_ROOM) {
            initConversation();
            onMessageListInit();
        }
    }

    /**
     * Asks the server to release the reward for this play; the toast appears only from the
     * callback's success path.
     */
    private void sureToGiveReward() {
        ActionApi.sureToGiveReward(
            mdetailModel.getPlayId(),
            new SingleModelCallback(this) {
                @Override
                public void onSuccess() {
                    ToastUtils.makeToast("悬赏已支付给对方");
                }
            }
        );
    }

    @Override
    protected String setActorHint() {
        // Before any play details are loaded there is no role name yet, so a generic prompt is
        // used.
        return (mdetailModel == null) ? getString(R.string.input_lines) : getString(R.string.current_role, mdetailModel.getMeRolename());
    }

    /**
     * 退出对戏
     */
    private void exitActionPlay() {
        new ActionDialog(this).setBigTitle(R.string.issue).setContentRes(getString(R.string.exit_warning))
                .setCancelClickListener(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setOkClickListener(R.string.sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgress();
                        ActionApi.deleteuserplay(playId, new ActionRequestCallback() {

                            @Override
                            public void onSuccess() {
                                sendSystemMessage(playId, toId, "你已退出对戏", ActionUserInfoDb.getInstance().getMineModel().getNickname() + "已退出对戏");
                                hideProgress();

                                if (MainActivity.mainActivity != null) {
                                    MainActivity.mainActivity.addPlayIdToExitList(playId);
                                }

                                ActionDetailDb.getInstance().addPlayIdToExitList(playId);
                                ActionDetailDb.getInstance().deleteAcPlays(playId);
                                finish();
                                makeToast(R.string.exit_success);
                            }

                            @Override
                            public void onFailure(int statusCode) {
                                hideProgress();
                            }
                        });
                    }
                });
    }

    /**
     * 分享
     */
    private void shareAct() {
        // Share mode logs an analytics event, puts the adapter and the screen into check mode so
        // messages can be picked, and shows the floating hint.
        MobclickAgent.onEvent(this, "click_sharebutton");
        if (adapter != null) adapter.enterCheckMode();
        enterCheckMode();

        float_tips.setVisibility(View.VISIBLE);
        float_tips.setAnimation(AnimationUtils.loadAnimation(this, R.anim.animate_float_enter));
    }

    /** 加载好戏文本 */
    private void loadText(String text, TextView textView) {
        if (TextUtils.isEmpty(text)) {
            textView.setText(R.string.recruiting);
        } else {
            textView.setText(text);
        }
    }

    /** 加载头像 */
    private void loadIcon(String icon_url, ClickableAvatarView iconView, int user_id) {
        if (StringUtils.isEmpty(icon_url)) {
            iconView.setImageResource(R.drawable.icon_recuiting_wait);
        } else {
            iconView.load(icon_url, user_id);
        }
    }

    /**
     * Chooses among three cases for the "more" header. With fewer messages loaded than both the
     * total and a page, it reads one page older than the oldest loaded message at index 0; a full
     * page keeps the header, a short one removes it. When everything is loaded the header goes;
     * otherwise, with a full page or more loaded and more stored, it stays.
     */
    @Override
    protected void initConversation() {
        conversation = ActionConversationManager.getInstance().getActionConversation(playId);

        List<ActionMessage> aMessageList = conversation.getAMessageList();
        // A null list counts as zero loaded, so a fresh conversation reads its first page from the
        // database with no anchor id and a time of 0.
        long loadedCnt = (aMessageList != null) ? aMessageList.size() : 0;

        if (loadedCnt < conversation.getAllMsgCount() && loadedCnt < ActionConstant.CHAT_PAGE_SIZE) {
            String lastMsgId = null;
            long lastMessageTime = 0;
            if (aMessageList != null && aMessageList.size() > 0) {
                lastMsgId = aMessageList.get(0).getMsgId();
                lastMessageTime = aMessageList.get(0).getMsgTime();
            }

            List<ActionMessage> aMessageList1 = conversation.loadMoreMsgFromDb(ActionConstant.CHAT_PAGE_SIZE, lastMsgId, lastMessageTime);

            if (aMessageList1.size() >= ActionConstant.CHAT_PAGE_SIZE) {
                more_chat.setVisibility(View.VISIBLE);
            } else {
                action_listview.removeHeaderView(more_chat);
                more_chat.setVisibility(View.GONE);
            }
        } else if (loadedCnt >= conversation.getAllMsgCount()) {
            more_chat.setVisibility(View.GONE);
            action_listview.removeHeaderView(more_chat);
        } else {
            more_chat.setVisibility(View.VISIBLE);
        }

        scrollListViewToBottom();
    }

    /**
     * 消息listview已经初始化
     */
    private void onMessageListInit() {
        // The adapter is attached here rather than in onCreate, so the list has no adapter until
        // play details arrive.
        action_listview.setAdapter(adapter);
        adapter.refreshSelectLast();
        isMessageListInited = true;
    }

    /**
     * 接收消息
     *
     * @param messages 消息集合
     */
    public void onMessageReceive(List<ActionMessage> messages) {
        for (ActionMessage message : messages) {
            String username = message.getFromId();
            Logcat.d("okhttp", "username:" + username + ", toId:" + toId);
            if (message.getPlayId() == playId) {
                if (message.getMsgbody().contains("退出对戏")) {
                    mdetailModel.setSomeOneExit();
                }
                adapter.refreshSelectLast();
            } else {
                // 其他对戏的消息交给通知处理
                ActionMessageController.getInstance().getNotifier().onNewMsg(message);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing on resume shows messages that arrived while the screen was in the background.
        adapter.refresh();

        // Paired with popActivity in onStop, so the helper lists this screen only while it is
        // visible.
        ActionHelper.getInstance().pushActivity(this);
    }

    @Override
    public void onPause() {
        // 保存现场草稿信息
        DraftsManger.getInstance().saveTxt(playId, edittext.getText().toString().trim());
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 添加对戏台词数
        ActionApi.addplaywords(wordCount, new SingleModelCallback(this) {
            @Override
            public void onStart() {
            }
        });

        ActionHelper.getInstance().popActivity(this);
    }

    @Override
    protected void refreshListForLoadingMore(List<ActionMessage> messages) {
        adapter.notifyDataSetChanged();
        // Keeps the reader's place after older messages are prepended by seeking to the last of
        // the newly loaded ones: with 20 loaded it seeks to 19, and an empty list passes -1.
        adapter.refreshSeekTo(messages.size() - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Another screen may already have replaced the static instance, so it is cleared only when
        // it still refers to this one.
        if (instance == this) {
            instance = null;
        }
        // If the main screen is gone, for example when the chat was opened from a notification, it
        // is started so that leaving the chat does not exit the app.
        if (MainActivity.mainActivity == null) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    protected void setMessageBasicInfo(ActionMessage message, String content) {
        super.setMessageBasicInfo(message, content);
        // Messages take the sender's role name. While the play has not started, with a status
        // other than 1, the message is stored locally as sent under the current IM user instead of
        // waiting on delivery.
        if (mdetailModel != null) {
            message.setNickName(mdetailModel.getMeRolename());
            if (mdetailModel.getStatus() != 1) {
                // 说明还没有开启对戏
                message.setStatus(ActionMessage.Status.SENT);
                message.setOwnerId(ActionCache.getInstance().getIMUserName());
                ActionConversationManager.getInstance().saveMessage(message);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new play is opened by finishing this screen and starting a fresh one with the same
        // extras, so onCreate runs its full setup for the new play; a missing playId extra becomes
        // 0.
        super.onNewIntent(intent);
        setIntent(intent);
        if (instance == null) {
            instance = this;
        }
        playId = getIntent().getIntExtra("playId", 0);
        toId = getIntent().getStringExtra("toId");
        finish();
        Intent intent1 = new Intent(this, ChatActivity.class);
        intent1.putExtra("playId", playId);
        intent1.putExtra("toId", toId);
        startActivity(intent1);
    }


    @Override
    protected void changeToAnotherAction(int userId) {
        // Both the base call and the extra take the opponent's id from mdetailModel, not from the
        // userId argument, and needUseLast tells the posting page to reuse the last post.
        super.changeToAnotherAction(mdetailModel.getOppUserId());

        // 启动一个发布页
        Intent intent = new Intent(this, RecruitPostActivity.class);
        intent.putExtra("userId", mdetailModel.getOppUserId());// 邀约前任
        intent.putExtra("needUseLast",true);
        startActivity(intent);
    }

    @Override
    public void chatShare() {
        // Passes the checkbox state and the current story-credit label to the adapter, which
        // builds the shared content.
        adapter.chatShare(checkbox.isChecked(), tv_drama_adder.getText().toString());
    }

    @Override
    public void enterCheckMode() {
        super.enterCheckMode();
        checkbox.setVisibility(View.VISIBLE);

        // 隐藏文字相关功能
        toolbar.setVisibility(View.GONE);
        Animation exitAnimation = AnimationUtils.loadAnimation(this, R.anim.animate_exit);
        toolbar.setAnimation(exitAnimation);
        // 只要有一条非系统消息就显示操作栏
        ActionMessage[] messages = adapter.messages;
        for (ActionMessage message : messages) {
            if (message.getType() != ActionMessage.Type.SYSTEM) {
                operate_bar.setVisibility(View.VISIBLE);
                operate_bar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.animate_enter));
                break;
            }
        }

        // The keyboard is closed because the input toolbar it typed into has just been hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

    }

    @Override
    public void exitCheckMode() {
        super.exitCheckMode();

        if (adapter != null) adapter.exitCheckMode();
        checkbox.setChecked(false);
        checkbox.setVisibility(View.GONE);
        operate_bar.setVisibility(View.GONE);
        operate_bar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.animate_exit));

        // 显示文字相关功能
        float_tips.setVisibility(View.GONE);
        float_tips.setAnimation(AnimationUtils.loadAnimation(this, R.anim.animate_float_exit));
        toolbar.setVisibility(View.VISIBLE);
        Animation enterAnimation = AnimationUtils.loadAnimation(this, R.anim.animate_enter);
        toolbar.setAnimation(enterAnimation);

        // 重置全选状态
        check_all.setChecked(false);
        check_all_speak.setChecked(false);

    }

    /**
     * The all flag is passed through to the adapter, and the share checkbox follows isChecked;
     * with no adapter nothing changes.
     */
    public void allSelect(boolean all, boolean isChecked) {
        if (adapter != null) {
            adapter.allSelect(all, isChecked);
            checkbox.setChecked(isChecked);
        }
    }

    public void updateAllCheckBtnStatus(boolean isChecked) {
        // The listener is removed before the change so setting the box in code does not fire a
        // selection callback. The box ends up as the opposite of isChecked.
        check_all.setOnCheckedChangeListener(null);
        check_all.setChecked(!isChecked);
    }

    public void updateAllCheckSpeakBtnStatus(boolean isChecked) {
        check_all_speak.setOnCheckedChangeListener(null);
        check_all_speak.setChecked(!isChecked);
    }

    public void updateMeRole(ActorModel actorModel) {//接受承载信息并进行刷新
        // Role updates reach the custom-role dialog only if refreshDramaUi has created it.
        if (actionCustomRoleDialog != null) {
            actionCustomRoleDialog.updateMeRole(actorModel);//传递actorModel
        }
    }

    @Override
    protected void sendGiftMessage(GiftItemVo giftItem) {
        // The gift is charged first; the base class posts the gift message only after the
        // presenter reports success, and a failure posts nothing.
        GiftPresenter presenter = new GiftPresenter(this);
        presenter.sendGiftInPlay(
            giftItem,
            mdetailModel.getOppUserId(),
            playId,
            new GiftPresenter.OnGiftSentListener() {
                @Override
                public void onSentGiftSuccess(GiftItemVo giftItemVo) {
                    ChatActivity.super.sendGiftMessage(giftItemVo);
                }

                @Override
                public void onSentGiftFailed(GiftItemVo giftItemVo, int errcode) {
                }
            }
        );
    }

    @Override
    public void onBackPressed() {
        //当前状态为非关闭状态的时候
        if(drawerlayout != null) {
            // Back closes an open guide drawer instead of leaving the screen, and returns the
            // pager to the blank lead-in page.
            if(drawerlayout.isDrawerOpen(layout_right_guide)) {
                drawerlayout.closeDrawer(layout_right_guide);
                vp_action_guide.setCurrentItem(0);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

}
