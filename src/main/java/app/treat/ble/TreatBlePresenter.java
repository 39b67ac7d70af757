/*
 * Runs one treatment session against a BLE device and keeps a local course record in step with
 * what the device reports. attachView looks up the GATT characteristics from the shared manager,
 * registers stateReceiver and works out the plan's total time. It then queues notification
 * subscriptions and reads, and for a signed-in user it creates a record; on TBJK devices it also
 * writes the user and record ids to the device. stateReceiver sorts each broadcast by
 * characteristic UUID and turns the text into battery, strength, stage, remaining time and id
 * fields, updating the view and the stored record. Completion, shutdown, short circuit and
 * disconnect each go through a method that checks the stopped flag before calling stopTreatment,
 * which uploads the record and closes GATT.
 */
package app.treat.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.ble.service.BluetoothLeService;
import com.dravovo.common.data.bean.CourseRecordInfo;
import com.dravovo.mass.event.FinishCustomEvent;
import com.dravovo.mass.event.TreatingEvent;
import com.google.gson.Gson;

import app.base.mvp.BasePresenter;
import app.ble.request.GattRequest;
import app.ble.service.BleServiceManager;
import app.ble.table.TreatmentTables;
import app.utils.AppUtils;
import model.TextHolder;
import prefs.SettingsStore;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter that feeds the treatment screen from device notifications and submits the finished
 * record through the TreatSubmitApi model.
 */
