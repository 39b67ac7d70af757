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
        // Only restarts the countdown; no new code is requested here.
        this.activity.countDownTimer.start();
    }
}
