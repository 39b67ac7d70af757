package testsupport;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.base.PainRelieverApplication;
import com.dravovo.ble.service.BluetoothLeService;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.base.ActivityStack;
import app.ble.service.BleServiceManager;

import prefs.SettingsStore;

/**
 * The app's Application as Robolectric runs it (robolectric.properties names it for every test and for the start).
 * On a device ARouter finds its route tables by scanning the APK's dex; Robolectric has no dex, so this hands the
 * result of that scan over, through ARouter's own route cache, before the app's onCreate runs ARouter.init.
 */
public class TestApplication extends PainRelieverApplication {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Override
    public void onCreate() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", routeClasses())
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (Exception e) {
            throw new IllegalStateException("route tables not handed over", e);
        }
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        // Static state that a device loses with its process, and one JVM keeps between tests.
        ARouter.getInstance().destroy();
        SettingsStore.instance = null;
        ActivityStack.instance = null;
        BleServiceManager.InstanceHolder.manager = new BleServiceManager();
        BluetoothLeService.instance = null;
        BluetoothLeService.serviceRunning = false;
        try {
            // Robolectric never destroys the test's activities, so they would stay subscribed.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // FileProvider keeps the paths of the first test's data directory; each test has its own.
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onTerminate();
    }

    private Set<String> routeClasses() throws Exception {
        Set<String> names = new HashSet<>();
        Enumeration<URL> dirs = getClassLoader().getResources(ROUTES);
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            String[] files = "file".equals(url.getProtocol()) ? new File(url.toURI()).list() : null;
            for (String file : files == null ? new String[0] : files) {
                if (file.endsWith(".class")) {
                    names.add(ROUTES.replace('/', '.') + "." + file.substring(0, file.length() - ".class".length()));
                }
            }
        }
        return names;
    }
}
