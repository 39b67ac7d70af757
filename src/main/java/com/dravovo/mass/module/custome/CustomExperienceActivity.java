/*
 * Lets the user spread a custom massage of 1 to 7 minutes over seven fixed schemes, then start a
 * Bluetooth session with it. initListener builds the list adapter and the time label, and initData
 * fills the schemes and refreshes that adapter, so initListener must run first. The start button
 * checks the total and keeps the items with time above zero. It turns them into an int[][] plan
 * framed by a start row and an end row beginning with 255, and hands that plan to
 * BleServiceManager. The presenter then checks Bluetooth, permission and location, begins
 * scanning, and reports back through the ScanView methods. Those methods swap the scan dialog and
 * the connecting, success and failure dialogs, closing the other connection dialogs before showing
 * one.
 */
package com.dravovo.mass.module.custome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravovo.base.bean.PermissionInstructions;
import com.dravovo.base.mvp.BaseMVPActivity;
import com.dravovo.base.view.TipDialog;
import com.dravovo.base.view.TipOnlyBtnDialog;
import com.dravovo.base.view.TipOnlyDialog;
import com.dravovo.ble.bean.EasyScanResult;
import com.dravovo.ble.service.BluetoothLeService;
import com.dravovo.common.bean.CustomPlanItemInfo;
import com.dravovo.mass.R;
import com.dravovo.mass.adapter.CustomExperienceAdapter;
import com.dravovo.mass.event.FinishCustomEvent;
import com.dravovo.mass.view.dialog.ConnectFailedDialog;
import com.dravovo.mass.view.dialog.ConnectingDialog;
import com.dravovo.mass.view.dialog.ConnectSuccessDialog;
import com.dravovo.mass.view.dialog.SearchDeviceDialog;
import com.google.gson.Gson;

import app.ble.service.BleServiceManager;
import app.ble.table.TreatmentTables;
import app.ble.scan.BleScanner;
import bluetooth.BluetoothHelper;
import app.treatment.dialog.PermissionTipsDialog;
import app.treatment.codec.PlanCodec;
import app.treatment.codec.PlanItemListType;
import prefs.SettingsStore;
import activity.BleMassPresenter;
import activity.DeviceSelectedListener;
import activity.EmptyDialogCallback;
import activity.LocationPermissionCallback;
import activity.PermissionHelper;
import activity.ScanView;
import activity.TipDialogCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

/**
 * 自定义体验模式
 *
 */

@Route(path = "/mass/CustomExperienceActivity")
public class CustomExperienceActivity extends BaseMVPActivity<BleMassPresenter> implements ScanView {
    public static final String TAG = CustomExperienceActivity.class.getSimpleName();

    @BindView(R.id.head_view_line)
    public View mBaseLine;

    @BindView(R.id.custom_experience_list)
    public ListView mListView;//自定义模式listview

    @BindView(R.id.custom_experience_tv_sum_time)
    public TextView tvTime;//自定义体验总时间

    /**
     * Total minutes across all schemes, starting at the maximum of 7. The start button rejects
     * anything below 1 or above 7, so 0 shows the first hint and 8 the second.
     */
    public int minutes = 7;//总时间

    public CustomExperienceAdapter adapter = null;

    //扫描弹框
    public SearchDeviceDialog searchDialog;
    public String mode;
    public String deviceName;
    public String selectedAddress;

    /**
     * Filled by initData and handed to the adapter. The start button reassigns it to the adapter's
     * planItems before reading it.
     */
    public List<CustomPlanItemInfo> planItems = new ArrayList<>();//方案列表
    /**
     * Rebuilt on each start click from the items whose mass time is above zero, and the plan is
     * built from a Gson copy of it.
     */
    public List<CustomPlanItemInfo> selectedItems = new ArrayList<>();//选择的方案列表
    public SettingsStore settings;
    //正在连接我们设备的弹框
    public ConnectingDialog connectingDialog;
    //重连弹窗
    public ConnectSuccessDialog tipDialog;
    //连接失败弹窗
    public ConnectFailedDialog connectFailedDialog;

