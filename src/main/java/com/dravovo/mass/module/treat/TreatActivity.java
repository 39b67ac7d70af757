/*
 * Shows a running treatment session for a BLE device. The presenter reports strength, step,
 * remaining time, battery and device name through the TreatDetailView callbacks, and most
 * callbacks write both a normal and a larger copy of the layout, while the size preference decides
 * which copy is visible. The strength buttons move presenter.previousStrength by one within
 * 0..100, on each tap and every 200 ms while held, and send the result to the presenter. One
 * shared condition decides whether another user controls the device: statusControl 1, a cached BLE
 * name starting with "TBJK", and a non-empty deviceUserId that differs from the stored user uuid.
 * When it holds, user actions are blocked with a dialog, and back or close force-stops the
 * session. Event bus messages interrupt or finish the session or switch the layout size.
 */
package com.dravovo.mass.module.treat;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.base.mvp.BaseMVPActivity;
import com.dravovo.base.view.TipDialog;
import com.dravovo.base.view.TipOnlyBtnDialog;
import com.dravovo.base.view.TipOnlyDialog;
import com.dravovo.mass.R;
import com.dravovo.mass.R2;
import com.dravovo.mass.event.ChangeFontSizeEvent;
import com.dravovo.mass.event.FinishTreatEvent;
import com.dravovo.mass.view.LongClickButton;

import app.core.common.event.InterruptTreatEvent;
import prefs.SettingsStore;
import app.treat.ble.TreatBlePresenter;
import app.treat.ble.TreatDetailView;
import app.treat.ble.DecreaseStrengthClickListener;
import app.treat.ble.IncreaseStrengthClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 按摩详情页面
 */
@Route(path = "/treat/TreatActivity")
public class TreatActivity extends BaseMVPActivity<TreatBlePresenter> implements TreatDetailView {
    public static final String TAG = TreatActivity.class.getSimpleName();
    @BindView(R2.id.treat_pointer_iv)
    public ImageView mIvPointer;
    @BindView(R2.id.treat_pointer_iv_larger)
    public ImageView mIvPointerLarger;
    @BindView(R2.id.btn_add_strength)
    public LongClickButton mBtnAddStrength;
    @BindView(R2.id.btn_reduce_strength)
    public LongClickButton mBtnReduceStrength;
    @BindView(R2.id.treat_remain_time_tv)
    public TextView mTvRemainTime;
    @BindView(R2.id.treat_device_name)
    public TextView mTvDeviceCode;
    @BindView(R2.id.sv_treat)
    public ScrollView mSvTreat;
    @BindView(R2.id.treat_mode)
    public TextView mTvModel;
    @BindView(R2.id.treat_time)
    public TextView mTvTotalTime;
    @BindView(R2.id.treat_strength_tv)
    public TextView mTvStrength;
    @BindView(R2.id.treat_battery_tv)
    public TextView mTvDeviceBattery;
    @BindView(R2.id.treat_technique_tv)
    public TextView mTvTechnique;
    @BindView(R2.id.btn_add_strength_larger)
    public LongClickButton mBtnAddStrengthLarger;
    @BindView(R2.id.btn_reduce_strength_larger)
    public LongClickButton mBtnReduceStrengthLarger;
    @BindView(R2.id.treat_remain_time_tv_larger)
    public TextView mTvRemainTimeLarger;
    @BindView(R2.id.treat_device_name_larger)
    public TextView mTvDeviceCodeLarger;
    @BindView(R2.id.sv_treat_larger)
    public ScrollView mSvTreatLarger;
    @BindView(R2.id.treat_mode_larger)
    public TextView mTvModelLarger;
    @BindView(R2.id.treat_time_larger)
    public TextView mTvTotalTimeLarger;
    @BindView(R2.id.treat_strength_tv_larger)
    public TextView mTvStrengthLarger;
    @BindView(R2.id.treat_battery_tv_larger)
    public TextView mTvDeviceBatteryLarger;
    @BindView(R2.id.treat_technique_tv_larger)
    public TextView mTvTechniqueLarger;
    @BindView(R2.id.treat_current_wave)
    public ImageView mImgCurrentWave;
    @BindView(R2.id.treat_current_wave_larger)
    public ImageView mImgCurrentWaveLarger;

