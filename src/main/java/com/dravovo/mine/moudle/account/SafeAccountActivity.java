/*
 * Shows the account-and-security screen. initData sets the title, loads the settings store and
 * shows the stored phone number masked. The phone row and the cancel text route by ARouter path to
 * the phone-change and logout screens. handleMessage reacts to device status strings by clearing
 * the stored last device and showing a one-button tip dialog. It reaches userStore through
 * clearLastDevice, so it relies on initData having assigned that field first.
 */
package com.dravovo.mine.moudle.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.base.BaseActivity;
import com.dravovo.base.view.TipOnlyBtnDialog;
import com.dravovo.mine.R;
import com.dravovo.mine.R2;

import prefs.SettingsStore;
import app.utils.AppUtils;

/**
 * 安全和账户
 */

@Route(path = "/mine/SafeAccountActivity")
public class SafeAccountActivity extends BaseActivity {
    public static final String TAG = SafeAccountActivity.class.getSimpleName();

    @BindView(R2.id.account_phone_tv)
    public TextView tvPhone;

    public SettingsStore userStore;

    @Override
    public void handleMessage(String message) {
        // Returns early unless AppUtils.isActivityAlive passes, so no dialog is built for this
        // activity once that check fails.
        if (!AppUtils.isActivityAlive(this)) return;
        switch (message) {
            case "complete":
            case "stop":
                // Each handled status clears LAST_DEVICE before showing its dialog; an
                // unrecognized message changes nothing.
                clearLastDevice();
                TipOnlyBtnDialog finishDialog = new TipOnlyBtnDialog(this, getString(R.string.treat_finish),
                        getString(R.string.custom_complete_complete));
                finishDialog.show();
                finishDialog.setLogoResource(R.drawable.ic_connect_success);
                break;
            case "disconnect":
            case "shut_down":
                clearLastDevice();
                TipOnlyBtnDialog disconnectDialog = new TipOnlyBtnDialog(this, getString(R.string.ble_disconnect_tip), "");
                disconnectDialog.show();
                disconnectDialog.setLogoResource(R.drawable.ic_connect_fail);
                break;
            case "short_circuit":
                clearLastDevice();
                TipOnlyBtnDialog shortCircuitDialog = new TipOnlyBtnDialog(this, getString(R.string.short_circuit_tip_title),
                        getString(R.string.short_circuit_tip_content));
                shortCircuitDialog.show();
                // Unlike the other dialogs, the short-circuit tip is shown with no logo.
                shortCircuitDialog.hideLogo();
            default:
                break;
        }
    }

    @Override
    public void initView() {

    }

    public void clearLastDevice(){
        // The LAST_DEVICE key is kept but overwritten with an empty string.
        userStore.setString("LAST_DEVICE", "");
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_safe_account;
    }

    @Override
    public void initData() {
        setHeadTitle(getString(R.string.account_safe));
        userStore = SettingsStore.getInstance(this);
        String userPhone = userStore.getUserPhone();
        if (!TextUtils.isEmpty(userPhone)) {
            // Keeps the first three characters and everything from index 7 on, and puts four
            // asterisks where indices 3 to 6 were; for example 12345678901 becomes 123****8901.
            tvPhone.setText(userPhone.substring(0, 3) + "****" + userPhone.substring(7));
        }
    }


    @OnClick({R2.id.account_phone_layout, R2.id.account_cancel_tv})
    public void onViewClicked(View view) {
        // Both clickable views share this handler, so it dispatches on the clicked view's id.
        if (view.getId() == R.id.account_phone_layout) {
            ARouter.getInstance().build("/mine/ModifyPhoneActivity").navigation();
        } else if (view.getId() == R.id.account_cancel_tv) {
            ARouter.getInstance().build("/mine/LogoutActivity").navigation();
        }
    }
}
