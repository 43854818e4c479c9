/*
 * Picks an avatar image through an AvatarManager, which handles capture, album pick, crop and
 * upload, and hands the uploaded URL to the subclass through onAvatarUpLoadSuccess. selectAvatar
 * records the file type and starts the manager, creating the manager on first use and handing it
 * the current fileKey and fileType on every call. onActivityResult routes the camera, album and
 * crop results back into the same manager. The manager's image file path is saved and restored
 * with the instance state so it survives recreation of the activity. Permission results are
 * forwarded to a lazily created ActionPermissionUtils.
 */
package com.talrivan.newaction.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.talrivan.newaction.commons.permission.ActionPermissionUtils;
import com.talrivan.newaction.legacy.message.utils.FileUploadCallBack;
import com.talrivan.newaction.legacy.message.utils.FilesUploadUtil;
import com.talrivan.newaction.utils.AvatarManager;

import java.io.File;
import java.util.ArrayList;

import tech.selretra.action.R;

/**
 * 选择头像基类
 */
public abstract class BaseAvatarUploadActivity extends BaseActivity implements ActionPermissionUtils.OnPermissionListener {

    /**
     * 申请权限工具类
     */
    private ActionPermissionUtils permissionUtils;

    /**
     * 头像管理类
     */
    private AvatarManager avatarManager;

    /**
     * 自定义名字
     */
    private String fileKey;
    /**
     * 文件类型
     */
    private int fileType = FilesUploadUtil.FileType.用户图片.type;

    /**
     * Bundle key for the manager's imageFile path, written in onSaveInstanceState and read in
     * onRestoreInstanceState.
     */
    private static final String PHOTO_PATH = "save_photo_path";

    /**
     * 需要获取图片
     *
     * @param fileType 文件类型
     */
    public void selectAvatar(int fileType) {
        this.fileType = fileType;
        // fileType is stored in the field first because selectAfterCheckPermissions reads it from
        // there rather than from a parameter.
        selectAfterCheckPermissions();
    }

    /**
     * 进入选择头像图片弹窗
     */
    public void selectAfterCheckPermissions() {
        if (avatarManager == null) {
            avatarManager = new AvatarManager(this);
            avatarManager.setFileStyle("");
        }
        // fileKey and fileType are pushed on every call, not only at creation, so a setFileKey or
        // selectAvatar made after the manager exists still applies to the next selection.
        avatarManager.setFileKey(fileKey);
        avatarManager.setFileType(fileType);
        avatarManager.chooseAvatar();
    }

    /**
     * 检查权限
     */
    private void checkPermissions() {
        if (permissionUtils == null) {
            permissionUtils = new ActionPermissionUtils(this);
        }
        ArrayList<IPermission> permissionlist = new ArrayList<>();
        permissionlist.add(PermissionLists.getCameraPermission());
        permissionlist.add(PermissionLists.getReadMediaImagesPermission());
        permissionlist.add(PermissionLists.getReadMediaVisualUserSelectedPermission());
        permissionUtils.checkAndRequestPermissions(permissionlist, "使用摄像头拍摄头像", this);
    }

    @Override
    public void onGetPermissionSuccess() {
    }

    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            // A cancelled or failed crop restarts the source step the user chose, taking a photo
            // again or reopening the album, instead of ending the flow. Cancelled capture or pick
            // results only hide the progress dialog.
            if (avatarManager != null && requestCode == AvatarManager.REQUEST_CODE_CROP_IMAGE) {
                if (avatarManager.checkedPhotoType == AvatarManager.PhotoType.拍照) {
                    avatarManager.takePhoto();
                } else {
                    avatarManager.getImageFromAlbum();
                }
            }
            hideProgress();
        } else {
            if (avatarManager != null && (requestCode == AvatarManager.REQUEST_CODE_TAKE_PHOTO || requestCode == AvatarManager.REQUEST_CODE_PICK_IMAGE
                    || requestCode == AvatarManager.REQUEST_CODE_CROP_IMAGE)) {
                // The uploading dialog is shown only for the crop result, because that is the step
                // after which getAvatarPath is expected to report an uploaded URL through the
                // callback.
                if (requestCode == AvatarManager.REQUEST_CODE_CROP_IMAGE) {
                    showProgress(R.string.uploading);
                }
                avatarManager.getAvatarPath(requestCode, data, new FileUploadCallBack() {
                    @Override
                    public void onSuccess(String avatarUrl) {
                        // An empty URL counts as a failure, so onAvatarUpLoadSuccess is only ever
                        // called with a non-empty string.
                        if (TextUtils.isEmpty(avatarUrl)) {
                            makeToast(R.string.avatar_get_failed);
                            return;
                        }

                        onAvatarUpLoadSuccess(avatarUrl);
                    }

                    @Override
                    public void onFailure(int statusCode) {
                        // On failure the dialog shown for the crop step is dismissed before the
                        // toast appears.
                        hideProgress();
                        makeToast(R.string.avatar_get_failed);
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissionUtils stays null until it is created on demand, so results that arrive before
        // then are only handled by the superclass.
        if (permissionUtils != null) {
            permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    /**
     * Receives the non-empty URL produced by the manager's upload callback.
     */
    public abstract void onAvatarUpLoadSuccess(String avatarPath);

    /**
     * 保存图片相关
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The path is written only when it is non-empty, so the restore side can treat a missing
        // key and an empty value the same way.
        if (avatarManager != null && avatarManager.imageFile != null
                && avatarManager.imageFile.getPath() != null
                && !avatarManager.imageFile.getPath().isEmpty()) {
            savedInstanceState.putString(PHOTO_PATH, avatarManager.imageFile.getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A manager is created when a saved path exists, and the path is restored only when the
        // manager has no imageFile yet, so a live file is never overwritten.
        String savedPath = savedInstanceState.getString(PHOTO_PATH);
        if (avatarManager == null && savedPath != null && !savedPath.isEmpty()) {
            avatarManager = new AvatarManager(this);
            avatarManager.setFileStyle("");
            // These are the field values at restore time, so fileKey is whatever setFileKey set
            // earlier and fileType is the user-image default unless selectAvatar already ran.
            avatarManager.setFileKey(fileKey);
            avatarManager.setFileType(fileType);
        }
        if (avatarManager != null && avatarManager.imageFile == null
                && savedInstanceState.getString(PHOTO_PATH) != null
                && !savedInstanceState.getString(PHOTO_PATH).isEmpty()) {
            avatarManager.imageFile = new File(savedInstanceState.getString(PHOTO_PATH));
        }
    }
}
