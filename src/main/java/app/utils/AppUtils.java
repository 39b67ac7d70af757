/*
 * Static helpers for a click debounce, activity liveness, hiding the keyboard, product display
 * names and record IDs, plus checks on the top activity and on whether this process is in the
 * foreground. The debounce keeps one timestamp that every caller shares.
 */
package app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.UUID;

public class AppUtils {

    /**
     * 两次点击的最小间隔(毫秒)
     */
    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * Starts at 0, so the first check returns false. It moves only when a click is let through.
     */
    private static long lastClickTime;

    /**
     * 距上一次(未被拦截的)点击不足 MIN_CLICK_DELAY_TIME 时返回 true
     */
    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        // Example: with the last accepted click at 1000, a click at 1300 gives 300 < 500 and
        // returns true. A click at 1600 then gives 600 and is accepted, because the blocked click
        // did not move the timestamp.
        if (currentClickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 产品标识对应的显示名称
     */
    public static String getProductDisplayName(String productName) {
        if ("custom".equals(productName)) {
            return "自定义体验";
        }
        return "镇痛理疗";
    }

    /**
     * 32位的记录ID(不含"-"的UUID)
     */
    public static String generateRecordId() {
        // The 36-character UUID text minus its four hyphens leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 栈顶Activity的类名, 取不到时为空串
     */
    public static String getTopActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for just one task, the top one.
        List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null : manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }

    /**
     * 本应用进程是否在前台
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Matches this app's process by package name and requires IMPORTANCE_FOREGROUND. A
            // missing manager or process list gives false.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
