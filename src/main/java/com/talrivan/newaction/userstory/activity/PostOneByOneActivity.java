/*
 * Posts a chain entry on top of the recruit-post screen it extends, either as a new chain on a
 * chosen script or, when the launching intent carries a nonzero actionId, as a continuation of an
 * existing one. The title, content and invited users come from InputOneByOneActivity, which
 * onChooseStory opens with request code 3 and onActivityResult reads back into the fields. The
 * right title-bar button calls postRecruit, which runs canPost, joins the user ids into a
 * comma-separated string and calls either the continue or the create endpoint. On success it shows
 * a toast and finishes.
 */
package com.talrivan.newaction.userstory.activity;

import java.io.Serializable;
import android.content.Intent;
import android.os.Bundle;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.datamodel.UserInfoVo;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.recruite.RecruitPostActivity;

import java.util.ArrayList;

import tech.selretra.action.R;

/**
 * <p>
 * 发布接龙
 * </p>
 */

public class PostOneByOneActivity extends RecruitPostActivity {

    /**
     * Set only from the input screen's result; canPost needs mTitle to be non-empty before
     * anything is sent.
     */
    private String mTitle;
    private String mContent;
    /**
     * Users picked on the input screen; null when the last result carried none.
     */
    private ArrayList<UserInfoVo> mUsers;
    /**
     * 0 (also the default when the extra is absent) means a new chain; any other value switches
     * the screen to continue mode.
     */
    private int actionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Default title; in continue mode it is replaced a few lines below.
        initTitlebar(R.string.post_onebyone);
        initRightTitle(R.string.post, view -> {
            // The flag is passed as 0; the override here does not read it.
            postRecruit(0);
        });

        // Read before hideSomething because hideForOneByOne receives this id.
        actionId = getIntent().getIntExtra("actionId", 0);
        hideSomething();

        String actionName = getIntent().getStringExtra("actionName");
        // Continue mode fills the script from the intent's id and name, so canPost's script check
        // passes, and removes the picker's click listener so the script cannot be changed.
        if (actionId != 0){
            initTitlebar(R.string.continue_one_bye_one);
            ActionChooseModel model = new ActionChooseModel();
            model.setId(actionId);
            model.setName(actionName);
            viewModel.setDrama(model);
            view.updateDrama(viewModel);


            view.layout_select_drama.setOnClickListener(null);
        }
    }

    private void hideSomething(){
        view.hideForOneByOne(actionId);
    }


    @Override
    protected void postRecruit(int tempFlag) {
        if (canPost()) {
            // Stays null when no users were chosen, and is sent as null.
            String ids = null;
            if (mUsers != null){
                StringBuilder sb = new StringBuilder();
                for (UserInfoVo vo : mUsers){
                    sb.append(vo.id).append(",");
                }
                // Drops the trailing comma: users with ids 5 and 9 build "5,9," and end up as
                // "5,9".
                ids = sb.deleteCharAt(sb.length() - 1).toString();
            }
            if (actionId != 0 ){
                // Continuing uses oneByOneId from the intent (0 if absent), sends no title and
                // returns RESULT_OK to the caller; the return keeps the create call from running
                // as well.
                int oneByOneId = getIntent().getIntExtra("oneByOneId", 0);
                ActionApi.continueOneByOne(oneByOneId, viewModel.getMeRole().getId(), mContent, ids, new ActionRequestCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.makeToast("接龙发布成功");
                        PostOneByOneActivity.this.setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode) {

                    }
                });
                return;
            }
            // Creating takes the script id from viewModel and finishes without setting a result
            // code.
            ActionApi.createOneByOne(viewModel.getDrama().getId(), viewModel.getMeRole().getId(), mTitle, mContent, ids, new ActionRequestCallback() {
                @Override
                public void onSuccess() {
                    ToastUtils.makeToast("接龙发布成功");
                    finish();
                }

                @Override
                public void onFailure(int errorCode) {

                }
            });

        }
    }

    @Override
    protected boolean canPost() {
        // Checks run in order, and the first one that fails shows its toast and blocks posting.
        if (viewModel.getDrama() == null) {
            makeToast("请选择剧本");
            return false;
        } else if (viewModel.getMeRole() == null) {
            makeToast(R.string.choose_your_role_first);
            return false;
        } else if (mTitle == null || mTitle.isEmpty()){
            makeToast(R.string.please_begin_one_by_one);
            return false;
        }
        return true;
    }

    @Override
    public void onChooseStory() {
        // The script and role must be chosen first, because the role is passed to the input
        // screen.
        if (viewModel.getDrama() == null) {
            makeToast(R.string.choose_drama_first);
        } else if (viewModel.getMeRole() == null) {
            makeToast(R.string.choose_your_role_first);
        } else {
            Intent intent = new Intent(this, InputOneByOneActivity.class);
            intent.putExtra("role", (Serializable) viewModel.getMeRole());
            if (actionId > 0){
                intent.putExtra("actionId", actionId);
            }
            // Title and content are forwarded together only once content exists, so the input
            // screen can prefill an earlier entry.
            if (mContent != null){
                intent.putExtra("title", mTitle);
                intent.putExtra("content", mContent);
            }
            if (mUsers != null){
                intent.putExtra("users", mUsers);
            }
            startActivityForResult(intent, 3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 3){
            if (data != null){

                // A result without a title is ignored and the earlier values stay; a result with a
                // title replaces all three, and clears mUsers when no users come back.
                if (data.getStringExtra("title") != null){
                    mTitle = data.getStringExtra("title");
                    mContent = data.getStringExtra("content");
                    view.setTitleAndContentForOneByOne(mTitle);

                    if (data.getSerializableExtra("users") != null){
                        mUsers = (ArrayList<UserInfoVo>) data.getSerializableExtra("users");
                    }else {
                        mUsers = null;
                    }
                }
            }
        }
    }
}
