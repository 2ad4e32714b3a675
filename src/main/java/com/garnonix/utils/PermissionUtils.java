/*
 * Checks runtime permissions and routes the user's answer to a callback.
 * checkAndRequestPermissions asks only for the permissions not yet granted, always under the fixed
 * request code. The activity's own onRequestPermissionsResult must then pass the platform's result
 * to onRequestPermissionsResult here. That method ignores any other request code and reports
 * granted only when every result is granted.
 */
package com.garnonix.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    public static final int REQUEST_CODE_PERMISSIONS = 1001;

    /** True when every permission is held; else requests the missing ones and returns false. */
    public static boolean checkAndRequestPermissions(Activity activity, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With no permissions passed, the list stays empty and the call returns true without
        // asking for anything.
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        return false;
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionsCallBack callBack) {
        if (requestCode != REQUEST_CODE_PERMISSIONS) {
            return;
        }
        // An empty result, as when the request was interrupted, counts as denied rather than
        // granted.
        if (grantResults.length == 0) {
            callBack.permissionsDenied();
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callBack.permissionsDenied();
                return;
            }
        }
        callBack.permissionsGranted();
    }

    public interface PermissionsCallBack {
        void permissionsGranted();

        void permissionsDenied();
    }
}
