/*
 * Runs the main screen's start flow against a simulated Bluetooth device. The user picks a mode
 * and duration and the service scans; after the found device is tapped, the app connects, writes
 * the treatment plan, starts the device and opens the treatment screen. Other tests cover a failed
 * connect, refused location permission, switching mode mid-treatment, reopening a running
 * treatment, a device busy for another user, an empty scan and the checks made before scanning.
 * Time moves only through the looper clock, so each idleFor is what lets posted work, the scan
 * timeout and the posted connect run.
 */
package com.dravovo.painreliever.module.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.dravovo.base.view.TipOnlyBtnDialog;
import com.dravovo.base.view.TipOnlyDialog;
import com.dravovo.common.data.bean.CourseRecordInfo;
import com.dravovo.common.data.bean.LastDevice;
import com.dravovo.mass.module.treat.TreatActivity;
import com.dravovo.mass.view.dialog.ConnectSuccessDialog;
import com.dravovo.mass.view.dialog.SearchDeviceDialog;
import com.dravovo.painreliever.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ble.table.TreatmentTables;
import app.treatment.dialog.PermissionTipsDialog;

@RunWith(RobolectricTestRunner.class)
public class BleStartTest extends BleMainTest {

    @Test
    public void modeTwoThirtyMinutesScansConnectsWritesThePlanStartsTheDeviceAndOpensTheTreatment() {
        MainActivity main = openMain();
        pickAndStart(main, R.id.select_mode_two_layout, R.id.select_mode_thirty_rb);
        // The service has to be run from the intent the app queued before the scan can begin.
        runStartedService();
        SearchDeviceDialog search = main.mSearchDeviceDialog;
        idleFor(100);
        assertEquals(View.VISIBLE, search.mLlSearchLoading.getVisibility());
        device.advertise();
        idleFor(100);
        assertEquals(1, search.devices.size());
        // The refresh control stays hidden while scanning; 5000 ms more ends the scan and shows
        // it.
        assertEquals(View.GONE, search.mSlSearchRefresh.getVisibility());
        idleFor(5000);
        assertEquals(View.VISIBLE, search.mSlSearchRefresh.getVisibility());

        tap(search.mRecyclerView.getChildAt(0));
        assertTrue(main.mConnectingDialog.isShowing());
        idleFor(800);
        // A writeIndex above zero shows plan writing has begun, so the status report below lands
        // in the middle of it.
        await(() -> main.presenter.writeIndex > 0);
        device.reportStatus(); // idle (0) again while the plan is being written: the plan is not restarted
        // Byte 0 of characteristic fff5 reads 1 once the app has started the device.
        await(() -> device.value("fff5")[0] == 1);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ConnectSuccessDialog));
        // The first and eighth plan rows written for mode two at thirty minutes are compared to
        // fixed bytes.
        assertArrayEquals(new byte[]{0, 15, 0, 2, 17}, device.plan().get(0));
        assertArrayEquals(new byte[]{-1, 0, 0, 0, 0}, device.plan().get(7));
        Intent treat = started();
        assertEquals(TreatActivity.class.getName(), treat.getComponent().getClassName());
        assertEquals("guan", treat.getStringExtra("productName"));
        assertEquals(ADDRESS, treat.getStringExtra("deviceAddress"));
        // statusControl is 0 here, where the app wrote the plan itself. It is 1 in the test where
        // the device was already running for another user.
        assertEquals(0, treat.getIntExtra("statusControl", -1));
        // The saved last device keeps the address and the thirty minutes picked in the popup.
        LastDevice last = new Gson().fromJson(settings().prefs.getString("LAST_DEVICE", ""), LastDevice.class);
        assertEquals(ADDRESS, last.getBleAddress());
        assertEquals(30, last.getTreatmentTime());
    }

    @Test
    public void aFailedConnectShowsTheConnectFailedDialogWhoseReconnectButtonClosesIt() {
        // The device refuses only the next connect, so the first attempt fails.
        device.failNextConnect();
        MainActivity main = openMain();
        pickAndStart(main, R.id.select_mode_one_layout, R.id.select_mode_fifteen_rb);
        tapFoundDevice(main);
        await(() -> main.mConnectFailedDialog != null);
        assertTrue(main.mConnectFailedDialog.isShowing());
        assertFalse(main.mConnectingDialog.isShowing());
        tap(main.mConnectFailedDialog.findViewById(R.id.btn_dialog_connect_fail_reconnect));
        assertFalse(main.mConnectFailedDialog.isShowing());
    }

    @Test
    public void locationPermissionRefusedForGoodShowsTheTipThenTheAppSettings() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = openMain();
        pickAndStart(main, R.id.select_mode_one_layout, R.id.select_mode_fifteen_rb);
        // The first dialog is a tip shown before the system request; its confirm button triggers
        // the request for both location permissions.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the request but does not answer it, so the test delivers a refusal
        // of both permissions itself.
        main.onRequestPermissionsResult(0, shadowOf(main).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        TipOnlyDialog tip = (TipOnlyDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.permission_open_location), tip.mTvTipContent.getText().toString());
        tap(tip.findViewById(R.id.btn_dialog_tip_confirm));
        Intent settings = started();
        // The tip's button opens this app's detail page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void switchingModeWhileTreatingStopsAndUploadsTheRunningOneThenStartsAgain() {
        MainActivity main = openMain();
        pickAndStart(main, R.id.select_mode_one_layout, R.id.select_mode_fifteen_rb);
        tapFoundDevice(main);
        await(() -> device.value("fff5")[0] == 1);
        // A stored record of the running treatment gives the switch something to upload.
        CourseRecordInfo record = new CourseRecordInfo();
        record.setMassTime(60);
        record.setPlanIdx(16);
        settings().setString("LAST_TREAT_RECORD", new Gson().toJson(record));

        MainActivity again = openMain();
        pickAndStart(again, R.id.select_mode_two_layout, R.id.select_mode_fifteen_rb);
        TipOnlyBtnDialog tip = (TipOnlyBtnDialog) ShadowDialog.getLatestDialog();
        // The title names the running mode, mode one here, formatted into the switch tip.
        assertEquals(String.format(again.getString(R.string.switch_mode_tip), "模式一"), tip.mTvTipTitle.getText().toString());
        tap(tip.mBtn);
        // After the switch, the device reads 0 and the saved record is empty; the test takes that
        // as the run being stopped and uploaded.
        await(() -> device.value("fff5")[0] == 0 && settings().getLastTreatRecord().isEmpty());
        assertFalse(settings().isProductMassDoing());
        // Half a second later, the scan dialog for the new mode is open.
        idleFor(500);
        assertTrue(again.mSearchDeviceDialog.isShowing());
    }

    @Test
    public void theMainPanelReopensTheRunningTreatmentWithItsDeviceAddress() {
        MainActivity main = openMain();
        pickAndStart(main, R.id.select_mode_one_layout, R.id.select_mode_fifteen_rb);
        tapFoundDevice(main);
        await(() -> device.value("fff5")[0] == 1);
        // Drains the treatment screen started by the first flow, so the next read gets the one the
        // panel tap starts.
        started();

        MainActivity again = openMain();
        tap(again.findViewById(R.id.main_treating_layout));
        Intent treat = started();
        assertEquals(TreatActivity.class.getName(), treat.getComponent().getClassName());
        assertEquals(ADDRESS, treat.getStringExtra("deviceAddress"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void aDeviceTreatingForAnotherUserOpensTheTreatmentWithoutWritingThePlan() {
        // The device already runs the standard table for another user id before the app connects.
        device.runFor("another-user", TreatmentTables.standardTable);
        MainActivity main = openMain();
        pickAndStart(main, R.id.select_mode_one_layout, R.id.select_mode_fifteen_rb);
        tapFoundDevice(main);
        // Peeking waits for an activity without taking it off the queue, so started() below still
        // gets it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent treat = started();
        assertEquals(1, treat.getIntExtra("statusControl", -1));
        assertEquals("another-user", treat.getStringExtra("deviceUserId"));
        // The device still holds the standard table's row count, so the app wrote no plan of its
        // own.
        assertEquals(TreatmentTables.standardTable.length, device.plan().size());
    }

    @Test
    public void aScanThatFindsNothingShowsNoneFoundAndRetryScansAgain() {
        MainActivity main = openMain();
        pickAndStart(main, R.id.select_mode_one_layout, R.id.select_mode_fifteen_rb);
        runStartedService();
        SearchDeviceDialog search = main.mSearchDeviceDialog;
        // 5100 ms passes the 5000 ms scan window with nothing advertised.
        idleFor(5100);
        assertEquals(View.VISIBLE, search.mLlNoDevice.getVisibility());
        // Retry starts a new scan, which finds the device once it advertises.
        tap(search.findViewById(R.id.btn_dialog_search_device_retry));
        idleFor(100);
        assertEquals(View.VISIBLE, search.mLlSearchLoading.getVisibility());
        device.advertise();
        idleFor(100);
        assertEquals(1, search.devices.size());
    }

    /** Bluetooth off asks to turn it on (521); location service off shows its tip, whose button opens the settings (522); permission missing shows the tips dialog. */
    @Test
    public void theChecksBeforeTheScanAskForWhatIsMissing() {
        MainActivity main = openMain();
        // Bluetooth is turned off after the screen opens, so only the start flow sees it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        pickAndStart(main, R.id.select_mode_one_layout, R.id.select_mode_fifteen_rb);
        assertEquals(521, shadowOf(main).getNextStartedActivityForResult().requestCode);

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        pickAndStart(main, R.id.select_mode_one_layout, R.id.select_mode_fifteen_rb);
        TipOnlyDialog tip = (TipOnlyDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.location_enable_tip), tip.mTvTipContent.getText().toString());
        tap(tip.findViewById(R.id.btn_dialog_tip_confirm));
        assertEquals(522, shadowOf(main).getNextStartedActivityForResult().requestCode);

        // Denying fine location alone is enough to stop the flow at the permission tips dialog.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        pickAndStart(main, R.id.select_mode_one_layout, R.id.select_mode_fifteen_rb);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionTipsDialog);
        // No service intent was queued at all, so none of the three blocked starts reached the
        // scan.
        assertTrue(shadowOf(app).getNextStartedService() == null);
    }
}
