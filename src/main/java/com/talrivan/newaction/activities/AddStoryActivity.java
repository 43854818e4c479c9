/*
 * Lets the user pick exactly two roles for a story from a horizontal role list, enter a title and
 * content, choose tags, and submit the story through one of three ActionApi calls chosen by intent
 * flags. Roles come from the "roleList" extra when it is non-empty, in which case refreshUi runs
 * at once. Otherwise they are fetched with ActionApi.getAllactionRoles, and the JSON array result
 * is turned into actorList by parseData. chooseActor holds the two picked slots, mirrored in
 * actorImgs and nameTextView; addActor and delActor keep these in step while the adapter's checked
 * flags are toggled alongside. The submit button is enabled only when both slots are filled and
 * both text fields are non-empty.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.dramacreate.activity.ActionTagActivity;
import com.talrivan.newaction.dramacreate.view.UGCTipsLayout;
import com.talrivan.newaction.legacy.adapters.RecyclerAdapter;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.CircleImageView;
import com.talrivan.newaction.widget.MyRecyclerView;
import com.talrivan.newaction.widget.dialog.NewCompleteDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tech.selretra.action.R;

public class AddStoryActivity extends BaseActivity implements View.OnClickListener {

    private List<ActorModel> actorList;
    /**
     * Two slots: index 0 is shown in me_icon/me_play and index 1 in opp_icon/opp_play, and null
     * means the slot is empty.
     */
    private ActorModel[] chooseActor;//选择的演员
    private int actionId;
    private int roleId1;
    private int roleId2;
    private String[] defaultName;
    private CircleImageView[] actorImgs;
    private TextView[] nameTextView;
    private ViewGroup layout_tag;
    private TextView tv_tag;
    private EditText titleEditText;
    private ArrayList<ActorModel> roleList;
    private EditText contentEditText;
    private MyRecyclerView mHorizontalScrollView;

    private String title;
    private String content;
    private UGCTipsLayout tipsLayout;

    /**
     * Taken from the "id" extra; a value above 0 means an existing story is being edited, and the
     * default 0 means a new one.
     */
    private int storyId;//传入的用于更新修改


    /**
     * Number of roles a story needs; isMax compares the filled slots with it, while the slot
     * arrays are themselves fixed at length 2.
     */
    private final int max = 2;
    private static final int REQUEST_CODE_GET_TAGS = 11001;//获取标签
    /**
     * Replaced in initData by the "tags" extra and again in onActivityResult by the tag picker's
     * result.
     */
    private ArrayList<ActionTagVo> tagVoList = new ArrayList<>();//用于标签


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_add);

        tipsLayout = new UGCTipsLayout(this);
        tipsLayout.setShow(UGCTipsLayout.TipsType.剧情.type);

        storyId = getIntent().getIntExtra("id", 0);

        if (storyId > 0)
            initTitlebar(R.string.edit_story_item);
        else
            initTitlebar(R.string.add_story_item);

        initRightTitle(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags are checked only here, not in checkData, so the button can be enabled while
                // no tag is chosen.
                if (tagVoList.isEmpty()) {
                    ToastUtils.makeToast(R.string.please_choose_tag);
                    return;
                }
                // "from_vip_edit" is tested first, so it wins when both VIP flags are set; with
                // neither flag set, submit is used.
                if(getIntent().getBooleanExtra("from_vip_edit", false)){
                    vipEditStory();
                }else if(getIntent().getBooleanExtra("from_vip", false)){
                    vipCreateStory();
                }else {
                    submit();
                }
            }
        });

        // Order matters: initData sets roleList and tagVoList, initView finds tv_tag and the list
        // view, and requestData then needs all of them.
        initData();
        initView();
        requestData();
    }

    /**
     * Reads both slots directly, relying on the button being enabled only when checkData sees two
     * roles; on failure nothing is done and the screen stays open.
     */
    private void vipEditStory() {
        ActionApi.editVIPStory(tagVoList,
                chooseActor[0].getId(), chooseActor[1].getId(), 
                titleEditText.getText().toString(), contentEditText.getText().toString(), 
                storyId, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int status) {

            }
        });
    }

    /**
     * Same as vipEditStory but creates the story under actionId without a storyId.
     */
    private void vipCreateStory() {
        ActionApi.createVIPStory(actionId, tagVoList,
                chooseActor[0].getId(), chooseActor[1].getId(), 
                titleEditText.getText().toString(), contentEditText.getText().toString(), 
                new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int status) {

            }
        });
    }

    private void initData() {
        chooseActor = new ActorModel[2];
        nameTextView = new TextView[2];
        nameTextView[0] = findViewById(R.id.me_play);
        nameTextView[1] = findViewById(R.id.opp_play);

        // Placeholder names shown in empty slots, e.g. the role string followed by "1" and "2";
        // delActor restores them.
        defaultName = new String[]{getString(R.string.role) + "1", getString(R.string.role) + "2"};
        nameTextView[0].setText(defaultName[0]);
        nameTextView[1].setText(defaultName[1]);

        actorList = new ArrayList<>();
        actionId = getIntent().getIntExtra("actionId", 0);

        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        roleId1 = getIntent().getIntExtra("roleId1", 0);
        roleId2 = getIntent().getIntExtra("roleId2", 0);

        roleList = getIntent().getExtras().getParcelableArrayList("roleList");

        if (roleList == null) {
            roleList = new ArrayList<>();
        }

        // Removes the first entry equal to a fresh ActorModel with id -1, as judged by
        // ActorModel.equals, so that entry is never offered as a choice.
        ActorModel actorModel = new ActorModel();
        actorModel.setId(-1);
        roleList.remove(actorModel);

        //标签
        tagVoList = (ArrayList<ActionTagVo>) getIntent().getExtras().get("tags");
        if (tagVoList == null) {
            tagVoList = new ArrayList<>();
        }

        // Marks each incoming tag as checked before the list is passed on to the tag picker.
        for (ActionTagVo tagVo : tagVoList)
            tagVo.checked = true;

    }

    private void initView() {
        ((LinearLayout) findViewById(R.id.root_LinearLayout)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.scroll_LinearLayout)).setOnClickListener(this);

        CircleImageView me_icon = (CircleImageView) findViewById(R.id.me_icon);
        me_icon.setOnClickListener(this);
        CircleImageView opp_icon = (CircleImageView) findViewById(R.id.opp_icon);
        opp_icon.setOnClickListener(this);

        layout_tag = (ViewGroup) findViewById(R.id.layout_tag);
        tv_tag = (TextView) findViewById(R.id.tv_tag);


        layout_tag.setOnClickListener(this);

        actorImgs = new CircleImageView[2];
        actorImgs[0] = me_icon;
        actorImgs[1] = opp_icon;

        mHorizontalScrollView = findViewById(R.id.id_MyRecyclerView);
        // Horizontal layout makes the role list scroll sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHorizontalScrollView.setLayoutManager(linearLayoutManager);

        titleEditText = (EditText) findViewById(R.id.title_EditText);
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text edit re-evaluates whether the submit button may be enabled.
                updateRightBtnStatus();
            }
        });
        contentEditText = (EditText) findViewById(R.id.content_EditText);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRightBtnStatus();
            }
        });
        // Sets the initial state, which is disabled because no slot is filled yet.
        updateRightBtnStatus();
    }

    /**
     * Built in refreshUi, or in parseData when actorList is null.
     */
    private RecyclerAdapter mAdapter;

    @Override
    protected void loading() {
        showProgress();
    }

    @Override
    protected void loadingOK() {
        hideProgress();
    }

    @Override
    protected void loadError() {
        hideProgress();
    }

    /**
     * In edit mode, and when creating a VIP story, pre-selects the roles named by roleId1 and
     * roleId2. It then builds a fresh adapter over actorList and wires item clicks to toggle a
     * role in or out of the two slots.
     */
    @Override
    protected void refreshUi() {
        if (storyId > 0) {
            //编辑剧情时，赋值
            ActorModel actorModel1 = getRole(roleId1);
            ActorModel actorModel2 = getRole(roleId2);
            // Roles are pre-selected only if both ids are found, so a single leftover role never
            // fills one slot alone.
            if (actorModel1 != null && actorModel2 != null) {
                actorModel1.setChecked(true);
                actorModel2.setChecked(true);
                addActor(actorModel1);
                addActor(actorModel2);
            }
            if (title != null && content != null) {
                titleEditText.setText(title);
                // Puts the cursor at the end of the restored text.
                titleEditText.setSelection(title.length());
                contentEditText.setText(content);
                contentEditText.setSelection(content.length());
            }

            updateRightBtnStatus();
        }

        if(getIntent().getBooleanExtra("from_vip", false) && storyId <= 0){
            //VIP新建剧情时，赋值
            ActorModel actorModel1 = getRole(roleId1);
            ActorModel actorModel2 = getRole(roleId2);
            if (actorModel1 != null && actorModel2 != null) {
                actorModel1.setChecked(true);
                actorModel2.setChecked(true);
                addActor(actorModel1);
                addActor(actorModel2);
            }
        }

        mAdapter = new RecyclerAdapter(this, actorList);
        mHorizontalScrollView.setAdapter(mAdapter);

        mHorizontalScrollView.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {
            @Override
            public void onChange(View view, int position) {

            }
        });

        mAdapter.setOnItemClickLitener(new RecyclerAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int pos) {
                // Tapping a checked role frees its slot. Tapping an unchecked one fills a free
                // slot, unless two are already taken, in which case a toast is shown and nothing
                // changes.
                ActorModel actorModel = actorList.get(pos);
                if (actorModel.isChecked()) {
                    actorModel.setChecked(false);
                    mAdapter.notifyDataSetChanged();
                    delActor(actorModel);
                } else {
                    if (!isMax()) {
                        actorModel.setChecked(true);
                        mAdapter.notifyDataSetChanged();
                        addActor(actorModel);
                    } else
                        makeToast(R.string.add_story_msg1);
                }
                updateRightBtnStatus();
            }
        });
    }


    /**
     * Linear search of actorList by id; returns the first match or null when none has that id.
     */
    private ActorModel getRole(int roleId) {
        for (int i = 0; i < actorList.size(); i++) {
            if (actorList.get(i).getId() == roleId)
                return actorList.get(i);
        }
        return null;
    }

    /**
     * Clears the first slot holding a role equal to the given one and resets its avatar and
     * placeholder name; when no slot matches, nothing changes.
     */
    private void delActor(ActorModel actorModel) {
        for (int i = 0; i < chooseActor.length; i++) {
            if (chooseActor[i] != null) {
                if (chooseActor[i].equals(actorModel)) {
                    chooseActor[i] = null;
                    actorImgs[i].setImageResource(R.drawable.icon_recuiting_wait);
                    nameTextView[i].setText(defaultName[i]);
                    return;
                }
            }
        }
    }

    /**
     * Fills the first empty slot. For example, if slot 0 was freed while slot 1 stays filled, the
     * next pick goes to slot 0. When both slots are full, nothing happens, so callers check isMax
     * first.
     */
    private void addActor(ActorModel actorModel) {
        for (int i = 0; i < chooseActor.length; i++) {
            if (chooseActor[i] == null) {
                chooseActor[i] = actorModel;
                Glide.with(this)
                        .load(actorModel.getAvatar())
                        .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                        .into(actorImgs[i]);
                nameTextView[i].setText(actorModel.getName());
                return;
            }
        }
    }


    /**
     * Counts non-null slots: {A, null} gives 1, which is not max, while {A, B} gives 2, which is.
     */
    private boolean isMax() {
        int total = 0;
        for (ActorModel actorModel : chooseActor) {
            if (actorModel != null)
                total++;
        }
        return total == max;
    }

    /**
     * Tapping a slot's avatar unselects its role both in the slot and in the list; tapping an
     * empty slot only shows a hint.
     */
    private void clickActor(int index) {
        ActorModel actorModel = chooseActor[index];
        if (actorModel != null) {
            actorModel.setChecked(false);
            mAdapter.notifyDataSetChanged();
            delActor(chooseActor[index]);
        } else
            makeToast(R.string.choose_role_tips);
    }


    /**
     * An empty roleList means the roles must be fetched from the server; otherwise the passed
     * roles are used and the UI is built at once.
     */
    @Override
    protected void requestData() {
        if (roleList.size() == 0) {
            ActionApi.getAllactionRoles(actionId, mHandler);
            //显示已有标签
            if (!tagVoList.isEmpty())
                tv_tag.setText(StringUtils.getTagsStr(tagVoList));
        } else {
            // Cleared first, so repeated calls do not duplicate roles.
            actorList.clear();
            actorList.addAll(roleList);

            //显示已有标签
            if (!tagVoList.isEmpty())
                tv_tag.setText(StringUtils.getTagsStr(tagVoList));

            refreshUi();
        }
    }

    private void updateRightBtnStatus() {
        rightText.setEnabled(checkData());
    }

    /**
     * Needs both slots filled and non-empty title and content. TextUtils.isEmpty checks only
     * length, so whitespace-only text counts as filled.
     */
    private boolean checkData() {
        if (!isMax())
            return false;
        if (TextUtils.isEmpty(titleEditText.getText().toString()))
            return false;
        return !TextUtils.isEmpty(contentEditText.getText().toString());
    }

    /**
     * Expects obj to be the JSONArray of roles. Each item is parsed into an unchecked ActorModel;
     * an item that throws JSONException is reported and skipped while the rest are kept. The
     * adapter is recreated only if actorList has been nulled, as onDestroy does.
     */
    @Override
    protected void parseData(Object obj) {
        JSONArray jsonArray = (JSONArray) obj;
        if (actorList == null) {
            actorList = new ArrayList<>();
            mAdapter = new RecyclerAdapter(this, actorList);
            mHorizontalScrollView.setAdapter(mAdapter);
        }
        actorList.clear();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            ActorModel actorModel = new ActorModel();
            try {
                actorModel.initWithJsonObject(jsonArray.getJSONObject(i));
                actorModel.setChecked(false);
                actorList.add(actorModel);
            } catch (JSONException e) {
                MobclickAgent.reportError(this, e);
                e.printStackTrace();
            }
        }
    }

    private void submit() {
        // The same edit-or-add label is used for the progress text and the success dialog message.
        final String msg = storyId > 0 ? getString(R.string.edit_story_item) : getString(R.string.add_story_item);

        showProgress(msg + getString(R.string.waiting_please));

        ActionApi.ugcdevoteactionplay(actionId, tagVoList,
                chooseActor[0].getId(), chooseActor[1].getId(), titleEditText.getText().toString(), contentEditText.getText().toString(), storyId, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                // On success a completion dialog is shown, and its button closes the screen.
                // Unlike the VIP paths, no result code is set.
                hideProgress();

                final NewCompleteDialog dialog = new NewCompleteDialog(AddStoryActivity.this);
                dialog.show();
                dialog.setMsgTxt(msg + getString(R.string.waiting_process));
                dialog.setButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(int status) {
                hideProgress();
            }
        });

    }


    /**
     * Drops references to lists and views once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        actorList = null;
        actorImgs = null;
        nameTextView = null;
        defaultName = null;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.me_icon) {
            clickActor(0);
            updateRightBtnStatus();
        } else if (viewId == R.id.opp_icon) {
            clickActor(1);
            updateRightBtnStatus();
        } else if (viewId == R.id.root_LinearLayout || viewId == R.id.scroll_LinearLayout) {
            // Tapping the background hides the keyboard.
            ActionUtils.hideKeyBoard(AddStoryActivity.this, contentEditText);
        } else if (viewId == R.id.layout_tag) {
            //跳转
            Intent intent_tag = new Intent(this, ActionTagActivity.class);
            intent_tag.putExtra("param_tag_type", BaseEnums.TagType.剧情标签.type);
            // Passes the current tags so the picker can show them as selected.
            if (tagVoList != null && !tagVoList.isEmpty())
                intent_tag.putExtra("param_checked_tags", tagVoList);
            startActivityForResult(intent_tag, REQUEST_CODE_GET_TAGS);
        }
    }

    /**
     * Replaces tagVoList with the picker's result and shows it as one string joined by "、". For
     * example, tags A and B build "A、B、", and the trailing separator is cut to give "A、B". An
     * empty result leaves the text empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GET_TAGS) {
            //获取得到的标签
            tagVoList = (ArrayList<ActionTagVo>) data.getExtras().get("param_checked_tag");

            String tags = "";
            for (ActionTagVo actionTagVo : tagVoList) {
                tags += actionTagVo.tag + "、";
            }
            if (tags.length() > 1)
                tags = tags.substring(0, tags.length() - 1);
            tv_tag.setText(tags);

        }
    }
}
