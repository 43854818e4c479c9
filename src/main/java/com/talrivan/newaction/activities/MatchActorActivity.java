/*
 * Runs a random-match screen. Tapping the start button starts a 60-step progress ring on a worker
 * thread, plays wave and curtain animations, and asks the server to queue the user through
 * quickAction. Results arrive from outside through showSuccess and showSelectedStories on the
 * static instance. These post codes to the main-thread handler, which either loads a play and
 * counts down seven seconds before opening ChatActivity, or shows stories picked by action play
 * ids that the user can cycle and start with createCp. Stopping, a failed request, or destroying
 * the screen before any result has arrived calls quitQuickAction. Flags such as current_status,
 * hasBegin, cannot_cancel and progressing are shared by click handlers, lifecycle callbacks and
 * the worker thread.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionDetailDb;
import com.talrivan.newaction.legacy.manager.ActionInitManger;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.manager.StoryResManager;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.GeTuiModel;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.legacy.models.StoryBaseModel;
import com.talrivan.newaction.widget.CircleImageView;
import com.talrivan.newaction.widget.RoundProgressBar;
import com.talrivan.newaction.widget.dialog.MatchPreferencesDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.selretra.action.R;

/**
 * 随机匹配演员
 */
public class MatchActorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Gap between successive wave pulses, and one third of each pulse's length: waves start 800 ms
     * apart and each cycle lasts 2400 ms.
     */
    private final static int ANIMATIONEACHOFFSET = 800;

    /**
     * current_status holds one of these two values; the begin_find button starts a search in
     * BEFORE_MATCH and stops it in MATCHING.
     */
    private final static int MATCHING = 1; // 正在匹配
    private final static int BEFORE_MATCH = 0;//点击开始匹配之前

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this screen, so an
     * older screen being destroyed cannot clear a newer one; outside callers reach showSuccess and
     * showSelectedStories through it.
     */
    public static MatchActorActivity instance;

    private TextView action_name;
    private ImageView me_avatar, role1_avatar, role2_avatar;
    private TextView role1_name, role2_name;

    private CircleImageView wave1, wave2, wave3;
    private Button begin_find;
    private int current_status = BEFORE_MATCH; // 记录当前处于什么环节

    private ImageView icon_curtain_left, icon_curtain_right;
    private ImageView bg_match;
    private RoundProgressBar mRoundProgressBar1;
    private TextView match_word;
    private Animation operatingAnim;
    private CountDownTimer countDownTimer;
    /**
     * Seconds elapsed in the current search, from 0 to 60; written by the worker thread started in
     * beginFind and reset to 0 on each start.
     */
    private int progress = 0;
    /**
     * Stop flag for the worker thread; restore clears it, and the thread sees it after its current
     * one-second sleep.
     */
    private boolean progressing = true;
    private Button now_begin;
    private ActionDetailModel mModel;
    private RelativeLayout roundProgressBar1_ll2;
    private RelativeLayout match_before_layout;
    private TextView act_right_later;
    private RelativeLayout matching_success_layout;
    private AnimationSet aniSet;
    private AnimationSet aniSet2;
    private AnimationSet aniSet3;
    private StoryResManager manager;
    /**
     * Starts empty and is replaced by beforeInviteFriend; currentIndex marks the story on screen,
     * and exchange_one cycles through the list.
     */
    private List<StoryBaseModel> storyBaseModelList = new ArrayList<>();
    private int currentIndex = 0;
    private LinearLayout exchange_one;

    private final static int CURTAIN_LEFT = 0;
    private final static int CURTAIN_RIGHT = 1;
    private RelativeLayout close;
    private RelativeLayout settings;
    private MatchPreferencesDialog dialog;
    /**
     * User id from the last story match, passed back into matchSuccess when the user cycles to
     * another story.
     */
    private int mUserId;
    /**
     * The no-argument Handler binds to the creating thread's looper, here the main thread, so
     * network callbacks and outside calls post here and the UI updates run on that thread.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Codes 546 and 819 must match the ones removed in cancelWaveAnimation, or a stopped
            // search would bring waves back.
            if (msg.what == 546) {
                wave2.setVisibility(View.VISIBLE);
                wave2.startAnimation(aniSet2);
            } else if (msg.what == 819) {
                wave3.setVisibility(View.VISIBLE);
                wave3.startAnimation(aniSet3);
            } else if (msg.what == 1365) {
                // 1365 and 1092 both load the play by id; they differ only in the status text
                // shown.
                int userplayid = msg.arg1;
                match_word.setText(R.string.before_match_success);
                beforeMatchSuccess(userplayid);
            } else if (msg.what == 1638) {
                ActionDetailModel detailModel = (ActionDetailModel) msg.obj;
                matchSuccess(detailModel);
            } else if (msg.what == 1092) {
                int userplayid = msg.arg1;
                matchOnlineActors(userplayid);
            } else if (msg.what == 1911) {
                int userid = msg.arg1;
                // The array of action play ids set by showSelectedStories.
                int[] actionplayIds = (int[]) msg.obj;
                match_word.setText(R.string.before_match_success);
                beforeInviteFriend(userid, actionplayIds);
            } else if (msg.what == 2184) {
                StoryBaseModel baseModel = (StoryBaseModel) msg.obj;
                int userid = msg.arg1;
                matchSuccess(baseModel, userid);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_actor);
        exchange_one = (LinearLayout) findViewById(R.id.exchange_one);
        exchange_one.setOnClickListener(this);
        now_begin = (Button) findViewById(R.id.now_begin);
        now_begin.setOnClickListener(this);
        close = (RelativeLayout) findViewById(R.id.close);
        close.setOnClickListener(this);
        settings = (RelativeLayout) findViewById(R.id.settings);
        settings.setOnClickListener(this);
        action_name = (TextView) findViewById(R.id.action_name);
        role1_avatar = (ImageView) findViewById(R.id.role1_avatar);
        role2_avatar = (ImageView) findViewById(R.id.role2_avatar);
        role1_name = (TextView) findViewById(R.id.role1_name);
        role2_name = (TextView) findViewById(R.id.role2_name);
        begin_find = (Button) findViewById(R.id.begin_find);
        me_avatar = (ImageView) findViewById(R.id.me_avatar);
        bg_match = (ImageView) findViewById(R.id.bg_match);

        icon_curtain_left = (ImageView) findViewById(R.id.icon_curtain_left);
        // Curtain images go through getBit rather than the layout so they are decoded in the
        // smaller RGB_565 format.
        icon_curtain_left.setImageDrawable(getBit(R.drawable.icon_curtain_left));
        icon_curtain_right = (ImageView) findViewById(R.id.icon_curtain_right);
        icon_curtain_right.setImageDrawable(getBit(R.drawable.icon_curtain_right));
        match_before_layout = (RelativeLayout) findViewById(R.id.match_before_layout);
        matching_success_layout = (RelativeLayout) findViewById(R.id.matching_success_layout);
        begin_find.setOnClickListener(this);
        mRoundProgressBar1 = (RoundProgressBar) findViewById(R.id.roundProgressBar1);
        roundProgressBar1_ll2 = (RelativeLayout) findViewById(R.id.roundProgressBar1_ll2);

        wave1 = (CircleImageView) findViewById(R.id.wave1);
        wave2 = (CircleImageView) findViewById(R.id.wave2);
        wave3 = (CircleImageView) findViewById(R.id.wave3);
        match_word = (TextView) findViewById(R.id.match_word);

        match_word.setText(R.string.restore_match_word);
        act_right_later = (TextView) findViewById(R.id.act_right_later);

        // Matches the worker thread's 60 one-second ticks, so the ring fills in about a minute.
        mRoundProgressBar1.setMax(60);
        // 加载动画
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.animation_load_img_rotate);
        // 设置插值器
        operatingAnim.setInterpolator(new LinearInterpolator());
        aniSet = getNewAnimationSet();
        aniSet2 = getNewAnimationSet();
        aniSet3 = getNewAnimationSet();

        // The avatar is loaded only when the local user record exists; otherwise the layout's own
        // image stays.
        MineModel mine = ActionUserInfoDb.getInstance().getMineModel();
        if (mine != null) {
            Glide.with(this).load(mine.getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                    .into(me_avatar);
        }
        instance = this;
        MobclickAgent.onEvent(this, "enter_random");

        // A preferences dialog is built right away when the cached match-preference flag is false.
        if (!ActionCache.getInstance().getMatchPrefrence()) {
            dialog = new MatchPreferencesDialog(this);
        }

    }

    /**
     * wave1 starts at once, wave2 at 800 ms and wave3 at 1600 ms through handler codes, so the
     * three 2400 ms pulses are offset by a third of a cycle.
     */
    private void showWaveAnimation() {
        wave1.startAnimation(aniSet);
        wave1.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(546, ANIMATIONEACHOFFSET);
        handler.sendEmptyMessageDelayed(819, ANIMATIONEACHOFFSET + 800);
    }

    /**
     * Pending wave messages are removed before the views are cleared; otherwise a queued one could
     * restart a wave that was just hidden.
     */
    private void cancelWaveAnimation() {
        handler.removeMessages(546);
        handler.removeMessages(819);
        wave1.clearAnimation();
        wave2.clearAnimation();
        wave3.clearAnimation();
        wave1.setVisibility(View.GONE);
        wave2.setVisibility(View.GONE);
        wave3.setVisibility(View.GONE);

    }

    /**
     * The start button is hidden. If the resource manager exists but has no model yet, init is
     * called and this invite goes no further. An empty story list also returns without posting,
     * leaving the screen in its searching state. Otherwise the first story is shown after 2000 ms
     * through code 2184.
     */
    private void beforeInviteFriend(int userid, int[] actionplayIds) {

        begin_find.setVisibility(View.INVISIBLE);

        manager = ActionInitManger.getInstance().storyResManager;
        if (manager == null)
            return;
        if (manager.getModel() != null) {
            storyBaseModelList = manager.getModel().getStoryResourceListByActionPlayIds(actionplayIds);
            Message msg = new Message();
            msg.what = 2184;
            msg.arg1 = userid;
            if (storyBaseModelList.size() <= 0)
                return;
            msg.obj = storyBaseModelList.get(0);
            handler.sendMessageDelayed(msg, 2000);

        } else {
            manager.init();
        }

    }

    // 获得新的Aset,方式共享
    private AnimationSet getNewAnimationSet() {
        // Scales from 1x to 3x around the view centre while fading from full to 0.1 alpha, both
        // repeating forever. The set's 2400 ms duration is pushed to its children, which gives the
        // alpha animation its length.
        AnimationSet aniSet = new AnimationSet(true);
        ScaleAnimation aniScale = new ScaleAnimation(1.0f, 3.0f, 1.0f, 3.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        aniScale.setDuration(ANIMATIONEACHOFFSET * 3);
        aniScale.setRepeatCount(-1);
        AlphaAnimation alphaupAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaupAnimation.setRepeatCount(-1);
        aniSet.setDuration(ANIMATIONEACHOFFSET * 3);
        aniSet.addAnimation(aniScale);
        aniSet.addAnimation(alphaupAnimation);
        return aniSet;
    }

    @Override
    public void onClick(View v) {
        // The same begin_find button toggles the search: it starts one from BEFORE_MATCH and stops
        // one from MATCHING.
        int id = v.getId();
        if (id == R.id.begin_find) {
            if (current_status == BEFORE_MATCH) {
                beginFind();
            } else if (current_status == MATCHING) {
                restore();
            }
        } else if (id == R.id.close) {
            finish();
        } else if (id == R.id.now_begin) {
            // Opens the play held in mModel; startPlayActivity ignores the tap while mModel is
            // null. A story match replaces this listener with its own.
            startPlayActivity(mModel);
        } else if (id == R.id.settings) {
            openPrefrenceDialog();
        } else if (id == R.id.exchange_one) {
            // Wraps to the first story after the last: with three stories the index goes 0, 1, 2,
            // 0.
            if (currentIndex == storyBaseModelList.size() - 1) {
                currentIndex = 0;
            } else {
                currentIndex++;
            }
            matchSuccess(storyBaseModelList.get(currentIndex), mUserId);
        }
    }

    private void openPrefrenceDialog() {
        dialog = new MatchPreferencesDialog(this);
    }

    /**
     * Same flow as code 1365, but with the online-matching text.
     */
    private void matchOnlineActors(int userplayid) {
        match_word.setText(R.string.matching_online);
        beforeMatchSuccess(userplayid);
    }

    // 已匹配到，而服务器并未准备好
    private void beforeMatchSuccess(int playId) {
        // Fetches the play, saves it to the local detail store, then posts code 1638 after 2000 ms
        // so the "before success" text stays up for two seconds. On failure nothing happens and
        // the screen keeps its current state.
        ActionApi.getUserPlay(playId, new ActionRequestCallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onCallBackOb(JSONObject response) {
                ActionDetailModel model = new ActionDetailModel();
                model.initWithJsonObject(response);
                ActionDetailDb.getInstance().save(model);
                Message msg = new Message();
                msg.what = 1638;
                msg.obj = model;
                handler.sendMessageDelayed(msg, 2000);
            }

            @Override
            public void onFailure(int arg0) {

            }
        });
    }

    /**
     * Switches to the success layout with the cycle button showing and the countdown text hidden.
     * It then loads every role of the story's action and fills the two role slots by matching role
     * ids. The now_begin listener is replaced so that a tap creates a new play through createCp
     * instead of opening mModel.
     */
    private void matchSuccess(StoryBaseModel model, int userid) {
        mUserId = userid;
        bg_match.setImageResource(R.drawable.bg_match_success);
        match_before_layout.setVisibility(View.GONE);
        matching_success_layout.setVisibility(View.VISIBLE);
        exchange_one.setVisibility(View.VISIBLE);
        action_name.setText(model.getTitle());
        act_right_later.setVisibility(View.GONE);

        ActionApi.getAllactionRoles(model.getActionId(), new ActionRequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onCallBackArray(JSONArray response) {
                List<ActorModel> mList = new ArrayList<ActorModel>();
                JSONObject jObject;
                // An entry that fails to parse is reported and skipped; the other actors are still
                // used.
                for (int i = 0; i < response.length(); i++) {
                    ActorModel actorModel = new ActorModel();
                    try {
                        jObject = response.getJSONObject(i);
                        actorModel.initWithJsonObject(jObject);
                        mList.add(actorModel);
                    } catch (JSONException e) {
                        MobclickAgent.reportError(instance, e);
                        e.printStackTrace();
                    }

                }
                // Both checks run for each actor, so one actor fills both slots when role1 and
                // role2 carry the same id.
                for (ActorModel actor : mList) {
                    if (model.getRole1() == actor.getId()) {
                        role1_name.setText(actor.getName());
                        Glide.with(MatchActorActivity.this).load(actor.getAvatar())
                                .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(role1_avatar);
                    }
                    if (model.getRole2() == actor.getId()) {
                        role2_name.setText(actor.getName());
                        Glide.with(MatchActorActivity.this).load(actor.getAvatar())
                                .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(role2_avatar);
                    }
                }
            }

            @Override
            public void onFailure(int arg0) {
            }
        });
        now_begin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showProgress();
                ActionApi.createCp(model.getActionId(), model.getRole1(), model.getRole2(), 1, userid, model.getActionplayid(), model.getTitle(),
                        model.getContent(), new ActionRequestCallback() {

                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onCallBackOb(JSONObject response) {
                                // On success the new play's last-message time is set to now and
                                // the play list is flagged for refresh. Activities are then closed
                                // through the base-class helper before ChatActivity opens with the
                                // new userplayid.
                                hideProgress();
                                int userplayid;
                                try {
                                    userplayid = response.getInt("userplayid");
                                    ActionConversationManager.getInstance().getActionConversation(userplayid).saveLastMessage(System.currentTimeMillis());
                                    Intent intent = new Intent(MatchActorActivity.this, ChatActivity.class);
                                    intent.putExtra("playId", userplayid);
                                    ActionHelper.getInstance().getModel().setRefreshPlayList(true);
                                    finishAllActivity();
                                    startActivity(intent);
                                } catch (JSONException e) {
                                    MobclickAgent.reportError(instance, e);
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int arg0) {
                                hideProgress();
                            }
                        });

            }
        });
    }

    /**
     * Stores the play in mModel so now_begin can open it before the countdown ends. Any earlier
     * timer is cancelled first, so two countdowns cannot both call startPlayActivity.
     */
    private void matchSuccess(final ActionDetailModel model) {
        mModel = model;
        Glide.with(this).load(model.getMeRoleAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                .into(role1_avatar);
        Glide.with(this).load(model.getOppRoleAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                .into(role2_avatar);
        role1_name.setText(model.getMeRolename());
        role2_name.setText(model.getOppRolename());
        action_name.setText(model.getActionName());
        bg_match.setImageResource(R.drawable.bg_match_success);
        match_before_layout.setVisibility(View.GONE);
        matching_success_layout.setVisibility(View.VISIBLE);

        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(7000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: 6400 ms left shows as 6.
                long en = millisUntilFinished / 1000;
                act_right_later.setText(en + getString(R.string.act_right_later));
            }

            @Override
            public void onFinish() {
                // Set explicitly because the last tick may not reach zero.
                act_right_later.setText(0 + getString(R.string.act_right_later));
                startPlayActivity(model);
            }

        }.start();
    }

    /**
     * Opens the chat for this play with the opponent's IM id, then closes this screen. The null
     * check covers a now_begin tap before any play has been matched.
     */
    private void startPlayActivity(ActionDetailModel model) {
        if (model == null)
            return;
        Intent intent = new Intent(MatchActorActivity.this, ChatActivity.class);
        intent.putExtra("playId", model.getPlayId());
        intent.putExtra("toId", model.getOppImId());
        startActivity(intent);
        finish();
    }


    /**
     * 重置所有
     */
    private void restore() {
        // hasBegin is cleared so onRestart does not restart the waves. cancelMatch tells the
        // server to leave the queue. The curtains slide back, the worker thread is told to stop,
        // and the ring is reset.
        settings.setVisibility(View.VISIBLE);
        hasBegin = false;
        cancelMatch();
        MobclickAgent.onEvent(this, "click_random_stop");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        match_word.setText(R.string.restore_match_word);
        begin_find.setBackgroundResource(R.drawable.btn_match_start);
        startCurtainAnimate(CURTAIN_LEFT, false);
        startCurtainAnimate(CURTAIN_RIGHT, false);
        cancelWaveAnimation();
        progressing = false;
        mRoundProgressBar1.setProgress(0);
        roundProgressBar1_ll2.clearAnimation();
        current_status = BEFORE_MATCH;

    }

    /**
     * beginFind refuses a new start within 8000 ms of the last accepted one. For example, a start
     * at 0 ms, a stop and a start at 5000 ms shows a toast, while a start at 9000 ms goes through.
     * Only accepted starts update this value.
     */
    private long lastPress = 0;

    /**
     * 开始匹配
     */
    private void beginFind() {
        long current = System.currentTimeMillis();
        if (current - lastPress < 8000) {
            makeToast(getString(R.string.opreate_too_much));
            return;
        }
        settings.setVisibility(View.GONE);
        lastPress = current;
        MobclickAgent.onEvent(this, "click_random_start");
        match_word.setText(R.string.match_word_finding);
        begin_find.setBackgroundResource(R.drawable.btn_match_stop);

        progressing = true;
        progress = 0;
        roundProgressBar1_ll2.startAnimation(operatingAnim);
        // Each loop sleeps one second and then advances the ring by one. The loop ends when
        // progress reaches 60 or progressing is cleared; when cleared, the ring is also reset to
        // 0. An interrupted sleep still counts as a tick.
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (progress <= 60 && progressing) {
                    try {
                        Thread.sleep(1000);

                    } catch (InterruptedException e) {
                        MobclickAgent.reportError(instance, e);
                        e.printStackTrace();
                    }
                    progress++;
                    mRoundProgressBar1.setProgress(progress);
                    if (progress == 60)
                        return;
                    if (!progressing) {
                        mRoundProgressBar1.setProgress(0);
                        return;
                    }
                }
                if (!progressing) {
                    mRoundProgressBar1.setProgress(0);
                }
            }
        }).start();

        showWaveAnimation();

        startCurtainAnimate(CURTAIN_LEFT, true);
        startCurtainAnimate(CURTAIN_RIGHT, true);
        current_status = MATCHING;
        // The response body is not used. The screen moves on only when showSuccess or
        // showSelectedStories is called.
        ActionApi.quickAction(new ActionRequestCallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onCallBackOb(JSONObject response) {
            }

            @Override
            public void onFailure(int arg0) {
                // Restores only if the search is still running, so a failure arriving after the
                // user already stopped does not run restore again.
                if (current_status == MATCHING)
                    restore();
            }
        });
        hasBegin = true;
    }

    /**
     * 开始窗帘动画
     *
     * @param direction 0. left curtain 1. right curtain
     * @param open      true to slide the curtain out, false to slide it back
     */
    private void startCurtainAnimate(int direction, boolean open) {
        TranslateAnimation ta;

        // Both distances use the left curtain's width: the right curtain moves by +width and the
        // left by −width, and closing plays the same move back to 0. The widths are read at tap
        // time, after layout.
        if (direction == CURTAIN_RIGHT) {
            if (open)
                ta = new TranslateAnimation(0, icon_curtain_left.getWidth(), 0, 0);
            else
                ta = new TranslateAnimation(icon_curtain_left.getWidth(), 0, 0, 0);
        } else {
            if (open)
                ta = new TranslateAnimation(0, -icon_curtain_left.getWidth(), 0, 0);
            else
                ta = new TranslateAnimation(-icon_curtain_left.getWidth(), 0, 0, 0);
        }
        ta.setFillAfter(true); // 动画结束后停留在结束时的位置
        ta.setDuration(200);
        ta.setInterpolator(new LinearInterpolator());
        if (direction == CURTAIN_RIGHT)
            icon_curtain_right.startAnimation(ta);
        else
            icon_curtain_left.startAnimation(ta);
    }

    /**
     * Waves stop whenever the screen pauses. onRestart brings them back only after a full stop, so
     * a pause alone leaves them off.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelWaveAnimation();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (hasBegin) {
            showWaveAnimation();
        }
    }

    /**
     * Once a result has been posted (cannot_cancel), the server queue is not left. All handler
     * messages are dropped so a delayed 1638 or 2184 cannot update this destroyed screen, and the
     * countdown is cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!cannot_cancel)
            cancelMatch();
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (instance == this) {
            instance = null;
        }
    } // onDestroy end

    private void cancelMatch() {
        ActionApi.quitQuickAction(new ActionRequestCallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int arg0) {
            }
        });
    }

    private boolean hasBegin = false;
    private boolean cannot_cancel = false;

    /**
     * Only types 2 and 3 are handled, and both pass userplayid in arg1. Type 2 posts code 1365 and
     * type 3 posts 1092. cannot_cancel is set so onDestroy no longer leaves the queue. sendMessage
     * lets this be called from any thread.
     */
    public void showSuccess(final GeTuiModel model) {
        if (model.getType() != 2 && model.getType() != 3) {
            return;
        }
        cannot_cancel = true;
        Message msg = new Message();
        msg.arg1 = model.getUserplayid();
        if (model.getType() == 2) {
            msg.what = 1365;
            MobclickAgent.onEvent(this, "click_random_success");
        } else {
            MobclickAgent.onEvent(this, "click_random_invite");
            msg.what = 1092;
        }
        handler.sendMessage(msg);
    }

    /**
     * No type check here. The user id and action play ids go to code 1911, which shows the
     * stories.
     */
    public void showSelectedStories(final GeTuiModel model) {
        cannot_cancel = true;
        Message msg = new Message();
        msg.arg1 = model.getUserid();
        msg.obj = model.getActionplayids();
        msg.what = 1911;
        handler.sendMessage(msg);
    }

    /**
     * RGB_565 stores two bytes per pixel instead of ARGB_8888's four and has no alpha. The stream
     * is closed after decoding, and a close failure is reported but the bitmap is still returned.
     */
    private BitmapDrawable getBit(int id) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = getResources().openRawResource(id);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);

        try {
            is.close();
        } catch (IOException e) {
            MobclickAgent.reportError(this, e);
            e.printStackTrace();
        }
        return new BitmapDrawable(getResources(), bitmap);
    }
}