    /**
     * Filled from the intent by the generated injector. initPresenter passes all four to the
     * presenter, and the back, close and in-use checks read productName, statusControl and
     * deviceUserId directly.
     */
    @Autowired public String productName;
    @Autowired public String deviceAddress;
    @Autowired public int statusControl;
    @Autowired public String deviceUserId;

    /**
     * Created in initPresenter; the layout-size, BLE-name and user-uuid reads in every later
     * callback depend on it being set.
     */
    public SettingsStore prefs;
    /*按摩旋钮指针起始角度*/
    public float pointerFromAngle = 0f;
    /*按摩旋钮指针目标角度*/
    public float pointerToAngle = 0f;
    /*上一次的强度*/
    public int lastStrength;

    @Override
    public int getLayoutId() {
        return R.layout.activity_treat;
    }

    @Override
    public void initData() {
        // Sets IS_OTHER_DEVICE in the presenter's cache using the presenter's own mode,
        // productName and userId; this is the same other-user test that isDeviceInUse applies to
        // the activity's fields. The flag is only ever set to true here.
        String lastBleName = presenter.cache.getLastBleName(presenter.productName);
        if (presenter.mode == 1 && !TextUtils.isEmpty(lastBleName) && lastBleName.startsWith("TBJK")){
            if(!TextUtils.isEmpty(presenter.userId) && !TextUtils.equals(presenter.userId, presenter.cache.getUserUuid())){
                presenter.cache.setBoolean("IS_OTHER_DEVICE", true);
            }
        }
        // Only the normal add button is null-checked, because all four buttons come from the same
        // binding. Each button gets a click listener for single taps and a repeat action that
        // fires every 200 ms while it is held.
        if (mBtnAddStrength != null) {
            mBtnAddStrength.setOnClickListener(new IncreaseStrengthClickListener(this));
            mBtnAddStrength.repeatListener = this::increaseStrength;
            mBtnAddStrength.repeatInterval = 200L;

            mBtnReduceStrength.setOnClickListener(new DecreaseStrengthClickListener(this));
            mBtnReduceStrength.repeatListener = this::decreaseStrength;
            mBtnReduceStrength.repeatInterval = 200L;

            mBtnAddStrengthLarger.setOnClickListener(new IncreaseStrengthClickListener(this));
            mBtnAddStrengthLarger.repeatListener = this::increaseStrength;
            mBtnAddStrengthLarger.repeatInterval = 200L;

            mBtnReduceStrengthLarger.setOnClickListener(new DecreaseStrengthClickListener(this));
            mBtnReduceStrengthLarger.repeatListener = this::decreaseStrength;
            mBtnReduceStrengthLarger.repeatInterval = 200L;
        }
    }

    @Override
    public void initPresenter() {
        // Reads the injected fields, so injection must already have run. prefs is also created
        // here, and initListener and the view callbacks need it.
        this.presenter = new TreatBlePresenter(this.getApplicationContext(), productName, deviceAddress, statusControl, deviceUserId);
        prefs = SettingsStore.getInstance(this.getApplicationContext());
    }

    @Override
    public void initListener() {
        setHeadTitle(getString(R.string.treating));
        // Makes only the layout copy that matches the larger-size preference visible and writes
        // the last used mode of the last product into its mode label. The ChangeFontSizeEvent
        // handler repeats the same steps.
        String mode = prefs.getLastUsedMode(prefs.getLastProduct());
        if (prefs.isLargerSize()) {
            mSvTreat.setVisibility(View.GONE);
            mSvTreatLarger.setVisibility(View.VISIBLE);
            mTvModelLarger.setText(mode);
        } else {
            mSvTreat.setVisibility(View.VISIBLE);
            mSvTreatLarger.setVisibility(View.GONE);
            mTvModel.setText(mode);
        }
    }

