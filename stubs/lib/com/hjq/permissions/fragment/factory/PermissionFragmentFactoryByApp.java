// Part of the XXPermissions stand-in (not the library; no registry serves XXPermissions): the
// fragment factory the stand-in uses, built on the platform fragments every Activity has.
package com.hjq.permissions.fragment.factory;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("deprecation")
public final class PermissionFragmentFactoryByApp extends PermissionFragmentFactory<Activity, FragmentManager> {

    public PermissionFragmentFactoryByApp(Activity activity) {
        super(activity, activity.getFragmentManager());
    }

    @Override
    public void createAndCommitFragment(List<IPermission> permissions, OnPermissionCallback callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        fragmentManager.beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /** Headless fragment that shows the prompts one after another and then removes itself. */
    public static final class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x3A11;

        private List<IPermission> permissions;
        private OnPermissionCallback callback;
        private final Set<IPermission> asked = new HashSet<>();
        private boolean runtimeAsked;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated by the system without its request: nothing to report to.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            next();
        }

        private void next() {
            Activity activity = getActivity();
            for (IPermission permission : permissions) {
                Intent intent = permission.getSettingIntent(activity);
                if (intent != null && !asked.contains(permission) && !permission.isGrantedPermission(activity)) {
                    asked.add(permission);
                    startActivityForResult(intent, REQUEST_CODE);
                    return;
                }
            }
            if (!runtimeAsked) {
                runtimeAsked = true;
                List<String> names = new ArrayList<>();
                for (IPermission permission : permissions) {
                    String name = permission.getRequestName();
                    if (name != null && !names.contains(name) && !permission.isGrantedPermission(activity)) {
                        names.add(name);
                    }
                }
                if (!names.isEmpty()) {
                    requestPermissions(names.toArray(new String[0]), REQUEST_CODE);
                    return;
                }
            }
            finish();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE) next();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            if (requestCode == REQUEST_CODE) next();
        }

        private void finish() {
            Activity activity = getActivity();
            List<IPermission> grantedList = new ArrayList<>();
            List<IPermission> deniedList = new ArrayList<>();
            for (IPermission permission : permissions) {
                (permission.isGrantedPermission(activity) ? grantedList : deniedList).add(permission);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callback.onResult(grantedList, deniedList);
        }
    }
}
