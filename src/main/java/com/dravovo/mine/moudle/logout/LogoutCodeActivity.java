/*
 * Runs the second step of account cancellation: it shows the masked stored phone number, asks the
 * server for an SMS code, runs a 60-second resend countdown and sends the logout request once the
 * user confirms. Requests go through the presenter's LogoutCodeModel with callbacks built on the
 * presenter, and onSmsCodeSent and onLogoutSuccess are the view methods that take the results.
 * State shared across these steps lives in fields: phone from initListener, uuid from
 * onSmsCodeSent, and verifyCode, which submitLogout sends together with the stored token.
 */
package com.dravovo.mine.moudle.logout;

import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.base.mvp.BaseMVPActivity;
import com.dravovo.base.view.TipOnlyDialog;
import com.dravovo.mine.R;
import com.dravovo.mine.R2;
import com.github.cirno_poi.verifyedittextlibrary.VerifyEditText;

import app.base.ActivityStack;
import prefs.SettingsStore;
import app.utils.AppUtils;
import app.mine.logout.LogoutCancelDialogListener;
import app.mine.logout.LogoutCodeModel;
import app.mine.logout.LogoutCodePresenter;
import app.mine.logout.LogoutCodeSentCallback;
import app.mine.logout.LogoutCodeTextListener;
import app.mine.logout.LogoutCodeView;
import app.mine.logout.LogoutConfirmDialogListener;
import app.mine.logout.LogoutFinishCallback;

