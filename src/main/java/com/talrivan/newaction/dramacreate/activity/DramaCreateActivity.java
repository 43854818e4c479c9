/*
 * First step of creating or editing a drama. An optional DramaVo extra switches the screen to edit
 * mode: its id, name and cover are copied into a DramaCreateViewModel. The category list is
 * fetched next, and only when it arrives does the layout get its listener and its data. On next,
 * edit mode goes straight to DramaCreateDetailActivity with the view model. Create mode first asks
 * the server whether a drama with the chosen category and name exists, and moves on only if it
 * does not.
 */
package com.talrivan.newaction.dramacreate.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.dramacreate.view.DramaCreateLayout;
import com.talrivan.newaction.dramacreate.viewmodel.DramaCreateViewModel;
import com.talrivan.newaction.legacy.models.CateGoryModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.selretra.action.R;

/**
 * Drama Create MainLayout
 */
public class DramaCreateActivity extends BaseActivity implements DramaCreateLayout.DramaCreateListener {
    public static final String PARAM_DRAMA_BEFORE = "param_drama_before";
    private DramaCreateLayout view;
    private DramaCreateViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drama_create);
        view = new DramaCreateLayout(this);
        viewModel = new DramaCreateViewModel();
        // Edit mode is decided later only by dramaId > 0, so a passed drama whose id is 0 or less
        // is handled as a new one, while dramaBefore still fills the form.
        if (getIntent().getExtras()!=null && getIntent().getExtras().get(PARAM_DRAMA_BEFORE)!=null){
            viewModel.dramaBefore = (DramaVo) getIntent().getExtras().get(PARAM_DRAMA_BEFORE);
            viewModel.dramaId=viewModel.dramaBefore.id;
            viewModel.dramaName=viewModel.dramaBefore.name;
            viewModel.dramaAvatar=viewModel.dramaBefore.bg_icon;
        }
        if (viewModel.dramaId > 0) {
            initTitlebar(R.string.edit_drama);
        } else {
            initTitlebar(R.string.create_drama);
        }
        // The layout gets its listener only inside the category callback, so next clicks cannot
        // reach onNextBtnClick before viewModel.dramaCategory is set.
        getCategorys();
    }


    private void getCategorys() {
        ActionApi.getAllCategories(new ModelCallback<CateGoryModel>(this, new TypeToken<List<CateGoryModel>>() {
        }.getType()) {
            @Override
            public void onResponse(List<CateGoryModel> list) {
                viewModel.dramaCategory = list;
                view.setListener(DramaCreateActivity.this);
                view.setShow(viewModel, viewModel.dramaBefore);
            }
        });
    }

    @Override
    public void onNextBtnClick() {
        // An existing drama skips the duplicate-name check and passes the whole view model to the
        // detail screen.
        if (viewModel.dramaId > 0) { // drama id >0 -> drama edit
            Intent intent = new Intent(DramaCreateActivity.this, DramaCreateDetailActivity.class);
            intent.putExtra(DramaCreateDetailActivity.PARAM_VIEW_MODEL, viewModel);
            startActivity(intent);
            return;
        }

        // The check uses the checked category id plus the name. onStart and onSuccess are
        // overridden empty, which replaces whatever SingleModelCallback does in them; the result
        // is handled only in onCallBackOb and onFailure.
        ActionApi.isactionexist(viewModel.getCheckedCategoryId(), viewModel.dramaName, new SingleModelCallback(this) {
            @Override
            public void onCallBackOb(JSONObject jsonObject) {
                try {
                    boolean exist = jsonObject.getBoolean("exist");
                    // A true "exist" shows a toast and keeps the user on this screen so the name
                    // or category can be changed.
                    if (exist) {
                        ToastUtils.makeToast(R.string.alreadyHasThisAction);
                    } else {
                        Intent intent = new Intent(DramaCreateActivity.this, DramaCreateDetailActivity.class);
                        intent.putExtra(DramaCreateDetailActivity.PARAM_VIEW_MODEL, viewModel);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    // A response without a boolean "exist" ends here: the trace is printed and no
                    // screen opens.
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int errorNo) {
                // Error 325 is handled as a duplicate, the same as exist being true. This override
                // shows nothing for any other error code.
                if (errorNo == 325) {
                    ToastUtils.makeToast(R.string.alreadyHasThisAction);
                }
            }

            @Override
            public void onSuccess() {

            }
        });

    }
}
