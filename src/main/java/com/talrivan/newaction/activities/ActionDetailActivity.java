/*
 * Loads one recruitment by "playId" with ActionApi.getUserPlay and mHandler. parseData builds the
 * model and caches it in ActionDetailDb; refreshUi draws the model. The "me_post" extra and the
 * model's status together pick one of three actions for the single button: accept, cancel or open
 * the chat. Cancelling also asks MainActivity to reload its page when that screen exists.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.legacy.manager.ActionDetailDb;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.widget.VipTextView;

import org.json.JSONObject;

import tech.selretra.action.R;

/**
 * 招募详情：剧情和双方角色。自己发布的招募可以取消或进入对戏，别人的招募可以接受
 */
public class ActionDetailActivity extends BaseActivity implements View.OnClickListener {

    private int playId;
    /**
     * False by default, so a caller that leaves the extra out gets the accept path.
     */
    private boolean mePost;
    /**
     * Null until a JSONObject has been parsed; refreshUi and onClick both do nothing while it is
     * null.
     */
    private ActionDetailModel detailModel;

    private TextView actionName;
    private TextView storyTitle;
    private TextView storyContent;
    private ImageView roleAvatarL;
    private ImageView roleAvatarR;
    private TextView roleNameL;
    private TextView roleNameR;
    private ClickableAvatarView userAvatarL;
    private ClickableAvatarView userAvatarR;
    private VipTextView userNicknameL;
    private VipTextView userNicknameR;
    private Button btnAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_detail);
        initTitlebar(R.string.detail);

        playId = getIntent().getIntExtra("playId", 0);
        mePost = getIntent().getBooleanExtra("me_post", false);

        actionName = (TextView) findViewById(R.id.action_name);
        storyTitle = (TextView) findViewById(R.id.story_title);
        storyContent = (TextView) findViewById(R.id.story_content);
        roleAvatarL = (ImageView) findViewById(R.id.role_avatar_l);
        roleAvatarR = (ImageView) findViewById(R.id.role_avatar_r);
        roleNameL = (TextView) findViewById(R.id.role_name_l);
        roleNameR = (TextView) findViewById(R.id.role_name_r);
        userAvatarL = (ClickableAvatarView) findViewById(R.id.user_avatar_l);
        userAvatarR = (ClickableAvatarView) findViewById(R.id.user_avatar_r);
        userNicknameL = (VipTextView) findViewById(R.id.user_nickname_l);
        userNicknameR = (VipTextView) findViewById(R.id.user_nickname_r);
        btnAction = (Button) findViewById(R.id.btn_action);
        btnAction.setOnClickListener(this);

        requestData();
    }

    @Override
    protected void requestData() {
        ActionApi.getUserPlay(playId, mHandler);
    }

    @Override
    protected void parseData(Object data) {
        // Data of any other type is ignored and any earlier model is kept.
        if (data instanceof JSONObject) {
            detailModel = new ActionDetailModel();
            detailModel.initWithJsonObject((JSONObject) data);
            // Each parsed model is saved, so the local copy follows the latest server data.
            ActionDetailDb.getInstance().save(detailModel);
        }
    }

    @Override
    protected void refreshUi() {
        if (detailModel == null) {
            return;
        }
        actionName.setText(detailModel.getActionName());
        // A recruitment without its own story title shows the drama's name and description
        // instead.
        if (TextUtils.isEmpty(detailModel.getActionplay_title())) {
            storyTitle.setText(detailModel.getActionName());
            storyContent.setText(detailModel.getActionDesc());
        } else {
            storyTitle.setText(detailModel.getActionplay_title());
            storyContent.setText(detailModel.getActionplay_content());
        }

        loadImage(detailModel.getAvatorL(), roleAvatarL);
        roleNameL.setText(detailModel.getActorL());
        userAvatarL.load(detailModel.getUserAvatorL(), detailModel.getUser1Id());
        userNicknameL.setShow(detailModel.getNicknameL(), detailModel.isPlayer1_isvip());

        // An empty second role means the poster lets the partner choose.
        if (TextUtils.isEmpty(detailModel.getActorR())) {
            roleAvatarR.setImageResource(R.drawable.icon_self_choose);
            roleNameR.setText(R.string.opp_self_choose);
        } else {
            loadImage(detailModel.getAvatorR(), roleAvatarR);
            roleNameR.setText(detailModel.getActorR());
        }
        // An empty partner nickname means no one has joined yet, so a waiting placeholder is
        // shown.
        if (TextUtils.isEmpty(detailModel.getNicknameR())) {
            userAvatarR.setImageResource(R.drawable.icon_recuiting_wait);
            userNicknameR.setText(R.string.recruiting);
        } else {
            userAvatarR.load(detailModel.getUserAvatorR(), detailModel.getUser2Id());
            // The partner's nickname is passed false for the VIP flag, unlike the poster's, which
            // uses isPlayer1_isvip.
            userNicknameR.setShow(detailModel.getNicknameR(), false);
        }

        btnAction.setVisibility(View.VISIBLE);
        // Order matters: not mine → begin; mine with status 0 → cancel; mine with any other status
        // → go to the chat.
        if (!mePost) {
            btnAction.setText(R.string.begin_action);
        } else if (detailModel.getStatus() == 0) {
            btnAction.setText(R.string.cancel_recruit);
        } else {
            btnAction.setText(R.string.go_to_see);
        }
    }

    private void loadImage(String url, ImageView target) {
        Glide.with(this).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                .into(target);
    }

    @Override
    public void onClick(View v) {
        // Taps made before the data arrives are dropped.
        if (v != btnAction || detailModel == null) {
            return;
        }
        if (!mePost) {
            // 接受招募，成功后进入对戏
            formCp(detailModel);
        } else if (detailModel.getStatus() == 0) {
            cancelRecruit();
        } else {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("playId", playId);
            startActivity(intent);
        }
    }

    private void cancelRecruit() {
        ActionApi.quitCreateSole(playId, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                makeToast(R.string.success);
                // MainActivity.mainActivity is a static reference that may be null when that
                // screen is not alive, hence the check.
                if (MainActivity.mainActivity != null) {
                    MainActivity.mainActivity.refreshPageData();
                }
                finish();
            }
        });
    }
}
