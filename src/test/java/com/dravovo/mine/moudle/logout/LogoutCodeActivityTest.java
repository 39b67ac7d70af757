/*
 * Covers deleting an account by SMS code. The intro screen shows the masked number and leads to
 * the code screen, whose delete button asks for confirmation before sending; the wording depends
 * on whether a treatment is marked as running. A wrong code gets the error toast. The right one
 * logs out, clears token and phone, opens login and closes both screens. A second test checks that
 * the resend link stays inactive until its 60-second countdown has run on the looper clock.
 */
package com.dravovo.mine.moudle.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.mine.MineTest;
import com.dravovo.mine.R;
import com.dravovo.mine.moudle.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LogoutCodeActivityTest extends MineTest {

    @Test
    public void deletesTheAccountWithTheSmsCode() throws Exception {
        logIn(PHONE);
        ARouter.getInstance().build("/mine/LogoutActivity").navigation();
        LogoutActivity intro = open(LogoutActivity.class, started());
        assertTrue(intro.tvPhoneTip.getText().toString().contains("138****5678"));
        tap(intro.findViewById(R.id.logout_next));
        LogoutCodeActivity logout = open(LogoutCodeActivity.class, started());
        await(() -> logout.uuid != null);
        String code = server.lastCode(PHONE);
        type(logout.etVerify, wrong(code));
        tap(logout.mLogoutBtn);
        // With no treatment marked as running, the dialog carries the plain delete warning.
        assertEquals(logout.getString(R.string.cancel_account_dialog_tip), logout.tipDialog.mTvTipContent.getText().toString());
        tap(logout.tipDialog.mBtnDialogTipConfirm);
        await(() -> "验证码错误".equals(toast()));

        // Marking a treatment as running switches the confirm dialog to its other message.
        settings().setProductMassDoing("guan");
        type(logout.etVerify, code);
        pause();
        tap(logout.mLogoutBtn);
        assertEquals(logout.getString(R.string.mine_exit_login_cancel_tips), logout.tipDialog.mTvTipContent.getText().toString());
        tap(logout.tipDialog.mBtnDialogTipConfirm);
        await(() -> !settings().isUserLogin());
        // Concatenating both values and comparing with an empty string checks that both are empty
        // at once.
        assertEquals("", settings().getToken() + settings().getUserPhone());
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(intro.isFinishing() && logout.isFinishing());
    }

    @Test
    public void resendRequestsANewCodeOnceTheCountdownEnds() {
        logIn(PHONE);
        ARouter.getInstance().build("/mine/LogoutCodeActivity").navigation();
        LogoutCodeActivity logout = open(LogoutCodeActivity.class, started());
        await(() -> logout.uuid != null);
        String first = logout.uuid;
        assertFalse(logout.tvCodeSend.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        tap(logout.tvCodeSend);
        await(() -> !first.equals(logout.uuid));
    }
}
