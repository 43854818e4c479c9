// Stand-in for XXPermissions' com.hjq.permissions.fragment.factory.PermissionFragmentFactory (not
// the library; no registry serves XXPermissions). Written from the app's calls.
package com.hjq.permissions.fragment.factory;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

/**
 * Shows the system's permission prompts for an activity A through a fragment added with the
 * fragment manager M.
 */
public abstract class PermissionFragmentFactory<A extends Activity, M> {

    protected final A activity;
    protected final M fragmentManager;

    protected PermissionFragmentFactory(A activity, M fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Asks for every permission not yet held (settings-screen ones first, then one runtime
     * prompt for the rest) and gives the callback, on the main thread, the permissions held and
     * not held afterwards.
     */
    public abstract void createAndCommitFragment(List<IPermission> permissions, OnPermissionCallback callback);
}