public class TreatBlePresenter extends BasePresenter<TreatSubmitApi, TreatDetailView> {
    public BluetoothGattCharacteristic strengthCharacteristic = null;
    public BluetoothGattCharacteristic controlCharacteristic = null;
    public BluetoothGattCharacteristic batteryCharacteristic = null;
    public BluetoothGattCharacteristic timeCharacteristic;
    public BluetoothGattCharacteristic modeCharacteristic = null;
    public BluetoothGattCharacteristic deviceCodeCharacteristic = null;
    public BluetoothGattCharacteristic userIdCharacteristic = null;
    public BluetoothGattCharacteristic recordIdCharacteristic = null;
    /**
     * Remaining time in the current stage as last parsed from the fff3 characteristic; once the
     * extra fields are present, minutes also includes the stages still to come.
     */
    public int seconds;
    public int minutes;
    public BluetoothLeService bluetoothService;
    public int totalTime;
    /**
     * Set in attachView to the manager's tables array; row 0, column 4 is read as the plan id in
     * saveRecord and updateRecord, so attachView must run before either of them.
     */
    public int[][] planTable;
    /**
     * Set once by stopTreatment or forceStop, so the four ending paths run their stop, navigation
     * and view callback only the first time.
     */
    public boolean stopped;
    public String deviceCode;
    public int batteryPercent;
    public int strength;
    public int previousStrength;
    public CourseRecordInfo courseRecord;
    public String deviceModel;
    public int mode;
    /**
     * Record id as read back from the device's fffa characteristic, with any '-' padding removed;
     * it is adopted as recordId on reconnect when the stored user matches.
     */
    public String pendingRecordId;
    public String recordId;
    public CourseRecordInfo savedRecord;
    public String userId;
    /**
     * Seconds part shown with roundedMinutes; it holds the raw seconds and is not adjusted by the
     * rounding.
     */
    public int secondsRemainder;
    public int roundedMinutes;
    public int lastRoundedMinutes;
    public final String productName;
    public final Context context;
    public final SettingsStore cache;
    public final BleServiceManager config;
    /**
     * Set once the fffa reply has been parsed; on TBJK devices the fff3 handler does no record
     * work until this is true.
     */
    public boolean recordReady;
    public final String deviceId;
    /**
     * Time of the last low-battery tip, read from prefs under a per-product key so the 10-minute
     * limit also holds across presenter instances.
     */
    public long lastLowPowerTime;
    /**
     * Registered in attachView and unregistered by stopTreatment, forceStop or detachView; handles
     * data, write-status and disconnect broadcasts from BluetoothLeService.
     */
    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // 处理数据可用广播，获取蓝牙传输过来的数据
            if ("com.dravovo.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                String deviceValue = intent.getStringExtra("com.dravovo.bluetooth.le.EXTRA_DATA");

                final String uuid = intent.getStringExtra("CHARACTERISTIC_UUID");

                // Values with no UUID or no text are dropped before any parsing, so none of the
                // cases below sees an empty string.
                if (uuid == null || TextUtils.isEmpty(uuid)) {
                    return;
                }

                if (deviceValue == null || TextUtils.isEmpty(deviceValue)) {
                    return;
                }
                // Values arrive as space-separated decimal fields; trimming keeps split(" ") from
                // producing a leading or trailing empty token.
                deviceValue = deviceValue.trim();
                switch (uuid) {
                    // 设备编号
                    case "0000fff7-0000-1000-8000-00805f9b34fb": {
                        // The device code is shown with its spaces removed and later stored in
                        // every record and upload.
                        deviceCode = deviceValue.replaceAll(" ", "");
                        String bleName = cache.getLastBleName(productName);
                        if (getView() != null) {
                            // TBJK names longer than 11 characters get a prefixed display name
                            // only when characters 8–9 are "05"; other long TBJK names break out
                            // without any name being set, and every other name shows the bare
                            // code.
                            if (!TextUtils.isEmpty(bleName) && bleName.startsWith("TBJK") && bleName.length() > 11) {
                                if (bleName.substring(8, 10).equals("05")) {
                                    getView().setDeviceName("\u9547\u75db\u4eea-" + deviceCode,
                                            "\u9547\u75db\u4eea" + deviceCode);
                                }
                                break;
                            }
                            getView().setDeviceName(deviceCode, deviceCode);
                        }
                        break;
                    }
                    case "0000fff1-0000-1000-8000-00805f9b34fb": {
                        // A single integer reading; a value of 0 is ignored, so the battery
                        // display keeps its last value.
                        int value = Integer.parseInt(deviceValue.replace(" ", ""));

                        // When deviceModel is empty, neither table is used and the percentage
                        // stays 0, which also skips the low-battery tip below.
                        if (value != 0) {
                            // 读数换算为电量百分比
                            int percent = 0;
                            if (!TextUtils.isEmpty(deviceModel)) {
                                if (deviceModel.startsWith("TBJK")) {
                                    // This 100-entry table is indexed by percentage: a reading in
                                    // the interval (table[k], table[k+1]] maps to k+2 percent.
                                    int[] table = {2556, 2644, 2697, 2734, 2760, 2779, 2793, 2804, 2813, 2821, 2827,
                                            2834, 2839, 2844, 2849, 2853, 2857, 2860, 2864, 2866, 2869, 2872, 2875,
                                            2878, 2880, 2883, 2886, 2888, 2890, 2893, 2896, 2898, 2900, 2902, 2905,
                                            2907, 2909, 2912, 2914, 2917, 2919, 2922, 2925, 2928, 2931, 2934, 2937,
                                            2940, 2944, 2947, 2950, 2954, 2958, 2962, 2965, 2969, 2973, 2977, 2982,
                                            2986, 2990, 2995, 3000, 3004, 3009, 3014, 3019, 3024, 3029, 3035, 3040,
                                            3046, 3051, 3057, 3063, 3068, 3074, 3081, 3087, 3094, 3101, 3105, 3109,
                                            3113, 3117, 3121, 3125, 3129, 3133, 3137, 3141, 3145, 3149, 3153, 3157,
                                            3161, 3165, 3169, 3173, 3174};
                                    // Worked example: 2650 lies in (2644, 2697], which is k=1, so
                                    // the result is 3 percent. Readings at or below the first
                                    // entry give 1, and readings at or above the last give 100.
                                    if (value <= table[0]) {
                                        percent = 1;
                                    } else if (value < table[99]) {
                                        int found = 0;
                                        // The intervals do not overlap, so at most one k matches
                                        // even though the loop does not break.
                                        for (int k = 0; k <= 98; k++) {
                                            if (table[k] < value && value <= table[k + 1]) {
                                                found = k + 2;
                                            }
                                        }
                                        percent = found;
                                    } else {
                                        percent = 100;
                                    }
                                } else {
                                    // Eleven breakpoints, one every 10 percent; the result is
                                    // interpolated linearly between two neighbours.
                                    int[] table = {4322, 4436, 4551, 4665, 4780, 4894, 5009, 5123, 5238, 5352, 5469};
                                    // Readings of 4186 or less leave percent at 0.
                                    if (value > 4186) {
                                        if (value < table[10]) {
                                            for (int k = 0; k < 10; k++) {
                                                if (table[k] < value) {
                                                    int next = k + 1;
                                                    if (table[next] >= value) {
                                                        // Worked example: 4500 lies in (4436, 4551] with
                                                        // k=1, so 10 + (int)(10/115 × 64) = 10 + 5 = 15
                                                        // percent; the float product is truncated, not
                                                        // rounded.
                                                        percent = k * 10 + (int) (10.0F / (table[next] - table[k])
                                                                * (value - table[k]));
                                                        break;
                                                    }
                                                }
                                            }
                                        } else {
                                            percent = 100;
                                        }
                                    }
                                }
                            }

                            // 显示电量
                            batteryPercent = percent;
                            if (getView() != null) {
                                getView().setBatteryProgress(batteryPercent);
                            }
                            // A percentage of 0 never triggers the tip, so an unknown model or a
                            // reading that matched no interval stays silent.
                            if (batteryPercent > 0 && batteryPercent <= 20) {
                                lastLowPowerTime = cache.prefs.getLong("LAST_LOW_POWER_TIME" + productName, 0L);

                                // 电量过低时最多每10分钟提示一次
                                if (System.currentTimeMillis() - lastLowPowerTime >= 10 * 60 * 1000) {
                                    if (getView() != null) {
                                        getView().showLowBatteryTip();
                                    }
                                    cache.setLong("LAST_LOW_POWER_TIME" + productName, System.currentTimeMillis());
                                }
                            }
                        }
                        break;
                    }
                    case "0000fff2-0000-1000-8000-00805f9b34fb": {
                        // Notified strength is the device's own value; this is what updates the
                        // view on TBJK devices, where setStrengthValue does not.
                        strength = Integer.parseInt(deviceValue);
                        previousStrength = strength;
                        if (getView() != null) {
                            getView().setStrength(strength);
                        }
                        break;
                    }
                    // 疗程模式
                    case "0000fff4-0000-1000-8000-00805f9b34fb": {
                        // The first field is the stage number, always shown; the total-time update
                        // below runs only in reconnect mode for non-custom products when at least
                        // three fields are present.
                        String[] arrTexts1 = deviceValue.split(" ");
                        // 获取阶段
                        int stage = Integer.parseInt(arrTexts1[0]);
                        // 疗程阶段
                        if (getView() != null) {
                            getView().setStep(stage);
                        }

                        if (mode != 1 || TextUtils.equals(productName, "custom")) {
                            break;
                        }

                        if (arrTexts1.length < 3) {
                            break;
                        }

                        // Total minutes = per-mode duration × repeat count; for example, a mode
                        // worth 10 minutes reported with count 3 shows 30.
                        int stepMode = Integer.parseInt(arrTexts1[1]);
                        int durations = Integer.parseInt(arrTexts1[2]);

                        // Total time is the mode's duration multiplied by the reported count.
                        int totalMinutes = TreatmentTables.getDurationForMode(stepMode) * durations;

                        // 当前疗程状态
                        if (getView() != null) {
                            getView().setTotalTime(totalMinutes);
                        }

                        break;
                    }

                    // 疗程剩余时间
                    case "0000fff3-0000-1000-8000-00805f9b34fb": {
                        // At least two fields, minutes and seconds, are required; with four
                        // fields, the third is the number of remaining stages and the fourth
                        // decides each stage's length.
                        String[] arrTexts = deviceValue.split(" ");

                        // 本阶段剩余时间
                        minutes = Integer.parseInt(arrTexts[0]);
                        // With four fields, minutes is extended by surplus × a stage length:
                        // result 15 adds nothing, result 100 uses the whole plan table, and any
                        // other value uses that mode's duration. For example, 3 minutes with
                        // surplus 2 and a 10-minute mode gives 23.
                        seconds = Integer.parseInt(arrTexts[1]);

                        // 收到的是疗程刷新时间
                        if (arrTexts.length >= 4) {
                            // 剩余的序号
                            int surplus = Integer.parseInt(arrTexts[2]);
                            // 结果
                            int result = Integer.parseInt(arrTexts[3]);

                            // 加上剩余阶段的时间
                            minutes = minutes + (result != 100 && result != 15 ? TreatmentTables.getDurationForMode(result) : (result == 15 ? 0 : TreatmentTables.getTotalDuration(planTable))) * surplus;
                        }
                        // Computed from the extended minutes before any rounding, so the stored
                        // and posted millis are exact.
                        final long remainMillis = (minutes * 60 + seconds) * 1000;
                        // 剩余多少时间    秒钟向上取整
                        roundedMinutes = minutes;
                        // Rounding rule: seconds above 30 round the minute up, and any seconds at
                        // all count as one minute when no whole minute is left. For example, 4:31
                        // shows 5, 4:30 shows 4 and 0:10 shows 1.
                        secondsRemainder = seconds;
                        if (seconds > 30 || minutes == 0 && seconds > 0) {
                            roundedMinutes = minutes + 1;
                        }

                        if (roundedMinutes != lastRoundedMinutes) {
                            lastRoundedMinutes = roundedMinutes;
                        }
                        // The remainder is saved and posted only while a view is attached.
                        if (getView() != null) {
                            // 记录当前剩余
                            cache.setLong("LAST_REMAIN_MILLIONS", remainMillis);
                            EventBus.getDefault().post(new TreatingEvent(roundedMinutes, secondsRemainder, remainMillis, productName));
                            getView().showTreatDetail(roundedMinutes, secondsRemainder, remainMillis, productName);
                        }
                        // 时间到
                        if (!cache.getLastBleName(productName).startsWith("TBJK")) {
                            // For non-TBJK devices, reaching 0 rounded minutes ends the session as
                            // complete. A TBJK device ends that way only while the RECOVER_CONNECT
                            // flag is set, and it also raises the recovery-failed dialog flag.
                            if (roundedMinutes == 0) {
                                finishTreatment();
                            }
                        } else {
                            if (cache.prefs.getBoolean("RECOVER_CONNECT", false) && roundedMinutes == 0) {
                                // 修改恢复失败弹窗标志
                                cache.setBoolean("RECOVERY_FAILED_DIALOG", true);
                                finishTreatment();
                            }
                        }

                        // Record work below needs a signed-in user; it runs on every time
                        // notification, so the record is refreshed as the session goes on.
                        if (TextUtils.isEmpty(cache.getUserUuid())) {
                            return;
                        }
                        String bleName = cache.getLastBleName(productName);
                        boolean isTbjk = bleName.startsWith("TBJK");
                        if (isTbjk) {

                            // Mode 0 is a fresh start, whose record was already created in
                            // attachView, so only updates happen here.
                            if (recordReady) {
                                switch (mode) {
                                    // 开始治疗
                                    case 0:
                                        updateRecord(false);
                                        break;
                                    // 断开重连
                                    case 1:
                                        // 同一用户
                                        if (userId.equals(cache.getUserUuid())) {
                                            // Same user as the device reports: adopt the device's
                                            // record id and keep updating the record, building a
                                            // minimal one if none exists yet.
                                            recordId = pendingRecordId;
                                            if (courseRecord == null) {
                                                courseRecord = new CourseRecordInfo();
                                                courseRecord.setID(recordId);
                                                courseRecord.setUserID(userId);
                                            }
                                            updateRecord(false);
                                            return;
                                        }

                                        // Different user and no record yet: reuse the stored last
                                        // record for "guan", or for "custom" on model "05";
                                        // otherwise save a new one under the device's record id.
                                        if (TextUtils.isEmpty(recordId)) {
                                            switch (productName) {
                                                case "custom":
                                                    if (bleName.length() > 11) {
                                                        String modelCode = bleName.substring(8, 10);
                                                        switch (modelCode) {
                                                            // 冠传
                                                            case "05":
                                                                savedRecord = new Gson().fromJson(cache.getLastTreatRecord(), CourseRecordInfo.class);
                                                                break;
                                                        }
                                                    }
                                                    break;
                                                case "guan":
                                                    savedRecord = new Gson().fromJson(cache.getLastTreatRecord(), CourseRecordInfo.class);
                                                    break;
                                            }
                                            if (savedRecord == null) {
                                                // Elapsed seconds: for example, totalTime 30 with
                                                // 12:15 left gives 1800 − 735 = 1065. When minutes
                                                // equals totalTime, it is 60 − seconds instead.
                                                int rest = totalTime == minutes ? 60 - seconds : totalTime*60 - (minutes * 60 + seconds);
                                                // 保存疗程数据
                                                saveRecord(pendingRecordId, userId,rest);
                                            } else {
                                                // 更新最新数据
                                                courseRecord = savedRecord;
                                                recordId = savedRecord.getID();
                                                updateRecord(false);
                                            }
                                            return;
                                        }
                                        // 更新数据
                                        updateRecord(false);
                                        break;
                                }

                            }

                        } else {
                            switch (mode) {
                                // 开始治疗
                                case 0:
                                    updateRecord(false);
                                    break;
                                // 断开重连
                                case 1:

                                    switch (productName) {
                                        case "custom":
                                        case "guan":

                                            // Reconnect on a non-TBJK device: reuse the stored
                                            // record if its createTime plus planTime minutes is
                                            // still in the future.
                                            savedRecord = new Gson().fromJson(cache.getLastTreatRecord(), CourseRecordInfo.class);
                                            break;
                                    }
                                    // 疗程未结束   继续
                                    if (savedRecord != null && savedRecord.getCreateTime() + (savedRecord.getPlanTime() * 60 * 1000) > System.currentTimeMillis()) {
                                        recordId = savedRecord.getID();
                                        courseRecord = savedRecord;
                                        updateRecord(false);
                                        return;
                                    }

                                    // 保存过数据
                                    if (!TextUtils.isEmpty(recordId)) {
                                        // A record id already exists from an earlier notification,
                                        // so only the elapsed time and strength change.
                                        updateRecord(false);
                                        return;
                                    }

                                    // Same elapsed-seconds formula as in updateRecord; the new
                                    // record gets a freshly generated id under the signed-in user.
                                    int rest = totalTime == minutes ? 60 - seconds : totalTime *60 - (minutes * 60 + seconds);

                                    saveRecord(AppUtils.generateRecordId(), cache.getUserUuid(),rest);
                                    break;
                            }

                        }


                        break;
                    }
                    // 设备指令
                    case "0000fff5-0000-1000-8000-00805f9b34fb": {
                        // Device command values: "2" and "3" shut down, "4" aborts (acted on only
                        // for TBJK devices), "5" is a short circuit, and "0" and "1" are ignored.
                        switch (deviceValue) {
                            case "2":
                            case "3":
                                // 关机
                                handleShutDown(TreatBlePresenter.this);
                                break;
                            case "4":
                                // 中止
                                if( cache.getLastBleName(productName).startsWith("TBJK")){
                                    finishTreatment();
                                }
                                break;
                            case "5":
                                // 短路
                                if (!stopped) {
                                    // A short circuit stops with true, so the control
                                    // characteristic is written 0 before GATT closes. It then
                                    // routes to MainActivity when the treatment screen is on top
                                    // or the app is in the foreground, and otherwise posts an
                                    // event. The case then falls through to the shared break.
                                    stopTreatment(true);
                                    if (AppUtils.getTopActivityName(TreatBlePresenter.this.context).contains("TreatActivity") || AppUtils.isAppForeground(TreatBlePresenter.this.context)) {
                                        ARouter.getInstance().build("/app/MainActivity").withBoolean("cancelRecovery", true).withString("productName", productName).withString("massStopReason", "short_circuit").navigation();
                                    } else {
                                        EventBus.getDefault().post(new TextHolder("short_circuit"));
                                    }
                                    notifyDone();
                                }

                            case "0":
                            case "1":

                                break;
                        }
                        break;
                    }


                    case "0000fff9-0000-1000-8000-00805f9b34fb": {
                        // 读取账号
                        String[] arrTexts4 = deviceValue.split(" ");
                        StringBuilder sb = new StringBuilder();
                        // Each field is a decimal character code; for example, fields "97 98" give
                        // "ab".
                        for (String arrText : arrTexts4) {
                            sb.append((char) Integer.parseInt(arrText));
                        }
                        userId = sb.toString();
                        break;
                    }
                    case "0000fffa-0000-1000-8000-00805f9b34fb": {
                        String[] arrTexts4 = deviceValue.split(" ");
                        StringBuilder sb = new StringBuilder();
                        for (String arrText : arrTexts4) {
                            // Empty fields are skipped here, unlike the user-id case, so doubled
                            // spaces do not throw.
                            if (!TextUtils.isEmpty(arrText)) {
                                sb.append((char) Integer.parseInt(arrText));
                            }

                        }
                        pendingRecordId = sb.toString();
                        // attachView writes a 32-character id padded with '-' to 36 bytes; when
                        // that padding comes back, it is cut off to recover the 32-character id.
                        if (pendingRecordId.contains("----")) {
                            pendingRecordId = pendingRecordId.substring(0, 32);
                        }

                        // Lets the next fff3 notification run the TBJK record logic.
                        recordReady = true;

                        break;
                    }
                    default:
                        break;
                }
            } else if ("com.dravovo.bluetooth.le.ACTION_DATA_WRITE_STATUS".equals(action)) {
                final String uuid = intent.getStringExtra("CHARACTERISTIC_UUID");

                String deviceValue = intent.getStringExtra("com.dravovo.bluetooth.le.EXTRA_DATA");
                // A confirmed strength write updates the field without touching the view or
                // previousStrength.
                if ("0000fff2-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(uuid) && deviceValue != null
                        && !TextUtils.isEmpty(deviceValue)) {
                    strength = Integer.parseInt(deviceValue.trim());
                }
            } else if ("com.dravovo.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                // A disconnect while running ends the session with no control write, routed the
                // same way as the other stop reasons with "disconnect".
                if (!stopped) {
                    stopTreatment(false);
                    if (AppUtils.getTopActivityName(TreatBlePresenter.this.context).contains("TreatActivity") || AppUtils.isAppForeground(TreatBlePresenter.this.context)) {
                        ARouter.getInstance().build("/app/MainActivity").withBoolean("cancelRecovery", true).withString("productName", productName).withString("massStopReason", "disconnect").navigation();
                    } else {
                        EventBus.getDefault().post(new TextHolder("disconnect"));
                    }
                    notifyDone();
                }
            }
        }
    };

    /**
     * Only stores arguments; characteristics, plan table and receiver registration wait for
     * attachView.
     */
    public TreatBlePresenter(Context context,String productName,String deviceId,int mode,String userId) {
        this.deviceCode = "";
        this.recordReady = false;
        this.lastLowPowerTime = 0;
        this.secondsRemainder = 0;
        // −1 differs from any computed rounded value, so the first time notification always counts
        // as a change.
        this.lastRoundedMinutes = -1;
        this.context = context;
        this.productName = productName;
        this.cache = SettingsStore.getInstance(context);
        this.config = BleServiceManager.InstanceHolder.manager;
        this.deviceId = deviceId;
        this.mode = mode;
        this.userId = userId;
    }

    /**
     * Static form of the shutdown path, called from the receiver with the outer instance; it stops
     * with the control write and reports "shut_down".
     */
    public static void handleShutDown(TreatBlePresenter treatBlePresenter) {
        if (!treatBlePresenter.stopped) {
            treatBlePresenter.stopTreatment(true);
            if (AppUtils.getTopActivityName(treatBlePresenter.context).contains("TreatActivity") || AppUtils.isAppForeground(treatBlePresenter.context)) {
                ARouter.getInstance().build("/app/MainActivity").withBoolean("cancelRecovery", true).withString("productName", treatBlePresenter.productName).withString("massStopReason", "shut_down").navigation();
            } else {
                EventBus.getDefault().post(new TextHolder("shut_down"));
            }
            treatBlePresenter.notifyDone();
        }
    }

    @Override
    public void attachView(TreatDetailView v) {
        super.attachView(v);
        // Characteristics are looked up by UUID string from the shared manager map; any that are
        // missing stay null and are skipped by the read and write helpers.
        controlCharacteristic = this.config.characteristics.get("0000fff5-0000-1000-8000-00805f9b34fb");
        batteryCharacteristic = this.config.characteristics.get("0000fff1-0000-1000-8000-00805f9b34fb");
        timeCharacteristic = this.config.characteristics.get("0000fff3-0000-1000-8000-00805f9b34fb");
        strengthCharacteristic = this.config.characteristics.get("0000fff2-0000-1000-8000-00805f9b34fb");
        modeCharacteristic = this.config.characteristics.get("0000fff4-0000-1000-8000-00805f9b34fb");
        deviceCodeCharacteristic = this.config.characteristics.get("0000fff7-0000-1000-8000-00805f9b34fb");
        this.userIdCharacteristic = this.config.characteristics.get("0000fff9-0000-1000-8000-00805f9b34fb");
        this.recordIdCharacteristic = this.config.characteristics.get("0000fffa-0000-1000-8000-00805f9b34fb");
        bluetoothService = BluetoothLeService.instance;
        // Cached before the receiver is registered, because the battery case chooses its table
        // from this name.
        deviceModel =  cache.getLastBleName(productName);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dravovo.bluetooth.le.ACTION_DATA_AVAILABLE");
        filter.addAction("com.dravovo.bluetooth.le.ACTION_DATA_WRITE_STATUS");
        filter.addAction("com.dravovo.bluetooth.le.ACTION_GATT_DISCONNECTED");
        // Registered before any request is queued, so replies to the reads below are not missed.
        context.registerReceiver(stateReceiver, filter);
        // The plan repeat count defaults to 2. planTable refers to the same array as the manager's
        // tables.
        int times = cache.prefs.getInt("PLAN_CHOOSE_TIMES" + productName, 2);

        int[][] table = this.config.tables;

        // Called on the shared array before totalTime is computed, so the plan table and the
        // stored full time reflect the chosen repeat count.
        TreatmentTables.applyStartTime(table, times);
        planTable = table;

        // Plan minutes times repeats; for example, a 15-minute table with the default 2 repeats
        // gives 30. It is also stored under "TERAT_FULL_TIME".
        totalTime = TreatmentTables.getTotalDuration(table) * times;

        cache.setInt("TERAT_FULL_TIME", totalTime);

        if (mode == 0) {
            if (getView() != null) {
                getView().setTotalTime(totalTime);
            }
        } else if (mode == 1 && TextUtils.equals(productName, "custom")) {
            if (getView() != null) {
                getView().setTotalTime(7);
            }
        }

        // Notifications cover strength, time, battery and mode; device code, user id and record id
        // are only read.
        BluetoothGattCharacteristic[] gattCharacteristics = new BluetoothGattCharacteristic[]{
                strengthCharacteristic,
                timeCharacteristic,
                batteryCharacteristic,
                modeCharacteristic
        };
        for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
            if (gattCharacteristic != null) {
                if (bluetoothService != null) {
                    bluetoothService.addRequest(
                            new GattRequest(GattRequest.BleCommandType.CHARACTERISTIC_NOTIFICATION, deviceId, gattCharacteristic));
                }

            }
        }

        // The initial reads fill the screen before the first notification arrives.
        readAllCharacteristics();

        // 用户和设备
        String bleName = cache.getLastBleName(productName);
        if (!TextUtils.isEmpty(cache.getUserUuid())) {
            // TBJK mode 0 creates the record first, so recordId exists before it is written to the
            // device.
            if (bleName.startsWith("TBJK")) {
                switch (mode) {
                    // 疗程
                    case 0:

                        // 生成记录
                        saveRecord(AppUtils.generateRecordId(), cache.getUserUuid(), 0);


                        userIdCharacteristic = config.characteristics.get("0000fff9-0000-1000-8000-00805f9b34fb");

                        // 设置用户id
                        String id = cache.getUserUuid();
                        // Each character is cast to one byte, so only characters below 256 survive
                        // unchanged.
                        byte[] bytes = new byte[id.length()];
                        if (!TextUtils.isEmpty(id)) {
                            for (int i = 0; i < id.length(); i++) {
                                bytes[i] = (byte) id.charAt(i);
                            }
                        }

                        if (userIdCharacteristic != null) {
                            userIdCharacteristic.setValue(bytes);
                            writeCharacteristics(userIdCharacteristic);
                            readCharacteristics(userIdCharacteristic);
                        }


                        // 设置记录id，32位后补'-'到36位
                        recordIdCharacteristic = config.characteristics.get("0000fffa-0000-1000-8000-00805f9b34fb");
                        // The loop reads characters 0–31 of recordId, so a non-empty id must have
                        // at least 32 characters. Bytes 32–35 are '-', which the fffa handler
                        // strips on the way back.
                        id = this.recordId;
                        bytes = new byte[36];
                        if (!TextUtils.isEmpty(id)) {
                            for (int i = 0; i < 36; i++) {
                                if (i > 31) {
                                    bytes[i] = (byte) '-';
                                } else {
                                    bytes[i] = (byte) id.charAt(i);
                                }
                            }
                        }

                        if (recordIdCharacteristic != null) {
                            recordIdCharacteristic.setValue(bytes);
                            writeCharacteristics(recordIdCharacteristic);
                            readCharacteristics(recordIdCharacteristic);
                        }
                        // 读取账号和记录
                        readCharacteristics(userIdCharacteristic, recordIdCharacteristic);

                        break;
                    // 断开重连
                    case 1:

                        // On reconnect only the record id is read; its reply sets pendingRecordId
                        // and recordReady for the time handler.
                        readCharacteristics(recordIdCharacteristic);
                        break;
                }

            } else {
                switch (mode) {
                    // 疗程
                    case 0:
                        // 生成记录
                        saveRecord(AppUtils.generateRecordId(), cache.getUserUuid(), 0);
                        break;
                }
            }
        }

        // Posted after setup, for custom products only.
        if (TextUtils.equals(productName, "custom")) {
            EventBus.getDefault().post(new FinishCustomEvent());
        }

    }


    @Override
    public TreatSubmitApi createModel() {
        return new TreatSubmitApiImpl();
    }


    @Override
    public void detachView() {
        super.detachView();
        // Teardown clears the other-device flag, unregisters the receiver if it is still
        // registered, queues a GATT close and then stops the service.
        cache.setBoolean("IS_OTHER_DEVICE", false);
        unregisterStateReceiver();

        closeGatt();
        context.stopService(new Intent(context.getApplicationContext(), BluetoothLeService.class));
    }


    public void readAllCharacteristics() {
        BluetoothGattCharacteristic[] gattCharacteristics = new BluetoothGattCharacteristic[]{
                modeCharacteristic,
                timeCharacteristic,
                strengthCharacteristic,
                batteryCharacteristic,
                deviceCodeCharacteristic
        };

        readCharacteristics(gattCharacteristics);
    }

    /**
     * Each read is queued on the service's request list; null characteristics or a missing service
     * are silently skipped.
     */
    public final void readCharacteristics(BluetoothGattCharacteristic... characteristics) {
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            if (characteristic != null) {
                if (bluetoothService != null) {
                    bluetoothService.addRequest(
                            new GattRequest(GattRequest.BleCommandType.READ_CHARACTERISTIC, deviceId, characteristic));
                }

            }
        }
    }

    public final void writeCharacteristics(BluetoothGattCharacteristic... characteristics) {
        GattRequest.BleCommandType writeType = GattRequest.BleCommandType.WRITE_CHARACTERISTIC;
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            if (characteristic != null) {
                if (bluetoothService != null) {
                    // A strength write clears the queue first, so a held button does not pile up
                    // writes; all other writes are queued as plain requests.
                    if (String.valueOf(characteristic.getUuid())
                            .equalsIgnoreCase(
                                    "0000fff2-0000-1000-8000-00805f9b34fb")) {
                        bluetoothService.addRequestAndClear(
                                new GattRequest(writeType, deviceId, characteristic),
                                true);
                    } else {
                        bluetoothService.addRequest(
                                new GattRequest(writeType, deviceId, characteristic));
                    }

                }


            }
        }
    }

    public final void closeGatt() {
        try {
            // Nothing is queued when there is no service or no device id; the close request
            // carries no characteristic.
            if (bluetoothService != null && !TextUtils.isEmpty(deviceId)) {
                bluetoothService.addRequest(new GattRequest(GattRequest.BleCommandType.CLOSE_GATT, deviceId, null));
            }
        } catch (Exception ignored) {
        }
    }

    public void unregisterStateReceiver() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is already
            // gone, which happens after stopTreatment, forceStop or a second detach; the catch
            // absorbs that.
            if (stateReceiver != null) {
                context.unregisterReceiver(stateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The normal end of a session: stop without a control write, then route or post "complete".
     */
    public final void finishTreatment() {
        if (!stopped) {
            stopTreatment(false);
            if (AppUtils.getTopActivityName(context).contains("TreatActivity") || AppUtils.isAppForeground(context)) {
                ARouter.getInstance().build("/app/MainActivity").withBoolean("cancelRecovery", true).withString("productName", productName).withString("massStopReason", "complete").navigation();
            } else {
                EventBus.getDefault().post(new TextHolder("complete"));
            }
            notifyDone();
        }
    }

    /**
     * View callback shared by all four ending paths; nothing happens when the view is detached.
     */
    public final void notifyDone() {
        if (getView() != null) {
            getView().onTreatFinished();
        }
    }

    /**
     * Starts a new local record and makes it the current one; deviceCode and strength are whatever
     * has been received so far, and status 0 marks it as in progress.
     */
    public final void saveRecord(String id, String userId, int rest) {
        String bleName = cache.getLastBleName(productName);

        courseRecord = new CourseRecordInfo();
        recordId = id;
        courseRecord.setID(id);
        courseRecord.setDeviceCode(deviceCode);
        courseRecord.setMaxStr(100);
        courseRecord.setCreateTime(System.currentTimeMillis());
        courseRecord.setMassTime(rest);
        courseRecord.setStrength(strength);
        courseRecord.setUserID(userId);
        // Requires planTable from attachView; column 4 of the first row is stored as the plan
        // index.
        courseRecord.setPlanIdx(planTable[0][4]);
        courseRecord.setPlanTime(totalTime);

        courseRecord.setDeviceID(deviceId);
        courseRecord.setStatus(0);
        // For TBJK names longer than 6 characters, the device version is characters 4–5 of the
        // name; otherwise it is empty.
        if (!TextUtils.isEmpty(bleName) && bleName.startsWith("TBJK") && bleName.length() > 6) {
            String model = bleName.substring(4, 6);
            courseRecord.setDeviceVersion(model);
        } else {
            courseRecord.setDeviceVersion("");
        }

        // Saved as JSON under LAST_TREAT_RECORD, the same entry that reconnect and
        // saveFinishedRecord read back.
        String record = new Gson().toJson(courseRecord);

        cache.setString("LAST_TREAT_RECORD", record);
    }

    public final void setStrengthValue(int strength) {
        String bleName = cache.getLastBleName(productName);
        // Non-TBJK devices show the new strength at once; TBJK devices wait for the fff2
        // notification.
        if( !bleName.startsWith("TBJK") ){
            if (getView() != null) {
                getView().setStrength(strength);
            }
        }

        if( strengthCharacteristic != null ){
            // Written as an unsigned byte at offset 0; strength writes go through
            // addRequestAndClear in writeCharacteristics.
            strengthCharacteristic.setValue( strength,BluetoothGattCharacteristic.FORMAT_UINT8,0 );
            writeCharacteristics(strengthCharacteristic);
        }

    }

    /**
     * Shared stop path. stopped is set first so repeat calls do nothing; the run flags are cleared
     * before the record is uploaded and the receiver is removed.
     */
    public final void stopTreatment(boolean isShortCircuit) {
        if (!stopped) {
            stopped = true;
            cache.clearProductMassDoing();
            cache.setBoolean("RECOVER_CONNECT", false);
            // Runs while deviceCode, strength and time fields still hold the last values received.
            updateRecord(true);
            unregisterStateReceiver();

            // The zero control write is queued before the close request, for the short-circuit and
            // shutdown paths only.
            if (isShortCircuit && controlCharacteristic != null) {
                controlCharacteristic.setValue(0, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                writeCharacteristics(controlCharacteristic);
            }
            closeGatt();
        }
    }

    /**
     * Stops like stopTreatment but neither updates nor uploads the record and never writes the
     * control characteristic.
     */
    public void forceStop(){
        if (!stopped) {
            stopped = true;
            cache.clearProductMassDoing();
            cache.setBoolean("RECOVER_CONNECT", false);
            unregisterStateReceiver();
            closeGatt();
        }
    }

    /**
     * Works on the stored JSON rather than courseRecord, creating an empty record when nothing is
     * stored, and marks it finished with status 1.
     */
    public final void saveFinishedRecord() {
        Gson gson = new Gson();
        CourseRecordInfo courseRecordInfo = gson.fromJson(cache.getLastTreatRecord(), CourseRecordInfo.class);
        if (courseRecordInfo == null) {
            courseRecordInfo = new CourseRecordInfo();
        }
        courseRecordInfo.setDeviceCode(deviceCode);
        // Same elapsed-seconds formula as updateRecord, from the last parsed minutes and seconds.
        courseRecordInfo.setMassTime(totalTime == this.minutes ? 60 - this.seconds : totalTime*60 - (this.minutes * 60 + this.seconds));
        courseRecordInfo.setStrength(strength);
        courseRecordInfo.setStatus(1);
        String s = gson.toJson(courseRecordInfo);
        cache.setString("LAST_TREAT_RECORD", s);


    }

    /**
     * Refreshes the current record's progress on each call; only stop=true uploads it. It does
     * nothing until saveRecord or a reconnect has set courseRecord.
     */
    public final void updateRecord(boolean stop) {
        if (courseRecord == null) {
            return;
        }
        // Elapsed seconds: for example, totalTime 20 with 5:00 left gives 1200 − 300 = 900.
        int rest = totalTime == this.minutes ? 60 - this.seconds : totalTime*60 - (this.minutes * 60 + this.seconds);
        courseRecord.setDeviceCode(deviceCode);
        courseRecord.setMassTime(rest);
        courseRecord.setStrength(strength);
        courseRecord.setStatus(1);
        String bleName = cache.getLastBleName(productName);
        boolean isTbjk = bleName.startsWith("TBJK");
        // The stored JSON is rewritten only for "guan", or for "custom" on TBJK model "05"; other
        // products keep the copy saved at start.
        switch (productName) {
            case "custom":
                if (isTbjk) {
                    // 冠传保存数据
                    String modelCode = bleName.length() > 11 ? bleName.substring(8, 10) : "";
                    switch (modelCode) {
                        case "05":
                            saveFinishedRecord();
                            break;
                    }
                }

                break;
            case "guan":
                saveFinishedRecord();
                break;
        }


        if (stop) {

            HashMap<String, Object> postJson = new HashMap<>();
            postJson.put("remark", "");
            postJson.put("operatingTime", System.currentTimeMillis());
            postJson.put("strength", strength);
            postJson.put("deviceId", deviceId);
            postJson.put("duration", rest);
            // The plan id is sent as a string and planTime in seconds, while duration is the
            // elapsed seconds computed above.
            postJson.put("planId", String.valueOf(planTable[0][4]));
            postJson.put("planTime", totalTime*60);
            postJson.put("deviceCode", deviceCode);
            // Version is characters 4–5 of a TBJK name longer than 7 characters; otherwise it is
            // sent empty.
            if (!TextUtils.isEmpty(bleName) && bleName.length() > 7 && bleName.startsWith("TBJK")) {
                String version = bleName.substring(4, 6);
                postJson.put("deviceVersion", version);
            } else {
                postJson.put("deviceVersion", "");
            }
            // 自定义疗程只在型号05时按guan上传
            if (!"custom".equals(productName)) {
                // Non-custom products upload under their own product name; the upload is skipped
                // while no model is attached.
                String type = productName;
                if (model != null) {
                    model.postJson(cache.getToken(), type, postJson, new LastTreatRecordCallback(this, type));
                }

            } else {
                // Custom sessions are uploaded only from TBJK model "05", and they are filed as
                // "guan".
                if (isTbjk) {
                    String modelCode = bleName.length() > 11 ? bleName.substring(8, 10) : "";
                    switch (modelCode) {
                        case "05":

                            if (model != null) {
                                model.postJson(cache.getToken(), "guan", postJson, new LastTreatRecordCallback(this, "guan"));
                            }
                            break;
                    }
                }
            }
        }
    }


}
