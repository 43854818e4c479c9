/*
 * Supplies the text shown in PermissionTopBanner while XXPermissions runs a request. A one-shot
 * description set through the static setOnceDescription takes priority over the built-in mapping
 * from permission names and is cleared when the request ends. askWhetherRequestPermission shows
 * the banner and proceeds at once without asking.
 */
package com.talrivan.newaction.commons.permission;

import android.app.Activity;
import android.text.TextUtils;

import com.hjq.permissions.OnPermissionDescription;
import com.hjq.permissions.permission.base.IPermission;
import com.talrivan.newaction.widget.PermissionTopBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限描述实现类
 */
public final class PermissionDescription implements OnPermissionDescription {

  /**
   * Static, so it is shared by every instance; ActionPermissionUtils sets it before each request.
   */
  private static String sCustomDescription;


  // 设置仅用于下一次权限请求的描述，请求结束后清空
  public static void setOnceDescription(String description) {
    sCustomDescription = description;
  }

  @Override
  public void onRequestPermissionStart(Activity activity, List<IPermission> permissions) {
    PermissionTopBanner.show(activity, getPermissionDescription(permissions), PermissionTopBanner.Status.INFO);
  }

  @Override
  public void onRequestPermissionEnd(Activity activity, List<IPermission> permissions) {
    sCustomDescription = null;
  }

  @Override
  public void askWhetherRequestPermission(Activity activity, List<IPermission> permissions,
      Runnable granted, Runnable denied) {

    PermissionTopBanner.show(activity, getPermissionDescription(permissions), PermissionTopBanner.Status.INFO);

    // Always proceeds; the denied runnable is never run.
    granted.run();
  }

  private String getPermissionDescription(List<IPermission> permissions) {
    // A null or empty custom text falls through to the name mapping.
    if (!TextUtils.isEmpty(sCustomDescription)) {
      return sCustomDescription;
    }

    // Each name is matched by substring, taking the first branch that hits. Fine and coarse
    // location both add the same text, so it can appear twice. Example: CAMERA plus RECORD_AUDIO
    // gives two texts joined with a full-width semicolon.
    List<String> descriptions = new ArrayList<>();
    for (IPermission permission : permissions) {
      String permissionName = permission.getPermissionName();
      if (TextUtils.isEmpty(permissionName)) {
        continue;
      }
      if (permissionName.contains("CAMERA")) {
        descriptions.add("用于拍摄图片以供发布到动态");
      } else if (permissionName.contains("RECORD_AUDIO")) {
        descriptions.add("用于发送语音动态");
      } else if (permissionName.contains("READ_MEDIA")
          || permissionName.contains("READ_EXTERNAL_STORAGE")) {
        descriptions.add("用于发送图片动态");
      } else if (permissionName.contains("REQUEST_INSTALL_PACKAGES")) {
        descriptions.add("用于应用更新");
      } else if (permissionName.contains("POST_NOTIFICATIONS")
          || permissionName.contains("NOTIFICATION")) {
        descriptions.add("用于消息提醒与通知");
      } else if (permissionName.contains("ACCESS_FINE_LOCATION")
          || permissionName.contains("ACCESS_COARSE_LOCATION")) {
        descriptions.add("用于基于位置的内容推荐");
      } else if (permissionName.contains("ACCESS_BACKGROUND_LOCATION")) {
        descriptions.add("用于基于位置的内容推荐");
      } else if (permissionName.contains("MANAGE_EXTERNAL_STORAGE")) {
        descriptions.add("用于管理和访问外部存储文件");
      }
    }
    // If no name matched, or the list was empty, a generic fallback text is used.
    if (descriptions.isEmpty()) {
      descriptions.add("用于完善功能体验的必要权限申请");
    }
    return TextUtils.join("；", descriptions);
  }
}
