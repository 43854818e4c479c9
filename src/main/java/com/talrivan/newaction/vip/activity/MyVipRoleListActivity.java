/*
 * Shows the VIP user's uploaded role avatars, lets the user add or delete them, and returns a
 * tapped avatar to the caller. The screen is drawn by MyVipRoleListView, which calls back into
 * this activity for uploads, picks and deletes. The activity fetches the list, stores it in
 * MyVipRoleListViewModel and passes that model to the view. The right title button toggles the
 * view's edit mode, and every upload or delete ends with a full reload.
 */
package com.talrivan.newaction.vip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseAvatarUploadActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.legacy.message.utils.FilesUploadUtil;
import com.talrivan.newaction.vip.view.MyVipRoleListView;
import com.talrivan.newaction.vip.viewmodel.MyVipRoleListViewModel;
import com.talrivan.newaction.vip.vo.MyVipRoleListVo;

import java.util.List;

import tech.selretra.action.R;

/**
 * 我的会员角色头像：上传、删除，点选一个头像以"result"返回给发布页
 */
public class MyVipRoleListActivity extends BaseAvatarUploadActivity implements MyVipRoleListView.OnMyVipRoleListViewListener {

    private MyVipRoleListView view;
    private MyVipRoleListViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vip_role_list);
        initTitlebar(R.string.my_role);
        initRightTitle(R.string.manage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is read back from the view after the toggle, so the button says finish
                // in edit mode and manage otherwise, and it cannot fall out of step with the mode.
                view.setInEditMode(!view.isInEditMode());
                rightText.setText(view.isInEditMode() ? R.string.finish : R.string.manage);
            }
        });

        // The view and the model must exist before loadRoleList, because the callback receives the
        // view and onResponse uses both.
        view = new MyVipRoleListView(this);
        view.setListener(this);
        viewModel = new MyVipRoleListViewModel();
        loadRoleList();
    }

    private void loadRoleList() {
        // The TypeToken tells ModelCallback to parse a List of MyVipRoleListVo, and the view is
        // handed to the callback as well.
        ActionApi.loadVipRoleList(new ModelCallback<MyVipRoleListVo>(this, new TypeToken<List<MyVipRoleListVo>>() {
        }.getType(), view) {
            @Override
            public void onResponse(List<MyVipRoleListVo> list) {
                // The model's list is replaced rather than merged, then the view redraws from the
                // model.
                viewModel.setMyVipRoleListVoList(list);
                view.setShow(viewModel);
            }
        });
    }

    @Override
    public void onUploadClick() {
        selectAvatar(FilesUploadUtil.FileType.用户图片.type);
    }

    @Override
    public void onAvatarUpLoadSuccess(String avatarPath) {
        ActionApi.createVipRoleAvatar(avatarPath, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                loadRoleList();
            }
        });
    }

    @Override
    public void onRoleChecked(MyVipRoleListVo vo) {
        Intent intent = new Intent();
        intent.putExtra("result", vo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDeleteVipRole(MyVipRoleListVo vo) {
        // Deletes by id, then fetches the whole list again.
        ActionApi.deleteRoleAvatar(vo.getId(), new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                loadRoleList();
            }
        });
    }
}
