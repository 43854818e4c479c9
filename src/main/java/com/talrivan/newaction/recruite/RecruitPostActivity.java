/*
 * Collects a recruit post (drama, both roles, optional VIP avatars, story, image, tags and reward)
 * into a RecruitPostViewModel and sends it with ActionApi.createRecruit. Each pick opens another
 * activity under a request code: 0 for drama, 1 and 2 for roles, 3 for story, 4 for image, and 6
 * and 7 for VIP avatars. onActivityResult writes each result into viewModel, then asks
 * RecruitPostView to redraw that section. Changing the drama clears roles and story, and changing
 * a role clears the story, so no pick is kept after the choice it depends on changes. After
 * posting, the server reply decides between offering a same-actor dialog and finishing with a
 * cache save, a main page refresh and, for invitations, the chat screen.
 */
package com.talrivan.newaction.recruite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrivan.newaction.actiontags.datamodel.TagVo;
import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.commons.tags.TagsPresenter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.StoryUIModel;
import com.talrivan.newaction.recruite.activity.RoleSelectActivity;
import com.talrivan.newaction.recruite.activity.SelectStoryActivity;
import com.talrivan.newaction.recruite.view.RecruitPostView;
import com.talrivan.newaction.recruite.viewmodel.RecruitPostViewModel;
import com.talrivan.newaction.vip.activity.MyVipImageListActivity;
import com.talrivan.newaction.vip.activity.MyVipRoleListActivity;
import com.talrivan.newaction.vip.vo.MyVipImageListVo;
import com.talrivan.newaction.vip.vo.MyVipRoleListVo;
import com.talrivan.newaction.vip.vo.VipStoryVo;
import com.talrivan.newaction.widget.dialog.ActionSameActorDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.selretra.action.R;

public class RecruitPostActivity extends BaseActivity implements RecruitPostView.OnRecruitPostViewListener {

    protected RecruitPostViewModel viewModel;

    protected RecruitPostView view;

    /**
     * Target user from the intent: 0 means an open recruit and any other value an invitation to
     * that user. An invitation changes the title texts and the refresh method, and opens chat
     * after posting.
     */
    private int userId;

