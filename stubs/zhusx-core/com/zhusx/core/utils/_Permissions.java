/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class _Permissions {

    private static int nextRequestCode = 0x5A00;

    /**
     * Asks for the permissions not yet granted. allowPermission gets the granted ones when all are
     * granted, notAllowedPermission the refused ones otherwise. The activity must be an
     * OnPermissionResultListener for the answer to arrive; if it is not, only the state already
     * granted is reported.
     */
    public static void _requestPermission(final Activity activity, final String[] permissions, final PermissionRequest request) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            request.allowPermission(permissions);
            return;
        }
        if (!(activity instanceof OnPermissionResultListener)) {
            request.notAllowedPermission(missing.toArray(new String[0]));
            return;
        }
        final OnPermissionResultListener owner = (OnPermissionResultListener) activity;
        final int requestCode = nextRequestCode++ & 0xFFFF;
        owner.registerPermissionResult(new ActivityCompat.OnRequestPermissionsResultCallback() {
            @Override
            public void onRequestPermissionsResult(int code, @NonNull String[] asked, @NonNull int[] grantResults) {
                if (code != requestCode) return;
                final ActivityCompat.OnRequestPermissionsResultCallback self = this;
                // Unregistered after the owner's dispatch loop, which must not change under it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        owner.unregisterPermissionResult(self);
                    }
                });
                List<String> refused = new ArrayList<>();
                for (int i = 0; i < asked.length; i++) {
                    if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        refused.add(asked[i]);
                    }
                }
                if (refused.isEmpty()) {
                    request.allowPermission(permissions);
                } else {
                    request.notAllowedPermission(refused.toArray(new String[0]));
                }
            }
        });
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public interface OnPermissionResultListener {
        void registerPermissionResult(ActivityCompat.OnRequestPermissionsResultCallback callback);

        void unregisterPermissionResult(ActivityCompat.OnRequestPermissionsResultCallback callback);
    }

    public interface PermissionRequest {
        void allowPermission(String... permissions);

        void notAllowedPermission(String... permissions);
    }
}
