/*
 * Lets a signed-in user change the account's phone number. The user types a new number and taps
 * send, which starts a 60-second countdown on the send label and asks the server for an SMS code.
 * Tapping finish then submits the number, the code, the uuid stored by onSmsCodeSent and the
 * stored token. Two text watchers keep the finish button enabled only while both fields look
 * complete, and onPhoneUpdated writes the new token and number into SettingsStore. onDestroy tears
 * down the timer and the handler.
 */
package com.dravovo.mine.moudle.modify;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravovo.base.mvp.BaseMVPActivity;
import com.dravovo.mine.R;
import com.dravovo.mine.R2;

import app.utils.CommonUtils;
import app.base.handler.WeakHandler;
import prefs.SettingsStore;
import app.utils.AppUtils;
import app.mine.modify.phone.ModifyPhoneHandler;
import app.mine.modify.phone.ModifyPhoneModel;
import app.mine.modify.phone.ModifyPhonePresenter;
import app.mine.modify.phone.ModifyPhoneView;
import app.mine.modify.phone.PhoneUpdateCallback;
import app.mine.modify.phone.SmsSendCallback;

@Route(path = "/mine/ModifyPhoneActivity")
public class ModifyPhoneActivity extends
        BaseMVPActivity<ModifyPhonePresenter> implements ModifyPhoneView {

    @BindView(R2.id.head_view_line) public View mBaseLine;
    @BindView(R2.id.modify_phone_et)
    public EditText etPhone;
    @BindView(R2.id.modify_code_et)
    public EditText etPhoneCode;
    @BindView(R2.id.modify_send_code)
    public TextView tvSendCode;
    @BindView(R2.id.modify_phone_finish)
    public TextView tvFinish;

    /**
     * WeakHandler is given the activity and a ModifyPhoneHandler. onDestroy removes every pending
     * callback and message from it.
     */
    public Handler handler = new WeakHandler<>(this, new ModifyPhoneHandler(this));
    public SettingsStore userManager;
    /**
     * Built in initListener but started only when a valid number is sent, unlike the logout code
     * screen.
     */
    public SendCodeTimer sendCodeTimer;
    /**
     * Null until onSmsCodeSent runs. The finish tap sends whatever value it holds at that moment.
     */
    public String uuid;

    @Override public void initData() {

    }

    @Override public void handleMessage( String msg ) {

    }

    @Override public void initPresenter() {
        presenter = new ModifyPhonePresenter();
    }

    @Override public int getLayoutId() {
        return R.layout.activity_modify_phone;
    }

    @Override public void initListener() {
        setHeadTitle(getString(R.string.modify_phone));
        mBaseLine.setVisibility(View.GONE);
        userManager = SettingsStore.getInstance(this);
        sendCodeTimer = new SendCodeTimer(60 * 1000, 1000);
        // Both watchers apply the same rule from opposite sides. Each takes its own field's new
        // text from s and reads the other field, so editing either field re-evaluates the finish
        // button.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

            }

            @Override public void onTextChanged( CharSequence s, int start, int before, int count ) {
                String phone = s.toString();
                String code = etPhoneCode.getText().toString().trim();
                // The button needs at least 11 phone characters and 6 code characters. For
                // example, phone 12345678901 with code 1234 stays disabled, and two more code
                // digits enable it. Here only the code read from the other field is trimmed.
                boolean enable = !TextUtils.isEmpty(phone) && phone.length() >= 11 && !TextUtils.isEmpty(code) && code.length() >= 6;
                tvFinish.setEnabled(enable);
            }

            @Override public void afterTextChanged( Editable s ) {

            }
        });
        etPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

            }

            @Override public void onTextChanged( CharSequence s, int start, int before, int count ) {
                String code = s.toString();
                String phone = etPhone.getText().toString().trim();
                // Here it is the other way round: the phone read from etPhone is trimmed, and the
                // code in s is not.
                boolean enable = !TextUtils.isEmpty(phone) && phone.length() >= 11 && !TextUtils.isEmpty(code) && code.length() >= 6;
                tvFinish.setEnabled(enable);
            }

            @Override public void afterTextChanged( Editable s ) {

            }
        });
    }

    @Override public void onSmsCodeSent( String uuid ) {
        this.uuid = uuid;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (sendCodeTimer != null) sendCodeTimer.cancel();
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }
    @OnClick( {R2.id.modify_send_code, R2.id.modify_phone_finish}) public void onViewClicked( View view ) {
        // A number rejected by isMobilePhone only shows phone_format_error. A valid one starts the
        // countdown and then requests the code, passing a callback built on the presenter.
        if (view.getId() == R.id.modify_send_code) {
            String phone = etPhone.getText().toString();
            if (!CommonUtils.isMobilePhone(phone)) {
                showMessage(getString(R.string.phone_format_error));
            } else {
                sendCodeTimer.start();
                ((ModifyPhoneModel) presenter.model).sendSmsCode(phone, new SmsSendCallback(presenter));
            }
        } else if (view.getId() == R.id.modify_phone_finish) {
            // Ignores rapid repeat taps so updatePhone is not sent twice.
            if (AppUtils.isFastClick()) return;
            // The number is checked again because it can be edited after the code was sent.
            String phone = etPhone.getText().toString();
            if (!CommonUtils.isMobilePhone(phone)) {
                showMessage(getString(R.string.phone_format_error));
                return;
            }
            String code = etPhoneCode.getText().toString();
            // The code must be exactly 6 characters, which is stricter than the watchers'
            // at-least-6 rule. A 7-character code enables the button but ends in the verity_code
            // message.
            if (!TextUtils.isEmpty(code) && code.length() == 6) {
                ((ModifyPhoneModel) presenter.model).updatePhone(userManager.getToken(), phone, code, uuid,
                        new PhoneUpdateCallback(presenter));
                // The keyboard is hidden as soon as the request is issued, not when it completes.
                AppUtils.hideSoftInput(etPhone);
            } else {
                showMessage(getString(R.string.verity_code));
            }
        }

    }

    /**
     * The returned token replaces the stored "TOKEN", so later requests use it; the new number
     * replaces "USER_PHONE", which the account screens show and send codes to.
     */
    @Override public void onPhoneUpdated( String token ) {
        userManager.setString("TOKEN", token);
        userManager.setString("USER_PHONE", etPhone.getText().toString());
    }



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
         * Restores the label in common_3E80DA and makes it clickable. This is the only place in
         * this class that allows sending again once the countdown has started.
         */
        @Override public void onFinish() {
            tvSendCode.setText("重新发送");
            tvSendCode.setTextColor(ContextCompat.getColor(ModifyPhoneActivity.this, R.color.common_3E80DA));
            tvSendCode.setClickable(true);
        }

        @Override public void onTick( long millisUntilFinished ) {
            // Each tick locks the label again and rebuilds it from the whole seconds left.
            tvSendCode.setClickable(false);
            tvSendCode.setTextColor(ContextCompat.getColor(ModifyPhoneActivity.this, R.color.common_3E80DA));
            long tick = millisUntilFinished / 1000;
            String msg = tick + "s重新发送";
            SpannableStringBuilder builder = new SpannableStringBuilder(msg);
            ForegroundColorSpan greySpan = new ForegroundColorSpan(ContextCompat.getColor(ModifyPhoneActivity.this, R.color.common_999999));
            // The grey span starts after the digits and the "s". For 9 seconds it starts at index
            // 2, and for 45 it starts at index 3, so only the count and the "s" keep
            // common_3E80DA.
            if (tick < 10) {
                builder.setSpan(greySpan, 2, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(greySpan, 3, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvSendCode.setText(builder);
        }
    }

}
