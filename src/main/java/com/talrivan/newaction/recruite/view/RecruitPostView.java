/*
 * Builds the recruit-posting form and keeps it in step with a RecruitPostViewModel. The host calls
 * the update methods after changing that model, and each one redraws one section from it. Taps on
 * the section views go through the single onClick, which turns them into OnRecruitPostViewListener
 * callbacks, so the view itself never changes the model. The requirement tags live in
 * addDialogAdapter: updateTagList rebuilds them and checkTags then ticks them, in that order. The
 * reward amount is read straight from its input box when the host asks for it.
 */
package com.talrivan.newaction.recruite.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.dramacreate.datamodel.TagsDataVo;
import com.talrivan.newaction.legacy.adapters.RequireMentAddDialogAdapter;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.RecruitRequirementModel;
import com.talrivan.newaction.recruite.viewmodel.RecruitPostViewModel;
import com.talrivan.newaction.vip.vo.MyVipRoleListVo;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

/**
 * 发布招募界面View：剧本、双方角色（可换VIP头像）、剧情、背景图、对戏要求标签和悬赏楼币
 */
public class RecruitPostView extends BaseView {

    /** 剧本选择区域；接龙续写时剧本已定，宿主会去掉它的点击 */
    public final View layout_select_drama;
    private final TextView tv_drama_name;
    private final ImageView me_icon;
    private final TextView me_role_name;
    private final ImageView opp_icon;
    private final TextView opp_role_name;
    private final View role_change;
    private final View ic_edit_me_role;
    private final View ic_edit_opp_role;
    private final View layout_story;
    private final TextView story_title;
    private final TextView story_content;
    private final View layout_action_image;
    private final ImageView img_action_image;
    private final View icon_delete_img;
    private final GridView requirement_grid;
    private final EditText et_reward_amount;

    /** 对戏要求标签，选中状态记在各 RecruitRequirementModel 上 */
    public RequireMentAddDialogAdapter addDialogAdapter;

    /**
     * Stays null until setListener is called; until then every tap is dropped in onClick after the
     * base class has seen it.
     */
    private OnRecruitPostViewListener listener;

    public RecruitPostView(Context context) {
        super(context);
        layout_select_drama = findViewById(R.id.layout_drama);
        tv_drama_name = (TextView) findViewById(R.id.tv_drama_name);
        me_icon = (ImageView) findViewById(R.id.me_icon);
        me_role_name = (TextView) findViewById(R.id.me_role_name);
        opp_icon = (ImageView) findViewById(R.id.opp_icon);
        opp_role_name = (TextView) findViewById(R.id.opp_role_name);
        role_change = findViewById(R.id.role_change);
        ic_edit_me_role = findViewById(R.id.ic_edit_me_role);
        ic_edit_opp_role = findViewById(R.id.ic_edit_opp_role);
        layout_story = findViewById(R.id.layout_story);
        story_title = (TextView) findViewById(R.id.story_title);
        story_content = (TextView) findViewById(R.id.story_content);
        layout_action_image = findViewById(R.id.layout_action_image);
        img_action_image = (ImageView) findViewById(R.id.img_action_image);
        icon_delete_img = findViewById(R.id.icon_delete_img);
        requirement_grid = (GridView) findViewById(R.id.requirement_grid);
        et_reward_amount = (EditText) findViewById(R.id.et_reward_amount);

        // The adapter starts empty and stays empty until updateTagList fills it.
        addDialogAdapter = new RequireMentAddDialogAdapter(context, R.layout.item_requirement_dialog);
        requirement_grid.setAdapter(addDialogAdapter);

        // All nine tappable views share this object as their click listener, so onClick tells them
        // apart by identity.
        layout_select_drama.setOnClickListener(this);
        me_icon.setOnClickListener(this);
        opp_icon.setOnClickListener(this);
        role_change.setOnClickListener(this);
        ic_edit_me_role.setOnClickListener(this);
        ic_edit_opp_role.setOnClickListener(this);
        layout_story.setOnClickListener(this);
        layout_action_image.setOnClickListener(this);
        icon_delete_img.setOnClickListener(this);

        // 没选角色前不能换VIP头像，没有背景图时不能删除
        ic_edit_me_role.setVisibility(View.GONE);
        ic_edit_opp_role.setVisibility(View.GONE);
        icon_delete_img.setVisibility(View.GONE);
    }

