/*
 * Lets the user pick their own role for a play while the partner's role stays selected.
 * requestData loads the opposite role's avatar and the play's roles into the MovieLayout picker.
 * updateMeRole takes the chosen ActorModel, records it and enables OK. The me icon clears the
 * choice, OK submits it through beginAction, and close finishes the host ChatActivity. Back and
 * outside touch cannot dismiss the dialog, so the user leaves through these buttons.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.legacy.adapters.ActorChooseAdapter;
import com.talrivan.newaction.legacy.manager.ActionDetailDb;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.widget.horizontalscrollview.MovieLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.selretra.action.R;

/**
 * 重新选择me的角色
 *
 */
public class ActionCustomRoleDialog extends ActionBaseDialog implements View.OnClickListener {

    private ActorChooseAdapter adapter;
    /**
     * The current selection, null until updateMeRole receives a checked model; beginAction reads
     * its id and avatar.
     */
    private ActorModel actor;// 自己选择的角色
    private ChatActivity actionPlayActivity;
    private MovieLayout actor_choose;
    private ImageView roleiconL, meIcon;
    private RelativeLayout close;
    private Button okBtn;
    /**
     * Index in the role list of the role matching role1Id. It is -1 until requestData finds one,
     * and keeps an earlier value if a later response has no match.
     */
    int tempP = -1;
    private ActionDetailModel actionDetailModel;