    @Override
    public void closeActivity() {
        // In the other-user case, this force-stops the presenter, opens the main screen without
        // cancelRecovery and finishes the activity. Otherwise it only opens the main screen with
        // cancelRecovery set to true and does not call finish here.
        String lastBleName = prefs.getLastBleName(productName);
        if (statusControl == 1 && !TextUtils.isEmpty(lastBleName) && lastBleName.startsWith("TBJK")){
            if(!TextUtils.isEmpty(deviceUserId) && !TextUtils.equals(deviceUserId, prefs.getUserUuid())){
                presenter.forceStop();
                ARouter.getInstance().build("/app/MainActivity").withString("productName", productName).navigation();
                onTreatFinished();
                return;
            }
        }
        ARouter.getInstance().build("/app/MainActivity").withString("productName", productName).withBoolean("cancelRecovery", true).navigation();
    }

    public final void increaseStrength() {
        if (isDeviceInUse()) return;
        // The pre-increment changes the presenter's stored value before it is sent. For example,
        // 99 becomes 100 and 100 is sent; at 100, the stored value stays 100 and 100 is sent
        // again.
        int strength = presenter.previousStrength < 100 ? ++presenter.previousStrength : 100;
        presenter.setStrengthValue(strength);
    }

    /**
     * Returns true and shows a device-used dialog only in the other-user case. An empty
     * deviceUserId, a statusControl other than 1, or a cached name not starting with "TBJK" all
     * count as not in use. This check is applied on every repeat of a held button as well as on
     * taps.
     */
    public final boolean isDeviceInUse(){
        String lastBleName = prefs.getLastBleName(productName);
        if (statusControl == 1 && !TextUtils.isEmpty(lastBleName) && lastBleName.startsWith("TBJK")){
            if(!TextUtils.isEmpty(deviceUserId) && !TextUtils.equals(deviceUserId, prefs.getUserUuid())){
                new TipDialog(TreatActivity.this, getString(R.string.device_used)).show();
                return true;
            }
        }
        return false;
    }

    public final void decreaseStrength() {
        if (isDeviceInUse()) return;
        // Mirrors increaseStrength with a floor of 0: 1 becomes 0 and 0 is sent, and at 0 the
        // value stays 0 and 0 is sent again.
        int strength = presenter.previousStrength > 0 ? --presenter.previousStrength : 0;
        presenter.setStrengthValue(strength);
    }

