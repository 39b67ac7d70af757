package app.mine.send.code;

import android.view.View;

import com.dravovo.mine.moudle.send.SendCodeActivity;

public final class SendCodeResendListener implements View.OnClickListener {
    public final SendCodeActivity activity;

    public SendCodeResendListener(SendCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Restarts the countdown and requests a new code, as the first send does.
        this.activity.countDownTimer.start();
        ((SendCodeModel) activity.presenter.model).sendSmsCode(activity.phone, new SendCodeSmsCallback(activity.presenter));
    }
}
