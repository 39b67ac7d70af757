/*
 * Opens the code-entry screen directly with a phone extra and waits for its first code request.
 * One test runs the 60-second resend countdown on the looper clock and checks that resending gets
 * a new uuid and restarts the countdown. The other checks the header back button's quit tip: its
 * confirm button keeps the user on the screen, and its cancel button leaves.
 */
package com.dravovo.mine.moudle.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dravovo.base.view.TipOnlyDialog;
import com.dravovo.mine.MineTest;
import com.dravovo.mine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SendCodeActivityTest extends MineTest {

    private static SendCodeActivity openWithCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendCodeActivity.class).putExtra("phone", PHONE);
        SendCodeActivity send = open(SendCodeActivity.class, intent);
        await(() -> send.uuid != null);
        return send;
    }

    @Test
    public void resendRequestsANewCodeOnceTheCountdownEnds() {
        SendCodeActivity send = openWithCode();
        String first = send.uuid;
        assertFalse(send.smsCodeSend.isClickable());
        // Sixty seconds of looper time end the countdown, and the link turns into the resend
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", send.smsCodeSend.getText().toString());
        tap(send.smsCodeSend);
        await(() -> !first.equals(send.uuid));
        assertFalse(send.smsCodeSend.isClickable());
    }

    @Test
    public void headerBackShowsTheQuitTipBeforeACodeIsTyped() {
        SendCodeActivity send = openWithCode();
        tap(send.findViewById(com.dravovo.base.R.id.ll_back));
        // Each back tap builds a new dialog, which the inequality check after the second tap
        // relies on.
        TipOnlyDialog tip = send.alertDialog;
        assertTrue(tip.isShowing());
        assertEquals(send.getString(R.string.sms_code_quit_tip), tip.mTvTipContent.getText().toString());
        tap(tip.mBtnDialogTipConfirm);
        assertFalse(tip.isShowing() || send.isFinishing());
        tap(send.findViewById(com.dravovo.base.R.id.ll_back));
        assertNotEquals(tip, send.alertDialog);
        tap(send.alertDialog.mBtnDialogTipCancel);
        assertTrue(send.isFinishing());
    }
}
