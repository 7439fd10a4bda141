/*
 * Asks the context whether the calling process or the app itself holds one permission, and reports
 * granted as true.
 */
package com.evlara.customize.util.compat;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds a permission.
 */
public class PermissionUtils {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
