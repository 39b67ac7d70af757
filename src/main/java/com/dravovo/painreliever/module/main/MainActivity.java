/*
 * Runs the home screen of a BLE treatment app: it shows the running treatment's countdown and up
 * to three recent records, offers the mode popup that starts a "guan" treatment, and hosts a side
 * drawer for account, records, policy pages, the update check and logout. BleTreatController does
 * the scanning, plan choice and network calls, and reports back through the MainView methods here,
 * which open the connect, search, update and tip dialogs. State is shared through SettingsStore
 * keys such as LAST_DEVICE, LAST_PRODUCT, CUSTOM_TIMER and MASS_STOP_REASON. EventBus events
 * restart the countdown, re-run onCreate after a font-size change, or close the screen.
 * initPresenter must run before initListener and initData, because it is the only place that sets
 * mDataManager and presenter.
 */
package com.dravovo.painreliever.module.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import app.base.ActivityStack;
import app.treatment.dialog.InterruptTreatDialog;
import app.treatment.dialog.PermissionTipsDialog;
import app.treatment.codec.PlanCodec;
import app.ble.service.BleServiceManager;
import app.ble.scan.BleScanner;
import bluetooth.BluetoothHelper;
import app.ble.table.TreatmentTables;
import prefs.SettingsStore;
import app.utils.AppUtils;
import app.main.listener.MainPermissionHelper;
import app.main.listener.BleTreatController;
import app.main.listener.LocationPermissionConfirmListener;
import app.main.listener.ConnectFailedNoOpListener;
import app.main.listener.CustomExperienceTipListener;
import app.main.listener.DeviceSelectListener;
import app.main.listener.OpenAppSettingsListener;
import app.main.listener.MainView;
import app.main.listener.LogoutTipListener;
import app.main.listener.LogoutCallback;
import app.main.listener.MainActivityListener;
import app.main.listener.ModePopupDismissListener;
import app.main.listener.ModeOneClickListener;
import app.main.listener.ModeCheckListener;
import app.main.listener.RecordListCallback;
import app.main.listener.RecoveryController;
import app.main.listener.RecoveryStartTask;
import app.main.listener.RemoteApi;
import app.main.listener.StartTreatClickListener;
import app.main.listener.ModeTwoClickListener;
import app.main.listener.TreatCountdownTimer;
import app.main.listener.SwitchProductTipListener;
import app.main.listener.SwitchModeTipListener;
import app.main.listener.UpdateCheckCallback;
import app.main.listener.UpdateDialogListener;
import app.main.listener.UpdateNotifyCallback;
import app.utils.CommonUtils;
import com.dravovo.base.bean.PermissionInstructions;
import com.dravovo.base.mvp.BaseMVPActivity;
import com.dravovo.base.view.CheckUpdateDialog;
import com.dravovo.base.view.DownloadApkDialog;
import com.dravovo.base.view.TipDialog;
import com.dravovo.base.view.TipOnlyBtnDialog;
import com.dravovo.base.view.TipOnlyDialog;
import com.dravovo.base.view.UpdateNotifyDialog;
import com.dravovo.ble.bean.EasyScanResult;
import com.dravovo.ble.service.BluetoothLeService;
import com.dravovo.common.bean.TreatRecordBean;
import com.dravovo.common.data.bean.LastDevice;
import com.dravovo.common.receiver.UpdateApkBroadCastReceiver;
import com.dravovo.mass.event.ChangeFontSizeEvent;
import com.dravovo.mass.event.FinishMainEvent;
import com.dravovo.mass.event.TreatingEvent;
import com.dravovo.mass.view.dialog.ConnectFailedDialog;
import com.dravovo.mass.view.dialog.ConnectingDialog;
import com.dravovo.mass.view.dialog.ConnectSuccessDialog;
import com.dravovo.mass.view.dialog.SearchDeviceDialog;
import com.dravovo.mass.view.dialog.TipNoBtnDialog;
import com.dravovo.painreliever.R;
import com.dravovo.painreliever.module.view.PrivacyPermissionDialog;
import com.dovar.dtoast.DToast;
import com.google.gson.Gson;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

