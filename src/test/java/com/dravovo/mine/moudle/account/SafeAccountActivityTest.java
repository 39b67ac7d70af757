/*
 * Checks that the account-security screen, opened through its router path for a logged-in account,
 * shows the phone number masked, and that its phone row and delete row open the phone-change
 * screen and the account-deletion intro; each target is read from the next activity Android was
 * asked to start.
 */
package com.dravovo.mine.moudle.account;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.mine.MineTest;
import com.dravovo.mine.R;
import com.dravovo.mine.moudle.logout.LogoutActivity;
import com.dravovo.mine.moudle.modify.ModifyPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeAccountActivityTest extends MineTest {

    @Test
    public void showsTheMaskedNumberAndLinksToChangePhoneAndDeleteAccount() {
        logIn(PHONE);
        ARouter.getInstance().build("/mine/SafeAccountActivity").navigation();
        SafeAccountActivity account = open(SafeAccountActivity.class, started());
        // Only the first three and last four digits stay visible, with four stars between them.
        assertEquals("138****5678", account.tvPhone.getText().toString());
        tap(account.findViewById(R.id.account_phone_layout));
        assertEquals(ModifyPhoneActivity.class.getName(), started().getComponent().getClassName());
        tap(account.findViewById(R.id.account_cancel_tv));
        assertEquals(LogoutActivity.class.getName(), started().getComponent().getClassName());
    }
}
