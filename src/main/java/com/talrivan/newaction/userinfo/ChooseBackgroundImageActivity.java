/*
 * Lists background images through ChooseBackgroundImageFragment and adds a new one in three steps.
 * The user picks one image (request 10052), it is uploaded with TencentOSSFileUploadImpl, and then
 * a name is entered on the edit-text screen (request 1015). The name and the uploaded URL are sent
 * with addBackgroundImageUrl, and on success the fragment list is refreshed. mFileUrl carries the
 * URL from the upload step to the naming step.
 */
package com.talrivan.newaction.userinfo;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.ActionBaseFragmentActivity;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.widget.lximage.LXImageModel;
import com.talrivan.newaction.widget.lximage.LXImageSelectActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.qingyangkeji.lib.fileupload.IFileUpload;
import com.qingyangkeji.lib.fileupload.OneFileUploadCallBack;
import com.qingyangkeji.lib.fileupload.PhotoVO;
import com.qingyangkeji.lib.fileupload.TencentOSSFileUploadImpl;

import java.util.ArrayList;

import tech.selretra.action.R;

/**
 * 选择主页背景
 */
public class ChooseBackgroundImageActivity extends ActionBaseFragmentActivity{
    /** 上传后的图片地址 */
    private String mFileUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar("主页背景");
        initRightTitle("上新", v -> addNewBg());
    }

    // 选择新的背景图片
    private void addNewBg(){
        Intent intent = new Intent(this, LXImageSelectActivity.class);
        intent.putExtra("title", "确定");
        intent.putExtra("max_size", 1);
        // max_size 1 limits the picker to a single image; 10052 is matched in onActivityResult.
        startActivityForResult(intent, 10052);
    }

    @Override
    public Fragment[] setUpFragment() {
        // Exactly one fragment; addBackgroundImageUrl later fetches index 0 from the adapter and
        // casts it to ChooseBackgroundImageFragment.
        Fragment[] fragmentAry = new Fragment[1];
        fragmentAry[0] = new ChooseBackgroundImageFragment();
        return fragmentAry;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both requests.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10052) {
                // 上传新增的图片
                ArrayList<LXImageModel> list = (ArrayList<LXImageModel>) data.getSerializableExtra("photosList");
                // An empty or missing selection ends here without uploading.
                if(list == null || list.size()<=0) return;
                String path = list.get(0).getPath();
                uploadImage(path);
            }else if(requestCode == 1015){
                // 填写名称完成
                String resumeContent = data.getStringExtra("newText");
                // Pairs the typed name with mFileUrl, which startToName stored before opening the
                // naming screen.
                addBackgroundImageUrl(resumeContent, mFileUrl);
            }
        }
    }

    /**
     * 新增一个背景地址
     * @param name      名称
     * @param urlPath   地址
     */
    private void addBackgroundImageUrl(String name, String urlPath){
        ActionApi.addBackgroundImageUrl(name, urlPath, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                // The refresh of fragment 0 follows the toast so the new background appears in the
                // list.
                ToastUtils.makeToast("新增成功");
                // 刷新列表
                ((ChooseBackgroundImageFragment)adapter.getItem(0)).onRefresh();
            }

            @Override
            public void onFailure(int msgCode) {

            }
        });
    }

    // 上传图片到OSS
    private void uploadImage(String path){
        showProgress("图片上传中...");
        IFileUpload iFileUpload = new TencentOSSFileUploadImpl();
        iFileUpload.init(this);
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setCompressPath(path);
        // Both callbacks switch to the UI thread with runOnUiThread before hiding progress,
        // showing toasts or starting the naming screen.
        iFileUpload.upload(new PhotoVO(false, media), null, new OneFileUploadCallBack() {
            @Override
            public void onFilUploadSuccess(PhotoVO photoVO) {
                runOnUiThread(()->{
                    hideProgress();
                    ToastUtils.makeToast("上传成功，现在去命名");
                    startToName(photoVO.getRemoteUrl());
                });
            }
            @Override
            public void onFileUploadFailed(ClientException clientExcepion, ServiceException serviceException) {
                runOnUiThread(()->{
                    hideProgress();
                    ToastUtils.makeToast("上传失败");
                });
            }
        });
    }

    /**
     * 跳转填写名称界面
     */
    private void startToName(String path){
        // Stored here because the URL must survive until the 1015 result returns.
        mFileUrl = path;
        // The typed text comes back to onActivityResult under request 1015 in the "newText" extra.
        startEditTextActivity("", getString(R.string.modify_bg_name), true, 30, "填写图片命名~", 1015);
    }
}
