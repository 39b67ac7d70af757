/*
 * Runs CustomExperienceActivity under Robolectric against a stub PainReliefDevice. The tests cover
 * the seven technique rows and their plus and minus buttons, the start checks for total time,
 * Bluetooth, location and permission, and the full path from scan and connect through the plan
 * write to TreatActivity. phone sets up a ready phone before each test, open reaches the screen
 * through its route, start taps the start button and builds the service the app asked for, and
 * await advances the main looper and the clock while the service works on its own threads.
 */
package com.dravovo.mass.module.custome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ServerTest.tap;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.ble.service.BluetoothLeService;
import com.dravovo.common.data.bean.LastDevice;
import com.dravovo.mass.R;
import com.dravovo.mass.module.treat.TreatActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import activity.PermissionHelper;
import prefs.SettingsStore;
import stub.device.PainReliefDevice;

/**
 * The 1000dp height keeps all seven rows laid out. The list only creates child views for rows on
 * screen, and row(i) reads them with getChildAt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CustomExperienceActivityTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    private PainReliefDevice device;

    /** A phone with Bluetooth LE on, location on and granted, and the device in reach. */
    @Before
    public void phone() {
        Application app = RuntimeEnvironment.getApplication();
        // The LE feature and an enabled adapter let the first start checks pass. Tests that need
        // one of them off turn it off themselves.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The TBJK name is one the scan accepts, and its address is the one the tests expect in
        // the TreatActivity intent and in LAST_DEVICE.
        device = new PainReliefDevice("TBJK0101050001", ADDRESS);
    }

    /** The service and its static state live as long as the process, which a device ends and this JVM does not. */
    @After
    public void endService() {
        // Calls onDestroy directly, because no system is here to stop the service between tests.
        if (BluetoothLeService.instance != null) BluetoothLeService.instance.onDestroy();
    }

    /** Opened as the main screen opens it. */
    private static CustomExperienceActivity open() {
        // Under Robolectric the navigation only records the started Intent. buildActivity then
        // creates the activity from that Intent, so the route's extras arrive as they do in the
        // app, and setup carries it through to resumed.
        ARouter.getInstance().build("/mass/CustomExperienceActivity").navigation();
        return Robolectric.buildActivity(CustomExperienceActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** Runs the main looper and the clock until the condition holds; the service's queue runs on its own threads. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // Fails at i = 401, after 401 rounds of 50 ms of main-looper time (about 20 s) and 10
            // ms of real sleep (about 4 s).
            if (i > 400) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Start: the checks pass, the app starts its Bluetooth service (the system creates it) and scans. */
    private static void start(CustomExperienceActivity activity) {
        tap(activity.findViewById(R.id.custom_experience_btn));
        // Robolectric only records startService, so the service is built here from the recorded
        // Intent. The Intent is null when a check stopped the start, and then nothing is built.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null) Robolectric.buildService(BluetoothLeService.class, service).create().startCommand(0, 1);
        // Advances the clock 100 ms so that work the start posted runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String toast() {
        // The toast uses its own view, so its text is read from tv_content_default rather than
        // from a plain toast message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content_default)).getText().toString();
    }

    private static View row(CustomExperienceActivity activity, int i) {
        return activity.mListView.getChildAt(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Each row as "title minutes". */
    private static List<String> rows(CustomExperienceActivity activity) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < activity.mListView.getChildCount(); i++) {
            rows.add(text(row(activity, i), R.id.cp_item_tv_title) + " " + text(row(activity, i), R.id.cp_item_tv_time));
        }
        return rows;
    }

    @Test
    public void listsTheSevenTechniquesWithOneMinuteEachAndTheTotal() {
        CustomExperienceActivity activity = open();
        // Seven rows at 1 minute each give the 7-minute total below.
        assertEquals(List.of("整理 1分钟", "连扣 1分钟", "拍法 1分钟", "颤法 1分钟", "连滚 1分钟", "滚法 1分钟", "拿法 1分钟"), rows(activity));
        assertEquals("7分钟", activity.tvTime.getText().toString());
    }

    @Test
    public void plusAndMinusChangeOneTechniqueAndTheTotal() {
        CustomExperienceActivity activity = open();
        tap(row(activity, 2).findViewById(R.id.cp_item_ib_reduce));
        // After the first tap the row is at 0 and its minus button is disabled, so this second tap
        // changes nothing.
        tap(row(activity, 2).findViewById(R.id.cp_item_ib_reduce));
        assertEquals("拍法 0分钟", rows(activity).get(2));
        assertFalse(row(activity, 2).findViewById(R.id.cp_item_ib_reduce).isEnabled());
        for (int i = 0; i < 6; i++) tap(row(activity, 0).findViewById(R.id.cp_item_ib_add));
        assertEquals("整理 7分钟", rows(activity).get(0));
        assertFalse(row(activity, 0).findViewById(R.id.cp_item_ib_add).isEnabled());
        // 12 = 7 − 1 (拍法 down to 0) + 6 (整理 up from 1 to 7).
        assertEquals("12分钟", activity.tvTime.getText().toString());
        // The first item keeps its minutes in the second of five values. The start test sees the
        // same layout, with 2 minutes, as the device row [7, 2, 0, 10, 0].
        assertEquals("7,7,0,10,0", activity.planItems.get(0).getmNumber());
    }

    @Test
    public void startScansConnectsWritesThePlanAndOpensTheTreatment() throws InterruptedException {
        CustomExperienceActivity activity = open();
        tap(row(activity, 2).findViewById(R.id.cp_item_ib_reduce));
        // One minute moves from 拍法 to 整理, so the total stays 7.
        tap(row(activity, 0).findViewById(R.id.cp_item_ib_add));
        start(activity);
        device.advertise();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.searchDialog.mRecyclerView;
        // The row shows the last eight characters of TBJK0101050001, 01050001, after the 镇痛仪—
        // label and followed by a tab.
        assertEquals("镇痛仪—01050001\t", text(list.getChildAt(0), R.id.tv_item_select_device_name));

        tap(list.getChildAt(0));
        // The connecting dialog is up as soon as the row is tapped, before the service has
        // connected.
        assertTrue(activity.connectingDialog.isShowing());
        await(() -> activity.tipDialog != null && activity.tipDialog.isShowing());
        // The tip replaces the connecting dialog once the connect has succeeded.
        assertFalse(activity.connectingDialog.isShowing());
        await(() -> activity.presenter.writeCount > 0); // fff5 is subscribed by the time the first row is acknowledged
        device.reportStatus(); // idle (0) again while the plan is being written: the plan is not restarted
        Application app = RuntimeEnvironment.getApplication();
        // Waits for the screen to start TreatActivity, which follows the plan write.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent treat = shadowOf(app).getNextStartedActivity();
        assertEquals(TreatActivity.class.getName(), treat.getComponent().getClassName());
        assertEquals("custom", treat.getStringExtra("productName"));
        assertEquals(ADDRESS, treat.getStringExtra("deviceAddress"));
        // The custom screen finishes itself after starting the treatment.
        assertTrue(activity.isFinishing());
        LastDevice last = new Gson().fromJson(SettingsStore.getInstance(app).prefs.getString("LAST_DEVICE", null), LastDevice.class);
        // The saved treatment time 7 is the total of the edited minutes.
        assertEquals(ADDRESS + " custom 7", last.getBleAddress() + " " + last.getProductName() + " " + last.getTreatmentTime());
        // Polled rather than checked at once, because the value can still change after
        // TreatActivity has started.
        await(() -> device.value("fff5")[0] == 1);
        List<String> plan = new ArrayList<>();
        for (byte[] r : device.plan()) plan.add(Arrays.toString(r));
        // The header's second value 7 is the total, as 15 is for shortTable. Six rows follow for
        // the techniques with minutes, in list order, with none for 拍法 at 0, and the closing 255
        // prints as -1.
        assertEquals(List.of("[0, 7, 0, 1, 100]", "[7, 2, 0, 10, 0]", "[3, 1, 0, 10, 0]", "[5, 1, 0, 10, 0]",
                "[8, 1, 0, 10, 0]", "[1, 1, 0, 10, 0]", "[2, 1, 0, 10, 0]", "[-1, 0, 0, 0, 0]"), plan);
    }

    @Test
    public void locationRefusedForGoodShowsTheTipThenTheAppSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // Starting with the location permissions denied makes start ask for them.
        shadowOf(app).denyPermissions(PermissionHelper.LOCATION_PERMISSIONS);
        CustomExperienceActivity activity = open();
        start(activity);
        // Confirming the explanation dialog makes the screen ask the system for both location
        // permissions.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertArrayEquals(PermissionHelper.LOCATION_PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        int denied = PackageManager.PERMISSION_DENIED;
        // Answers the request directly with both permissions denied, standing in for the user's
        // choice in the system prompt.
        activity.onRequestPermissionsResult(0, PermissionHelper.LOCATION_PERMISSIONS, new int[]{denied, denied});
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("搜索蓝牙设备需要位置权限，请在设置中开启", text(tip.getWindow().getDecorView(), R.id.tv_dialog_tip_content));
        tap(tip.findViewById(R.id.btn_dialog_tip_confirm));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // The tip's confirm opens the app's own details page in the system settings, addressed by
        // a package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + app.getPackageName(),
                settings.getAction() + " " + settings.getDataString());
    }

    @Test
    public void aFailedConnectShowsTheConnectFailedDialog() throws InterruptedException {
        CustomExperienceActivity activity = open();
        start(activity);
        // Set before advertising, so the connect attempt that follows the tap is the one the stub
        // refuses.
        device.failNextConnect();
        device.advertise();
        shadowOf(Looper.getMainLooper()).idle();
        tap(activity.searchDialog.mRecyclerView.getChildAt(0));
        await(() -> activity.connectFailedDialog != null && activity.connectFailedDialog.isShowing());
        assertFalse(activity.connectingDialog.isShowing());
        // A failed connect starts no TreatActivity.
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void startShowsTheHintForATotalOfZeroOrOverSeven() {
        CustomExperienceActivity activity = open();
        // Each of the seven rows goes from 1 to 0, so the total is 0.
        for (int i = 0; i < 7; i++) tap(row(activity, i).findViewById(R.id.cp_item_ib_reduce));
        tap(activity.findViewById(R.id.custom_experience_btn));
        assertEquals("理疗总时长不能少于1分钟", toast());
        for (int i = 0; i < 7; i++) tap(row(activity, 0).findViewById(R.id.cp_item_ib_add));
        // 整理 is back at 7 after seven taps, and one more minute on 连扣 makes the total 8, over the
        // limit of 7.
        tap(row(activity, 1).findViewById(R.id.cp_item_ib_add));
        tap(activity.findViewById(R.id.custom_experience_btn));
        assertEquals("理疗总时长不能超过7分钟", toast());
        // Neither hint led to a scan, so the search dialog was never created.
        assertNull(activity.searchDialog);
    }

    @Test
    public void startAsksToTurnOnBluetoothThenTheLocationService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        CustomExperienceActivity activity = open();
        tap(activity.findViewById(R.id.custom_experience_btn));
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // With Bluetooth off, start asks the system to enable it under request code 521.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE + " 521", asked.intent.getAction() + " " + asked.requestCode);

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        tap(activity.findViewById(R.id.custom_experience_btn));
        // With Bluetooth on but location services off, the next check shows this tip.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("请打开手机定位服务，以便搜索附近的蓝牙设备", text(tip.getWindow().getDecorView(), R.id.tv_dialog_tip_content));
        tap(tip.findViewById(R.id.btn_dialog_tip_confirm));
        asked = shadowOf(activity).getNextStartedActivityForResult();
        // Confirming the tip opens the location source settings under request code 522.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS + " 522", asked.intent.getAction() + " " + asked.requestCode);
        // Neither check let the start go on to a scan.
        assertNull(activity.searchDialog);
    }
}
