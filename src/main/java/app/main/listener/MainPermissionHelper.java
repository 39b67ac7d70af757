/*
 * Requests fine and coarse location together for MainActivity. If both are already granted, no
 * dialog appears and the KEY_LOCATION flag in SettingsStore is written as false; otherwise the
 * system prompt is shown.
 */
package app.main.listener;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.dravovo.painreliever.module.main.MainActivity;

import prefs.SettingsStore;
import permissions.dispatcher.PermissionUtils;

/**
 * MainActivity's location permission request (activity/PermissionHelper is the custom screen's).
 */
public final class MainPermissionHelper {

    public static final String[] LOCATION_PERMISSIONS =
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static void requestLocation(@NonNull MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            // Only this granted path touches the stored flag; the request path leaves it as it
            // was.
            SettingsStore.getInstance(activity).setPermission("KEY_LOCATION", false);
        } else {
            // The result reaches MainActivity.onRequestPermissionsResult with request code 0.
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, 0);
        }
    }
}
