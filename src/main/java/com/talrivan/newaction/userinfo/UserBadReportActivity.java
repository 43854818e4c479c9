/*
 * Report form for the user whose ID comes from the "userId" extra, which defaults to 0.
 * UserBadReportView supplies the reason text and reports image taps back here.
 * UserBadReportViewModel holds the reason and the optional image path between steps. On submit, an
 * empty reason is rejected. Otherwise the report is sent directly, or the image is first uploaded
 * through FilesUploadUtil and the returned path is sent with the report; on success the screen
 * closes.
 */
package com.talrivan.newaction.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.legacy.message.utils.FileUploadCallBack;
import com.talrivan.newaction.legacy.message.utils.FilesUploadUtil;
import com.talrivan.newaction.userinfo.view.UserBadReportView;
import com.talrivan.newaction.userinfo.viewmodel.UserBadReportViewModel;
import com.talrivan.newaction.widget.lximage.LXImageModel;
import com.talrivan.newaction.widget.lximage.LXImageSelectActivity;

import java.util.ArrayList;

import tech.selretra.action.R;

/**
 * 用户不良信息举报页面
 */
public class UserBadReportActivity extends BaseActivity implements UserBadReportView.OnUserBadReportViewListener {
    /** 用户ID */
    private long userId;
    private UserBadReportView view;
    private UserBadReportViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bad_report);
        initTitlebar("举报");
        userId = getIntent().getLongExtra("userId", 0);
        initRightTitle("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportUser();
            }
        });
        // Setting the listener routes image taps to onReportImageClick.
        view = new UserBadReportView(this);
        view.setListener(this);
        viewModel = new UserBadReportViewModel();
    }

    // 举报请求
    private void reportUser(){
        // The reason is copied from the view into the view model on every submit, so edits are
        // picked up.
        viewModel.setReportReason(view.getReportReason());
        if(viewModel.getReportReason().isEmpty()){
            makeToast("请填写举报理由");
            return;
        }
        // A null or empty image path sends the report with a null image and skips the upload.
        if(viewModel.getReportImagePath() == null || viewModel.getReportImagePath().isEmpty()){
            // 直接请求，没有图片上传
            reportToServer(viewModel.getReportReason(), null);
        }else{
            // Progress is hidden in onFailure; the success path goes straight on to
            // reportToServer.
            showProgress();
            // 文件上传
            FilesUploadUtil.upload(viewModel.getReportImagePath(), FilesUploadUtil.FileType.用户图片.type, new FileUploadCallBack() {
                @Override
                public void onSuccess(String filePath) {
                    // Upload results are moved to the UI thread before the report request or any
                    // toast.
                    runOnUiThread(()->{
                        reportToServer(viewModel.getReportReason(), filePath);
                    });
                }
                @Override
                public void onFailure(int resultCode) {
                    runOnUiThread(()->{
                        hideProgress();
                        makeToast("图片上传失败，请重新上传");
                    });
                }
            });
        }
    }

    // 请求用户举报
    private void reportToServer(String content, String image){
        // Only onSuccess is overridden, so failures are left to SingleModelCallback.
        ActionApi.reportUser(userId, content, image, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                makeToast("举报成功，我们会及时处理");
                finish();
            }
        });
    }

    @Override
    public void onReportImageClick() {
        Intent intent = new Intent(this, LXImageSelectActivity.class);
        intent.putExtra("title", "确定");
        intent.putExtra("max_size", 1);
        // 1003 is the request code matched in onActivityResult; max_size 1 allows one image.
        startActivityForResult(intent, 1003);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1003) {
                ArrayList<LXImageModel> list = (ArrayList<LXImageModel>) data.getSerializableExtra("photosList");
                // Only the first selected image is used; an empty selection keeps any earlier
                // path.
                if(list != null && list.size() >0){
                    String path = list.get(0).getPath();
                    // 展示图片
                    viewModel.setReportImagePath(path);
                    // The view redraws the image from the path now held in the view model.
                    view.updateReportImage(viewModel);
                }
            }
        }
    }
}
