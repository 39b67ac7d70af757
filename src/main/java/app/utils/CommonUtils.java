/*
 * Static helpers shared across the app. createApi and applySchedulers form the request path:
 * createApi builds a service interface on one shared OkHttpClient, and a caller composes its
 * Observable with applySchedulers before subscribing its callback, as LogoutCodeModelImpl does.
 * The other helpers are independent checks and formatters for the status bar, GATT broadcasts,
 * location, network, directories and times. Each time helper builds a new SimpleDateFormat in the
 * default locale and time zone.
 */
package app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import app.net.client.HttpClientFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 通用静态工具: 网络请求、状态栏、蓝牙广播过滤、位置与网络状态、文件、时间格式化
 */
public class CommonUtils {

    /**
     * 接口地址取自系统属性 api.baseUrl, 每次调用时读取
     */
    private static final String BASE_URL_PROPERTY = "api.baseUrl";
    /**
     * Used when api.baseUrl is not set.
     */
    private static final String DEFAULT_BASE_URL = "https://service.example/";

    /**
     * One client, built when the class loads, serves every createApi call. It allows 15 s to
     * connect and 20 s for each read and each write.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * Each call asks HttpClientFactory for a Retrofit with the shared client and the base URL read
     * at that moment, so a changed property applies to later calls.
     */
    public static <T> T createApi(Class<T> cls) {
        return HttpClientFactory.getInstance()
                .createRetrofit(client, System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .create(cls);
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        // The request runs on the io scheduler, and its results are delivered on the Android main
        // thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * layoutFullScreen: 布局延伸到状态栏下; lightText: 状态栏使用浅色文字(否则为深色文字)
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color, boolean layoutFullScreen, boolean lightText) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be on and the translucent flag off for
        // setStatusBarColor to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Starting from 0 means this call replaces every system UI flag set earlier, not only the
        // status bar ones.
        int flags = 0;
        if (layoutFullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        // LIGHT_STATUS_BAR gives dark status bar icons and exists from Android M onward. Below M,
        // no flag is added even when lightText is false.
        if (!lightText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 中国大陆手机号: 1开头的11位数字, 第二位为3-9
     */
    public static boolean isMobilePhone(String phone) {
        // For example, 11 digits that start with 13 match, while a number whose first two digits
        // are 12, or any 10-digit number, fails.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing manager or no active network counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * BluetoothLeService 发出的广播
     */
    public static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dravovo.bluetooth.le.ACTION_GATT_CONNECTED");
        filter.addAction("com.dravovo.bluetooth.le.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.dravovo.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.dravovo.bluetooth.le.ACTION_DATA_AVAILABLE");
        filter.addAction("com.dravovo.bluetooth.le.ACTION_DATA_WRITE_STATUS");
        filter.addAction("com.dravovo.bluetooth.le.ACTION_REQUEST_FAILED");
        filter.addAction("com.dravovo.bluetooth.le.ACTION_READ_RSSI");
        return filter;
    }

    /**
     * 定位服务(GPS或网络定位)是否开启
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on is enough.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * 删除目录及其中所有文件
     */
    public static void deleteDir(String path) {
        File dir = new File(path);
        // listFiles gives null for a plain file or a missing path, so the recursion stops there
        // and delete removes the file itself. Failed deletes are not reported.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child.getPath());
            }
        }
        dir.delete();
    }

    /**
     * 服务器时间 "yyyy-MM-dd HH:mm:ss" 转为毫秒, 无法解析时为0
     */
    public static long parseTimeMillis(String time) {
        try {
            // A null or malformed string throws inside the try and gives 0. The string is read in
            // the default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 日期, 如 2024-08-28
     */
    public static String formatDay(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 日期和时间, 如 2024-08-28 18:30
     */
    public static String formatDateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 时间, 如 18:30
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
