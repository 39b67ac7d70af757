/*
 * Exercises the main screen without Bluetooth. It covers the launcher start with its one-time
 * privacy consent, a running treatment's countdown, and the stop reasons sent back from the
 * treatment screen. It also covers the last three records from the server helper, the drawer and
 * its links, version checks with download and install, logout with and without a running
 * treatment, larger text, the custom experience entry and pressing back twice to exit. State is
 * written straight into SettingsStore before a screen opens. Dialogs and toasts are read from
 * Robolectric's shadows, and started activities are taken one at a time from the application's
 * queue.
 */
package com.dravovo.painreliever.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.base.view.CheckUpdateDialog;
import com.dravovo.base.view.DownloadApkDialog;
import com.dravovo.base.view.TipOnlyBtnDialog;
import com.dravovo.base.view.TipOnlyDialog;
import com.dravovo.base.view.UpdateNotifyDialog;
import com.dravovo.common.bean.UpdateVersionInfo;
import com.dravovo.mass.event.FinishMainEvent;
import com.dravovo.mass.event.TreatingEvent;
import com.dravovo.mass.view.dialog.TipNoBtnDialog;
import com.dravovo.painreliever.R;
import com.dravovo.painreliever.module.view.PrivacyPermissionDialog;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.core.common.event.InterruptTreatEvent;
import app.main.listener.ApkDownloadTask;
import app.main.listener.UpdateCheckCallback;
import app.treatment.dialog.InterruptTreatDialog;
import model.TextHolder;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.Okio;
import okio.Source;
import okio.Timeout;
import prefs.SettingsStore;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SettingsStore settings() {
        return SettingsStore.getInstance(app());
    }

    /** Opened as Android opens the launcher. */
    private static MainActivity open() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Opened as the treatment screen returns to it when a treatment stops, through its route. */
    private static MainActivity route(String productName, String massStopReason) {
        // cancelRecovery, productName and massStopReason ride on the route; the intent the route
        // starts is taken back from the queue and used to build the screen.
        ARouter.getInstance().build("/app/MainActivity").withBoolean("cancelRecovery", true)
                .withString("productName", productName).withString("massStopReason", massStopReason).navigation();
        return Robolectric.buildActivity(MainActivity.class, started()).setup().get();
    }

    /** A tap; the main looper then runs what it posted (ButterKnife re-enables clicks there). */
    /** A tap after AppUtils.isFastClick's interval, which it measures on the wall clock. */
    private static void guardedTap(View view) throws InterruptedException {
        // The real thread has to sleep, because advancing the looper clock would not move the wall
        // clock the guard reads.
        Thread.sleep(500);
        tap(view);
    }

    /** The frames a device draws: a drawer slides on them. */
    private static void frames(MainActivity activity) {
        // A 1x1 canvas is enough to make the decor view draw. Forty frames of 16 ms move the clock
        // 640 ms, with a draw after each step for the drawer to slide on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static Intent started() {
        // Each call removes the activity it returns, so calls have to follow the order in which
        // activities were started.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static String startedClass() {
        return started().getComponent().getClassName();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // The app's toasts use a custom view, so the text is read from its tv_content_default
        // view; null means no toast has been shown yet.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_content_default)).getText().toString();
    }

    private static String digits(MainActivity a) {
        // Joins minutes tens, minutes units, seconds tens and seconds units into an MM:SS string
        // such as 02:03.
        return "" + a.mTreatingRemainMinute2.getText() + a.mTreatingRemainMinute1.getText() + ":"
                + a.mTreatingRemainSecond2.getText() + a.mTreatingRemainSecond1.getText();
    }

    private static void treating(String product) {
        // Marks the product as being treated, stores its last Bluetooth address and records it as
        // the last product.
        settings().setProductMassDoing(product);
        settings().setLastBleAddress(product, "00:11:22:33:44:55");
        settings().setString("LAST_PRODUCT", product);
    }

    @Test
    public void startsAsTheLauncherAndAsksForPrivacyConsentOnce() {
        MainActivity activity = open();
        // With nothing being treated, the panel shows its empty text and a dash in place of the
        // digits.
        assertEquals("暂无理疗中的设备", activity.mTreatNoDevice.getText().toString());
        assertEquals("-", activity.mTreatingRemainMinute1.getText().toString());
        PrivacyPermissionDialog consent = (PrivacyPermissionDialog) dialog();
        tap(consent.mBtnDialogTipConfirm);
        assertFalse(consent.isShowing());
        // Confirming records that consent dialog 2 no longer needs showing.
        assertFalse(settings().isShowPpDialog(2));

        // Clearing the shadow's dialog record makes a null latest dialog mean that the second
        // screen showed none.
        ShadowDialog.reset();
        open();
        assertNull(dialog());
    }

    @Test
    public void showsTheRunningTreatmentsCountdownUntilTheMainScreenIsFinished() {
        treating("guan");
        settings().setLastUsedMode("guan", "模式一");
        settings().setString("LAST_DEVICE_NAME", "TBJK0101050001");
        settings().setInt("TERAT_FULL_TIME", 20);
        // The stored remaining time of 125 000 ms seeds the countdown that the screen shows on
        // open.
        settings().setLong("LAST_REMAIN_MILLIONS", 125_000L);
        MainActivity activity = open();
        assertEquals("模式一", activity.mTreatingMode.getText().toString());
        assertTrue(activity.mTreatingDevice.getText().toString().contains("TBJK0101050001"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("02:03", digits(activity));

        // A treating event carrying 600 000 ms replaces the countdown, so one second later the
        // minutes read 09.
        EventBus.getDefault().post(new TreatingEvent(10, 0, 600_000L, "guan"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(digits(activity).startsWith("09:5"));

        EventBus.getDefault().post(new FinishMainEvent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tellsWhyATreatmentStopped() {
        MainActivity activity = route("guan", "short_circuit");
        assertEquals(activity.getString(R.string.short_circuit_tip_title), ((TipOnlyBtnDialog) dialog()).mTvTipTitle.getText().toString());
        Map<String, Integer> titles = new HashMap<>();
        titles.put("complete", R.string.treat_finish);
        titles.put("stop", R.string.treat_finish);
        titles.put("shut_down", R.string.ble_disconnect_tip);
        titles.put("disconnect", R.string.ble_disconnect_tip);
        // A non-empty saved last device lets the final check show that handling the reasons
        // empties it.
        settings().setString("LAST_DEVICE", "{}");
        // Each posted reason replaces the latest dialog. The assertion message names the reason,
        // since the map's order is not fixed.
        for (Map.Entry<String, Integer> reason : titles.entrySet()) {
            EventBus.getDefault().post(new TextHolder(reason.getKey()));
            assertEquals(reason.getKey(), activity.getString(reason.getValue()), ((TipOnlyBtnDialog) dialog()).mTvTipTitle.getText().toString());
        }
        assertEquals("", settings().prefs.getString("LAST_DEVICE", ""));
    }

    @Test
    public void showsTheLastThreeRecordsAndHidesThemOnAnError() {
        String token = logIn("13800000601");
        // Four records, one per day, with strength 31 to 34 and 905 s each; only the fourth uses
        // plan 100.
        for (int d = 1; d <= 4; d++) {
            Map<String, Object> f = new HashMap<>();
            f.put("operatingTime", "2024-08-0" + d + " 10:00:00");
            f.put("strength", 30 + d);
            f.put("duration", 905);
            f.put("planId", d == 4 ? 100 : 16);
            server.addRecord(token, f);
        }
        MainActivity activity = open();
        await(() -> activity.mRecordLayout3.getVisibility() == View.VISIBLE);
        // The newest record comes first: day 4 with strength 34. 10:00 plus 905 s ends at 10:15,
        // the duration reads 15 min 05 s, and plan 100 shows the custom label.
        assertEquals("镇痛理疗 自定义 强度：34 2024-08-04 10:00 - 10:15 时长：15分05秒", activity.tvDeviceName1.getText() + " "
                + activity.tvMode1.getText() + " " + activity.tvStrength1.getText() + " " + activity.tvTime1.getText() + " "
                + activity.tvDuration1.getText());
        // Row three holds the second day's record, whose plan 16 shows as mode one.
        assertEquals("模式一", activity.tvMode3.getText().toString());

        // Port 1 on the loopback address takes no connection, so the records request fails; the
        // real base URL is put back afterwards.
        System.setProperty("api.baseUrl", "http://127.0.0.1:1/");
        MainActivity offline = open();
        await(() -> toast() != null);
        assertEquals(View.GONE, offline.mRecordLayout1.getVisibility());
        System.setProperty("api.baseUrl", server.baseUrl());
    }

    @Test
    public void moreOpensTheDrawerWhenLoggedInAndItsLinksOpenTheirPages() {
        MainActivity activity = open();
        tap(activity.findViewById(R.id.main_more_iv));
        // While logged out, the more button opens login instead of the drawer.
        assertEquals("com.dravovo.mine.moudle.login.LoginActivity", startedClass());

        logIn("13800000602");
        tap(activity.findViewById(R.id.main_more_iv));
        frames(activity);
        assertTrue(activity.mDrawerLayout.isDrawerOpen(GravityCompat.END));
        tap(activity.findViewById(R.id.more_treat_record_layout));
        assertEquals("com.dravovo.mass.module.record.TreatRecordActivity", startedClass());
        tap(activity.findViewById(R.id.more_account_layout));
        assertEquals("com.dravovo.mine.moudle.account.SafeAccountActivity", startedClass());
        // Each page entry is paired by index with the load channel its intent must carry.
        int[] pages = {R.id.more_agree_layout, R.id.more_privacy_layout, R.id.main_principle_layout, R.id.main_guide_layout};
        String[] channels = {"userAgreement", "privacyPolicy", "principle", "guide"};
        for (int i = 0; i < pages.length; i++) {
            // Before the two main_ entries, the drawer is closed with the header's right icon and
            // given frames to slide shut.
            if (i == 2) {
                tap(activity.mBaseRightIv);
                frames(activity);
                assertFalse(activity.mDrawerLayout.isDrawerOpen(GravityCompat.END));
            }
            tap(activity.findViewById(pages[i]));
            assertEquals(channels[i], started().getStringExtra("loadChannel"));
        }
        tap(activity.findViewById(R.id.main_check_record_layout));
        assertEquals("com.dravovo.mass.module.record.TreatRecordActivity", startedClass());
        tap(activity.findViewById(R.id.more_icp_layout));
        // The filing entry opens the public filing site with a plain view intent.
        Intent web = started();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://beian.miit.gov.cn", web.getDataString());
    }

    @Test
    public void offersANewerVersionThenDownloadsAndInstallsIt() {
        logIn("13800000603");
        byte[] apk = new byte[300_000];
        // Offers a higher version with sign 1 and a 300 000-byte package; the check made on open
        // already shows the notify dialog.
        server.setNewestVersion("1.0.3.240901001", "1", "修复问题", apk);
        MainActivity activity = open();
        await(() -> dialog() instanceof UpdateNotifyDialog);

        tap(activity.findViewById(R.id.more_check_update_layout));
        await(() -> dialog() instanceof CheckUpdateDialog);
        CheckUpdateDialog offer = (CheckUpdateDialog) dialog();
        // Sign 1 leaves the cancel button visible; the forced-update test shows that sign 2 hides
        // it.
        assertEquals(View.VISIBLE, offer.mBtnDialogTipCancel.getVisibility());
        // Allowing package installs lets the finished download go straight to the install intent
        // instead of the settings page.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        tap(offer.mBtnDialogTipConfirm);
        DownloadApkDialog progress = (DownloadApkDialog) dialog();
        await(() -> !progress.isShowing());
        assertEquals("100%", progress.mTvPercentage.getText().toString());
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.dravovo.painreliever.fileprovider", install.getData().getAuthority());
        // The package is saved in the cache's version folder under a name built from the version,
        // with every byte received.
        assertEquals(apk.length, new File(activity.getCacheDir(), "version/app-1.0.3.240901001.apk").length());
    }

    @Test
    public void aDownloadOfUnknownLengthIsInstalledAndAFailedOneClosesItsDialog() {
        MainActivity activity = open();
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        (activity.mDownloadDialog = new DownloadApkDialog(activity)).show();
        // The test plays the download result into the task itself. A body of length -1 has no
        // total to measure progress against, yet it still ends in the install intent.
        new ApkDownloadTask(activity.presenter, activity, "/app.apk").onData(ResponseBody.create(null, -1, new Buffer().write(new byte[300_000])));
        await(() -> activity.mDownloadDialog == null);
        assertEquals("application/vnd.android.package-archive", started().getType());

        // A source that throws on its first read makes the download fail mid-stream.
        Source failing = new Source() {
            public long read(Buffer sink, long byteCount) throws IOException {
                throw new IOException();
            }
            public Timeout timeout() {
                return Timeout.NONE;
            }
            public void close() {
            }
        };
        (activity.mDownloadDialog = new DownloadApkDialog(activity)).show();
        new ApkDownloadTask(activity.presenter, activity, "/app.apk").onData(ResponseBody.create(null, 300_000, Okio.buffer(failing)));
        await(() -> activity.mDownloadDialog == null);
        // An IOException without a message prints as its class name, which is what the toast
        // shows.
        assertEquals("java.io.IOException", toast());
    }

    @Test
    public void aForcedUpdateCannotBeCancelledAndTheLatestVersionIsSaid() {
        logIn("13800000604");
        // The offered version is one the version cases expect not to count as newer, so the check
        // only says the app is up to date.
        server.setNewestVersion("1.0.2.240828001", "1", "", new byte[1]);
        MainActivity activity = open();
        tap(activity.findViewById(R.id.more_check_update_layout));
        await(() -> toast() != null);
        assertEquals(activity.getString(com.dravovo.base.R.string.latest_version_tip), toast());
        assertFalse(dialog() instanceof UpdateNotifyDialog);

        // Sign 2 forces the update, so its dialog hides cancel.
        server.setNewestVersion("2.0.0.240901001", "2", "", new byte[1]);
        tap(activity.findViewById(R.id.more_check_update_layout));
        await(() -> dialog() instanceof CheckUpdateDialog);
        assertEquals(View.GONE, ((CheckUpdateDialog) dialog()).mBtnDialogTipCancel.getVisibility());
    }

    /**
     * Counts each InterruptTreatEvent posted while it is registered with EventBus.
     */
    public static class Interrupts {
        int count;

        @Subscribe
        public void on(InterruptTreatEvent event) {
            count++;
        }
    }

    @Test
    public void logsOutAndStopsARunningTreatment() {
        logIn("13800000605");
        MainActivity activity = open();
        // With no treatment running, logout asks with the plain exit tip.
        tap(activity.findViewById(R.id.more_loginOut));
        TipOnlyDialog confirm = (TipOnlyDialog) dialog();
        assertEquals(activity.getString(R.string.exit_login_tips), confirm.mTvTipContent.getText().toString());
        tap(confirm.mBtnDialogTipConfirm);
        await(() -> !settings().isUserLogin());
        assertEquals("com.dravovo.mine.moudle.login.LoginActivity", startedClass());

        logIn("13800000606");
        treating("guan");
        Interrupts interrupts = new Interrupts();
        EventBus.getDefault().register(interrupts);
        activity = open();
        tap(activity.findViewById(R.id.more_loginOut));
        // With a treatment running, logout shows the interrupt dialog; its confirm posts exactly
        // one interrupt event before logging out.
        tap(((InterruptTreatDialog) dialog()).findViewById(com.dravovo.base.R.id.it_btn_confirm));
        assertEquals(1, interrupts.count);
        await(() -> !settings().isUserLogin());
        assertEquals("com.dravovo.mine.moudle.login.LoginActivity", startedClass());
    }

    @Test
    public void largerTextComesBackWithTheLargerLayouts() throws InterruptedException {
        MainActivity activity = open();
        float small = activity.mTreatNoDevice.getTextSize();
        // Each tap toggles the stored larger-size flag and swaps the layouts; the swap is read
        // here through one text view's size.
        guardedTap(activity.findViewById(R.id.main_larger_layout));
        assertTrue(settings().isLargerSize());
        assertTrue(activity.mTreatNoDevice.getTextSize() > small);
        guardedTap(activity.findViewById(R.id.main_larger_layout));
        assertFalse(settings().isLargerSize());
        assertEquals(small, activity.mTreatNoDevice.getTextSize(), 0f);
    }

    @Test
    public void customExperienceOpensOrReturnsToTheRunningTreatmentOrTellsToSwitch() throws InterruptedException {
        MainActivity activity = open();
        // With no treatment running, the entry opens the custom experience screen.
        guardedTap(activity.findViewById(R.id.main_experience_layout));
        assertEquals("com.dravovo.mass.module.custome.CustomExperienceActivity", startedClass());

        treating("custom");
        // A running custom treatment makes the entry reopen the treatment screen with the saved
        // address.
        guardedTap(activity.findViewById(R.id.main_experience_layout));
        Intent treat = started();
        assertEquals("com.dravovo.mass.module.treat.TreatActivity", treat.getComponent().getClassName());
        assertEquals("00:11:22:33:44:55", treat.getStringExtra("deviceAddress"));

        settings().clearProductMassDoing();
        treating("guan");
        // A running treatment of another product asks to switch first; with IS_OTHER_DEVICE set, a
        // tip without buttons shows instead.
        guardedTap(activity.findViewById(R.id.main_experience_layout));
        assertEquals(activity.getString(R.string.switch_product_tip), ((TipOnlyBtnDialog) dialog()).mTvTipTitle.getText().toString());
        settings().setBoolean("IS_OTHER_DEVICE", true);
        guardedTap(activity.findViewById(R.id.main_experience_layout));
        assertTrue(dialog() instanceof TipNoBtnDialog);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws InterruptedException {
        MainActivity activity = open();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.remind_keyBack_tips), toast());
        assertFalse(activity.isFinishing());
        // A real 2.1 s wait passes the two-second window, so the next back press counts as a first
        // press again.
        Thread.sleep(2100);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        // Two presses inside the window finish the screen and kill the process.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aVersionIsNewerWhenAPartIsHigherAndOnlySigns1And2OfferIt() {
        MainActivity activity = open();
        String[][] cases = {{"1.0.2.240828002", "1", "true"}, {"1.0.10.0", "2", "true"}, {"1.0.3", "1", "true"},
                {"1.0.2.240828001.1", "1", "true"}, {"1.0.2.240828001", "1", "false"}, {"1.0.2.240828000", "1", "false"},
                {"1.0.2", "1", "false"}, {"1.0.2.240828001.0", "1", "false"}, {"1.0.3", "3", "false"}};
        for (String[] c : cases) {
            // Resetting first makes each check see only its own dialog.
            ShadowDialog.reset();
            UpdateVersionInfo info = new Gson().fromJson("{versionCode:'" + c[0] + "',updateSign:'" + c[1] + "',updateUrl:'u/a.apk'}", UpdateVersionInfo.class);
            new UpdateCheckCallback(activity.presenter, false).onDataLoaded(info, null, null, null, null);
            assertEquals(c[0] + " sign " + c[1], Boolean.parseBoolean(c[2]), dialog() instanceof CheckUpdateDialog);
        }
        // At least one case that offers nothing leaves the latest-version toast behind.
        assertEquals(activity.getString(com.dravovo.base.R.string.latest_version_tip), toast());
    }

    @Test
    public void theApkIsInstalledOnceInstallingFromThisAppIsAllowed() throws Exception {
        MainActivity activity = open();
        File apk = new File(activity.getCacheDir(), "version/app.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        // The download name is set to match the file created in the version folder.
        activity.mDownloadFileName = "/app.apk";
        activity.presenter.installApk(apk.getPath());
        // Without permission to install unknown apps, installApk first opens that settings page
        // for a result.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        // Once installs are allowed, the returned OK result leads to the install intent.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals("application/vnd.android.package-archive", started().getType());
    }
}
