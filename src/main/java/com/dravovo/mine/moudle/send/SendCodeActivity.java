/*
 * Runs an SMS-code login for the phone passed in the "phone" extra. It shows the masked number,
 * starts a 60-second lock on the resend text and asks the model to send a code. The uuid from
 * onSmsSent and the entered smsCode then go with the phone to loginWithSms. Success saves the
 * session to SettingsStore and posts a delayed message to the handler, and onDestroy cancels the
 * timer and any pending messages.
 */
package com.dravovo.mine.moudle.send;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravovo.base.mvp.BaseMVPActivity;
import com.dravovo.base.view.TipOnlyDialog;
import com.dravovo.base.view.ToastView;
import com.dravovo.mine.R;
import com.dravovo.mine.R2;
import com.github.cirno_poi.verifyedittextlibrary.VerifyEditText;

import app.treatment.dialog.LoadingDialog;
import app.base.handler.WeakHandler;
import prefs.SettingsStore;
import app.utils.AppUtils;
import app.mine.send.code.SendCodeBackListener;
import app.mine.send.code.SendCodeHandler;
import app.mine.send.code.SendCodeLoginCallback;
import app.mine.send.code.SendCodeModel;
import app.mine.send.code.SendCodePresenter;
import app.mine.send.code.SendCodeResendListener;
import app.mine.send.code.SendCodeSmsCallback;
import app.mine.send.code.SendCodeVerifyListener;
import app.mine.send.code.SendCodeView;

@Route(path = "/mine/SendCodeActivity")
public class SendCodeActivity extends BaseMVPActivity<SendCodePresenter> implements SendCodeView {

    @BindView(R2.id.head_view_line)
    public View mBaseLine;

    @BindView(R2.id.sms_code_tv_tip)
    public TextView smsCodeTvTip;
    @BindView(R2.id.sms_code_et_verify)
    public VerifyEditText etVerify;
    @BindView(R2.id.sms_code_send)
    public TextView smsCodeSend;
    @BindView(R2.id.sms_login)
    public Button mLoginBtn;

    public String phone;
    /**
     * Sent as the code in loginWithSms; nothing in this class assigns it, so it stays null unless
     * another object writes this public field.
     */
    public String smsCode;
    public String uuid;
    public LoadingDialog loadingDialog;
    public boolean codeEntered = false;
    public SettingsStore preferences;
    public ToastView toastView;
    public TipOnlyDialog alertDialog;

    public static final String TAG = SendCodeActivity.class.getSimpleName();
    public SmsCodeCountDownTimer countDownTimer;


    public Handler handler = new WeakHandler<>(this, new SendCodeHandler(this));

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_code;
    }

    /**
     * Sends for the phone field that initListener reads from the intent; the callback is handed
     * the presenter rather than the activity.
     */
    @Override
    public void initData() {
        ((SendCodeModel) presenter.model).sendSmsCode(phone, new SendCodeSmsCallback(presenter));


    }

    @Override
    public void initPresenter() {
        presenter = new SendCodePresenter();
    }

    @Override
    public void initListener() {
        mBaseLine.setVisibility(View.GONE);

        phone = getIntent().getStringExtra("phone");
        preferences= SettingsStore.getInstance(this);

        // Keeps the first three characters and everything from index 7 on, so an 11-character
        // number shows as 3 digits, four stars and 4 digits. A phone shorter than 7 characters
        // throws StringIndexOutOfBoundsException, and a missing extra throws NullPointerException.
        String maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7);
        smsCodeTvTip.setText(String.format(getString(R.string.login_sms_to_hint), maskedPhone));
        loadingDialog = new LoadingDialog(SendCodeActivity.this, R.style.CustomDialog, getString(R.string.loading_login_tip));

        etVerify.setInputCompleteListener(new SendCodeVerifyListener(this)); // 请输入短信验证码
        // Sets 60 000 ms in total with a tick every 1 000 ms and starts at once, so resend is
        // locked for the first minute after the screen opens.
        countDownTimer = new SmsCodeCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();
        smsCodeSend.setOnClickListener(new SendCodeResendListener(this));
    }

    @Override
    public void closeActivity() {
        // The header back (MvpFinishListener) lands here: quit tip before a code is typed, else finish.
        new SendCodeBackListener(this).onClick(findViewById(com.dravovo.base.R.id.ll_back));
    }
    @Override
    public void handleMessage(String message) {

    }
    @Override
    public void onSmsSent(String uuid) {
        // The uuid from the send callback is kept here and passed to loginWithSms along with
        // smsCode.
        this.uuid = uuid;
    }

    @Override
    public void onLoginSuccess(String token, String userId, String userUuid) {
        loadingDialog.dismiss();

        preferences.setString("TOKEN",token);
        preferences.setString("USER_ID",userId);
        preferences.setString("USER_UUID",userUuid);
        //设置手机号登陆的
        preferences.setString("USER_PHONE",phone);
        preferences.setBoolean("USER_LOGIN", true);
        preferences.commit();

        toastView = new ToastView(this, R.style.CustomDialog);
        toastView.show();
        // Message 1 reaches SendCodeHandler after 2 000 ms while the toast stays up; if the
        // activity is destroyed first, onDestroy removes it.
        handler.sendEmptyMessageDelayed(1, 2000);
    }


    @Override
    public void onLoginError(String message) {
        loadingDialog.dismiss();
        showMessage(message);
    }
    @OnClick({R2.id.sms_login})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.sms_login) {
            if (!AppUtils.isFastClick()) {
                // Shown here and dismissed only in onLoginSuccess or onLoginError, so each request
                // has to end in one of them; uuid is still null if onSmsSent has not yet run.
                loadingDialog.show();
                ((SendCodeModel) presenter.model).loginWithSms(phone, smsCode, uuid, new SendCodeLoginCallback(presenter));
            }
        }

    }
     /* 倒计时
     * */

    public class SmsCodeCountDownTimer extends CountDownTimer {


        public SmsCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            smsCodeSend.setClickable(false);
            smsCodeSend.setTextColor(ContextCompat.getColor(SendCodeActivity.this, R.color.common_468EF2));
            int tempSeconds = (int) (millisUntilFinished / 1000);
            String curText = tempSeconds + "s重新发送";
            SpannableStringBuilder sb = new SpannableStringBuilder(curText);
            ForegroundColorSpan greySpan = new ForegroundColorSpan(ContextCompat.getColor(SendCodeActivity.this, R.color.common_999999));
            // The grey span skips the digits plus the "s", so only the trailing words turn grey
            // while the count keeps the blue set above. With 9 s left the text starts "9s" and
            // grey begins at index 2; with 45 s it starts "45s" and grey begins at index 3.
            if (tempSeconds < 10) {
                sb.setSpan(greySpan, 2, curText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                sb.setSpan(greySpan, 3, curText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            smsCodeSend.setText(sb);


        }

        @Override
        public void onFinish() {
            // Restores the plain resend text and makes the view clickable again after every tick
            // turned it off.
            smsCodeSend.setText("重新发送");
            smsCodeSend.setTextColor(ContextCompat.getColor(SendCodeActivity.this, R.color.common_468EF2));
            smsCodeSend.setClickable(true);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            // Passing null removes every pending message and callback, including the delayed
            // message 1 from onLoginSuccess.
            handler.removeCallbacksAndMessages(null);
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}
