/*
 * Lets the user pick a story for a recruit from two tabs: the drama's public stories for the two
 * chosen roles, and the user's own private stories. onCreate reads the drama id, both role ids and
 * the role list from the intent, sets up both lists, opens the first tab and starts both loads.
 * Public stories arrive as StoryBaseModel and become StoryUIModel rows with avatars looked up in
 * the passed roles; private ones are parsed by Gson into VipStoryVo. Adding or editing a private
 * story opens AddStoryActivity under one request code, and a successful return reloads the private
 * list.
 */
package com.talrivan.newaction.recruite.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.activities.AddStoryActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.dramadetail.presenter.DramaDetailPresenter;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.StoryBaseModel;
import com.talrivan.newaction.legacy.models.StoryUIModel;
import com.talrivan.newaction.vip.adapter.MyVipStoryListAdapter;
import com.talrivan.newaction.vip.vo.VipStoryVo;
import com.talrivan.newaction.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import tech.selretra.action.R;

/**
 * 为招募选择剧情：剧本里这两个角色的剧情，或自己的会员私有剧情。
 * 普通剧情以"key_choose_story"返回，私有剧情以"isVipStory"和"result"返回
 */
public class SelectStoryActivity extends BaseActivity implements MyVipStoryListAdapter.OnVipStoryListener {

    /**
     * One code serves both adding and editing, so onActivityResult reloads the private list after
     * either.
     */
    private static final int REQUEST_CODE_EDIT_VIP_STORY = 1;

    private int actionId;
    private int role1;
    private int role2;
    /**
     * Role list from the intent, used for avatar lookups and passed on to AddStoryActivity; not
     * null once onCreate has run.
     */
    private ArrayList<ActorModel> roles;