    public ActionCustomRoleDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_action_custom_role;
    }

    @Override
    protected void initViews(Window window) {
        // Precondition: the dialog must be opened from a ChatActivity, or this cast fails.
        actionPlayActivity = (ChatActivity) context;
        actor_choose = (MovieLayout) window.findViewById(R.id.actor_choose);
        adapter = new ActorChooseAdapter(context, R.layout.actor_choose_item);
        okBtn = (Button) window.findViewById(R.id.ok);
        okBtn.setOnClickListener(this);

        close = (RelativeLayout) window.findViewById(R.id.close);
        close.setOnClickListener(this);
        roleiconL = (ImageView) window.findViewById(R.id.role_avatar_l);
        meIcon = (ImageView) window.findViewById(R.id.me_icon);
        meIcon.setOnClickListener(this);
        // Overrides the true that the base constructor set from setCanceled, which ran before
        // initViews.
        dlg.setCancelable(false);
    }

    /**
     * 请求数据
     */
    public void requestData(final ActionDetailModel actionDetailModel) {
        // Stored for beginAction, which needs its play id and saves it after success.
        this.actionDetailModel = actionDetailModel;
        Glide.with(context)
                .load(actionDetailModel.getOppRoleAvatar())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.icon_default)
                        .dontAnimate()).into(roleiconL);
        ActionApi.getAllactionRoles(actionDetailModel.getActionId(), new ActionRequestCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int errorCode) {

            }

            @Override
            public void onCallBackArray(JSONArray array) {
                List<ActorModel> models = new ArrayList<>();
                ActorModel model;
                for (int i = 0; i < array.length(); i++) {
                    model = new ActorModel();
                    try {
                        // An entry that fails to parse is logged and skipped, so indices refer
                        // only to the parsed list.
                        model.initWithJsonObject(array.getJSONObject(i));
                        models.add(model);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                adapter.addItemList(models);
                // 队友角色始终为选中状态
                for (int i = 0; i < models.size(); i++) {
                    ActorModel amodel = models.get(i);
                    // Every role is reset, and only ids equal to role1Id end up checked; tempP
                    // takes the last such index. For example, roles [5, 8, 9] with role1Id 8 give
                    // tempP 1.
                    if (amodel.getId() == actionDetailModel.getRole1Id()) {
                        tempP = i;
                        amodel.setChecked(true);
                    }else{
                        amodel.setChecked(false);
                    }
                }
                // The picker gets the adapter, the locked partner index and the activity.
                actor_choose.setActorAdapter(adapter, tempP, actionPlayActivity);

            }
        });

    }

    public void updateMeRole(ActorModel model) {
        // A checked model becomes the selection and enables OK; an unchecked one clears the
        // selection, resets the icon and disables OK.
        if (model.isChecked()) {
            actor = model;
            Glide.with(context)
                    .load(model.getAvatar())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.icon_default)
                            .dontAnimate())
                    .into(meIcon);
            updateBtnStatus(true);
        } else {
            actor = null;
            meIcon.setImageResource(R.drawable.icon_recuiting_wait);
            updateBtnStatus(false);
        }
    }

    @Override
    protected boolean setCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int setDialogWidth() {
        // 90% of the screen width, e.g. 1080 px gives 972.
        return SCREEN_WIDTH * 9 / 10;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_icon:// 移除角色
                if (actor != null) {
                    List<ActorModel> actives = adapter.getData();
                    for (ActorModel amodel : actives) {
                        // Matched by reference, so actor must be the same object the adapter
                        // holds.
                        if (amodel == actor) {
                            amodel.setChecked(false);
                            break;
                        }
                    }

                    // Rebinds the picker so the unchecked state shows, keeping the partner role at
                    // tempP.
                    actor_choose.setActorAdapter(adapter, tempP, actionPlayActivity);
                    meIcon.setImageResource(R.drawable.icon_recuiting_wait);
                    updateBtnStatus(false);
                }
                break;
            case R.id.ok:// 开始聊天
                beginAction();
                break;
            case R.id.close:// 取消本次自定义角色操作
                // Ends the whole chat screen rather than only closing the dialog.
                actionPlayActivity.finish();
                break;

            default:
                break;
        }
    }

    /**
     * 提交所选角色并开始对戏
     */
    private void beginAction() {
        actionPlayActivity.showProgress();
        // Relies on actor being non-null, which updateMeRole sets when it enables OK. The constant
        // 2 is passed through as given.
        ActionApi.ackCreatecp(actor.getId(), actionDetailModel.getPlayId(), 2, new ActionRequestCallback() {

            @Override
            public void onSuccess() {// 成功选角
                actionPlayActivity.hideProgress();
                // Records the chosen avatar on the play details and saves them before the activity
                // reloads the details by play id.
                actionDetailModel.setAvatorR(actor.getAvatar());
                ActionDetailDb.getInstance().save(actionDetailModel);
                actionPlayActivity.loadActionDetails(actionDetailModel.getPlayId());
                dissMiss();
                if (MainActivity.mainActivity != null) {
                    MainActivity.mainActivity.refreshPageData();
                }

            }

            @Override
            public void onFailure(int errorCode) {
                // On failure the dialog closes as well, so there is no retry from here.
                dissMiss();
                actionPlayActivity.hideProgress();
            }

            @Override
            public void onCallBackOb(JSONObject obj) {// 开始新的聊天
                // A response without userplayid is ignored and no chat is opened.
                if (!obj.has("userplayid")) return;
                Intent intent = new Intent(context, ChatActivity.class);
                try {
                    int userplayid = obj.getInt("userplayid");
                    // If a later field is missing, the JSONException is logged and the intent is
                    // still started with the extras set so far.
                    intent.putExtra("playId", obj.getInt("userplayid"));
                    intent.putExtra("toId", obj.getString("player1_hx_username"));
                    ActionConversationManager.getInstance().getActionConversation(userplayid)
                            .saveLastMessage(System.currentTimeMillis());
                    // A play id found in the delete list is taken off it, and the main page
                    // refreshes so the play shows again.
                    if (ActionDetailDb.getInstance().getPlayIdDeleteList().contains(userplayid)) {
                        ActionDetailDb.getInstance().removePlayIdFromDeleteList(userplayid);
                        if (MainActivity.mainActivity != null) {
                            MainActivity.mainActivity.refreshPageData();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Other activities are finished before the new ChatActivity starts.
                actionPlayActivity.finishAllActivity();
                context.startActivity(intent);

            }
        });

    }

    /**
     * 根据是否选中角色更新按钮的可用状态
     */
    private void updateBtnStatus(boolean isSelect) {
        okBtn.setEnabled(isSelect);
    }
}
