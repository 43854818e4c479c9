// Stand-in for XXPermissions' com.hjq.permissions.XXPermissions (not the library; no registry
// serves XXPermissions). Written from the app's calls: checks with
// ContextCompat.checkSelfPermission and asks through the activity.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.hjq.permissions.fragment.factory.PermissionFragmentFactoryByApp;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * A permission request: {@code XXPermissions.with(context).permission(..).request(callback)}.
 * When every permission is held already, or the context belongs to no activity, the callback
 * gets the current state at once; otherwise the interceptor and description run the request.
 */
public final class XXPermissions {

    private static OnPermissionInterceptor sInterceptor = new OnPermissionInterceptor() {
    };
    private static OnPermissionDescription sDescription = new OnPermissionDescription() {
        @Override
        public void askWhetherRequestPermission(Activity activity, List<IPermission> permissions,
                                                Runnable granted, Runnable denied) {
            granted.run();
        }

        @Override
        public void onRequestPermissionStart(Activity activity, List<IPermission> permissions) {
        }

        @Override
        public void onRequestPermissionEnd(Activity activity, List<IPermission> permissions) {
        }
    };

    private final Context context;
    private final List<IPermission> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    /**
     * Sets the interceptor every later request goes through (the app has one:
     * commons/permission/PermissionInterceptor).
     */
    public static void setPermissionInterceptor(OnPermissionInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    /**
     * Sets the description every later request shows (the app has one:
     * commons/permission/PermissionDescription).
     */
    public static void setPermissionDescription(OnPermissionDescription description) {
        sDescription = description;
    }

    public XXPermissions permission(IPermission permission) {
        if (!permissions.contains(permission)) permissions.add(permission);
        return this;
    }

    public XXPermissions permissions(List<IPermission> permissionList) {
        for (IPermission permission : permissionList) {
            permission(permission);
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<IPermission> grantedList = new ArrayList<>();
        List<IPermission> deniedList = new ArrayList<>();
        split(context, permissions, grantedList, deniedList);
        Activity activity = findActivity(context);
        if (deniedList.isEmpty() || activity == null || activity.isFinishing()) {
            callback.onResult(grantedList, deniedList);
            return;
        }
        sInterceptor.onRequestPermissionStart(activity, new ArrayList<>(permissions),
                new PermissionFragmentFactoryByApp(activity), sDescription, callback);
    }

    /**
     * True when one of the permissions is refused and the system will not prompt for it again
     * (it is not held and the activity should show no rationale for it any more).
     */
    public static boolean isDoNotAskAgainPermissions(Activity activity, List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            String name = permission.getRequestName();
            if (name != null && !permission.isGrantedPermission(activity)
                    && !activity.shouldShowRequestPermissionRationale(name)) {
                return true;
            }
        }
        return false;
    }

    /** Splits the permissions into those held now and those not held. */
    static void split(Context context, List<IPermission> permissions,
                      List<IPermission> grantedList, List<IPermission> deniedList) {
        for (IPermission permission : permissions) {
            (permission.isGrantedPermission(context) ? grantedList : deniedList).add(permission);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
