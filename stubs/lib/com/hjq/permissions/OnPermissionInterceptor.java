// Stand-in for XXPermissions' com.hjq.permissions.OnPermissionInterceptor (not the library; no
// registry serves XXPermissions). Written from the app's implementation
// (commons/permission/PermissionInterceptor).
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.fragment.factory.PermissionFragmentFactory;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Sees every permission request that needs the user: at its start (where it may hold or pass the
 * request on) and with its result (where it hands the result to the caller's callback).
 */
public interface OnPermissionInterceptor {

    default void onRequestPermissionStart(Activity activity, List<IPermission> requestList,
                                          PermissionFragmentFactory<?, ?> fragmentFactory,
                                          OnPermissionDescription permissionDescription,
                                          OnPermissionCallback callback) {
        dispatchPermissionRequest(activity, requestList, fragmentFactory, permissionDescription, callback);
    }

    /**
     * Runs the request: the description is asked first; if it goes on, the system prompt is shown
     * through the fragment factory; either way {@link #onRequestPermissionEnd} gets the result.
     */
    default void dispatchPermissionRequest(Activity activity, List<IPermission> requestList,
                                           PermissionFragmentFactory<?, ?> fragmentFactory,
                                           OnPermissionDescription permissionDescription,
                                           OnPermissionCallback callback) {
        permissionDescription.askWhetherRequestPermission(activity, requestList, () -> {
            permissionDescription.onRequestPermissionStart(activity, requestList);
            fragmentFactory.createAndCommitFragment(requestList, (grantedList, deniedList) -> {
                permissionDescription.onRequestPermissionEnd(activity, requestList);
                onRequestPermissionEnd(activity, deniedList.isEmpty(), requestList, grantedList,
                        deniedList, callback);
            });
        }, () -> {
            List<IPermission> grantedList = new ArrayList<>();
            List<IPermission> deniedList = new ArrayList<>();
            XXPermissions.split(activity, requestList, grantedList, deniedList);
            onRequestPermissionEnd(activity, deniedList.isEmpty(), requestList, grantedList,
                    deniedList, callback);
        });
    }

    default void onRequestPermissionEnd(Activity activity, boolean allGranted,
                                        List<IPermission> requestList, List<IPermission> grantedList,
                                        List<IPermission> deniedList, OnPermissionCallback callback) {
        if (callback != null) {
            callback.onResult(grantedList, deniedList);
        }
    }
}
