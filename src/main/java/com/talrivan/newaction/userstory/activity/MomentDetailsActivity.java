/*
 * Shows one moment with its author header, photos, optional voice clip, like avatars and comment
 * list, and lets the viewer like it, comment, reply to a comment, delete a comment or delete the
 * whole moment. onCreate reads the moment id and start action from the intent, creates the backing
 * lists, builds the views, then calls loadData; each response stores the model and redraws the
 * header, the replies and the likes. A successful comment post, a successful comment deletion and
 * a swipe refresh all call loadData again. Reply mode lives in shared fields: reply() fills
 * replyStrBuilder, replyObjectLen and replyToId, and resetReplyInput clears them, either after a
 * post or when the text watcher sees the reply prefix being edited.
 */
package com.talrivan.newaction.userstory.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.legacy.models.MomentDetailsModel;
import com.talrivan.newaction.legacy.models.MomentModel;
import com.talrivan.newaction.legacy.models.ReplyModel;
import com.talrivan.newaction.legacy.models.ZansModels;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.userstory.adapter.MomentViewPhotosAdapter;
import com.talrivan.newaction.userstory.adapter.ReplyAdapter;
import com.talrivan.newaction.userstory.adapter.ZansPhotosAdapter;
import com.talrivan.newaction.userstory.callback.PlayVoiceCallBackImpl;
import com.talrivan.newaction.utils.SmileUtils;
import com.talrivan.newaction.wallet.widget.CustomGridView;
import com.talrivan.newaction.widget.RoundImageView;
import com.talrivan.newaction.widget.VipTextView;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.LXMoreDialog;
import com.talrivan.newaction.widget.lximage.photoview.ImageUtils;
import com.talrivan.newaction.widget.refresh.XListView;
import com.talrivan.newaction.widget.refresh.XScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import tech.selretra.action.R;

public class MomentDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, XListView.IXListViewListener {
    /**
     * When the intent's "action" extra equals this value, the comment box takes focus at start
     * instead of the list.
     */
    public static final int ACTION_REPLY = 1;
    private int action;//0为初始化，1为点击评论按钮进来的

    private SwipeRefreshLayout detail_refresh;
    private XListView listview;
    private LinearLayout rootRelativeLayout;
    private RoundImageView avatar;
    private VipTextView nameTextView;
    private TextView timeTextView;
    private ImageView genderImageView;
    private LinearLayout genderAgeLl;
    private TextView ageTextView;
    private CustomGridView photosGridView;
    private TextView contentTextMoment;
    private TextView channelMoment;
    private TextView commentCountmoment;
    private TextView zanCountMoment;
    private ZansPhotosAdapter zanlistAdapter;
    private ImageView zanIconImageView;
    private LinearLayout btnExpressionLl;
    private LinearLayout momentBottomLl;
    private ReplyAdapter adapter;
    protected EditText edittext_post_moment;
    private EditText replyEditText;

    private LinearLayout voiceLl;
    private SeekBar playProgress;
    private TextView recordTime;
    private Button playBtn;

    /**
     * Created once in initData and handed to the adapters; the refresh methods clear and refill
     * these same lists, so they must not be reassigned.
     */
    private ArrayList<ReplyModel> replyList;
    private ArrayList<ZansModels> zansList;
    private int momentId;
    private boolean isReply;
    /**
     * Holds the reply prefix built in reply(); sendReplyMessage compares it with the typed text to
     * strip it before sending.
     */
    private StringBuilder replyStrBuilder; // 字符串构造器
    /**
     * Null until the first response arrives; onAvatarClick, openRightMenus and sendZan return
     * early while it is null.
     */
    private MomentDetailsModel momentDetailsModel;
    /**
     * User id of the comment author being replied to, sent with the new comment; resetReplyInput
     * sets it back to 0.
     */
    private int replyToId;
    /**
     * Shown while the moment has no comments; refreshUI removes it once the comment count is above
     * zero.
     */
    private View footerView;
    private int replyObjectLen;//回复前缀的长度，用于截取回复内容
    private PlayVoiceCallBackImpl playVoiceCallBackImpl;
    private boolean isResetInput;//是否重置输入框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_moment_details);

