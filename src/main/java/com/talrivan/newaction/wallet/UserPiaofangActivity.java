/*
 * Shows one user's Piaofang page for the id passed as PARAM_USERID. onCreate makes the status bar
 * and title bar transparent, builds the view, presenter and view model, then calls reload. reload
 * asks the presenter for that user's UserPiaofangVo and, on response, stores it in the view model
 * and renders it.
 */
package com.talrivan.newaction.wallet;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.wallet.presenter.UserPiaofangPresenter;
import com.talrivan.newaction.wallet.view.UserPiaofangView;
import com.talrivan.newaction.wallet.viewmodel.UserPiaofangViewModel;
import com.talrivan.newaction.wallet.vo.UserPiaofangVo;

import tech.selretra.action.R;

public class UserPiaofangActivity extends BaseActivity implements UserPiaofangView.OnUserPiaofangListener {

    private UserPiaofangView view;
    private UserPiaofangViewModel viewModel;
    private UserPiaofangPresenter presenter;
    private int userId;

    public static final String PARAM_USERID = "param_userid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piaofang);
        ActionUtils.setWindowStatusBarTransparent(this);
        initTitlebar("票房", true, true);
        titlebar.setBackgroundResource(R.color.transparent);

        // 0 is both the default when the extra is missing and the value reload treats as no user,
        // so such a launch never sends a request.
        userId = getIntent().getIntExtra(PARAM_USERID, 0);

        view = new UserPiaofangView(this);
        presenter = new UserPiaofangPresenter(this);
        viewModel = new UserPiaofangViewModel();
        reload();
    }

    @Override
    public void reload() {
        if(presenter == null || userId == 0) {
            return;
        }

        presenter.loadUserPiaofangInfo(userId, new ModelCallback<UserPiaofangVo>(this,new TypeToken<UserPiaofangVo>(){}.getType(),view) {
            @Override
            public void onResponse(UserPiaofangVo vo) {
                viewModel.setUserPiaofangVo(vo);
                // The view only gets this activity as its listener after data has arrived. Any
                // exception thrown while rendering is printed and swallowed, so the screen stays
                // open.
                view.setListener(UserPiaofangActivity.this);
                try {
                    view.setShow(viewModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
