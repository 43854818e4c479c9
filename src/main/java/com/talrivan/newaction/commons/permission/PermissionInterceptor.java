/*
 * Hooks into the XXPermissions request lifecycle. Start is passed straight to
 * dispatchPermissionRequest. End clears the one-shot description, updates the top banner for the
 * outcome, and forwards the granted and denied lists to the callback.
 */
package com.talrivan.newaction.commons.permission;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionDescription;
import com.hjq.permissions.OnPermissionInterceptor;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.fragment.factory.PermissionFragmentFactory;
import com.hjq.permissions.permission.base.IPermission;
import com.talrivan.newaction.widget.PermissionTopBanner;

import java.util.List;

/**
 * 权限请求拦截类
 */
public final class PermissionInterceptor implements OnPermissionInterceptor {

  @Override
  public void onRequestPermissionStart(Activity activity, List<IPermission> allPermissions,
      PermissionFragmentFactory<?, ?> factory,
      OnPermissionDescription description,
      OnPermissionCallback callback) {
    dispatchPermissionRequest(activity, allPermissions, factory, description, callback);
  }

  /**
   * @param activity                 当前 Activity 对象
   * @param requestList              本次请求的权限列表
   * @param grantedList              已授予的权限列表
   * @param deniedList               被拒绝授予的权限列表
   * @param callback                 权限结果回调
   */
  @Override
  public void onRequestPermissionEnd(Activity activity,
      boolean allGranted, @NonNull List<IPermission> requestList,
      @NonNull List<IPermission> grantedList,
      List<IPermission> deniedList,
      OnPermissionCallback callback) {
    // Cleared here as well, so the next request falls back to the name mapping unless a new
    // description is set.
    PermissionDescription.setOnceDescription(null);
    // With nothing denied, a success banner is shown. If XXPermissions reports the denied
    // permissions as do-not-ask-again, an error banner pointing to settings is shown. Otherwise an
    // error banner says that features may be limited.
    if (deniedList.isEmpty()) {
      PermissionTopBanner.update(activity, "权限已授予", PermissionTopBanner.Status.SUCCESS, 200L);
    } else {
      if (XXPermissions.isDoNotAskAgainPermissions(activity, deniedList)) {
        PermissionTopBanner.show(activity, "权限被永久拒绝，请在设置中开启", PermissionTopBanner.Status.ERROR);
      } else {
        PermissionTopBanner.update(activity, "权限被拒绝，功能可能受限", PermissionTopBanner.Status.ERROR, 2000L);
      }
    }
    // The result is forwarded after the banner update, and only when a callback was supplied.
    if (callback != null) {
      callback.onResult(grantedList, deniedList);
    }
  }

}
