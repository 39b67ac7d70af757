/*
 * Requests fine and coarse location together when either is missing. When both are already
 * granted, it writes false to the stored PERMISSION_KEY_LOCATION flag instead of asking.
 */
package activity;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.dravovo.mass.module.custome.CustomExperienceActivity;

import prefs.SettingsStore;
import permissions.dispatcher.PermissionUtils;

public final class PermissionHelper {

    public static final String[] LOCATION_PERMISSIONS =
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static void requestLocationPermission(@NonNull CustomExperienceActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            SettingsStore.getInstance(activity)
                    .setPermission("KEY_LOCATION", false);
        } else {
            // Request code 0; the outcome comes back through the activity's
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, 0);
        }
    }

}
