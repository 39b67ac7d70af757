/*
 * Robolectric tests of the running-treatment screen, driven by a simulated device behind the
 * Bluetooth service and checked against the test server. Each test logs in a new user in
 * loggedIn(). open() then takes the service through connect, discovery and two notification
 * subscriptions, stores the per-product settings the main screen leaves, starts the device's plan
 * and launches the screen through its route. With frames paused, time moves only when the test
 * advances the main looper; until(), settle() and pass() do this and drain the service's request
 * queue between steps. TreatingEvents from the bus collect in ticks, and records() reads the
 * uploaded history back from the server.
 */
package com.dravovo.mass.module.treat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.base.view.TipDialog;
import com.dravovo.base.view.TipOnlyBtnDialog;
import com.dravovo.base.view.TipOnlyDialog;
import com.dravovo.ble.service.BluetoothLeService;
import com.dravovo.common.bean.TreatRecordBean;
import com.dravovo.common.data.bean.CourseRecordInfo;
import com.dravovo.mass.R;
import com.dravovo.mass.event.TreatingEvent;
import com.dravovo.mine.moudle.logout.LogoutCodeActivity;
import com.dravovo.painreliever.module.main.MainActivity;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.ble.request.GattRequest;
import app.ble.service.BleServiceManager;
import app.ble.table.TreatmentTables;
import app.net.api.MineApi;
import app.treatment.dialog.InterruptTreatDialog;
import app.utils.CommonUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import prefs.SettingsStore;
import stub.device.PainReliefDevice;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class TreatActivityTest extends ServerTest {
    /**
     * Address of the simulated device, used by every request and by the route extras.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Static, so each test in the class logs in with a different phone number.
     */
    private static int users;
    /**
     * Every TreatingEvent received, in the order posted.
     */
    private final List<TreatingEvent> ticks = new ArrayList<>();
    private SettingsStore store;
    private String token;
    private PainReliefDevice device;
    private ActivityController<TreatActivity> controller;
    /**
     * Uptime at which the device's plan starts; the zero point for elapsed().
     */
    private long startedAt;

    /** Frames (the dial turning, dialogs) run as the test moves the clock, and do not move it themselves. */
    @Before
    public void loggedIn() {
        ShadowChoreographer.setPaused(true);
        // The first test logs in as 13800000210, the next as 13800000211, and so on.
        token = logIn("138000002" + (10 + users++));
        store = SettingsStore.getInstance(app);
        // Most tests pass this id as the device owner, making the session the logged-in user's
        // own; "uuid-other" makes it someone else's.
        store.setString("USER_UUID", "uuid-201");
        // Registers onTreating for the screen's tick events.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this on the posting thread by default; showsWhatTheDeviceReports reads the
     * collected ticks.
     */
    @Subscribe
    public void onTreating(TreatingEvent event) {
        ticks.add(event);
    }

    /**
     * What the main screen leaves when it has started "guan" (mode one, twice) on the device: the service connected,
     * the characteristics cached, fff5 and fff3 notifying, the plan running for ownerId; then it opens the screen.
     */
    private TreatActivity open(String ownerId, int statusControl) {
        // Uses the default device name; only the reconnect test passes another one.
        return open("TBJK0101050001", ownerId, statusControl);
    }

    private TreatActivity open(String name, String ownerId, int statusControl) {
        // Turns Bluetooth on in the shadow adapter before any connection is tried.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A new simulated device on each call, so a test that opens twice talks to a new one.
        device = new PainReliefDevice(name, ADDRESS);
        // The manager only asks for the service; the recorded service intent is then built and run
        // through create and onStartCommand by hand.
        BleServiceManager.InstanceHolder.manager.startService(app);
        Robolectric.buildService(BluetoothLeService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Connect and discover are queued in that order, and settle() drains both before the
        // discovered services are read.
        request(GattRequest.BleCommandType.CONNECT_GATT, null);
        request(GattRequest.BleCommandType.DISCOVER_SERVICE, null);
        settle();
        // Copies each discovered characteristic into the manager's cache, keyed by its full UUID
        // string, where request() looks characteristics up.
        for (BluetoothGattService service : BluetoothLeService.instance.getGattServices(ADDRESS)) {
            service.getCharacteristics().forEach(c -> BleServiceManager.InstanceHolder.manager.characteristics.put(c.getUuid().toString(), c));
        }
        // Subscribes to fff5 and then fff3, and drains those requests as well.
        request(GattRequest.BleCommandType.CHARACTERISTIC_NOTIFICATION, "fff5");
        request(GattRequest.BleCommandType.CHARACTERISTIC_NOTIFICATION, "fff3");
        settle();
        // Each key ends with the product name "guan", e.g. LAST_BLE_NAMEguan, the same name the
        // route passes as productName.
        store.setString("LAST_BLE_NAMEguan", name);
        store.setLastUsedMode("guan", "模式一");
        store.setInt("PLAN_CHOOSE_TIMESguan", 2);
        store.setProductMassDoing("guan");
        store.setLastBleAddress("guan", ADDRESS);
        store.setString("LAST_PRODUCT", "guan");
        // Taken just before the device starts, so elapsed() measures the device's own running
        // time.
        startedAt = SystemClock.uptimeMillis();
        device.runFor(ownerId, TreatmentTables.applyStartTime(BleServiceManager.InstanceHolder.manager.tables, 2));
        // The extras give the screen its product, address, ownership flag and owner.
        ARouter.getInstance().build("/treat/TreatActivity").withString("productName", "guan").withString("deviceAddress", ADDRESS)
                .withInt("statusControl", statusControl).withString("deviceUserId", ownerId).navigation();
        // Built from the intent the route just recorded, then settled so any requests the screen
        // queued are answered before the test looks.
        controller = Robolectric.buildActivity(TreatActivity.class, started()).setup();
        settle();
        return controller.get();
    }

    private static void request(GattRequest.BleCommandType type, String characteristic) {
        // A short code is widened to the Bluetooth base UUID, e.g. "fff5" becomes
        // 0000fff5-0000-1000-8000-00805f9b34fb; a null code leaves the characteristic null, which
        // connect and discover use.
        BluetoothLeService.instance.addRequest(new GattRequest(type, ADDRESS, characteristic == null ? null
                : BleServiceManager.InstanceHolder.manager.characteristics.get("0000" + characteristic + "-0000-1000-8000-00805f9b34fb")));
    }

    /** Runs the main looper a frame at a time until the condition holds. */
    private static void until(BooleanSupplier condition) {
        await(() -> {
            // Each poll first runs one frame delay of main-looper time, so frames and posted work
            // move on between checks.
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            return condition.getAsBoolean();
        });
    }

    /** Runs until the service has no request left, then one frame more for what its last answer posted. */
    private static void settle() {
        BluetoothLeService service = BluetoothLeService.instance;
        // Done when nothing is running and nothing is queued.
        until(() -> service.currentRequest == null && service.requestQueue.isEmpty());
        // One more frame so that callbacks posted by the last answer also run.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    /** Seconds the device has treated (each settle moves the clock a few frames). */
    private int elapsed() {
        // Whole seconds, truncated: 62 one-second passes plus the frames each settle adds read 62
        // until those frames add up to a full second.
        return (int) ((SystemClock.uptimeMillis() - startedAt) / 1000);
    }

    /** Lets time pass, a step at a time, the service answering in between. */
    private static void pass(Duration step, int times) {
        for (int i = 0; i < times; i++) {
            // Each step moves the clock, then settle() lets the service answer whatever the step
            // triggered.
            shadowOf(Looper.getMainLooper()).idleFor(step);
            settle();
        }
    }

    private static void tapAndSettle(View view) {
        view.performClick();
        settle();
    }

    private Intent started() {
        // Takes the next started activity, or null when none was started, which the background
        // test relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static <D extends Dialog> List<D> shown(Class<D> type) {
        // Every shown dialog of the given type, in the order the shadow recorded them.
        return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    /** The user's records on the server: seconds, strength, plan id/plan seconds, device code, version. */
    private String records() {
        // The first ten rows of the user's history, fetched synchronously with blockingFirst.
        List<TreatRecordBean> rows = CommonUtils.createApi(MineApi.class).listTreatmentHistory(token, Map.of("pageNum", 1, "pageSize", 10),
                RequestBody.create(MediaType.parse("application/json"), "{}")).blockingFirst().getRows();
        // A row reads e.g. "65 1 0/1800 240501 01", and rows are joined by commas.
        return rows.stream().map(r -> r.getDuration() + " " + r.getStrength() + " " + r.getPlanId() + "/" + r.getPlanTime() + " "
                + r.getDeviceCode() + " " + r.getDeviceVersion()).collect(Collectors.joining(","));
    }

    @Test
    public void showsWhatTheDeviceReports() {
        // The owner is the logged-in user and statusControl is 0.
        TreatActivity screen = open("uuid-201", 0);
        assertEquals("理疗中", text(screen.findViewById(R.id.head_title)));
        // Before any time passes: mode one, 30 minutes in total, 81% battery and strength 0.
        assertEquals("模式一 总时长：30分钟 镇痛仪-240501 81% 0", text(screen.mTvModel) + " " + text(screen.mTvTotalTime) + " "
                + text(screen.mTvDeviceCode) + " " + text(screen.mTvDeviceBattery) + " " + text(screen.mTvStrength));
        assertEquals("剩余30分钟 当前手法：整理", text(screen.mTvRemainTime) + " " + text(screen.mTvTechnique));
        // After 62 one-second steps, about 1738 of 1800 seconds remain and the screen shows 29
        // minutes, so a part minute rounds up.
        pass(Duration.ofSeconds(1), 62);
        assertEquals("剩余29分钟 当前手法：拍法", text(screen.mTvRemainTime) + " " + text(screen.mTvTechnique));
        // The wave image follows the current technique.
        assertEquals(R.drawable.ic_pafa, shadowOf(screen.mImgCurrentWave.getDrawable()).getCreatedFromResId());
        TreatingEvent last = ticks.get(ticks.size() - 1);
        // The event carries the remaining minutes, the product and the remaining milliseconds from
        // whole elapsed seconds, e.g. 1738 s left gives 1738000.
        assertEquals("29 guan " + (1800 - elapsed()) * 1000, last.getRemainTime() + " " + last.getProductType() + " " + last.getMillions());
        // At least one tick for each simulated second.
        assertTrue(ticks.size() >= 62);
    }

    @Test
    public void strengthGoesUpAndDownByTapOrHold() {
        TreatActivity screen = open("uuid-201", 0);
        // Up, up, down leaves strength 1, and the same value is written to the device's fff2.
        tapAndSettle(screen.mBtnAddStrength);
        tapAndSettle(screen.mBtnAddStrength);
        tapAndSettle(screen.mBtnReduceStrength);
        assertEquals("1 1", text(screen.mTvStrength) + " " + device.value("fff2")[0]);
        // The dial pointer moves 1.8 per strength step.
        assertEquals(1.8f, screen.pointerToAngle, 0);
        long down = SystemClock.uptimeMillis(); // held: a step at the long press, then one every 200 ms until released
        screen.mBtnAddStrength.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Reaching the long-press timeout gives one step, and four 200 ms steps give four more, so
        // held is at least 1 + 1 + 4 = 6.
        pass(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()), 1);
        pass(Duration.ofMillis(200), 4);
        // The release reuses the down time, so it ends the same gesture.
        screen.mBtnAddStrength.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
        int held = Integer.parseInt(text(screen.mTvStrength));
        pass(Duration.ofMillis(200), 5); // released: no more steps
        assertEquals(held + " " + held, text(screen.mTvStrength) + " " + device.value("fff2")[0]);
        // For example, strength 6 puts the pointer at 10.8.
        assertEquals(held * 1.8f, screen.pointerToAngle, 0.01);
        assertTrue(held >= 6);
    }

    @Test
    public void stopAsksThenStopsTheDeviceUploadsTheRecordAndOpensTheMainScreen() {
        TreatActivity screen = open("uuid-201", 0);
        // Strength 1, so the uploaded record carries it.
        tapAndSettle(screen.mBtnAddStrength);
        pass(Duration.ofSeconds(1), 65);
        tapAndSettle(screen.findViewById(R.id.treat_stop_btn));
        // The stop button only asks; nothing is sent to the device until the choice is confirmed.
        TipOnlyDialog dialog = shown(TipOnlyDialog.class).get(0);
        assertEquals("确定要停止本次理疗吗？ 停止理疗", text(dialog.mTvTipContent) + " " + text(dialog.mBtnDialogTipConfirm));
        // Read before confirming; this is the duration the record must carry.
        int seconds = elapsed();
        tapAndSettle(dialog.mBtnDialogTipConfirm);
        // fff5 reads 0 once the plan is stopped, where a running plan reads 1 in the other tests.
        assertEquals(0, device.value("fff5")[0]);
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen gets the reason the session ended, with cancelRecovery set.
        assertEquals("stop true", main.getStringExtra("massStopReason") + " " + main.getBooleanExtra("cancelRecovery", false));
        assertTrue(screen.isFinishing());
        // Waits until the stored last record is empty, which the test uses as the sign that the
        // upload is done.
        until(() -> store.getLastTreatRecord().isEmpty());
        // Duration equals the elapsed seconds at confirmation, strength 1, plan 0 with 1800 plan
        // seconds.
        assertEquals(seconds + " 1 0/1800 240501 01", records());
    }

    /** The title of the newest one-button tip. */
    private static String tip() {
        List<TipOnlyBtnDialog> tips = shown(TipOnlyBtnDialog.class);
        return text(tips.get(tips.size() - 1).mTvTipTitle);
    }

    @Test
    public void theDeviceOrTheLinkEndingTheSessionShowsWhyOnTheMainScreen() {
        List<String> seen = new ArrayList<>();
        // Three endings from the device side, then simply letting the 30-minute plan run out.
        List<Runnable> ends = List.of(() -> device.shutDown(), () -> device.shortCircuit(), () -> device.loseLink(),
                () -> pass(Duration.ofMinutes(30), 1));
        for (Runnable end : ends) {
            // A new session and a new device for each ending.
            TreatActivity screen = open("uuid-201", 0);
            end.run();
            settle();
            Intent main = started();
            // The main screen must be created from that intent before it shows the reason as a
            // tip.
            Robolectric.buildActivity(MainActivity.class, main).setup();
            seen.add(main.getStringExtra("massStopReason") + " " + screen.isFinishing() + " " + tip());
        }
        String lost = "true 蓝牙连接已断开，请检查设备后重新连接";
        // shut_down and disconnect both show the disconnect title; the plan running out reports
        // complete.
        assertEquals(List.of("shut_down " + lost, "short_circuit true 短路保护", "disconnect " + lost, "complete true 理疗结束"), seen);
    }

    @Test
    public void inTheBackgroundTheEndReachesTheMainScreenAsAnEvent() {
        TreatActivity screen = open("uuid-201", 0);
        // Back leaves the treatment running and starts the main screen.
        screen.onBackPressed();
        Robolectric.buildActivity(MainActivity.class, started()).setup();
        // A process with cached importance makes the app look as if it is in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 0, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        device.shutDown();
        settle();
        // Nothing new is started: the screen finishes, and the main screen that is already open
        // shows the tip.
        assertEquals(null, started());
        assertTrue(screen.isFinishing());
        assertEquals("蓝牙连接已断开，请检查设备后重新连接", tip());
    }

    @Test
    public void theEffectPageOpensAndBackLeavesTheTreatmentRunning() {
        TreatActivity screen = open("uuid-201", 0);
        // Opens the effect page through an activity with loadChannel "effect".
        tapAndSettle(screen.findViewById(R.id.treat_effect_layout));
        assertEquals("effect", started().getStringExtra("loadChannel"));
        screen.onBackPressed();
        Intent main = started();
        // Back on the user's own session starts the main screen with cancelRecovery true, unlike
        // back on another user's device.
        assertEquals(MainActivity.class.getName() + " true", main.getComponent().getClassName() + " " + main.getBooleanExtra("cancelRecovery", false));
        // Sixty-one seconds later the plan still runs: 29 minutes remain and fff5 is still 1.
        pass(Duration.ofSeconds(1), 61);
        assertFalse(screen.isFinishing());
        assertEquals("剩余29分钟 1", text(screen.mTvRemainTime) + " " + device.value("fff5")[0]);
    }

    @Test
    public void loggingOutOrDeletingTheAccountStopsTheTreatment() {
        TreatActivity screen = open("uuid-201", 0);
        screen.onBackPressed();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, started()).setup().get();
        // Logging out while a treatment runs asks through InterruptTreatDialog; confirming stops
        // the device and finishes the screen.
        tapAndSettle(home.findViewById(R.id.more_loginOut));
        tapAndSettle(shown(InterruptTreatDialog.class).get(0).findViewById(com.dravovo.base.R.id.it_btn_confirm));
        assertEquals(0, device.value("fff5")[0]);
        assertTrue(screen.isFinishing());

        // A second account, given the same user id so the next session is again its own.
        token = logIn("13800000299");
        store.setString("USER_UUID", "uuid-201");
        TreatActivity again = open("uuid-201", 0);
        // Account deletion: the code sent to this phone is read from the server and typed box by
        // box.
        ARouter.getInstance().build("/mine/LogoutCodeActivity").navigation();
        LogoutCodeActivity deletion = Robolectric.buildActivity(LogoutCodeActivity.class, started()).setup().get();
        // Waits for the deletion screen to load the user id before the code is read.
        until(() -> deletion.uuid != null);
        String code = server.lastCode("13800000299");
        for (int i = 0; i < code.length(); i++) {
            ((EditText) deletion.etVerify.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        pass(Duration.ofSeconds(1), 1);
        tapAndSettle(deletion.mLogoutBtn);
        // Confirming deletion stops the device and finishes the session screen, as logout does.
        tapAndSettle(deletion.tipDialog.mBtnDialogTipConfirm);
        assertEquals(0, device.value("fff5")[0]);
        assertTrue(again.isFinishing());
    }

    @Test
    public void largerTextSwapsTheScreensSizeVariant() {
        TreatActivity screen = open("uuid-201", 0);
        screen.onBackPressed();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, started()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The larger-text switch on the main screen reaches the session screen that is still open,
        // which hides its normal view and shows the large one.
        tapAndSettle(home.findViewById(R.id.main_larger_layout));
        assertEquals(View.GONE, screen.mSvTreat.getVisibility());
        assertEquals(View.VISIBLE, screen.mSvTreatLarger.getVisibility());
        assertEquals("模式一", text(screen.mTvModelLarger));
    }

    @Test
    public void aRecordLeftFromAnEarlierSessionIsUploadedWhenTheAppNextStartsThenCleared() {
        open("uuid-201", 0);
        pass(Duration.ofSeconds(1), 30);
        int seconds = elapsed();
        controller.destroy(); // the app closes while the device treats on
        settle();
        // Calling onCreate again stands for the next app start, which uploads the record left in
        // storage.
        app.onCreate();
        until(() -> store.getLastTreatRecord().isEmpty());
        // Strength 0 this time, since it was never raised.
        assertEquals(seconds + " 0 0/1800 240501 01", records());
    }

    @Test
    public void theServiceNotificationBringsTheAppBackOrOpensTheRunningTreatment() throws Exception {
        open("uuid-201", 0);
        // Right after the session opens, the notification brings back the main screen.
        shadowOf(BluetoothLeService.instance).getLastForegroundNotification().contentIntent.send();
        settle();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        BleServiceManager.InstanceHolder.manager.startService(app); // as the main screen does when it recovers a running treatment
        Robolectric.buildService(BluetoothLeService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(BluetoothLeService.instance).getLastForegroundNotification().contentIntent.send();
        settle();
        // After the service is started again, the notification opens the treatment screen for the
        // product and address.
        Intent treat = started();
        assertEquals(TreatActivity.class.getName() + " guan " + ADDRESS, treat.getComponent().getClassName() + " "
                + treat.getStringExtra("productName") + " " + treat.getStringExtra("deviceAddress"));
    }

    @Test
    public void onAnotherUsersDeviceStrengthAndStopAreRefusedAndBackLeavesItRunning() {
        // The owner uuid-other differs from USER_UUID, and statusControl is 1.
        TreatActivity screen = open("uuid-other", 1);
        tapAndSettle(screen.mBtnAddStrength);
        tapAndSettle(screen.findViewById(R.id.treat_stop_btn));
        List<String> tips = shown(TipDialog.class).stream().map(d -> text(d.mTvTipContent)).collect(Collectors.toList());
        // The strength tap and the stop tap are both refused with the same tip.
        assertEquals(List.of("设备正在被其他用户使用", "设备正在被其他用户使用"), tips);
        // Strength on the device stays 0, and no stop confirmation appears.
        assertEquals("0 0", device.value("fff2")[0] + " " + shown(TipOnlyDialog.class).size());
        screen.onBackPressed();
        Intent main = started();
        // cancelRecovery stays false, and the screen finishes while the device keeps running with
        // fff5 still 1.
        assertFalse(main.getBooleanExtra("cancelRecovery", false));
        assertTrue(screen.isFinishing());
        assertEquals(1, device.value("fff5")[0]);
    }

    @Test
    public void aLowBatteryIsToldAtMostOnceInTenMinutes() {
        TreatActivity screen = open("uuid-201", 0);
        byte[] battery = device.value("fff1"); // the battery runs down to 2800 (8 %): the screen reads it on resume
        battery[0] = (byte) 0xF0;
        battery[1] = 0x0A;
        List<Integer> tips = new ArrayList<>();
        // -1 leaves the stored time alone for the first resume; after that, the last tip is placed
        // 9 and then 10 minutes back.
        for (int minutesAgo : new int[]{-1, 9, 10}) {
            // the last tip's time is wall-clock time, which Robolectric does not move: it is set back instead
            if (minutesAgo >= 0) store.setLong("LAST_LOW_POWER_TIMEguan", System.currentTimeMillis() - minutesAgo * 60_000L);
            // Pausing and resuming makes the screen read the battery again.
            controller.pause().resume();
            settle();
            // Counts every matching tip shown so far, so the list is cumulative.
            tips.add((int) shown(TipOnlyBtnDialog.class).stream().filter(d -> text(d.mTvTipTitle).equals("设备电量低，请及时充电")).count());
        }
        // Battery reads 8%; 9 minutes after a tip no new one appears, and 10 minutes after one
        // does, giving 1, 1, 2.
        assertEquals("8% [1, 1, 2]", text(screen.mTvDeviceBattery) + " " + tips);
    }

    @Test
    public void aReconnectedSessionGoesOnWithTheStoredRecordAndUploadsItAtTheEnd() {
        List<String> uploaded = new ArrayList<>();
        // Once on the user's own device under another name and once on another user's device, both
        // opened with statusControl 1.
        for (String[] run : new String[][]{{"JJQ0101050001", "uuid-201"}, {"TBJK0101050001", "uuid-other"}}) {
            CourseRecordInfo record = new CourseRecordInfo(); // what the session before the reconnect stored
            record.setID("rec-1");
            record.setCreateTime(System.currentTimeMillis());
            record.setPlanTime(30);
            store.setString("LAST_TREAT_RECORD", new Gson().toJson(record));
            open(run[0], run[1], 1);
            pass(Duration.ofSeconds(1), 30);
            // Seconds the device ran in this run: the duration its upload must carry.
            uploaded.add(String.valueOf(elapsed()));
            device.shutDown();
            settle();
            // Shutting the device down ends the session, and the next run starts only after the
            // stored record is empty.
            until(() -> store.getLastTreatRecord().isEmpty());
        }
        // Removing each row's text from its first space to the next comma leaves only durations,
        // e.g. "31 0 0/1800 240501 01,31 ..." becomes "31,31"; they must match the runs in the
        // order the server lists them.
        assertEquals(uploaded, List.of(records().replaceAll(" [^,]*", "").split(",")));
    }
}
