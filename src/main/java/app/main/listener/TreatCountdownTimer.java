/*
 * Countdown for the running treatment that writes the remaining time into four single-digit views
 * on each tick: tens and units of minutes and seconds. For the custom product each tick also saves
 * the remaining milliseconds. On finish it cancels the countdown and resets the main screen to its
 * no-device state.
 */
package app.main.listener;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.dravovo.painreliever.module.main.MainActivity;

import java.math.BigDecimal;

public class TreatCountdownTimer extends CountDownTimer {
    public final MainActivity activity;

    public TreatCountdownTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        this.activity.cancelCountDown();
        this.activity.showNoDeviceState();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (TextUtils.equals(this.activity.mProductName, "custom")) {
            this.activity.mDataManager.setLong("LAST_REMAIN_MILLIONS", millisUntilFinished);
        }
        // Digits are drawn only while mTreatingRemainMinute2 is non-null; the other three views
        // are used without a check.
        if (this.activity.mTreatingRemainMinute2 != null) {
            // Example: 754321 ms gives 12 minutes and a remainder of 34321 ms, so floor is 34 and
            // the views read 1 2 : 3 4.
            long minutes = millisUntilFinished / 60000;
            double remainder = (double) (millisUntilFinished % 60000);
            double floor = Math.floor(remainder / 1000.0d);
            // Below ten minutes the tens digit is forced to "0"; for example, 5 minutes shows 0
            // and 5.
            if (minutes < 10) {
                this.activity.mTreatingRemainMinute2.setText("0");
                this.activity.mTreatingRemainMinute1.setText(String.valueOf(minutes));
            } else {
                int minuteValue = (int) minutes;
                this.activity.mTreatingRemainMinute1.setText(String.valueOf(minuteValue % 10));
                this.activity.mTreatingRemainMinute2.setText(String.valueOf(minuteValue / 10));
            }
            if (floor > 9.0d) {
                int secondValue = (int) floor;
                this.activity.mTreatingRemainSecond1.setText(String.valueOf(secondValue % 10));
                this.activity.mTreatingRemainSecond2.setText(String.valueOf(secondValue / 10));
                return;
            }
            // Below ten seconds floor is a whole double such as 7.0. BigDecimal with
            // stripTrailingZeros and toPlainString prints it as "7" rather than "7.0", and the
            // tens digit is set to "0".
            this.activity.mTreatingRemainSecond1.setText(new BigDecimal(floor).stripTrailingZeros().toPlainString());
            this.activity.mTreatingRemainSecond2.setText("0");
        }
    }
}
