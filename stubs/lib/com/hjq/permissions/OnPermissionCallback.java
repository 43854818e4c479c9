// Stand-in for XXPermissions' com.hjq.permissions.OnPermissionCallback (not the library; no
// registry serves XXPermissions). Written from the app's calls.
package com.hjq.permissions;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

/**
 * Result of a permission request, on the main thread: the requested permissions split into those
 * held now and those not held.
 */
public interface OnPermissionCallback {
    void onResult(List<IPermission> grantedList, List<IPermission> deniedList);
}
