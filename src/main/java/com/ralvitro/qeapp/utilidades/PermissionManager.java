package com.ralvitro.qeapp.utilidades;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks. Both return true when the permission is already granted, so the
 * caller runs its job at once; otherwise the permission is asked for and the answer reaches the
 * activity's onRequestPermissionsResult with the given request code.
 */
public class PermissionManager {

    public static boolean checkPermission(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    public static boolean requestPermission(Activity activity, String permission, int requestCode) {
        return checkPermission(activity, permission, requestCode);
    }
}