    private ListView lvStory;
    private ListView lvVipStory;
    private StoryAdapter storyAdapter;
    private MyVipStoryListAdapter vipStoryAdapter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_story);

        actionId = getIntent().getIntExtra("actionId", 0);
        // Missing role extras default to -1, which then reaches the story query, the adapter and
        // the role check in chooseVipStory unchanged.
        role1 = getIntent().getIntExtra("role1", -1);
        role2 = getIntent().getIntExtra("role2", -1);
        // The cast assumes the extra is an ArrayList of ActorModel; a missing extra becomes an
        // empty list, so getRoleAvatar then finds nothing and returns null.
        roles = (ArrayList<ActorModel>) getIntent().getSerializableExtra("roles");
        if (roles == null) {
            roles = new ArrayList<>();
        }

        initTitlebar("");
        // Tab 0 is the public list and tab 1 the private list; changeToTab maps these positions to
        // the two ListViews.
        initMiddleTitle(new String[]{getString(R.string.choose_story), "私有剧情"});

        lvStory = (ListView) findViewById(R.id.lv_story);
        storyAdapter = new StoryAdapter(this);
        lvStory.setAdapter(storyAdapter);
        lvStory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The result carries the StoryUIModel built in loadStories, so only actionplayid,
                // title, content, roles, avatars and tags are set on it.
                intent.putExtra("key_choose_story", storyAdapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        lvVipStory = (ListView) findViewById(R.id.lv_vip_story);
        vipStoryAdapter = new MyVipStoryListAdapter(this, R.layout.item_vip_story);
        // setRoleId hands the adapter the recruit's two roles, the same pair chooseVipStory checks
        // against.
        vipStoryAdapter.setRoleId(role1, role2);
        vipStoryAdapter.setListener(this);
        lvVipStory.setAdapter(vipStoryAdapter);
        lvVipStory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseVipStory(vipStoryAdapter.getItem(position));
            }
        });

        // changeToTab(0) must run after both ListViews are assigned, since it sets their
        // visibility and would throw on null fields earlier.
        changeToTab(0);
        loadStories();
        loadVipStories();
    }

    @Override
    protected void changeToTab(int position) {
        super.changeToTab(position);
        lvStory.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        lvVipStory.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        // Private stories are written on the spot; the public ones come from the drama.
        if (position == 1) {
            initRightTitle(R.string.add_new, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SelectStoryActivity.this, AddStoryActivity.class);
                    intent.putExtra("from_vip", true);
                    intent.putExtra("actionId", actionId);
                    intent.putExtra("roleId1", role1);
                    intent.putExtra("roleId2", role2);
                    intent.putExtra("roleList", roles);
                    startActivityForResult(intent, REQUEST_CODE_EDIT_VIP_STORY);
                }
            });
        } else if (rightText != null) {
            // The null check covers switching to tab 0 before tab 1 has ever set up the right
            // title.
            rightText.setVisibility(View.GONE);
        }
    }

    private void loadStories() {
        new DramaDetailPresenter(this).getStoryListByPlayAndId(actionId, role1, role2, new DramaDetailPresenter.OnStoryListListener() {
            @Override
            public void onSuccess(List<StoryBaseModel> storyBaseModels) {
                List<StoryUIModel> stories = new ArrayList<>();
                // Each StoryBaseModel is copied into a fresh StoryUIModel; fields not set here,
                // such as id, creator and status, keep their defaults of 0 or null.
                for (StoryBaseModel model : storyBaseModels) {
                    StoryUIModel uiModel = new StoryUIModel();
                    uiModel.setActionplayid(model.getActionplayid());
                    uiModel.setTitle(model.getTitle());
                    uiModel.setContent(model.getContent());
                    uiModel.setRole1(model.getRole1());
                    uiModel.setRole2(model.getRole2());
                    // Avatars come from the intent's role list, not from the story, so a role
                    // missing from that list gives a null avatar.
                    uiModel.setRole1Avatar(getRoleAvatar(model.getRole1()));
                    uiModel.setRole2Avatar(getRoleAvatar(model.getRole2()));
                    uiModel.setTags(model.getTags());
                    stories.add(uiModel);
                }
                // The adapter is cleared only once results arrive, so the old rows stay until the
                // new ones are ready.
                storyAdapter.clear();
                storyAdapter.addItemList(stories);
            }
        });
    }

    private String getRoleAvatar(int roleId) {
        // Linear search that returns the first role with the id; with duplicate ids the earlier
        // one wins.
        for (ActorModel role : roles) {
            if (role.getId() == roleId) {
                return role.getAvatar();
            }
        }
        return null;
    }

    private void loadVipStories() {
        ActionApi.loadVipStoryList(new SingleModelCallback(this) {
            @Override
            public void onCallBackArray(JSONArray array) {
                // The whole array is parsed by Gson in one go into VipStoryVo objects, unlike the
                // element-by-element parsing in RoleSelectActivity.
                List<VipStoryVo> list = new Gson().fromJson(array.toString(), new TypeToken<List<VipStoryVo>>() {
                }.getType());
                // Clear then add replaces the list on each reload, including the reload after an
                // add or edit.
                vipStoryAdapter.clear();
                vipStoryAdapter.addItemList(list);
            }
        });
    }

    /**
     * Only a private story written for the same two roles fits this recruit; the others are shown
     * dimmed by the adapter.
     */
    private void chooseVipStory(VipStoryVo story) {
        // Order does not matter: with role1 3 and role2 8, a story with roles (8, 3) passes, while
        // (3, 9) fails and only shows a toast.
        boolean sameRoles = (story.getRole1() == role1 && story.getRole2() == role2)
                || (story.getRole1() == role2 && story.getRole2() == role1);
        if (!sameRoles) {
            ToastUtils.makeToast("这个剧情的角色和招募的角色不一致");
            return;
        }
        Intent intent = new Intent();
        // The caller has to check isVipStory to know whether to read a VipStoryVo under result or
        // a StoryUIModel under key_choose_story.
        intent.putExtra("isVipStory", true);
        intent.putExtra("result", story);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDeleteStoryClick(final VipStoryVo item) {
        // The row is removed only in onSuccess, so a failed delete keeps it listed; item is final
        // so the callback can use it.
        ActionApi.deleteVipStory(item, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast(R.string.delete_success);
                vipStoryAdapter.removeItem(item);
            }
        });
    }

    @Override
    public void onEditStoryClick(VipStoryVo item) {
        Intent intent = new Intent(this, AddStoryActivity.class);
        // from_vip_edit marks an edit, unlike the from_vip flag of the add button in changeToTab;
        // id carries the story's ugcactionplayid.
        intent.putExtra("from_vip_edit", true);
        intent.putExtra("id", item.getUgcactionplayid());
        intent.putExtra("actionId", item.getActionid());
        intent.putExtra("title", item.getActionplay_title());
        intent.putExtra("content", item.getActionplay_content());
        intent.putExtra("roleId1", item.getRole1());
        intent.putExtra("roleId2", item.getRole2());
        intent.putExtra("tags", item.getTags());
        intent.putExtra("roleList", roles);
        startActivityForResult(intent, REQUEST_CODE_EDIT_VIP_STORY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads; a cancelled add or edit leaves the private list untouched.
        if (requestCode == REQUEST_CODE_EDIT_VIP_STORY && resultCode == RESULT_OK) {
            loadVipStories();
        }
    }

    /**
     * 剧情行：标题、内容和两个角色头像
     */
    private static class StoryAdapter extends CommonAdapter<StoryUIModel> {

        StoryAdapter(Context context) {
            super(context, R.layout.story_list_item);
        }

        @Override
        public void convert(ViewHolder holder, StoryUIModel story) {
            holder.setText(R.id.story_title, story.getTitle());
            holder.setText(R.id.story_content, story.getContent());
            holder.setImageForUrlWithPandaAvatar(R.id.story_role1, story.getRole1Avatar());
            holder.setImageForUrlWithPandaAvatar(R.id.story_role2, story.getRole2Avatar());
            // These rows never have a review status or creator name, since loadStories sets
            // neither, so both views are hidden on every bind.
            holder.getView(R.id.check_status).setVisibility(View.GONE);
            holder.getView(R.id.create_name_id).setVisibility(View.GONE);
        }
    }
}
