package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SettingsStore {

    public static final String TAG = "a";

    public final SharedPreferences prefs;
    public static volatile SettingsStore instance;

    public SettingsStore(Context context) {
        prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public static SettingsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore(context);
                }
            }
        }
        return instance;
    }

    public boolean isProductMassDoing() {
        return prefs.getBoolean("PRODUCT_MASS_DOINGguan", false) ||
                prefs.getBoolean("PRODUCT_MASS_DOINGcustom", false);
    }

    // Clears all settings but keeps a few values across the reset.
    public void resetSettings(boolean isLogoutProc) {
        String phone = getUserPhone();
        int versionCode = prefs.getInt("VERSION_CODE", 0);
        boolean isShowPpDialog = isShowPpDialog(versionCode);
        boolean recoverConnect = prefs.getBoolean("RECOVER_CONNECT", false);
        String uminit = prefs.getString("uminit", "");
        String lastDevice = prefs.getString("LAST_DEVICE", "");

        prefs.edit().clear().apply();

        if (!isLogoutProc) {
            setString("USER_PHONE", phone);
        }
        setInt("VERSION_CODE", versionCode);
        setBoolean("SHOW_PP_DIALOG" + versionCode, isShowPpDialog);
        setBoolean("RECOVER_CONNECT", recoverConnect);
        setString("uminit", uminit);
        setString("LAST_DEVICE", lastDevice);
    }


    public boolean isOtherDevice() {
        return prefs.getBoolean("IS_OTHER_DEVICE", false);
    }

    public String getLastBleAddress(String productId) {
        return prefs.getString("LAST_BLE_ADDRESS" + productId, "");
    }

    public String getLastBleName(String productId) {
        return prefs.getString("LAST_BLE_NAME" + productId, "");
    }

    public String getLastProduct() {
        return prefs.getString("LAST_PRODUCT", "");
    }

    public String getLastTreatRecord() {
        return prefs.getString("LAST_TREAT_RECORD", "");
    }

    public String getLastUsedMode(String productId) {
        return prefs.getString("LAST_USED_MODE" + productId, "");
    }

    public boolean hasPermission(String permissionName) {
        return prefs.getBoolean("PERMISSION_" + permissionName, false);
    }

    public boolean isProductMassDoingFor(String productKey) {
        return prefs.getBoolean("PRODUCT_MASS_DOING" + productKey, false);
    }

    public String getToken() {
        return prefs.getString("TOKEN", "");
    }

    public String getUserPhone() {
        return prefs.getString("USER_PHONE", "");
    }

    public String getUserUuid() {
        return prefs.getString("USER_UUID", "");
    }

    public String getUserId() {
        return prefs.getString("USER_ID", "");
    }

    public boolean isUserLogin() {
        return prefs.getBoolean("USER_LOGIN", false);
    }

    public boolean isLargerSize() {
        return prefs.getBoolean("LARGER_SIZE", false);
    }

    public void clearProductMassDoing() {
        setBoolean("PRODUCT_MASS_DOINGguan", false);
        setBoolean("PRODUCT_MASS_DOINGcustom", false);
    }

    public void setLastBleAddress(String productId, String value) {
        setString("LAST_BLE_ADDRESS" + productId, value);
    }

    public void setLastUsedMode(String productId, String value) {
        setString("LAST_USED_MODE" + productId, value);
    }

    public void setPermission(String permissionName, boolean value) {
        setBoolean("PERMISSION_" + permissionName, value);
    }

    public void setProductMassDoing(String productKey) {
        setBoolean("PRODUCT_MASS_DOING" + productKey, true);
    }

    public final void setInt(String key, int value) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Exception e) {
            Log.e(TAG, "setSetting(" + key + ", " + value + ")", e);
        }
    }

    public final void setLong(String key, long value) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (Exception e) {
            Log.e(TAG, "setSetting(" + key + ", " + value + ")", e);
        }
    }

    public final void setString(String key, String value) {
        // strip NUL characters before storing
        String sanitized = value != null ? value.replace("\u0000", "") : value;
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, sanitized);
            editor.apply();
        } catch (Exception e) {
            // ignore
        }
    }

    public final void setBoolean(String key, boolean value) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception e) {
            // ignore
        }
    }

    // Every setter already applies; this waits for the writes to reach the disk.
    public void commit() {
        prefs.edit().commit();
    }

    public boolean isShowPpDialog(int versionCode) {
        return prefs.getBoolean("SHOW_PP_DIALOG" + versionCode, true);
    }
}