@Route(path = "/mine/LogoutCodeActivity")
public class LogoutCodeActivity extends BaseMVPActivity<LogoutCodePresenter>
        implements LogoutCodeView {

    public final static String TAG = LogoutCodeActivity.class.getSimpleName();
    @BindView(R2.id.head_view_line) public View mBaseLine;
    @BindView(R2.id.logout_code_phone_tip)
    public TextView tvPhoneTip;
    @BindView(R2.id.logout_code_et_verify)
    public VerifyEditText etVerify;
    @BindView(R2.id.logout_resend_tv)
    public TextView tvCodeSend;
    @BindView(R2.id.logout_instance)
    public TextView mLogoutBtn;

    /**
     * Created and started in initListener and restarted by the resend button. onDestroy cancels it
     * so that no later tick writes to the views.
     */
    public SendCodeTimer sendCodeTimer;
    /**
     * Holds whichever confirmation dialog was shown last, so that onDestroy can dismiss it.
     */
    public TipOnlyDialog tipDialog;

    public String uuid;
    public String phone;
    public String verifyCode;
    public SettingsStore userManager;

    @Override public void handleMessage( String msg ) {

    }

    /**
     * Requests the first code for phone. Only initListener sets phone, so this relies on
     * initListener having run first.
     */
    @Override public void initData() {
        ((LogoutCodeModel) presenter.model).requestLogoutCode(phone, new LogoutCodeSentCallback(presenter));
    }

    @Override public void initPresenter() {
        presenter = new LogoutCodePresenter();
    }

    @Override public int getLayoutId() {
        return R.layout.activity_logout_code;
    }

    /**
     * Besides attaching listeners, this loads the stored phone and starts the countdown straight
     * away, in step with the request initData makes. The masking needs a non-null stored phone of
     * at least seven characters; for example, 12345678901 is shown as 123****8901 inside
     * login_sms_to_hint.
     */
    @Override public void initListener() {
        setHeadTitle(getString(R.string.account_cancel));
        mBaseLine.setVisibility(View.GONE);
        userManager = SettingsStore.getInstance(this);
        phone = userManager.getUserPhone();
        String maskedPhone = phone.substring(0,3) + "****" + phone.substring(7);
        tvPhoneTip.setText(String.format(getString(R.string.login_sms_to_hint), maskedPhone));
        etVerify.setInputCompleteListener(new LogoutCodeTextListener(this));
        // The countdown runs 60 000 ms in total with a tick every 1 000 ms, so the label counts
        // down in whole seconds.
        sendCodeTimer = new SendCodeTimer(60 * 1000, 1000);
        sendCodeTimer.start();
    }

    /**
     * This uuid is passed to submitLogoutCode in submitLogout. It stays null until the send callback
     * delivers it.
     */
    @Override public void onSmsCodeSent( String uuid ) {
        this.uuid = uuid;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks that would otherwise write to tvCodeSend. Dismissing
        // the dialog keeps no window attached to a finished activity.
        if (sendCodeTimer != null) sendCodeTimer.cancel();
        if (tipDialog != null) tipDialog.dismiss();
    }

    @OnClick({R2.id.logout_instance, R2.id.logout_resend_tv}) public void onViewClicked( View view ) {
        // Both bound views share this method, so the view id decides the action.
        if (view.getId() == R.id.logout_instance) {
            // When isFastClick is true the tap is dropped, so a double tap cannot stack two
            // dialogs.
            if (AppUtils.isFastClick()) return;
            // When isProductMassDoing is true, the user first sees the in-progress warning, whose
            // answer goes to LogoutConfirmDialogListener. Otherwise the plain cancellation prompt
            // is shown with LogoutCancelDialogListener.
            if (userManager.isProductMassDoing()) {// 是否进行中
                tipDialog = new TipOnlyDialog(this, getResources().getString(R.string.mine_exit_login_cancel_tips),
                        getResources().getString(R.string.mine_cancel_now) ,getResources().getString(R.string.mine_continue_mass));
                tipDialog.listener = new LogoutConfirmDialogListener(this);
                tipDialog.show();
            } else {
                tipDialog = new TipOnlyDialog(this, getResources().getString(R.string.cancel_account_dialog_tip),
                        getResources().getString(R.string.ensure) , getResources().getString(R.string.cancel));
                tipDialog.listener = new LogoutCancelDialogListener(this);
                tipDialog.show();
            }
        } else if (view.getId() == R.id.logout_resend_tv) {
            // Restarts the 60 s countdown and requests a new code. A click only gets here once
            // onFinish has made the view clickable again.
            sendCodeTimer.start();
            ((LogoutCodeModel) presenter.model).requestLogoutCode(phone, new LogoutCodeSentCallback(presenter));
        }
    }

    /**
     * Static, and takes the activity as an argument. verifyCode and uuid are read at call time,
     * so they must already be set.
     */
    public static void submitLogout( LogoutCodeActivity activity ) {
        // The presenter is read from the activity because the method is static. The request
        // carries the stored token, the phone loaded in initListener, the entered code and the
        // uuid from the last send.
        LogoutCodePresenter presenter = activity.presenter;
        ((LogoutCodeModel) presenter.model).submitLogoutCode(activity.userManager.getToken(), activity.phone,
                activity.verifyCode, activity.uuid, new LogoutFinishCallback(presenter));
    }

    /**
     * Clears stored account data with resetSettings(true) before routing to /mine/LoginActivity,
     * then has ActivityStack finish the other activities.
     */
    @Override public void onLogoutSuccess() {
        this.userManager.resetSettings(true);
        ARouter.getInstance()
                .build("/mine/LoginActivity")
                .navigation();
        ActivityStack.getInstance().finishOtherActivities();
    }

    /**
     * The timer is an inner class so that its callbacks can reach tvCodeSend and use the activity
     * as the Context for colour lookups.
     */
    public class SendCodeTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Restores the plain label in common_468EF2 and makes it clickable. This is the only place
         * in this class that turns clicking back on after a tick.
         */
        @Override public void onFinish() {
            tvCodeSend.setText("重新发送");
            tvCodeSend.setTextColor(ContextCompat.getColor(LogoutCodeActivity.this, R.color.common_468EF2));
            tvCodeSend.setClickable(true);
        }

        @Override public void onTick( long millisUntilFinished ) {
            // Each tick locks the label again and rebuilds it from the whole seconds left.
            tvCodeSend.setClickable(false);
            tvCodeSend.setTextColor(ContextCompat.getColor(LogoutCodeActivity.this, R.color.common_468EF2));
            long tick = millisUntilFinished / 1000;
            String msg = tick + "s重新发送";
            SpannableStringBuilder builder = new SpannableStringBuilder(msg);
            ForegroundColorSpan greySpan = new ForegroundColorSpan(ContextCompat.getColor(LogoutCodeActivity.this, R.color.common_999999));
            // The grey span starts right after the digits and the "s". The count is one digit
            // below 10 and two digits otherwise, since it never exceeds 60. For 9 the grey starts
            // at index 2, and for 59 it starts at index 3. The count keeps common_468EF2 and the
            // rest turns common_999999.
            if (tick < 10) {
                builder.setSpan(greySpan, 2, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(greySpan, 3, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvCodeSend.setText(builder);
        }
    }
}