    /**
     * 发接龙时只用剧本、我的角色和接龙内容(剧情入口)：对方角色、背景图、对戏要求和赏金都隐藏。
     * 续写(actionId != 0)也要选角色、写内容，所以两者都留着。
     */
    public void hideForOneByOne(int actionId) {
        // This only hides sections. Nothing in this view shows them again, so a form switched into
        // this mode stays that way. The actionId argument does not change which sections are
        // hidden.
        opp_icon.setVisibility(View.GONE);
        opp_role_name.setVisibility(View.GONE);
        role_change.setVisibility(View.GONE);
        layout_action_image.setVisibility(View.GONE);
        requirement_grid.setVisibility(View.GONE);
        et_reward_amount.setVisibility(View.GONE);
    }

    /** 接龙标题写在剧情标题处，内容不在这里显示 */
    public void setTitleAndContentForOneByOne(String title) {
        story_title.setText(title);
        // updateStory only sets text and never restores visibility, so the content line stays
        // hidden even if updateStory runs later.
        story_content.setVisibility(View.GONE);
    }

    public void setListener(OnRecruitPostViewListener listener) {
        this.listener = listener;
    }

    public void updateDrama(RecruitPostViewModel viewModel) {
        // A missing drama shows as an empty name rather than a prompt.
        tv_drama_name.setText(viewModel.getDrama() == null ? "" : viewModel.getDrama().getName());
    }

    public void updateMeRole(RecruitPostViewModel viewModel) {
        // Passes the VIP avatar along so that a chosen VIP picture wins over the role's own one;
        // see updateRole.
        updateRole(viewModel.getMeRole(), viewModel.getMyVipRoleAvatar(), me_icon, me_role_name, ic_edit_me_role);
    }

    public void updateOppRole(RecruitPostViewModel viewModel) {
        updateRole(viewModel.getOppRole(), viewModel.getOppVipRoleAvatar(), opp_icon, opp_role_name, ic_edit_opp_role);
    }

    public void updateMeVipRole(RecruitPostViewModel viewModel) {
        // getMyVipRoleAvatar must not return null here. Only the picture changes; the name and
        // edit button keep what updateMeRole set.
        loadImage(viewModel.getMyVipRoleAvatar().getAvatar(), me_icon);
    }

    public void updateOppVipRole(RecruitPostViewModel viewModel) {
        loadImage(viewModel.getOppVipRoleAvatar().getAvatar(), opp_icon);
    }

    /**
     * 有VIP头像时显示VIP头像，否则显示角色头像；未选角色时恢复默认头像
     */
    private void updateRole(ActorModel role, MyVipRoleListVo vipAvatar, ImageView icon, TextView name, View editButton) {
        // With no role the slot is reset fully, including hiding the edit button, because a VIP
        // avatar needs a role to attach to.
        if (role == null) {
            icon.setImageResource(R.drawable.icon_default);
            name.setText("");
            editButton.setVisibility(View.GONE);
            return;
        }
        // For example, a role with avatar A and a VIP entry with avatar B loads B; with no VIP
        // entry it loads A.
        loadImage(vipAvatar != null ? vipAvatar.getAvatar() : role.getAvatar(), icon);
        name.setText(role.getName());
        editButton.setVisibility(View.VISIBLE);
    }