    /**
     * Repeat count, also reported as the scan state. It is written into the plan by
     * TreatmentTables.applyStartTime and saved under "PLAN_CHOOSE_TIMES". Nothing here changes it
     * from 1.
     */
    public int times = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_experience;
    }

    @Override
    public int getLargerLayoutId() {
        return R.layout.activity_custom_experience_larger;
    }

    @Override
    public void initData() {
        // The string array must hold at least seven entries, since indices 0 to 6 are read below.
        // Clearing the list first lets initData run again without duplicating the seven rows.
        String [] schemes = getResources().getStringArray(R.array.custommass_scheme);
        //初始化自定义方案数据
        planItems.clear();
        planItems.add(new CustomPlanItemInfo(schemes[0], 1, "7,1,0,10,0"));
        planItems.add(new CustomPlanItemInfo(schemes[1], 1, "3,1,0,10,0"));
        planItems.add(new CustomPlanItemInfo(schemes[2], 1, "4,1,0,10,0"));
        planItems.add(new CustomPlanItemInfo(schemes[3], 1, "5,1,0,10,0"));
        planItems.add(new CustomPlanItemInfo(schemes[4], 1, "8,1,0,10,0"));
        planItems.add(new CustomPlanItemInfo(schemes[5], 1, "1,1,0,10,0"));
        planItems.add(new CustomPlanItemInfo(schemes[6], 1, "2,1,0,10,0"));

        // adapter must already exist here, because it is created in initListener and a null
        // adapter would throw.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initPresenter() {
        presenter = new BleMassPresenter(this, "custom");
    }

    @Override
    public void initListener() {
        setHeadTitle(getString(R.string.custom_mass));
        mBaseLine.setVisibility(View.GONE);

        settings = SettingsStore.getInstance(this);
        // The adapter receives the same planItems list that initData fills later, and TimeListener
        // gives its rows a route back to this activity.
        adapter = new CustomExperienceAdapter(this, planItems, new TimeListener(this));
        mListView.setAdapter(adapter);
        // Shows the starting 7 minutes and passes the current total to the adapter before any row
        // is drawn.
        updateTimeText();
    }

    /**
     * The label and adapter.currentMassTime both follow minutes. Call this after minutes changes
     * so the text and every row are redrawn with the new total.
     */
    public final void updateTimeText() {
        tvTime.setText(minutes + getString(R.string.custom_mass_minutes));
        adapter.currentMassTime = minutes;
        adapter.notifyDataSetChanged();
    }

    /**
     * Hands the activity to the rows' + and - buttons, which change its total.
     */
    public static final class TimeListener implements CustomExperienceAdapter.CustomExperienceListener {
        public final CustomExperienceActivity activity;

        public TimeListener(CustomExperienceActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void dismissAndFinish() {
        // The reconnect dialog is closed before finish so it does not outlive the activity window,
        // and the guard skips finish if the activity is already finishing or destroyed.
        if (tipDialog != null)  {
            tipDialog.dismiss();
        }

        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    /**
     * 显示正在连接弹框
     */
    @Override
    public void showConnecting() {
        if (tipDialog != null)  {
            tipDialog.dismiss();
        }
        if (connectFailedDialog != null) {
            connectFailedDialog.dismiss();
        }

        // Created once and reused across calls, after the reconnect and failure dialogs are
        // closed.
        if (connectingDialog == null) {
            connectingDialog = new ConnectingDialog(this);
        }
        connectingDialog.show();
        // The loading image is read only after show and is skipped if it is not bound. Its
        // background must be an AnimationDrawable, or the cast throws.
        ImageView connectLoading = connectingDialog.mImgConnectLoading;
        if (connectLoading != null) {
            AnimationDrawable drawable = (AnimationDrawable) connectLoading.getBackground();
            drawable.start();
        }
    }

    /**
     * 显示重连提示
     */
    @Override
    public void showBleConnectSuccess() {
        if (connectingDialog != null) {
            connectingDialog.dismiss();
        }

        if (connectFailedDialog != null) {
            connectFailedDialog.dismiss();
        }

        // A new reconnect dialog is built on every call and kept in tipDialog for later dismissal;
        // the one shown before is closed first.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        tipDialog = new ConnectSuccessDialog(this);
        tipDialog.show();
        if (connectingDialog != null) {
            connectingDialog.dismiss();
        }
    }

    /**
     * 提示开启系统定位
     */
    @Override
    public void showLocationTip() {
        // A new dialog is built on every call. Its listener is attached after show and opens the
        // system location settings with request code 522 through the presenter's activity, doing
        // nothing if that activity is null.
        TipOnlyDialog dialog = new TipOnlyDialog(this,
                getString(R.string.location_enable_tip), getString(R.string.open_location));
        dialog.show();
        dialog.listener = new TipOnlyDialog.ButtonListener() {
            @Override
            public void onConfirm() {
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
     * 显示连接失败弹框
     */
    @Override
    public void showConnectFailed() {
        if (connectingDialog != null) {
            connectingDialog.dismiss();
        }

        if (tipDialog != null) {
            tipDialog.dismiss();
        }

        // Reused once created, and its reconnect listener is reset to the shared
        // EmptyDialogCallback instance each time it is shown.
        if (connectFailedDialog == null) {
            connectFailedDialog = new ConnectFailedDialog(this);
        }
        connectFailedDialog.show();
        connectFailedDialog.onReconnectListener = EmptyDialogCallback.INSTANCE;

        if (connectingDialog != null) {
            connectingDialog.dismiss();
        }
    }

    /**
     * 显示扫描结果
     * @param scanState 扫描类型
     * @param ourDevices 我们的设备
     * @param otherDevices 其他非我们的设备
     */
    @Override
    public void showScanResults(int scanState, List<EasyScanResult> ourDevices, List<EasyScanResult> otherDevices) {
        // One scan dialog is created and reused. State 501 calls showDevicesHideRefresh, 502 calls
        // showDevices, 503 switches to the no-device panel, and any other state only shows the
        // dialog as it was.
        if (searchDialog == null) {
            searchDialog = new SearchDeviceDialog(this, "custom");
        }
        searchDialog.show();
        switch (scanState) {
            case 501:
                searchDialog.showDevicesHideRefresh(ourDevices, otherDevices);
                break;
            case 502:
                searchDialog.showDevices(ourDevices, otherDevices);
                break;
            case 503: {
                // The no-device panel is shown only when its view is bound, and the loading and
                // device panels are hidden along with it.
                LinearLayout noDevice = searchDialog.mLlNoDevice;
                if (noDevice != null) {
                    noDevice.setVisibility(View.VISIBLE);
                    searchDialog.mLlSearchLoading.setVisibility(View.GONE);
                    searchDialog.mLlSearchDevice.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }

        // Both listeners are replaced on every call, so only the latest ones receive clicks.
        searchDialog.deviceSelectListener = new DeviceSelectedListener(this);

        searchDialog.dialogListener = new SearchDeviceDialog.SearchDeviceListener() {
            /**
             * 重新试试
             */
            @Override
            public void onRetry() {
                // Retry and refresh do the same thing: they show the loading state and start a new
                // scan through the presenter.
                searchDialog.showLoading();
                presenter.startScan();
            }

            /**
             * 刷新
             */
            @Override
            public void onRefresh() {
                searchDialog.showLoading();
                presenter.startScan();
            }

            /**
             * 关闭dialog
             */
            @Override
            public void onClose() {
                // Stops only when a scanner exists, and sets scanCancelled before stopScan so the
                // flag is already set while the scan stops.
                BleMassPresenter scanPresenter = presenter;
                BleScanner scanner = scanPresenter.scanner;
                if (scanner != null) {
                    scanPresenter.scanCancelled = true;
                    scanner.stopScan(scanPresenter.activity);
                }
            }
        };
    }

    /**
     * 请求位置权限
     */
    @Override
    public void requestLocationPermission() {
        // onRequestPermissionsResult sets KEY_LOCATION to true only after a denial for which no
        // rationale may be shown. While the flag is false, the explanation dialog comes first;
        // otherwise the permission is requested directly.
        boolean hasPermission = SettingsStore.getInstance(this).hasPermission("KEY_LOCATION");
        if (!hasPermission) {
            ArrayList<PermissionInstructions> list = new ArrayList<>();
            list.add(new PermissionInstructions("位置权限", "开启位置权限，以便正常使用蓝牙搜索功能来发现蓝牙设备"));
            PermissionTipsDialog tipsDialog = new PermissionTipsDialog(CustomExperienceActivity.this, list, new LocationPermissionCallback(this));
            tipsDialog.show();
        } else {
            PermissionHelper.requestLocationPermission(this);
        }
    }

    /**
     * 蓝牙断开提示
     */
    @Override
    public void showBleDisconnect() {
        // Overwrites the saved LAST_DEVICE value before closing every connection dialog and
        // showing the disconnect notice.
        settings.setString("LAST_DEVICE", "");
        if (connectingDialog != null) {
            connectingDialog.dismiss();
        }

        if (tipDialog != null) {
            tipDialog.dismiss();
        }

        if (connectFailedDialog != null) {
            connectFailedDialog.dismiss();
        }
        TipOnlyBtnDialog disconnect = new TipOnlyBtnDialog(this, getString(R.string.ble_disconnect_tip), "");
        disconnect.show();
        disconnect.setLogoResource(R.drawable.ic_connect_fail);
    }

    @Override
    public int getPlanTimes() {
        return times;
    }

    /**
     * 不支持蓝牙设备
     */
    @Override
    public void showBleNotSupported() {
        TipDialog dialog = new TipDialog(this, getString(R.string.not_support_ble));
        dialog.show();
    }

    @Override
    public void handleMessage(String msg) {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishCustomEvent event) {
        // Delivered on the main thread. It finishes the screen unless the screen is already
        // finishing or destroyed, so a second event does nothing.
        if (event != null) {
            if (!isFinishing() && !isDestroyed()) {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled. A grant sets KEY_LOCATION to false. A denial with no
        // rationale allowed sets it to true and shows a dialog pointing to location settings, and
        // any other denial sets it to false so the next request asks again.
        if (requestCode == 0) {
            // 判断授权数组是不是多都是被授权
            if (PermissionUtils.verifyPermissions(grantResults)) {
                SettingsStore.getInstance(this).setPermission("KEY_LOCATION", false);
                // 所有权限都被授予
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, PermissionHelper.LOCATION_PERMISSIONS)) {
                    //用户拒绝并勾选不再询问, 需用户全部授权
                    SettingsStore.getInstance(this).setPermission("KEY_LOCATION", true);
                    TipOnlyDialog dialog = new TipOnlyDialog(this,
                            getString(R.string.permission_open_location), getString(R.string.open_location));
                    dialog.show();
                    dialog.listener = new TipDialogCallback(this);
                } else {
                    SettingsStore.getInstance(this).setPermission("KEY_LOCATION", false);
                    //用户拒绝，但没有勾选不再询问, 只需用户重新授权即可
                }
            }
        }
    }

    @OnClick({R.id.custom_experience_btn})
    public void onViewClicked(View v) {
        if (v.getId() == R.id.custom_experience_btn) {
            // The adapter's list is read at click time. Checks run in order: an empty list, then
            // fewer than 1 minute with the same hint, then more than 7 minutes with the second
            // hint.
            planItems = adapter.planItems;
            if (planItems.size() <= 0) {
                showMessage(getString(R.string.custom_mass_time_hint1));
                return;
            }
            if (minutes < 1){
                showMessage(getString(R.string.custom_mass_time_hint1));
                return;
            }
            if (minutes > 7){
                showMessage(getString(R.string.custom_mass_time_hint2));
                return;
            }

            if (planItems != null && planItems.size() > 0) {
                selectedItems.clear();
                // Items with zero time are dropped, so with times 2, 0 and 3, selectedItems keeps
                // the first and third. If every item is zero, the plan below has only its two
                // frame rows.
                for (int i = 0; i < planItems.size(); i++) {
                    if (planItems.get(i).getmMassTime() > 0) {
                        selectedItems.add(planItems.get(i));
                    }
                }
            }
            // Serialising and parsing back with Gson gives planList new objects, so later edits to
            // the adapter rows do not reach the built plan. PlanItemListType supplies the generic
            // list type.
            String result = new Gson().toJson(selectedItems);
            settings.setString("SELECT_MODEcustom", "自定义");
            settings.setLastUsedMode("custom", "自定义");

            // 组装按摩方案：起始帧 + 每个方案的指令 + 结束帧
            BleServiceManager serviceManager = BleServiceManager.InstanceHolder.manager;
            ArrayList<CustomPlanItemInfo> planList = new Gson().fromJson(result, new PlanItemListType().getType());
            // Two extra rows frame the items. With 3 selected items the array has 5 rows: index 0
            // is the start row, 1 to 3 are the parsed item rows, and 4 is the end row beginning
            // with 255.
            int[][] massingPlan = new int[planList.size() + 2][];
            massingPlan[0] = new int[]{0, 1, 20, 3, 100};
            for (int i = 0; i < planList.size(); i++) {
                // Each row comes from the item's getmNumber string, parsed by a new PlanCodec.
                massingPlan[i + 1] = new PlanCodec().parseRow(planList.get(i).getmNumber());
            }
            massingPlan[planList.size() + 1] = new int[]{255, 0, 0, 0, 0};
            // The built plan goes to the shared BleServiceManager instance through its tables
            // field.
            serviceManager.tables = massingPlan;

            // The plan used for the session is read from presenter.gattCache.tables, given times
            // by applyStartTime, and kept as presenter.massPlan.
            int[][] plan = presenter.gattCache.tables;
            TreatmentTables.applyStartTime(plan, times);
            presenter.massPlan = plan;
            // The key uses presenter.productName as it stands before it is set to custom further
            // down.
            presenter.preferences.setInt("PLAN_CHOOSE_TIMES" + presenter.productName, times);

            // Stays true, and the view shows its not-supported dialog, unless BluetoothHelper
            // reports BLE support.
            boolean bleUnsupported = true;
            if (!BluetoothHelper.Holder.INSTANCE.isBleSupported(presenter.activity)) {
                ((ScanView) presenter.getView()).showBleNotSupported();
            } else {
                bleUnsupported = false;
            }

            // Scanning starts only if BLE is supported and each presenter check returns false. &&
            // stops at the first check that returns true, so the later checks are not run.
            if (!bleUnsupported
                    && !presenter.requestBluetoothEnable()
                    && !presenter.checkLocationPermission()
                    && !presenter.checkLocationService()) {
                // The BLE service is started only when its static running flag is false.
                if (!BluetoothLeService.serviceRunning) {
                    BleServiceManager.InstanceHolder.manager.startService(this);
                }
                // The product name is recorded in settings and on the presenter before the scan
                // begins.
                settings.setString("LAST_PRODUCT", "custom");
                presenter.productName = "custom";
                presenter.startScan();
            }
        }
    }
}