    /**
     * The initial true is replaced in onCreate by the intent extra, which defaults to false. When
     * true, the form is restored from the recruit cached by the last successful post.
     */
    private boolean needUseLast = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_recruite);
        initTitlebar(R.string.post_action);
        initRightTitle(R.string.post, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postRecruit(0);
            }
        });

        // The view is built before viewModel is chosen because a restored model is pushed into it
        // straight away.
        view = new RecruitPostView(this);
        view.setListener(this);

        userId = getIntent().getIntExtra("userId", 0);
        if (userId != 0) {
            titleText.setText("邀请对戏");
            rightText.setText("确定");
        }
        needUseLast = getIntent().getBooleanExtra("needUseLast", false);
        if (needUseLast) {
            // A cached recruit takes priority. Otherwise a model passed in the intent is used, and
            // if there is none, viewModel stays null for the fallback below.
            this.viewModel = ActionCache.getInstance().getRecuit();
        } else {
            if (getIntent().getSerializableExtra("postViewModel") != null) {
                this.viewModel = (RecruitPostViewModel) getIntent().getSerializableExtra("postViewModel");
            }
        }
        // A fresh model has nothing to show. A restored one fills every section except tags, which
        // arrive later through requestData.
        if (viewModel == null) {
            viewModel = new RecruitPostViewModel();
        } else {
            view.updateDrama(viewModel);
            view.updateMeRole(viewModel);
            view.updateOppRole(viewModel);
            view.updateStory(viewModel);
            view.updateActionImage(viewModel);
        }
        requestData();
    }

    /**
     * postType is 0 from the title button and 1 when reposting from the same-actor dialog.
     */
    protected void postRecruit(int postType) {

        if (!this.canPost()) return;


        // Checked tags and reward are copied into the model only when the tag adapter has data.
        // Otherwise the model keeps the values it already held.
        if (view.addDialogAdapter != null && view.addDialogAdapter.getData() != null) {
            viewModel.setCheckedTagList(view.addDialogAdapter.getData());
            viewModel.setRewardAmount(view.getRewardAmount());
        }

        // Only onCallBackOb acts on the reply; the success and failure callbacks leave the screen
        // unchanged.
        ActionApi.createRecruit(postType, userId, viewModel, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int errorCode) {

            }

            @Override
            public void onCallBackOb(JSONObject ob) {
                onRecruitCreate(ob);
            }
        });
    }

    /**
     * A missing or non-numeric field makes getInt throw JSONException, which is printed and ends
     * the handling with nothing saved or opened.
     */
    private void onRecruitCreate(JSONObject ob) {
        try {
            int userPlayId = ob.getInt("userplayid");
            int isInList = ob.getInt("inlist");
            // inlist 1 means the reply carries an existing play under details. Instead of
            // finishing, the user is offered to start that play or post anyway, and the cache is
            // left as it was.
            if (isInList == 1) {
                JSONObject details = ob.getJSONObject("details");
                ActionDetailModel model = new ActionDetailModel();
                model.initWithJsonObject(details);
                createDrama(model);
                return;
            }
            // Stored so that a later launch with needUseLast restores this form and its checked
            // tags.
            ActionCache.getInstance().saveRecruit(viewModel);

            if (userId != 0) {
                refreshMainActivityForAct();
            } else {
                refreshMainActivity();
            }
            // Stamps the new play's conversation with the current time as its last message time.
            ActionConversationManager.getInstance().getActionConversation(userPlayId).saveLastMessage(System.currentTimeMillis());
            if (userId != 0) {
                toChatActivity(userPlayId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void toChatActivity(int userplayid) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("playId", userplayid);
        // The main screen's data is refreshed before finishAllActivity runs. The chat for the new
        // play is started after that.
        if (MainActivity.mainActivity != null) {
            MainActivity.mainActivity.refreshPageData();
        }
        finishAllActivity();
        startActivity(intent);
    }


    /**
     * Shows the reply's play in ActionSameActorDialog. The begin button hands it to formCp, and
     * the continue button reposts with postType 1.
     */
    private void createDrama(ActionDetailModel actionDetailModel) {
        ActionSameActorDialog dialog = new ActionSameActorDialog(this);
        dialog.setBeginActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formCp(actionDetailModel);
            }
        });
        dialog.setGoOnPostClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postRecruit(1);
            }
        });
        dialog.updateUI(actionDetailModel);
    }


    /**
     * Checks drama, own role and story (normal or VIP) in that order, and shows a toast only for
     * the first one missing. The opposite role is not required.
     */
    protected boolean canPost() {

        if (viewModel.getDrama() == null) {
            makeToast("请选择剧本");
            return false;
        }

        if (viewModel.getMeRole() == null) {
            makeToast(R.string.choose_your_role_first);
            return false;
        }

        if (viewModel.getStory() == null && viewModel.getVipStory() == null) {
            makeToast(R.string.choose_story);
            return false;
        }

        return true;
    }

    @Override
    protected void requestData() {
        loadRequirementTagList();
    }

    /**
     * A null tag list becomes empty so the view can still render the tag section.
     */
    private void loadRequirementTagList() {
        TagsPresenter presenter = new TagsPresenter(this);
        presenter.getTags(BaseEnums.TagType.对戏标签.type, new TagsPresenter.TagGetListener() {
            @Override
            public void onGetTagSuccess(List<TagVo> tagVos) {
                if (tagVos == null ){
                    tagVos = new ArrayList<>();
                }
                viewModel.setTagList(tagVos);
                view.updateTagList(viewModel);
                // Previously checked tags are re-applied only when restoring from the cache and
                // that cached recruit has at least one checked tag.
                if (needUseLast && ActionCache.getInstance().getRecuit() != null
                        && ActionCache.getInstance().getRecuit().getCheckedTagList() != null
                        && ActionCache.getInstance().getRecuit().getCheckedTagList().size() > 0) {
                    view.checkTags(viewModel);
                }
            }
        });
    }

    @Override
    public void onSelectDrama() {

        // Uses request code 0; the chosen drama comes back as key_choose_drama.
        Intent intent = new Intent(this, DramaLibraryActivity.class);
        intent.putExtra("only_library", true);
        intent.putExtra("isChooseDrama", true);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onChooseMeAvatar() {
        if (viewModel.getDrama() == null) {
            makeToast(R.string.choose_drama_first);
            return;
        }
        Intent intent = new Intent(this, RoleSelectActivity.class);
        // The picker gets the opposite role's id under the current-opposite key. onChooseOppAvatar
        // passes the own role's id under the same key, so each side's picker is told the other
        // side's role.
        if (viewModel.getOppRole() != null) {
            intent.putExtra(RecruitPostConstant.PARAM_CURRENT_OPP_ROLE_ID, viewModel.getOppRole().getId());
        }
        intent.putExtra("param_drama_id", viewModel.getDrama().getId());
        intent.putExtra("param_drama_name", viewModel.getDrama().getName());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onChooseOppAvatar() {

        if (viewModel.getDrama() == null) {
            makeToast(R.string.choose_drama_first);
            return;
        }
        Intent intent = new Intent(this, RoleSelectActivity.class);
        intent.putExtra("param_drama_id", viewModel.getDrama().getId());
        intent.putExtra("param_drama_name", viewModel.getDrama().getName());
        if (viewModel.getMeRole() != null) {
            intent.putExtra(RecruitPostConstant.PARAM_CURRENT_OPP_ROLE_ID, viewModel.getMeRole().getId());
        }
        startActivityForResult(intent, 2);
    }

    @Override
    public void onExchangeRole() {
        // Swaps roles and VIP avatars in pairs so each avatar stays with its role. The story is
        // left unchanged.
        ActorModel tempMeRole = viewModel.getMeRole();
        ActorModel tempOppRole = viewModel.getOppRole();
        MyVipRoleListVo tempMe = viewModel.getMyVipRoleAvatar();
        MyVipRoleListVo tempOpp = viewModel.getOppVipRoleAvatar();
        viewModel.setMyVipRoleAvatar(tempOpp);
        viewModel.setOppVipRoleAvatar(tempMe);
        viewModel.setMeRole(tempOppRole);
        viewModel.setOppRole(tempMeRole);
        view.updateMeRole(viewModel);
        view.updateOppRole(viewModel);
    }

    @Override
    public void onChooseStory() {

        if (viewModel.getDrama() == null) {
            makeToast(R.string.choose_drama_first);
            return;
        }

        if (viewModel.getMeRole() == null) {
            makeToast(R.string.choose_your_role_first);
            return;
        }

        // role1 is the own role and role2 the opposite one. roles lists the same models in that
        // order and holds one or two entries.
        Intent intent = new Intent(this, SelectStoryActivity.class);
        intent.putExtra("actionId", viewModel.getDrama().getId());
        List<ActorModel> selectRoleList = new ArrayList<>();
        if (viewModel.getMeRole() != null) {
            intent.putExtra("role1", viewModel.getMeRole().getId());
            selectRoleList.add(viewModel.getMeRole());
        }
        if (viewModel.getOppRole() != null) {
            intent.putExtra("role2", viewModel.getOppRole().getId());
            selectRoleList.add(viewModel.getOppRole());
        }
        // The list was created as an ArrayList, so the cast succeeds and the list travels as a
        // Serializable extra.
        intent.putExtra("roles", (ArrayList<ActorModel>) selectRoleList);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onEditMeAvatar() {
        toMyRoleList(6);
    }

    /**
     * Called with request code 6 for the own avatar and 7 for the opposite one; both read the
     * result extra.
     */
    private void toMyRoleList(int requestCode) {
        Intent intent = new Intent(this, MyVipRoleListActivity.class);
        startActivityForResult(intent, requestCode);
    }


    @Override
    public void onEditOppAvatar() {
        toMyRoleList(7);
    }

    @Override
    public void onAddActionImage() {
        // Uses request code 4; the chosen image comes back as result.
        Intent intent = new Intent(this, MyVipImageListActivity.class);
        startActivityForResult(intent, 4);
    }

    @Override
    public void onDeleteActionImage() {
        viewModel.setActionImage(null);
        view.updateActionImage(viewModel);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 0:
                if (data != null && data.getSerializableExtra("key_choose_drama") != null) {
                    ActionChooseModel model = (ActionChooseModel) data.getSerializableExtra("key_choose_drama");
                    // Dependent choices are cleared only when a different drama replaces an
                    // existing one. Choosing the first drama, or the same drama again, keeps the
                    // current roles and story.
                    if (viewModel.getDrama() != null && model.getId() != viewModel.getDrama().getId()) {
                        clearBecauseDramaChanged();
                    }
                    viewModel.setDrama(model);
                    view.updateDrama(viewModel);
                }
                break;
            case 1:
                if (data != null && data.getSerializableExtra("key_choose_role") != null) {
                    ActorModel model = (ActorModel) data.getSerializableExtra("key_choose_role");
                    // Example: replacing own role 5 with role 8 clears the story, while choosing
                    // role 8 again, or a first role, keeps it. Any VIP avatar is dropped along
                    // with the old role.
                    if (viewModel.getMeRole() != null && viewModel.getMeRole().getId() != model.getId()) {
                        clearStoryBecauseRoleChanged();
                    }
                    viewModel.setMeRole(model);
                    viewModel.setMyVipRoleAvatar(null);
                    view.updateMeRole(viewModel);
                    updateStoryIfChooseRole();
                }
                break;
            case 2:
                if (data != null && data.getSerializableExtra("key_choose_role") != null) {
                    ActorModel model = (ActorModel) data.getSerializableExtra("key_choose_role");
                    if (viewModel.getOppRole() != null && viewModel.getOppRole().getId() != model.getId()) {
                        clearStoryBecauseRoleChanged();
                    }
                    viewModel.setOppRole(model);
                    viewModel.setOppVipRoleAvatar(null);
                    view.updateOppRole(viewModel);
                    updateStoryIfChooseRole();
                }
                break;
            case 3:
                // A VIP story and a normal story exclude each other, and choosing either clears
                // the other. The VIP branch returns instead of breaking, which ends the method the
                // same way.
                if (data != null && data.getBooleanExtra("isVipStory", false)) {
                    VipStoryVo vipStoryVo = (VipStoryVo) data.getSerializableExtra("result");
                    viewModel.setVipStory(vipStoryVo);
                    viewModel.setStory(null);
                    view.updateStory(viewModel);
                    return;
                }
                if (data != null && data.getSerializableExtra("key_choose_story") != null) {
                    StoryUIModel model = (StoryUIModel) data.getSerializableExtra("key_choose_story");
                    viewModel.setStory(model);
                    viewModel.setVipStory(null);
                    view.updateStory(viewModel);
                }
                break;
            case 4:
                if (data != null && data.getSerializableExtra("result") != null) {
                    MyVipImageListVo image = (MyVipImageListVo) data.getSerializableExtra("result");
                    viewModel.setActionImage(image);
                    view.updateActionImage(viewModel);
                }
                break;
            case 6:
                // Case 6 returns early on empty data and case 7 checks inline; either way nothing
                // changes.
                if (data == null || data.getSerializableExtra("result") == null) {
                    return;
                }
                MyVipRoleListVo myMyVipRoleListVo = (MyVipRoleListVo) data.getSerializableExtra("result");
                viewModel.setMyVipRoleAvatar(myMyVipRoleListVo);
                view.updateMeVipRole(viewModel);
                break;
            case 7:
                if (data != null && data.getSerializableExtra("result") != null) {
                    MyVipRoleListVo oppMyVipRoleListVo = (MyVipRoleListVo) data.getSerializableExtra("result");
                    viewModel.setOppVipRoleAvatar(oppMyVipRoleListVo);
                    view.updateOppVipRole(viewModel);
                }
                break;
        }

    }

    /**
     * Once both roles are set and no story exists, a free-play template with actionplayid 0 is
     * filled in, so canPost passes without visiting the story picker. Example: with the own role
     * set, choosing the opposite role shows the template. A normal or VIP story that is already
     * chosen is kept.
     */
    private void updateStoryIfChooseRole() {
        if (viewModel.getMeRole() != null && viewModel.getOppRole() != null) {
            if (viewModel.getStory() == null && viewModel.getVipStory() == null) {
                StoryUIModel template = new StoryUIModel();
                template.setActionplayid(0);
                template.setTitle("自由剧情");
                template.setContent("这是一段自由发挥的剧情");
                viewModel.setStory(template);
                view.updateStory(viewModel);
            }
        }
    }

    /**
     * 角色变更后清除已选剧情
     */
    private void clearStoryBecauseRoleChanged() {
        viewModel.setStory(null);
        viewModel.setVipStory(null);
        view.updateStory(viewModel);
    }


    /**
     * 剧本变更后清除双方角色及已选剧情
     */
    private void clearBecauseDramaChanged() {
        // All fields are cleared before any redraw, so each view update sees the emptied model.
        viewModel.setMeRole(null);
        viewModel.setOppRole(null);
        viewModel.setMyVipRoleAvatar(null);
        viewModel.setOppVipRoleAvatar(null);
        viewModel.setStory(null);
        viewModel.setVipStory(null);
        view.updateMeRole(viewModel);
        view.updateOppRole(viewModel);
        view.updateStory(viewModel);
    }

}
