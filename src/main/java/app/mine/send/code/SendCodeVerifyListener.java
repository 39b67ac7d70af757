/*
 * Runs when the verification field reports its input complete: it stores the code, enables the
 * login button and marks the code entered, which makes the back button close the screen directly.
 */
package app.mine.send.code;

import com.dravovo.mine.moudle.send.SendCodeActivity;
import com.github.cirno_poi.verifyedittextlibrary.VerifyEditText;

public final class SendCodeVerifyListener implements VerifyEditText.inputCompleteListener {
    public final SendCodeActivity activity;

    public SendCodeVerifyListener(SendCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void inputComplete(VerifyEditText verifyEditText, String code) {
        activity.codeEntered = true;
        activity.smsCode = code;
        activity.mLoginBtn.setEnabled(true);
    }
}