@Route(path = "/app/MainActivity")
public class MainActivity extends BaseMVPActivity<BleTreatController> implements MainView {
    public static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.ll_back)
    public LinearLayout mBaseBackLayout;
    @BindView(R.id.main_drawerLayout)
    public DrawerLayout mDrawerLayout;
    @BindView(R.id.head_right_img)
    public ImageView mBaseRightIv;

    @BindView(R.id.main_record_head_layout)
    public RelativeLayout mRecordHeadLayout;

    @BindView(R.id.main_treat_layout)
    public RelativeLayout mTreatingLayout;
    @BindView(R.id.main_current_mode)
    public TextView mTreatingModeTip;
    @BindView(R.id.main_mode_tv)
    public TextView mTreatingMode;
    @BindView(R.id.main_no_device_tv)
    public TextView mTreatNoDevice;
    @BindView(R.id.main_device_tv)
    public TextView mTreatingDevice;
    /**
     * Together with the other three digit views, this shows the remaining time as two minute
     * digits and two second digits. showNoDeviceState sets all four to "-".
     */
    @BindView(R.id.main_treating_minute1)
    public TextView mTreatingRemainMinute1;
    @BindView(R.id.main_treating_minute2)
    public TextView mTreatingRemainMinute2;
    @BindView(R.id.main_treating_second1)
    public TextView mTreatingRemainSecond1;
    @BindView(R.id.main_treating_second2)
    public TextView mTreatingRemainSecond2;

    @BindView(R.id.tv_second)
    public TextView tvSecond;
    @BindView(R.id.tv_version)
    public TextView tvVersion;

    @BindView(R.id.main_layout)
    public LinearLayout mLayout;

    /**
     * There are three fixed record rows. showTreatRecords fills rows 1 to 3 from list indexes 0 to
     * 2.
     */
    @BindView(R.id.main_record_layout1)
    public RelativeLayout mRecordLayout1;
    @BindView(R.id.treat_record_name1)
    public TextView tvDeviceName1;
    @BindView(R.id.treat_record_time1)
    public TextView tvTime1;
    @BindView(R.id.treat_record_mode1)
    public TextView tvMode1;
    @BindView(R.id.treat_record_strength1)
    public TextView tvStrength1;
    @BindView(R.id.treat_record_duration1)
    public TextView tvDuration1;

    @BindView(R.id.main_record_layout2)
    public RelativeLayout mRecordLayout2;
    @BindView(R.id.treat_record_name2)
    public TextView tvDeviceName2;
    @BindView(R.id.treat_record_time2)
    public TextView tvTime2;
    @BindView(R.id.treat_record_mode2)
    public TextView tvMode2;
    @BindView(R.id.treat_record_strength2)
    public TextView tvStrength2;
    @BindView(R.id.treat_record_duration2)
    public TextView tvDuration2;

    @BindView(R.id.main_record_layout3)
    public RelativeLayout mRecordLayout3;
    @BindView(R.id.treat_record_name3)
    public TextView tvDeviceName3;
    @BindView(R.id.treat_record_time3)
    public TextView tvTime3;
    @BindView(R.id.treat_record_mode3)
    public TextView tvMode3;
    @BindView(R.id.treat_record_strength3)
    public TextView tvStrength3;
    @BindView(R.id.treat_record_duration3)
    public TextView tvDuration3;

    /**
     * Holds the list last passed to showTreatRecords. initData clears it before it tests the size,
     * and hideRecordLayouts empties it.
     */
    public final List<TreatRecordBean> mTreatRecords = new ArrayList<>();

    /**
     * True from the moment the start-treat click shows the popup until dismissModePopup runs. It
     * controls both re-showing the popup and dismissing it.
     */
    public boolean mModePopupShowing = false;
    public PopupWindow mModePopupWindow;
    /**
     * The window's attribute object, captured in initListener. Its alpha is 0.5 while the popup
     * shows and goes back to 1.0 on dismiss, so it must be set before either of those happens.
     */
    public WindowManager.LayoutParams mPopupLayoutParams;
    /**
     * Assigned only in initPresenter. Every other method that reads settings depends on that
     * having run first.
     */
    public SettingsStore mDataManager;
    /**
     * Only one countdown runs at a time: each start path calls cancelCountDown before it assigns a
     * new TreatCountdownTimer.
     */
    public CountDownTimer mCountDownTimer;
    public Handler mHandler;

    public boolean mTreatStarted = false;
    public boolean mGuanModeSelected = false;
    /**
     * Time of the last back press that showed the exit hint. onKeyDown measures the next press
     * against it.
     */
    public long mLastBackPressTime = 0L;
    /**
     * Follows the drawer state through the listener set in initListener. Taps on larger font,
     * principle and guide are ignored while it is true.
     */
    public boolean mDrawerOpened = false;

    /**
     * Label of the mode picked in the popup. saveSelectedMode writes it; while a treatment runs,
     * selectGuanMode writes it directly so the saved mode stays unchanged.
     */
    public String mSelectedMode = "";
    /**
     * Plan repeat count passed to presenter.choosePlan; the start button sets it back to 1 before each
     * selection.
     */
    public int mPlanTimes = 1;
    /**
     * Check marks in the mode popup, assigned when the popup is inflated. selectGuanMode needs
     * them to be non-null, so it can only run after the popup exists.
     */
    public ImageView mSelectModeOneIv;
    public ImageView mSelectModeTwoIv;

    public String mDeviceName;
    /**
     * The connecting and failed dialogs are created once and reused. The success dialog is
     * replaced on every success.
     */
    public ConnectingDialog mConnectingDialog;
    public ConnectSuccessDialog mConnectSuccessDialog;
    public ConnectFailedDialog mConnectFailedDialog;

    /**
     * Created on the first showSearchDevices call with the product name current at that moment,
     * and reused afterwards.
     */
    public SearchDeviceDialog mSearchDeviceDialog;
    public String mPendingDeviceAddress;
    /**
     * Receives package add, replace and remove broadcasts. It is registered in initListener and
     * unregistered in onDestroy.
     */
    public UpdateApkBroadCastReceiver mUpdateApkReceiver;
    /**
     * Created in initData. onDestroy uses it to stop a pending recovery and release the recovery's
     * receiver.
     */
    public RecoveryController mRecoveryHelper;
    /**
     * Download progress dialog. updateDownloadProgress writes to it only while both the dialog and
     * its progress bar exist.
     */
    public DownloadApkDialog mDownloadDialog;
    public String mDownloadUrl;
    /**
     * File name under cacheDir/version/ that onActivityResult installs once the install permission
     * is granted.
     */
    public String mDownloadFileName;


    /**
     * Filled from the "productName" intent extra by the generated injector. If it is empty,
     * initPresenter and initListener replace it with the last saved product.
     */
    @Autowired
    public String mProductName;

    /**
     * Filled from the "cancelRecovery" extra. When true, initData does not try to reconnect to the
     * last device.
     */
    @Autowired
    public boolean mCancelRecovery;
    /**
     * Filled from the "massStopReason" extra. initData passes it to handleMessage only when it
     * differs from the saved MASS_STOP_REASON.
     */
    @Autowired
    public String mMassStopReason;

    /**
     * Sends the stored login token through the presenter's model, which is cast to RemoteApi.
     * LogoutCallback receives the presenter and handles the reply.
     */
    public static void logout(MainActivity activity) {
        BleTreatController treatController = activity.presenter;
        String token = activity.mDataManager.getToken();
        ((RemoteApi) treatController.model).logout(token, new LogoutCallback(treatController));
    }

    /**
     * Handles a treatment stop reason. The countdown is cancelled and the idle header shown before
     * the alive check, so this reset happens even for a closing activity; dialogs appear only
     * while it is alive. A reason not listed below gets only this reset.
     */
    @Override
    public void handleMessage(String message) {
        cancelCountDown();
        showNoDeviceState();
        // The reason stays in the field while the cases run and is cleared at the end. The early
        // return below leaves it set.
        mMassStopReason = message;

        if (!AppUtils.isActivityAlive(this)) {
            return;
        }
        switch (message) {
            // A short circuit forgets the last device, so the next initData does not try to
            // reconnect to it. It then shows a one-button tip with the logo hidden.
            case "short_circuit":
                clearLastDevice();
                TipOnlyBtnDialog mTipDialog = new TipOnlyBtnDialog(this, getString(R.string.short_circuit_tip_title), getString(R.string.short_circuit_tip_content));
                mTipDialog.show();
                mTipDialog.hideLogo();
                break;
            // After a normal end or a stop, the finished dialog appears only for the "custom" and
            // "guan" products, and only while the presenter still has a view. Any other product
            // just leaves the switch.
            case "complete":
            case "stop":
                clearLastDevice();
                BleTreatController treatController = presenter;
                String productName = treatController.productName;
                if (!productName.equals("custom") && !productName.equals("guan")) {
                    break;
                }
                if (treatController.getView() != null) {
                    ((MainView) treatController.getView()).showTreatFinished();
                }
                break;

            // When the device shuts down or the link is lost, the disconnect tip is shown;
            // showBleDisconnect also clears the last device.
            case "shut_down":
            case "disconnect":
                showBleDisconnect();
                break;
        }
        mMassStopReason = "";
    }

    /**
     * Restores a treatment that is still running, replays a stop reason passed in the intent, and,
     * for a logged-in user, loads recent records and checks for a new version.
     */
    @Override
    public void initData() {
        mTreatRecords.clear();

        RecoveryController recoveryController = new RecoveryController(this, mDataManager);
        mRecoveryHelper = recoveryController;
        if (!mCancelRecovery) {
            String userId = recoveryController.prefs.getUserId();
            // LAST_DEVICE holds a LastDevice as JSON. Gson turns an empty string into null, so
            // after clearLastDevice no recovery is attempted.
            String json = recoveryController.prefs.prefs.getString("LAST_DEVICE", "");
            LastDevice lastDevice = new Gson().fromJson(json, LastDevice.class);
            recoveryController.lastDevice = lastDevice;
            if (userId != null && lastDevice != null) {
                // The treatment end is treatmentTime minutes after startMassTime. Example:
                // treatmentTime 30 and start T give an end of T + 1,800,000 ms. At T + 600,000 it
                // is still running, so recovery goes ahead, unless the BLE service already holds a
                // GATT link to that address or the user is not logged in.
                long startMassTime = lastDevice.getStartMassTime();
                //上次治疗尚未结束时恢复连接
                if (recoveryController.lastDevice.getTreatmentTime() * 60L * 1000L + startMassTime > System.currentTimeMillis()
                        && !(BluetoothLeService.instance != null && BluetoothLeService.instance.hasGatt(lastDevice.getBleAddress()))
                        && recoveryController.prefs.isUserLogin()) {
                    // If the service is stopped, it is started and recovery is posted 1000 ms
                    // later on the recovery handler; onDestroy removes that post if the screen
                    // closes first. Otherwise recovery starts at once with the stored plan parsed
                    // into a matrix.
                    if (!BluetoothLeService.serviceRunning) {
                        BleServiceManager.InstanceHolder.manager.startService(recoveryController.context);
                        recoveryController.mainHandler.postDelayed(new RecoveryStartTask(recoveryController), 1000L);
                    } else {
                        recoveryController.startRecovery(PlanCodec.parseMatrix(recoveryController.lastDevice.getMassPlan()),
                                recoveryController.lastDevice.getBleAddress());
                    }
                }
            }
        }

        // Comparing with the saved MASS_STOP_REASON stops the same reason from being handled twice
        // when the screen is rebuilt with the same extra. onDestroy clears the saved value.
        if (!TextUtils.isEmpty(mMassStopReason)) {
            String reason = mDataManager.prefs.getString("MASS_STOP_REASON", "");
            if (!TextUtils.equals(mMassStopReason, reason)) {
                mDataManager.setString("MASS_STOP_REASON", mMassStopReason);
                handleMessage(mMassStopReason);
            }
        }

        // Asks for page 1 of 10 records sorted by operatingTime in descending order.
        // RecordListCallback gets the presenter to handle the result.
        if (mDataManager.isUserLogin() && mTreatRecords.size() == 0) {
            ((RemoteApi) presenter.model).fetchTreatRecords(mDataManager.getToken(), 1, 10, "operatingTime", "descending", new RecordListCallback(presenter));
        }
        // The automatic update check: a newer version is offered with UpdateNotifyDialog, and no
        // "latest version" toast is shown.
        if (mDataManager.isUserLogin()) {
            ((RemoteApi) presenter.model).checkVersion(mDataManager.getToken(), "Android", new UpdateCheckCallback(presenter, true));
        }
    }

    /**
     * Sets mDataManager and presenter, which the rest of the class reads. An empty injected
     * product name is replaced by getLastProduct before the presenter is built with it.
     */
    @Override
    public void initPresenter() {
        mDataManager = SettingsStore.getInstance(this);
        if (TextUtils.isEmpty(mProductName)) {
            mProductName = mDataManager.getLastProduct();
        }
        presenter = new BleTreatController(this, mProductName);
    }

    @Override
    public void initStatusBar() {
        // Each colour call is wrapped in its own try, so a failure in one does not stop the rest.
        // The settings made last decide the final look.
        try {
            CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, com.dravovo.base.R.color.white), false, false);
        } catch (Exception e) {
        }
        try {
            CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimaryDark), true, false);
        } catch (Exception e) {
        }
        // On Lollipop and later, the content is laid out under a transparent status bar, with the
        // light-status-bar flag asking for dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Sets up the header and drawer, registers the package receiver, may show the privacy dialog,
     * and puts the treatment header into its running or idle state from the saved settings.
     */
    @Override
    public void initListener() {
        TextView tv = findViewById(com.dravovo.base.R.id.head_title);
        if (null != tv) {
            tv.setTextColor(ContextCompat.getColor(this, R.color.common_333333));
        }
        setHeadTitle(getString(R.string.more));
        mBaseBackLayout.setVisibility(View.GONE);
        mBaseRightIv.setVisibility(View.VISIBLE);
        mBaseRightIv.setImageResource(R.drawable.ic_more_close);

        tvVersion.setText("V1.0.2.240828001");
        // getAttributes returns the window's own parameters. Changing alpha on this object and
        // calling setAttributes is how the popup dims the screen.
        mPopupLayoutParams = getWindow().getAttributes();
        // With the drawer locked closed, swiping cannot open it. Only the more button opens it,
        // and only for a logged-in user.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        //注册广播
        mUpdateApkReceiver = new UpdateApkBroadCastReceiver();
        // Package broadcasts carry a package: data URI, so the filter needs that scheme to match
        // them.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(mUpdateApkReceiver, filter);

        if (mDataManager.isShowPpDialog(2)) {
            new PrivacyPermissionDialog(this, new PrivacyPermissionDialog.Callback() {
            }).show();
        }

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                mDrawerOpened = true;
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                mDrawerOpened = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Repeats the fallback from initPresenter and passes the name to the presenter, so the
        // field and the presenter agree before any mode is saved.
        if (TextUtils.isEmpty(mProductName)) {
            mProductName = mDataManager.getLastProduct();
        }
        presenter.productName = mProductName;
        if ((mDataManager.isProductMassDoing())) {
            showTreatingState();
            // The remaining time is capped at the full treatment length. Example: TERAT_FULL_TIME
            // 20 gives 1,200,000 ms, so a stored 1,500,000 becomes 1,200,000. A missing full time
            // gives 0.
            long millions = Math.min(mDataManager.prefs.getLong("LAST_REMAIN_MILLIONS", 0L),
                    mDataManager.prefs.getInt("TERAT_FULL_TIME", 0) * 60 * 1000); //ms
            // For the custom product, CUSTOM_TIMER is turned on here if it is off.
            // showNoDeviceState, onDestroy and a font change turn it off again.
            if (TextUtils.equals(mProductName, "custom")
                    && !mDataManager.prefs.getBoolean("CUSTOM_TIMER", false)) {
                mDataManager.setBoolean("CUSTOM_TIMER", true);
            }
            cancelCountDown();
            // The timer ticks every 1000 ms and gets this activity so it can update the header.
            mCountDownTimer = new TreatCountdownTimer(this, millions, 1000L).start();
        } else {
            showNoDeviceState();
        }
    }


    /**
     * 取消倒计时
     */
    public final void cancelCountDown() {
        // Nulling the field keeps at most one timer alive and lets the next caller start a new
        // one.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * An empty LAST_DEVICE parses to no device in initData, so the next start does not try to
     * reconnect.
     */
    public void clearLastDevice() {
        mDataManager.setString("LAST_DEVICE", "");
    }

    /**
     * 关闭模式弹框
     */
    public final void dismissModePopup() {
        // This method is also the popup's dismiss listener. While the popup is marked showing, it
        // dismisses and drops the window, so the next start-treat click builds a new popup.
        if (mModePopupWindow != null && mModePopupShowing) {
            mModePopupWindow.dismiss();
            mModePopupWindow = null;
        }
        mModePopupShowing = false;
        // The dim from opening the popup is undone even if no popup was showing.
        mPopupLayoutParams.alpha = 1.0f;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(mPopupLayoutParams);
    }

    /**
     * 退出应用
     */
    public final void exitApp() {
        // Finishes every tracked activity that is still alive, empties the stack, and then kills
        // the process, so nothing after this call runs.
        ActivityStack activityStack = ActivityStack.getInstance();
        for (WeakReference<Activity> reference : activityStack.activities) {
            if (reference.get() != null) {
                reference.get().finish();
            }
        }
        activityStack.activities.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 选择guan模式
     */
    public final void selectGuanMode() {
        mGuanModeSelected = true;

        // Shows the first check mark and hides the second. Both views come from the popup, which
        // must already be built.
        mSelectModeOneIv.setVisibility(View.VISIBLE);
        mSelectModeTwoIv.setVisibility(View.GONE);

        // The product is set to "guan" in the field, in the saved LAST_PRODUCT and in the
        // presenter, so later saves and scans use it.
        mProductName = "guan";
        mDataManager.setString("LAST_PRODUCT", "guan");
        presenter.productName = "guan";
        // While a treatment runs, only the label changes: the saved mode, the table and the plan
        // stay as they are. Otherwise the mode is saved and a plan is chosen with mPlanTimes.
        if (mDataManager.isProductMassDoing()) {
            mSelectedMode = "模式一";
        } else {
            saveSelectedMode("模式一");
            presenter.choosePlan(mPlanTimes);
        }
    }

    /**
     * A null token removes every pending callback and message on the handler.
     */
    public final void removeHandlerCallbacks() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * If the first row is null, the views are not bound and nothing happens. Otherwise the cache
     * is emptied and the header and all three rows are hidden.
     */
    public final void hideRecordLayouts() {
        if (mRecordLayout1 != null) {
            mTreatRecords.clear();
            mRecordLayout1.setVisibility(View.GONE);
            mRecordLayout2.setVisibility(View.GONE);
            mRecordLayout3.setVisibility(View.GONE);
            mRecordHeadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 保存选择的模式
     */
    public final void saveSelectedMode(String modeStr) {
        mSelectedMode = modeStr;
        BleTreatController treatController = presenter;

        // Only the "guan" product maps labels to tables: 模式一 selects the extended table and 模式二
        // the short one. Other products or labels leave the table unchanged.
        switch (treatController.productName) {
            case "guan":
                switch (modeStr) {
                    case "模式一":
                        treatController.bleBridge.tables = TreatmentTables.extendedTable;
                        break;
                    case "模式二":
                        treatController.bleBridge.tables = TreatmentTables.shortTable;
                        break;
                }
                break;
        }

        // The switch above reads presenter.productName, but these keys use mProductName.
        // selectGuanMode sets both to "guan" before it calls here.
        mDataManager.setString("SELECT_MODE" + mProductName, modeStr);
        //当前使用的模式
        mDataManager.setLastUsedMode(mProductName, modeStr);
    }


    /**
     * Fills one record row with a fixed name, a mode label from the plan id, the strength, the
     * start and end time, and the duration as minutes and zero-padded seconds, using either the
     * larger or the normal string format.
     */
    public final void bindRecordItem(TreatRecordBean recordBean, RelativeLayout layout, TextView name, TextView mode,
                                     TextView strength, TextView startTime, TextView duration) {
        if (recordBean == null && layout == null) {
            return;
        }
        boolean isLarger = mDataManager.isLargerSize();
        layout.setVisibility(View.VISIBLE);
        name.setText(getString(R.string.treat_name));

        // Plan id 16 gives 模式一, 17 gives 模式二 and 100 gives 自定义. Any other id, or an empty one,
        // leaves the label empty. A non-numeric id makes parseInt throw NumberFormatException.
        String modeStr = "";
        String plan = recordBean.getPlanId();
        if (!TextUtils.isEmpty(plan)) {
            switch (Integer.parseInt(plan)) {
                case 16:
                    modeStr = "模式一";
                    break;
                case 17:
                    modeStr = "模式二";
                    break;
                case 100:
                    modeStr = "自定义";
                    break;
            }
        }
        mode.setText(modeStr);
        strength.setText(String.format(getString(R.string.treat_strength), recordBean.getStrength()));
        String time = recordBean.getOperatingTime();
        String second;
        // A missing duration counts as 0 seconds, so the end time equals the start time.
        if (TextUtils.isEmpty(recordBean.getDuration())) {
            second = "0";
        } else {
            second = recordBean.getDuration();
        }
        long start = CommonUtils.parseTimeMillis(time);
        // Example: duration "125" puts the end 125,000 ms after the start. The duration then shows
        // as 2 minutes and "05" seconds, since values of 9 or less get a leading zero.
        long end = start + Integer.parseInt(second) * 1000;
        startTime.setText(CommonUtils.formatDateTime(start) + " - " + CommonUtils.formatTime(end));
        int minute = Integer.parseInt(second) / 60;
        int s = Integer.parseInt(second) % 60;
        String sec = String.valueOf(s);
        if (s <= 9) {
            sec = "0" + sec;
        }
        duration.setText(isLarger ? String.format(getString(R.string.treat_duration_larger), minute, sec)
                : String.format(getString(R.string.treat_duration), minute, sec));
    }


    @Override
    public void showConnecting() {
        // Closes the success and failed dialogs, then shows the single connecting dialog, which is
        // created on first use.
        if (mConnectSuccessDialog != null) {
            mConnectSuccessDialog.dismiss();
        }
        if (mConnectFailedDialog != null) {
            mConnectFailedDialog.dismiss();
        }
        if (mConnectingDialog == null) {
            mConnectingDialog = new ConnectingDialog(this);
        }
        mConnectingDialog.show();
        ImageView imageView = mConnectingDialog.mImgConnectLoading;
        if (imageView != null) {
            // The cast expects the loading image's background to be an AnimationDrawable. Starting
            // it makes the loading frames play.
            AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
            drawable.start();
        }
    }

    /**
     * Clears the last device so no reconnect is tried, then closes every connect dialog. The tip
     * is a local dialog, not mConnectSuccessDialog, so later dismiss calls do not reach it.
     */
    @Override
    public void showBleDisconnect() {
        clearLastDevice();
        if (mConnectingDialog != null) {
            mConnectingDialog.dismiss();
        }
        if (mConnectSuccessDialog != null) {
            mConnectSuccessDialog.dismiss();
        }
        if (mConnectFailedDialog != null) {
            mConnectFailedDialog.dismiss();
        }
        TipOnlyBtnDialog mTipDialog = new TipOnlyBtnDialog(this,
                getString(R.string.ble_disconnect_tip), "");
        mTipDialog.show();
        mTipDialog.setLogoResource(R.drawable.ic_connect_fail);
    }

    @Override
    public void showTreatFinished() {
        // A new dialog is created on each call and not stored in a field, so no other method
        // dismisses it.
        TipOnlyBtnDialog mTipDialog = new TipOnlyBtnDialog(this,
                getString(R.string.treat_finish), getString(R.string.custom_complete_complete));
        mTipDialog.show();
        mTipDialog.setLogoResource(R.drawable.ic_connect_success);
    }

    /**
     * A new success dialog is stored in mConnectSuccessDialog on each call, so the next connecting, failed or
     * disconnect call can close it.
     */
    @Override
    public void showBleConnectSuccess() {
        if (mConnectingDialog != null) {
            mConnectingDialog.dismiss();
        }
        if (mConnectFailedDialog != null) {
            mConnectFailedDialog.dismiss();
        }

        mConnectSuccessDialog = new ConnectSuccessDialog(this);
        mConnectSuccessDialog.show();
        if (mConnectingDialog != null) {
            mConnectingDialog.dismiss();
        }
    }

    @Override
    public void showConnectFailed() {
        // Closes the connecting and success dialogs and shows the single reused failed dialog.
        if (mConnectingDialog != null) {
            mConnectingDialog.dismiss();
        }
        if (mConnectSuccessDialog != null) {
            mConnectSuccessDialog.dismiss();
        }
        if (mConnectFailedDialog == null) {
            mConnectFailedDialog = new ConnectFailedDialog(this);
        }
        mConnectFailedDialog.show();
        // The reconnect listener is set again on every failure, to a shared listener that does
        // nothing.
        mConnectFailedDialog.onReconnectListener = ConnectFailedNoOpListener.INSTANCE;
        if (mConnectingDialog != null) {
            mConnectingDialog.dismiss();
        }
    }

    @Override
    public void showTreatRecords(List<TreatRecordBean> datas) {
        // A null or empty list hides all rows and empties the cache. Otherwise the whole list is
        // cached and its first three records fill the rows: 5 records give a size of 3, and 2
        // records give 2.
        if (datas != null && datas.size() > 0) {
            mTreatRecords.clear();
            mTreatRecords.addAll(datas);
            int size = datas.size() < 3 ? datas.size() : 3;
            mRecordHeadLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < size; i++) {
                TreatRecordBean recordBean = datas.get(i);
                if (i == 0) {
                    bindRecordItem(recordBean, mRecordLayout1, tvDeviceName1,
                            tvMode1, tvStrength1, tvTime1, tvDuration1);
                } else if (i == 1) {
                    bindRecordItem(recordBean, mRecordLayout2, tvDeviceName2,
                            tvMode2, tvStrength2, tvTime2, tvDuration2);
                } else if (i == 2) {
                    bindRecordItem(recordBean, mRecordLayout3, tvDeviceName3,
                            tvMode3, tvStrength3, tvTime3, tvDuration3);
                }
            }
        } else {
            hideRecordLayouts();
        }
    }

    @Override
    public void clearTreatRecords() {
        hideRecordLayouts();
    }

    @Override
    public void updateDownloadProgress(long total, long done) {
        // Integer sizes feed the progress bar. Long division gives the percentage: done 512 of
        // total 1024 shows 50%.
        if (mDownloadDialog != null && mDownloadDialog.mProgressBar != null) {
            mDownloadDialog.mProgressBar.setMax((int) total);
            mDownloadDialog.mProgressBar.setProgress((int) done);
            mDownloadDialog.mTvPercentage.setText(100 * done / total + "%");
            mDownloadDialog.mTvSize.setText(DownloadApkDialog.formatSize(done) + "/" + DownloadApkDialog.formatSize(total));
        }
    }

    @Override
    public void dismissDownloadDialog() {
        // Once the field is null, later progress updates do nothing.
        if (mDownloadDialog != null) {
            mDownloadDialog.dismiss();
            mDownloadDialog = null;
        }
    }

    @Override
    public void dismissAndFinish() {
        if (mConnectSuccessDialog != null) {
            mConnectSuccessDialog.dismiss();
        }
        // The guard skips finish when the activity is already finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    @Override
    public void showSearchDevices(int mode, List<EasyScanResult> devices, List<EasyScanResult> favorDevices) {
        // The dialog keeps the product name from its first creation, even if mProductName changes
        // later.
        if (mSearchDeviceDialog == null) {
            mSearchDeviceDialog = new SearchDeviceDialog(this, mProductName);
        }
        mSearchDeviceDialog.show();
        // 501 shows the list through showDevicesHideRefresh, 502 through showDevices, and 503 the
        // empty state. Any other code only shows the dialog.
        switch (mode) {
            case 501:
                mSearchDeviceDialog.showDevicesHideRefresh(devices, favorDevices);
                break;

            case 502:
                mSearchDeviceDialog.showDevices(devices, favorDevices);
                break;

            case 503:
                // The empty-state views change only once they are bound: the no-device block
                // shows, and the loading and list blocks hide.
                if (mSearchDeviceDialog.mLlNoDevice != null) {
                    mSearchDeviceDialog.mLlNoDevice.setVisibility(View.VISIBLE);
                    mSearchDeviceDialog.mLlSearchLoading.setVisibility(View.GONE);
                    mSearchDeviceDialog.mLlSearchDevice.setVisibility(View.GONE);
                }
                break;

        }
        // Both listeners are replaced on every call, and retry and refresh both show loading and
        // start a new scan.
        mSearchDeviceDialog.deviceSelectListener = new DeviceSelectListener(this);
        mSearchDeviceDialog.dialogListener = new SearchDeviceDialog.SearchDeviceListener() {
            @Override
            public void onRetry() {
                mSearchDeviceDialog.showLoading();
                presenter.startScan();
            }

            @Override
            public void onRefresh() {
                mSearchDeviceDialog.showLoading();
                presenter.startScan();
            }

            @Override
            public void onClose() {
                // Closing marks the scan as cancelled before stopping it. Without a scanner,
                // closing does nothing more.
                BleTreatController treatController = presenter;
                BleScanner scanner = treatController.scanner;
                if (scanner != null) {
                    treatController.scanCancelled = true;
                    scanner.stopScan(treatController.activity);
                }
            }
        };
    }

    /**
     * When the device is used by another product, only a tip without buttons is shown. Otherwise
     * SwitchProductTipListener acts on the confirm with the target mode.
     */
    @Override
    public void showSwitchProductTip(String mode) {
        if (mDataManager.isOtherDevice()) {
            new TipNoBtnDialog(this, getString(R.string.device_used)).show();
        } else {
            TipOnlyBtnDialog mTipDialog = new TipOnlyBtnDialog(this,
                    getString(R.string.switch_product_tip), "");
            mTipDialog.show();
            mTipDialog.setLogoResource(R.drawable.ic_warn);
            mTipDialog.listener = new SwitchProductTipListener(this, mode);
        }
    }

    /**
     * The message names the last used mode of the current product. SwitchModeTipListener acts on
     * the confirm with the requested mode.
     */
    @Override
    public void showSwitchModeTip(String mode) {
        if (mDataManager.isOtherDevice()) {
            new TipNoBtnDialog(this, getString(R.string.device_used)).show();
        } else {
            TipOnlyBtnDialog mTipDialog = new TipOnlyBtnDialog(this,
                    String.format(getString(R.string.switch_mode_tip),
                            mDataManager.getLastUsedMode(mProductName)),
                    "", getString(R.string.switch_now), true);
            mTipDialog.show();
            mTipDialog.setLogoResource(R.drawable.ic_warn);
            mTipDialog.listener = new SwitchModeTipListener(this, mode);
        }
    }

    @Override
    public void showUpdateDialog(String upgrade, String downloadUrl, String updateLog) {
        // The listener gets the download URL for the update button.
        CheckUpdateDialog dialog = new CheckUpdateDialog(this, getString(R.string.check_new_version), getString(R.string.instance_update), getString(R.string.cancel));

        dialog.listener = new UpdateDialogListener(this, downloadUrl);
        dialog.show();
        // Upgrade "2" hides the cancel button and its divider, which leaves only the update
        // button.
        if (TextUtils.equals("2", upgrade)) {//强制升级
            if (dialog.mBtnDialogTipCancel != null) {
                dialog.mBtnDialogTipCancel.setVisibility(View.GONE);
                dialog.mViewLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showUpdateNotify(String upgrade, String downloadUrl, String updateLog) {
        // Shows the update log, and the callback gets the download URL. Upgrade "2" hides only the
        // cancel button.
        UpdateNotifyDialog dialog = new UpdateNotifyDialog(this, updateLog, new UpdateNotifyCallback(this, downloadUrl));
        dialog.show();
        if (TextUtils.equals("2", upgrade)) {//强制升级
            if (dialog.mBtnDialogTipCancel != null) {
                dialog.mBtnDialogTipCancel.setVisibility(View.GONE);
            }
        }
    }

    public final void showTreatingState() {
        // Runs only when the header views are bound. The mode is the last product's saved mode,
        // and the device name comes from LAST_DEVICE_NAME; the device line uses the larger or
        // small string format.
        if (mTreatingDevice != null) {
            String mode = mDataManager.getLastUsedMode(mDataManager.getLastProduct());
            String name = mDataManager.prefs.getString("LAST_DEVICE_NAME", "");
            mTreatingModeTip.setText(String.format(getString(R.string.current_mode)));
            mTreatingMode.setText(mode);
            mTreatNoDevice.setVisibility(View.GONE);
            mTreatingDevice.setVisibility(View.VISIBLE);
            String desc;
            if (mDataManager.isLargerSize()) {
                desc = String.format(getString(R.string.main_connecting_device), name);
            } else {
                desc = String.format(getString(R.string.main_connecting_device_small), name);
            }
            mTreatingDevice.setText(desc);
            tvSecond.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBleNotSupported() {
        TipDialog mTipDialog = new TipDialog(this, getString(R.string.not_support_ble));
        mTipDialog.show();
    }

    @Override
    public void checkLocationPermission() {
        SettingsStore dataManager = SettingsStore.getInstance(this);
        // When the KEY_LOCATION check fails, an explanation dialog opens and
        // LocationPermissionConfirmListener continues after confirm. Otherwise
        // MainPermissionHelper requests location at once.
        if (!dataManager.hasPermission("KEY_LOCATION")) {
            ArrayList<PermissionInstructions> temp = new ArrayList<>();
            temp.add(new PermissionInstructions(getString(R.string.location_permission), getString(R.string.open_location_permission_dest)));
            PermissionTipsDialog dialog = new PermissionTipsDialog(this, temp, new LocationPermissionConfirmListener(this));
            dialog.show();
        } else {
            MainPermissionHelper.requestLocation(this);
        }
    }


    public final void showNoDeviceState() {
        // Idle header, the counterpart of showTreatingState. It runs only when the views are
        // bound.
        if (mTreatingLayout != null) {
            mTreatingModeTip.setText(String.format(getString(R.string.treat_mode)));
            mTreatingMode.setText("");
            mTreatNoDevice.setVisibility(View.VISIBLE);
            mTreatingDevice.setVisibility(View.GONE);
            mTreatNoDevice.setText(String.format(getString(R.string.no_treat_device)));
            mTreatingRemainMinute1.setText("-");
            mTreatingRemainMinute2.setText("-");
            mTreatingRemainSecond1.setText("-");
            mTreatingRemainSecond2.setText("-");
            tvSecond.setVisibility(View.INVISIBLE);

            // Turning CUSTOM_TIMER off here means initListener turns it on again for a later
            // custom treatment.
            mDataManager.setBoolean("CUSTOM_TIMER", false);
        }
    }


    @Override
    public void showLocationTip() {
        TipOnlyDialog mTipDialog = new TipOnlyDialog(this, getString(R.string.location_enable_tip),
                getString(R.string.open_location));
        mTipDialog.show();
        mTipDialog.listener = new TipOnlyDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                // The location settings screen is opened for result with code 522 from the
                // presenter's activity, and only if that activity is not null.
                Activity activity = presenter.activity;
                if (activity != null) {
                    activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 522);
                }
            }

            @Override
            public void onCancel() {

            }
        };
    }

    /**
     * Stops with a tip when BLE is unsupported. It stops when any of the presenter's three checks
     * (Bluetooth on, location permission, location service) fails; that check has asked the user.
     * Otherwise it starts the BLE service if needed, sets the product to "guan" and scans.
     */
    public final void startTreatFlow() {
        BleTreatController treatController = presenter;
        boolean stop = false;
        if (!BluetoothHelper.Holder.INSTANCE.isBleSupported(treatController.activity)) {
            if (treatController.getView() != null) {
                ((MainView) treatController.getView()).showBleNotSupported();
            }
            stop = true;
        }

        if (stop) {
            return;
        }

        if (presenter.requestBluetoothEnable()) {
            return;
        }

        if (presenter.requestLocationPermission()) {
            return;
        }

        if (presenter.requestLocationService()) {
            return;
        }

        // The BLE service is started only if it is not already running.
        if (!BluetoothLeService.serviceRunning) {
            BleServiceManager.InstanceHolder.manager.startService(this);
        }


        // "guan" is saved as LAST_PRODUCT and set on the presenter before the scan begins.
        mDataManager.setString("LAST_PRODUCT", "guan");
        presenter.productName = "guan";
        presenter.startScan();
    }

    @Override
    public int getPlanTimes() {
        return mPlanTimes;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BleTreatController presenter = this.presenter;
        switch (requestCode) {
            // For request 1010 on Android O and later, with install permission the APK at
            // cacheDir/version/ plus mDownloadFileName is installed; without it a message is
            // shown. On older versions nothing happens here.
            case 1010:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean allowInstall = presenter.canInstallPackages(this);
                    if (allowInstall) {
                        File cacheDir = new File(getCacheDir().getPath() + "/version/");
                        File installApk = new File(cacheDir, mDownloadFileName);
                        presenter.installApk(installApk.getAbsolutePath());
                    } else {
                        showMessage("不允许安装应用,将无法使用最新版本!");
                    }
                }
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the timer and the saved CUSTOM_TIMER and MASS_STOP_REASON, so the next instance
        // starts idle and replays any new stop reason.
        cancelCountDown();
        mDataManager.setBoolean("CUSTOM_TIMER", false);
        mDataManager.setString("MASS_STOP_REASON", "");
        RecoveryController recoveryController = mRecoveryHelper;
        if (recoveryController != null) {
            // RECOVER_CONNECT is written before prefs is nulled, because the write needs prefs.
            // Removing the handler's callbacks cancels a pending RecoveryStartTask.
            recoveryController.prefs.setBoolean("RECOVER_CONNECT", false);
            recoveryController.prefs = null;
            recoveryController.mainHandler.removeCallbacksAndMessages(null);
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the call is wrapped in a try.
            try {
                BroadcastReceiver receiver = recoveryController.gattReceiver;
                if (receiver != null) {
                    recoveryController.context.unregisterReceiver(receiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        removeHandlerCallbacks();
        mHandler = null;
        // Pairs with the registerReceiver call in initListener.
        unregisterReceiver(mUpdateApkReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms to exit. Example: a press at 10,000 ms with the
        // last at 0 shows the hint and stores 10,000. A press at 11,500 comes 1,500 ms later, so
        // the toast is cancelled and the app exits. Returning true means back never just finishes
        // this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long curTime = System.currentTimeMillis();
            if (curTime - mLastBackPressTime > 2000) {
                showMessage(getString(R.string.remind_keyBack_tips));
                mLastBackPressTime = curTime;
            } else {
                DToast.cancel();
                exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeFontSizeEvent event) {
        // The larger-font toggle in onViewClicked posts this event. The handler turns CUSTOM_TIMER
        // off and runs onCreate again with an empty bundle.
        if (event != null) {
            mDataManager.setBoolean("CUSTOM_TIMER", false);
            onCreate(new Bundle());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request 0 is the location request. If it is granted, or denied while a rationale may
            // still be shown, KEY_LOCATION is stored as false.
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    //允许获取位置信息
                    SettingsStore.getInstance(this).setPermission("KEY_LOCATION", false);
                } else {
                    // If it is denied and no rationale may be shown, KEY_LOCATION is stored as
                    // true, and a dialog offers the app settings through OpenAppSettingsListener.
                    if (PermissionUtils.shouldShowRequestPermissionRationale(this, MainPermissionHelper.LOCATION_PERMISSIONS)) {
                        SettingsStore.getInstance(this).setPermission("KEY_LOCATION", false);
                    } else {
                        SettingsStore.getInstance(this).setPermission("KEY_LOCATION", true);
                        TipOnlyDialog mTipDialog = new TipOnlyDialog(this, getString(R.string.permission_open_location),
                                getString(R.string.open_location), getString(R.string.cancel));
                        mTipDialog.show();
                        mTipDialog.listener = new OpenAppSettingsListener(this);
                    }
                }
                break;
        }
    }

    @OnClick({R.id.main_more_iv, R.id.main_check_record_layout, R.id.main_larger_layout
            , R.id.main_experience_layout, R.id.main_start_treat_iv, R.id.main_treating_layout
            , R.id.more_treat_record_layout, R.id.more_account_layout, R.id.more_agree_layout
            , R.id.more_privacy_layout, R.id.more_icp_layout, R.id.more_check_update_layout
            , R.id.more_loginOut, R.id.head_right_img, R.id.main_principle_layout, R.id.main_guide_layout})
    public void onViewClicked(View view) {
        // Handles every bound click. Several cases return early to ignore fast repeats, taps made
        // while the drawer is open, or users who are not logged in.
        switch (view.getId()) {
            case R.id.head_right_img:
                mDrawerLayout.closeDrawer(GravityCompat.END);
                break;
            // Opens the filing web page in a browser through ACTION_VIEW.
            case R.id.more_icp_layout: {
                String url = "https://beian.miit.gov.cn";// web地址
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                break;
            }
            case R.id.more_treat_record_layout:
                ARouter.getInstance().build("/treat/TreatRecordActivity").navigation();
                break;
            case R.id.more_account_layout:
                ARouter.getInstance().build("/mine/SafeAccountActivity").navigation();
                break;
            case R.id.more_agree_layout:
                ARouter.getInstance().build("/mine/HtmlActivity")
                        .withString("loadChannel", "userAgreement").navigation();
                break;
            case R.id.more_privacy_layout:
                ARouter.getInstance().build("/mine/HtmlActivity")
                        .withString("loadChannel", "privacyPolicy").navigation();
                break;
            // Logged-in users get the drawer; everyone else is sent to login.
            case R.id.main_more_iv:
                if (mDataManager.isUserLogin()) {
                    mDrawerLayout.openDrawer(GravityCompat.END);
                } else {
                    ARouter.getInstance().build("/mine/LoginActivity").navigation();
                }
                break;
            // Manual version check. It passes false where the automatic check in initData passes
            // true.
            case R.id.more_check_update_layout:
                ((RemoteApi) presenter.model).checkVersion(mDataManager.getToken(), "Android", new UpdateCheckCallback(presenter, false));

                break;
            // With a treatment running, InterruptTreatDialog asks first and MainActivityListener
            // handles the answer. Otherwise a plain confirm appears, with LogoutTipListener set
            // before show.
            case R.id.more_loginOut:
                if (mDataManager.isProductMassDoing()) {
                    InterruptTreatDialog mTreatMassDialog = new InterruptTreatDialog(this,
                            getString(R.string.exit_login_treating_tips), getString(R.string.exit_now),
                            getString(R.string.continue_mass), new MainActivityListener(this));
                    mTreatMassDialog.show();
                } else {
                    TipOnlyDialog mTipDialog = new TipOnlyDialog(this,
                            getString(R.string.exit_login_tips), getString(R.string.confirm), getString(R.string.cancel));
                    mTipDialog.listener = new LogoutTipListener(this);
                    mTipDialog.show();
                }
                break;
            case R.id.main_check_record_layout:
                ARouter.getInstance().build("/treat/TreatRecordActivity").navigation();
                break;
            // If a custom treatment is running, it opens in TreatActivity with its saved address.
            // If another product's treatment is running, a device-used tip or a switch-product tip
            // appears. The custom experience screen opens only when no treatment is running.
            case R.id.main_experience_layout:
                if (AppUtils.isFastClick()) {
                    return;
                }
                boolean hasJump = false;
                if (mDataManager.isProductMassDoing()) {
                    if (mDataManager.isProductMassDoingFor("custom")) {
                        ARouter.getInstance().build("/treat/TreatActivity")
                                .withString("productName", "custom")
                                .withString("deviceAddress", mDataManager.getLastBleAddress("custom"))
                                .navigation();
                    } else {
                        if (mDataManager.isOtherDevice()) {
                            new TipNoBtnDialog(this, getString(R.string.device_used)).show();
                        } else {
                            TipOnlyBtnDialog mTipDialog = new TipOnlyBtnDialog(this,
                                    getString(R.string.switch_product_tip), "");
                            mTipDialog.show();
                            mTipDialog.setLogoResource(R.drawable.ic_warn);
                            mTipDialog.listener = new CustomExperienceTipListener(this);
                        }

                    }
                    hasJump = true;
                }
                if (hasJump) {
                    return;
                }
                ARouter.getInstance().build("/mass/CustomExperienceActivity").navigation();
                break;
            // Flips LARGER_SIZE and posts ChangeFontSizeEvent, which this activity also receives
            // and handles by rebuilding.
            case R.id.main_larger_layout:
                if (AppUtils.isFastClick()) {
                    return;
                }
                if (mDrawerOpened) {
                    return;
                }
                boolean isLarger = mDataManager.isLargerSize();
                mDataManager.setBoolean("LARGER_SIZE", !isLarger);
                EventBus.getDefault().post(new ChangeFontSizeEvent());
                break;
            // The user must be logged in. The mode popup is built on first use, or again after
            // each dismiss, since dismissModePopup drops it.
            case R.id.main_start_treat_iv:
                if (!presenter.preferences.isUserLogin()) {
                    ARouter.getInstance().build("/mine/LoginActivity").navigation();
                    return;
                }

                if (mModePopupWindow == null) {
                    mModePopupWindow = new PopupWindow();
                    View popupView;
                    if (mDataManager.isLargerSize()) {
                        popupView = LayoutInflater.from(this).inflate(R.layout.layout_bottom_select_mode_popup_window_larger, null);
                    } else {
                        popupView = LayoutInflater.from(this).inflate(R.layout.layout_bottom_select_mode_popup_window, null);
                    }
                    mSelectModeOneIv = popupView.findViewById(R.id.iv_select_mode_one);
                    mSelectModeTwoIv = popupView.findViewById(R.id.iv_select_mode_two);

                    RadioGroup selectRg = popupView.findViewById(R.id.select_mode_rg);
                    selectRg.setOnCheckedChangeListener(new ModeCheckListener(this));
                    popupView.findViewById(R.id.select_mode_one_layout).setOnClickListener(new ModeOneClickListener(this));
                    popupView.findViewById(R.id.select_mode_two_layout).setOnClickListener(new ModeTwoClickListener(this));
                    popupView.findViewById(R.id.select_mode_start_treat_btn).setOnClickListener(new StartTreatClickListener(this));
                    popupView.findViewById(R.id.select_mode_cancel).setOnClickListener(new ModePopupDismissListener(this));

                    // Any dismiss of the window runs dismissModePopup, which removes the dim and
                    // drops the window.
                    mModePopupWindow.setOnDismissListener(this::dismissModePopup);

                    mModePopupWindow.setContentView(popupView);
                    mModePopupWindow.setOutsideTouchable(false);
                    mModePopupWindow.setFocusable(true);
                    mModePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bottom_wheel_bg));
                    mModePopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
                    mModePopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                    // The height is converted from dp to px and rounded: 395 dp × 3.0 + 0.5 =
                    // 1185.5, cast to 1185. The larger font size uses 415 dp.
                    float heightDp = mDataManager.isLargerSize() ? 415.0F : 395.0F;
                    mModePopupWindow.setHeight((int) (heightDp * getResources().getDisplayMetrics().density + 0.5F));
                    mModePopupShowing = false;
                }
                // Dims the screen to 0.5 alpha and shows the popup at the bottom only when it is
                // not already showing, then marks it as shown.
                if (!mModePopupShowing) {
                    mPopupLayoutParams.alpha = 0.5f;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(mPopupLayoutParams);
                    mModePopupWindow.showAtLocation(mLayout, Gravity.BOTTOM, 0, 0);
                    mModePopupShowing = true;
                }

                // Every open resets to one run and the first "guan" mode.
                mPlanTimes = 1;
                selectGuanMode();
                mTreatStarted = true;
                break;
            // With a treatment running, opens TreatActivity for the last product and its address,
            // then closes this screen. Without one, the tap does nothing.
            case R.id.main_treating_layout:
                if (mDataManager.isProductMassDoing()) {
                    ARouter.getInstance().build("/treat/TreatActivity")
                            .withString("productName", mDataManager.getLastProduct())
                            .withString("deviceAddress", mDataManager.getLastBleAddress(mDataManager.getLastProduct()))
                            .navigation();
                    dismissAndFinish();
                }
                break;
            // Principle and guide pages load in HtmlActivity and are ignored while the drawer is
            // open.
            case R.id.main_principle_layout: {
                if (mDrawerOpened) {
                    return;
                }
                ARouter.getInstance().build("/mine/HtmlActivity")
                        .withString("loadChannel", "principle").navigation();
            }
            break;
            case R.id.main_guide_layout:
                if (mDrawerOpened) {
                    return;
                }
                ARouter.getInstance().build("/mine/HtmlActivity")
                        .withString("loadChannel", "guide").navigation();
                break;
        }
    }

    /**
     * Events for the custom product are ignored. A positive remaining time shows the running
     * header and restarts the countdown from the event's millis, capped at TERAT_FULL_TIME minutes
     * as in initListener. Zero or less resets the header to idle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TreatingEvent event) {
        if (event != null) {
            if (!TextUtils.equals(event.getProductType(), "custom")) {
                if (event.getRemainTime() > 0) {
                    showTreatingState();
                    cancelCountDown();
                    long millions = Math.min(event.getMillions(), mDataManager.prefs.getInt("TERAT_FULL_TIME", 0) * 60 * 1000);
                    mCountDownTimer = new TreatCountdownTimer(this, millions, 1000L).start();
                } else {
                    cancelCountDown();
                    showNoDeviceState();
                }
            }
        }
    }

    /**
     * Lets other screens close this one, with a guard against an activity that is already
     * finishing or destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishMainEvent event) {
        if (event != null) {
            if (!isFinishing() && !isDestroyed()) {
                finish();
            }
        }
    }


    /**
     * Layout for normal font size; getLargerLayoutId gives the larger-font layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public int getLargerLayoutId() {
        return R.layout.activity_main_larger;
    }

    /**
     * Resets the settings with false and opens login; this screen itself is not finished.
     */
    @Override
    public void onLoginRequired() {
        mDataManager.resetSettings(false);
        ARouter.getInstance().build("/mine/LoginActivity").navigation();
    }
}
