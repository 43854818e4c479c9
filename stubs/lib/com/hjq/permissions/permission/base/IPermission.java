// Stand-in for XXPermissions' com.hjq.permissions.permission.base.IPermission (not the library;
// no registry serves XXPermissions). Written from the app's calls.
package com.hjq.permissions.permission.base;

import android.content.Context;
import android.content.Intent;

/**
 * One Android permission. The instances come from
 * {@link com.hjq.permissions.permission.PermissionLists}, one per permission.
 */
public interface IPermission {

    /** The manifest name, e.g. android.permission.CAMERA. */
    String getPermissionName();

    /** Whether the app holds the permission now. */
    boolean isGrantedPermission(Context context);

    /**
     * For a permission granted on a settings screen (not by the runtime prompt): the screen to
     * open. Null for runtime permissions.
     */
    Intent getSettingIntent(Context context);

    /** The name to ask the runtime prompt for on this device, or null when there is none. */
    String getRequestName();
}
