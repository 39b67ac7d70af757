/*
 * Walks the SMS login from phone entry to the main screen against the server helper. The login
 * button stays off for a short number and asks for the agreement checkbox before going on. Once
 * agreed, the code screen opens and sends a code. It rejects a wrong code, and with the right one
 * it saves the session and opens the main screen after a delay.
 */
package com.dravovo.mine.moudle.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravovo.base.view.ToastView;
import com.dravovo.mine.MineTest;
import com.dravovo.mine.R;
import com.dravovo.mine.moudle.send.SendCodeActivity;
import com.dravovo.painreliever.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import prefs.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends MineTest {

    @Test
    public void logsInWithTheSmsCodeAndOpensTheMainScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ten digits are one short of a full number, so the button stays disabled.
        login.mEtPhone.setText("1381234567");
        assertFalse(login.btnLogin.isEnabled());
        login.mEtPhone.setText(PHONE);
        tap(login.btnLogin);
        assertEquals(login.getString(R.string.phone_agree_tip), toast());
        login.cbAgree.setChecked(true);
        tap(login.btnLogin);

        SendCodeActivity send = open(SendCodeActivity.class, started());
        assertEquals("验证码已发送至 138****5678", send.smsCodeTvTip.getText().toString());
        // A non-null uuid shows the code request has come back, so the server holds a code that
        // can be read for this number.
        await(() -> send.uuid != null);
        String code = server.lastCode(PHONE);
        type(send.etVerify, wrong(code));
        tap(send.mLoginBtn);
        await(() -> "验证码错误".equals(toast()));
        type(send.etVerify, code);
        pause();
        tap(send.mLoginBtn);
        SettingsStore settings = settings();
        await(settings::isUserLogin);
        assertEquals(PHONE, settings.getUserPhone());
        assertFalse(settings.getToken().isEmpty() || settings.getUserId().isEmpty() || settings.getUserUuid().isEmpty());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ToastView && ShadowDialog.getLatestDialog().isShowing());

        // The main screen is started only after two seconds of looper time, while the success
        // toast dialog is still showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(send.isFinishing());
    }
}
