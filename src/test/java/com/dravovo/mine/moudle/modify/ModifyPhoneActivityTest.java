/*
 * Tests changing the account's phone number. A shared helper routes to the change screen, proves a
 * malformed number is refused, requests a code for the new number and types it, leaving the finish
 * button enabled. One test finishes the change and checks that the session gets a new token and
 * the new number, which then shows masked on the account and delete screens. The other starts from
 * a token the server rejects and expects the session cleared, login opened and the number left
 * unchanged.
 */
package com.dravovo.mine.moudle.modify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.mine.MineTest;
import com.dravovo.mine.R;
import com.dravovo.mine.moudle.account.SafeAccountActivity;
import com.dravovo.mine.moudle.login.LoginActivity;
import com.dravovo.mine.moudle.logout.LogoutCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneActivityTest extends MineTest {
    private static final String NEW_PHONE = "13987654321";

    private static ModifyPhoneActivity typeNewNumberAndCode() {
        ARouter.getInstance().build("/mine/ModifyPhoneActivity").navigation();
        ModifyPhoneActivity modify = open(ModifyPhoneActivity.class, started());
        // This number has ten digits and starts with 2, so the send-code tap only shows the format
        // error toast.
        modify.etPhone.setText("2398765432");
        tap(modify.tvSendCode);
        assertEquals(modify.getString(R.string.phone_format_error), toast());
        modify.etPhone.setText(NEW_PHONE);
        tap(modify.tvSendCode);
        await(() -> modify.uuid != null);
        modify.etPhoneCode.setText(server.lastCode(NEW_PHONE));
        assertTrue(modify.tvFinish.isEnabled());
        return modify;
    }

    @Test
    public void changesThePhoneWithACodeForTheNewNumber() {
        String oldToken = logIn(PHONE);
        ModifyPhoneActivity modify = typeNewNumberAndCode();
        tap(modify.tvFinish);
        // The change counts as done once the stored token differs from the one login gave;
        // 13987654321 then shows as 139****4321.
        await(() -> !oldToken.equals(settings().getToken()));
        assertEquals(NEW_PHONE, settings().getUserPhone());

        ARouter.getInstance().build("/mine/SafeAccountActivity").navigation();
        assertEquals("139****4321", open(SafeAccountActivity.class, started()).tvPhone.getText().toString());
        ARouter.getInstance().build("/mine/LogoutCodeActivity").navigation();
        LogoutCodeActivity logout = open(LogoutCodeActivity.class, started());
        assertEquals("验证码已发送至 139****4321", logout.tvPhoneTip.getText().toString());
        assertEquals(NEW_PHONE, logout.phone);
        await(() -> logout.uuid != null);
    }

    @Test
    public void aTokenTheServerNoLongerKnowsResetsTheSettingsAndOpensLogin() {
        logIn(PHONE);
        // Overwriting the stored token with a value the server never issued makes the finish
        // request fail on its side.
        settings().setString("TOKEN", "expired");
        ModifyPhoneActivity modify = typeNewNumberAndCode();
        tap(modify.tvFinish);
        await(() -> !settings().isUserLogin());
        assertEquals("", settings().getToken());
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(modify.isFinishing());
        assertNotEquals(NEW_PHONE, settings().getUserPhone());
    }
}
