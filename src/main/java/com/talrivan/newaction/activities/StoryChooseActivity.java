/*
 * Lets the user review a pair of roles in a drama, pick one of the drama's stories or play without
 * one, attach recruit requirements, and then create the play. onCreate reads the Intent extras,
 * requests the story list for the two roles asynchronously and builds the views at once with an
 * empty list. When the list arrives, initViews runs again and chooses which story to show. The
 * role models, storyBaseModel, free and mList are shared state that is read at submit time. A
 * nonzero user2Id extra sends the choice to ActionApi.createCp and opens the chat. Otherwise
 * ActionApi.createSole posts a recruitment, possibly after a same-actor dialog.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.talrivan.newaction.dramadetail.presenter.DramaDetailPresenter;
import com.talrivan.newaction.legacy.interfaces.DataRequestHandler;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.RecruitRequirementModel;
import com.talrivan.newaction.legacy.models.StoryBaseModel;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.CircleImageView;
import com.talrivan.newaction.widget.dialog.ActionSameActorDialog;
import com.talrivan.newaction.widget.dialog.RequireMentAddDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.selretra.action.R;

public class StoryChooseActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	/**
	 * Intent extra keys read by getIntentData. The "restore", "title" and "content" extras are
	 * read by their literal names instead.
	 */
	public static final String KEY_ACTION_PLAY_ID = "actionPlayId";
	public static final String KEY_ACTION_ID = "actionId";
	public static final String KEY_ROLE1_MODEL = "role1Model";
	public static final String KEY_ROLE2_MODEL = "role2Model";
	public static final String KEY_DRAMA_DESC = "dramaDesc";
	public static final String KEY_BIG_ICON = "bigIcon";
	public static final String KEY_USER2_ID = "user2Id";

	private Button create_action;
	private ImageView big_image;
	private RelativeLayout role_change;
	private LinearLayout story_change;
	private LinearLayout free_story;
	private LinearLayout add_requirement;
	private CheckBox checked_free_story;
	private TextView role1_name;
	private TextView role2_name;
	private CircleImageView role2_avatar;
	private ImageView role1_avatar;
	private TextView story_count;
	private TextView story_title;
	private TextView story_content;

	/**
	 * A nonzero value means the play is created together with that user through createCp. That
	 * mode hides the add-requirement row and relabels the create button.
	 */
	private int oppUserId;
	/**
	 * actionPlayId selects a preset story. randomData looks for the list entry whose actionplayid
	 * matches it, and a value of 0 means a random story is picked.
	 */
	private int actionId,actionPlayId;
	private ActorModel role1Model;
	private ActorModel role2Model;
	private String big_icon;
	private StoryBaseModel storyBaseModel;
	private RequireMentAddDialog requireMentAddDialog;

	/**
	 * Three tag boxes that show the names of at most the first three checked requirements.
	 */
	private CheckBox[] labelCheckBox;

	/**
	 * Decides which screens are refreshed after a successful solo creation in create().
	 */
	private boolean restore = false;
	private String drama_desc;

	/**
	 * Filled only by the asynchronous callback in initStoryResource. It is cleared before each
	 * request so repeated loads do not duplicate entries.
	 */
	private final List<StoryBaseModel> storyBaseModelList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_story_choose);

		ActionUtils.setWindowStatusBarTransparent(this);

		initTitlebar("", true,true);
		initIOSBack();
		titlebar.setBackgroundColor(getResources().getColor(R.color.transparent));
		// Must run before initStoryResource, because that method reads actionId and role1Model.
		// role1Model is dereferenced without a null check here and in every create call, so the
		// caller must supply KEY_ROLE1_MODEL.
		getIntentData();
		initStoryResource();
		initViews();

	}

	private void initStoryResource() {

		// A value of -1 stands for a missing second role. createAction and create use the same
		// convention.
		int role2Id = -1;
		if(role2Model != null){
			role2Id = role2Model.getId();
		}
		storyBaseModelList.clear();
		new DramaDetailPresenter(this).getStoryListByPlayAndId(actionId, role1Model.getId(), role2Id, new DramaDetailPresenter.OnStoryListListener() {
			@Override
			public void onSuccess(List<StoryBaseModel> storyBaseModels) {
				storyBaseModelList.addAll(storyBaseModels);
				// Rebuilds the whole screen now that the list is known. This updates the story
				// count and picks a story, and it looks up views and registers listeners again.
				initViews();
			}
		});
	}

	private void getIntentData() {
		restore = getIntent().getBooleanExtra("restore",false);
		drama_desc = getIntent().getStringExtra(KEY_DRAMA_DESC);
		big_icon = getIntent().getStringExtra(KEY_BIG_ICON);
		oppUserId = getIntent().getIntExtra(KEY_USER2_ID, 0);
		role1Model = (ActorModel) getIntent().getSerializableExtra(KEY_ROLE1_MODEL);
		role2Model = (ActorModel) getIntent().getSerializableExtra(KEY_ROLE2_MODEL);
		actionId = getIntent().getIntExtra(KEY_ACTION_ID, 0);
		actionPlayId = getIntent().getIntExtra(KEY_ACTION_PLAY_ID, 0);

	}

	private void initViews() {
		labelCheckBox = new CheckBox[]{(CheckBox) findViewById(R.id.tag1),(CheckBox) findViewById(R.id.tag2),(CheckBox) findViewById(R.id.tag3)};
		checked_free_story = (CheckBox) findViewById(R.id.checked_free_story);
		checked_free_story.setOnCheckedChangeListener(this);
		free_story = (LinearLayout) findViewById(R.id.free_story);
		free_story.setOnClickListener(this);
		add_requirement = (LinearLayout) findViewById(R.id.add_requirement);
		add_requirement.setOnClickListener(this);
		// Requirements can be added only in solo mode, that is, when no opposing user was passed.
		add_requirement.setVisibility( oppUserId == 0 ? View.VISIBLE : View.GONE);

		// An empty list hides all three tag boxes.
		addRecruitRequireView(new ArrayList<RecruitRequirementModel>());

		create_action = (Button)findViewById(R.id.create_action);
		create_action.setOnClickListener(this);
		if(oppUserId != 0){
			create_action.setText(R.string.begin_action);
		}
		role_change = (RelativeLayout) findViewById(R.id.role_change);
		role_change.setOnClickListener(this);
		role1_avatar = (ImageView) findViewById(R.id.role1_avatar);
		role2_avatar = (CircleImageView) findViewById(R.id.role2_avatar);
		role1_name = (TextView) findViewById(R.id.role1_name);
		role2_name = (TextView) findViewById(R.id.role2_name);
		big_image = (ImageView) findViewById(R.id.big_image);
		story_count = (TextView) findViewById(R.id.story_count);
		story_change = (LinearLayout) findViewById(R.id.story_change);
		story_change.setOnClickListener(this);
		story_title = (TextView) findViewById(R.id.story_name);
		story_content = (TextView) findViewById(R.id.story_desc);
		// Lets a long story text scroll inside its TextView.
		story_content.setMovementMethod(new ScrollingMovementMethod());

		story_count.setText(getString(R.string.story_count,""+storyBaseModelList.size()));
		String title = getIntent().getStringExtra("title");
		String content = getIntent().getStringExtra("content");
		// A title and content passed in the Intent form a preset story, whose play id is
		// actionPlayId. If the list already holds an entry equal to it under
		// StoryBaseModel.equals, the count is the list size. Otherwise the preset is counted as
		// one more: 4 fetched stories that do not include it show 5.
		if(title != null && content != null){
			story_change.setVisibility(View.VISIBLE);
			storyBaseModel = new StoryBaseModel();
			storyBaseModel.setActionplayid(actionPlayId);
			storyBaseModel.setContent(content);
			storyBaseModel.setTitle(title);

			story_title.setText(storyBaseModel.getTitle());
			story_content.setText(storyBaseModel.getContent());
			if(storyBaseModelList.contains(storyBaseModel)){
				story_count.setText(getString(R.string.story_count,""+storyBaseModelList.size()));
			}else{
				story_count.setText(getString(R.string.story_count,""+(storyBaseModelList.size()  + 1)));
			}

		}else if(storyBaseModelList.size() == 0){
			free_story.setVisibility(View.GONE);
			storyBaseModel = new StoryBaseModel();
			story_change.setVisibility(View.GONE);

			story_title.setText(R.string.no_current_story);
			story_content.setText(drama_desc);
		}else {
			free_story.setVisibility(View.VISIBLE);
			story_change.setVisibility(View.VISIBLE);
			// With a nonzero actionPlayId, the story that matches it is selected. Otherwise a
			// random story is picked as the initial one.
			randomData(actionPlayId == 0, true);
		}
		exchangeUIAndData();

		Glide.with(this).load(big_icon)
				.apply(new RequestOptions()
						.placeholder(R.drawable.bg_loading_big_image)
						.dontAnimate()).into(big_image);
	}

	/**
	 * The latest requirement list returned by the dialog. create() sends the ids of its checked
	 * entries.
	 */
	private List<RecruitRequirementModel> mList = new ArrayList<>();
	private void addRecruitRequireView(List<RecruitRequirementModel> recruitRequirementModels) {
		if(recruitRequirementModels == null || recruitRequirementModels.isEmpty()){
			recruitRequirementModels = new ArrayList<>();
		}
		List<RecruitRequirementModel> selectModels = new ArrayList<>();
		for (RecruitRequirementModel requirementModel : recruitRequirementModels){
			if(requirementModel.isChecked()){
				selectModels.add(requirementModel);
			}
		}
		int modelSize = selectModels.size();
		// Only three tag slots exist. For example, five checked requirements show the first three
		// names, and a single checked one shows tag1 while tag2 and tag3 go INVISIBLE.
		for (int index = 0; index < 3;index++){
			if(index < modelSize){
				labelCheckBox[index].setVisibility(View.VISIBLE);
				labelCheckBox[index].setText(selectModels.get(index).getName());
			}else{
				labelCheckBox[index].setVisibility(View.INVISIBLE);
			}
		}
	}


	/**
	 * Index of the story last shown, so that the story switch never shows the same story twice in
	 * a row.
	 */
	private int lastRandomData = -1;
	private void randomData(boolean random,boolean init) {
		if(!random){
			// Linear scan that takes the first story whose actionplayid equals actionPlayId. If
			// none matches, storyBaseModel and lastRandomData keep their previous values.
			for (int index = 0,count = storyBaseModelList.size();index < count;index++){
				StoryBaseModel model = storyBaseModelList.get(index);
				if(model.getActionplayid() == actionPlayId){
					lastRandomData = index;
					storyBaseModel = model;
					break;
				}
			}
		}else{
			int dataIndex = 0;
			// A single story is always index 0. It is handled separately because the redraw loop
			// below could never end when its only index equals lastRandomData.
			if(storyBaseModelList.size() == 1){
				dataIndex = 0;
			}else{
				if(init){
					dataIndex = new Random().nextInt(storyBaseModelList.size());
					lastRandomData = dataIndex;
				}else{
					// Without this check, nextInt(0) would throw IllegalArgumentException.
					if(storyBaseModelList.size() == 0){//异常情况，添加此条件防止崩溃
						return;
					}
					// Redraws until the index differs from the last one. For example, with 3
					// stories and a last index of 1, the result is 0 or 2.
					do{
						dataIndex = new Random().nextInt(storyBaseModelList.size());
					}while (dataIndex == lastRandomData);
					lastRandomData = dataIndex;
				}
			}
			storyBaseModel = storyBaseModelList.get(dataIndex);
		}
		story_title.setText(storyBaseModel.getTitle());
		story_content.setText(storyBaseModel.getContent());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.role_change){
			// Swapping needs a second role. When there is one, both role models are exchanged and
			// redrawn, and the later create calls send the swapped ids.
			if(role2Model != null){
				swapRoleModel();
				exchangeUIAndData();
			}
		}else if(id == R.id.create_action){
			createAction();
		}else if(id == R.id.story_change){
			// A switch request is not an initial pick, so randomData avoids repeating the current
			// story.
			randomData(true, false);
		}else if(id == R.id.add_requirement){
			addRecruitRequire();
		}else if(id == R.id.free_story){
			checkFreeStory();
		}
	}

	private void checkFreeStory() {
		// Toggling the checkbox fires onCheckedChanged, which updates free and the story views.
		checked_free_story.setChecked(!checked_free_story.isChecked());
	}

	private void addRecruitRequire() {
		// The dialog is built on the first tap. Later taps show it again and pass it the current
		// mList.
		if(requireMentAddDialog == null){
			requireMentAddDialog = new RequireMentAddDialog(this, new DataRequestHandler() {
				@Override
				public void onStart() {}

				@Override
				public void onSuccess() {}

				@Override
				public void onFailure(int code) {}

				@SuppressWarnings("all")
				@Override
				public void onCallBack(Object... hashMaps) {
					// The first callback argument is cast to the requirement list. It refreshes
					// the tag boxes and replaces mList, which create() later reads.
					List<RecruitRequirementModel> requirementModels = (List<RecruitRequirementModel>) hashMaps[0];
					addRecruitRequireView(requirementModels);
					mList = requirementModels;
				}
		});
		}else {
			requireMentAddDialog.show();
			requireMentAddDialog.updateList(mList);
		}
	}

	private void swapRoleModel() {
		ActorModel actorModel = role1Model;
		role1Model = role2Model;
		role2Model = actorModel;
	}

	/**
	 * Redraws both role slots from the current models. A null role2Model shows the "opponent
	 * chooses" icon and text, with no avatar border.
	 */
	private void exchangeUIAndData() {
		role1_name.setText(role1Model.getName());
		Glide.with(this).load(role1Model.getAvatar())
				.apply(new RequestOptions()
						.placeholder(R.drawable.icon_default)
						.dontAnimate()).into(role1_avatar);
		if(role2Model == null){
			role2_avatar.setBorderWidth(0);
			role2_avatar.setImageResource(R.drawable.icon_self_choose);
			role2_name.setText(R.string.opp_self_choose);
		}else{
			Glide.with(this).load(role2Model.getAvatar())
					.apply(new RequestOptions()
							.placeholder(R.drawable.icon_default)
							.dontAnimate()).into(role2_avatar);
			role2_name.setText(role2Model.getName());

		}

	}

	/**
	 * Mirrors the free-story checkbox. When it is true, both create calls send play id 0 and empty
	 * title and content instead of storyBaseModel.
	 */
	private boolean free = false;

	private void createAction(){
		// Partner mode creates the play directly with oppUserId. Solo mode starts with create(0).
		if(oppUserId != 0){
			int role2Id = -1;
			if(role2Model != null){
				role2Id = role2Model.getId();
			}
			ActionApi.createCp(actionId, role1Model.getId(), role2Id, 1, oppUserId,free?0:storyBaseModel.getActionplayid() , free?"":storyBaseModel.getTitle(), free?"":storyBaseModel.getContent(), new ActionRequestCallback() {
				@Override
				public void onStart() {
					showProgress(false);
				}

				@Override
				public void onCallBackOb(JSONObject jsonObject) {
					MobclickAgent.onEvent(StoryChooseActivity.this, "play_with_friend");
					try {
						// Reads the new play's "userplayid", records the current time as that
						// conversation's last message, refreshes the main screen if it exists,
						// finishes all activities and opens ChatActivity for the play. A missing
						// key lands in the JSONException branch and is reported.
						int playId = jsonObject.getInt("userplayid");
						ActionConversationManager.getInstance().getActionConversation(playId)
								.saveLastMessage(System.currentTimeMillis());

						Intent intent = new Intent(StoryChooseActivity.this, ChatActivity.class);
						intent.putExtra("playId", playId);
						if(MainActivity.mainActivity !=null )
							MainActivity.mainActivity.refreshPageData();
						finishAllActivity();
						startActivity(intent);
					} catch (JSONException e) {
						MobclickAgent.reportError(StoryChooseActivity.this, e);
						e.printStackTrace();
					}
				}

				@Override
				public void onSuccess() {}

				@Override
				public void onFailure(int code) {
					hideProgress();
				}
			});
		}else{
			create(0);
		}
	}

	/**
	 * Shows the same-actor dialog for the returned detail. Its begin button calls formCp with that
	 * detail, and its continue button submits again through create(1).
	 */
	private void createDrama(final ActionDetailModel actionDetailModel){
		ActionSameActorDialog sameActorDialog = new ActionSameActorDialog(this);
		sameActorDialog.setBeginActionClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				formCp(actionDetailModel);
			}
		});
		sameActorDialog.setGoOnPostClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				create(1);
			}
		});
		sameActorDialog.updateUI(actionDetailModel);
	}


	/**
	 * The operation is 0 on the first submit and 1 when the user chooses to keep posting from the
	 * same-actor dialog.
	 */
	private void create(int operation) {
		int role2Id = -1;
		if(role2Model != null){
			role2Id = role2Model.getId();
		}

		JSONArray jsonArray = new JSONArray();
		// Collects the ids of the checked requirements in mList. The array is empty if none were
		// added.
		for (RecruitRequirementModel model : mList){
			if(model.isChecked()){
				jsonArray.put(model.getId());
			}
		}

		ActionApi.createSole(actionId, role1Model.getId(), role2Id, 1, free?0:storyBaseModel.getActionplayid(), free?"":storyBaseModel.getTitle(), free?"":storyBaseModel.getContent(), operation, jsonArray, new ActionRequestCallback() {
			@Override
			public void onStart() {
				showProgress(false);
			}

			@Override
			public void onCallBackOb(JSONObject jsonObject) {
				MobclickAgent.onEvent(StoryChooseActivity.this, "recruit_success");
				try {
					int playId = jsonObject.getInt("userplayid");
					int inlist = jsonObject.getInt("inlist");
					// An inlist of 1 comes with a "details" object and stops here to show the
					// same-actor dialog. Any other value finishes the creation by refreshing
					// screens and recording the conversation timestamp.
					if(inlist == 1){
						JSONObject details = jsonObject.getJSONObject("details");
						ActionDetailModel actionDetailModel = new ActionDetailModel();
						actionDetailModel.initWithJsonObject(details);
						createDrama(actionDetailModel);
					}else{
						// A restore launch refreshes the main activity, if one exists, and the
						// drama detail screen. Otherwise refreshMainActivity is called.
						if(restore){
							if(MainActivity.mainActivity !=null )
								MainActivity.mainActivity.refreshPageData();
							refreshDramaDetailActivity();

						}else{
							refreshMainActivity();
						}
						ActionConversationManager.getInstance().getActionConversation(playId)
								.saveLastMessage(System.currentTimeMillis());
					}
				} catch (JSONException e) {
					MobclickAgent.reportError(StoryChooseActivity.this, e);
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess() {
				hideProgress();
			}

			@Override
			public void onFailure(int code) {
				hideProgress();
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		free = isChecked;
		// Checking the box hides the story switch and shows the no-story text with the drama
		// description. Unchecking restores storyBaseModel's text, and the switch reappears only
		// when the list has stories.
		if(free){
			story_change.setVisibility(View.GONE);

			story_title.setText(R.string.no_current_story);
			story_content.setText(drama_desc);
		}else {
			story_change.setVisibility(storyBaseModelList.size() != 0 ? View.VISIBLE : View.GONE);
			story_title.setText(storyBaseModel.getTitle());
			story_content.setText(storyBaseModel.getContent());
		}
	}
}
