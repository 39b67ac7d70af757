package com.dravovo.painreliever.module.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.dravovo.ble.service.BluetoothLeService;
import com.dravovo.painreliever.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import prefs.SettingsStore;
import stub.device.PainReliefDevice;
import testsupport.ServerTest;

/**
 * The main screen's Bluetooth jobs: a logged-in user on a phone with Bluetooth, location permission and location
 * service on (each test turns off what it needs off), and the device stand-in in reach.
 */
public abstract class BleMainTest extends ServerTest {
    protected static final String NAME = "TBJK0101050001", ADDRESS = "00:11:22:33:44:55";
    protected final Application app = RuntimeEnvironment.getApplication();
    protected PainReliefDevice device;
    protected ServiceController<BluetoothLeService> service;

    @Before
    public void phone() {
        logIn("13812345678");
        settings().setBoolean("SHOW_PP_DIALOG2", false);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        device = new PainReliefDevice(NAME, ADDRESS);
    }

    @After
    public void stopService() {
        if (service != null) service.destroy();
    }

    /** The service the app asked Android to start, started as Android does. */
    protected void runStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(BluetoothLeService.class, intent).create().startCommand(0, 1);
    }

    /** On the main screen: Start, a mode, a duration, then the popup's start button. */
    protected static void pickAndStart(MainActivity main, int mode, int minutes) {
        tap(main.findViewById(R.id.main_start_treat_iv));
        View popup = main.mModePopupWindow.getContentView();
        tap(popup.findViewById(mode));
        tap(popup.findViewById(minutes));
        tap(popup.findViewById(R.id.select_mode_start_treat_btn));
    }

    /** The scan finds the device; the user taps it; the connect the app posts runs. */
    protected void tapFoundDevice(MainActivity main) {
        if (service == null) runStartedService();
        idleFor(100);
        device.advertise();
        idleFor(100);
        tap(main.mSearchDeviceDialog.mRecyclerView.getChildAt(0));
        idleFor(800);
    }

    protected static MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Lets Robolectric's clock run: delayed posts, the scan's end, the device's countdown. */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static Intent started() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static SettingsStore settings() {
        return SettingsStore.getInstance(RuntimeEnvironment.getApplication());
    }
}