        initTitlebar(getString(R.string.moment_details));

        momentId = getIntent().getIntExtra("momentId", 0);

        initRightTitle("更多", v -> openRightMenus());

        action = getIntent().getIntExtra("action", 0);

        // initData must run before initView because the adapters are built around the lists, and
        // initView before loadData because the response writes into the views.
        initData();
        initView();
        loadData();
    }

    /**
     * The response callback stops the list's refresh state, stores the model, redraws the header,
     * refills both adapters and stops the swipe spinner, in that order, since each refresh step
     * reads the stored model.
     */
    private void loadData() {
        ActionApi.getMomentDetail(momentId, new ModelCallback<MomentDetailsModel>(this, new TypeToken<MomentDetailsModel>(){}.getType()) {
            @Override
            public void onResponse(MomentDetailsModel jsonModel) {
                onLoad(listview);
                setData(jsonModel);
                redrawUI();
                refreshAdapter();
                refreshZansListAdapter();
                detail_refresh.setRefreshing(false);
            }
        });
    }

    /**
     * Replaces the list contents rather than the list, so the adapter keeps pointing at the same
     * data.
     */
    private void refreshAdapter() {
        replyList.clear();
        replyList.addAll(momentDetailsModel.getReplysList());
        adapter.notifyDataSetChanged();
    }

    private void refreshZansListAdapter() {
        if (zanlistAdapter != null) {
            zansList.clear();
            zansList.addAll(momentDetailsModel.getZansList());
            zanlistAdapter.notifyDataSetChanged();
        }
    }

    private void redrawUI() {
        MomentModel momentModel = momentDetailsModel.getMomentModel();
        nameTextView.setShow(momentModel.getNickname(), momentModel.isUserVip());
        ageTextView.setText(momentModel.getAge());
        // The age text, gender icon and their container are enabled only when the gender is not
        // BaseEnums.Gender.男, so their enabled state carries the gender.
        boolean show = momentModel.getGender() != BaseEnums.Gender.男.gender;
        ageTextView.setEnabled(show);
        genderImageView.setEnabled(show);
        genderAgeLl.setEnabled(show);
        timeTextView.setText(momentModel.getFormatTime());
        // The response may arrive after the activity is gone, so Glide is only called while
        // ImageUtils reports it alive.
        if (!ImageUtils.isDestroy(this))
            Glide.with(this).load(momentModel.getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default_loading_common).dontAnimate()).into(avatar);
        if (!TextUtils.isEmpty(momentModel.getContent())) {
            Spannable span = SmileUtils.getSmiledText(this, momentModel.getContent());
            contentTextMoment.setText(span , TextView.BufferType.SPANNABLE);
            contentTextMoment.setVisibility(View.VISIBLE);
        } else contentTextMoment.setVisibility(View.GONE);
        int size = momentModel.getPhotos().size();
        if (size > 0) {
            photosGridView.setVisibility(View.VISIBLE);
            // Columns follow the photo count up to three: 2 photos give 2 columns, 5 photos give 3
            // columns in two rows.
            if (size <= 3) {
                photosGridView.setNumColumns(size);
            } else {
                photosGridView.setNumColumns(3);
            }
            MomentViewPhotosAdapter photosAdapter = new MomentViewPhotosAdapter(this, momentModel.getPhotos());
            photosGridView.setAdapter(photosAdapter);
        } else {
            photosGridView.setVisibility(View.GONE);
        }
        channelMoment.setText(momentModel.getChannelName());
        if (momentModel.getAudioSec() > 0) {
            voiceLl.setVisibility(View.VISIBLE);
            // A new voice callback is built on each redraw; the play button is enabled only here,
            // after the callback exists.
            playVoiceCallBackImpl = new PlayVoiceCallBackImpl(this);
            playVoiceCallBackImpl.setData(momentModel, playBtn, playProgress, recordTime);
            playBtn.setEnabled(true);
        } else voiceLl.setVisibility(View.GONE);
        refreshUI();
    }

    /**
     * Updates counts, the like icon and the likes row from the locally held model, so it can run
     * after local changes without a new request.
     */
    private void refreshUI() {
        MomentModel momentModel = momentDetailsModel.getMomentModel();
        commentCountmoment.setText(String.valueOf(momentModel.getCommentNum()));
        zanCountMoment.setText(String.valueOf(momentModel.getZanNum()));
        zanIconImageView.setEnabled(momentModel.isZan());
        // The likes row is shown only when at least one like avatar exists.
        if (momentDetailsModel.getZansList().size() > 0) {
            momentBottomLl.setVisibility(View.VISIBLE);
        } else {
            momentBottomLl.setVisibility(View.GONE);
        }
        // Once a comment exists the empty-state footer is removed.
        if (momentModel.getCommentNum() > 0) {
            listview.removeFooterView(footerView);
        }
    }

    @SuppressWarnings("All")
    protected void initView() {
        detail_refresh = (SwipeRefreshLayout) findViewById(R.id.detail_refresh);
        detail_refresh.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);

        listview = (XListView) findViewById(R.id.listview);
        detail_refresh.setOnRefreshListener(this);
        adapter = new ReplyAdapter(this, replyList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows report a negative id, so taps on them do not start a
                // reply.
                if (id >= 0) {
                    ReplyModel replyModel = (ReplyModel) parent.getItemAtPosition(position);
                    reply(replyModel);
                }
            }
        });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                LogUtils.e("i:" + i + ", L:" + l );
                // Long presses on header or footer rows are consumed without opening the delete
                // menu.
                if (l < 0) return true;
                ReplyModel item = (ReplyModel) adapterView.getItemAtPosition(i);
                LogUtils.e(item.getContent());
                showRemoveReplyMenus(item);
                return true;
            }
        });
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_moment_details_top, null);
        listview.addHeaderView(headerView);
        // Pull refresh and load-more in the list are switched off; refreshing comes from the
        // surrounding SwipeRefreshLayout through onRefresh.
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(false);
        listview.setAutoLoadEnable(false);
        listview.setXListViewListener(this);
        listview.setRefreshTime(getTime() + " ");
        listview.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Kept in a field so refreshUI can remove it later.
        View footerView = this.footerView = LayoutInflater.from(this).inflate(R.layout.layout_moment_details_footer, null);
        listview.addFooterView(footerView);
        avatar = (RoundImageView) headerView.findViewById(R.id.avatar_ImageView);
        avatar.setOnClickListener(v -> onAvatarClick());
        nameTextView = (VipTextView) headerView.findViewById(R.id.name_TextView);
        timeTextView = (TextView) headerView.findViewById(R.id.time_moment);
        genderImageView = (ImageView) headerView.findViewById(R.id.gender_ImageView);
        ageTextView = (TextView) headerView.findViewById(R.id.age_TextView);
        genderAgeLl = (LinearLayout) headerView.findViewById(R.id.gender_LinearLayout);
        photosGridView = (CustomGridView) headerView.findViewById(R.id.image_gridview);
        contentTextMoment = (TextView) headerView.findViewById(R.id.content_text_moment);
        channelMoment = (TextView) headerView.findViewById(R.id.channel_moment);
        momentBottomLl = (LinearLayout) headerView.findViewById(R.id.moment_bottom_ll);

        voiceLl = (LinearLayout) headerView.findViewById(R.id.voice_ll);
        playProgress = (SeekBar) voiceLl.findViewById(R.id.play_progress);
        playProgress.setEnabled(false);
        recordTime = (TextView) voiceLl.findViewById(R.id.record_time);
        playBtn = (Button) voiceLl.findViewById(R.id.play_btn);
        playBtn.setOnClickListener(v -> {
            playVoiceCallBackImpl.onPlay();
        });
        // Disabled until redrawUI creates playVoiceCallBackImpl, because a tap before that would
        // call onPlay on a null field.
        playBtn.setEnabled(false);
        LinearLayout channelLl = (LinearLayout) findViewById(R.id.channel_ll);
        channelLl.setOnClickListener(v -> {

        });
        LinearLayout goToComment = (LinearLayout) headerView.findViewById(R.id.go_to_comment); // 直接到评论
        goToComment.setOnClickListener(v -> {

        });
        LinearLayout zanLayout = (LinearLayout) headerView.findViewById(R.id.zan_LinearLayout);
        zanLayout.setOnClickListener(v -> sendZan());
        zanIconImageView = (ImageView) zanLayout.findViewById(R.id.zan_icon_ImageView);
        commentCountmoment = (TextView) headerView.findViewById(R.id.comment_count_moment);
        zanCountMoment = (TextView) headerView.findViewById(R.id.zan_count_moment);

        zanlistAdapter = new ZansPhotosAdapter(this, R.layout.item_zans_photo, zansList);
        CustomGridView zansListGridView = (CustomGridView) headerView.findViewById(R.id.zanlist_GridView);
        zansListGridView.setAdapter(zanlistAdapter);

        replyEditText = (EditText) findViewById(R.id.label_editText); // 回复输入
        Button replyButton = (Button) findViewById(R.id.addLabel_button); // 回复按钮
        replyButton.setOnClickListener(v -> sendReplay());

        // Both fields refer to the same EditText.
        edittext_post_moment = replyEditText;
        edittext_post_moment.setOnClickListener(v -> {

        });

        // Keeps the reply prefix intact: any edit that touches it drops the input back to
        // plain-comment mode. With a prefix of length 10, typing a character at position 3 gives
        // count 1, before 0 and start 3 < 10, so isResetInput is set; deleting one prefix
        // character with no body leaves length 9, which is between 0 and 10, so afterTextChanged
        // resets. When replyObjectLen is 0 neither test can pass, so plain comments are never
        // reset.
        edittext_post_moment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() != replyObjectLen){
                    if (count != before){
                        if (count > 0 && start < replyObjectLen){
                            isResetInput = true;
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                if ((length > 0 && length < replyObjectLen) || isResetInput){
                    // The flag is cleared before resetReplyInput, whose setText("") calls the
                    // watcher again; the empty text then matches neither condition, so there is no
                    // loop.
                    isResetInput = false;
                    resetReplyInput();
                }
            }
        });

        rootRelativeLayout = (LinearLayout) findViewById(R.id.root_RelativeLayout);
        // Opened from a comment button, the input gets focus; otherwise the list takes it so the
        // keyboard stays closed.
        if (action == ACTION_REPLY){
            edittext_post_moment.requestFocus();
        } else {
            listview.requestFocus();
        }
    }

    /**
     * Empty text opens the keyboard instead of posting; in reply mode the text includes the
     * prefix, so it is never empty here and sendReplyMessage does the stripping.
     */
    private void sendReplay() {
        String content = replyEditText.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            closeInputPannel();
            sendReplyMessage(content);
        } else {
            openInputPannel();
        }
    }

    private void initData() {
        replyList = new ArrayList<>();
        zansList = new ArrayList<>();
    }

    /**
     * Opens the author's homepage, using the moment owner's user id.
     */
    private void onAvatarClick() {
        if (momentDetailsModel == null) return;
        Intent intent = new Intent(this, UserHomepageActivity.class);
        intent.putExtra("userid", momentDetailsModel.getMomentModel().getUserId());
        startActivity(intent);
    }

    private void showRemoveReplyMenus(final ReplyModel removeReplyModel) {
        MineModel mineDb = ActionUserInfoDb.getInstance().getMineModel();
        // Deletion is offered to the comment's author, the moment's owner, or a user whose
        // getNewAdmin() is 1.
        boolean show = removeReplyModel.getUid() == mineDb.getUserId();
        // 楼主可删除
        show = show || momentDetailsModel.getMomentModel().getUserId() == mineDb.getUserId();
        boolean newAdmin = mineDb.getNewAdmin() == 1;//管理员权限
        show = newAdmin || show;
        if (show) {
            new ActionChooseDialog(this)
                    .setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .setTitle(R.string.delete_comment)
                    .addItem(R.string.delete, v -> removeReplyModel(removeReplyModel), true);
        }
    }

    private void removeReplyModel(final ReplyModel removeReplyModel) {
        // The row is removed and the toast shown before the server answers; on success loadData
        // reloads the moment so the comment count comes from the server.
        replyList.remove(removeReplyModel);
        adapter.notifyDataSetChanged();
        makeToast(R.string.del_reply_ok);
        ActionApi.deleteMomentComment(removeReplyModel.getId(), new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                loadData();
            }

            @Override
            public void onFailure(int code) {
            }
        });
    }

    /**
     * Only the moment's owner or a user whose getNewAdmin() is 1 gets the delete option.
     */
    private void openRightMenus() {
        if (momentDetailsModel == null) return;
        MineModel mineDb = ActionUserInfoDb.getInstance().getMineModel();
        boolean show = momentDetailsModel.getMomentModel().getUserId() == mineDb.getUserId();
        boolean newAdmin = mineDb.getNewAdmin() == 1;//管理员权限
        show = show || newAdmin;
        if (show) {
            LXMoreDialog moreDialog = new LXMoreDialog(this);
            moreDialog.show();
            moreDialog.addItem("删除动态", true, v -> deleteMoment(), false);
        }
    }

    private void deleteMoment() {
        ActionApi.deleteMoment(momentId, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                // RESULT_OK tells the calling screen that the moment was deleted before this
                // screen closes.
                MomentDetailsActivity.this.setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int code) {
            }
        });
    }

    //点击条目回复
    private void reply(ReplyModel replyModel) {
        isReply = true;
        //点击item回复
        if (replyStrBuilder == null) {
            replyStrBuilder = new StringBuilder();
        }
        // Clears the prefix of any earlier reply so only the new one is kept.
        int length = replyStrBuilder.length();
        if (length > 0) {
            replyStrBuilder.delete(0, length);
        }
        replyStrBuilder.append(String.format(getString(R.string.footer_input_reply_her_hint), replyModel.getNickname()));
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(replyStrBuilder);
        // Set before setText so the watcher sees text exactly as long as the prefix and does not
        // reset it; with a prefix of 11 characters, the cursor is placed at 11, right after it.
        replyObjectLen = replyStrBuilder.length();
        // INCLUSIVE_EXCLUSIVE lets the gray colour grow at the start of the prefix but not at its
        // end, so text typed after the prefix keeps the normal colour.
        spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_gray_dark)), 0, replyObjectLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        replyEditText.setText(spanBuilder);
        replyEditText.setSelection(replyObjectLen);
        openInputPannel();

        // The uid of the comment's author, not the comment id, becomes the reply target.
        replyToId = replyModel.getUid();
    }

    private void openInputPannel() {
        replyEditText.requestFocus();
        showEmoticonOrkeyboard();
    }

    private void showEmoticonOrkeyboard() {
        showKeyBoard(replyEditText);
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keyboard is hidden only while the input method manager reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }

    }

    public void showKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    protected String getTime() {
        // Month-day hour:minute, used as the list's refresh time label.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    @Override
    public void onRefresh() {
        // Called by the SwipeRefreshLayout; reloads the whole moment.
        loadData();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Returns the input to plain-comment mode; the text is cleared before replyObjectLen is
     * zeroed.
     */
    private void resetReplyInput() {
        replyEditText.setText("");
        replyEditText.setHint(R.string.footer_input_reply_hint);
        replyToId = 0;
        if (replyStrBuilder != null){
            // The builder's length equals replyObjectLen after reply(), so this empties it.
            replyStrBuilder.delete(0, replyObjectLen);
        }
        replyObjectLen = 0;
        isReply = false;
    }

    private void setData(Object jsonModel) {
        this.momentDetailsModel = (MomentDetailsModel) jsonModel;
    }

    @SuppressWarnings("unchecked")
    protected void onLoad(Object jsonModel) {
        if (jsonModel instanceof XListView) {
            XListView listView = ((XListView) jsonModel);
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.setRefreshTime(getTime() + " ");
        } else if (jsonModel instanceof XScrollView) {
            XScrollView scrollView = ((XScrollView) jsonModel);
            scrollView.stopRefresh();
            scrollView.stopLoadMore();
            scrollView.setRefreshTime(getTime() + " ");
        }
    }

    /**
     * Applies the like locally before the request: with isZan false and zanNum 4 the model becomes
     * true and 5 and postZan(true) is sent; unliking goes the other way. The counts and icon are
     * redrawn from this local model only when the request succeeds.
     */
    private void sendZan() {
        if (momentDetailsModel == null) return;
        // The animation is started from the state before the toggle, which showZanAnimate inverts
        // itself.
        showZanAnimate(momentDetailsModel.getMomentModel().isZan(), zanIconImageView);
        closeInputPannel();
        boolean tempZan = momentDetailsModel.getMomentModel().isZan();
        momentDetailsModel.getMomentModel().setIsZan(!tempZan);
        int zanCount = momentDetailsModel.getMomentModel().getZanNum();
        momentDetailsModel.getMomentModel().setZanNum(tempZan ? --zanCount : ++zanCount);
        ActionApi.postZan(!tempZan, momentId, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                refreshUI();
                refreshZansListAdapter();
            }

            @Override
            public void onFailure(int code) {
            }
        });
    }

    private void showZanAnimate(boolean zan, ImageView zanImageView) {
        Animation zanAnimate = AnimationUtils.loadAnimation(this, R.anim.zan_animate);
        zanImageView.setAnimation(zanAnimate);
        zanAnimate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The icon switches to the new like state as the animation starts, before the
                // server answers.
                zanImageView.setEnabled(!zan);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the first animation ends, the out animation is chained on the same icon.
                Animation zanOutAnimate = AnimationUtils.loadAnimation(MomentDetailsActivity.this, R.anim.zan_out_animate);
                zanImageView.setAnimation(zanOutAnimate);
                zanOutAnimate.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        zanImageView.startAnimation(zanAnimate);
    }

    private void closeInputPannel() {
        hideKeyboard(replyEditText);
    }

    //发布消息 replyToId==0时为普通留言，否则为回复
    private void sendReplyMessage(String content) {
        // The prefix is cut by length, which relies on the watcher keeping it at the start of the
        // text: "Reply Tom: hi" with an 11-character prefix sends "hi". If only the prefix is
        // left, the content becomes empty and nothing is sent.
        if (isReply && replyStrBuilder != null) { // 特定回复消息
            if (content.contains(replyStrBuilder.toString()))
                content = content.substring(replyObjectLen);
        }

        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The progress dialog is hidden in both callbacks.
        showProgress(R.string.post_comment_ing);
        ActionApi.postMomentComment(momentId, content, replyToId, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                hideProgress();
                // postCommentComplete first refreshes the view from the model already held, then
                // loadData fetches the updated comments.
                postCommentComplete();
                loadData();
            }

            @Override
            public void onFailure(int code) {
                hideProgress();
            }
        });
    }

    private void postCommentComplete() {
        resetReplyInput();
        closeInputPannel();
        scrollListViewToBottom();
        refreshAdapter();
        refreshUI();
    }

    /**
     * Posted so the selection runs after the list has laid out its new rows; getCount includes the
     * header, and the footer while it is still attached.
     */
    private void scrollListViewToBottom() {
        listview.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                listview.setSelection(listview.getCount() - 1);
            }
        });
    }
}
