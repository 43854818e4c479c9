/*
 * Drives avatar selection: it offers camera or gallery, routes the result through a crop screen,
 * and then uploads the cropped file. The `Context` must be an Activity, because every step starts
 * an activity for a result. The caller must forward each `onActivityResult` to `getAvatarPath` on
 * the same instance, because the camera branch reads `imageFile`, which was stored before the
 * capture began. The order is request codes 101 or 102, then 103, then `upload` through
 * `FilesUploadUtil`, with the file type, style and key held in fields.
 */
package com.talrivan.newaction.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.talrivan.newaction.activities.ActionSelectAvatarActivity;
import com.talrivan.newaction.commons.permission.ActionPermissionUtils;
import com.talrivan.newaction.legacy.message.utils.FileUploadCallBack;
import com.talrivan.newaction.legacy.message.utils.FilesUploadUtil;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.lximage.PhotoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

/**
 * 头像选择使用这个管理类
 */
public class AvatarManager {
    public static final int REQUEST_CODE_TAKE_PHOTO = 101;
    public static final int REQUEST_CODE_PICK_IMAGE = 102;
    public static final int REQUEST_CODE_CROP_IMAGE = 103;
    /**
     * Used both as a plain `Context` and, by cast, as the Activity that starts the camera, gallery
     * and crop screens.
     */
    private final Context context;
    /**
     * The capture target; `getAvatarPath` reads it when the camera result (101) arrives.
     */
    public File imageFile;
    public enum PhotoType {
        拍照,相册
    }
    /**
     * Records which source the user picked last.
     */
    public PhotoType checkedPhotoType;

    private String fileStyle;
    private String fileKey;
    /**
     * Passed to the upload as-is; defaults to the user-image type unless `setFileType` changes it.
     */
    private int fileType = FilesUploadUtil.FileType.用户图片.type;

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public AvatarManager(Context context) {
        this.context = context;
        fileStyle = "";
    }

    /**
     * 选择头像
     */
    public void chooseAvatar(){
        // Tapping either item starts the camera or the gallery flow.
        new ActionChooseDialog(context).setTitle(R.string.modify_avatar).setCancelable(true).setCanceledOnTouchOutside(true)
                .addItem(R.string.photograph, view -> takePhoto()).addItem(R.string.album, view -> getImageFromAlbum(), true);
    }

    /**
     * 拍照获取相片，需要权限申请
     */
    public void takePhoto() {

        // A non-Activity `Context` cannot start the camera, so the call silently does nothing.
        if( !(this.context instanceof  Activity) ) return;

        Activity context = (Activity) this.context;
        ActionPermissionUtils utils = new ActionPermissionUtils(context);

        List<IPermission> permissionLists = new ArrayList<>();
        permissionLists.add(PermissionLists.getCameraPermission()); // 摄像头权限

        // The capture starts only after camera permission is granted.
        utils.checkAndRequestPermissions(permissionLists, "拍照需要摄像头权限", new ActionPermissionUtils.OnPermissionListener() {
            @Override
            public void onGetPermissionSuccess() {

                realTakePhoto();
            }
        });
    }

    private void realTakePhoto() {

        Activity context = (Activity) this.context;

        // Set before the path check, so it stays 拍照 even if the folder cannot be created.
        checkedPhotoType = PhotoType.拍照;
        String pathOfImage = PathUtil.getFolderPathOfImage();

        if (TextUtils.isEmpty(pathOfImage)) {
            Toast.makeText(this.context, R.string.create_file_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The name is the image folder path plus the current milliseconds, with no extension.
        String filePath = pathOfImage + System.currentTimeMillis();
        Log.i("AvatarManager", "目标目录： path = " +  filePath);
        File imageFile = new File(filePath);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 将文件路径转换为 content uri 交给相机程序
        Uri uri = FileProvider.getUriForFile(context, this.context.getPackageName() + ".fileprovider", imageFile);
        // The camera writes the full image to this content URI. The authority is the package name
        // plus ".fileprovider", which has to match a declared provider.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        // Stored before launching, because the camera result carries no path.
        this.imageFile = imageFile;
        context.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * 从相册获取图片
     */
    public void getImageFromAlbum(){
        // The gallery result comes back under 102 with the chosen URI in the returned data.
        checkedPhotoType = PhotoType.相册;

        Activity context = (Activity) this.context;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        context.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);

    }

    public String getRealPathFromURI(Uri uri, Context mContext) {
        return PhotoManager.getRealFilePath(uri, mContext);
    }

    public void getAvatarPath(int requestCode, Intent data, final FileUploadCallBack callBack) {
        // Codes other than these three are ignored.
        switch (requestCode) {
            case AvatarManager.REQUEST_CODE_TAKE_PHOTO:
                //照相机程序返回的,再次调用图片剪辑程序去修剪图片
                Intent intent = new Intent(context, ActionSelectAvatarActivity.class);
                // The camera branch ignores `data` and crops the file saved earlier.
                intent.putExtra("path", imageFile.getPath());
                ((Activity)context).startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
                break;
            case AvatarManager.REQUEST_CODE_PICK_IMAGE:
                //相册程序返回的图片，再次调用图片剪辑程序去修剪图片
                if(data == null) return;
                // The gallery URI is passed to the crop screen as a string under the same "path"
                // key as the file path.
                Uri uri = data.getData();
                Log.w("AvatarManager", "uri = " + uri.toString());
                Intent intent1 = new Intent(context, ActionSelectAvatarActivity.class);
                intent1.putExtra("path", uri.toString());
                ((Activity)context).startActivityForResult(intent1, REQUEST_CODE_CROP_IMAGE);
                break;
            case AvatarManager.REQUEST_CODE_CROP_IMAGE:

                // A crop result with no data, such as a cancelled crop, uploads nothing and calls
                // no callback.
                if(data != null){
                    //获取裁剪后的图像并上传
                    String resultPath = data.getStringExtra("result_path");
                    upload(resultPath, callBack);

                }
                break;
        }
    }

    private void upload(String filePath, FileUploadCallBack callBack) {

        // A missing or empty crop path is reported as `onFailure(-1)` instead of attempting an
        // upload.
        if (TextUtils.isEmpty(filePath)) {
            callBack.onFailure(-1);
            return;
        }
        FilesUploadUtil.upload(filePath, fileType, fileStyle, fileKey, callBack);

    }

    public void setFileStyle(String size) {
        this.fileStyle = "";
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }
}
