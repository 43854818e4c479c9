/*
 * Second step of creating or editing a drama. It receives the DramaCreateViewModel from
 * DramaCreateActivity, shows it in DramaCreateDetailView, and updates the model when the cover
 * upload or the tag picker reports back. When editing, the existing drama's tags are marked
 * checked and shown. Submit sends the whole model through ActionApi.ugcdevoteaction. On success a
 * completion dialog appears, and its button closes all activities.
 */
package com.talrivan.newaction.dramacreate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseAvatarUploadActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.dramacreate.view.DramaCreateDetailView;
import com.talrivan.newaction.dramacreate.viewmodel.DramaCreateViewModel;
import com.talrivan.newaction.widget.dialog.NewCompleteDialog;

import java.util.ArrayList;

import tech.selretra.action.R;

/**
 * 完善剧本信息
 */
public class DramaCreateDetailActivity extends BaseAvatarUploadActivity implements DramaCreateDetailView.OnDramaCreateListener {
    public static final String PARAM_VIEW_MODEL = "drama_create_view_model";
    public static final String PARAM_CHECKED_TAG = "param_checked_tag";
    /**
     * onActivityResult matches this code to read the tags returned by the tag picker.
     */
    public static final int REQUEST_CODE_GET_DRAMA_TAGS = 10001;

    public DramaCreateDetailView view;
    public DramaCreateViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drama_create_detail);

        view = new DramaCreateDetailView(this);

        initRightTitle(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar submit button forwards a click on btn_finish_create to the view,
                // so both buttons go through the same submit handling.
                view.onClick(view.btn_finish_create);
            }
        });

        // There is no null check here, so the activity must be started with PARAM_VIEW_MODEL in
        // its extras.
        viewModel = (DramaCreateViewModel) getIntent().getExtras().get(PARAM_VIEW_MODEL);
        view.setListener(this);
        view.setShow(viewModel);
        if (viewModel.dramaId > 0) {
            initTitlebar(R.string.edit_drama);
        } else {
            initTitlebar(R.string.create_drama);
        }
        // In edit mode the existing tags are flagged checked before being stored, so the tag
        // display and the picker treat them as already selected.
        if (viewModel.dramaBefore != null && viewModel.dramaBefore.getTags() != null && !viewModel.dramaBefore.getTags().isEmpty()){
            for (ActionTagVo tagVo : viewModel.dramaBefore.getTags()) {
                tagVo.checked = true;
            }
            viewModel.setTags(viewModel.dramaBefore.getTags());
            view.updateTagShow(viewModel);
        }
    }

    @Override
    public void onAvatarUpLoadSuccess(final String url) {
        // Hiding the progress and updating the cover are posted to the UI thread, since views may
        // only be changed there. The uploaded address is kept in dramaAvatar so the submit sends
        // it.
        runOnUiThread(() -> {
            hideProgress();
            viewModel.dramaAvatar = url;
            view.updateAvatar(url);
        });
    }

    @Override
    public void onFinishCreate() {
        // The message is picked before the request so the success callback can use it: dramaId > 0
        // gives the edit wording, otherwise the add wording.
        final String msg;
        if (viewModel.dramaId > 0) {
            msg = getString(R.string.edit_drama_item);
        } else {
            msg = getString(R.string.add_drama_item);
        }
        ActionApi.ugcdevoteaction(viewModel, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                final NewCompleteDialog dialog = new NewCompleteDialog(DramaCreateDetailActivity.this);
                dialog.show();
                dialog.setMsgTxt(msg + getString(R.string.waiting_process));
                dialog.setButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The dialog's button is the only exit wired here after a successful
                        // submit, and it closes every activity rather than returning to the
                        // previous step.
                        finishAllActivity();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with REQUEST_CODE_GET_DRAMA_TAGS replaces the tags, so a cancelled picker
        // leaves them unchanged. The extra key matches the "param_checked_tag" that
        // ActionTagActivity puts.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GET_DRAMA_TAGS:
                    viewModel.setTags((ArrayList<ActionTagVo>) data.getExtras().get(PARAM_CHECKED_TAG));
                    view.updateTagShow(viewModel);
                    break;
            }
        }
    }
}
