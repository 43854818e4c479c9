/*
 * Screen where the user picks one or two roles from a drama before going on to story selection.
 * onCreate reads actionId, userid and restore from the intent, binds a horizontal role list to the
 * shared actorModels list, and requests the drama by actionId. parseData turns the reply into a
 * DramaDetailModel, and refreshUi then fills the header image, texts and role list from it.
 * updateActors receives a role whose checked flag changed and fills or clears the actor1 and
 * actor2 slots. The two icons mirror those slots and tapping one empties it. The next button is
 * enabled only while actor1 is set and passes both slots on.
 */
package com.talrivan.newaction.activities;

import java.io.Serializable;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.adapters.RecyclerAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.listener.OnActorChooseListener;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.DramaDetailModel;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.MyRecyclerView;
import com.talrivan.newaction.widget.dialog.ActionUserRoleHelperDialog;
import com.talrivan.newaction.widget.lximage.photoview.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tech.selretra.action.R;

public class ActionChooseActivity extends BaseActivity implements  View.OnClickListener {

    private DramaDetailModel dramaDetailModel;
    private ImageView big_image;
    protected TextView desc;
    protected Button create_action;
    protected ImageView mePlayIcon;
    protected ImageView oppPlayIcon;
    private int actionId;
    /**
     * Not read anywhere in this class.
     */
    protected int temp = -1;
    protected TextView drama_name;
    /**
     * The same list instance is shared with the adapter and the choose listener, so it is only
     * ever changed in place.
     */
    protected List<ActorModel> actorModels = new ArrayList<>();
    /**
     * The first checked role goes here and the second into actor2; either may be null.
     */
    protected ActorModel actor1 = null;
    protected ActorModel actor2 = null;
    protected RecyclerAdapter recyclerAdapter;
    protected OnActorChooseListener listener;
    /**
     * Forwarded unchanged to StoryChooseActivity in next.
     */
    protected boolean restore;
    private int userid;
    protected MyRecyclerView actorChoose;
    protected LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_choose);
        ActionUtils.setWindowStatusBarTransparent(this);
        actorChoose = (MyRecyclerView) findViewById(R.id.actor_choose);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        actorChoose.setLayoutManager(linearLayoutManager);

        initTitlebar("", true, true);
        initIOSBack();
        titlebar.setBackgroundResource(R.color.transparent);
        restore = getIntent().getBooleanExtra("restore", false);
        userid = getIntent().getIntExtra("userid", 0);
        actionId = getIntent().getIntExtra("actionId",0);
        desc = (TextView) findViewById(R.id.action_desc);
        big_image = (ImageView) findViewById(R.id.big_image);
        create_action = (Button) findViewById(R.id.create_action);
        create_action.setOnClickListener(this);
        mePlayIcon = (ImageView) findViewById(R.id.me_icon);
        oppPlayIcon = (ImageView) findViewById(R.id.opp_icon);

        // Adapter and listener both receive actorModels and the two icons before any data arrives,
        // so later refills reach them without rewiring.
        recyclerAdapter = new RecyclerAdapter(this,actorModels);
        actorChoose.setAdapter(recyclerAdapter);
        listener = new OnActorChooseListener(this,actorModels,new ImageView[]{mePlayIcon,oppPlayIcon},recyclerAdapter);
        recyclerAdapter.setOnItemClickLitener(listener);
        drama_name = (TextView)findViewById(R.id.drama_name);
        // Starts disabled with the choose prompt, since no role is picked yet.
        updateOKBtnStatus(0);
        requestData();
        //友盟统计
        MobclickAgent.onEvent(this, "enter_detail");
    }

    @Override
    protected void requestData() {
        // The drama is fetched by actionId and the reply is delivered through mHandler.
        ActionApi.getAction(actionId,mHandler);
    }

    @Override
    protected void refreshUi() {
        // With no actionId from the intent, dramaDetailModel would be null, so the role UI is not
        // built.
        if(actionId!=0){
            updateActions();
        }
    }

    //根据演员列表展示选择界面
    protected void selectAction(List<ActorModel> actors) {
        // Glide must not be started for a destroyed activity, so the background image is skipped
        // then while the texts are still set.
        if(!ImageUtils.isDestroy(this)) {
            Glide.with(this).load(dramaDetailModel.getBg_icon())
                    .apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate())
                    .into(big_image);
        }
        desc.setText(dramaDetailModel.getDrama_desc());
        drama_name.setText(dramaDetailModel.getDrama_name());

        drama_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActionChooseActivity.this,DramasDetailsActivity.class);
                intent.putExtra("actionId",actionId);
                startActivity(intent);
            }
        });
        setActors(actors,recyclerAdapter);
        // The help dialog is created only on the first visit, and the flag is cleared right away
        // so later visits skip it.
        if(ActionCache.getInstance().isFirstOpenActivity(ActionChooseActivity.this)) {
            commonDialog = new ActionUserRoleHelperDialog(this);

            ActionCache.getInstance().setActivityNotFirstOpen(ActionChooseActivity.this);
        }
    }

    protected void setActors(List<ActorModel> actorModelList, RecyclerAdapter recyclerAdapter){
        // The list is refilled rather than replaced because the adapter and listener hold this
        // exact instance.
        actorModels.clear();
        actorModels.addAll(actorModelList);
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void parseData(Object data) {
        // Each reply builds a new model, so stale fields from an earlier load are not kept.
        dramaDetailModel = new DramaDetailModel();
        dramaDetailModel.initWithJsonObject((JSONObject)data);
    }

    //更新选择演员界面
    public void updateActions() {
        // Both slots are emptied before the role list is reloaded, so picks that point at old role
        // objects do not survive a refresh.
        resetRole(1);
        resetRole(2);
        updateActorUI(actor1, actor2);
        selectAction(dramaDetailModel.getRoles());
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.create_action:
                next();
            break;
        }
    }

    private void next() {
        MobclickAgent.onEvent(this, "enter_select_story");
        Intent intent = new Intent(this,StoryChooseActivity.class);
        intent.putExtra("bigIcon",dramaDetailModel.getBg_icon());
        // Either slot may be null here, for example when only actor1 was picked.
        intent.putExtra("role1Model",(Serializable) actor1);
        intent.putExtra("role2Model",(Serializable) actor2);
        // The userid extra from this screen's intent is sent on as user2Id.
        intent.putExtra("user2Id",userid);
        intent.putExtra("actionId",dramaDetailModel.getId());
        intent.putExtra("dramaDesc",dramaDetailModel.getDrama_desc());
        intent.putExtra("restore",restore);
        startActivity(intent);
    }

    //更新选择的演员
    public void updateActors(ActorModel model) {
        if(model.isChecked()) {
            if(actor1 == null) {
                actor1 = model;
            } else if(actor2 == null) {
                actor2 = model;
            }
        } else {
            if(actor1 == model) {
                resetRole(1);
            } else if(actor2 == model) {
                resetRole(2);
            }
        }
        updateActorUI(actor1, actor2);
    }

    public void resetRole(int role) {
        switch(role) {
            case 1:
                actor1 = null;
            break;
            case 2:
                actor2 = null;
            break;

            default:
            break;
        }
    }

    /**
     * For each slot, a set actor shows its avatar and a tap clears it, while an empty slot shows
     * the waiting image and a tap only shows the choose-role tip.
     */
    protected void updateActorUI(ActorModel me, ActorModel opp) {
        if(me != null) {
            onImageClick(mePlayIcon, me);
            Glide.with(this).load(me.getAvatar())
                    .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                    .into(mePlayIcon);
        } else {
            mePlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    makeToast(R.string.choose_role_tips);
                }
            });
            mePlayIcon.setImageResource(R.drawable.icon_recuiting_wait);
        }

        if(opp != null) {
            oppPlayIcon.setVisibility(View.VISIBLE);
            onImageClick(oppPlayIcon, opp);
            Glide.with(this).load(opp.getAvatar())
                    .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                    .into(oppPlayIcon);
        } else {
            oppPlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    makeToast(R.string.choose_role_tips);
                }
            });
            oppPlayIcon.setImageResource(R.drawable.icon_recuiting_wait);
        }

        // Only the first slot decides the button, so a lone actor2 cannot proceed.
        if(me != null) {
            updateOKBtnStatus(1);
        } else {
            updateOKBtnStatus(0);
        }
    }

    /**
     * Returning true makes a tap on my icon clear role 2 instead of role 1; here it always returns
     * false.
     */
    protected boolean reset() {
        return false;
    }

    /**
     * The icons are refreshed before the actor is unchecked in the list. The matching entry is
     * found by identity and unchecked, and the listener is told to drop it so the list and the
     * slots stay in step.
     */
    private void onImageClick(final ImageView icon, final ActorModel actor) {
        icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(icon == mePlayIcon) {
                    if(reset()) {
                        resetRole(2);
                    } else {
                        resetRole(1);
                    }
                } else if(icon == oppPlayIcon) {
                    resetRole(2);
                }
                updateActorUI(actor1, actor2);
                for(ActorModel tempModel:actorModels){
                    if(tempModel==actor){
                        tempModel.setChecked(false);
                        break;
                    }
                }
                if(listener!=null){
                    listener.delActor(actor);
                }
                recyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Values other than 0 and 1 leave the button as it was.
     */
    protected void updateOKBtnStatus(int status) {
        if(status == 0) {
            create_action.setEnabled(false);
            create_action.setText(R.string.choose_your_actor);
        } else if(status == 1) {
            create_action.setEnabled(true);
            create_action.setText(setOKText());
        }
    }

    /**
     * Returns a string resource id, which a subclass may override to change the enabled button
     * label.
     */
    protected int setOKText(){
        return R.string.next;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the header drawable so the view stops referencing the loaded bitmap once the
        // screen is gone.
        big_image.setImageDrawable(null);
    }
}
