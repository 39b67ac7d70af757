/*
 * When the verification field reports complete input, stores the code in the activity's verifyCode
 * field and then enables its logout button.
 */
package app.mine.logout;

import com.dravovo.mine.moudle.logout.LogoutCodeActivity;
import com.github.cirno_poi.verifyedittextlibrary.VerifyEditText;

public final class LogoutCodeTextListener implements VerifyEditText.inputCompleteListener {
    public final LogoutCodeActivity activity;

    @Override // com.github.cirno_poi.verifyedittextlibrary.VerifyEditText.inputCompleteListener
    public final void inputComplete(VerifyEditText v, String code) {
        // Stored first, so the field already holds the code by the time the button becomes usable.
        activity.verifyCode = code;

        activity.mLogoutBtn.setEnabled(true);
    }

    public LogoutCodeTextListener(LogoutCodeActivity logoutCodeActivity) {
        this.activity = logoutCodeActivity;
    }
}
