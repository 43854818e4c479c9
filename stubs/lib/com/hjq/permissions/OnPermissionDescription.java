// Stand-in for XXPermissions' com.hjq.permissions.OnPermissionDescription (not the library; no
// registry serves XXPermissions). Written from the app's implementation
// (commons/permission/PermissionDescription).
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

/**
 * Explains a permission request to the user around the system prompt.
 */
public interface OnPermissionDescription {

    /** Before the prompt: run granted to go on to the system prompt, denied to drop the request. */
    void askWhetherRequestPermission(Activity activity, List<IPermission> permissions,
                                     Runnable granted, Runnable denied);

    /** The system prompt is about to show. */
    void onRequestPermissionStart(Activity activity, List<IPermission> permissions);

    /** The system prompt has been answered. */
    void onRequestPermissionEnd(Activity activity, List<IPermission> permissions);
}