    /**
     * VIP剧情优先于普通剧情；都没有时提示选择剧情
     */
    public void updateStory(RecruitPostViewModel viewModel) {
        // When both stories are set, the VIP one is shown and the plain one is ignored.
        if (viewModel.getVipStory() != null) {
            story_title.setText(viewModel.getVipStory().getTitle());
            story_content.setText(viewModel.getVipStory().getActionplay_content());
        } else if (viewModel.getStory() != null) {
            story_title.setText(viewModel.getStory().getTitle());
            story_content.setText(viewModel.getStory().getContent());
        } else {
            // When nothing is chosen, the title line doubles as the prompt.
            story_title.setText(R.string.choose_story);
            story_content.setText("");
        }
    }

    public void updateActionImage(RecruitPostViewModel viewModel) {
        // The delete icon follows the image: it is shown only while an image is set, so
        // onDeleteActionImage can only fire when there is something to delete.
        if (viewModel.getActionImage() == null) {
            img_action_image.setImageResource(R.drawable.bg_loading_big_image);
            icon_delete_img.setVisibility(View.GONE);
        } else {
            loadImage(viewModel.getActionImage().getAction_img(), img_action_image, R.drawable.bg_loading_big_image);
            icon_delete_img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 用标签分组里的全部标签重建要求列表，全部未选中
     */
    public void updateTagList(RecruitPostViewModel viewModel) {
        List<RecruitRequirementModel> models = new ArrayList<>();
        // Each tag becomes a fresh unchecked model with the tag's id and text, so earlier ticks
        // are lost. Call checkTags afterwards to restore the model's choices.
        for (ActionTagVo tagVo : TagsDataVo.getActionTagVoList(viewModel.getTagList())) {
            RecruitRequirementModel model = new RecruitRequirementModel();
            model.setId(tagVo.id);
            model.setName(tagVo.tag);
            model.setChecked(false);
            models.add(model);
        }
        // Clearing first keeps repeated calls from stacking duplicate tags in the grid.
        addDialogAdapter.clear();
        addDialogAdapter.addItemList(models);
    }

    /**
     * 按 viewModel 里已选标签的 id 勾选要求列表
     */
    public void checkTags(RecruitPostViewModel viewModel) {
        // Every row is compared by id with every checked tag. This only ever sets checked to true;
        // unchecking happens only when updateTagList rebuilds the list. Checked tags whose id is
        // not in the list are ignored.
        for (RecruitRequirementModel model : addDialogAdapter.getData()) {
            for (RecruitRequirementModel checked : viewModel.getCheckedTagList()) {
                if (model.getId() == checked.getId()) {
                    model.setChecked(true);
                }
            }
        }
        // The models were changed in place, so the grid must be told to redraw.
        addDialogAdapter.notifyDataSetChanged();
    }

    /**
     * 悬赏楼币数，未填写或不是数字时为 0
     */
    public int getRewardAmount() {
        try {
            // Examples: " 15 " gives 15 after the trim; "" and "abc" throw and give 0; "-3" gives
            // -3; a number beyond the int range also throws and gives 0.
            return Integer.parseInt(et_reward_amount.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first, even when no listener is set.
        super.onClick(v);
        if (listener == null) return;
        if (v == layout_select_drama) {
            listener.onSelectDrama();
        } else if (v == me_icon) {
            listener.onChooseMeAvatar();
        } else if (v == opp_icon) {
            listener.onChooseOppAvatar();
        } else if (v == role_change) {
            listener.onExchangeRole();
        } else if (v == ic_edit_me_role) {
            listener.onEditMeAvatar();
        } else if (v == ic_edit_opp_role) {
            listener.onEditOppAvatar();
        } else if (v == layout_story) {
            listener.onChooseStory();
        } else if (v == layout_action_image) {
            listener.onAddActionImage();
        } else if (v == icon_delete_img) {
            listener.onDeleteActionImage();
        }
    }

    /**
     * The view only reports taps; any change to the form has to come from the implementer.
     */
    public interface OnRecruitPostViewListener {
        void onSelectDrama();

        void onChooseMeAvatar();

        void onChooseOppAvatar();

        void onExchangeRole();

        void onChooseStory();

        void onEditMeAvatar();

        void onEditOppAvatar();

        void onAddActionImage();

        void onDeleteActionImage();
    }
}
