/*
 * Static permission helpers. hasPermissions passes its arguments to
 * PermissionUtils.hasSelfPermissions, and openAppSettings starts the system's application details
 * screen for this package.
 */
package app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import permissions.dispatcher.PermissionUtils;

/**
 * 权限检查, 以及权限被永久拒绝后打开本应用的系统设置页
 */
public class PermissionSettings {

    /**
     * Holds the same two permissions as MainPermissionHelper.LOCATION_PERMISSIONS.
     */
    public static final String[] LOCATION_PERMISSION =
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static boolean hasPermissions(Context context, String... permissions) {
        return PermissionUtils.hasSelfPermissions(context, permissions);
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The URI has the form package:<this app's package name>, which selects this app's page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
