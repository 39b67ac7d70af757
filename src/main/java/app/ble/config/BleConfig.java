/*
 * Holds the Android context and a name copied from the ConfigSource's address at construction;
 * later edits to the source don't carry over.
 */
package app.ble.config;

import android.content.Context;

import androidx.annotation.NonNull;

public class BleConfig {

    public Context context;
    public String name;

    public BleConfig(@NonNull Context context, @NonNull ConfigSource configSource) {
        this.context = context;
        this.name = configSource.address;
    }

    public static final class ConfigSource {
        public String address;
    }
}
