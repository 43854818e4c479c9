/*
 * Wraps runtime permission requests through XXPermissions for one Activity.
 * checkAndRequestPermissions stores the list, tips and listener. It treats an empty list as
 * immediate success, sets the one-shot description that PermissionDescription shows, and calls the
 * listener only when every requested permission is granted. onRequestPermissionsResult handles
 * platform results for request code 3000. It calls the stored listener on success; otherwise it
 * sets up an ActionDialog whose buttons either finish the Activity or retry with the stored
 * fields.
 */
package com.talrivan.newaction.commons.permission;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.base.IPermission;
import com.talrivan.newaction.widget.dialog.ActionDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.List;

import tech.selretra.action.R;

/**
 * 动作权限工具类，封装权限获取操作
 */
public class ActionPermissionUtils {
    private static final String TAG = "ActionPermissionUtils";
    public static final int MY_PERMISSIONS_REQUEST = 3000;

    /**
     * 需要申请的权限提醒语句
     **/
    private String mPermissionTips;
    /**
     * Stored by checkAndRequestPermissions and read by the retry button, which passes these
     * fields back in.
     */
    private List<IPermission> mpermissionList;
    private OnPermissionListener mListener;
    private final Activity activity;


    public ActionPermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public void checkAndRequestPermissions(
            List<IPermission> permissionList,
            String permissionTips,
            OnPermissionListener listener) {
        // Stored before the empty check so that a later retry reuses exactly these arguments.
        mpermissionList = permissionList;
        mPermissionTips = permissionTips;
        mListener = listener;

        // A null or empty list calls back synchronously, with no request and no description set.
        if (permissionList == null || permissionList.isEmpty()) {
            if (listener != null) {
                listener.onGetPermissionSuccess();
            }
            return;
        }
        Log.e(TAG, "正在请求权限：" + permissionList);

        // Set just before the request; onRequestPermissionEnd in both PermissionDescription and
        // PermissionInterceptor clears it afterwards.
        PermissionDescription.setOnceDescription(permissionTips);
        XXPermissions.with(activity)
            .permissions(permissionList)
            .request((List<IPermission> grantedList, List<IPermission> deniedList) -> {
                // A partial grant counts as failure. Example: CAMERA and RECORD_AUDIO requested,
                // only CAMERA granted, so containsAll is false.
                if (new HashSet<>(grantedList).containsAll(permissionList)) {
                    if (listener != null) {
                        listener.onGetPermissionSuccess();
                    }
                } else {
                    // On failure the listener is not called. The names of all requested
                    // permissions, not just the denied ones, are logged and reported, and only
                    // when a listener is present.
                    if (listener != null) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (IPermission iPermission : permissionList) {
                            stringBuilder.append(iPermission.getPermissionName())
                                .append(" ");
                        }
                        Log.e(TAG, "获取权限失败：" + stringBuilder);
                        MobclickAgent.reportError(activity, new Exception("获取权限失败：" + stringBuilder));
                    }
                }
            }
        );
    }


    public interface OnPermissionListener {

        void onGetPermissionSuccess();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == MY_PERMISSIONS_REQUEST) {

            boolean isSuccess = true;
            for (int i = 0, len = grantResults.length; i < len; i++) {
                // 0 is PackageManager.PERMISSION_GRANTED; any other value clears isSuccess. An
                // empty grantResults array leaves isSuccess true.
                if (grantResults[i] == 0) {
                    Log.d(TAG, "权限授予成功:" + permissions[i]);
                } else {
                    Log.e(TAG, "权限授予失败:" + permissions[i]);
                    isSuccess = false;
                }
            }

            if (isSuccess) {
                if (mListener != null) {
                    mListener.onGetPermissionSuccess();
                }
            } else {
                new ActionDialog(activity)
                    .setBigTitle(R.string.issue)
                    .setContentRes(mPermissionTips)
                    .setCancelClickListener(R.string.quit_action, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.finish();
                        }
                    })
                    .setOkClickListener(R.string.re_request_permissions, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retries with the fields stored by the last
                            // checkAndRequestPermissions call.
                            checkAndRequestPermissions(mpermissionList, mPermissionTips, mListener);
                        }
                    });
            }
        }
    }

}
