package com.dravovo.painreliever.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.dravovo.common.data.bean.LastDevice;
import com.dravovo.mass.module.treat.TreatActivity;
import com.dravovo.mass.view.dialog.RecoveryFailedDialog;
import com.dravovo.mass.view.dialog.RecoveryTreatDialog;
import com.dravovo.painreliever.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ble.table.TreatmentTables;
import app.treatment.codec.PlanCodec;

/** The app starts again while the last treatment's time has not run out: it reconnects to the device. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryTest extends BleMainTest {

    /** What the start of a treatment saved, started minutes ago. */
    private static void lastDevice(String address, long minutesAgo) {
        LastDevice last = new LastDevice();
        last.setBleAddress(address);
        last.setProductName("guan");
        // With 15 minutes of treatment, 5 minutes ago leaves 10 to run, so the app resumes; 16
        // minutes ago is past the end.
        last.setStartMassTime(System.currentTimeMillis() - minutesAgo * 60_000);
        last.setTreatmentTime(15);
        last.setMassPlan(PlanCodec.toJsonString(TreatmentTables.extendedTable));
        settings().setString("LAST_DEVICE", new Gson().toJson(last));
        // The key joins LAST_BLE_NAME with the product name guan set above.
        settings().setString("LAST_BLE_NAMEguan", NAME);
    }

    @Before
    public void user() {
        // The same user id that runFor gives the device and that the treatment intent must carry.
        settings().setString("USER_UUID", "user-1");
    }

    /** The app reopens: it starts the service, and a second later reconnects. */
    private MainActivity restart() {
        MainActivity main = openMain();
        runStartedService();
        idleFor(1000);
        return main;
    }

    @Test
    public void aDeviceStillTreatingReopensTheTreatment() {
        // The device already holds status 1 and counts down the same table the saved plan encodes.
        device.runFor("user-1", TreatmentTables.extendedTable);
        lastDevice(ADDRESS, 5);
        restart();
        // The recovery dialog is up once restart returns; the treatment screen only follows after
        // more idling.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RecoveryTreatDialog);
        idleFor(800);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent treat = started();
        assertEquals(TreatActivity.class.getName(), treat.getComponent().getClassName());
        assertEquals(ADDRESS, treat.getStringExtra("deviceAddress"));
        assertEquals(1, treat.getIntExtra("statusControl", -1));
        assertEquals("user-1", treat.getStringExtra("deviceUserId"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(settings().isProductMassDoingFor("guan"));
        device.loseLink(); // the treatment screen's to tell: recovery is over
        idleFor(100);
        assertFalse(ShadowDialog.getLatestDialog() instanceof RecoveryFailedDialog);
    }

    @Test
    public void anIdleDeviceShowsTheRecoveryFailedDialogWhoseButtonClosesIt() {
        lastDevice(ADDRESS, 5);
        restart();
        idleFor(800);
        await(() -> ShadowDialog.getLatestDialog() instanceof RecoveryFailedDialog);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        // The tap runs the main looper, so the asserts below already see the dismissal.
        tap(failed.findViewById(R.id.btn_dialog_connect_fail_reconnect));
        assertFalse(failed.isShowing());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void aDeviceOutOfReachFailsTheConnectRequestAndShowsTheRecoveryFailedDialog() {
        lastDevice("66:55:44:33:22:11", 5);
        restart();
        await(() -> {
            // At 1000 ms a pass, the 15 s limit is crossed after about 15 passes.
            idleFor(1000); // the service gives a request 15 s
            return ShadowDialog.getLatestDialog() instanceof RecoveryFailedDialog;
        });
    }

    @Test
    public void nothingIsResumedOnceTheTreatmentTimeHasRunOut() {
        // 16 minutes back is one past the 15-minute treatment time.
        lastDevice(ADDRESS, 16);
        openMain();
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