    @OnClick({R2.id.treat_stop_btn,R2.id.treat_stop_btn_larger, R2.id.treat_effect_layout, R2.id.treat_effect_layout_larger})
    public void onViewClicked(View view) {
        // Both stop buttons share this branch. After the in-use check, they ask for confirmation
        // before anything is sent to the device.
        if (view.getId() == R.id.treat_stop_btn || view.getId() == R.id.treat_stop_btn_larger) {
            if (isDeviceInUse()) return;
            TipOnlyDialog dialog = new TipOnlyDialog(TreatActivity.this, getString(R.string.stop_treat_tip), getString(R.string.stop_treat_tip_cancel), getString(R.string.stop_treat_tip_confirm));
            dialog.show();
            dialog.listener = new TipOnlyDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    // The stopped flag ensures that a second confirmation does not stop the
                    // treatment or navigate again. On confirmation, the treatment stops, the main
                    // screen opens with the stop reason "stop", and then notifyDone is called.
                    if (!presenter.stopped) {
                        presenter.stopTreatment(true);
                        ARouter.getInstance().build("/app/MainActivity")
                                .withBoolean("cancelRecovery", true)
                                .withString("productName", presenter.productName)
                                .withString("massStopReason", "stop")
                                .navigation();
                        presenter.notifyDone();
                    }
                }

                @Override
                public void onCancel() {

                }
            };
        } else if (view.getId() == R.id.treat_effect_layout || view.getId() == R.id.treat_effect_layout_larger) {
            // Both effect layouts open the HTML screen with the "effect" channel; this path has no
            // in-use check.
            ARouter.getInstance().build("/mine/HtmlActivity")
                    .withString("loadChannel", "effect")
                    .navigation();
        }
    }

    @Override
    public void setTotalTime(int minutes) {
        // Both copies are written so that switching text size shows the current value. Nothing is
        // written while the views are unbound.
        if (mTvTotalTime != null && mTvTotalTimeLarger != null) {
            mTvTotalTime.setText(String.format(getString(R.string.treat_total_format_time), minutes));
            mTvTotalTimeLarger.setText(String.format(getString(R.string.treat_total_format_time), minutes));
        }
    }

    @Override
    public void handleMessage(String str) {

    }

    @Override
    public void setDeviceName(String deviceName, String deviceCode) {
        // Stores the device code under LAST_DEVICE_NAME even when the views are unbound, while the
        // labels show deviceName instead.
        prefs.setString("LAST_DEVICE_NAME", deviceCode);
        if (mTvDeviceCode != null && mTvDeviceCodeLarger != null) {
            mTvDeviceCode.setText(deviceName);
            mTvDeviceCodeLarger.setText(deviceName);
        }
    }

    @Override
    public void setStep(int step) {
        if (mImgCurrentWave != null) {
            String technique = null;
            // Steps 1–5, 7 and 8 each have their own image and technique label. Step 6 and any
            // other value fall to the default, which shows the same image and label as step 7.
            switch (step) {
                case 1:
                    setWaveImage(R.drawable.ic_gunfa);
                    technique = String.format(getString(R.string.treat_wave), "滚法");
                    break;
                case 2:
                    setWaveImage(R.drawable.ic_nafa);
                    technique = String.format(getString(R.string.treat_wave), "拿法");
                    break;
                case 3:
                    setWaveImage(R.drawable.ic_liankou);
                    technique = String.format(getString(R.string.treat_wave), "连扣");
                    break;
                case 4:
                    setWaveImage(R.drawable.ic_pafa);
                    technique = String.format(getString(R.string.treat_wave), "拍法");
                    break;
                case 5:
                    setWaveImage(R.drawable.ic_chanfa);
                    technique = String.format(getString(R.string.treat_wave), "颤法");
                    break;
                case 7:
                    setWaveImage(R.drawable.ic_zhengli);
                    technique = String.format(getString(R.string.treat_wave), "整理");
                    break;
                case 8:
                    setWaveImage(R.drawable.ic_liangun);
                    technique = String.format(getString(R.string.treat_wave), "连滚");
                    break;
                default:
                    setWaveImage(R.drawable.ic_zhengli);
                    technique = String.format(getString(R.string.treat_wave), "整理");

                    break;
            }
            // The wave image is set on both copies, but only the visible copy's technique label is
            // written. The other label keeps its old text until a step arrives while that copy is
            // visible.
            if (prefs.isLargerSize()) {
                mTvTechniqueLarger.setText(technique);
            } else {
                mTvTechnique.setText(technique);
            }


        }
    }

    @Override
    public void setStrength(int strength) {
        if (mTvStrength != null && mTvStrengthLarger != null) {
            mTvStrength.setText(String.valueOf(strength));
            mTvStrengthLarger.setText(String.valueOf(strength));
        }

        // Strength maps to the needle angle at 1.8 degrees per unit, so 0..100 covers 0..180
        // degrees. For example, decreasing from 60 to 50 animates from 108 to 90.
        if (lastStrength > strength) {//减少强度

            pointerFromAngle = pointerToAngle;
            pointerToAngle = strength * 1.8f;
            // Clamps a negative strength to 0 degrees.
            if (pointerToAngle <= 0) {
                pointerToAngle = 0f;
            }
        } else {//增加强度
            pointerFromAngle = pointerToAngle;
            // Once the previous target has reached 180, further increases keep 180 instead of
            // using strength × 1.8. Increasing from 50 to 51 animates from 90 to 91.8.
            if (pointerFromAngle < 180) {
                pointerToAngle = strength * 1.8f;
            } else {//增加的时候最大只能是180
                pointerToAngle = 180f;
            }
        }
        // lastStrength starts at 0, so the first call takes the increase branch. An equal strength
        // also takes that branch and gives a zero-length rotation.
        lastStrength = strength;

        // The needle pivots on its own right edge at mid-height. Each animation starts from the
        // previous target angle and runs linearly for 500 ms.
        RotateAnimation animation =
                new RotateAnimation(pointerFromAngle, pointerToAngle,
                        Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(500);
        animation.setRepeatCount(0);//设置旋转的次数
        animation.setFillAfter(true);//设置为true，动画会保持结束时的状态。
        // Only the visible copy's needle animates, but both copies share pointerFromAngle and
        // pointerToAngle, so after a size switch the newly shown needle starts from the shared
        // angle.
        if (prefs.isLargerSize()) {
            mIvPointerLarger.startAnimation(animation);
        } else {
            mIvPointer.startAnimation(animation);
        }
    }

    public final void setWaveImage(int resId) {
        if (mImgCurrentWave != null && mImgCurrentWaveLarger != null) {
            mImgCurrentWave.setImageResource(resId);
            mImgCurrentWaveLarger.setImageResource(resId);
        }
    }

    @Override
    public void showTreatDetail(int remainMinutes, int remainSeconds, long remainMillis, String productName) {
        if (mTvRemainTime != null && mTvRemainTimeLarger != null) {
            mTvRemainTime.setText(String.format(getString(R.string.treat_remain_format_time), remainMinutes));
            mTvRemainTimeLarger.setText(String.format(getString(R.string.treat_remain_format_time), remainMinutes));
        }
    }

    @Override
    public void showLowBatteryTip() {
        TipOnlyBtnDialog dialog = new TipOnlyBtnDialog(TreatActivity.this, getString(R.string.low_power_tip), "");
        dialog.show();
        dialog.setLogoResource(R.drawable.ic_lower_electric);
    }

    @Override
    public void onTreatFinished() {
        // Prevents a second finish when the back path, a FinishTreatEvent or closeActivity has
        // already ended the activity.
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour without calling super. Outside the other-user case,
        // back only opens the main screen with cancelRecovery set to true and does not finish
        // here.
        String lastBleName = prefs.getLastBleName(productName);
        if (statusControl == 1 && !TextUtils.isEmpty(lastBleName) && lastBleName.startsWith("TBJK")){
            if(!TextUtils.isEmpty(deviceUserId) && !TextUtils.equals(deviceUserId, prefs.getUserUuid())){
                presenter.forceStop();
                ARouter.getInstance().build("/app/MainActivity").withString("productName", productName).navigation();
                onTreatFinished();
                return;
            }
        }
        ARouter.getInstance().build("/app/MainActivity").withString("productName", productName).withBoolean("cancelRecovery", true).navigation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterruptTreatEvent(InterruptTreatEvent event) {
        // Stops the treatment and reports completion without navigating. It does nothing if no
        // presenter has been created yet.
        if (this.presenter != null) {
            presenter.stopTreatment(true);
            presenter.notifyDone();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishTreatEvent event) {
        // Ends the screen on request unless it is already finishing or destroyed.
        if (event != null) {
            if (!isFinishing() && !isDestroyed()) {
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeFontSizeEvent event) {
        if (event != null) {
            // Applies the layout choice again after the size preference changes. Values written to
            // both copies carry over, but the technique label and needle angle were only set on
            // the copy that was visible before.
            String mode = prefs.getLastUsedMode(prefs.getLastProduct());
            if (prefs.isLargerSize()) {
                mSvTreat.setVisibility(View.GONE);
                mSvTreatLarger.setVisibility(View.VISIBLE);
                mTvModelLarger.setText(mode);
            } else {
                mSvTreat.setVisibility(View.VISIBLE);
                mSvTreatLarger.setVisibility(View.GONE);
                mTvModel.setText(mode);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, including the first, asks the presenter to read all device
        // characteristics again; initPresenter must already have run.
        this.presenter.readAllCharacteristics();
    }

    @Override
    public void setBatteryProgress(int progress) {
        // Shows the value followed by a percent sign without clamping, so 85 becomes "85%". The
        // inner check also requires the larger-size view before writing.
        if (mTvDeviceBattery != null) {

            StringBuilder builder = new StringBuilder();
            builder.append(progress).append("%");
            if (mTvDeviceBattery != null && mTvDeviceBatteryLarger != null) {
                mTvDeviceBattery.setText(builder);
                mTvDeviceBatteryLarger.setText(builder);
            }
        }
    }
}
